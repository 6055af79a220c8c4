package belvabex.he.remote868MHz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.io.File;
import java.util.Locale;

import belvabex.he.remote868MHz.Persistance.AppPreferencesManager;

public class AppUtils {
    private static final String TAG = AppUtils.class.getName();
    private static final String LOG_FILE_NAME = "logcat.txt";
    private static final int MARKER_SIZE_PX = 48;

    private static File getLogFile(Context context) {
        return new File(context.getFilesDir(), LOG_FILE_NAME);
    }

    /**
     * Starts logcat writing this app's log into a file in the app's files dir, sent by shareLocalLogFile.
     */
    public static void startWritingLogcat(Activity activity) {
        try {
            Runtime.getRuntime().exec(new String[]{"logcat", "-f", getLogFile(activity).getAbsolutePath()});
        } catch (Exception ex) {
            Log.e(TAG, "Error starting logcat: " + ex.toString());
        }
    }

    /**
     * Sends the log file with ACTION_SEND through the FileProvider; a toast when there is no file.
     */
    public static void shareLocalLogFile(Activity activity) {
        File logFile = getLogFile(activity);
        if (!logFile.exists()) {
            Toast.makeText(activity, "No log file to send.", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", logFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Send log"));
    }

    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void askLocationSettingsRequest(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static String getLatitudeLongitudeFormatted(double latitude, double longitude) {
        return String.format(Locale.US, "%.6f, %.6f", latitude, longitude);
    }

    /**
     * A round marker in the colour of pet petNumber (1 to 9).
     */
    public static BitmapDescriptor getBitmapDescriptorForMarker(Context context, int petNumber) {
        Bitmap bitmap = Bitmap.createBitmap(MARKER_SIZE_PX, MARKER_SIZE_PX, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor(AppPreferencesManager.GetPetColorByPetNumber(context, petNumber)));
        new Canvas(bitmap).drawCircle(MARKER_SIZE_PX / 2f, MARKER_SIZE_PX / 2f, MARKER_SIZE_PX / 2f, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
