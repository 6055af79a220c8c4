/*
 * Assembles a fake BLE module from Robolectric's Bluetooth shadows and a real BluetoothLeService
 * already connected to it. Activity tests hand service and data to screens and read what the
 * screens wrote through shadowOf(gatt). notify plays bytes arriving from the module into the same
 * GATT callback the service registered.
 */
package belvabex.he.remote868MHz;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.robolectric.Robolectric;

import java.util.UUID;

/**
 * A BM-S02 module made of Robolectric's Bluetooth shadows, with its data and parameter services,
 * and the app's BluetoothLeService connected to it.
 */
class FakeModule {
    static final String ADDRESS = "00:11:22:33:44:55";
    final BluetoothLeService service;
    final BluetoothDevice device;
    /**
     * This is the GATT opened by the constructor's connect; notify delivers bytes through its
     * callback.
     */
    final BluetoothGatt gatt;
    final BluetoothGattService dataService = new BluetoothGattService(
            UUID.fromString(GattAttributes.BM_S02_DATA_SERVICE_UUID), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    final BluetoothGattCharacteristic data = characteristic(dataService, GattAttributes.BM_S02_DATA_CHARACTERISTIC_UUID, 0);
    final BluetoothGattService paramService = new BluetoothGattService(
            UUID.fromString(GattAttributes.BM_S02_PARASETTING_SERVICE_UUID), BluetoothGattService.SERVICE_TYPE_PRIMARY);

    static BluetoothAdapter enabledAdapter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /**
     * Builds a characteristic that can be read, written and notified, with a writable client
     * configuration descriptor so that enabling notifications has somewhere to write. The value is
     * narrowed to one byte, so 300 would be stored as 44.
     */
    static BluetoothGattCharacteristic characteristic(BluetoothGattService service, String uuid, int value) {
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(UUID.fromString(uuid),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        ch.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(GattAttributes.CLIENT_CHARACTERISTIC_CONFIG),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        ch.setValue(new byte[]{(byte) value});
        service.addCharacteristic(ch);
        return ch;
    }

    /**
     * Parameter characteristics with codes in the order conn interval, baud rate, broadcast cycle,
     * TX power, sys func; a null code leaves that characteristic out.
     */
    FakeModule(Integer... paramCodes) {
        String[] uuids = {GattAttributes.BLUETOOTH_CONN_INTERVAL_CHARACTERISTIC_UUID, GattAttributes.BAUD_RATE_CHARACTERISTIC_UUID,
                GattAttributes.BROADCAST_CYCLE_CHARACTERISTIC_UUID, GattAttributes.TXPOWER_CHARACTERISTIC_UUID,
                GattAttributes.SYSFUNC_CHARACTERISTIC_UUID};
        // Position i picks uuids[i], and a null keeps its slot. For example, FakeModule(null, 5)
        // gives only a baud rate characteristic holding 5, and FakeModule() gives an empty
        // parameter service.
        for (int i = 0; i < paramCodes.length; i++)
            if (paramCodes[i] != null)
                characteristic(paramService, uuids[i], paramCodes[i]);
        device = enabledAdapter().getRemoteDevice(ADDRESS);
        service = Robolectric.setupService(BluetoothLeService.class);
        service.initialize();
        // connect must run before get(0), because it is what opens the GATT on the device.
        service.connect(ADDRESS);
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        // Services and notification permission can only be set once the GATT exists; discovery on
        // it then finds both services.
        shadowOf(gatt).addDiscoverableService(dataService);
        shadowOf(gatt).addDiscoverableService(paramService);
        shadowOf(gatt).allowCharacteristicNotification(data);
    }

    /**
     * What the module sends: bytes notified on the data characteristic.
     */
    void notify(byte[] bytes) {
        data.setValue(bytes);
        // Calls the registered callback directly, as an incoming notification would, so the
        // service handles the bytes on the calling thread before notify returns.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data);
    }
}
