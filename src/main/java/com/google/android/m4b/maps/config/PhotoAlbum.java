/*
 * Defines a protobuf-lite album message holding a name, a version, an enabled flag, an optional
 * nested ZoomRange and a repeated list of TileInfo entries. Callers get a Builder from newBuilder,
 * set the name through it, and read fields through the getters. getParser returns the shared
 * parser that dynamicMethod creates lazily. The message also keeps a memoized initialization byte,
 * which the runtime reads through case 0 and writes through case 1 of dynamicMethod.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal.ProtobufList;

import java.util.List;

public final class PhotoAlbum extends GeneratedMessageLite<PhotoAlbum, PhotoAlbum.Builder>
    implements MessageLiteOrBuilder {
  private static final PhotoAlbum DEFAULT_INSTANCE = new PhotoAlbum();
  private static volatile Parser<PhotoAlbum> PARSER;
  private int bitField;
  private int version_;
  private boolean enabled_;
  private ZoomRange metadata_;
  private int flags_;
  /**
   * The value 2 means the check has not run yet, and case 1 of dynamicMethod later replaces it
   * with 0 or 1 so the runtime can skip checking again.
   */
  private byte memoizedIsInitialized = 2;
  private String name_ = "";
  /**
   * Starts as the shared empty list, so getPhotosCount is 0 on a new or default message.
   */
  private ProtobufList<TileInfo> photos_ = GeneratedMessageLite.emptyProtobufList();

  private PhotoAlbum() {
  }

  public static PhotoAlbum.Builder newBuilder() {
    // The two-argument call lands in case 4, which returns a new Builder built on the default
    // instance.
    return (PhotoAlbum.Builder)DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<PhotoAlbum, PhotoAlbum.Builder> implements MessageLiteOrBuilder {
    private Builder() {
      super(PhotoAlbum.DEFAULT_INSTANCE);
    }

    public final PhotoAlbum.Builder setName(String value) {
      // copyOnWrite must come first so the write lands on an instance the builder owns, and a null
      // name then throws from the private setter.
      copyOnWrite();
      ((PhotoAlbum) instance).setName(value);
      return this;
    }

    Builder(byte marker) {
      this();
    }
  }

  public static PhotoAlbum getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

    public final String getName() {
    return this.name_;
  }

    public final List<TileInfo> getPhotosList() {
    return this.photos_;
  }

    public final int getPhotosCount() {
      return this.photos_.size();
    }

  private final void setName(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // The null check runs first, so a rejected null leaves bit 1 and the old name untouched.
    this.bitField |= 1;
    this.name_ = value;
  }

  public static Parser<PhotoAlbum> getParser() {
    return (Parser<PhotoAlbum>)DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.GET_PARSER, null);
  }

  public final TileInfo getPhotos(int index) {
    // An index outside 0 to getPhotosCount() minus one throws IndexOutOfBoundsException from the
    // list.
    return (TileInfo)this.photos_.get(index);
  }

    public final int getVersion() {
    return this.version_;
  }

    public final boolean getEnabled() {
    return this.enabled_;
  }

    public final boolean hasMetadata() {
    // Presence of metadata is bit 0x8 of bitField.
    return (this.bitField & 0x8) == 8;
  }

    public final ZoomRange getMetadata() {
    // Falls back to ZoomRange's default instance, so callers never get null, and hasMetadata is
    // the way to tell an unset field from a default one.
    return this.metadata_ == null ? ZoomRange.getDefaultInstance() : this.metadata_;
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    byte initialized = 1;
    switch (method.ordinal()) {
      // memoized initialization state
      case 0:
        return Byte.valueOf(this.memoizedIsInitialized);

      // store initialization state: non-null argument means initialized
      case 1:
        // For example, a non-null argument after a successful check stores 1, and a null argument
        // stores 0.
        if (arg0 == null)
          initialized = 0;
        this.memoizedIsInitialized = initialized;
        return null;

      // message info describing the fields
      case 2:
        return newMessageInfo(DEFAULT_INSTANCE, 
          "", new Object[] { "", "", "", TileInfo.class, "", "", "", "" });

      // new mutable instance
      case 3:
        return new PhotoAlbum();

      // new builder
      case 4:
        return new PhotoAlbum.Builder((byte) 0);

      // default instance
      case 5:
        return DEFAULT_INSTANCE;

      // parser, created lazily
      case 6:
        Parser parser = PARSER;
        if (parser == null)
          synchronized (PhotoAlbum.class) {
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
    GeneratedMessageLite.registerDefaultInstance(PhotoAlbum.class, DEFAULT_INSTANCE);
  }
}
