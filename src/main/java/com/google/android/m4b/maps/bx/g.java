/*
 * Singleton protobuf EnumVerifier that treats a number as known only when a_2.j.a_3.a returns
 * non-null.
 */
package com.google.android.m4b.maps.bx;

import com.google.protobuf.Internal.EnumVerifier;

final class g implements EnumVerifier {
  static final EnumVerifier a = new g();

  private g() {
  }

  @Override
  public final boolean isInRange(int number) {
    return a_2.j.a_3.a(number) != null;
  }
}
