package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.ax;

final class q implements ax {
  static final ax a = new q();

  private q() {
  }

  @Override
  public final boolean a(int number) {
    return a_2.r.b_2.a(number) != null;
  }
}
