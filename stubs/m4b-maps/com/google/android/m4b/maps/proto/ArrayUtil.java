// Stands in for the Maps SDK's nano array helpers (protobuf-nano's InternalNano, under the name the
// callers use) and hands on to that class: an empty array equals a null one, null elements are skipped.
package com.google.android.m4b.maps.proto;

import com.google.protobuf.nano.InternalNano;

public final class ArrayUtil {

    private ArrayUtil() {
    }

    public static boolean equals(int[] a, int[] b) {
        return InternalNano.equals(a, b);
    }

    public static boolean equals(long[] a, long[] b) {
        return InternalNano.equals(a, b);
    }

    public static boolean equals(byte[][] a, byte[][] b) {
        return InternalNano.equals(a, b);
    }

    public static boolean equals(Object[] a, Object[] b) {
        return InternalNano.equals(a, b);
    }

    public static int hashCode(int[] array) {
        return InternalNano.hashCode(array);
    }

    public static int hashCode(long[] array) {
        return InternalNano.hashCode(array);
    }

    public static int hashCode(byte[][] array) {
        return InternalNano.hashCode(array);
    }

    public static int hashCode(Object[] array) {
        return InternalNano.hashCode(array);
    }
}
