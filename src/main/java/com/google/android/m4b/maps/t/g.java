/*
 * Accepts a number only if e_2.a_2.b_2 maps it, so 0 to 4 pass and all others fail.
 */
package com.google.android.m4b.maps.t;

import com.google.protobuf.Internal.EnumVerifier;

final class g implements EnumVerifier {
  static final EnumVerifier a;

  static {
    a = new g();
  }

  private g() {
  }

  @Override
  public final boolean isInRange(int i) {
    return e_2.a_2.b_2.a(i) != null;
  }
}
