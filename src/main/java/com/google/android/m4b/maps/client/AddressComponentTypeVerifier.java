/*
 * Tells protobuf whether a wire number is a known AddressComponentType by checking that forNumber
 * returns non-null, through one shared instance.
 */
package com.google.android.m4b.maps.client;

import com.google.protobuf.Internal.EnumVerifier;

final class AddressComponentTypeVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new AddressComponentTypeVerifier();

    private AddressComponentTypeVerifier() {
    }

    @Override
    public final boolean isInRange(int value) {
        return GeocodeProtos.AddressComponent.AddressComponentType.forNumber(value) != null;
    }
}
