package belvabex.he.remote868MHz.utils.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Heading of the phone from its accelerometer and magnetometer, in degrees clockwise from
 * magnetic north (0 to 360), reported to the listener on every reading once both sensors gave one.
 */
public class Compass implements SensorEventListener {

    public interface CompassListener {
        void onNewAzimuth(float azimuth);
    }

    private final SensorManager mSensorManager;
    private final Sensor mAccelerometer;
    private final Sensor mMagnetometer;
    private float[] mGravity;
    private float[] mGeomagnetic;
    private CompassListener mListener;

    public Compass(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mMagnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public void setListener(CompassListener listener) {
        mListener = listener;
    }

    public void start() {
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(this, mMagnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
            mGravity = event.values.clone();
        else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            mGeomagnetic = event.values.clone();

        float[] rotation = new float[9];
        if (mGravity == null || mGeomagnetic == null
                || !SensorManager.getRotationMatrix(rotation, null, mGravity, mGeomagnetic))
            return;

        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        float azimuth = ((float) Math.toDegrees(orientation[0]) + 360) % 360;
        if (mListener != null)
            mListener.onNewAzimuth(azimuth);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
