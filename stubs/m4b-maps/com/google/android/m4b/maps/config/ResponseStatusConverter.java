// Stands in for the Maps SDK's number-to-constant map of ResponseStatus.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLiteMap;

final class ResponseStatusConverter implements EnumLiteMap<StatusResponse.ResponseStatus> {
    @Override
    public StatusResponse.ResponseStatus findValueByNumber(int number) {
        return StatusResponse.ResponseStatus.forNumber(number);
    }
}
