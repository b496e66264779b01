/*
 * Accepts a number only if e_2.a_2.c_2 has a constant for it, so 0 to 6 pass while 7 or -1 fail.
 */
package com.google.android.m4b.maps.t;

import com.google.protobuf.Internal.EnumVerifier;

final class i implements EnumVerifier {
  static final EnumVerifier a;

  static {
    a = new i();
  }

  private i() {
  }

  @Override
  public final boolean isInRange(int value) {
    return e_2.a_2.c_2.a(value) != null;
  }
}
