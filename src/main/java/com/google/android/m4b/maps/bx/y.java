package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.ax;

final class y implements ax {
  static final ax a = new y();

  private y() {
  }

  @Override
  public final boolean a(int number) {
    return a_2.u.b_2.a(number) != null;
  }
}
