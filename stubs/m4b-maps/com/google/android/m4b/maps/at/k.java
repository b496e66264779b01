// Stands in for the Maps SDK's internal tile renderer (renderer part; draws nothing).
package com.google.android.m4b.maps.at;

public final class k {

    /** the shared renderer */
    public static final k a = new k();

    private k() {
    }
}
