package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.ax;

final class ac implements ax {
  static final ax a = new ac();

  private ac() {
  }

  @Override
  public final boolean a(int number) {
    return a_2.x.b_2.a(number) != null;
  }
}
