// Stand-in for Google Maps' Marker (the real map needs Google Play services): what addMarker returns.
package com.google.android.gms.maps.model;

public final class Marker {
}
