/*
 * Looks up the StatusCode constant for a wire number, giving null when none has that number.
 */
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;

final class StatusCodeConverter implements EnumLiteMap {

    @Override
    public EnumLite findValueByNumber(int number) {
        return StatusProtos.StatusMessage.StatusCode.forNumber(number);
    }

}
