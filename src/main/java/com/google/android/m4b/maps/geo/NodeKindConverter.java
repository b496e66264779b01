/*
 * Maps a wire number to a MapMessages.MapInfo.Source constant by delegating to that enum's
 * valueOf.
 */
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;

final class NodeKindConverter
    implements EnumLiteMap {
  NodeKindConverter() {}
  @Override public EnumLite findValueByNumber(int number) {
    return MapMessages.MapInfo.Source.valueOf(number);
  }
}
