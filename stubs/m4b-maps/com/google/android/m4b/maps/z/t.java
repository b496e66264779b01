// Stands in for the Maps SDK's internal string helper.
package com.google.android.m4b.maps.z;

public final class t {

    private t() {
    }

    /** Whether the string is null or empty. */
    public static boolean a(String s) {
        return s == null || s.isEmpty();
    }
}
