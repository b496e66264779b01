// Stands in for the Maps SDK's number-to-constant map of BlobState.
package com.google.android.m4b.maps.blob;

import com.google.protobuf.Internal.EnumLiteMap;

final class BlobStateConverter implements EnumLiteMap<BlobState> {
    @Override
    public BlobState findValueByNumber(int number) {
        return BlobState.forNumber(number);
    }
}
