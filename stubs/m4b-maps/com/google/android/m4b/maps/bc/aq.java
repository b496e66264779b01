// Stands in for the Maps SDK's internal configuration of a map view.
package com.google.android.m4b.maps.bc;

import android.content.Context;

public interface aq {

    Context c();

    /** the API key */
    String e();

    /** the client's package name */
    String g();

    /** the tile size, in pixels */
    int h();

    /** the screen density, in dots an inch */
    int i();
}
