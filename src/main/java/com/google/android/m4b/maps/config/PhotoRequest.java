/*
 * Describes one photo fetch as a protobuf-lite message: identifiers, text metadata, size limits,
 * URLs, a priority and boolean flags, each field backed by a bit in one int bitField. Callers
 * chain Builder setters, and each setter calls copyOnWrite and then forwards to the matching
 * private setter on the wrapped instance. The private string setters reject null before setting
 * the field's presence bit. Priority is stored as its wire number and checked during parsing
 * through the PriorityVerifier carried in the message info array.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumVerifier;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PhotoRequest extends GeneratedMessageLite<PhotoRequest, PhotoRequest.Builder>
    implements MessageLiteOrBuilder {
  private static final PhotoRequest DEFAULT_INSTANCE = new PhotoRequest();
  private static volatile Parser<PhotoRequest> PARSER;
  /**
   * The setters use these presence bits: 1 photoId, 2 albumId, 8 caption, 16 title, 32 mirrored,
   * 64 description, 128 license, 256 attribution, 512 priority, 1024 mimeType, 2048 cropped, 4096
   * sourceUrl, 8192 shareUrl, 16384 resourceKey, 32768 maxWidth, 65536 maxHeight, 131072 cached,
   * 262144 offline, 524288 token.
   */
  private int bitField;
  private String photoId_ = "";
  private String albumId_ = "";
  private String userId_ = "";
  private String caption_ = "";
  private String title_ = "";
  private String description_ = "";
  private String license_ = "";
  private String attribution_ = "";
  /**
   * Starts at 1, the number of Priority.LOW, so an unset priority reads as LOW's number.
   */
  private int priority_ = 1;
  private int maxWidth_;
  private int maxHeight_;
  private String mimeType_ = "";
  private String sourceUrl_ = "";
  private String shareUrl_ = "";
  private String resourceKey_ = "";
  private String token_ = "";
  private boolean mirrored_;
  private boolean cropped_;
  private boolean cached_;
  private boolean offline_;

  private PhotoRequest() {
  }

  public static final class Builder extends GeneratedMessageLite.Builder<PhotoRequest, PhotoRequest.Builder> implements MessageLiteOrBuilder {
    private Builder() {
      super(PhotoRequest.DEFAULT_INSTANCE);
    }

    public final PhotoRequest.Builder setPhotoId(String value) {
      // copyOnWrite runs before the write so a change never reaches an instance the builder no
      // longer owns, and every setter below follows these same two steps and returns this for
      // chaining.
      copyOnWrite();
      ((PhotoRequest) instance).setPhotoId(value);
      return this;
    }

    public final PhotoRequest.Builder setAlbumId(String value) {
      copyOnWrite();
      ((PhotoRequest) instance).setAlbumId(value);
      return this;
    }

    public final PhotoRequest.Builder setCaption(String value) {
      copyOnWrite();
      ((PhotoRequest) instance).setCaption(value);
      return this;
    }

    public final PhotoRequest.Builder setTitle(String value) {
      copyOnWrite();
      ((PhotoRequest) instance).setTitle(value);
      return this;
    }

    public final PhotoRequest.Builder setDescription(String value) {
      copyOnWrite();
      ((PhotoRequest) instance).setDescription(value);
      return this;
    }

    public final PhotoRequest.Builder setLicense(String value) {
      copyOnWrite();
      ((PhotoRequest) instance).setLicense(value);
      return this;
    }

    public final PhotoRequest.Builder setAttribution(String value) {
      copyOnWrite();
      ((PhotoRequest) instance).setAttribution(value);
      return this;
    }

    public final PhotoRequest.Builder setMimeType(String value) {
      copyOnWrite();
      ((PhotoRequest) instance).setMimeType(value);
      return this;
    }

    public final PhotoRequest.Builder setSourceUrl(String value) {
      copyOnWrite();
      ((PhotoRequest) instance).setSourceUrl(value);
      return this;
    }

    public final PhotoRequest.Builder setShareUrl(String value) {
      copyOnWrite();
      ((PhotoRequest) instance).setShareUrl(value);
      return this;
    }

    public final PhotoRequest.Builder setResourceKey(String value) {
      copyOnWrite();
      ((PhotoRequest) instance).setResourceKey(value);
      return this;
    }

    public final PhotoRequest.Builder setToken(String value) {
      copyOnWrite();
      ((PhotoRequest) instance).setToken(value);
      return this;
    }

      public final PhotoRequest.Builder setMirrored(boolean value) {
      copyOnWrite();
      ((PhotoRequest) instance).setMirrored(value);
      return this;
    }

    public final PhotoRequest.Builder setCropped(boolean value) {
      copyOnWrite();
      ((PhotoRequest) instance).setCropped(value);
      return this;
    }

    public final PhotoRequest.Builder setCached(boolean value) {
      copyOnWrite();
      ((PhotoRequest) instance).setCached(value);
      return this;
    }

      public final PhotoRequest.Builder setOffline(boolean value) {
      copyOnWrite();
      ((PhotoRequest) instance).setOffline(value);
      return this;
    }

    public final PhotoRequest.Builder setPriority(PhotoRequest.Priority value) {
      // A null priority passes copyOnWrite and then throws NullPointerException from the private
      // setter, which leaves the presence bit unchanged.
      copyOnWrite();
      ((PhotoRequest) instance).setPriority(value);
      return this;
    }

    public final PhotoRequest.Builder setMaxHeight(int value) {
      copyOnWrite();
      ((PhotoRequest) instance).setMaxHeight(value);
      return this;
    }

    public final PhotoRequest.Builder clearSourceUrl() {
      // Clears both the value and bit 4096, so hasSourceUrl returns false afterwards.
      copyOnWrite();
      ((PhotoRequest) instance).clearSourceUrl();
      return this;
    }

    public final PhotoRequest.Builder setMaxWidth(int value) {
      copyOnWrite();
      ((PhotoRequest) instance).setMaxWidth(value);
      return this;
    }

    Builder(byte marker) {
      this();
    }
  }

  public enum Priority implements EnumLite {
    LOW(1),
    MEDIUM(2),
    HIGH(3),
    VERY_HIGH(4);

    private static final EnumLiteMap<PhotoRequest.Priority> CONVERTER = new PriorityLiteMap();
    private final int number;

    private Priority(int number) {
      this.number = number;
    }

      public static EnumVerifier getVerifier() {
      return PriorityVerifier.INSTANCE;
    }

    @Override
    public final int getNumber() {
      return this.number;
    }

    /**
     * Only 1 to 4 map to constants, while 0, negative numbers and anything above 4 give null, and
     * PriorityVerifier and PriorityLiteMap rely on this.
     */
    public static Priority forNumber(int number) {
      switch (number) {
        case 1:
          return LOW;

        case 2:
          return MEDIUM;

        case 3:
          return HIGH;

        case 4:
          return VERY_HIGH;

        default:
          return null;
      }
    }
  }

  private final void setPhotoId(String value) {
    // Because null is checked before bitField is touched, a rejected value leaves the photo id and
    // its bit as they were, and every string setter here follows this order.
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField |= 1;
    this.photoId_ = value;
  }

    public final boolean hasPhotoId() {
      return (this.bitField & 1) == 1;
    }

    public final boolean hasAlbumId() {
      return (this.bitField & 2) == 2;
    }

    private final void setAlbumId(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField |= 2;
      this.albumId_ = value;
    }

  private final void setCaption(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField |= 8;
    this.caption_ = value;
  }

  private final void setTitle(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField |= 16;
    this.title_ = value;
  }

  private final void setDescription(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField |= 64;
    this.description_ = value;
  }

    public final boolean hasDescription() {
      return (this.bitField & 64) == 64;
    }

    public final String getDescription() {
      return this.description_;
    }

    private final void setLicense(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField |= 128;
    this.license_ = value;
  }

  private final void setAttribution(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField |= 256;
    this.attribution_ = value;
  }

  private final void setMimeType(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField |= 1024;
    this.mimeType_ = value;
  }

  private final void setSourceUrl(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField |= 4096;
    this.sourceUrl_ = value;
  }

    /**
     * Bit 4096 is set by setSourceUrl and cleared by clearSourceUrl, so this returns false after a
     * clear.
     */
    public final boolean hasSourceUrl() {
    return (this.bitField & 4096) == 4096;
  }

  public final String getSourceUrl() {
    return this.sourceUrl_;
  }

  private final void setShareUrl(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField |= 8192;
    this.shareUrl_ = value;
  }

    public final boolean hasShareUrl() {
    return (this.bitField & 8192) == 8192;
  }

  public final String getShareUrl() {
    return this.shareUrl_;
  }

  private final void clearSourceUrl() {
    // -4097 is the bitwise complement of 4096, so the AND clears only the source URL bit and keeps
    // the other 31.
    this.bitField &= -4097;
    // Resets to the default instance's value, so a cleared field reads the same as one that was
    // never set.
    this.sourceUrl_ = DEFAULT_INSTANCE.sourceUrl_;
  }

  private final void setResourceKey(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField |= 16384;
    this.resourceKey_ = value;
  }

  private final void setToken(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField |= 524288;
    this.token_ = value;
  }

  private final void setMaxWidth(int value) {
    // The numeric and boolean setters accept any value, including zero or negative sizes, and set
    // their bit unconditionally.
    this.bitField |= 32768;
    this.maxWidth_ = value;
  }

  private final void setMaxHeight(int value) {
    this.bitField |= 65536;
    this.maxHeight_ = value;
  }

  private final void setMirrored(boolean value) {
    this.bitField |= 32;
    this.mirrored_ = value;
  }

  private final void setCropped(boolean value) {
    this.bitField |= 2048;
    this.cropped_ = value;
  }

  private final void setCached(boolean value) {
    this.bitField |= 131072;
    this.cached_ = value;
  }

  private final void setOffline(boolean value) {
    this.bitField |= 262144;
    this.offline_ = value;
  }

  private final void setPriority(PhotoRequest.Priority value) {
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField |= 512;
    // Stores the wire number rather than the constant, so HIGH stores 3 and sets bit 512.
    this.priority_ = value.getNumber();
  }

  public static PhotoRequest.Builder newBuilder() {
    // The call lands in case 4 of dynamicMethod, which returns a new Builder.
    return (PhotoRequest.Builder)DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method.ordinal()) {
      // initialization state
      case 0:
        return Byte.valueOf((byte)1);

      // set initialization state
      case 1:
        return null;

      // message info describing the fields
      case 2:
        // The runtime uses the Priority verifier in this array to accept or reject priority
        // numbers while parsing.
        return newMessageInfo(DEFAULT_INSTANCE, 
          "", new Object[] { "", "", "", "", "", "", "", "", "", PhotoRequest.Priority.getVerifier(), "", "", "", "", "", "", "", "", "", "", "", "" });

      // new mutable instance
      case 3:
        return new PhotoRequest();

      // new builder
      case 4:
        return new PhotoRequest.Builder((byte) 0);

      // default instance
      case 5:
        return DEFAULT_INSTANCE;

      // parser, created lazily
      case 6:
        Parser parser = PARSER;
        if (parser == null)
          synchronized (PhotoRequest.class) {
            parser = PARSER;
            if (parser == null) {
                // PARSER is checked again inside the lock, so threads that race here share one
                // parser.
                PARSER = parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        return parser;
    }
    throw new UnsupportedOperationException();
  }

  static
  {
    // Runs after DEFAULT_INSTANCE is assigned, so the registered instance is never null.
    GeneratedMessageLite.registerDefaultInstance(PhotoRequest.class, DEFAULT_INSTANCE);
  }
}
