// Stands in for the Maps SDK's internal listener that hands marker taps to the map view's listener.
package com.google.android.m4b.maps.af;

import com.google.android.m4b.maps.au.c_2;
import com.google.android.m4b.maps.view.ch;

final class au implements com.google.android.m4b.maps.au.e_2 {

    private final ch listener;

    au(ch listener) {
        this.listener = listener;
    }

    @Override
    public void a(c_2 candidate) {
    }

    @Override
    public void b(c_2 candidate) {
    }

    @Override
    public void c(c_2 candidate) {
    }
}
