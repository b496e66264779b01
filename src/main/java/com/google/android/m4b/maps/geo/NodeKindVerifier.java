package com.google.android.m4b.maps.geo;

import com.google.android.m4b.maps.br.ax;

final class NodeKindVerifier
    implements ax {
  static final ax INSTANCE = new NodeKindVerifier();
  private NodeKindVerifier() {}
  @Override public boolean a(int number) {
    return MapInfo.Source.forNumber(number) != null;
  }
}
