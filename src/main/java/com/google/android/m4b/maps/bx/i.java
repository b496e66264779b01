/*
 * Singleton protobuf EnumVerifier that accepts a number when a_2.m.a_3.a returns non-null for it.
 */
package com.google.android.m4b.maps.bx;

import com.google.protobuf.Internal.EnumVerifier;

final class i implements EnumVerifier {
  static final EnumVerifier a = new i();

  private i() {
  }

  @Override
  public final boolean isInRange(int number) {
    return a_2.m.a_3.a(number) != null;
  }
}
