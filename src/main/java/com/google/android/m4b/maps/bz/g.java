package com.google.android.m4b.maps.bz;

import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;

final class g implements aw {
  @Override
  public final av a(int number) {
    return b_2.e_2.a(number);
  }
}
