package com.google.android.m4b.maps.t;

import com.google.android.m4b.maps.br.ax;

final class i implements ax {
  static final ax a;

  static {
    a = new i();
  }

  private i() {
  }

  @Override
  public final boolean a(int value) {
    return e_2.a_2.c_2.a(value) != null;
  }
}
