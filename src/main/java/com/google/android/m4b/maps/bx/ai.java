package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.ax;

final class ai implements ax {
  static final ax a = new ai();

  private ai() {
  }

  @Override
  public final boolean a(int number) {
    return ag.a_2.b_2.a(number) != null;
  }
}
