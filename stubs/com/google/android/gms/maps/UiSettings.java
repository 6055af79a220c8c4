// Stand-in for Google Maps' UiSettings (the real map needs Google Play services): keeps the flags.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean mMyLocationButtonEnabled;
    private boolean mCompassEnabled;
    private boolean mZoomControlsEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }
}
