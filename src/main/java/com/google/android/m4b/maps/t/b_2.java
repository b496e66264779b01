/*
 * Maps wire numbers to the ON/OFF enum in a_2, returning null for any number other than 0, 1 or 2.
 */
package com.google.android.m4b.maps.t;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;

final class b_2 implements EnumLiteMap {
  b_2() {
  }

  @Override
  public final EnumLite findValueByNumber(int i) {
    return a_2.a_3.b_2.a(i);
  }
}
