// Stands in for the Maps SDK's internal listener of taps on the map's candidates (markers, labels).
package com.google.android.m4b.maps.au;

public interface e_2 {

    /** tapped */
    void a(c_2 candidate);

    /** long pressed */
    void b(c_2 candidate);

    /** its info window tapped */
    void c(c_2 candidate);
}
