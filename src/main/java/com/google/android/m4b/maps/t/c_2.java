package com.google.android.m4b.maps.t;

import com.google.android.m4b.maps.br.ax;

final class c_2 implements ax {
  static final ax a;

  static {
    a = new c_2();
  }

  private c_2() {
  }

  @Override
  public final boolean a(int i) {
    return a_2.a_3.b_2.a(i) != null;
  }
}
