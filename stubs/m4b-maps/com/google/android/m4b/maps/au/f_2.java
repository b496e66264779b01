// Stands in for the Maps SDK's internal image of a marker (its info window bitmap).
package com.google.android.m4b.maps.au;

import android.graphics.Bitmap;

public final class f_2 {

    private final Bitmap bitmap;

    public f_2(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
