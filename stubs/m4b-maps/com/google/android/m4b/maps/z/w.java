// Stands in for the Maps SDK's internal version string.
package com.google.android.m4b.maps.z;

public final class w {

    private w() {
    }

    /** the SDK's version */
    public static String a() {
        return "0";
    }
}
