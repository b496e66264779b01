package com.google.android.m4b.maps.blob;

import com.google.android.m4b.maps.br.ax;

final class BlobStateVerifier implements ax {
  static final ax INSTANCE = new BlobStateVerifier();

  private BlobStateVerifier() {
  }

  @Override
  public final boolean a(int number) {
    return BlobState.forNumber(number) != null;
  }
}
