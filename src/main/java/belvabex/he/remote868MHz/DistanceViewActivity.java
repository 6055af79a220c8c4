/*
 * Shows a table of saved map locations with each one's distance in kilometres to up to nine pets
 * and to the user. The data comes from static fields that SetParameters fills, so a caller has to
 * call it before this screen starts. onCreate inflates the layout, and AddDetailsRow then builds
 * one TableRow per location: name, rounded coordinates, nine pet distance cells and a user
 * distance cell. The options menu can delete every stored location through LocationOnMapDBAdapter
 * and then leave the screen. Failures are logged rather than thrown.
 */
package belvabex.he.remote868MHz;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import belvabex.he.remote868MHz.Model.LocationOnMap;
import belvabex.he.remote868MHz.Persistance.LocationOnMapDBAdapter;

public class DistanceViewActivity extends AppCompatActivity {
    private static final String TAG = DistanceViewActivity.class.getName ();

    /**
     * Shared by all instances of this activity. The values stay until SetParameters replaces them,
     * and they are read only while rows are built.
     */
    static List <LocationOnMap> m_ListOfLocations;
    static LatLng m_pet1;
    static LatLng m_pet2;
    static LatLng m_pet3;
    static LatLng m_pet4;
    static LatLng m_pet5;
    static LatLng m_pet6;
    static LatLng m_pet7;
    static LatLng m_pet8;
    static LatLng m_pet9;
    static LatLng m_user;

    /**
     * The list is kept by reference, not copied. Any pet may be null, and its column then shows
     * "-". If this was never called, m_ListOfLocations is null, AddDetailsRow throws, and onCreate
     * logs the error, leaving the table without rows.
     */
    public static void SetParameters(List <LocationOnMap> listOfLocations,
                                     LatLng pet1, LatLng pet2, LatLng pet3, LatLng pet4, LatLng pet5,
                                     LatLng pet6, LatLng pet7, LatLng pet8, LatLng pet9, LatLng user)
    {
        m_ListOfLocations = listOfLocations;
        m_pet1 = pet1;
        m_pet2 = pet2;
        m_pet3 = pet3;
        m_pet4 = pet4;
        m_pet5 = pet5;
        m_pet6 = pet6;
        m_pet7 = pet7;
        m_pet8 = pet8;
        m_pet9 = pet9;
        m_user = user;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        // super.onCreate is inside the try as well, so any failure while the screen is built is
        // only logged.
        try {
            super.onCreate (savedInstanceState);

            setContentView (R.layout.distance_screen);

            AddDetailsRow ();
        } catch (Exception ex) {
            Log.e (TAG, ex.toString ());
        }
    }

    private void AddDetailsRow ()
    {
        TableLayout stk = (TableLayout) findViewById (R.id.tableLayoutLocDistances);

        // Rows follow the list order. An empty list adds no rows.
        for (int ii = 0; ii < m_ListOfLocations.size (); ii ++) {
            TableRow tbrow = addRowIntoLayout (m_ListOfLocations.get (ii));
            stk.addView (tbrow, new TableLayout.LayoutParams (
                    TableLayout.LayoutParams.MATCH_PARENT,          // Width of TableRow
                    TableLayout.LayoutParams.WRAP_CONTENT));         // Height of TableRow
        }
    }

    private void setTextViewProperties (TextView view)
    {
        // Every cell gets weight 1, so the row's spare width is split between the cells by weight.
        view.setLayoutParams (new TableRow.LayoutParams (TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f));
        view.setGravity (Gravity.CENTER);
        view.setPadding (10, 4, 10, 4);
        view.setBackgroundResource (R.drawable.cell_childstyle);
    }

    /**
     * Writes the distance in kilometres with two decimals, or "-" when the pet is null or the
     * calculation throws. For example, 1534.7 m gives 1534.7 / 1000 = 1.5347, shown as "1.53km".
     * String.format uses the default locale, so the decimal separator can be a comma.
     */
    void SetDistanceText (LocationOnMap loc, LatLng pet, TextView txtField)
    {
        // Location.distanceBetween puts the metres in index 0 and, when the array is long enough,
        // the initial and final bearings in indexes 1 and 2.
        float[] dist = new float[10];

        if (pet == null) {
            txtField.setText ("-");
            return;
        }

        try {
            Location.distanceBetween (loc.m_Lat, loc.m_Long,
                    pet.latitude, pet.longitude, dist);                 // fills dist with distance in meters
        } catch (Exception ex) {
            txtField.setText ("-");
            Log.e (TAG, "Error calculating distance: " + ex.toString ());
            return;
        }

        if (dist.length < 1)
            txtField.setText ("-");
        else {
            // convert meters to kilometers and fill text.
            txtField.setText (String.format ("%.2f", dist [0]/1000.0f) + "km");
        }
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        // Returning true makes the inflated menu visible.
        getMenuInflater ().inflate (R.menu.menu_distance_locations, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        // After the delete, onBackPressed closes this screen, so the table, which still shows the
        // deleted rows, is not rebuilt.
        if (item.getItemId() == R.id.menu_remove_all_locs) {
            try {
                new LocationOnMapDBAdapter(getBaseContext ())
                        .DeleteAll ();

                Toast msg = Toast
                        .makeText(DistanceViewActivity.this, "All locatiosn deleted!", Toast.LENGTH_LONG);
                msg.setGravity(Gravity.CENTER, 0, 0);
                msg.show ();

                onBackPressed ();
            } catch (Exception ex) {
                Log.e (TAG, ex.toString ());
            }

            // The item counts as handled even when the delete threw.
            return true;
        }

        return super.onOptionsItemSelected (item);
    }

    private TableRow addRowIntoLayout(LocationOnMap loc) {
        TableRow row= new TableRow(this);

        row.setWeightSum (6);

        // title column
        TextView locName = new TextView(this);
        locName.setText(loc.m_Name);

        setTextViewProperties (locName);

        row.addView(locName);

        // Lat / Long column
        TextView locLatLong = new TextView(this);
        // Coordinates are rounded for display only, for example 48.2082, 16.3738 gives "48.21,
        // 16.37".
        locLatLong.setText(String.format ("%.2f", loc.m_Lat) + ", " + String.format ("%.2f", loc.m_Long));

        setTextViewProperties (locLatLong);

        row.addView(locLatLong);
        // The pet columns run from 1 to 9 in the same order as the SetParameters arguments.
        row.addView (getTextViewForPetData (loc, m_pet1));
        row.addView (getTextViewForPetData (loc, m_pet2));
        row.addView (getTextViewForPetData (loc, m_pet3));
        row.addView (getTextViewForPetData (loc, m_pet4));
        row.addView (getTextViewForPetData (loc, m_pet5));
        row.addView (getTextViewForPetData (loc, m_pet6));
        row.addView (getTextViewForPetData (loc, m_pet7));
        row.addView (getTextViewForPetData (loc, m_pet8));
        row.addView (getTextViewForPetData (loc, m_pet9));

        TextView userDistance = new TextView(this);
        userDistance.setGravity (Gravity.CENTER);
        setTextViewProperties (userDistance);

        row.addView(userDistance);

        // A user position of exactly (0, 0) is treated as unknown. m_user itself must not be null
        // here.
        if ((m_user.latitude == 0) && (m_user.longitude == 0))
            userDistance.setText ("-");
        else
            SetDistanceText (loc, m_user, userDistance);

        return row;
    }

    /**
     * Builds one centred distance cell for a single pet.
     */
    private TextView getTextViewForPetData (LocationOnMap loc, LatLng pet)
    {
        TextView view = new TextView (this);

        SetDistanceText (loc, pet, view);

        view.setGravity (Gravity.CENTER);

        setTextViewProperties (view);

        return  view;
    }
}
