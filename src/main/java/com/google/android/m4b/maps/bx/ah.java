package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;

final class ah implements aw {
  @Override
  public final av a(int number) {
    return ag.a_2.b_2.a(number);
  }
}
