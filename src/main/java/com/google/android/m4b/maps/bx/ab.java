package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;

final class ab implements aw {
  @Override
  public final av a(int number) {
    return a_2.x.b_2.a(number);
  }
}
