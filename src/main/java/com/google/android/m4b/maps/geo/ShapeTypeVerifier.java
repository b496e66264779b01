/*
 * Accepts a number only when ShapeType.forNumber finds a constant, so 3 passes and 0 or 6 fail;
 * one shared INSTANCE.
 */
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumVerifier;

final class ShapeTypeVerifier
    implements EnumVerifier {
  static final EnumVerifier INSTANCE = new ShapeTypeVerifier();
  private ShapeTypeVerifier() {}
  @Override public boolean isInRange(int number) {
    return OverlayProtos.ShapeRecord.ShapeType.forNumber(number) != null;
  }
}
