/*
 * Singleton protobuf EnumVerifier that treats a number as known only when a_2.o.c_2.a returns
 * non-null.
 */
package com.google.android.m4b.maps.bx;

import com.google.protobuf.Internal.EnumVerifier;

final class m implements EnumVerifier {
  static final EnumVerifier a = new m();

  private m() {
  }

  @Override
  public final boolean isInRange(int number) {
    return a_2.o.c_2.a(number) != null;
  }
}
