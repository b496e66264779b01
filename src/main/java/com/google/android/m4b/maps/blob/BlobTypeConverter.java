/*
 * Maps wire numbers to BlobType constants for the protobuf runtime, giving null wherever
 * BlobType.forNumber has no match.
 */
package com.google.android.m4b.maps.blob;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;

final class BlobTypeConverter implements EnumLiteMap {
  @Override
  public final EnumLite findValueByNumber(int number) {
    return BlobType.forNumber(number);
  }
}
