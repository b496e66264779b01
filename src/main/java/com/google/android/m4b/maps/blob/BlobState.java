package com.google.android.m4b.maps.blob;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;

/**
 * High level lifecycle state of blobs.
 */
public enum BlobState
    implements EnumLite {
  BLOB_STATE_AVAILABLE(1),
  BLOB_STATE_INACTIVE(2),
  BLOB_STATE_ACTIVE(3),
  BLOB_STATE_FAILED(4);

  private final int number;

  @Override
  public final int getNumber() {
    return number;
  }

  /**
   * @param value The number of the enum to look for.
   * @return The enum associated with the given number.
   */
  public static BlobState forNumber(int value) {
    switch (value) {
      case 1: return BLOB_STATE_AVAILABLE;
      case 2: return BLOB_STATE_INACTIVE;
      case 3: return BLOB_STATE_ACTIVE;
      case 4: return BLOB_STATE_FAILED;
      default: return null;
    }
  }

  public static EnumVerifier getVerifier() {
    return BlobStateVerifier.INSTANCE;
  }
  private static final EnumLiteMap<BlobState> converter = new BlobStateConverter();
  private BlobState(int value) {
    this.number = value;
  }

}
