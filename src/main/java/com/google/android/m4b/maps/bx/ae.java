/*
 * Singleton protobuf EnumVerifier that reports a number in range when a_2.y.b_2.a returns non-null
 * for it.
 */
package com.google.android.m4b.maps.bx;

import com.google.protobuf.Internal.EnumVerifier;

final class ae implements EnumVerifier {
  static final EnumVerifier a = new ae();

  private ae() {
  }

  @Override
  public final boolean isInRange(int number) {
    return a_2.y.b_2.a(number) != null;
  }
}
