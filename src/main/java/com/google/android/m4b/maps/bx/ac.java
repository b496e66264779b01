/*
 * Singleton protobuf EnumVerifier that treats a number as known only when a_2.x.b_2.a returns
 * non-null.
 */
package com.google.android.m4b.maps.bx;

import com.google.protobuf.Internal.EnumVerifier;

final class ac implements EnumVerifier {
  static final EnumVerifier a = new ac();

  private ac() {
  }

  @Override
  public final boolean isInRange(int number) {
    return a_2.x.b_2.a(number) != null;
  }
}
