/*
 * Provides a test screen that reads and writes five parameter characteristics of a BLE module
 * through a BluetoothLeService. That service must first be passed in through the static
 * SetBLEReferences. onCreate finds the service whose UUID matches the parameter-setting service
 * and caches its connection-interval, baud-rate, broadcast-cycle, TX-power and system-function
 * characteristics. It leaves the screen if the service reference or any characteristic is missing.
 * The read button requests all five values and shows the first byte of each with its label. The
 * write buttons pick a baud-rate label in StrSetting and call PerformSettingWrite, which writes
 * fixed labels for the other four.
 */
package belvabex.he.remote868MHz;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import belvabex.he.remote868MHz.Model.LookupCharacteristicValue;

public class TestModParaActivity extends Activity {
    /**
     * Static, so it is shared by every instance and survives recreation of the activity. It must
     * be set through SetBLEReferences before this screen starts, or onCreate backs out.
     */
    static BluetoothLeService mBluetoothLeService;
    private static final String TAG = TestModParaActivity.class.getName();

    /**
     * Baud rate setting to write, chosen by the 9600 / 115200 write buttons.
     */
    static private String StrSetting = null;

    public static void SetBLEReferences(BluetoothLeService blesvc) {
        mBluetoothLeService = blesvc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_module_params_screen);
        Button bttnReadValues = (Button)findViewById(R.id.bttnReadValues);
        bttnReadValues.setOnClickListener(onReadButtonClick);

        Button bttnWritePreferredValues115200 = (Button)findViewById(R.id.bttnWritePreferredValues115200);
        bttnWritePreferredValues115200.setOnClickListener(onWriteButtonClick115200);

        Button bttnWritePreferredValues9600 = (Button)findViewById(R.id.bttnWritePreferredValues9600);
        bttnWritePreferredValues9600.setOnClickListener(onWriteButtonClick9600);

        // The button listeners are already registered at this point. Without a service, the screen
        // leaves immediately and none of the characteristic fields are filled.
        if(mBluetoothLeService == null) {
            Toast.makeText(getBaseContext(), "Service reference is null. Aborting",
                    Toast.LENGTH_SHORT).show();
            onBackPressed();
            return;
        }
        try {
            List<BluetoothGattService> lstservices = mBluetoothLeService.getSupportedGattServices();
            // Each service with the matching UUID overwrites all five fields, so the last match
            // wins. If none matches, the fields stay null and the check below sends the user back.
            for (BluetoothGattService gService : lstservices) {
                if (gService.getUuid().toString().equals(GattAttributes.BM_S02_PARASETTING_SERVICE_UUID)) {
                    mGC_ConnInterval = gService.getCharacteristic(UUID.fromString(GattAttributes.BLUETOOTH_CONN_INTERVAL_CHARACTERISTIC_UUID));
                    mGC_BaudRate = gService.getCharacteristic(UUID.fromString(GattAttributes.BAUD_RATE_CHARACTERISTIC_UUID));
                    mGC_BroadCastCycle = gService.getCharacteristic(UUID.fromString(GattAttributes.BROADCAST_CYCLE_CHARACTERISTIC_UUID));
                    mGC_TXPower = gService.getCharacteristic(UUID.fromString(GattAttributes.TXPOWER_CHARACTERISTIC_UUID));
                    mGC_SysFunc = gService.getCharacteristic(UUID.fromString(GattAttributes.SYSFUNC_CHARACTERISTIC_UUID));
                }
            }
        } catch (Exception e) {
            String strMessage = "Error getting characteristic references" + e.toString();
            Log.e(TAG, strMessage);
            Toast.makeText(getBaseContext(), strMessage, Toast.LENGTH_SHORT).show();
            onBackPressed();
            return;
        }
        // A single missing characteristic is enough to leave, because the read and write handlers
        // use all five without their own null checks.
        if(mGC_ConnInterval == null || mGC_BaudRate == null || mGC_BroadCastCycle == null || mGC_TXPower == null
                || mGC_SysFunc == null) {
            String strMessage = "one or more characteristic references not found in service connection";
            Log.e(TAG, strMessage);
            Toast.makeText(getBaseContext(), strMessage, Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    /**
     * Filled only in onCreate from the parameter-setting service; they are null until a matching
     * service is found.
     */
    BluetoothGattCharacteristic mGC_ConnInterval;
    BluetoothGattCharacteristic mGC_BaudRate;
    BluetoothGattCharacteristic mGC_BroadCastCycle;
    BluetoothGattCharacteristic mGC_TXPower;
    BluetoothGattCharacteristic mGC_SysFunc;
    private View.OnClickListener onReadButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The reads are spaced by fixed 100 ms sleeps on the click thread, which blocks
                // the UI for about half a second. The values shown below come from each
                // characteristic's cached getValue, not from the return of readCharacteristic.
                mBluetoothLeService.readCharacteristic(mGC_ConnInterval);
                Thread.sleep(100);
                mBluetoothLeService.readCharacteristic(mGC_BaudRate);
                Thread.sleep(100);
                mBluetoothLeService.readCharacteristic(mGC_BroadCastCycle);
                Thread.sleep(100);
                mBluetoothLeService.readCharacteristic(mGC_TXPower);
                Thread.sleep(100);
                mBluetoothLeService.readCharacteristic(mGC_SysFunc);
                Thread.sleep(100);

                byte _byteval;
                String byteValStr;

                // Only byte 0 is used. A null or empty value throws here and falls through to the
                // catch, which shows an error toast. The byte is shown as a signed int, so a raw
                // 0xF0 appears as -16 before its label.
                _byteval = mGC_ConnInterval.getValue()[0];
                byteValStr = LookupCharacteristicValue.GetConnectionIntervalString(_byteval);
                TextView tvConnInterval = (TextView)findViewById(R.id.tvBLEConninterval);
                tvConnInterval.setText((int)_byteval + ", " + byteValStr);

                _byteval = mGC_BaudRate.getValue()[0];
                byteValStr = LookupCharacteristicValue.GetBaudRateString(_byteval);
                TextView tvBaudRate = (TextView)findViewById(R.id.tvBaudRate);
                tvBaudRate.setText((int)_byteval + ", " + byteValStr);

                _byteval = mGC_BroadCastCycle.getValue()[0];
                byteValStr = LookupCharacteristicValue.GetBroadcastCycleString(_byteval);
                TextView tvBroadcast = (TextView)findViewById(R.id.tvBroadcastCycle);
                tvBroadcast.setText((int)_byteval + ", " + byteValStr);

                _byteval = mGC_TXPower.getValue()[0];
                byteValStr = LookupCharacteristicValue.GetTxPowerString(_byteval);
                TextView tvTXPower = (TextView)findViewById(R.id.tvTXPower);
                tvTXPower.setText((int)_byteval + ", " + byteValStr);

                _byteval = mGC_SysFunc.getValue()[0];
                byteValStr = LookupCharacteristicValue.GetSysFunctionString(_byteval);
                TextView tvSysfuncEnSwitch = (TextView)findViewById(R.id.tvSysfuncEnSwitch);
                tvSysfuncEnSwitch.setText((int)_byteval + ", " + byteValStr);

                Toast.makeText(getBaseContext(), "Parameters read SUCCESSFULLY.",
                        Toast.LENGTH_LONG).show();
             } catch (Exception e) {
                String strMessage = "Error reading characteristic " + e.toString();
                Log.e(TAG, strMessage );
                Toast.makeText(getBaseContext(), strMessage, Toast.LENGTH_SHORT).show();
             }
        }
    };
    private View.OnClickListener onWriteButtonClick115200 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The label must exist as a value in Map_Baud_Rate; otherwise SetCharacteristicValue
            // throws and no write after the connection interval is attempted.
            StrSetting = "115200 bps";
            PerformSettingWrite();
        }
    };
    private View.OnClickListener onWriteButtonClick9600 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StrSetting = "9600 bps";
            PerformSettingWrite();
        }
    };
    void PerformSettingWrite() {
        try {
            Boolean bSuccess = false;
            // The writes run in this fixed order. A false return does not stop the later writes,
            // but an exception (an unknown label) skips all remaining writes and leaves the
            // earlier ones already sent.
            Boolean bConn = SetCharacteristicValue("20 ms", (HashMap) LookupCharacteristicValue.Map_Conn_Interval, mGC_ConnInterval);
            Boolean bBaud = SetCharacteristicValue(StrSetting, (HashMap) LookupCharacteristicValue.Map_Baud_Rate, mGC_BaudRate);
            Boolean bCast = SetCharacteristicValue("200 ms", (HashMap) LookupCharacteristicValue.Map_Broadcast_Cycle, mGC_BroadCastCycle);
            Boolean bPower = SetCharacteristicValue("+4 dBm", (HashMap) LookupCharacteristicValue.Map_TX_Power, mGC_TXPower);
            Boolean bFunc = SetCharacteristicValue("Level Enabled", (HashMap) LookupCharacteristicValue.Map_SysFunc, mGC_SysFunc);

            // The success toast needs all five writes to return true; any single false gives the
            // failure message instead.
            if(!bConn || !bBaud || !bCast || !bPower || !bFunc)
                Toast.makeText(getBaseContext(), "One or more characteristic parameter write FAILED.", Toast.LENGTH_LONG).show();
            else{
                bSuccess = bConn && bBaud && bCast && bPower && bFunc;
                if(bSuccess)
                    Toast.makeText(getBaseContext(), "Parameters value set SUCCESSFULLY (20 ms, " + StrSetting + ", 200 ms, +4 dBm, Level Enabled). \nTry reading values again to confirm.",
                        Toast.LENGTH_LONG).show();
            }

            } catch (Exception e) {
                String strMessage = "Error writing characteristic " + e.toString();
                Log.e(TAG, strMessage );
                Toast.makeText(getBaseContext(), strMessage, Toast.LENGTH_SHORT).show();
            }
    }
    /**
     * The parameter StrSetting shadows the static field of the same name. The label is checked
     * with IsAvailable, turned into one byte by SearchDictByString and stored as a one-byte value.
     * The boolean from writeCharacteristic is returned after the pause.
     */
    private Boolean SetCharacteristicValue(String StrSetting, HashMap<Byte,String> hmValueMap, BluetoothGattCharacteristic gCharact) throws Exception {
        Boolean bRet = false;
        byte[] newValue = new byte[1];
        if(!LookupCharacteristicValue.IsAvailable(StrSetting, hmValueMap))
            throw new Exception("Could not find byte value for: " + StrSetting);

        newValue[0] = LookupCharacteristicValue.SearchDictByString(StrSetting, hmValueMap);

        gCharact.setValue(newValue);
        bRet = mBluetoothLeService.writeCharacteristic(gCharact);
        // Spaces consecutive writes by 100 ms, so a full PerformSettingWrite blocks the calling
        // thread for at least 500 ms.
        Thread.sleep(100);
        return bRet;
    }
}
