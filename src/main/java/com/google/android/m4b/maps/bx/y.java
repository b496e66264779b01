/*
 * Singleton protobuf EnumVerifier that treats a number as known only when a_2.u.b_2.a returns
 * non-null.
 */
package com.google.android.m4b.maps.bx;

import com.google.protobuf.Internal.EnumVerifier;

final class y implements EnumVerifier {
  static final EnumVerifier a = new y();

  private y() {
  }

  @Override
  public final boolean isInRange(int number) {
    return a_2.u.b_2.a(number) != null;
  }
}
