/*
 * Drives the device scan screen under Robolectric, playing the module's side of the Bluetooth link
 * by hand. The first test plants two scan results and a bind-service mapping to an already
 * connected FakeModule service. It then taps the module's row and reports the GATT connection.
 * Finally it checks that notifications were enabled on the data characteristic, that the service
 * and characteristic reached the other screens' static fields, and that the map screen started.
 * The second test turns the adapter off and expects a request to enable Bluetooth.
 */
package belvabex.he.remote868MHz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import belvabex.he.remote868MHz.map.MapActivity;

@RunWith(RobolectricTestRunner.class)
public class DeviceScanActivityTest {

    @Test
    public void scanListsDevicesAndATapConnectsAndHandsOnTheModule() {
        // All five parameter codes are given, so the module's parameter service carries every
        // parameter characteristic, each holding 0.
        FakeModule module = new FakeModule(0, 0, 0, 0, 0);
        BluetoothAdapter adapter = FakeModule.enabledAdapter();
        BluetoothDevice other = adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF");
        shadowOf(other).setName("Other");
        // Two results with different signal strengths, and only Other is given a name, so the list
        // must show both kinds of row.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(other, null, -40, 1));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(module.device, null, -50, 2));
        // Binding to BluetoothLeService returns the FakeModule service's binder, so the screen
        // works with a service that is already initialised and connected.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothLeService.class), module.service.onBind(null));

        DeviceScanActivity activity = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lvDevices = activity.findViewById(R.id.lvDevices);
        // There is one row per scan result, but their order is not fixed, so the module's row is
        // found by its text rather than by position.
        assertEquals(2, lvDevices.getAdapter().getCount());
        // named devices show their name, the module (no name) its address
        int moduleRow = FakeModule.ADDRESS.equals(lvDevices.getAdapter().getItem(0)) ? 0 : 1;
        assertEquals("Other", lvDevices.getAdapter().getItem(1 - moduleRow));
        assertEquals(FakeModule.ADDRESS, lvDevices.getAdapter().getItem(moduleRow));

        shadowOf(lvDevices).performItemClick(moduleRow);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(other).getBluetoothGatts().size());
        // Index 1 is used because the FakeModule constructor's own connect already opened GATT 0,
        // so the tap's connection is the second one on this device. It needs the same services and
        // notification permission before the connection is reported.
        BluetoothGatt gatt = shadowOf(module.device).getBluetoothGatts().get(1);
        shadowOf(gatt).addDiscoverableService(module.dataService);
        shadowOf(gatt).addDiscoverableService(module.paramService);
        shadowOf(gatt).allowCharacteristicNotification(module.data);
        shadowOf(module.device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                module.data.getDescriptor(UUID.fromString(GattAttributes.CLIENT_CHARACTERISTIC_CONFIG)).getValue());
        // The handover goes through static fields, so the assertions read them on the classes
        // rather than on instances.
        assertSame(module.service, RemoteShowActivity.mBluetoothLeService);
        assertSame(module.data, RemoteShowActivity.m_WriteGattcharacteristic);
        assertSame(module.data, SetupTimePeriodActivity.m_WriteGattcharacteristic);
        assertSame(module.service, TestModParaActivity.mBluetoothLeService);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void bluetoothOffAsksToTurnItOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        DeviceScanActivity activity = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
        // With the adapter off, the first thing the screen starts is the system request to enable
        // Bluetooth, and the screen stays open behind it.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(!activity.isFinishing());
    }
}
