/*
 * Carries an API key and a set of service endpoint strings as a protobuf-lite message. Its Builder
 * declares no setters and the class has no has-methods, so values arrive only through parsing, and
 * readers see a field's initial value when that field was absent. Three base URL fields start with
 * non-empty values, so their getters return an endpoint even from the default instance.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PhotoServiceUrls extends GeneratedMessageLite<PhotoServiceUrls, PhotoServiceUrls.Builder>
    implements MessageLiteOrBuilder {
  private static final PhotoServiceUrls DEFAULT_INSTANCE = new PhotoServiceUrls();
  private static volatile Parser<PhotoServiceUrls> PARSER;
  private int bitField;
  private String apiKey_ = "";
  /**
   * Because of these initial values, getBaseUrl, getSiBaseUrl and getAcBaseUrl return defaults
   * whenever parsed data leaves those fields out.
   */
  private String baseUrl_ = "https://www.google.com/maps/photometa/v1";
  private String siBaseUrl_ = "https://www.google.com/maps/photometa/si/v1";
  private String acBaseUrl_ = "https://www.google.com/maps/photometa/ac/v1";
  private String photoUrl_ = "";
  private String searchUrl_ = "";
  private String imageUrl_ = "";
  private String tileUrl_ = "";

  private PhotoServiceUrls() {
  }

  public static PhotoServiceUrls.Builder newBuilder() {
    // The call lands in case 4 of dynamicMethod, which returns a Builder on the default instance.
    return (PhotoServiceUrls.Builder)DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<PhotoServiceUrls, PhotoServiceUrls.Builder> implements MessageLiteOrBuilder {
    private Builder() {
      super(PhotoServiceUrls.DEFAULT_INSTANCE);
    }

    Builder(byte marker) {
      this();
    }
  }

  public static PhotoServiceUrls getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

    public final String getApiKey() {
    return this.apiKey_;
  }

    public final String getBaseUrl() {
    return this.baseUrl_;
  }

    public final String getSiBaseUrl() {
    return this.siBaseUrl_;
  }

    public final String getAcBaseUrl() {
    return this.acBaseUrl_;
  }

    public final String getPhotoUrl() {
    return this.photoUrl_;
  }

    public final String getSearchUrl() {
    return this.searchUrl_;
  }

    public final String getImageUrl() {
    return this.imageUrl_;
  }

    public final String getTileUrl() {
    return this.tileUrl_;
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method.ordinal()) {
      // initialization state
      case 0:
        // Reports initialized unconditionally, so the runtime never blocks a build over this
        // message's fields.
        return Byte.valueOf((byte)1);

      // set initialization state
      case 1:
        return null;

      // message info describing the fields
      case 2:
        return newMessageInfo(DEFAULT_INSTANCE, 
          "", new Object[] { "", "", "", "", "", "", "", "", "" });

      // new mutable instance
      case 3:
        return new PhotoServiceUrls();

      // new builder
      case 4:
        return new PhotoServiceUrls.Builder((byte) 0);

      // default instance
      case 5:
        return DEFAULT_INSTANCE;

      // parser, created lazily
      case 6:
        Parser parser = PARSER;
        if (parser == null)
          synchronized (PhotoServiceUrls.class) {
            parser = PARSER;
            if (parser == null) {
                // The locked second read keeps racing threads from each creating a parser.
                PARSER = parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        return parser;
    }
    throw new UnsupportedOperationException();
  }

  static
  {
    // Registers the already-assigned default instance so the runtime can find it by class.
    GeneratedMessageLite.registerDefaultInstance(PhotoServiceUrls.class, DEFAULT_INSTANCE);
  }
}
