/*
 * Tests the settings screen: pet names, pet colours picked through the colour picker dialog, and
 * the live and history map types. Each test loads preferences through a plain Activity first, then
 * builds SetPrefsActivity. save clicks the save button, and tests reload preferences to see what
 * was stored. A save with a blank name stores nothing, and a colour saved earlier survives a later
 * save that picks none.
 */
package belvabex.he.remote868MHz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belvabex.he.remote868MHz.Persistance.AppPreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class SetPrefsActivityTest {
    private SetPrefsActivity activity;

    @Before
    public void openSettings() {
        AppPreferencesManager.LoadPreferences(Robolectric.buildActivity(Activity.class).setup().get());
        activity = Robolectric.buildActivity(SetPrefsActivity.class).setup().get();
    }

    /**
     * Clicking the swatch shows the picker as a dialog fragment once the looper idles. The colour
     * is set on the picker, confirmed with the positive button of the dialog it shows, and the
     * looper idles again before the caller saves.
     */
    private void pickColour(int viewId, int colour) {
        activity.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ColorPickerDialog picker = (ColorPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
        picker.onColorChanged(colour);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void save() {
        activity.findViewById(R.id.bttnSavePrefs).performClick();
    }

    @Test
    public void namesAndPickedColourAreSaved() {
        ((EditText) activity.findViewById(R.id.txtPet1Name)).setText("Rex");
        ((EditText) activity.findViewById(R.id.txtPet9Name)).setText("Bella");
        pickColour(R.id.viewPetTwo, Color.GREEN);
        ((RadioButton) activity.findViewById(R.id.rSatelliteMap)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.rHisHybridMap)).setChecked(true);
        save();

        assertEquals("Settings saved successfully. Press BACK to return.", ShadowToast.getTextOfLatestToast());
        AppPreferencesManager.LoadPreferences(activity);
        assertEquals("Rex", AppPreferencesManager.GetPetName(0));
        assertEquals("Bella", AppPreferencesManager.GetPetName(8));
        assertEquals(Color.GREEN, Color.parseColor(AppPreferencesManager.GetPetColor(activity, "Key_Pet2Color")));
        // Satellite is stored as 2 and history hybrid as 4, where the defaults are 1.
        assertEquals(2, AppPreferencesManager.GetMapPreference());
        assertEquals(4, AppPreferencesManager.GetHistoryMapPreference());
    }

    @Test
    public void emptyNameIsRefused() {
        ((EditText) activity.findViewById(R.id.txtPet1Name)).setText("Rex");
        ((EditText) activity.findViewById(R.id.txtPet5Name)).setText("  ");
        // A name of only spaces counts as empty and refuses the whole save, so even the valid
        // "Rex" is not stored and pet 1 keeps "Pet 1".
        save();

        assertEquals("Pet Name cannot be empty. Enter a name.", ShadowToast.getTextOfLatestToast());
        AppPreferencesManager.LoadPreferences(activity);
        assertEquals("Pet 1", AppPreferencesManager.GetPetName(0));
    }

    @Test
    public void historyMapRadioShowsTheHistoryType() {
        AppPreferencesManager.SetMapPreference(activity, 2);
        AppPreferencesManager.SetHistoryMapPreference(activity, 4);
        // A new instance reads the stored 2 and 4 back into the satellite and history hybrid radio
        // buttons.
        SetPrefsActivity reopened = Robolectric.buildActivity(SetPrefsActivity.class).setup().get();
        assertTrue(((RadioButton) reopened.findViewById(R.id.rSatelliteMap)).isChecked());
        assertTrue(((RadioButton) reopened.findViewById(R.id.rHisHybridMap)).isChecked());
    }

    @Test
    public void colourSavedEarlierSurvivesALaterSave() {
        pickColour(R.id.viewPetThree, Color.BLUE);
        save();
        // The second instance saves without picking a colour, and the blue stored by the first
        // must not be replaced.
        activity = Robolectric.buildActivity(SetPrefsActivity.class).setup().get();
        save();
        assertEquals(Color.BLUE, Color.parseColor(AppPreferencesManager.GetPetColor(activity, "Key_Pet3Color")));
    }
}
