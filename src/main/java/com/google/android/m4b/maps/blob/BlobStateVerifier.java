/*
 * Lets the protobuf runtime ask whether an int is a defined BlobState number, such as 1 to 4 but
 * not 0.
 */
package com.google.android.m4b.maps.blob;

import com.google.protobuf.Internal.EnumVerifier;

final class BlobStateVerifier implements EnumVerifier {
  static final EnumVerifier INSTANCE = new BlobStateVerifier();

  private BlobStateVerifier() {
  }

  @Override
  public final boolean isInRange(int number) {
    return BlobState.forNumber(number) != null;
  }
}
