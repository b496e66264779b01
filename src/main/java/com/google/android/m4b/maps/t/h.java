/*
 * Maps wire numbers to the constants of e_2.a_2.c_2, giving null for any number outside 0 to 6.
 */
package com.google.android.m4b.maps.t;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;

final class h implements EnumLiteMap {
  h() {
  }

  @Override
  public final EnumLite findValueByNumber(int i) {
    return e_2.a_2.c_2.a(i);
  }
}
