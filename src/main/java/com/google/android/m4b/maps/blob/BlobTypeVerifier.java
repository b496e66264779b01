package com.google.android.m4b.maps.blob;

import com.google.android.m4b.maps.br.ax;

final class BlobTypeVerifier implements ax {
  static final ax INSTANCE = new BlobTypeVerifier();

  private BlobTypeVerifier() {
  }

  @Override
  public final boolean a(int number) {
    return BlobType.forNumber(number) != null;
  }
}
