/*
 * Adapts AddressComponentType to protobuf's EnumLiteMap by delegating each number lookup to
 * forNumber, which yields null outside 1 to 9.
 */
package com.google.android.m4b.maps.client;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;

final class AddressComponentTypeMap implements EnumLiteMap {
    AddressComponentTypeMap() {
    }

    @Override
    public final EnumLite findValueByNumber(int value) {
        return GeocodeProtos.AddressComponent.AddressComponentType.forNumber(value);
    }
}
