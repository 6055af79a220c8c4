/*
 * Robolectric tests of the module-parameter screen against a FakeModule. Opening the screen hands
 * the fake's service to it. Read fills each label with the raw code and its meaning, and the 9600
 * preset writes one byte per characteristic. When a characteristic is missing, the screen reports
 * it and finishes during setup.
 */
package belvabex.he.remote868MHz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGattCharacteristic;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class TestModParaActivityTest {

    /**
     * References are set before the activity is built because the screen looks for its
     * characteristics during setup, as missingCharacteristicClosesTheScreen shows.
     */
    private static TestModParaActivity open(FakeModule module) {
        module.gatt.discoverServices();
        TestModParaActivity.SetBLEReferences(module.service);
        return Robolectric.buildActivity(TestModParaActivity.class).setup().get();
    }

    private static String text(TestModParaActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void readShowsCodesAndWriteSetsThePreset() {
        FakeModule module = new FakeModule(2, 5, 8, 1, 3);
        TestModParaActivity activity = open(module);

        activity.findViewById(R.id.bttnReadValues).performClick();
        assertEquals("2, 100 ms", text(activity, R.id.tvBLEConninterval));
        assertEquals("5, 115200 bps", text(activity, R.id.tvBaudRate));
        assertEquals("8, 5000 ms", text(activity, R.id.tvBroadcastCycle));
        assertEquals("1, 0 dBm", text(activity, R.id.tvTXPower));
        assertEquals("3, Pulse Enabled", text(activity, R.id.tvSysfuncEnSwitch));

        // The preset's codes are checked below as written bytes: code 0 gives 20 ms and code 1
        // gives 9600 bps, so the interval, cycle, power and function switch get 0 and the baud
        // rate gets 1.
        activity.findViewById(R.id.bttnWritePreferredValues9600).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Parameters value set SUCCESSFULLY (20 ms, 9600 bps"));
        for (String[] expected : new String[][]{{GattAttributes.BLUETOOTH_CONN_INTERVAL_CHARACTERISTIC_UUID, "0"},
                {GattAttributes.BAUD_RATE_CHARACTERISTIC_UUID, "1"}, {GattAttributes.BROADCAST_CYCLE_CHARACTERISTIC_UUID, "0"},
                {GattAttributes.TXPOWER_CHARACTERISTIC_UUID, "0"}, {GattAttributes.SYSFUNC_CHARACTERISTIC_UUID, "0"}}) {
            BluetoothGattCharacteristic ch = module.paramService.getCharacteristic(UUID.fromString(expected[0]));
            assertArrayEquals(new byte[]{Byte.parseByte(expected[1])}, ch.getValue());
        }
    }

    @Test
    public void missingCharacteristicClosesTheScreen() {
        // The null last code leaves a characteristic missing, so setup toasts and finishes.
        TestModParaActivity activity = open(new FakeModule(2, 5, 8, 1, null));
        assertEquals("one or more characteristic references not found in service connection", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
