package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.ax;

final class k implements ax {
  static final ax a = new k();

  private k() {
  }

  @Override
  public final boolean a(int number) {
    return a_2.o.b_2.a(number) != null;
  }
}
