/*
 * Adapts GeocodeStatus to protobuf's EnumLiteMap, delegating each number lookup to forNumber,
 * which yields null outside 0 to 3.
 */
package com.google.android.m4b.maps.client;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;

final class GeocodeStatusMap implements EnumLiteMap {
    GeocodeStatusMap() {
    }

    @Override
    public final EnumLite findValueByNumber(int value) {
        return GeocodeProtos.GeocodeResponse.GeocodeStatus.forNumber(value);
    }
}
