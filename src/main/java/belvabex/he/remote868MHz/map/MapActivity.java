package belvabex.he.remote868MHz.map;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;

import belvabex.he.remote868MHz.DistanceViewActivity;
import belvabex.he.remote868MHz.LocationAddingActivity;
import belvabex.he.remote868MHz.R;
import belvabex.he.remote868MHz.RemoteShowActivity;
import belvabex.he.remote868MHz.SetupTimePeriodActivity;
import belvabex.he.remote868MHz.TestModParaActivity;
import belvabex.he.remote868MHz.TrackerPositionActivity;
import belvabex.he.remote868MHz.Model.PetLocation;
import belvabex.he.remote868MHz.Model.PetLocationHistory;
import belvabex.he.remote868MHz.Persistance.AppPreferencesManager;
import belvabex.he.remote868MHz.Persistance.LocationOnMapDBAdapter;
import belvabex.he.remote868MHz.Persistance.PetLogDBAdapter;
import belvabex.he.remote868MHz.utils.AppUtils;

/**
 * Live map: each pet's last received position as a marker, and the user's own position. Location
 * messages from the module are stored in the pet history and the petlog table while this screen
 * is in front.
 */
public class MapActivity extends AppCompatActivity implements OnMapReadyCallback, LocationListener {

    private static final String TAG = MapActivity.class.getName();

    GoogleMap m_GoogleMap;
    private LatLng latLngUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_screen);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment == null) {
            Toast.makeText(this, "Map Initialization Error!", Toast.LENGTH_SHORT).show();
        } else {
            mapFragment.getMapAsync(this);
        }
        startLocationUpdates();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        m_GoogleMap = googleMap;
        m_GoogleMap.getUiSettings().setCompassEnabled(true);
        m_GoogleMap.getUiSettings().setZoomControlsEnabled(true);
        m_GoogleMap.setMapType(AppPreferencesManager.GetMapPreference());
        ShowPetMarkers();
    }

    private void startLocationUpdates() {
        // Without location permission the map shows the pets only
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            String provider = lm.getBestProvider(new Criteria(), false);
            Location location = lm.getLastKnownLocation(provider);
            if (location != null)
                onLocationChanged(location);
            lm.requestLocationUpdates(provider, 20000, 0, this);
        } catch (Exception ex) {
            Log.e(TAG, "Error starting location updates: " + ex.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProcessBLEMessage(byte []data) {
        PetLocation petLocation = TrackerPositionActivity.ParseLocationMessage(data);
        if (petLocation == null || !PetLocation.GetLocationValidDecision(petLocation.m_FixQuality))
            return;
        try {
            PetLocationHistory.AddNewLocation(petLocation.m_Petnumber, petLocation);
            new PetLogDBAdapter(this).CreateLogEntryInBatch(Collections.singletonList(petLocation));
            ShowPetMarkers();
        } catch (Exception ex) {
            Log.e(TAG, "Error storing pet location: " + ex.toString());
        }
    }

    /**
     * The last stored position of pet petNumber (1 to 9), or null before its first fix.
     */
    private LatLng GetLastPetLatLng(int petNumber) {
        PetLocation[] locations = PetLocationHistory.GetStoredLocation(petNumber);
        if (locations.length == 0)
            return null;
        PetLocation last = locations[locations.length - 1];
        return new LatLng(last.m_Lat, last.m_Long);
    }

    private void ShowPetMarkers() {
        if (m_GoogleMap == null)
            return;
        m_GoogleMap.clear();
        for (int petNumber = PetLocation.MIN_PET_ID; petNumber <= PetLocation.MAX_PET_ID; petNumber++) {
            LatLng position = GetLastPetLatLng(petNumber);
            if (position != null)
                m_GoogleMap.addMarker(new MarkerOptions().position(position)
                        .title(AppPreferencesManager.GetPetName(petNumber - 1))
                        .icon(AppUtils.getBitmapDescriptorForMarker(this, petNumber)));
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        latLngUser = new LatLng(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onProviderDisabled(String provider) { }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        LatLng user = latLngUser != null ? latLngUser : new LatLng(0, 0);
        if (id == R.id.menuRemote) {
            startActivity(new Intent(this, RemoteShowActivity.class));
        } else if (id == R.id.menuTimePeriod) {
            startActivity(new Intent(this, SetupTimePeriodActivity.class));
        } else if (id == R.id.menuModuleParams) {
            startActivity(new Intent(this, TestModParaActivity.class));
        } else if (id == R.id.menuCompass) {
            startActivity(new Intent(this, TrackerPositionActivity.class));
        } else if (id == R.id.menuAddLocation) {
            LocationAddingActivity.setLat(user.latitude);
            LocationAddingActivity.setLong(user.longitude);
            startActivity(new Intent(this, LocationAddingActivity.class));
        } else if (id == R.id.menuDistances) {
            DistanceViewActivity.SetParameters(new LocationOnMapDBAdapter(this).GetAllLocationOnMap(),
                    GetLastPetLatLng(1), GetLastPetLatLng(2), GetLastPetLatLng(3),
                    GetLastPetLatLng(4), GetLastPetLatLng(5), GetLastPetLatLng(6),
                    GetLastPetLatLng(7), GetLastPetLatLng(8), GetLastPetLatLng(9), user);
            startActivity(new Intent(this, DistanceViewActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
