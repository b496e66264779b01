// Stands in for the Maps SDK's internal marker layer of the map view (renderer part; draws nothing):
// it keeps the markers on it and its listeners.
package com.google.android.m4b.maps.au;

import com.google.android.maps.cache.cu;

import java.util.ArrayList;
import java.util.List;

public class t extends x {

    private final y layer;
    private final List<com.google.android.m4b.maps.az.ad> markers = new ArrayList<>();
    private e_2 candidateListener;
    private u dragListener;

    public t(y layer) {
        this.layer = layer;
    }

    @Override
    public y d() {
        return layer;
    }

    public synchronized void a(e_2 listener) {
        this.candidateListener = listener;
    }

    public synchronized void a(u listener) {
        this.dragListener = listener;
    }

    /** Adds a marker. */
    public synchronized void a(com.google.android.m4b.maps.az.ad marker) {
        markers.add(marker);
    }

    /** Removes a marker. */
    public synchronized void b(com.google.android.m4b.maps.az.ad marker) {
        markers.remove(marker);
    }

    /** Redraws the markers. */
    public void f() {
    }

    /** The items of the markers on the layer. */
    public synchronized List<cu> j() {
        List<cu> items = new ArrayList<>();
        for (com.google.android.m4b.maps.az.ad marker : markers) {
            items.add(marker.a());
        }
        return items;
    }
}
