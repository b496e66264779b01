// Stands in for the Maps SDK's shared empty arrays of nano messages (protobuf-nano's WireFormatNano
// constants, under the names the callers use).
package com.google.android.m4b.maps.proto;

import com.google.protobuf.nano.WireFormatNano;

public final class EmptyArrays {

    public static final byte[] EMPTY_BYTES = WireFormatNano.EMPTY_BYTES;
    public static final byte[][] EMPTY_BYTE_ARRAYS = WireFormatNano.EMPTY_BYTES_ARRAY;
    public static final int[] EMPTY_INTS = WireFormatNano.EMPTY_INT_ARRAY;
    public static final long[] EMPTY_LONGS = WireFormatNano.EMPTY_LONG_ARRAY;
    public static final String[] EMPTY_STRINGS = WireFormatNano.EMPTY_STRING_ARRAY;

    private EmptyArrays() {
    }
}
