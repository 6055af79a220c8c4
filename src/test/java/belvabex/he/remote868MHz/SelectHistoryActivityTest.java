/*
 * Tests the history screen from the date range, through the query, to the history map. Each test
 * starts from a built SelectHistoryActivity with loaded preferences and an opened database.
 * showHistory runs the background query inline and returns the next started activity, or null if
 * none started. Results travel to MapHistoryActivity in its static lists, which the tests read
 * directly before building the map and inspecting its markers, polylines and camera.
 */
package belvabex.he.remote868MHz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import belvabex.he.remote868MHz.Model.PetLocation;
import belvabex.he.remote868MHz.Persistance.AppPreferencesManager;
import belvabex.he.remote868MHz.Persistance.DBAdapter;
import belvabex.he.remote868MHz.Persistance.PetLogDBAdapter;

@RunWith(RobolectricTestRunner.class)
public class SelectHistoryActivityTest {
    private SelectHistoryActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(SelectHistoryActivity.class).setup().get();
        AppPreferencesManager.LoadPreferences(activity);
        new DBAdapter(activity).Open().Close();
    }

    private Intent showHistory() {
        // Runs AsyncTask work on the calling thread, so the click's query has finished before the
        // looper idles and the started intent is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.bttnShowHistoryMap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsInRangeGoToTheHistoryMap() {
        // Three fixes fall at or one minute before now, inside the default range; the fourth, at
        // 1000 ms, lies before it.
        long now = System.currentTimeMillis();
        new PetLogDBAdapter(activity).CreateLogEntryInBatch(Arrays.asList(
                new PetLocation(1, 32.0f, 34.0f, now - 60000, (byte) 6, (byte) 1),
                new PetLocation(1, 32.5f, 34.5f, now, (byte) 6, (byte) 1),
                new PetLocation(2, 31.0f, 35.0f, now, (byte) 6, (byte) 1),
                // before the range's first day, 1 January 2015
                new PetLocation(2, 10.0f, 10.0f, 1000L, (byte) 6, (byte) 1)));

        Intent intent = showHistory();
        assertEquals(MapHistoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, MapHistoryActivity.list_pet1.size());
        assertEquals(1, MapHistoryActivity.list_pet2.size());

        MapHistoryActivity map = Robolectric.buildActivity(MapHistoryActivity.class, intent).setup().get();
        // first and last fix of pet 1, the one fix of pet 2
        assertEquals(3, map.m_GoogleMap.markers.size());
        // There are two polylines, one for each pet with fixes, including pet 2 with its single
        // fix.
        assertEquals(2, map.m_GoogleMap.polylines.size());
        // The bounds span every fix: latitudes 31.0 to 32.5 and longitudes 34.0 to 35.0, taken
        // from pet 1's (32.0, 34.0) and (32.5, 34.5) and pet 2's (31.0, 35.0).
        LatLngBounds bounds = map.m_GoogleMap.camera.bounds;
        assertEquals(31.0, bounds.southwest.latitude, 1e-4);
        assertEquals(34.0, bounds.southwest.longitude, 1e-4);
        assertEquals(32.5, bounds.northeast.latitude, 1e-4);
        assertEquals(35.0, bounds.northeast.longitude, 1e-4);
    }

    @Test
    public void pickedEndDateEndsAtMidnightAfterIt() {
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 10, 12, 0, 0);
        // The fixes sit at noon on 10 March and noon on 11 March, so an end date of 10 March must
        // take the first and leave the second.
        long noonOnEndDate = day.getTimeInMillis();
        new PetLogDBAdapter(activity).CreateLogEntryInBatch(Arrays.asList(
                new PetLocation(1, 32.0f, 34.0f, noonOnEndDate, (byte) 6, (byte) 1),
                new PetLocation(1, 33.0f, 35.0f, noonOnEndDate + 24 * 3600 * 1000L, (byte) 6, (byte) 1)));
        // the screen was opened late in the day
        activity.cend.set(Calendar.HOUR_OF_DAY, 23);

        // With cend at 23:00, an end that kept the time of day and added a day would fall at 23:00
        // on 11 March and take in the second fix too. Only one fix is expected.
        activity.findViewById(R.id.bttnSelectEndDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, Calendar.MARCH, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MapHistoryActivity.class.getName(), showHistory().getComponent().getClassName());
        assertEquals(1, MapHistoryActivity.list_pet1.size());
    }

    @Test
    public void historyMapWithNoPointsKeepsTheCamera() {
        MapHistoryActivity.SetLists(null, null, null, null, null, null, null, null, Arrays.<PetLocation>asList());
        MapHistoryActivity map = Robolectric.buildActivity(MapHistoryActivity.class).setup().get();
        assertTrue(map.m_GoogleMap.markers.isEmpty());
        // With no points there are no markers, and the camera is never moved, so it stays null.
        assertNull(map.m_GoogleMap.camera);
    }

    @Test
    public void noRowsShowsNoRecordsAndMenuClearsHistory() {
        new PetLogDBAdapter(activity).CreateLogEntryInBatch(Arrays.asList(
                new PetLocation(3, 10.0f, 10.0f, 1000L, (byte) 6, (byte) 1)));
        // Pet 3's only fix is at 1000 ms, before the range, so no activity starts and a toast says
        // so.
        assertNull(showHistory());
        assertEquals("No records found.", ShadowToast.getTextOfLatestToast());

        // The menu item leaves no log rows at all, checked through GetAllPetLogs.
        shadowOf(activity).clickMenuItem(R.id.menuClearPetHistory);
        assertTrue(new PetLogDBAdapter(activity).GetAllPetLogs().isEmpty());
    }
}
