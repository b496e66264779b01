package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.ax;

final class o implements ax {
  static final ax a = new o();

  private o() {
  }

  @Override
  public final boolean a(int number) {
    return a_2.p.b_2.a(number) != null;
  }
}
