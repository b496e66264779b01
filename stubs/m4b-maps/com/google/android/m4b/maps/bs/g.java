// Stands in for the Maps SDK's shaded nano helpers (protobuf-nano's InternalNano): a is the lock
// that guards the lazily made shared empty arrays, protobuf-nano's own.
package com.google.android.m4b.maps.bs;

import com.google.protobuf.nano.InternalNano;

public final class g {

    public static final Object a = InternalNano.LAZY_INIT_LOCK;

    private g() {
    }
}
