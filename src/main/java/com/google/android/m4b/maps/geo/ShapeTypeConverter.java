package com.google.android.m4b.maps.geo;

import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;

final class ShapeTypeConverter
    implements aw {
  ShapeTypeConverter() {}
  @Override public av a(int number) {
    return OverlayProtos.ShapeRecord.ShapeType.forNumber(number);
  }
}
