/*
 * Builds the app's start menu. onCreate starts logcat capture, opens and closes the database once,
 * loads preferences, and wires the buttons that open the scan, history, settings, map and
 * tracker-position screens or share the log file. The scan and history buttons go through a shared
 * listener that needs permissions and an enabled location service before it starts their activity.
 * The back key asks for confirmation and then moves the task to the background instead of
 * finishing the activity. A SQLException during setup is logged and ends onCreate there, so
 * buttons after that point stay unwired.
 */
package belvabex.he.remote868MHz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import belvabex.he.remote868MHz.Persistance.AppPreferencesManager;
import belvabex.he.remote868MHz.Persistance.DBAdapter;
import belvabex.he.remote868MHz.map.MapActivity;
import belvabex.he.remote868MHz.utils.AppUtils;
import belvabex.he.remote868MHz.utils.PermissionUtils;

public class StartScreenActivity extends AppCompatActivity {
    private static final String TAG = StartScreenActivity.class.getName();
    /**
     * Base context captured in onCreate; the shared listener builds its intents from it, so it
     * must be set before any click arrives.
     */
    Context activitycontext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.start_screen);
            AppUtils.startWritingLogcat(this);
            activitycontext = getBaseContext();
            // Open is followed directly by Close, with nothing in between. If Open throws a
            // SQLException, the catch at the end skips every listener registration below.
            DBAdapter mdbAdapter = new DBAdapter(getApplicationContext());
            mdbAdapter.Open();
            mdbAdapter.Close();
            Button  bttnStartScan       = (Button)findViewById(R.id.bttnStartScan);
            bttnStartScan.setOnClickListener(onButtonClick);
            Button  bttnViewHistory       = (Button)findViewById(R.id.bttnViewHistory);
            bttnViewHistory.setOnClickListener(onButtonClick);

            Button bttnStartPrefActivity = (Button)findViewById(R.id.bttnStartPrefActivity);
            bttnStartPrefActivity.setOnClickListener(onButtonClick);

            // Preferences load while onCreate is still running, before any click can be delivered
            // to the listeners wired here.
            AppPreferencesManager.LoadPreferences(this);
            findViewById(R.id.btnSendLog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.shareLocalLogFile(StartScreenActivity.this);
                }
            });
            findViewById(R.id.btnMap).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(StartScreenActivity.this, MapActivity.class));
                }
            });
            findViewById(R.id.btnTrackerPosition).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(StartScreenActivity.this, TrackerPositionActivityTemp.class));
                }
            });
        } catch (SQLException e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Shared click handler for the start screen's main buttons.
     */
    private View.OnClickListener onButtonClick = new View.OnClickListener() {

        // One listener serves the settings, scan and history buttons and tells them apart by view
        // id.
        @Override
        public void onClick(View v) {
            try {
                //use switch statement to handle various buttons
                switch (v.getId()) {
                    case R.id.bttnStartPrefActivity:
                    {
                        Intent intentPrefActivity = new Intent(activitycontext, SetPrefsActivity.class);
                        startActivity(intentPrefActivity);
                        break;
                    }
                    case R.id.bttnStartScan:
                    {
                        // If the permission check fails, the handler returns without starting
                        // anything, so the user must tap again once the check passes.
                        if (!PermissionUtils.checkPermission(StartScreenActivity.this)) {
                            return;
                        }
                        // Location services must also be on. Otherwise the settings request is
                        // raised and this tap ends without opening the scan screen.
                        if (!AppUtils.isLocationServiceEnabled(StartScreenActivity.this)) {
                            AppUtils.askLocationSettingsRequest(StartScreenActivity.this);
                            return;
                        }
                        Intent intentStartScanActivity = new Intent(activitycontext, DeviceScanActivity.class);
                        startActivity(intentStartScanActivity);
                        break;
                    }
                    case R.id.bttnViewHistory:
                    {
                        // History is gated by the same permission and location checks as scanning,
                        // in the same order.
                        if (!PermissionUtils.checkPermission(StartScreenActivity.this)) {
                            return;
                        }
                        if (!AppUtils.isLocationServiceEnabled(StartScreenActivity.this)) {
                            AppUtils.askLocationSettingsRequest(StartScreenActivity.this);
                            return;
                        }
                        Intent intentStartScanActivity = new Intent(activitycontext, SelectHistoryActivity.class);
                        startActivity(intentStartScanActivity);
                        break;
                    }
                }
            } catch (Exception e) {
                // Any exception from the checks or the launch is only logged, so a failed tap
                // shows no message to the user.
                Log.e(TAG, e.toString());
            }
        }
    };

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passing true moves the whole task to the background even if this is not
                        // its root activity. The activity is not finished, so its state is kept,
                        // and "No" only dismisses the dialog.
                        StartScreenActivity.this.moveTaskToBack(true);
                    }

                })
                .setNegativeButton("No", null)
                .show();
    }
}
