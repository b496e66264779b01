// Stands in for the bundled Maps SDK's public OnMapReadyCallback (com.google.android.m4b.maps), which is not in the tree.
package com.google.android.m4b.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
