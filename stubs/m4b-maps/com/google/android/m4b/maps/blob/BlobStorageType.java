// Stands in for the Maps SDK's BlobStorageType proto enum.
// Its constants are not known from the callers here, so it has none.
package com.google.android.m4b.maps.blob;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumVerifier;

public enum BlobStorageType implements EnumLite {
    ;

    private final int number;

    BlobStorageType(int number) {
        this.number = number;
    }

    @Override
    public int getNumber() {
        return number;
    }

    public static BlobStorageType forNumber(int number) {
        for (BlobStorageType value : values()) {
            if (value.number == number) {
                return value;
            }
        }
        return null;
    }

    public static EnumVerifier getVerifier() {
        return number -> forNumber(number) != null;
    }
}
