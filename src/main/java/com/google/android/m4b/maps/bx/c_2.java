/*
 * Singleton protobuf EnumVerifier that accepts a number when a_2.e_2.b_2.a returns non-null for
 * it.
 */
package com.google.android.m4b.maps.bx;

import com.google.protobuf.Internal.EnumVerifier;

final class c_2 implements EnumVerifier {
  static final EnumVerifier a = new c_2();

  private c_2() {
  }

  @Override
  public final boolean isInRange(int number) {
    return a_2.e_2.b_2.a(number) != null;
  }
}
