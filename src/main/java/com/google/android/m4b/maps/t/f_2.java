package com.google.android.m4b.maps.t;

import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;

final class f_2 implements aw {
  f_2() {
  }

  @Override
  public final av a(int i) {
    return e_2.a_2.b_2.a(i);
  }
}
