/*
 * Shows the recorded paths of up to nine pets on a Google map. A caller first hands over the nine
 * location lists through the static SetLists. onCreate then requests the map asynchronously, and
 * onMapReady sets it up and calls DrawHistory. DrawHistory turns each non-empty list into start
 * and end markers plus a colored polyline, and collects every point into bounds. Once the map has
 * finished loading, the camera animates to fit those bounds. The lists live in static fields, so
 * every instance shares them and each instance draws whatever the last SetLists call stored.
 */
package belvabex.he.remote868MHz;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import belvabex.he.remote868MHz.Model.PetLocation;
import belvabex.he.remote868MHz.Persistance.AppPreferencesManager;
import belvabex.he.remote868MHz.utils.AppUtils;

public class MapHistoryActivity extends AppCompatActivity implements OnMapReadyCallback {

    private static final String TAG = MapHistoryActivity.class.getName();

    /**
     * Assigned in onMapReady and null before that; DrawHistory and the load callback both
     * dereference it, so they may only run after that assignment.
     */
    GoogleMap m_GoogleMap;

    /**
     * Pet numbers 1 to 9 map one to one onto list_petN, m_LinePetN, Key_PetNColor and the
     * petNumber passed for markers, so changing the pet count means touching each of these groups.
     */
    static List<PetLocation> list_pet1, list_pet2, list_pet3, list_pet4, list_pet5;
    static List<PetLocation> list_pet6, list_pet7, list_pet8, list_pet9;

    Context activitycontext;
    /**
     * Each holds the polyline drawn for that pet's path; a pet whose list is null or empty leaves
     * its field null.
     */
    Polyline m_LinePet1, m_LinePet2, m_LinePet3, m_LinePet4, m_LinePet5;
    Polyline m_LinePet6, m_LinePet7, m_LinePet8, m_LinePet9;
    /**
     * Built in DrawHistory and read in onMapLoaded, which runs after DrawHistory has set it. Stays
     * null when no list holds a point, and then the camera is not moved.
     */
    LatLngBounds bounds;

    /**
     * Must be called before this activity reaches onMapReady, because DrawHistory reads the static
     * fields at that point. Any argument may be null or empty, and that pet is then skipped. The
     * lists are stored by reference, not copied.
     */
    public static void SetLists(List<PetLocation> pet1, List<PetLocation> pet2, List<PetLocation> pet3, List<PetLocation> pet4, List<PetLocation> pet5,
                                List<PetLocation> pet6, List<PetLocation> pet7, List<PetLocation> pet8, List<PetLocation> pet9) {
        list_pet1 = pet1;
        list_pet2 = pet2;
        list_pet3 = pet3;
        list_pet4 = pet4;
        list_pet5 = pet5;
        list_pet6 = pet6;
        list_pet7 = pet7;
        list_pet8 = pet8;
        list_pet9 = pet9;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_history_screen);
        activitycontext = getBaseContext();
        // findFragmentById returns null when the inflated layout has no fragment with that id. In
        // that case only the toast appears: getMapAsync is never called, so nothing is drawn and
        // the camera never moves.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment == null) {
            Toast.makeText(this, "Map Initialization Error!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The map library calls onMapReady on the main thread once the map is ready, so drawing
        // runs there.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        m_GoogleMap = googleMap;
        m_GoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Turning on the my-location layer needs location permission to be granted already; the
        // map throws SecurityException otherwise.
        m_GoogleMap.setMyLocationEnabled(true);
        m_GoogleMap.getUiSettings().setCompassEnabled(true);
        m_GoogleMap.getUiSettings().setZoomControlsEnabled(true);
        // The stored preference value goes to setMapType unchanged.
        m_GoogleMap.setMapType(AppPreferencesManager.GetHistoryMapPreference());
        // DrawHistory fills bounds synchronously before the load callback is registered, so the
        // field is already set, or left null, by the time onMapLoaded reads it.
        DrawHistory();

        // The camera is moved here and not straight after drawing because newLatLngBounds with
        // only a padding needs the map view to have been laid out. The map loaded callback fires
        // only after that has happened.
        m_GoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                                               @Override

                                               public void onMapLoaded() {

                                                   if (bounds == null)
                                                       return;
                                                   // 70 is the padding, in pixels, kept between the
                                                   // bounds and the edges of the map view.
                                                   CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 70);
                                                   // The animation lasts 2000 ms, and null means no
                                                   // callback runs when it finishes or is cancelled.
                                                   m_GoogleMap.animateCamera(cu, 2000, null);
                                               }
                                           }

        );
    }

    /**
     * Draws each pet's path and gathers every point into bounds. With no point across all nine
     * lists bounds is not built, since LatLngBounds.Builder.build() throws IllegalStateException
     * when nothing was included.
     */
    private void DrawHistory() {
        // list gathers every pet's points only to size the camera. points_N keeps pet N's path in
        // recorded order, and the polyline joins the points in that order.
        List<LatLng> list = new ArrayList<>();
        List<LatLng> points_1 = new ArrayList<LatLng>();
        List<LatLng> points_2 = new ArrayList<LatLng>();
        List<LatLng> points_3 = new ArrayList<LatLng>();
        List<LatLng> points_4 = new ArrayList<LatLng>();
        List<LatLng> points_5 = new ArrayList<LatLng>();
        List<LatLng> points_6 = new ArrayList<LatLng>();
        List<LatLng> points_7 = new ArrayList<LatLng>();
        List<LatLng> points_8 = new ArrayList<LatLng>();
        List<LatLng> points_9 = new ArrayList<LatLng>();

        // Each pet gets markers at its first and last position, joined by a polyline in the pet's color.
        if (list_pet1 != null && list_pet1.size() > 0) {
            for (int index = 0; index < list_pet1.size(); index++) {
                // For a list of 5 locations this holds at indexes 0 and 4, which gives two
                // markers. For a single location both tests match index 0, and because they share
                // one if, only one marker is added.
                if (index == 0 || index == list_pet1.size() - 1) {
                    m_GoogleMap.addMarker(GetMarkerOptionsForLocationOnMap(1, list_pet1.get(index).m_Lat, list_pet1.get(index).m_Long, list_pet1.get(index).m_TimeStampMS));
                }
                // Every location goes into the path, the marked ends included, so the line starts
                // and ends under the markers.
                points_1.add(new LatLng(list_pet1.get(index).m_Lat, list_pet1.get(index).m_Long));
            }
            // Color.parseColor throws IllegalArgumentException if the stored color string is not a
            // recognised color. geodesic(true) draws each segment along the shortest route over
            // the earth's surface rather than as a straight line on the flat map.
            m_LinePet1 = m_GoogleMap.addPolyline(new PolylineOptions().width(7).geodesic(true).addAll(points_1).color(Color.parseColor(AppPreferencesManager.GetPetColor(this, AppPreferencesManager.Key_Pet1Color))));
        }

        // Pets 2 to 9 repeat pet 1's steps, each with its own list, pet number, polyline field and
        // color key.
        if (list_pet2 != null && list_pet2.size() > 0) {
            for (int index = 0; index < list_pet2.size(); index++) {
                if (index == 0 || index == list_pet2.size() - 1) {
                    m_GoogleMap.addMarker(GetMarkerOptionsForLocationOnMap(2, list_pet2.get(index).m_Lat, list_pet2.get(index).m_Long, list_pet2.get(index).m_TimeStampMS));
                }
                points_2.add(new LatLng(list_pet2.get(index).m_Lat, list_pet2.get(index).m_Long));
            }
            m_LinePet2 = m_GoogleMap.addPolyline(new PolylineOptions().width(7).geodesic(true).addAll(points_2).color(Color.parseColor(AppPreferencesManager.GetPetColor(this, AppPreferencesManager.Key_Pet2Color))));
        }

        if (list_pet3 != null && list_pet3.size() > 0) {
            for (int index = 0; index < list_pet3.size(); index++) {
                if (index == 0 || index == list_pet3.size() - 1) {
                    m_GoogleMap.addMarker(GetMarkerOptionsForLocationOnMap(3, list_pet3.get(index).m_Lat, list_pet3.get(index).m_Long, list_pet3.get(index).m_TimeStampMS));
                }
                points_3.add(new LatLng(list_pet3.get(index).m_Lat, list_pet3.get(index).m_Long));
            }
            m_LinePet3 = m_GoogleMap.addPolyline(new PolylineOptions().width(7).geodesic(true).addAll(points_3).color(Color.parseColor(AppPreferencesManager.GetPetColor(this, AppPreferencesManager.Key_Pet3Color))));
        }

        if (list_pet4 != null && list_pet4.size() > 0) {
            for (int index = 0; index < list_pet4.size(); index++) {
                if (index == 0 || index == list_pet4.size() - 1) {
                    m_GoogleMap.addMarker(GetMarkerOptionsForLocationOnMap(4, list_pet4.get(index).m_Lat, list_pet4.get(index).m_Long, list_pet4.get(index).m_TimeStampMS));
                }
                points_4.add(new LatLng(list_pet4.get(index).m_Lat, list_pet4.get(index).m_Long));
            }
            m_LinePet4 = m_GoogleMap.addPolyline(new PolylineOptions().width(7).geodesic(true).addAll(points_4).color(Color.parseColor(AppPreferencesManager.GetPetColor(this, AppPreferencesManager.Key_Pet4Color))));
        }

        if (list_pet5 != null && list_pet5.size() > 0) {
            for (int index = 0; index < list_pet5.size(); index++) {
                if (index == 0 || index == list_pet5.size() - 1) {
                    m_GoogleMap.addMarker(GetMarkerOptionsForLocationOnMap(5, list_pet5.get(index).m_Lat, list_pet5.get(index).m_Long, list_pet5.get(index).m_TimeStampMS));
                }
                points_5.add(new LatLng(list_pet5.get(index).m_Lat, list_pet5.get(index).m_Long));
            }
            m_LinePet5 = m_GoogleMap.addPolyline(new PolylineOptions().width(7).geodesic(true).addAll(points_5).color(Color.parseColor(AppPreferencesManager.GetPetColor(this, AppPreferencesManager.Key_Pet5Color))));
        }

        if (list_pet6 != null && list_pet6.size() > 0) {
            for (int index = 0; index < list_pet6.size(); index++) {
                if (index == 0 || index == list_pet6.size() - 1) {
                    m_GoogleMap.addMarker(GetMarkerOptionsForLocationOnMap(6, list_pet6.get(index).m_Lat, list_pet6.get(index).m_Long, list_pet6.get(index).m_TimeStampMS));
                }
                points_6.add(new LatLng(list_pet6.get(index).m_Lat, list_pet6.get(index).m_Long));
            }
            m_LinePet6 = m_GoogleMap.addPolyline(new PolylineOptions().width(7).geodesic(true).addAll(points_6).color(Color.parseColor(AppPreferencesManager.GetPetColor(this, AppPreferencesManager.Key_Pet6Color))));
        }

        if (list_pet7 != null && list_pet7.size() > 0) {
            for (int index = 0; index < list_pet7.size(); index++) {
                if (index == 0 || index == list_pet7.size() - 1) {
                    m_GoogleMap.addMarker(GetMarkerOptionsForLocationOnMap(7, list_pet7.get(index).m_Lat, list_pet7.get(index).m_Long, list_pet7.get(index).m_TimeStampMS));
                }
                points_7.add(new LatLng(list_pet7.get(index).m_Lat, list_pet7.get(index).m_Long));
            }
            m_LinePet7 = m_GoogleMap.addPolyline(new PolylineOptions().width(7).geodesic(true).addAll(points_7).color(Color.parseColor(AppPreferencesManager.GetPetColor(this, AppPreferencesManager.Key_Pet7Color))));
        }

        if (list_pet8 != null && list_pet8.size() > 0) {
            for (int index = 0; index < list_pet8.size(); index++) {
                if (index == 0 || index == list_pet8.size() - 1) {
                    m_GoogleMap.addMarker(GetMarkerOptionsForLocationOnMap(8, list_pet8.get(index).m_Lat, list_pet8.get(index).m_Long, list_pet8.get(index).m_TimeStampMS));
                }
                points_8.add(new LatLng(list_pet8.get(index).m_Lat, list_pet8.get(index).m_Long));
            }
            m_LinePet8 = m_GoogleMap.addPolyline(new PolylineOptions().width(7).geodesic(true).addAll(points_8).color(Color.parseColor(AppPreferencesManager.GetPetColor(this, AppPreferencesManager.Key_Pet8Color))));
        }

        if (list_pet9 != null && list_pet9.size() > 0) {
            for (int index = 0; index < list_pet9.size(); index++) {
                if (index == 0 || index == list_pet9.size() - 1) {
                    m_GoogleMap.addMarker(GetMarkerOptionsForLocationOnMap(9, list_pet9.get(index).m_Lat, list_pet9.get(index).m_Long, list_pet9.get(index).m_TimeStampMS));
                }
                points_9.add(new LatLng(list_pet9.get(index).m_Lat, list_pet9.get(index).m_Long));
            }
            m_LinePet9 = m_GoogleMap.addPolyline(new PolylineOptions().width(7).geodesic(true).addAll(points_9).color(Color.parseColor(AppPreferencesManager.GetPetColor(this, AppPreferencesManager.Key_Pet9Color))));
        }

        // The order of concatenation does not matter, since the bounds only widen to take in each
        // point.
        list.addAll(points_1);
        list.addAll(points_2);
        list.addAll(points_3);
        list.addAll(points_4);
        list.addAll(points_5);
        list.addAll(points_6);
        list.addAll(points_7);
        list.addAll(points_8);
        list.addAll(points_9);
        if (list.isEmpty())
            return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int index = 0; index < list.size(); index++) {
            builder.include(list.get(index));
        }
        bounds = builder.build();
    }

    /**
     * petNumber is 1-based, 1 to 9 as DrawHistory passes it. GetPetName receives petNumber - 1,
     * while getBitmapDescriptorForMarker gets it unchanged.
     */
    public MarkerOptions GetMarkerOptionsForLocationOnMap(int petNumber, double lat, double lng, long millis) {
        MarkerOptions markerOptions = new MarkerOptions();
        // millis is the location's epoch timestamp in milliseconds, and Date.toString renders it
        // in the device's default time zone.
        Date date = new Date(millis);
        markerOptions.draggable(false);
        markerOptions.title(AppPreferencesManager.GetPetName(petNumber - 1) + ", Date: " + date.toString());
        // Each coordinate is rounded to four decimals using the default locale. For example,
        // 48.137154 becomes 48.1372, and the separator may be a comma in some locales.
        markerOptions.snippet(String.format("%.4f", lat) + "," + String.format("%.4f", lng));
        markerOptions.position(new LatLng(lat, lng));
        markerOptions.icon(AppUtils.getBitmapDescriptorForMarker(this, petNumber));
        return markerOptions;
    }
}
