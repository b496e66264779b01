/*
 * Protobuf EnumVerifier singleton that accepts a number exactly when a_2.w.b_2.a returns non-null
 * for it.
 */
package com.google.android.m4b.maps.bx;

import com.google.protobuf.Internal.EnumVerifier;

final class aa implements EnumVerifier {
  static final EnumVerifier a = new aa();

  private aa() {
  }

  @Override
  public final boolean isInRange(int number) {
    return a_2.w.b_2.a(number) != null;
  }
}
