/*
 * Protobuf EnumLiteMap that resolves a wire number by returning whatever a_2.x.b_2.a gives for it.
 */
package com.google.android.m4b.maps.bx;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;

final class ab implements EnumLiteMap {
  @Override
  public final EnumLite findValueByNumber(int number) {
    return a_2.x.b_2.a(number);
  }
}
