package com.google.android.m4b.maps.t;

import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;

final class h implements aw {
  h() {
  }

  @Override
  public final av a(int i) {
    return e_2.a_2.c_2.a(i);
  }
}
