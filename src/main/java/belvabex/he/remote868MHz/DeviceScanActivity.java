package belvabex.he.remote868MHz;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.UUID;

import belvabex.he.remote868MHz.map.MapActivity;

/**
 * Lists the BLE devices found by a scan; a tap connects to one through BluetoothLeService and, once
 * its services are discovered, hands the module's references to the screens that use them and
 * opens the map.
 */
public class DeviceScanActivity extends AppCompatActivity {
    private static final String TAG = DeviceScanActivity.class.getName();
    private static final int REQUEST_ENABLE_BT = 1;
    // Stops scanning after 10 seconds
    private static final long SCAN_PERIOD = 10000;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mScanner;
    private boolean mScanning;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<BluetoothDevice> mDevices = new ArrayList<>();
    private ArrayAdapter<String> mDeviceNames;
    private String mDeviceAddress;
    private BluetoothLeService mBluetoothLeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_scan_screen);

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not supported on this device.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mDeviceNames = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView lvDevices = (ListView) findViewById(R.id.lvDevices);
        lvDevices.setAdapter(mDeviceNames);
        lvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scanLeDevice(false);
                mDeviceAddress = mDevices.get(position).getAddress();
                // Bound through the application context, so the connection outlives this screen
                getApplicationContext().bindService(new Intent(DeviceScanActivity.this, BluetoothLeService.class),
                        mServiceConnection, BIND_AUTO_CREATE);
            }
        });

        IntentFilter filter = new IntentFilter(BluetoothLeService.ACTION_GATT_CONNECTED);
        filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        filter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        registerReceiver(mGattUpdateReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBluetoothAdapter == null)
            return;
        if (!mBluetoothAdapter.isEnabled())
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        else if (mDeviceAddress == null)
            scanLeDevice(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without Bluetooth there is nothing to scan
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_CANCELED) {
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanLeDevice(false);
    }

    @Override
    protected void onDestroy() {
        if (mBluetoothAdapter != null)
            unregisterReceiver(mGattUpdateReceiver);
        super.onDestroy();
    }

    private void scanLeDevice(boolean enable) {
        if (enable) {
            mScanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (mScanner == null)
                return;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scanLeDevice(false);
                }
            }, SCAN_PERIOD);
            mScanning = true;
            mScanner.startScan(mScanCallback);
        } else if (mScanning) {
            mScanning = false;
            mHandler.removeCallbacksAndMessages(null);
            mScanner.stopScan(mScanCallback);
        }
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            if (mDevices.contains(device))
                return;
            mDevices.add(device);
            String name = device.getName();
            mDeviceNames.add(name != null && !name.isEmpty() ? name : device.getAddress());
        }
    };

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
                return;
            }
            mBluetoothLeService.connect(mDeviceAddress);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
                Toast.makeText(DeviceScanActivity.this, "Connected to " + mDeviceAddress, Toast.LENGTH_SHORT).show();
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
                Toast.makeText(DeviceScanActivity.this, "Disconnected from " + mDeviceAddress, Toast.LENGTH_SHORT).show();
            } else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                onServicesDiscovered();
            }
        }
    };

    private void onServicesDiscovered() {
        for (BluetoothGattService service : mBluetoothLeService.getSupportedGattServices()) {
            if (!service.getUuid().toString().equals(GattAttributes.BM_S02_DATA_SERVICE_UUID))
                continue;
            BluetoothGattCharacteristic dataCharacteristic =
                    service.getCharacteristic(UUID.fromString(GattAttributes.BM_S02_DATA_CHARACTERISTIC_UUID));
            if (dataCharacteristic == null)
                break;
            mBluetoothLeService.setCharacteristicNotification(dataCharacteristic, true);
            RemoteShowActivity.SetBLEReferences(mBluetoothLeService, dataCharacteristic);
            SetupTimePeriodActivity.SetBLEReferences(mBluetoothLeService, dataCharacteristic);
            TestModParaActivity.SetBLEReferences(mBluetoothLeService);
            startActivity(new Intent(this, MapActivity.class));
            finish();
            return;
        }
        Toast.makeText(this, "The module's data characteristic was not found.", Toast.LENGTH_LONG).show();
    }
}
