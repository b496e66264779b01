// Stands in for the Maps SDK's version-info nano message that ConfigMessage repeats. The callers
// read none of its fields, so it has none; it copies, compares and writes like its siblings.
package com.google.android.m4b.maps.messages;

import com.google.android.m4b.maps.proto.BaseMessage;
import com.google.protobuf.nano.InternalNano;

public final class VersionInfo extends BaseMessage implements Cloneable {

    private static volatile VersionInfo[] emptyArray;

    public VersionInfo() {
        this.unknownFields = null;
        this.cachedSize = -1;
    }

    public static VersionInfo[] emptyArray() {
        if (emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new VersionInfo[0];
                }
            }
        }
        return emptyArray;
    }

    public VersionInfo copy() {
        try {
            return (VersionInfo) copyAsBase();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == this) {
            return true;
        }
        if (!(that instanceof VersionInfo)) {
            return false;
        }
        VersionInfo other = (VersionInfo) that;
        if (unknownFields == null || unknownFields.isEmpty()) {
            return other.unknownFields == null || other.unknownFields.isEmpty();
        }
        return unknownFields.equals(other.unknownFields);
    }

    @Override
    public int hashCode() {
        int result = 527 + VersionInfo.class.getName().hashCode();
        return 31 * result + (unknownFields == null || unknownFields.isEmpty() ? 0 : unknownFields.hashCode());
    }
}
