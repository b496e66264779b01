// Stands in for the Maps SDK's internal task of the map view run after it was drawn (nothing to run here).
package com.google.android.m4b.maps.af;

final class as implements Runnable {

    private final ao view;

    as(ao view) {
        this.view = view;
    }

    @Override
    public void run() {
    }
}
