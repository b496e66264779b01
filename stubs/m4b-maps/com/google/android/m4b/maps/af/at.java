// Stands in for the Maps SDK's internal listener that hands map clicks to their handler.
package com.google.android.m4b.maps.af;

final class at implements com.google.android.m4b.maps.au.ai {

    private final an handler;

    at(an handler) {
        this.handler = handler;
    }
}
