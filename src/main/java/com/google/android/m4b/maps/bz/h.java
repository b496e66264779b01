/*
 * Range-checks e_2 numbers: a number is valid exactly when e_2.a finds a constant.
 */
package com.google.android.m4b.maps.bz;

import com.google.protobuf.Internal.EnumVerifier;

final class h implements EnumVerifier {
  static final EnumVerifier a = new h();

  private h() {}

  @Override
  public final boolean isInRange(int number) {
    return b_2.e_2.a(number) != null;
  }
}
