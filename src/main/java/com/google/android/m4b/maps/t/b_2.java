package com.google.android.m4b.maps.t;

import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;

final class b_2 implements aw {
  b_2() {
  }

  @Override
  public final av a(int i) {
    return a_2.a_3.b_2.a(i);
  }
}
