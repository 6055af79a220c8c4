/*
 * Lets the user name a location whose coordinates were set beforehand through the static setters,
 * and saves it with LocationOnMapDBAdapter. setLat and setLong should be called before this screen
 * starts, otherwise it shows 0 or the last values set. onCreate shows the coordinates rounded to
 * two decimals and attaches one shared listener to both buttons. OK rejects a blank name, stores
 * the trimmed name with the unrounded coordinates, reports the result in a toast and leaves the
 * screen only on success. Cancel leaves without saving.
 */
package belvabex.he.remote868MHz;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import belvabex.he.remote868MHz.Persistance.LocationOnMapDBAdapter;

public class LocationAddingActivity extends AppCompatActivity
{
    /**
     * These are static, so they start at 0 and keep the last value set across activity instances.
     */
    private static double m_Lat = 0;
    private static double m_Long = 0;

    private static final String TAG = LocationAddingActivity.class.getName ();

    public static void setLat (double lat) { m_Lat = lat; }

    public static void setLong (double lng) { m_Long = lng; }

    //  handles the OK and Cancel buttons on the page.
    private View.OnClickListener onButtonClick =
            new View.OnClickListener () {
                @Override
                public void onClick (View v)
                {
                    try {
                        // The listener is attached only to the OK and Cancel buttons. Any other id
                        // falls to default and does nothing.
                        switch (v.getId ()) {
                            case R.id.bttnLocOK:
                                EditText txtLocName = (EditText) findViewById (R.id.txtPet1Name);

                                // A name made only of spaces is also rejected. The screen stays
                                // open so the user can retry.
                                if (txtLocName.getText ().toString ().trim ().isEmpty ()) {
                                    Toast msg = Toast
                                            .makeText (getApplicationContext (), "Location name cannot be empty !", Toast.LENGTH_LONG);
                                    msg.setGravity (Gravity.CENTER, 0, 0);
                                    msg.show ();

                                    return;
                                } else {
                                    // -1 means the location could not be added
                                    if (new LocationOnMapDBAdapter (getApplicationContext ())
                                            .CreateLocationOnMap (txtLocName.getText ().toString ().trim (),
                                                    m_Lat, m_Long) == -1) {
                                        Toast msg = Toast
                                                .makeText (getApplicationContext (), "Failed to add Location information !", Toast.LENGTH_LONG);
                                        msg.setGravity (Gravity.CENTER, 0, 0);
                                        msg.show ();
                                    } else {
                                        Toast msg = Toast
                                                .makeText (getApplicationContext (), "Added new Location information successfully!", Toast.LENGTH_LONG);
                                        msg.setGravity (Gravity.CENTER, 0, 0);
                                        msg.show ();

                                        // The screen closes only after a successful insert. After
                                        // a failure the user can try again.
                                        onBackPressed ();
                                    }
                                }
                                return;
                            case R.id.bttnLocCancel:
                                onBackPressed ();
                                return;
                            default:
                                return;
                        }
                    } catch (Exception ex) {
                        // Any exception is only logged, and the screen stays as it was.
                        Log.e (TAG, "onClick Listener: " + ex.getMessage ());
                    }
                }
            };

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        try {
            super.onCreate (savedInstanceState);

            setContentView (R.layout.add_location_screen);

            TextView lat = (TextView) findViewById (R.id.txtPet2Name);
            TextView lng = (TextView) findViewById (R.id.txtPet3Name);

            // This text is for display only. The saved values come from m_Lat and m_Long, not from
            // these fields.
            lat.setText (String.format ("%.2f", m_Lat));
            lng.setText (String.format ("%.2f", m_Long));

            Button btnCancel = (Button) findViewById (R.id.bttnLocCancel);
            btnCancel.setOnClickListener (onButtonClick);
            Button btnOK = (Button) findViewById (R.id.bttnLocOK);
            btnOK.setOnClickListener (onButtonClick);
        } catch (Exception ex) {
            Log.e (TAG, "OnCreate Error: " + ex.toString ());
        }
    }
}
