package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.ax;

final class g implements ax {
  static final ax a = new g();

  private g() {
  }

  @Override
  public final boolean a(int number) {
    return a_2.j.a_3.a(number) != null;
  }
}
