/*
 * Maps wire numbers to Priority constants by delegating to forNumber, so 2 gives MEDIUM and 7
 * gives null.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;

final class PriorityLiteMap implements EnumLiteMap {
  @Override
  public final EnumLite findValueByNumber(int number) {
      return PhotoRequest.Priority.forNumber(number);
  }
}
