package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.ax;

final class aa implements ax {
  static final ax a = new aa();

  private aa() {
  }

  @Override
  public final boolean a(int number) {
    return a_2.w.b_2.a(number) != null;
  }
}
