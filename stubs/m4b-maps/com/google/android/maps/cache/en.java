// Stands in for the Maps SDK's internal image loader (marker images).
package com.google.android.maps.cache;

import android.graphics.Bitmap;

public interface en {

    /** The info window image of the item, for a view of that size, or null. */
    Bitmap a(cu item, int width, int height);

    /** Drops the loaded images. */
    void e();
}
