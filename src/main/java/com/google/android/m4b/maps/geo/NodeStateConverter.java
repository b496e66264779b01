/*
 * Maps a wire number to a MapMessages.MapInfo.ProjectionType constant by delegating to that enum's
 * valueOf lookup.
 */
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;

final class NodeStateConverter
    implements EnumLiteMap {
  NodeStateConverter() {}
  @Override public EnumLite findValueByNumber(int number) {
    return MapMessages.MapInfo.ProjectionType.valueOf(number);
  }
}
