/*
 * Protobuf EnumLiteMap that hands each wire number to a_2.r.b_2.a and returns its result
 * unchanged.
 */
package com.google.android.m4b.maps.bx;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;

final class p implements EnumLiteMap {
  @Override
  public final EnumLite findValueByNumber(int number) {
    return a_2.r.b_2.a(number);
  }
}
