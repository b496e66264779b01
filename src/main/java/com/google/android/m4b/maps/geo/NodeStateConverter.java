package com.google.android.m4b.maps.geo;

import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;

final class NodeStateConverter
    implements aw {
  NodeStateConverter() {}
  @Override public av a(int number) {
    return MapInfo.ProjectionType.forNumber(number);
  }
}
