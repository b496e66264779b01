// Stands in for the Maps SDK's number-to-constant map of OutputType.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLiteMap;

final class OutputTypeMap implements EnumLiteMap<Request.OutputType> {
    @Override
    public Request.OutputType findValueByNumber(int number) {
        return Request.OutputType.forNumber(number);
    }
}
