package com.google.android.m4b.maps.geo;

import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;

final class NodeKindConverter
    implements aw {
  NodeKindConverter() {}
  @Override public av a(int number) {
    return MapInfo.Source.forNumber(number);
  }
}
