// Stands in for the Maps SDK's internal touch controller of the map view: it keeps its touch target.
package com.google.android.m4b.maps.stroke;

public class cv {

    private final com.google.android.m4b.maps.ab.q cacheProvider;
    private com.google.android.m4b.maps.au.cw target;

    public cv(com.google.android.m4b.maps.ab.q cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    /** Sets the target of touches (null: none). */
    public void a(com.google.android.m4b.maps.au.cw target) {
        this.target = target;
    }
}
