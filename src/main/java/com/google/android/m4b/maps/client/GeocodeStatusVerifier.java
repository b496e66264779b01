/*
 * Reports whether a number is a known GeocodeStatus, 0 to 3, by checking that forNumber returns
 * non-null, through one shared instance.
 */
package com.google.android.m4b.maps.client;

import com.google.protobuf.Internal.EnumVerifier;

final class GeocodeStatusVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new GeocodeStatusVerifier();

    private GeocodeStatusVerifier() {
    }

    @Override
    public final boolean isInRange(int value) {
        return GeocodeProtos.GeocodeResponse.GeocodeStatus.forNumber(value) != null;
    }
}
