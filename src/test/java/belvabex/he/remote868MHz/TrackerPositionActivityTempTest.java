/*
 * Robolectric tests of the compass screen. Sensor events turn the dial and set the heading label.
 * A GPS fix shows the user's position and reveals arrows aimed at fixed points relative to the
 * heading. Without location permission the screen closes. The static helpers grant location, add
 * the two sensors and feed a flat-phone reading; fix and allowLocation are also used by the
 * tracker and map tests.
 */
package belvabex.he.remote868MHz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrackerPositionActivityTempTest {

    /**
     * Builds a GPS-provider fix at the given degrees, time-stamped now;
     * TrackerPositionActivityTest and MapActivityTest share it.
     */
    public static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Grants fine location and turns on location and the GPS provider on the shadow
     * LocationManager; withoutPermissionTheScreenCloses skips this, and the screen finishes.
     */
    public static void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Adds an accelerometer and a magnetometer only where getDefaultSensor has none, so a repeat
     * call adds no duplicate; sendReadings addresses its events to these same default sensors.
     */
    static void addCompassSensors() {
        SensorManager sm = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            Sensor sensor = sm.getDefaultSensor(type);
            if (sensor == null) {
                sensor = ShadowSensor.newInstance(type);
                shadowOf(sm).addSensor(sensor);
            }
        }
    }

    /**
     * The phone lies flat; field is the magnetometer's reading.
     */
    static void sendReadings(float[] field) {
        SensorManager sm = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // Gravity of 9.81 along +z and none along x or y lays the phone face up, so only the
        // field's x and y set the heading; the accelerometer event goes first, with timestamps 1
        // then 2.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0f, 0f, 9.81f}).setTimestamp(1).build());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)).setValues(field).setTimestamp(2).build());
        // Runs whatever the listeners posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialHeadingAndUserPosition() {
        allowLocation();
        addCompassSensors();
        ActivityController<TrackerPositionActivityTemp> controller = Robolectric.buildActivity(TrackerPositionActivityTemp.class).setup();
        TrackerPositionActivityTemp activity = controller.get();

        // magnetic north to the phone's left: the phone faces east
        sendReadings(new float[]{-20f, 0f, -40f});
        // The dial turns by minus the heading, -90 within half a degree, while the label gives the
        // heading 90 with its compass point.
        assertEquals(-90f, activity.findViewById(R.id.ivDial).getRotation(), 0.5f);
        assertEquals("90° E", ((TextView) activity.findViewById(R.id.tvSOTWLabel)).getText().toString());

        // simulateLocation delivers the fix to the screen's registered listener; the label prints
        // both degrees with six decimals.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix(23.05, 72.52));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("23.050000, 72.520000", ((TextView) activity.findViewById(R.id.tvUserLocation)).getText().toString());

        controller.destroy();
        // Destroying the screen leaves no location listener registered.
        assertTrue(shadowOf(activity.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void arrowsTurnToTheirPointsOnceTheUserIsKnown() {
        allowLocation();
        addCompassSensors();
        TrackerPositionActivityTemp activity = Robolectric.buildActivity(TrackerPositionActivityTemp.class).setup().get();
        sendReadings(new float[]{-20f, 0f, -40f});
        // A heading alone is not enough: arrows stay GONE until a user position arrives.
        assertEquals(View.GONE, activity.findViewById(R.id.ivPet1).getVisibility());

        LatLng user = new LatLng(23.05, 72.52);
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix(user.latitude, user.longitude));
        shadowOf(Looper.getMainLooper()).idle();
        View ivPet1 = activity.findViewById(R.id.ivPet1);
        View ivPet3 = activity.findViewById(R.id.ivPet3);
        assertEquals(View.VISIBLE, ivPet1.getVisibility());
        // heading 90: each arrow is its point's bearing less 90
        assertEquals(SphericalUtil.computeHeading(user, new LatLng(23.050653, 72.537558)) - 90, ivPet1.getRotation(), 0.5);
        // Pet 1's point lies about 73 m north and 1.8 km east of the user, a bearing of about 88°,
        // so its arrow turns about -2°. Pet 3's point lies about 450 m north and 180 m west, a
        // bearing of about -22°, so its arrow turns about -112°.
        assertEquals(SphericalUtil.computeHeading(user, new LatLng(23.054048, 72.518256)) - 90, ivPet3.getRotation(), 0.5);
    }

    @Test
    public void withoutPermissionTheScreenCloses() {
        // No permission is granted here, so setup ends with the toast and the screen finishing.
        TrackerPositionActivityTemp activity = Robolectric.buildActivity(TrackerPositionActivityTemp.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("Please allow location permission to continue!", ShadowToast.getTextOfLatestToast());
    }
}
