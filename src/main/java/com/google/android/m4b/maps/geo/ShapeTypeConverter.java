/*
 * Resolves a wire number to a ShapeType via forNumber: 1 through 5 yield constants, any other
 * number null.
 */
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;

final class ShapeTypeConverter
    implements EnumLiteMap {
  ShapeTypeConverter() {}
  @Override public EnumLite findValueByNumber(int number) {
    return OverlayProtos.ShapeRecord.ShapeType.forNumber(number);
  }
}
