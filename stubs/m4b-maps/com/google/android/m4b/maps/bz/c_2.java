// Stands in for the Maps SDK's number-to-constant map of b_3.
package com.google.android.m4b.maps.bz;

import com.google.protobuf.Internal.EnumLiteMap;

final class c_2 implements EnumLiteMap<b_2.b_3> {
    @Override
    public b_2.b_3 findValueByNumber(int number) {
        return b_2.b_3.a(number);
    }
}
