/*
 * Singleton protobuf EnumVerifier that accepts a number when a_2.p.b_2.a returns non-null for it.
 */
package com.google.android.m4b.maps.bx;

import com.google.protobuf.Internal.EnumVerifier;

final class o implements EnumVerifier {
  static final EnumVerifier a = new o();

  private o() {
  }

  @Override
  public final boolean isInRange(int number) {
    return a_2.p.b_2.a(number) != null;
  }
}
