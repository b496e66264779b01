// Stands in for the Maps SDK's internal render pass of overlays (renderer part).
package com.google.android.m4b.maps.au;

public interface l {

    /** the pass's number */
    int b();
}
