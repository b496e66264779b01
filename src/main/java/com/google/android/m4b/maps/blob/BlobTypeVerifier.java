/*
 * Tells the protobuf runtime whether an int is a defined BlobType number: 0 to 4 pass, while 5 or
 * -1 fail.
 */
package com.google.android.m4b.maps.blob;

import com.google.protobuf.Internal.EnumVerifier;

final class BlobTypeVerifier implements EnumVerifier {
  static final EnumVerifier INSTANCE = new BlobTypeVerifier();

  private BlobTypeVerifier() {
  }

  @Override
  public final boolean isInRange(int number) {
    return BlobType.forNumber(number) != null;
  }
}
