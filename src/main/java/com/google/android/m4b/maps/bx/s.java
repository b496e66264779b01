package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.ax;

final class s implements ax {
  static final ax a = new s();

  private s() {
  }

  @Override
  public final boolean a(int number) {
    return a_2.r.c_2.a(number) != null;
  }
}
