/*
 * Stand-in for Google Maps' BitmapDescriptor (a renderer, not rebuilt here): a marker's icon.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    public final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
