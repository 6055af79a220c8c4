// Stand-in for Google Maps' Polyline (the real map needs Google Play services): what addPolyline returns.
package com.google.android.gms.maps.model;

public final class Polyline {
}
