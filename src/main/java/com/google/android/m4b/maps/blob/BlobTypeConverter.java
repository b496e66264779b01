package com.google.android.m4b.maps.blob;

import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;

final class BlobTypeConverter implements aw {
  @Override
  public final av a(int number) {
    return BlobType.forNumber(number);
  }
}
