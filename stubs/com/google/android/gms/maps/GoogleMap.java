// Stand-in for Google Maps' GoogleMap (the real map needs Google Play services): it draws nothing,
// keeps what is added and the last camera move, and reports itself loaded at once.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public final List<MarkerOptions> markers = new ArrayList<>();
    public final List<PolylineOptions> polylines = new ArrayList<>();
    public CameraUpdate camera;
    private final UiSettings mUiSettings = new UiSettings();
    private int mMapType = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public int getMapType() {
        return mMapType;
    }

    /**
     * Calls back at once; the real GoogleMap waits until the map has rendered.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null)
            callback.onMapLoaded();
    }

    /**
     * Sets camera and calls onFinish at once; the real map animates over durationMs.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        camera = update;
        if (callback != null)
            callback.onFinish();
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        return new Marker();
    }

    public Polyline addPolyline(PolylineOptions options) {
        polylines.add(options);
        return new Polyline();
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }
}
