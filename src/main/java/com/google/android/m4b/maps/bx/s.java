/*
 * Singleton protobuf EnumVerifier that treats a number as known only when a_2.r.c_2.a returns
 * non-null.
 */
package com.google.android.m4b.maps.bx;

import com.google.protobuf.Internal.EnumVerifier;

final class s implements EnumVerifier {
  static final EnumVerifier a = new s();

  private s() {
  }

  @Override
  public final boolean isInRange(int number) {
    return a_2.r.c_2.a(number) != null;
  }
}
