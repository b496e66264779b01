/*
 * Lets the protobuf runtime look up ConfigMessage.Entry.Kind constants by wire number; forNumber
 * yields null for unknown numbers.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;

final class EntryKindMap implements EnumLiteMap {
    EntryKindMap() {
    }

    @Override
    public final EnumLite findValueByNumber(int i) {
        return ConfigMessage.Entry.Kind.forNumber(i);
    }
}
