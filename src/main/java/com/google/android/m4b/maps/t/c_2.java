/*
 * Accepts a number only if the ON/OFF enum in a_2 maps it, so only 0, 1 and 2 pass.
 */
package com.google.android.m4b.maps.t;

import com.google.protobuf.Internal.EnumVerifier;

final class c_2 implements EnumVerifier {
  static final EnumVerifier a;

  static {
    a = new c_2();
  }

  private c_2() {
  }

  @Override
  public final boolean isInRange(int i) {
    return a_2.a_3.b_2.a(i) != null;
  }
}
