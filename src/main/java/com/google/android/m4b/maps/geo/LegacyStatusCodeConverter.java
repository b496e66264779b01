/*
 * Looks up a ThumbnailType constant for a wire number through ThumbnailType's valueOf(int), for
 * protobuf enum lookups.
 */
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;

final class LegacyStatusCodeConverter implements EnumLiteMap {

    @Override
    public EnumLite findValueByNumber(int number) {
        return MapMessages.Response.ThumbnailSpec.ThumbnailType.valueOf(number);
    }

}
