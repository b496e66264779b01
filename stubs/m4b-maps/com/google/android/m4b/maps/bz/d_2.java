// Stands in for the Maps SDK's range check of b_3.
package com.google.android.m4b.maps.bz;

import com.google.protobuf.Internal.EnumVerifier;

final class d_2 implements EnumVerifier {
    static final EnumVerifier a = new d_2();

    private d_2() {
    }

    @Override
    public boolean isInRange(int number) {
        return b_2.b_3.a(number) != null;
    }
}
