/*
 * Singleton protobuf EnumVerifier that reports a number in range when a_2.o.b_2.a returns
 * non-null.
 */
package com.google.android.m4b.maps.bx;

import com.google.protobuf.Internal.EnumVerifier;

final class k implements EnumVerifier {
  static final EnumVerifier a = new k();

  private k() {
  }

  @Override
  public final boolean isInRange(int number) {
    return a_2.o.b_2.a(number) != null;
  }
}
