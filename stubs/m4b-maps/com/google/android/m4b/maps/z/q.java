// Stands in for the Maps SDK's internal precondition checks.
package com.google.android.m4b.maps.z;

public final class q {

    private q() {
    }

    /** Checks that the reference is not null. */
    public static <T> T b(T reference, Object name) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(name));
        }
        return reference;
    }

    /** Checks an argument. */
    public static void d(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
