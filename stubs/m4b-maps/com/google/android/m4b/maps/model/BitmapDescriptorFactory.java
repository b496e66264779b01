// Stands in for the bundled Maps SDK's public BitmapDescriptorFactory (com.google.android.m4b.maps), which is not in the tree.
package com.google.android.m4b.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
