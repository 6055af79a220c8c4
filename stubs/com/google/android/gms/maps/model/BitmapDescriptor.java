// Stand-in for Google Maps' BitmapDescriptor (the real map needs Google Play services): the image
// a marker would show.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
