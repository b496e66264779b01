// Stands in for the Maps SDK's internal marker on the map view's marker layer, for one marker item.
package com.google.android.m4b.maps.az;

import com.google.android.m4b.maps.be.g;
import com.google.android.maps.cache.cu;

public class ad implements com.google.android.m4b.maps.au.c_2 {

    private final cu item;
    private g position;
    private boolean visible = true;
    private boolean infoWindowShown;

    public ad(cu item) {
        this.item = item;
    }

    /** the marker's item */
    public cu a() {
        return item;
    }

    /** the marker's id */
    public String m() {
        return item.getId();
    }

    /** the marker's position, or null before it is placed */
    public g c() {
        return position;
    }

    /** whether the marker is shown */
    public boolean e() {
        return visible;
    }

    /** whether the marker's info window is shown */
    public boolean l() {
        return infoWindowShown;
    }
}
