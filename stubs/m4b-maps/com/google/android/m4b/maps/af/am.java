// Stands in for the Maps SDK's internal interface of the map view (what its controllers call).
package com.google.android.m4b.maps.af;

import android.view.View;

import com.google.android.m4b.maps.model.LatLngBounds;
import com.google.android.maps.cache.bv;
import com.google.android.maps.cache.cw;
import com.google.android.maps.cache.da;
import com.google.android.maps.cache.dd;
import com.google.android.maps.cache.ds;

public interface am {

    /** the view itself */
    View d();

    int getWidth();

    int getHeight();

    /** the overlay host of the layer */
    com.google.android.m4b.maps.au.t a(com.google.android.m4b.maps.au.y layer);

    /** the UI-thread sync */
    com.google.android.m4b.maps.au.q c();

    /** Shows the marker's info window image. */
    void a(com.google.android.m4b.maps.az.ad marker, com.google.android.m4b.maps.au.f_2 image);

    /** Redraws the view. */
    void b();

    /** Hides the info window. */
    void o();

    com.google.android.m4b.maps.bc.t e();

    cw.a_2 f();

    dd g();

    da h();

    bv i();

    ds j();

    com.google.android.m4b.maps.bc.b_2 k();

    /** Re-applies the map type. */
    void l();

    /** Releases memory. */
    void m();

    /** Stops the camera. */
    void n();

    /** Releases the view. */
    void a();

    /** Sets the map type (GoogleMap.MAP_TYPE_*). */
    void a(int type);

    /** Shows or hides the traffic layer; returns whether it is shown. */
    boolean a(boolean enabled);

    /** Shows or hides indoor maps; returns whether they are shown. */
    boolean b(boolean enabled);

    /** Shows or hides the styling layer; returns whether it is shown. */
    boolean c(boolean enabled);

    void a(boolean animated, boolean instant);

    void a(float durationSeconds, float bearing);

    void a(float bearing);

    void b(float bearing);

    void a(String style);

    void a(LatLngBounds bounds);

    void a(com.google.android.m4b.maps.r.bg featuresListener);

    void a(com.google.android.m4b.maps.view.bm overlaysListener);

    void a(an handler);

    void a(com.google.android.m4b.maps.view.ch listener);
}
