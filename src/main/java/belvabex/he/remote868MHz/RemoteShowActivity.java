/*
 * Shows a remote-control screen with two grids of nine numbered pet buttons, one for energy and
 * one for sound, and a rotary knob. Each button's icon is tinted with that pet's colour from
 * AppPreferencesManager. Turning the knob only caches the selected number in bKnobPos. A button
 * click builds a command from that number, the state of the toggle b7, the pet number and whether
 * it came from the sound grid. It then sends the command through the Bluetooth service and write
 * characteristic last passed to SetBLEReferences, and shows the outcome in a toast.
 */
package belvabex.he.remote868MHz;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import belvabex.he.remote868MHz.Model.TXPacketGenerator;
import belvabex.he.remote868MHz.Persistance.AppPreferencesManager;

public class RemoteShowActivity extends AppCompatActivity
{
    /**
     * Used to build every toast; it is assigned only at the very end of onCreate.
     */
    Context context;
    /**
     * Holds the knob's last reported number, which the knob's snapping keeps from 0 to 9. A click
     * made before the knob is turned sends 0.
     */
    byte bKnobPos = 0;

    private GridLayout glEnergyButtons;
    private GridLayout glSoundButtons;
    /**
     * These references are static, so every instance shares them; each click reads whatever
     * SetBLEReferences stored last.
     */
    static BluetoothLeService mBluetoothLeService;
    static BluetoothGattCharacteristic m_WriteGattcharacteristic;

    private static final String TAG = RemoteShowActivity.class.getName();

    public RemoteShowActivity()
    {
        super();
    }


    /**
     * Must run before a pet button is clicked for a command to reach the Bluetooth link; each call
     * replaces the references stored before it.
     */
    public static void SetBLEReferences(BluetoothLeService _mBluetoothLeService, BluetoothGattCharacteristic _m_WriteGattcharacteristic)
    {
        mBluetoothLeService = _mBluetoothLeService;
        m_WriteGattcharacteristic = _m_WriteGattcharacteristic;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any failure during setup is only logged, and the screen keeps whatever views were added
        // before the failure.
        try {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.remote);
            glEnergyButtons = (GridLayout) findViewById(R.id.glEnergyButtons);
            glSoundButtons = (GridLayout) findViewById(R.id.glSoundButtons);

            // Pets 1-9
            for (int i = 1; i <= 9; i++) {
                addButtonToEnergyButtons(i);
            }

            // Same nine pet numbers as above, but these buttons send commands flagged as sound
            // (isMusic true).
            for (int i = 1; i <= 9; i++) {
                addButtonToSoundButtons(i);
            }

            FrameLayout flRoundKnobButtonHolder = (FrameLayout) findViewById(R.id.flRoundKnobButtonHolder);
            // The knob is 250 by 250 pixels, and the same rotor drawable is passed for both rotor
            // arguments.
            RoundKnobButton roundKnobButton = new RoundKnobButton(this, R.drawable.stator, R.drawable.rotor, R.drawable.rotor, 250, 250);

            flRoundKnobButtonHolder.addView(roundKnobButton);
            // The listener only records the number; nothing is transmitted until a pet button is
            // clicked.
            roundKnobButton.SetListener(new RoundKnobButton.RoundKnobButtonListener() {
                @Override
                public void onRotate(int NumberSelected) {
                    bKnobPos = (byte) NumberSelected;
                }
            });


            context = getBaseContext();
        } catch (Exception e) {
            Log.e(TAG, "Error creating activity: " + e.toString());
        }
    }

    private void addButtonToEnergyButtons(final int petNumber) {

        // Inflating with a null parent drops the item's root layout params, so GridLayout applies
        // its defaults in addView below.
        View buttonView = LayoutInflater.from(this).inflate(R.layout.item_remote_button, null);
        Button btn = (Button) buttonView.findViewById(R.id.btn);

        // Set text
        btn.setText(String.valueOf(petNumber));

        // Set energy image (lightning) with color
        Drawable img = ContextCompat.getDrawable(this, R.drawable.lightning32g);
        img.mutate(); // Prevent modifying other instances
        // setCompoundDrawables draws using the drawable's current bounds, so without this call the
        // icon would have zero size.
        img.setBounds(0, 0, 60, 60); // Adjust size if needed

        // Set tint color based on pet number
        int colorCode = getColorForButton(petNumber);
        // SRC_IN keeps the icon's shape from its alpha and fills that shape with the pet colour.
        img.setColorFilter(colorCode, PorterDuff.Mode.SRC_IN);
        btn.setCompoundDrawables(null, null, null, img);
        // Adjust padding between text and image
        btn.setCompoundDrawablePadding(10);


        // Set click listener
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(petNumber, false);
            }
        });


        glEnergyButtons.addView(buttonView);
    }

    /**
     * Mirrors addButtonToEnergyButtons with a speaker icon, and clicks send isMusic true.
     */
    private void addButtonToSoundButtons(final int petNumber) {
        View buttonView = LayoutInflater.from(this).inflate(R.layout.item_remote_button, null);
        Button btn = (Button) buttonView.findViewById(R.id.btn);

        // Set text
        btn.setText(String.valueOf(petNumber));

        // Set Music image with color
        Drawable img = ContextCompat.getDrawable(this, R.drawable.speaker32g);
        img.mutate(); // Prevent modifying other instances
        img.setBounds(0, 0, 60, 60); // Adjust size if needed

        // Set tint color based on pet number
        int colorCode = getColorForButton(petNumber);
        img.setColorFilter(colorCode, PorterDuff.Mode.SRC_IN);
        btn.setCompoundDrawables(null, null, null, img);
        // Adjust padding between text and image
        btn.setCompoundDrawablePadding(10);


        // Set click listener
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(petNumber, true);
            }
        });

        glSoundButtons.addView(buttonView);
    }

    /**
     * Pet numbers 1 to 9 look up their stored hex colour string, and any other number gets white.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse. That
     * exception reaches the catch in onCreate, so no further buttons get added.
     */
    private int getColorForButton(int buttonId)
    {

        switch (buttonId)
        {
            case 1:
                return Color.parseColor(AppPreferencesManager.GetPetColor(this, AppPreferencesManager.Key_Pet1Color));
            case 2:
                return Color.parseColor(AppPreferencesManager.GetPetColor(this, AppPreferencesManager.Key_Pet2Color));
            case 3:
                return Color.parseColor(AppPreferencesManager.GetPetColor(this, AppPreferencesManager.Key_Pet3Color));
            case 4:
                return Color.parseColor(AppPreferencesManager.GetPetColor(this, AppPreferencesManager.Key_Pet4Color));
            case 5:
                return Color.parseColor(AppPreferencesManager.GetPetColor(this, AppPreferencesManager.Key_Pet5Color));
            case 6:
                return Color.parseColor(AppPreferencesManager.GetPetColor(this, AppPreferencesManager.Key_Pet6Color));
            case 7:
                return Color.parseColor(AppPreferencesManager.GetPetColor(this, AppPreferencesManager.Key_Pet7Color));
            case 8:
                return Color.parseColor(AppPreferencesManager.GetPetColor(this, AppPreferencesManager.Key_Pet8Color));
            case 9:
                return Color.parseColor(AppPreferencesManager.GetPetColor(this, AppPreferencesManager.Key_Pet9Color));
        }
        return Color.parseColor("#FFFFFF");
    }

    private void onButtonClick(int buttonId, boolean isMusic)
    {
        try
        {
            // The toggle is read on every click, so its state at click time becomes the trigger
            // flag.
            ToggleButton togButton = (ToggleButton) findViewById(R.id.b7);
            boolean bTriggerVal = false;
            if (togButton.isChecked()) {
                bTriggerVal = true;
            }
            byte[] bytes_RF_Command = TXPacketGenerator.getBytes_SetSwitchInfo(bKnobPos, bTriggerVal, (byte) buttonId, isMusic);
            boolean bRet = false;
            Toast tToast;
            // When the generator returns null, nothing is sent and no toast appears.
            if (bytes_RF_Command != null) {
                // Sends over the static service and characteristic, with 5 as the last argument;
                // bRet decides which message the toast shows.
                bRet =  TXPacketGenerator.txPacketBLE(bytes_RF_Command, m_WriteGattcharacteristic, mBluetoothLeService, 5);

                String strMessage = "Command transmission FAILED.";
                if (bRet)
                    strMessage = "Command Sent via Bluetooth Successfully.";

                tToast = Toast.makeText(context, strMessage, Toast.LENGTH_SHORT);
                tToast.setGravity(Gravity.CENTER, 0, 0);
                tToast.show();
            }
        }
        catch (Exception e)
        {
            // Any exception thrown while building or sending the command is logged and also shown
            // in a long toast with its text.
            Log.e(TAG, "Error sending BLE Message: " + e.toString());
            Toast tToast = Toast.makeText(context, "Command transmission FAILED. Details : \n\n " + e.toString(), Toast.LENGTH_LONG);
            tToast.setGravity(Gravity.CENTER, 0, 0);
            tToast.show();
        }

    }
}
