// Stands in for the Maps SDK's internal object helpers.
package com.google.android.m4b.maps.util;

public final class ObjectUtil {

    private ObjectUtil() {
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
