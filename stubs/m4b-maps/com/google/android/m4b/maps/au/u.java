// Stands in for the Maps SDK's internal listener of marker drags.
package com.google.android.m4b.maps.au;

public interface u {

    /** drag started */
    void c(com.google.android.m4b.maps.az.ad marker);

    /** dragged */
    void d(com.google.android.m4b.maps.az.ad marker);

    /** drag ended */
    void e(com.google.android.m4b.maps.az.ad marker);
}
