package com.google.android.m4b.maps.t;

import com.google.android.m4b.maps.br.ax;

final class g implements ax {
  static final ax a;

  static {
    a = new g();
  }

  private g() {
  }

  @Override
  public final boolean a(int i) {
    return e_2.a_2.b_2.a(i) != null;
  }
}
