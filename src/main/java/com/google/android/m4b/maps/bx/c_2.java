package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.ax;

final class c_2 implements ax {
  static final ax a = new c_2();

  private c_2() {
  }

  @Override
  public final boolean a(int number) {
    return a_2.e_2.b_2.a(number) != null;
  }
}
