/*
 * Screen that aims one arrow image at each of three fixed coordinates, relative to the direction
 * the phone faces. Compass readings arrive on a listener callback and are moved to the UI thread,
 * while location fixes arrive through LocationListener. Both paths end in
 * updateCompassInfoForPets, which needs the user's position in latLngUser and the last azimuth in
 * mCurrentAzimuth. No arrow is turned until a first fix has been stored.
 */
package belvabex.he.remote868MHz;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import belvabex.he.remote868MHz.utils.AppUtils;
import belvabex.he.remote868MHz.utils.compass.Compass;
import belvabex.he.remote868MHz.utils.compass.SOTWFormatter;

public class TrackerPositionActivityTemp extends AppCompatActivity implements LocationListener {

    private static final String TAG = TrackerPositionActivityTemp.class.getName();

    /**
     * These are fixed targets; updateCompassInfoForPets binds them to ivPet1, ivPet2 and ivPet3 in
     * that order.
     */
    private final LatLng latLngRight = new LatLng(23.050653, 72.537558);
    private final LatLng latLngLeft = new LatLng(23.051679, 72.513053);
    private final LatLng latLngTop = new LatLng(23.054048, 72.518256);
    private ImageView ivDial;
    private ImageView ivHands;

    private Compass mCompass;

    /**
     * Holds the latest azimuth so that a new location fix can re-aim the arrows without waiting
     * for the next compass reading; it is 0 before the first reading.
     */
    private float mCurrentAzimuth;
    private TextView tvSOTWLabel;
    private SOTWFormatter mSOTWFormatter;
    private TextView tvUserLocation;
    /**
     * Stays null until the first fix, and no arrow is turned while it is null.
     */
    private LatLng latLngUser;

    private ImageView ivPet1;
    private ImageView ivPet2;
    private ImageView ivPet3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_position_temp);
        ivDial = findViewById(R.id.ivDial);
        ivHands = findViewById(R.id.ivHands);
        tvSOTWLabel = findViewById(R.id.tvSOTWLabel);
        tvUserLocation = findViewById(R.id.tvUserLocation);
        ivPet1 = findViewById(R.id.ivPet1);
        ivPet2 = findViewById(R.id.ivPet2);
        ivPet3 = findViewById(R.id.ivPet3);
        mSOTWFormatter = new SOTWFormatter(this);
        initializeCompass();
        // Runs after the views are found because a last known location is applied immediately, and
        // that writes to tvUserLocation and the arrows.
        startLocationUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCompass != null) {
            mCompass.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCompass != null) {
            mCompass.stop();
        }
    }

    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    private void startLocationUpdates() {
        // Without location permission or an enabled location service the screen is closed
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) || !AppUtils.isLocationServiceEnabled(this)) {
                Toast.makeText(this, "Please allow location permission to continue!", Toast.LENGTH_SHORT).show();
                finish();
                return;
        }

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Passing false lets getBestProvider pick a provider even if it is currently disabled.
        String locationProvider = locationManager.getBestProvider(new Criteria(), false);
        Location lastKnownLocation = locationManager.getLastKnownLocation(locationProvider);
        if (lastKnownLocation != null)
        {
            // Applying the cached fix at once aims the arrows before the first live update
            // arrives.
            onLocationChanged(lastKnownLocation);
        }
        // Asks for updates about every 1000 ms with no minimum distance, delivered to
        // onLocationChanged.
        locationManager.requestLocationUpdates(locationProvider, 1000, 0, this);
    }


    private void initializeCompass() {
        mCompass = new Compass(this);
        Compass.CompassListener cl = new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(final float azimuth) {
                // UI updates only in UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adjustSOTWLabel(azimuth);
                        // The hand image is hidden on every reading; only the dial turns, rotated
                        // opposite to the azimuth.
                        ivHands.setVisibility(View.GONE);
                        ivDial.setRotation(-azimuth);
                        updateCompassInfoForPets(azimuth);
                    }
                });
            }
        };
        mCompass.setListener(cl);
    }

    /**
     * Once the user's position is known, turns each arrow to its point's bearing less the heading.
     */
    private void updateCompassInfoForPets(double deviceAzimuth)
    {
        // Stored before the null check so that the reading is kept even before any location fix
        // exists.
        mCurrentAzimuth = (float) deviceAzimuth;
        if (latLngUser == null)
            return;
        turnArrow(ivPet1, latLngRight, deviceAzimuth);
        turnArrow(ivPet2, latLngLeft, deviceAzimuth);
        turnArrow(ivPet3, latLngTop, deviceAzimuth);
    }

    private void updateCompassInfoForPets()
    {
        updateCompassInfoForPets(mCurrentAzimuth);
    }

    private void turnArrow(ImageView ivPet, LatLng latLngPet, double deviceAzimuth)
    {
        // computeHeading gives the bearing from the user to the point in degrees clockwise from
        // north; subtracting the device azimuth makes it relative to the screen. Example: a
        // bearing of 90 with the phone at 30 turns the arrow 60 degrees clockwise.
        ivPet.setRotation((float) (-deviceAzimuth + SphericalUtil.computeHeading(latLngUser, latLngPet)));
        ivPet.setVisibility(View.VISIBLE);
    }

    private void adjustSOTWLabel(float azimuth) {
        tvSOTWLabel.setText(mSOTWFormatter.format(azimuth));
    }

    /**
     * Animates the hand from the previous azimuth to the new one over 500 ms around its centre and
     * keeps the end rotation. It overwrites mCurrentAzimuth, which updateCompassInfoForPets also
     * reads.
     */
    private void adjustArrow(float azimuth) {
        Animation an = new RotateAnimation(-mCurrentAzimuth, -azimuth, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mCurrentAzimuth = azimuth;
        an.setDuration(500);
        an.setRepeatCount(0);
        an.setFillAfter(true);
        ivHands.startAnimation(an);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Ignores fixes once the activity is closing, so no view is updated after finish.
        if (isFinishing() || isDestroyed())
            return;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        latLngUser = new LatLng(latitude, longitude);
        Log.i(TAG, "onLocationChanged :: " + latitude + "," + longitude);
        String userDetailString = AppUtils.getLatitudeLongitudeFormatted(latitude, longitude);
        tvUserLocation.setText(userDetailString);
        updateCompassInfoForPets();
    }

    /**
     * The remaining LocationListener callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
