package com.google.android.m4b.maps.config;

import com.google.android.m4b.maps.protobuf.EnumLite;
import com.google.android.m4b.maps.protobuf.EnumLiteMap;

final class PriorityLiteMap implements EnumLiteMap {
  @Override
  public final EnumLite findValueByNumber(int number) {
      return PhotoRequest.Priority.forNumber(number);
  }
}
