/*
 * Protobuf EnumLiteMap resolving 0, 1 and 2 to ag.a_2.b_2 constants, and null otherwise.
 */
package com.google.android.m4b.maps.bx;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;

final class ah implements EnumLiteMap {
  @Override
  public final EnumLite findValueByNumber(int number) {
    return ag.a_2.b_2.a(number);
  }
}
