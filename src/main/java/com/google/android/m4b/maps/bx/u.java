package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.ax;

final class u implements ax {
  static final ax a = new u();

  private u() {
  }

  @Override
  public final boolean a(int number) {
    return a_2.t.b_2.a(number) != null;
  }
}
