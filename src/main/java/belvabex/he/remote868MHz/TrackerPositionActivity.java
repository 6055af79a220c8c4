/*
 * Shows a compass screen that points from the phone toward up to three chosen pets and shows how
 * far away each one is. The user ticks pets in a list, and the done handler accepts 1 to 3 of them
 * and fills one on-screen slot per pet in selection order. It then starts the compass and location
 * updates, loads each slot's last stored position, and subscribes to EventBus byte messages.
 * Compass readings and phone fixes both redraw the arrows from the shared slot positions. Incoming
 * location frames are decoded, added to the stored history, and the slots are refreshed from it.
 */
package belvabex.he.remote868MHz;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import belvabex.he.remote868MHz.Model.ParsingState;
import belvabex.he.remote868MHz.Model.PetItem;
import belvabex.he.remote868MHz.Model.PetLocation;
import belvabex.he.remote868MHz.Model.PetLocationHistory;
import belvabex.he.remote868MHz.Model.TXPacketGenerator;
import belvabex.he.remote868MHz.Model.enMessageIDs_BLEToPhone;
import belvabex.he.remote868MHz.Persistance.AppPreferencesManager;
import belvabex.he.remote868MHz.utils.compass.Compass;
import belvabex.he.remote868MHz.utils.compass.SOTWFormatter;

public class TrackerPositionActivity extends AppCompatActivity implements LocationListener {

    private static final String TAG = TrackerPositionActivity.class.getName();
    private RecyclerView rvPets;
    private Button btnDone;
    private LinearLayout llPetSelect;
    private PetSelectAdapter mAdapterPetSelect;
    /**
     * Static, so the selection outlives this activity instance within the process. onCreate skips
     * the picker when it is non-empty, and onDoneButtonClick replaces it only after the size check
     * passes.
     */
    public static ArrayList<PetItem> mListSelectedPets = new ArrayList<>();
    /**
     * Last compass reading in degrees, starting at 0. onLocationChanged reuses it so a new phone
     * fix can redraw the arrows without waiting for the next compass callback.
     */
    private float mCurrentAzimuth;
    private RelativeLayout rlCompassRoot;
    private ImageView ivDial;
    private ImageView ivHands;
    private TextView tvSOTWLabel;
    private ImageView ivPet1;
    private ImageView ivPet2;
    private ImageView ivPet3;

    private Compass mCompass;
    private SOTWFormatter mSOTWFormatter;
    private TextView tvPet1Name;
    private TextView tvPet2Name;
    private TextView tvPet3Name;
    private TextView tvPet1Distance;
    private TextView tvPet2Distance;
    private TextView tvPet3Distance;

    private LinearLayout llPetDetails1;
    private LinearLayout llPetDetails2;
    private LinearLayout llPetDetails3;
    private View vDividerPetDetails1;
    private View vDividerPetDetails2;
    private View vDividerPetDetails3;
    /**
     * Slot positions are indexed by position in the current selection, not by pet number. They
     * stay null until the history for that pet has an entry, and a null slot hides its arrow.
     */
    private LatLng latLngPet1;
    private LatLng latLngPet2;
    private LatLng latLngPet3;
    /**
     * Null until the first phone fix. updateCompassInfoForPets does nothing while it is null.
     */
    private LatLng latLngUser;
    ParsingState parsingstateBLE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_position);

        rvPets = (RecyclerView) findViewById(R.id.rvPets);
        btnDone = (Button) findViewById(R.id.btnDone);
        llPetSelect = (LinearLayout) findViewById(R.id.llPetSelect);

        rlCompassRoot = (RelativeLayout) findViewById(R.id.rlCompassRoot);
        ivDial = (ImageView) findViewById(R.id.ivDial);
        ivHands = (ImageView) findViewById(R.id.ivHands);
        tvSOTWLabel = (TextView) findViewById(R.id.tvSOTWLabel);
        ivPet1 = (ImageView) findViewById(R.id.ivPet1);
        ivPet2 = (ImageView) findViewById(R.id.ivPet2);
        ivPet3 = (ImageView) findViewById(R.id.ivPet3);

        tvPet1Name = (TextView) findViewById(R.id.tvPet1Name);
        tvPet2Name = (TextView) findViewById(R.id.tvPet2Name);
        tvPet3Name = (TextView) findViewById(R.id.tvPet3Name);

        tvPet1Distance = (TextView) findViewById(R.id.tvPet1Distance);
        tvPet2Distance = (TextView) findViewById(R.id.tvPet2Distance);
        tvPet3Distance = (TextView) findViewById(R.id.tvPet3Distance);

        llPetDetails1 = (LinearLayout) findViewById(R.id.llPetDetails1);
        llPetDetails2 = (LinearLayout) findViewById(R.id.llPetDetails2);
        llPetDetails3 = (LinearLayout) findViewById(R.id.llPetDetails3);
        vDividerPetDetails1 = findViewById(R.id.vDividerPetDetails1);
        vDividerPetDetails2 = findViewById(R.id.vDividerPetDetails2);
        vDividerPetDetails3 = findViewById(R.id.vDividerPetDetails3);

        initializePetAdapter();

        // A selection left over from an earlier visit goes straight to the compass by replaying
        // the done logic. At this point the compass is not yet created, so startCompass does
        // nothing, and onResume starts it later.
        if (mListSelectedPets.isEmpty()) {
            llPetSelect.setVisibility(View.VISIBLE);
            rlCompassRoot.setVisibility(View.GONE);
        } else {
            onDoneButtonClick(mListSelectedPets);
        }

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked items are collected in adapter order, so slot 1 gets the first checked
                // pet in the list, not the first one tapped.
                ArrayList<PetItem> finalList = new ArrayList<>();
                for (PetItem petItem : mAdapterPetSelect.getPetList()) {
                    if (petItem.isChecked()) {
                        finalList.add(petItem);
                    }
                }
                onDoneButtonClick(finalList);
            }
        });

        // The formatter has to exist before any azimuth callback runs. initializeCompass only
        // attaches the listener, and readings begin when startCompass runs in onResume or in the
        // done handler.
        mSOTWFormatter = new SOTWFormatter(this);
        initializeCompass();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.compass_function);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void onDoneButtonClick(ArrayList<PetItem> finalList) {
        // On 0 or more than 3 pets, only a toast is shown. The views and the stored selection stay
        // as they were.
        if (finalList.size() == 0) {
            Toast.makeText( this,getString(R.string.error_select_at_least_one_pet), Toast.LENGTH_SHORT).show();
            return;
        }

        if (finalList.size() > 3) {
            Toast.makeText( this,getString(R.string.error_select_max_three_pets), Toast.LENGTH_SHORT).show();
            return;
        }

        llPetSelect.setVisibility(View.GONE);
        rlCompassRoot.setVisibility(View.VISIBLE);

        // Stored before initializeBLE, because updatePetLatLongFromHistory reads this list to map
        // slots to pet numbers.
        mListSelectedPets = finalList;
        // Every row is hidden and every distance is reset first, so going from three pets down to
        // one leaves no stale rows visible.
        llPetDetails1.setVisibility(View.GONE);
        llPetDetails2.setVisibility(View.GONE);
        llPetDetails3.setVisibility(View.GONE);
        vDividerPetDetails1.setVisibility(View.GONE);
        vDividerPetDetails2.setVisibility(View.GONE);
        vDividerPetDetails3.setVisibility(View.GONE);
        tvPet1Distance.setText("0m");
        tvPet2Distance.setText("0m");
        tvPet3Distance.setText("0m");

        int intColor;

        // Cases fall through so that every slot up to the selection count is filled
        switch (finalList.size()) {
            case 3:
                llPetDetails3.setVisibility(View.VISIBLE);
                vDividerPetDetails3.setVisibility(View.VISIBLE);
                tvPet3Name.setText(finalList.get(2).getName());
                // The colour is looked up by pet number (1 to 9), not by slot. Color.parseColor
                // throws IllegalArgumentException if the stored string is not a colour.
                intColor = Color.parseColor(AppPreferencesManager.GetPetColorByPetNumber(this,finalList.get(2).getPetNumber()));
                tvPet3Name.setTextColor(intColor);
                ivPet3.setColorFilter(intColor);
            case 2:
                llPetDetails2.setVisibility(View.VISIBLE);
                vDividerPetDetails2.setVisibility(View.VISIBLE);
                tvPet2Name.setText(finalList.get(1).getName());
                intColor = Color.parseColor(AppPreferencesManager.GetPetColorByPetNumber(this,finalList.get(1).getPetNumber()));
                tvPet2Name.setTextColor(intColor);
                ivPet2.setColorFilter(intColor);
            // Size is already known to be 1 to 3, so get(0) exists here. For example, size 2 runs
            // case 2 and then default, filling slots 2 and 1 and leaving slot 3 hidden.
            default:
                llPetDetails1.setVisibility(View.VISIBLE);
                vDividerPetDetails1.setVisibility(View.VISIBLE);
                tvPet1Name.setText(finalList.get(0).getName());
                intColor = Color.parseColor(AppPreferencesManager.GetPetColorByPetNumber(this,finalList.get(0).getPetNumber()));
                tvPet1Name.setTextColor(intColor);
                ivPet1.setColorFilter(intColor);
        }


        // Runs on every successful done. initializeBLE guards the EventBus registration, and the
        // location request is repeated with this same listener.
        startCompass();
        initializeBLE();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The compass runs only while the activity is in the foreground. Location updates are not
        // stopped here and are removed only in onDestroy.
        startCompass();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCompass();
    }

    private void initializePetAdapter() {
        // Fixed entries for pet numbers 1 to 9. Each pairs name index n-1 with the colour key for
        // pet n, so the two numberings differ by one.
        ArrayList<PetItem> finalList = new ArrayList<>();

        finalList.add(new PetItem(1, AppPreferencesManager.GetPetName(0), AppPreferencesManager.GetPetColor(this,AppPreferencesManager.Key_Pet1Color)));
        finalList.add(new PetItem(2, AppPreferencesManager.GetPetName(1), AppPreferencesManager.GetPetColor(this,AppPreferencesManager.Key_Pet2Color)));
        finalList.add(new PetItem(3, AppPreferencesManager.GetPetName(2), AppPreferencesManager.GetPetColor(this,AppPreferencesManager.Key_Pet3Color)));
        finalList.add(new PetItem(4, AppPreferencesManager.GetPetName(3), AppPreferencesManager.GetPetColor(this,AppPreferencesManager.Key_Pet4Color)));
        finalList.add(new PetItem(5, AppPreferencesManager.GetPetName(4), AppPreferencesManager.GetPetColor(this,AppPreferencesManager.Key_Pet5Color)));
        finalList.add(new PetItem(6, AppPreferencesManager.GetPetName(5), AppPreferencesManager.GetPetColor(this,AppPreferencesManager.Key_Pet6Color)));
        finalList.add(new PetItem(7, AppPreferencesManager.GetPetName(6), AppPreferencesManager.GetPetColor(this,AppPreferencesManager.Key_Pet7Color)));
        finalList.add(new PetItem(8, AppPreferencesManager.GetPetName(7), AppPreferencesManager.GetPetColor(this,AppPreferencesManager.Key_Pet8Color)));
        finalList.add(new PetItem(9, AppPreferencesManager.GetPetName(8), AppPreferencesManager.GetPetColor(this,AppPreferencesManager.Key_Pet9Color)));

        mAdapterPetSelect = new PetSelectAdapter(this, finalList);
        rvPets.setLayoutManager(new LinearLayoutManager(this));
        rvPets.setAdapter(mAdapterPetSelect);
    }

    private void initializeCompass() {
        mCompass = new Compass(this);
        // The existing comment implies callbacks may come off the UI thread, so all view work is
        // posted to it. Rotating the dial by the negative azimuth keeps its north on true north:
        // facing east (azimuth 90), the dial is turned -90 degrees.
        Compass.CompassListener cl = new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(final float azimuth) {
                // UI updates only in UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentAzimuth = azimuth;
                        tvSOTWLabel.setText(mSOTWFormatter.format(azimuth));

                        // The hands image is hidden again on every reading, so it never shows once
                        // readings arrive.
                        ivHands.setVisibility(View.GONE);
                        ivDial.setRotation(-azimuth);
                        updateCompassInfoForPets(azimuth);
                    }
                });
            }
        };

        mCompass.setListener(cl);
    }

    private void startCompass() {
        if (mCompass != null) {
            mCompass.start();
        }
    }

    private void stopCompass() {
        if (mCompass != null) {
            mCompass.stop();
        }
    }


    private void initializeBLE() {
        // Order matters here. The last known fix comes first so the user position exists at once,
        // then updates arrive every 20000 ms with no minimum distance, then pet slots load from
        // history, then EventBus registration. Without either location permission it returns
        // early, so no fixes arrive, slots stay empty and no messages are received.
        try{
            parsingstateBLE = new ParsingState();

            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // With enabledOnly false, the chosen provider may be one that is currently disabled.
            String provider = lm.getBestProvider(new Criteria(), false);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Location location;
            // The pet slots are not loaded yet at this call, so any arrows show up on the next
            // compass or location callback.
            if((location = lm.getLastKnownLocation(provider)) != null)
                onLocationChanged(location);

            lm.requestLocationUpdates(provider, 20000, 0, this);

            updatePetLatLongFromHistory(0);
            updatePetLatLongFromHistory(1);
            updatePetLatLongFromHistory(2);

            // The guard keeps a repeated done press from registering twice.
            if(!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error Creating MapActivity: " + ex.toString());
            ex.printStackTrace();
            if (ex.getMessage() != null)
                Toast.makeText(this, "Error: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
            // With false, moveTaskToBack only moves the task when this activity is the root of its
            // task.
            moveTaskToBack(false);
        }
    }


    @Override
    protected void onDestroy() {
        // onBackPressed may already have unregistered, and the isRegistered guard makes this
        // second attempt harmless.
        if(EventBus.getDefault().isRegistered(TrackerPositionActivity.this))
            EventBus.getDefault().unregister(TrackerPositionActivity.this);
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if(EventBus.getDefault().isRegistered(TrackerPositionActivity.this))
            EventBus.getDefault().unregister(TrackerPositionActivity.this);
        super.onBackPressed();
    }

    private void updatePetLatLongFromHistory(int slotIndex) {
        // An index beyond the selection is ignored. A slot whose pet has no stored history keeps
        // whatever value it held before.
        if(slotIndex >= mListSelectedPets.size())
            return;
        // slotIndex is the position in the current selection, not the pet number. The last
        // entry of the stored history is taken as the current position.
        PetLocation[] lastLocation = PetLocationHistory.GetStoredLocation(mListSelectedPets.get(slotIndex).getPetNumber());

        if (lastLocation != null && lastLocation.length != 0) {
            PetLocation petLocation = lastLocation[lastLocation.length - 1];
            LatLng petLatLng = new LatLng(petLocation.m_Lat, petLocation.m_Long);
            if (slotIndex == 0) {
                latLngPet1 = petLatLng;
            } else if (slotIndex == 1) {
                latLngPet2 = petLatLng;
            } else if (slotIndex == 2) {
                latLngPet3 = petLatLng;
            }
        }
    }

    /**
     * MAIN mode delivers on the UI thread, so views can be touched directly. Every byte[] posted
     * on the default bus reaches this method, location frames or not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProcessBLEMessage(byte []data) {
        Log.i(TAG, "onProcessBLEMessage");
        ProcessBLEMessage(data);
    }

    void ProcessBLEMessage(byte []data) {
        PetLocation petLocation = ParseLocationMessage(data);
        // Frames whose fix quality GetLocationValidDecision rejects are dropped and never stored.
        if(petLocation != null && PetLocation.GetLocationValidDecision(petLocation.m_FixQuality)) {
            try {
                // History is keyed by the pet number from the frame, and all three slots are
                // refreshed instead of finding the matching one. Arrows are not redrawn here; they
                // change on the next compass or location callback.
                PetLocationHistory.AddNewLocation(petLocation.m_Petnumber, petLocation);
                updatePetLatLongFromHistory(0);
                updatePetLatLongFromHistory(1);
                updatePetLatLongFromHistory(2);
            } catch(Exception ex) {
                Log.e(TAG, "BLE message parsing error, " + ex.toString());
            }
        }
    }

    /**
     * Decodes a location message from the module; null for any other or malformed message. The
     * live map decodes the same frames with it.
     */
    public static PetLocation ParseLocationMessage(byte []data) {
        // Frame layout as read: byte 0 message id, byte 1 pet id, bytes 3 to 6 latitude and 7 to
        // 10 longitude as big-endian floats, 11 fix quality, 12 satellites, 13 checksum. Byte 2 is
        // not read, and the checksum is compared against TXPacketGenerator.getCheckSum(data, 0,
        // 12).
        try {
            // The hex dump is only used for logging.
            Formatter formatter = new Formatter();
            for (byte b : data)
                formatter.format("0x%02x\t", b);
            String prettify = formatter.toString();

            Log.i(TAG, "Received raw bytes excluding start and end markers, Length: " + data.length + ". Bytes: " + prettify);
            // An empty array throws on data[0], and the catch below turns that into a null return.
            // The length check uses the expected length for the decoded id, so a truncated frame
            // is rejected before any field is read.
            enMessageIDs_BLEToPhone msgID = enMessageIDs_BLEToPhone.fromInteger(data[0]);
            if(enMessageIDs_BLEToPhone.getMsgLen(msgID) != data.length) {

                Log.e(TAG, "BLE message processing error, length of msg invalid, msdID: " + msgID);
                return null;
            }

            byte petID = data[1];

            // petID is a signed byte, so raw values above 127 arrive negative and are not rejected
            // by this comparison.
            if(petID > PetLocation.MAX_PET_ID) {
                Log.e(TAG, "BLE message processing error, Problem with max pet ID, found: " + petID);
                return null;
            }

            switch (msgID) {
                case MsgID_LocationMessage:
                    // wrap with offset 3 and length 4 sets the position to 3, so getFloat reads
                    // exactly bytes 3 to 6.
                    float lat = ByteBuffer.wrap(data, 3, 4).order(ByteOrder.BIG_ENDIAN).getFloat();

                    float lng = ByteBuffer.wrap(data, 7, 4).order(ByteOrder.BIG_ENDIAN).getFloat();

                    byte fixQuality = data[11];
                    byte satellites = data[12];

                    byte checksum = data[13];
                    if(checksum != TXPacketGenerator.getCheckSum(data, 0, 12)) {
                        Log.e(TAG, "BLE message processing error, checksum do not match");
                        return null;
                    }
                    String locationMsgRecievedInfo = "\nLocation Msg Received From PetID: " + petID + ", Lat: " + lat + ", Long: " + lng + ", Fix Quality: " + fixQuality + ", Sats: " + satellites;
                    Log.i(TAG, locationMsgRecievedInfo);
                    Log.i(TAG, "Received Checksum: " + String.format("0x%02X ", checksum));
                    // The timestamp is the phone's receive time, since the frame carries none.
                    return new PetLocation(petID, lat, lng,System.currentTimeMillis(),satellites,fixQuality);

                // Ids other than the location message that still pass the length check are logged
                // and yield null.
                default:
                    String errorResp = "Unknown response type from BLE Node: " + data[0];
                    Log.e(TAG, errorResp);
                    break;
            }

        } catch(Exception ex) {
            String errMsg = "BLE message parsing error, " + ex.toString();
            Log.e(TAG, errMsg);
        }
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The stored azimuth is passed on, so a new fix moves the arrows and distances even when
        // the phone is not turning.
        latLngUser = new LatLng(location.getLatitude(), location.getLongitude());
        updateCompassInfoForPets(mCurrentAzimuth);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onProviderDisabled(String provider) { }

    /**
     * Distance is the great-circle distance in metres, and heading is degrees clockwise from north
     * in the range -180 to 180. The arrow angle is bearing minus azimuth, which makes it relative
     * to where the phone points. For example, a pet at bearing 45 while facing 90 gives -45, an
     * arrow turned 45 degrees to the left.
     */
    private void updateCompassInfoForPets(double currentAzimuth) {
        if (latLngUser == null)
            return;
        if (latLngPet1 != null) {
            double distance1 = SphericalUtil.computeDistanceBetween(latLngUser, latLngPet1);
            tvPet1Distance.setText(getStringValueInMeter(distance1));

            float bearing1 = (float) SphericalUtil.computeHeading(latLngUser, latLngPet1);
            ivPet1.setRotation((float) (-currentAzimuth + bearing1));

            ivPet1.setVisibility(View.VISIBLE);
        } else {
            ivPet1.setVisibility(View.GONE);
        }

        if (latLngPet2 != null) {
            double distance2 = SphericalUtil.computeDistanceBetween(latLngUser, latLngPet2);
            tvPet2Distance.setText(getStringValueInMeter(distance2));

            float bearing2 = (float) SphericalUtil.computeHeading(latLngUser, latLngPet2);
            ivPet2.setRotation((float) (-currentAzimuth + bearing2));

            ivPet2.setVisibility(View.VISIBLE);
        } else {
            ivPet2.setVisibility(View.GONE);
        }

        if (latLngPet3 != null) {
            double distance3 = SphericalUtil.computeDistanceBetween(latLngUser, latLngPet3);
            tvPet3Distance.setText(getStringValueInMeter(distance3));

            float bearing3 = (float) SphericalUtil.computeHeading(latLngUser, latLngPet3);
            ivPet3.setRotation((float) (-currentAzimuth + bearing3));

            ivPet3.setVisibility(View.VISIBLE);
        } else {
            ivPet3.setVisibility(View.GONE);
        }
    }

    private String getStringValueInMeter(double meter) {
        // The pattern gives at most three decimals and no grouping, with the default HALF_EVEN
        // rounding: 12.3456 becomes "12.346m" and 5.0 becomes "5m". The decimal separator follows
        // the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("##.###");
        String distance = decimalFormat.format(meter);
        return distance + "m";
    }
}
