// Stands in for the Maps SDK's internal marker manager: the events of marker items, and their images.
package com.google.android.maps.cache;

import java.util.List;

public interface cw {

    /**
     * A map that shows marker items.
     */
    interface a_2 {
        /** Returns the view of the item on this map. */
        cv a(cu item);

        /** The items shown. */
        List<cu> e();
    }

    /** the images of marker items */
    en b();

    /** drag started */
    void d(cu item);

    /** dragged */
    void e(cu item);

    /** drag ended */
    void f(cu item);

    /** tapped; true when the tap was handled */
    boolean g(cu item);

    /** long pressed */
    void h(cu item);

    /** info window tapped */
    void i(cu item);
}
