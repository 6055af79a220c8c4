// Stand-in for Google Maps' UiSettings (the real map needs Google Play services): there are no
// map controls to show, so the settings change nothing.
package com.google.android.gms.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
