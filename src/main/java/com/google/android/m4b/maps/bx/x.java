package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;

final class x implements aw {
  @Override
  public final av a(int number) {
    return a_2.u.b_2.a(number);
  }
}
