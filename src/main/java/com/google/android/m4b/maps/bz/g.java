/*
 * Finds e_2 constants by wire number, returning null for numbers e_2 lacks.
 */
package com.google.android.m4b.maps.bz;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;

final class g implements EnumLiteMap {
  @Override
  public final EnumLite findValueByNumber(int number) {
    return b_2.e_2.a(number);
  }
}
