// Stands in for the Maps SDK's internal listener that hands feature taps to the map view's listeners.
package com.google.android.m4b.maps.af;

final class ar implements com.google.android.m4b.maps.au.aj {

    private final ao view;

    ar(ao view) {
        this.view = view;
    }
}
