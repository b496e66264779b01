package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.ax;

final class ae implements ax {
  static final ax a = new ae();

  private ae() {
  }

  @Override
  public final boolean a(int number) {
    return a_2.y.b_2.a(number) != null;
  }
}
