/*
 * Lets the protobuf runtime look up TileEnum constants by number, returning exactly what
 * TileEnum.forNumber returns.
 */
package com.google.android.m4b.maps.enums;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;

final class EnumConverter implements EnumLiteMap
{
    @Override
    public final EnumLite findValueByNumber(int number) {
        return GeneratedEnums.EnumTypes.TileEnum.forNumber(number);
    }
}
