/*
 * A single shared check for the protobuf runtime: a number is in range exactly when
 * ConfigMessage.Entry.Kind.forNumber finds a constant for it.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumVerifier;

final class EntryKindVerifier implements EnumVerifier {
    static final EnumVerifier instance;

    static {
        instance = new EntryKindVerifier();
    }

    private EntryKindVerifier() {
    }

    @Override
    public final boolean isInRange(int i) {
        return ConfigMessage.Entry.Kind.forNumber(i) != null ? true : false;
    }
}
