/*
 * Models a key and value pair of strings as a protobuf-lite message. Its Builder declares no
 * setters, so both fields get values only by parsing through getParser. hasKey and hasValue read
 * bits 1 and 2 of bitField to report whether each field was present.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PhotoLabel extends GeneratedMessageLite<PhotoLabel, PhotoLabel.Builder>
    implements MessageLiteOrBuilder {
  private static final PhotoLabel DEFAULT_INSTANCE = new PhotoLabel();
  private static volatile Parser<PhotoLabel> PARSER;
  private int bitField;
  private String key_ = "";
  private String value_ = "";

  private PhotoLabel() {
  }

  public static final class Builder extends GeneratedMessageLite.Builder<PhotoLabel, PhotoLabel.Builder> implements MessageLiteOrBuilder {
    private Builder() {
      super(PhotoLabel.DEFAULT_INSTANCE);
    }

    Builder(byte marker) {
      this();
    }
  }

    public final boolean hasKey() {
      // When the fields are unset, the getters return their initial values, so only hasKey and
      // hasValue can tell an absent field from one parsed with that same content.
      return (this.bitField & 1) == 1;
    }

    public final String getKey() {
        return this.key_;
  }

    public final boolean hasValue() {
      return (this.bitField & 2) == 2;
    }

    public final String getValue() {
        return this.value_;
    }

      public static Parser<PhotoLabel> getParser() {
      // Goes through case 6 of dynamicMethod, which creates the shared parser on first use.
      return (Parser<PhotoLabel>)DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.GET_PARSER, null);
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method.ordinal()) {
      // initialization state
      case 0:
        // Returns 1 without any check, so the runtime treats every instance as initialized, and
        // case 1 has nothing to store.
        return Byte.valueOf((byte)1);

      // set initialization state
      case 1:
        return null;

      // message info describing the fields
      case 2:
        return newMessageInfo(DEFAULT_INSTANCE, 
          "", new Object[] { "", "", "" });

      // new mutable instance
      case 3:
        return new PhotoLabel();

      // new builder
      case 4:
        return new PhotoLabel.Builder((byte) 0);

      // default instance
      case 5:
        return DEFAULT_INSTANCE;

      // parser, created lazily
      case 6:
        Parser parser = PARSER;
        if (parser == null)
          synchronized (PhotoLabel.class) {
            parser = PARSER;
            if (parser == null) {
                PARSER = parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        return parser;
    }
    throw new UnsupportedOperationException();
  }

  static
  {
    // Registers the default instance only after the field above is assigned, so the runtime can
    // find it by class.
    GeneratedMessageLite.registerDefaultInstance(PhotoLabel.class, DEFAULT_INSTANCE);
  }
}
