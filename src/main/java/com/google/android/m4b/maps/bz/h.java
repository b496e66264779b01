package com.google.android.m4b.maps.bz;

import com.google.android.m4b.maps.br.ax;

final class h implements ax {
  static final ax a = new h();

  private h() {}

  @Override
  public final boolean a(int number) {
    return b_2.e_2.a(number) != null;
  }
}
