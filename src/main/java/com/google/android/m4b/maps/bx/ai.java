/*
 * Singleton protobuf EnumVerifier accepting only 0, 1 and 2, the numbers ag.a_2.b_2.a recognises.
 */
package com.google.android.m4b.maps.bx;

import com.google.protobuf.Internal.EnumVerifier;

final class ai implements EnumVerifier {
  static final EnumVerifier a = new ai();

  private ai() {
  }

  @Override
  public final boolean isInRange(int number) {
    return ag.a_2.b_2.a(number) != null;
  }
}
