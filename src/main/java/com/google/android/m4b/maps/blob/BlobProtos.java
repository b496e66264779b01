package com.google.android.m4b.maps.blob;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.az;
import com.google.android.m4b.maps.br.ba;
import com.google.android.m4b.maps.br.bb;
import com.google.android.m4b.maps.br.bc;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;
import com.google.android.m4b.maps.proto.ProtoLocations;
import com.google.android.m4b.maps.bv.RoutesProto;

public final class BlobProtos {
  public static final class BlobFile extends aq<BlobFile, BlobFile.Builder> implements cc {
    public static final class Builder extends aq.a_2<BlobFile, Builder> implements cc {
      private Builder() {
        super(BlobFile.DEFAULT_INSTANCE);
      }
    };

    public static final class BlobFileFlags extends aq<BlobFileFlags, BlobFileFlags.Builder>
        implements cc {
      public static final class Builder extends aq.a_2<BlobFileFlags, Builder> implements cc {
        private Builder() {
          super(BlobFileFlags.DEFAULT_INSTANCE);
        }
      };

      private static final BlobFileFlags DEFAULT_INSTANCE;
      private static volatile cj<BlobFileFlags> PARSER;
      private int bitField0;
      private boolean hidden_;
      private boolean readOnly_;

      private String comment_;

      private BlobFileFlags() {
        comment_ = "";
      }

      // Operations of the message runtime, selected by ordinal.
      @Override
      protected final Object a(aq.d_2 method, Object arg0) {
        switch (method.ordinal()) {
          case 0:
            return ((byte) 1);
          case 1:
            return null;
          case 2:
            Object[] objects = new Object[] {
                "",
                "",
                "",
                "",
            };
            return aq.a(DEFAULT_INSTANCE, "", objects);
          case 3:
            return new BlobFileFlags();
          case 4:
            return new Builder();
          case 5:
            return DEFAULT_INSTANCE;
          case 6:
            com.google.android.m4b.maps.br.cj<BlobFileFlags> parser = PARSER;
            if (parser == null) {
              synchronized (BlobFileFlags.class) {
                parser = PARSER;
                if (parser == null) {
                  parser = new com.google.android.m4b.maps.br.d_2<BlobFileFlags>(DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
          default:
            throw new UnsupportedOperationException();
        }
      }

      static {
        BlobFileFlags defaultInstance = new BlobFileFlags();
        DEFAULT_INSTANCE = defaultInstance;
        aq.a(BlobFileFlags.class, defaultInstance);
      }
    }

    private static final BlobFile DEFAULT_INSTANCE;
    private static volatile cj<BlobFile> PARSER;
    private int bitField0;
    private String path_;

    private String owner_;
    private int type_;
    private int format_;
    private String mimeType_;
    private int state_;
    private String digest_;
    private boolean compressed_;
    private boolean encrypted_;
    private BlobFileFlags flags_;
    private BlobLocation location_;
    private int summaryType_;

    private BlobFile() {
      path_ = "";
      owner_ = "";
      format_ = 1;
      mimeType_ = "";
      digest_ = "";
    }

    // Operations of the message runtime, selected by ordinal.
    @Override
    protected final Object a(aq.d_2 method, Object arg0) {
      switch (method.ordinal()) {
        case 0:
          return ((byte) 1);
        case 1:
          return null;
        case 2:
          Object[] objects = new Object[] {
              "",
              "",
              "",
              "",
              BlobType.getVerifier(),
              "",
              BlobState.getVerifier(),
              "",
              "",
              "",
              "",
              "",
              BlobSummaryType.getVerifier(),
              "",
              "",
              "",
          };
          return aq.a(DEFAULT_INSTANCE, "", objects);
        case 3:
          return new BlobFile();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          com.google.android.m4b.maps.br.cj<BlobFile> parser = PARSER;
          if (parser == null) {
            synchronized (BlobFile.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.android.m4b.maps.br.d_2<BlobFile>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        default:
          throw new UnsupportedOperationException();
      }
    }

    static {
      BlobFile defaultInstance = new BlobFile();
      DEFAULT_INSTANCE = defaultInstance;
      aq.a(BlobFile.class, defaultInstance);
    }
  }

  public static final class BlobLocation extends aq<BlobLocation, BlobLocation.Builder>
      implements cc {
    public static final class Builder extends aq.a_2<BlobLocation, Builder> implements cc {
      private Builder() {
        super(BlobLocation.DEFAULT_INSTANCE);
      }
    };

    private static final BlobLocation DEFAULT_INSTANCE;
    private static volatile cj<BlobLocation> PARSER;
    private int bitField0_;
    private BlobSummary summary_;

    private BlobLocation() {}

    // Operations of the message runtime, selected by ordinal.
    @Override
    protected final Object a(aq.d_2 method, Object arg0) {
      switch (method.ordinal()) {
        case 0:
          return ((byte) 1);
        case 1:
          return null;
        case 2:
          Object[] objects = new Object[] {
              "",
              "",
          };
          return aq.a(DEFAULT_INSTANCE, "", objects);
        case 3:
          return new BlobLocation();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          com.google.android.m4b.maps.br.cj<BlobLocation> parser = PARSER;
          if (parser == null) {
            synchronized (BlobLocation.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.android.m4b.maps.br.d_2<BlobLocation>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        default:
          throw new UnsupportedOperationException();
      }
    }

    static {
      BlobLocation defaultInstance = new BlobLocation();
      DEFAULT_INSTANCE = defaultInstance;
      aq.a(BlobLocation.class, defaultInstance);
    }
  }

  public static final class BlobSummary extends aq<BlobSummary, BlobSummary.Builder>
      implements cc {
    public static final class Builder extends aq.a_2<BlobSummary, Builder> implements cc {
      private Builder() {
        super(BlobSummary.DEFAULT_INSTANCE);
      }
    };

    private static final BlobSummary DEFAULT_INSTANCE;
    private static volatile cj<BlobSummary> PARSER;
    private int bitField0;
    private String name_;

    private int status_;

    private BlobSummary() {
      name_ = "";
    }

    // Operations of the message runtime, selected by ordinal.
    @Override
    protected final Object a(aq.d_2 method, Object arg0) {
      switch (method.ordinal()) {
        case 0:
          return ((byte) 1);
        case 1:
          return null;
        case 2:
          Object[] objects = new Object[] {
              "",
              "",
              "",
              BlobStorageType.getVerifier(),
          };
          return aq.a(DEFAULT_INSTANCE, "", objects);
        case 3:
          return new BlobSummary();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          com.google.android.m4b.maps.br.cj<BlobSummary> parser = PARSER;
          if (parser == null) {
            synchronized (BlobSummary.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.android.m4b.maps.br.d_2<BlobSummary>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        default:
          throw new UnsupportedOperationException();
      }
    }

    static {
      BlobSummary defaultInstance = new BlobSummary();
      DEFAULT_INSTANCE = defaultInstance;
      aq.a(BlobSummary.class, defaultInstance);
    }
  }

  public static final class BlobIndex extends aq<BlobIndex, BlobIndex.Builder> implements cc {
    public static final class Builder extends aq.a_2<BlobIndex, Builder> implements cc {
      private Builder() {
        super(BlobIndex.DEFAULT_INSTANCE);
      }
    };

    private static final BlobIndex DEFAULT_INSTANCE;
    private static volatile cj<BlobIndex> PARSER;
    private int bitField0;
    private int formatVersion_;
    private int blockSize_;
    private int blockCount_;

    private bc<String> entryNames_;

    private BlobIndex() {
      entryNames_ = aq.C();
    }

    // Operations of the message runtime, selected by ordinal.
    @Override
    protected final Object a(aq.d_2 method, Object arg0) {
      switch (method.ordinal()) {
        case 0:
          return ((byte) 1);
        case 1:
          return null;
        case 2:
          Object[] objects = new Object[] {
              "",
              "",
              "",
              "",
              "",
          };
          return aq.a(DEFAULT_INSTANCE, "", objects);
        case 3:
          return new BlobIndex();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          com.google.android.m4b.maps.br.cj<BlobIndex> parser = PARSER;
          if (parser == null) {
            synchronized (BlobIndex.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.android.m4b.maps.br.d_2<BlobIndex>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        default:
          throw new UnsupportedOperationException();
      }
    }

    static {
      BlobIndex defaultInstance = new BlobIndex();
      DEFAULT_INSTANCE = defaultInstance;
      aq.a(BlobIndex.class, defaultInstance);
    }
  }

  public static final class BlobMetadata extends aq<BlobMetadata, BlobMetadata.Builder>
      implements cc {
    public static final class Builder extends aq.a_2<BlobMetadata, Builder> implements cc {
      private Builder() {
        super(BlobMetadata.DEFAULT_INSTANCE);
      }
    };

    private static final ba<Integer, BlobSummaryType> summaryConverter =
        new BlobSummaryTypeListConverter();
    private static final ba<Integer, BlobStorageType> typeConverter =
        new BlobStorageTypeListConverter();
    private static final BlobMetadata DEFAULT_INSTANCE;
    private static volatile cj<BlobMetadata> PARSER;
    private int bitField0_;
    private com.google.android.m4b.maps.br.m data_;
    private az stateList_;
    private az offsets_;
    private az summaryTypeList_;
    private az typeList_;

    private bc<String> names_;

    private String label_;

    private bc<BlobFile> files_;

    private long expiry_;
    private long lastModified_;
    private BlobSet set_;

    private BlobGroup group_;

    private BlobIndex index_;

    private ProtoLocations.Location location_;

    private BlobMetadata() {
      data_ = com.google.android.m4b.maps.br.m.a;
      stateList_ = aq.A();
      offsets_ = aq.A();
      names_ = aq.C();
      label_ = "";
      files_ = aq.C();
      summaryTypeList_ = aq.A();
      typeList_ = aq.A();
    }

    // Operations of the message runtime, selected by ordinal.
    @Override
    protected final Object a(aq.d_2 method, Object arg0) {
      switch (method.ordinal()) {
        case 0:
          return ((byte) 1);
        case 1:
          return null;
        case 2:
          Object[] objects = new Object[] {
              "",
              "",
              "",
              "",
              "",
              BlobFile.class,
              "",
              "",
              BlobSummaryType.getVerifier(),
              "",
              "",
              "",
              "",
              "",
              BlobStorageType.getVerifier(),
              "",
              "",
              "",
          };
          return aq.a(DEFAULT_INSTANCE, "", objects);
        case 3:
          return new BlobMetadata();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          com.google.android.m4b.maps.br.cj<BlobMetadata> parser = PARSER;
          if (parser == null) {
            synchronized (BlobMetadata.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.android.m4b.maps.br.d_2<BlobMetadata>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        default:
          throw new UnsupportedOperationException();
      }
    }

    static {
      BlobMetadata defaultInstance = new BlobMetadata();
      DEFAULT_INSTANCE = defaultInstance;
      aq.a(BlobMetadata.class, defaultInstance);
    }
  }

  public static final class BlobGroup extends aq<BlobGroup, BlobGroup.Builder> implements cc {
    public static final class Builder extends aq.a_2<BlobGroup, Builder> implements cc {
      private Builder() {
        super(BlobGroup.DEFAULT_INSTANCE);
      }

    };
    public static final class BlobGroupItem
        extends aq<BlobGroupItem, BlobGroupItem.Builder> implements cc {
      public static final class Builder extends aq.a_2<BlobGroupItem, Builder> implements cc {
        private Builder() {
          super(BlobGroupItem.DEFAULT_INSTANCE);
        }
      };

      private static final BlobGroupItem DEFAULT_INSTANCE;
      private static volatile cj<BlobGroupItem> PARSER;
      private int bitField0;
      private String key_;

      private bb location_;

      private BlobGroupItem() {
        key_ = "";
        location_ = aq.B();
      }

      // Operations of the message runtime, selected by ordinal.
      @Override
      protected final Object a(aq.d_2 method, Object arg0) {
        switch (method.ordinal()) {
          case 0:
            return ((byte) 1);
          case 1:
            return null;
          case 2:
            Object[] objects = new Object[] {
                "",
                "",
                "",
            };
            return aq.a(DEFAULT_INSTANCE, "", objects);
          case 3:
            return new BlobGroupItem();
          case 4:
            return new Builder();
          case 5:
            return DEFAULT_INSTANCE;
          case 6:
            com.google.android.m4b.maps.br.cj<BlobGroupItem> parser = PARSER;
            if (parser == null) {
              synchronized (BlobGroupItem.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new com.google.android.m4b.maps.br.d_2<BlobGroupItem>(DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
          default:
            throw new UnsupportedOperationException();
        }
      }

      static {
        BlobGroupItem defaultInstance = new BlobGroupItem();
        DEFAULT_INSTANCE = defaultInstance;
        aq.a(BlobGroupItem.class, defaultInstance);
      }
    }

    private static final BlobGroup DEFAULT_INSTANCE;
    private static volatile cj<BlobGroup> PARSER;
    private bc<BlobGroupItem> items_;

    private BlobGroup() {
      items_ = aq.C();
    }

    // Operations of the message runtime, selected by ordinal.
    @Override
    protected final Object a(aq.d_2 method, Object arg0) {
      switch (method.ordinal()) {
        case 0:
          return ((byte) 1);
        case 1:
          return null;
        case 2:
          Object[] objects = new Object[] {
              "",
              BlobGroupItem.class,
          };
          return aq.a(DEFAULT_INSTANCE, "", objects);
        case 3:
          return new BlobGroup();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          com.google.android.m4b.maps.br.cj<BlobGroup> parser = PARSER;
          if (parser == null) {
            synchronized (BlobGroup.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.android.m4b.maps.br.d_2<BlobGroup>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        default:
          throw new UnsupportedOperationException();
      }
    }

    static {
      BlobGroup defaultInstance = new BlobGroup();
      DEFAULT_INSTANCE = defaultInstance;
      aq.a(BlobGroup.class, defaultInstance);
    }
  }

  public static final class BlobSet extends aq<BlobSet, BlobSet.Builder> implements cc {
    public static final class Builder extends aq.a_2<BlobSet, Builder> implements cc {
      private Builder() {
        super(BlobSet.DEFAULT_INSTANCE);
      }
    };

    private static final BlobSet DEFAULT_INSTANCE;
    private static volatile cj<BlobSet> PARSER;
    private int bitField0;
    private RoutesProto.Route route_;
    private String name_;
    private String owner_;
    private String path_;
    private String hash_;

    private bc<BlobFile> files_;

    private bc<BlobKey> keys_;

    private bc<BlobList> lists_;

    private int priority_;
    private String description_;

    private BlobSet() {
      name_ = "";
      owner_ = "";
      path_ = "";
      hash_ = "";
      files_ = aq.C();
      keys_ = aq.C();
      lists_ = aq.C();
      priority_ = -1;
      description_ = "";
    }

    // Operations of the message runtime, selected by ordinal.
    @Override
    protected final Object a(aq.d_2 method, Object arg0) {
      switch (method.ordinal()) {
        case 0:
          return ((byte) 1);
        case 1:
          return null;
        case 2:
          Object[] objects = new Object[] {
              "",
              "",
              "",
              BlobFile.class,
              "",
              BlobKey.class,
              "",
              "",
              "",
              "",
              "",
              BlobList.class,
              "",
              "",
          };
          return aq.a(DEFAULT_INSTANCE, "", objects);
        case 3:
          return new BlobSet();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          com.google.android.m4b.maps.br.cj<BlobSet> parser = PARSER;
          if (parser == null) {
            synchronized (BlobSet.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.android.m4b.maps.br.d_2<BlobSet>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        default:
          throw new UnsupportedOperationException();
      }
    }

    static {
      BlobSet defaultInstance = new BlobSet();
      DEFAULT_INSTANCE = defaultInstance;
      aq.a(BlobSet.class, defaultInstance);
    }
  }

  public static final class BlobKey extends aq<BlobKey, BlobKey.Builder> implements cc {
    public static final class Builder extends aq.a_2<BlobKey, Builder> implements cc {
      private Builder() {
        super(BlobKey.DEFAULT_INSTANCE);
      }

    };
    private static final BlobKey DEFAULT_INSTANCE;
    private static volatile cj<BlobKey> PARSER;
    private int bitField0;
    private String name_;

    private az id_;

    private BlobKey() {
      name_ = "";
      id_ = aq.A();
    }

    // Operations of the message runtime, selected by ordinal.
    @Override
    protected final Object a(aq.d_2 method, Object arg0) {
      switch (method.ordinal()) {
        case 0:
          return ((byte) 1);
        case 1:
          return null;
        case 2:
          Object[] objects = new Object[] {
              "",
              "",
              "",
          };
          return aq.a(DEFAULT_INSTANCE, "", objects);
        case 3:
          return new BlobKey();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          com.google.android.m4b.maps.br.cj<BlobKey> parser = PARSER;
          if (parser == null) {
            synchronized (BlobKey.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.android.m4b.maps.br.d_2<BlobKey>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        default:
          throw new UnsupportedOperationException();
      }
    }

    static {
      BlobKey defaultInstance = new BlobKey();
      DEFAULT_INSTANCE = defaultInstance;
      aq.a(BlobKey.class, defaultInstance);
    }
  }

  public static final class BlobList extends aq<BlobList, BlobList.Builder> implements cc {
    public static final class Builder extends aq.a_2<BlobList, Builder> implements cc {
      private Builder() {
        super(BlobList.DEFAULT_INSTANCE);
      }
    };

    private static final BlobList DEFAULT_INSTANCE;
    private static volatile cj<BlobList> PARSER;
    private int bitField0;
    private String title_;

    private bc<BlobSpan> spans_;

    private BlobList() {
      title_ = "";
      spans_ = aq.C();
    }

    // Operations of the message runtime, selected by ordinal.
    @Override
    protected final Object a(aq.d_2 method, Object arg0) {
      switch (method.ordinal()) {
        case 0:
          return ((byte) 1);
        case 1:
          return null;
        case 2:
          Object[] objects = new Object[] {
              "",
              "",
              "",
              BlobSpan.class,
          };
          return aq.a(DEFAULT_INSTANCE, "", objects);
        case 3:
          return new BlobList();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          com.google.android.m4b.maps.br.cj<BlobList> parser = PARSER;
          if (parser == null) {
            synchronized (BlobList.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.android.m4b.maps.br.d_2<BlobList>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        default:
          throw new UnsupportedOperationException();
      }
    }

    static {
      BlobList defaultInstance = new BlobList();
      DEFAULT_INSTANCE = defaultInstance;
      aq.a(BlobList.class, defaultInstance);
    }
  }

  public static final class BlobSpan extends aq<BlobSpan, BlobSpan.Builder> implements cc {
    public static final class Builder extends aq.a_2<BlobSpan, Builder> implements cc {
      private Builder() {
        super(BlobSpan.DEFAULT_INSTANCE);
      }
    };

    private static final BlobSpan DEFAULT_INSTANCE;
    private static volatile cj<BlobSpan> PARSER;
    private int bitField0;
    private String label_;
    private int start_;

    private int type_;

    private BlobSpan() {
      label_ = "";
    }

    // Operations of the message runtime, selected by ordinal.
    @Override
    protected final Object a(aq.d_2 method, Object arg0) {
      switch (method.ordinal()) {
        case 0:
          return ((byte) 1);
        case 1:
          return null;
        case 2:
          Object[] objects = new Object[] {
              "",
              "",
              "",
              BlobSpanKind.getVerifier(),
              "",
          };
          return aq.a(DEFAULT_INSTANCE, "", objects);
        case 3:
          return new BlobSpan();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          com.google.android.m4b.maps.br.cj<BlobSpan> parser = PARSER;
          if (parser == null) {
            synchronized (BlobSpan.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.android.m4b.maps.br.d_2<BlobSpan>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        default:
          throw new UnsupportedOperationException();
      }
    }

    static {
      BlobSpan defaultInstance = new BlobSpan();
      DEFAULT_INSTANCE = defaultInstance;
      aq.a(BlobSpan.class, defaultInstance);
    }
  }
}
