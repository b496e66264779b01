/*
 * Accepts a number only when forNumber finds a Priority for it, so 1 to 4 pass and 0 fails.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumVerifier;

final class PriorityVerifier implements EnumVerifier {
  /**
   * A single shared instance, since the constructor is private.
   */
  static final EnumVerifier INSTANCE = new PriorityVerifier();

  private PriorityVerifier() {
  }

  @Override
  public final boolean isInRange(int number) {
    return PhotoRequest.Priority.forNumber(number) != null;
  }
}
