package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.ax;

final class w implements ax {
  static final ax a = new w();

  private w() {
  }

  @Override
  public final boolean a(int number) {
    return a_2.t.c_2.a(number) != null;
  }
}
