// Stands in for the Maps SDK's range check of b_3.
package com.google.android.m4b.maps.bz;

import com.google.protobuf.Internal.EnumVerifier;

final class f_2 implements EnumVerifier {
    static final EnumVerifier a = new f_2();

    private f_2() {
    }

    @Override
    public boolean isInRange(int number) {
        return b_2.d_2.b_3.a(number) != null;
    }
}
