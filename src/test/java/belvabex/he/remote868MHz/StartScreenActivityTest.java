/*
 * Launches the app as the launcher would and tests the start screen. After start the database file
 * exists. The prefs, map and tracker position buttons open their screens directly. Scan and
 * history first need the fine location permission and then a location provider. Back asks for
 * confirmation, and send-log shares the written log file. launch resolves the launcher class from
 * the package manager's launch intent; clickAndGetStarted clicks, idles and returns the started
 * class.
 */
package belvabex.he.remote868MHz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import belvabex.he.remote868MHz.Persistance.DBAdapter;
import belvabex.he.remote868MHz.map.MapActivity;

/**
 * The start: the launcher activity the manifest names, as the phone starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenActivityTest {

    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private static Class<?> clickAndGetStarted(Activity activity, int buttonId) throws Exception {
        activity.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing started, or when the intent has no component, as with an
        // action-only intent.
        return next == null || next.getComponent() == null ? null : Class.forName(next.getComponent().getClassName());
    }

    private static void allowLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants both location permissions, turns location on and enables the GPS provider, which
        // together let scan and history go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void startsAndEachButtonOpensItsScreen() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof StartScreenActivity);
        // Launching alone creates the database file.
        assertTrue(activity.getDatabasePath(DBAdapter.DATABASE_NAME).exists());

        assertEquals(SetPrefsActivity.class, clickAndGetStarted(activity, R.id.bttnStartPrefActivity));
        assertEquals(MapActivity.class, clickAndGetStarted(activity, R.id.btnMap));
        assertEquals(TrackerPositionActivityTemp.class, clickAndGetStarted(activity, R.id.btnTrackerPosition));

        // Scan and history wait for permission, then for location
        assertNull(clickAndGetStarted(activity, R.id.bttnStartScan));
        assertNull(clickAndGetStarted(activity, R.id.bttnViewHistory));
        // The permission is granted but both GPS and network providers are off, so scan opens the
        // location settings screen instead of scanning.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(activity.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(activity.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Clicked directly, because clickAndGetStarted would turn this action-only intent into
        // null.
        activity.findViewById(R.id.bttnStartScan).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        allowLocation();
        assertEquals(DeviceScanActivity.class, clickAndGetStarted(activity, R.id.bttnStartScan));
        assertEquals(SelectHistoryActivity.class, clickAndGetStarted(activity, R.id.bttnViewHistory));
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        Activity activity = launch();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void sendLogSendsTheWrittenLogFile() throws Exception {
        Activity activity = launch();
        File log = new File(activity.getFilesDir(), "logcat.txt");
        // the log writer runs on its own; wait for its first line
        for (int i = 0; i < 100 && log.length() == 0; i++)
            Thread.sleep(50);
        // After up to 100 waits of 50 ms, about five seconds, the file must hold something.
        assertTrue(log.length() > 0);

        activity.findViewById(R.id.btnSendLog).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT. The file travels as a content
        // URI in EXTRA_STREAM under the app's file provider authority.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("belvabex.he.remote868MHz.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("logcat.txt"));
    }
}
