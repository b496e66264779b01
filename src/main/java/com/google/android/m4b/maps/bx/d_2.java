package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;

final class d_2 implements aw {
  @Override
  public final av a(int number) {
    return a_2.g.b_2.a(number);
  }
}
