/*
 * Singleton protobuf EnumVerifier that reports a number in range when a_2.g.b_2.a returns
 * non-null.
 */
package com.google.android.m4b.maps.bx;

import com.google.protobuf.Internal.EnumVerifier;

final class e_2 implements EnumVerifier {
  static final EnumVerifier a = new e_2();

  private e_2() {
  }

  @Override
  public final boolean isInRange(int number) {
    return a_2.g.b_2.a(number) != null;
  }
}
