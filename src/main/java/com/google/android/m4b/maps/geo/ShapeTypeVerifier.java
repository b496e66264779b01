package com.google.android.m4b.maps.geo;

import com.google.android.m4b.maps.br.ax;

final class ShapeTypeVerifier
    implements ax {
  static final ax INSTANCE = new ShapeTypeVerifier();
  private ShapeTypeVerifier() {}
  @Override public boolean a(int number) {
    return OverlayProtos.ShapeRecord.ShapeType.forNumber(number) != null;
  }
}
