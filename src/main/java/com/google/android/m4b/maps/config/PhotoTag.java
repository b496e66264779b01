/*
 * Wraps a single name string as a protobuf-lite message. The only write path is Builder.setName,
 * which copies the wrapped instance and then calls the private setter. That setter rejects null
 * and marks bit 1 as present.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PhotoTag extends GeneratedMessageLite<PhotoTag, PhotoTag.Builder>
    implements MessageLiteOrBuilder {
  private static final PhotoTag DEFAULT_INSTANCE = new PhotoTag();
  private static volatile Parser<PhotoTag> PARSER;
  private int bitField;
  private String name_ = "";

  private PhotoTag() {
  }

  private final void setName(String value) {
    // Null is rejected before bitField changes, so a failed call leaves the name and its bit
    // untouched.
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField |= 1;
    this.name_ = value;
  }

  public static PhotoTag.Builder newBuilder() {
    // Goes through case 4 of dynamicMethod to get a new Builder.
    return (PhotoTag.Builder)DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<PhotoTag, PhotoTag.Builder> implements MessageLiteOrBuilder {
    private Builder() {
      super(PhotoTag.DEFAULT_INSTANCE);
    }

    public final PhotoTag.Builder setName(String value) {
      // copyOnWrite runs first so the name is written to an instance this builder owns.
      copyOnWrite();
      ((PhotoTag) instance).setName(value);
      return this;
    }

    Builder(byte marker) {
      this();
    }
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method.ordinal()) {
      // initialization state
      case 0:
        // Always returns 1, so every PhotoTag counts as initialized.
        return Byte.valueOf((byte)1);

      // set initialization state
      case 1:
        return null;

      // message info describing the fields
      case 2:
        return newMessageInfo(DEFAULT_INSTANCE, 
          "", new Object[] { "", "" });

      // new mutable instance
      case 3:
        return new PhotoTag();

      // new builder
      case 4:
        return new PhotoTag.Builder((byte) 0);

      // default instance
      case 5:
        return DEFAULT_INSTANCE;

      // parser, created lazily
      case 6:
        Parser parser = PARSER;
        if (parser == null)
          synchronized (PhotoTag.class) {
            parser = PARSER;
            if (parser == null) {
                // The double check under the class lock keeps racing threads to one parser.
                PARSER = parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        return parser;
    }
    throw new UnsupportedOperationException();
  }

  static
  {
    // Runs after DEFAULT_INSTANCE is set, because static initialisers run in source order.
    GeneratedMessageLite.registerDefaultInstance(PhotoTag.class, DEFAULT_INSTANCE);
  }
}
