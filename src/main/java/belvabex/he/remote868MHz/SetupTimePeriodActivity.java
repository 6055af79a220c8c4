/*
 * Sends a timer-settings command for one pet over Bluetooth LE. The static BLE service and write
 * characteristic stored by SetBLEReferences are shared by all instances, and the save handler
 * sends through whichever pair was stored last. On click, the handler reads the pet number from a
 * radio group and two values from spinners. It encodes them with
 * TXPacketGenerator.getBytes_SetTimers, transmits the packet with txPacketBLE, and reports the
 * outcome in a toast.
 */
package belvabex.he.remote868MHz;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import belvabex.he.remote868MHz.Model.TXPacketGenerator;

public class SetupTimePeriodActivity extends AppCompatActivity
{
	private static final String TAG = SetupTimePeriodActivity.class.getName();

	/**
	 * Static, so the references outlive any one activity instance; both stay null until
	 * SetBLEReferences runs.
	 */
	static BluetoothLeService mBluetoothLeService;
	static BluetoothGattCharacteristic m_WriteGattcharacteristic;	

	public static void SetBLEReferences(BluetoothLeService bluetoothLeService,
		BluetoothGattCharacteristic writeGattCharacteristic)
	{
		mBluetoothLeService = bluetoothLeService;
		
		m_WriteGattcharacteristic = writeGattCharacteristic;
	}

	protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setup_time_period_screen);
			
		// Set the Save button click event handler
		Button bttnSaveComm = (Button)findViewById(R.id.bttnSavePrefs);
		bttnSaveComm.setOnClickListener(onCommandButtonClick);			
	}

	private View.OnClickListener onCommandButtonClick = new View.OnClickListener() 
	{

        public void onClick(View v) 
        {
        	
        	// Declared outside the try so the catch toast can name the pet; it stays 0 if the
        	// failure happens before the pet is read.
        	byte petNumber = 0;
        	
        	try
        	{
        		//Get the selected pet number
        		petNumber = GetSelectedPetNumber();

        		// Get selected GPS info time
        		Spinner spinnerGPSInfoTime = (Spinner)findViewById(R.id.spinnerGPSInfoTime);
        		String strGPSInfoTime = spinnerGPSInfoTime.getSelectedItem().toString();
        		// Byte.parseByte throws NumberFormatException for a non-numeric item or one above
        		// 127. The catch block turns that into a send-error toast.
        		byte gpsInfoTime = Byte.parseByte(strGPSInfoTime);
        		
        		// Get selected moving indication interval
        		byte movingIndicationIntervalType = 0; //Default type corresponds to "10"
        		Spinner spinnerMovingIndicationInterval = (Spinner)findViewById(R.id.spinnerMovingIndicationInterval);
        		String movingIndicationIntervalItem = spinnerMovingIndicationInterval.getSelectedItem().toString();        		
        		// Maps spinner labels to type codes: "10" gives 0, "20" gives 1, "30" gives 2 and
        		// "None" gives 3. Any other label keeps the default 0.
        		if(movingIndicationIntervalItem.equals("10"))
        			movingIndicationIntervalType = 0;
        		else if(movingIndicationIntervalItem.equals("20"))
        			movingIndicationIntervalType = 1;
        		else if(movingIndicationIntervalItem.equals("30"))
        			movingIndicationIntervalType = 2;
        		else if(movingIndicationIntervalItem.equals("None"))
        			movingIndicationIntervalType = 3;        		
        			
        		byte[] packetToSend = TXPacketGenerator.getBytes_SetTimers(petNumber, 
        			gpsInfoTime, 
        			movingIndicationIntervalType);
        		
        		// A null packet means encoding failed, so nothing is sent and the handler returns
        		// after the toast.
        		if(packetToSend == null)
        		{
        			Toast.makeText(getBaseContext(), 
        				"There was a problem preparing the command.", 
        				Toast.LENGTH_LONG).show();
        			
        			return;
        				
        		}
        		
        		//Send command to unit
        		boolean bIsSent = TXPacketGenerator.txPacketBLE(packetToSend, 
        			                                        SetupTimePeriodActivity.m_WriteGattcharacteristic, 
        			                                        SetupTimePeriodActivity.mBluetoothLeService,
        			                                        5);
        		if(!bIsSent)
        		{
        			Toast.makeText(getBaseContext(), 
        				"Error when sending command for Pet: "+petNumber, 
        				Toast.LENGTH_LONG).show();
        		}
        		else
        		{
        			Toast.makeText(getBaseContext(), 
        				"Command send successfully for Pet: "+petNumber, 
        				Toast.LENGTH_LONG).show();
        		}
        		
        	}
        	catch(Exception ex)
        	{
        		Log.e(TAG, "Error sending time interval command: " + ex.toString());
        		
        		Toast.makeText(getBaseContext(), 
    				"Error when sending command for Pet: "+petNumber, 
    				Toast.LENGTH_LONG).show();
        	}
        }
        
        // Throws if nothing is checked or the label is not a byte-sized number. The caller's catch
        // reports either case with petNumber still 0.
        private byte GetSelectedPetNumber()
        {
        	// Read which pet is selected (this pet command is going to be
            // set)
            RadioGroup rgPets = (RadioGroup) findViewById(R.id.rgPets); 
            // Returns -1 when no button is checked; findViewById(-1) then gives null and the
            // getText call below throws.
            int selectedPetButtonId = rgPets.getCheckedRadioButtonId();
        	// The button's label text itself is the pet number, e.g. a button labelled "3" yields
        	// pet 3.
        	RadioButton rbPetNumber = (RadioButton)findViewById(selectedPetButtonId);
        	
        	// Read the pet number
        	return Byte.parseByte((String)rbPetNumber.getText());
        }
	};
}
