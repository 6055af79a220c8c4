/*
 * Runs the log database and the preference store under Robolectric, with a bare Activity as
 * context. One test writes five fixes in one batch and checks the period query: inclusive bounds,
 * one pet only, and nothing for reversed bounds. The other checks preference defaults and how
 * one-based pet numbers map to names and colours.
 */
package belvabex.he.remote868MHz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import belvabex.he.remote868MHz.Model.PetLocation;
import belvabex.he.remote868MHz.Persistance.AppPreferencesManager;
import belvabex.he.remote868MHz.Persistance.DBAdapter;
import belvabex.he.remote868MHz.Persistance.PetLogDBAdapter;

@RunWith(RobolectricTestRunner.class)
public class PersistenceRulesTest {

    private static PetLocation fix(int pet, long time) {
        // Every fix shares position and the two byte fields; only pet number and timestamp vary,
        // the two things the period query filters on.
        return new PetLocation(pet, 32f, 34f, time, (byte) 5, (byte) 1);
    }

    @Test
    public void periodQueryIncludesBothBoundsForThatPetOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        new DBAdapter(activity).Open().Close();
        PetLogDBAdapter petLog = new PetLogDBAdapter(activity);
        assertEquals(5, petLog.CreateLogEntryInBatch(Arrays.asList(
                fix(3, 999), fix(3, 1000), fix(3, 2000), fix(3, 2001), fix(4, 1500))));

        // Of pet 3's fixes at 999, 1000, 2000 and 2001, only 1000 and 2000 fall within [1000,
        // 2000], and they come back in that order. Pet 4's fix at 1500 is inside the range but
        // excluded by pet number.
        List<PetLocation> inRange = petLog.GetAllPetLogsByNumberPeriod(3, 1000, 2000);
        assertEquals(2, inRange.size());
        assertEquals(1000, inRange.get(0).m_TimeStampMS);
        assertEquals(2000, inRange.get(1).m_TimeStampMS);
        assertEquals(0, petLog.GetAllPetLogsByNumberPeriod(3, 2000, 1000).size());
    }

    @Test
    public void preferencesDefaultAndPetNumberMapping() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AppPreferencesManager.LoadPreferences(activity);
        assertEquals(1, AppPreferencesManager.GetMapPreference());
        assertEquals(1, AppPreferencesManager.GetHistoryMapPreference());
        assertEquals("Pet 1", AppPreferencesManager.GetPetName(0));
        assertEquals("Pet 9", AppPreferencesManager.GetPetName(8));
        assertEquals("", AppPreferencesManager.GetPetName(9));
        assertEquals("", AppPreferencesManager.GetPetName(-1));

        // pet numbers are one-based, name indices zero-based
        assertEquals("#f44336", AppPreferencesManager.GetPetColorByPetNumber(activity, 1));
        assertEquals("#795548", AppPreferencesManager.GetPetColorByPetNumber(activity, 9));
        assertEquals("#9e9e9e", AppPreferencesManager.GetPetColorByPetNumber(activity, 0));
        AppPreferencesManager.SetPetColor(activity, "Key_Pet9Color", "#123456");
        assertEquals("#123456", AppPreferencesManager.GetPetColorByPetNumber(activity, 9));
    }
}
