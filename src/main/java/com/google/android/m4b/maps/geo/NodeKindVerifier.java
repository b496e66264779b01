/*
 * Reports a number as in range exactly when MapMessages.MapInfo.Source.valueOf returns a non-null
 * constant; one shared INSTANCE.
 */
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumVerifier;

final class NodeKindVerifier
    implements EnumVerifier {
  static final EnumVerifier INSTANCE = new NodeKindVerifier();
  private NodeKindVerifier() {}
  @Override public boolean isInRange(int number) {
    return MapMessages.MapInfo.Source.valueOf(number) != null;
  }
}
