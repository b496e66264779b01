package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.ax;

final class e_2 implements ax {
  static final ax a = new e_2();

  private e_2() {
  }

  @Override
  public final boolean a(int number) {
    return a_2.g.b_2.a(number) != null;
  }
}
