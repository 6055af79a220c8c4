/*
 * Robolectric tests of the map screen, whose GoogleMap keeps added markers in a list. Location
 * frames posted on EventBus are validated, stored in the in-memory history and the pet log table,
 * and drawn as markers while the map is resumed. The Add Location menu saves the user's last known
 * position under a name, and the distance table measures stored places to pets. locationMessage
 * and userAt are shared with the tracker tests, and maps opened through openMap are paused after
 * each test.
 */
package belvabex.he.remote868MHz.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import belvabex.he.remote868MHz.DistanceViewActivity;
import belvabex.he.remote868MHz.LocationAddingActivity;
import belvabex.he.remote868MHz.Model.LocationOnMap;
import belvabex.he.remote868MHz.Model.PetLocationHistory;
import belvabex.he.remote868MHz.Model.TXPacketGenerator;
import belvabex.he.remote868MHz.Persistance.AppPreferencesManager;
import belvabex.he.remote868MHz.Persistance.DBAdapter;
import belvabex.he.remote868MHz.Persistance.LocationOnMapDBAdapter;
import belvabex.he.remote868MHz.Persistance.PetLogDBAdapter;
import belvabex.he.remote868MHz.R;
import belvabex.he.remote868MHz.TrackerPositionActivityTempTest;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    /**
     * A location message as the module frames it, without start and end marks.
     */
    public static byte[] locationMessage(int pet, float lat, float lng, int fixQuality) {
        // Fourteen bytes, big-endian as ByteBuffer writes by default: three single bytes (1, the
        // pet number, 0), latitude and longitude as 4-byte floats, the fix quality and 7, then the
        // checksum at index 13, which allocate left zero.
        byte[] data = ByteBuffer.allocate(14).put((byte) 1).put((byte) pet).put((byte) 0)
                .putFloat(lat).putFloat(lng).put((byte) fixQuality).put((byte) 7).array();
        data[13] = TXPacketGenerator.getCheckSum(data, 0, 12);
        return data;
    }

    public static void userAt(double lat, double lng) {
        TrackerPositionActivityTempTest.allowLocation();
        // The user becomes known from the last GPS location, with permission and providers turned
        // on first.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, TrackerPositionActivityTempTest.fix(lat, lng));
    }

    @Before
    public void startFresh() {
        PetLocationHistory.ClearPetLocationMemCache();
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        new DBAdapter(start).Open().Close();
        AppPreferencesManager.LoadPreferences(start);
    }

    /**
     * The map stays subscribed to the frames until paused, so each test's maps are paused after it.
     */
    private final List<ActivityController<MapActivity>> maps = new ArrayList<>();

    private MapActivity openMap() {
        // Each map is recorded so pauseMaps can unsubscribe it after the test.
        maps.add(Robolectric.buildActivity(MapActivity.class).setup());
        return maps.get(maps.size() - 1).get();
    }

    @After
    public void pauseMaps() {
        for (ActivityController<MapActivity> controller : maps)
            controller.pause();
    }

    /**
     * Clicks the menu item, checks that the started intent names the expected class, then builds
     * that activity with the intent so it gets any extras.
     */
    private static <T extends Activity> T follow(Activity from, int menuItem, Class<T> expected) {
        shadowOf(from).clickMenuItem(menuItem);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void locationMessagesAreStoredAndShownWhileInFront() {
        AppPreferencesManager.SetMapPreference(Robolectric.buildActivity(Activity.class).get(), 3);
        MapActivity activity = openMap();
        // Type 3, set in preferences beforehand, reaches the map instead of the map's own default
        // of 1.
        assertEquals(3, activity.m_GoogleMap.getMapType());

        EventBus.getDefault().post(locationMessage(2, 32.08f, 34.78f, 1));
        EventBus.getDefault().post(locationMessage(5, 32.10f, 34.80f, 2));
        byte[] badChecksum = locationMessage(3, 32.2f, 34.9f, 1);
        badChecksum[13]++;
        EventBus.getDefault().post(badChecksum);
        // Four frames: pets 2 and 5 are kept. Pet 3's checksum byte was bumped and pet 4 has fix
        // quality 0, so neither is stored, logged or drawn.
        EventBus.getDefault().post(locationMessage(4, 32.3f, 34.9f, 0));

        assertEquals(1, PetLocationHistory.GetStoredLocation(2).length);
        assertEquals(1, PetLocationHistory.GetStoredLocation(5).length);
        assertEquals(0, PetLocationHistory.GetStoredLocation(3).length);
        assertEquals(0, PetLocationHistory.GetStoredLocation(4).length);
        assertEquals(2, new PetLogDBAdapter(activity).GetAllPetLogs().size());
        assertEquals(2, activity.m_GoogleMap.markers.size());
        assertEquals("Pet 2", activity.m_GoogleMap.markers.get(0).getTitle());
        // Markers follow arrival order; 32.10f read back is only within 1e-5 of 32.10.
        assertEquals(32.10, activity.m_GoogleMap.markers.get(1).getPosition().latitude, 1e-5);

        // Once paused, the map no longer takes frames, so pet 2 still has one stored location.
        pauseMaps();
        EventBus.getDefault().post(locationMessage(2, 32.0f, 34.0f, 1));
        assertEquals(1, PetLocationHistory.GetStoredLocation(2).length);
    }

    @Test
    public void addLocationSavesTheUsersPositionUnderAName() {
        userAt(32.1, 34.8);
        MapActivity map = openMap();
        LocationAddingActivity adding = follow(map, R.id.menuAddLocation, LocationAddingActivity.class);

        adding.findViewById(R.id.bttnLocOK).performClick();
        // An empty name is refused with a toast and saves nothing.
        assertEquals("Location name cannot be empty !", ShadowToast.getTextOfLatestToast());
        assertTrue(new LocationOnMapDBAdapter(map).GetAllLocationOnMap().isEmpty());

        ((EditText) adding.findViewById(R.id.txtPet1Name)).setText("Park");
        adding.findViewById(R.id.bttnLocOK).performClick();
        List<LocationOnMap> locations = new LocationOnMapDBAdapter(map).GetAllLocationOnMap();
        assertEquals(1, locations.size());
        // The saved coordinates are the user's 32.1, 34.8 from userAt.
        assertEquals("Park", locations.get(0).m_Name);
        assertEquals(32.1, locations.get(0).m_Lat, 1e-5);
        assertEquals(34.8, locations.get(0).m_Long, 1e-5);

        // Removed from maps so pauseMaps does not pause it again, then taken through to destroy,
        // after which no location listener remains.
        maps.remove(0).pause().stop().destroy();
        assertTrue(shadowOf(map.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void distancesFromStoredLocationsToPetsAndUser() {
        userAt(32.0, 35.0);
        LocationOnMapDBAdapter locations = new LocationOnMapDBAdapter(RuntimeEnvironment.getApplication());
        // Rows appear in insertion order: Home as row 0, Park as row 1.
        locations.CreateLocationOnMap("Home", 32.0, 34.0);
        locations.CreateLocationOnMap("Park", 33.0, 34.0);
        MapActivity map = openMap();
        EventBus.getDefault().post(locationMessage(1, 32.0f, 34.0f, 1));

        DistanceViewActivity distances = follow(map, R.id.menuDistances, DistanceViewActivity.class);
        TableLayout table = distances.findViewById(R.id.tableLayoutLocDistances);
        assertEquals(2, table.getChildCount());
        TableRow park = (TableRow) table.getChildAt(1);
        assertEquals("Park", ((TextView) park.getChildAt(0)).getText().toString());
        // pet 1 is at Home, about 111 km south of Park; pet 2 has no position
        assertEquals("110.90km", ((TextView) park.getChildAt(2)).getText().toString());
        // Column 2 is pet 1 and column 3 is pet 2, which has no position and shows a dash;
        // distances print with two decimals and km.
        assertEquals("-", ((TextView) park.getChildAt(3)).getText().toString());
        assertEquals("0.00km", ((TextView) ((TableRow) table.getChildAt(0)).getChildAt(2)).getText().toString());
        // Cell 11 is checked only for its km unit.
        assertTrue(((TextView) park.getChildAt(11)).getText().toString().endsWith("km"));

        // Remove All clears every stored location from the database.
        shadowOf(distances).clickMenuItem(R.id.menu_remove_all_locs);
        assertTrue(locations.GetAllLocationOnMap().isEmpty());
    }
}
