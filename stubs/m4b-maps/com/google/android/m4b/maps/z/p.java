// Stands in for the Maps SDK's internal object equality helper.
package com.google.android.m4b.maps.z;

public final class p {

    private p() {
    }

    /** Whether both are null or equal. */
    public static boolean a(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
