/*
 * Holds an image scale as a protobuf-lite message, with a float that starts at 1.0, a presence
 * bitField and a nested enum of image formats. Builder writes the scale by copying its wrapped
 * instance and then calling the private setter. dynamicMethod answers each runtime request: a new
 * instance, a builder, the default instance, the field layout or a shared parser. The static block
 * registers the default instance when the class loads.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ImageScale extends GeneratedMessageLite<ImageScale, ImageScale.Builder>
    implements MessageLiteOrBuilder {
  private static final ImageScale DEFAULT_INSTANCE = new ImageScale();
  private static volatile Parser<ImageScale> PARSER;
  private int bitField;
  private int level_;
  /**
   * Starts at 1.0, so getScale returns 1.0 on a message whose scale was never set or parsed.
   */
  private float scale_ = 1.0F;

  private ImageScale() {
  }

  public static ImageScale getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

    public final float getScale() {
    return this.scale_;
  }

  private final void setScale(float value) {
    // Bit 0x2 marks scale as present regardless of the value, so a scale of 0 still counts as set.
    this.bitField |= 2;
    this.scale_ = value;
  }

  public static ImageScale.Builder newBuilder(ImageScale prototype) {
    // Gets a fresh builder from case 4 of dynamicMethod, then mergeFrom copies in the prototype's
    // fields, so the builder starts as a copy of prototype.
    return (ImageScale.Builder)((GeneratedMessageLite.Builder)DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null))
      .mergeFrom(prototype);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<ImageScale, ImageScale.Builder> implements MessageLiteOrBuilder {
    private Builder() {
      super(ImageScale.DEFAULT_INSTANCE);
    }

    public final ImageScale.Builder setScale(float value) {
      copyOnWrite();
      ((ImageScale) instance).setScale(value);
      return this;
    }

    Builder(byte marker) {
      this();
    }
  }

  public enum Format implements EnumLite {
    TYPE_PNG(0);

    private static final EnumLiteMap<Format> converter = new FormatConverter();
    private final int number;

    private Format(int number) {
        this.number = number;
    }

      public static EnumVerifier getVerifier() {
      return FormatVerifier.INSTANCE;
    }

    @Override
    public final int getNumber() {
      return this.number;
    }

    /**
     * Every number other than 0 gives null, so callers must handle formats this enum does not
     * list.
     */
    public static Format forNumber(int number) {
      switch (number) {
        case 0:
          return TYPE_PNG;
      }
      return null;
    }
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    // Switching on ordinal ties each case to the declaration order of MethodToInvoke, so cases 0
    // to 6 must match that order.
    switch (method.ordinal()) {
      // initialization state
      case 0:
        return Byte.valueOf((byte)1);

      // set initialization state
      case 1:
        return null;

      // message info describing the fields
      case 2:
        return newMessageInfo(DEFAULT_INSTANCE, 
          "", new Object[] { "", "", ImageScale.Format.getVerifier(), "" });

      // new mutable instance
      case 3:
        return new ImageScale();

      // new builder
      case 4:
        return new ImageScale.Builder((byte) 0);

      // default instance
      case 5:
        return DEFAULT_INSTANCE;

      // parser, created lazily
      case 6:
        Parser parser = PARSER;
        if (parser == null)
          synchronized (ImageScale.class) {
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
    // Static initialisers run in source order, so DEFAULT_INSTANCE is already assigned here and
    // the runtime never receives null.
    GeneratedMessageLite.registerDefaultInstance(ImageScale.class, DEFAULT_INSTANCE);
  }
}
