/*
 * Tests the screen that sends a pet's timer settings. With FakeModule references set statically,
 * the checked pet radio and two spinners become one framed receiver-config packet written to the
 * GATT. Without a checked pet, nothing is written and an error toast appears.
 */
package belvabex.he.remote868MHz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupTimePeriodActivityTest {

    @Test
    public void sendsTheTimersPacketForThePet() {
        FakeModule module = new FakeModule();
        SetupTimePeriodActivity.SetBLEReferences(module.service, module.data);
        SetupTimePeriodActivity activity = Robolectric.buildActivity(SetupTimePeriodActivity.class).setup().get();

        ((RadioButton) ((RadioGroup) activity.findViewById(R.id.rgPets)).getChildAt(3)).setChecked(true);
        ((Spinner) activity.findViewById(R.id.spinnerGPSInfoTime)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.spinnerMovingIndicationInterval)).setSelection(3);
        // The fourth radio is pet 4. Spinner position 2 sends 10 and position 3 sends 3, giving
        // checksum 3+4+2+10+3 = 22.
        activity.findViewById(R.id.bttnSavePrefs).performClick();

        // 'u', receiver config id 3, pet 4, length 2, GPS info time 10, moving indication "None" = 3, checksum
        assertArrayEquals(new byte[]{'u', 3, 4, 2, 10, 3, 22, '\r', '\n', 0}, shadowOf(module.gatt).getLatestWrittenBytes());
        assertEquals("Command send successfully for Pet: 4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noPetCheckedIsAnError() {
        FakeModule module = new FakeModule();
        SetupTimePeriodActivity.SetBLEReferences(module.service, module.data);
        SetupTimePeriodActivity activity = Robolectric.buildActivity(SetupTimePeriodActivity.class).setup().get();
        // No radio is checked, and the toast names pet 0.
        activity.findViewById(R.id.bttnSavePrefs).performClick();
        // A null latest write means no bytes reached the GATT.
        assertNull(shadowOf(module.gatt).getLatestWrittenBytes());
        assertEquals("Error when sending command for Pet: 0", ShadowToast.getTextOfLatestToast());
    }
}
