/*
 * Exercises the remote screen's command buttons. BLE references are set statically through
 * SetBLEReferences before the activity is built. Each button press then writes a framed SwitchInfo
 * packet to the FakeModule's GATT and shows a success toast. With null references, the same press
 * shows a failure toast instead.
 */
package belvabex.he.remote868MHz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoteShowActivityTest {

    /**
     * Buttons are numbered from 1: button n is child n-1 of its grid, and its clickable view has
     * the id btn.
     */
    private static void press(RemoteShowActivity activity, int gridId, int number) {
        ((ViewGroup) activity.findViewById(gridId)).getChildAt(number - 1).findViewById(R.id.btn).performClick();
    }

    @Test
    public void buttonsSendSwitchInfoFromKnobToggleAndNumber() {
        FakeModule module = new FakeModule();
        RemoteShowActivity.SetBLEReferences(module.service, module.data);
        RemoteShowActivity activity = Robolectric.buildActivity(RemoteShowActivity.class).setup().get();

        press(activity, R.id.glEnergyButtons, 3);
        // 'u', SwitchInfo id 2, number 3, length 2, knob 0, switch 1 released, checksum, "\r\n\0"
        assertArrayEquals(new byte[]{'u', 2, 3, 2, 0, 1, 8, '\r', '\n', 0}, shadowOf(module.gatt).getLatestWrittenBytes());
        assertEquals("Command Sent via Bluetooth Successfully.", ShadowToast.getTextOfLatestToast());

        // drag the knob to its right side: position 2
        RoundKnobButton knob = (RoundKnobButton) ((ViewGroup) activity.findViewById(R.id.flRoundKnobButtonHolder)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // The drag runs from the knob's top centre to the middle of its right edge, which the knob
        // reads as position 2.
        knob.onScroll(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, knob.getWidth() / 2f, 0, 0),
                MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, knob.getWidth(), knob.getHeight() / 2f, 0), 0, 0);
        ((ToggleButton) activity.findViewById(R.id.b7)).setChecked(true);
        // Here the checksum is 2+5+2+2+4 = 15; the checked b7 toggle changes the switch byte from
        // 1 to 4.
        press(activity, R.id.glSoundButtons, 5);
        // number 5, knob 2, switch 2 pressed
        assertArrayEquals(new byte[]{'u', 2, 5, 2, 2, 4, 15, '\r', '\n', 0}, shadowOf(module.gatt).getLatestWrittenBytes());
    }

    @Test
    public void withoutModuleTheSendFails() {
        // The references are static, so this test sets them to null explicitly rather than
        // inheriting whatever an earlier test left.
        RemoteShowActivity.SetBLEReferences(null, null);
        RemoteShowActivity activity = Robolectric.buildActivity(RemoteShowActivity.class).setup().get();
        press(activity, R.id.glEnergyButtons, 1);
        assertEquals("Command transmission FAILED.", ShadowToast.getTextOfLatestToast());
    }
}
