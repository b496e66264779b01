package com.google.android.m4b.maps.blob;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;

/**
 * The high-level type of a blob.
 *
 */
public enum BlobType
    implements EnumLite {
  BLOB_TYPE_UNKNOWN(0),
  BLOB_TYPE_DEFAULT(1),
  BLOB_TYPE_JAR(2),
  BLOB_TYPE_WEB_SUGGEST(3),
  BLOB_TYPE_BRAIN_SUGGEST(4);

  private final int number;

  @Override
  public final int getNumber() {
    return number;
  }

  /**
   * @param value The number of the enum to look for.
   * @return The enum associated with the given number.
   */
  public static BlobType forNumber(int value) {
    switch (value) {
      case 0: return BLOB_TYPE_UNKNOWN;
      case 1: return BLOB_TYPE_DEFAULT;
      case 2: return BLOB_TYPE_JAR;
      case 3: return BLOB_TYPE_WEB_SUGGEST;
      case 4: return BLOB_TYPE_BRAIN_SUGGEST;
      default: return null;
    }
  }

  public static EnumVerifier getVerifier() {
    return BlobTypeVerifier.INSTANCE;
  }
  private static final EnumLiteMap<BlobType> converter = new BlobTypeConverter();
  private BlobType(int value) {
    this.number = value;
  }

}
