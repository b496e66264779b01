package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.ax;

final class m implements ax {
  static final ax a = new m();

  private m() {
  }

  @Override
  public final boolean a(int number) {
    return a_2.o.c_2.a(number) != null;
  }
}
