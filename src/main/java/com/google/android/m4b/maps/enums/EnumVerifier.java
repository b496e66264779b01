/*
 * Tells the protobuf runtime whether a number names a TileEnum constant by checking that
 * TileEnum.forNumber is non-null. One shared INSTANCE is created statically.
 */
package com.google.android.m4b.maps.enums;

import com.google.protobuf.Internal;

final class EnumVerifier implements Internal.EnumVerifier
{
    static final Internal.EnumVerifier INSTANCE;

    private EnumVerifier() {
    }

    @Override
    public final boolean isInRange(int number) {
        return GeneratedEnums.EnumTypes.TileEnum.forNumber(number) != null;
    }

    static {
        INSTANCE = new EnumVerifier();
    }
}
