/*
 * Robolectric tests of the tracker screen. The user picks one to three pets in a list and presses
 * Done. Each picked pet then gets a detail slot in pick order, showing its distance from the user
 * and an arrow once its position is known. Setup clears static pet state, places the user at 32,
 * 34 as the last known location and builds the screen; teardown destroys it unless the test
 * already did.
 */
package belvabex.he.remote868MHz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.util.ArrayList;

import belvabex.he.remote868MHz.Model.PetLocationHistory;
import belvabex.he.remote868MHz.Persistance.AppPreferencesManager;
import belvabex.he.remote868MHz.map.MapActivityTest;

@RunWith(RobolectricTestRunner.class)
public class TrackerPositionActivityTest {
    private ActivityController<TrackerPositionActivity> controller;
    private TrackerPositionActivity activity;

    @Before
    public void open() {
        // Both are static and outlive a test, so they are reset before the screen reads them.
        PetLocationHistory.ClearPetLocationMemCache();
        TrackerPositionActivity.mListSelectedPets = new ArrayList<>();
        AppPreferencesManager.LoadPreferences(Robolectric.buildActivity(Activity.class).get());
        MapActivityTest.userAt(32.0, 34.0);
        controller = Robolectric.buildActivity(TrackerPositionActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // pickedPetsShowDistanceAndArrow destroys the controller itself.
        if (!activity.isDestroyed())
            controller.destroy();
    }

    private void pickAndDone(int... petNumbers) {
        RecyclerView rvPets = activity.findViewById(R.id.rvPets);
        for (int petNumber : petNumbers) {
            shadowOf(Looper.getMainLooper()).idle();
            // Without an explicit measure and layout, the list binds no rows and
            // findViewHolderForAdapterPosition returns null; pet numbers are 1-based, adapter
            // positions 0-based.
            rvPets.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rvPets.layout(0, 0, 480, 2000);
            rvPets.findViewHolderForAdapterPosition(petNumber - 1).itemView.performClick();
        }
        activity.findViewById(R.id.btnDone).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedPetsShowDistanceAndArrow() {
        pickAndDone(2, 5);
        // Picks 2 and 5 fill slots 1 and 2; the third slot stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llPetDetails2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llPetDetails3).getVisibility());
        assertEquals("Pet 2", text(R.id.tvPet1Name));
        assertEquals("Pet 5", text(R.id.tvPet2Name));

        // Pet 5 reports 32.01, 34.0 with fix quality 1; the user fix at 32, 34 follows, and idling
        // runs both updates.
        EventBus.getDefault().post(MapActivityTest.locationMessage(5, 32.01f, 34.0f, 1));
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(
                TrackerPositionActivityTempTest.fix(32.0, 34.0));
        shadowOf(Looper.getMainLooper()).idle();

        LatLng user = new LatLng(32.0, 34.0);
        // Built from the same floats the message carried, since 32.01f widened to double differs
        // from 32.01; 0.01° of latitude is about 1,110 m, printed with at most three decimals and
        // an m suffix.
        LatLng pet5 = new LatLng(32.01f, 34.0f);
        assertEquals(new DecimalFormat("##.###").format(SphericalUtil.computeDistanceBetween(user, pet5)) + "m",
                text(R.id.tvPet2Distance));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivPet2).getVisibility());
        // Pet 2 has sent no position, so slot 1 shows no arrow and a distance of 0m.
        assertEquals(View.GONE, activity.findViewById(R.id.ivPet1).getVisibility());
        assertEquals("0m", text(R.id.tvPet1Distance));

        controller.destroy();
        assertTrue(shadowOf(activity.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void oneToThreePetsMustBePicked() {
        pickAndDone();
        assertEquals(activity.getString(R.string.error_select_at_least_one_pet), ShadowToast.getTextOfLatestToast());
        pickAndDone(1, 2, 3, 4);
        // Four picks are also refused, and the picker stays open.
        assertEquals(activity.getString(R.string.error_select_max_three_pets), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llPetSelect).getVisibility());
    }
}
