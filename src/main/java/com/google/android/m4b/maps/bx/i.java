package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.ax;

final class i implements ax {
  static final ax a = new i();

  private i() {
  }

  @Override
  public final boolean a(int number) {
    return a_2.m.a_3.a(number) != null;
  }
}
