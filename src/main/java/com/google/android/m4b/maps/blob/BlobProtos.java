/*
 * Defines protobuf-lite message classes for blob records. BlobFile holds a nested flags message
 * and a BlobLocation, which holds a BlobSummary. BlobMetadata and BlobSet hold lists of BlobFile,
 * BlobSet also holds BlobKey and BlobList, and BlobList holds BlobSpan. Each class keeps a static
 * default instance, built and registered in its static initializer, and a lazily created parser. A
 * dynamicMethod answers the runtime's requests for initialization state, schema, new instances,
 * builders, the default and the parser. Enum-like fields are stored as plain ints and checked by
 * verifiers that are passed in with each schema.
 */
package com.google.android.m4b.maps.blob;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.IntList;
import com.google.protobuf.Internal.ListAdapter;
import com.google.protobuf.Internal.LongList;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.android.m4b.maps.proto.ProtoLocations;
import com.google.android.m4b.maps.bv.RoutesProto;

/**
 * Only a namespace: it has no state or methods of its own. Each message is a static nested class,
 * so the runtime can load and build each one without an outer instance.
 */
public final class BlobProtos {
  /**
   * Message combining strings, int codes, two booleans, a nested BlobFileFlags and a BlobLocation.
   * Its schema hands the runtime three enum verifiers, so three of its int fields carry checked
   * enum numbers rather than enum references.
   */
  public static final class BlobFile extends GeneratedMessageLite<BlobFile, BlobFile.Builder> implements MessageLiteOrBuilder {
    public static final class Builder extends GeneratedMessageLite.Builder<BlobFile, Builder> implements MessageLiteOrBuilder {
      /**
       * Private, so a builder can only come from dynamicMethod's new-builder case. Passing the
       * default instance makes every new builder start from all-default field values.
       */
      private Builder() {
        super(BlobFile.DEFAULT_INSTANCE);
      }
    };

    /**
     * Small nested message with two booleans and a comment string. It has its own default
     * instance, parser and presence bits, separate from the enclosing BlobFile.
     */
    public static final class BlobFileFlags extends GeneratedMessageLite<BlobFileFlags, BlobFileFlags.Builder>
        implements MessageLiteOrBuilder {
      public static final class Builder extends GeneratedMessageLite.Builder<BlobFileFlags, Builder> implements MessageLiteOrBuilder {
        private Builder() {
          super(BlobFileFlags.DEFAULT_INSTANCE);
        }
      };

      private static final BlobFileFlags DEFAULT_INSTANCE;
      private static volatile Parser<BlobFileFlags> PARSER;
      /**
       * Presence bits: one bit per optional field, set when that field is assigned. A field
       * explicitly set to its default can then be told apart from one never set.
       */
      private int bitField0;
      private boolean hidden_;
      private boolean readOnly_;

      private String comment_;

      /**
       * Strings start empty, not null, so reading an unset comment gives an empty string. The
       * booleans need no setup because Java already starts them at false.
       */
      private BlobFileFlags() {
        comment_ = "";
      }

      // Operations of the message runtime, selected by ordinal.
      @Override
      protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Ordinals follow MethodToInvoke's declaration order: 0 get memoized isInitialized, 1 set
        // it, 2 build message info, 3 new mutable instance, 4 new builder, 5 default instance, 6
        // parser.
        switch (method.ordinal()) {
          case 0:
            // Returning 1 reports the message as initialized, so no required-field check fails a
            // build or a parse.
            return ((byte) 1);
          case 1:
            // Nothing is memoized, so the value the runtime passes for storing is dropped and null
            // comes back.
            return null;
          case 2:
            // The runtime reads these entries in order against the info string passed beside them.
            // Inserting or reordering one without changing that string in step shifts every later
            // field onto the wrong slot.
            Object[] objects = new Object[] {
                "",
                "",
                "",
                "",
            };
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
          case 3:
            // A fresh mutable instance is what the parser fills and what a builder copies into on
            // its first change.
            return new BlobFileFlags();
          case 4:
            return new Builder();
          case 5:
            return DEFAULT_INSTANCE;
          case 6:
            // Double-checked locking: the volatile read skips the lock once a parser exists. The
            // second read under the class lock stops two racing threads from each installing a
            // different parser.
            com.google.protobuf.Parser<BlobFileFlags> parser = PARSER;
            if (parser == null) {
              synchronized (BlobFileFlags.class) {
                parser = PARSER;
                if (parser == null) {
                  // This parser creates new messages from DEFAULT_INSTANCE, so it only works once
                  // the static initializer below has run.
                  parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<BlobFileFlags>(DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
          default:
            // Only ordinals 0 to 6 are handled; a runtime asking for any other operation gets this
            // exception.
            throw new UnsupportedOperationException();
        }
      }

      static {
        // Runs once at class load, before any builder or parser can exist, since both read
        // DEFAULT_INSTANCE. Registering lets runtime code that looks messages up by Class find
        // this instance.
        BlobFileFlags defaultInstance = new BlobFileFlags();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(BlobFileFlags.class, defaultInstance);
      }
    }

    /**
     * Shared immutable prototype, returned for the default-instance request and used as the base
     * of every builder and parsed message.
     */
    private static final BlobFile DEFAULT_INSTANCE;
    private static volatile Parser<BlobFile> PARSER;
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

    /**
     * format_ starts at 1, not 0, so an unset format reads as 1. The other ints and both booleans
     * keep Java's zero and false.
     */
    private BlobFile() {
      path_ = "";
      owner_ = "";
      format_ = 1;
      mimeType_ = "";
      digest_ = "";
    }

    // Operations of the message runtime, selected by ordinal.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return ((byte) 1);
        case 1:
          return null;
        case 2:
          // Among these entries sit verifiers from BlobType, BlobState and BlobSummaryType. The
          // runtime uses each to decide whether a number read for its enum field is a defined
          // value.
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
          return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
        case 3:
          return new BlobFile();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          // Same lazy, lock-guarded parser creation as in the flags message, but guarded by
          // BlobFile.class.
          com.google.protobuf.Parser<BlobFile> parser = PARSER;
          if (parser == null) {
            synchronized (BlobFile.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<BlobFile>(DEFAULT_INSTANCE);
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
      // DEFAULT_INSTANCE is final and assigned only here, so this block must finish before any
      // Builder constructor can run.
      BlobFile defaultInstance = new BlobFile();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(BlobFile.class, defaultInstance);
    }
  }

  /**
   * Message with a single nested BlobSummary field and presence bits; its schema has just two
   * entries and no verifier.
   */
  public static final class BlobLocation extends GeneratedMessageLite<BlobLocation, BlobLocation.Builder>
      implements MessageLiteOrBuilder {
    public static final class Builder extends GeneratedMessageLite.Builder<BlobLocation, Builder> implements MessageLiteOrBuilder {
      private Builder() {
        super(BlobLocation.DEFAULT_INSTANCE);
      }
    };

    private static final BlobLocation DEFAULT_INSTANCE;
    private static volatile Parser<BlobLocation> PARSER;
    private int bitField0_;
    private BlobSummary summary_;

    /**
     * Nothing to set: summary_ is a message reference and stays null until assigned.
     */
    private BlobLocation() {}

    // Operations of the message runtime, selected by ordinal.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return ((byte) 1);
        case 1:
          return null;
        case 2:
          // Two entries only, no class or verifier, because the single field is a singular message
          // whose type the runtime takes from the field itself.
          Object[] objects = new Object[] {
              "",
              "",
          };
          return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
        case 3:
          return new BlobLocation();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          com.google.protobuf.Parser<BlobLocation> parser = PARSER;
          if (parser == null) {
            synchronized (BlobLocation.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<BlobLocation>(DEFAULT_INSTANCE);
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
      // Registration here lets generic runtime lookups by class return this prototype instead of
      // reflecting to build one.
      BlobLocation defaultInstance = new BlobLocation();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(BlobLocation.class, defaultInstance);
    }
  }

  /**
   * Message with a name string and one int status. status_ is its only int field apart from the
   * presence bits, so the BlobStorageType verifier in its schema governs it.
   */
  public static final class BlobSummary extends GeneratedMessageLite<BlobSummary, BlobSummary.Builder>
      implements MessageLiteOrBuilder {
    public static final class Builder extends GeneratedMessageLite.Builder<BlobSummary, Builder> implements MessageLiteOrBuilder {
      private Builder() {
        super(BlobSummary.DEFAULT_INSTANCE);
      }
    };

    private static final BlobSummary DEFAULT_INSTANCE;
    private static volatile Parser<BlobSummary> PARSER;
    private int bitField0;
    private String name_;

    private int status_;

    /**
     * Only the name needs setup; status_ starts at 0, which the verifier decides whether to accept
     * when it arrives on the wire.
     */
    private BlobSummary() {
      name_ = "";
    }

    // Operations of the message runtime, selected by ordinal.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return ((byte) 1);
        case 1:
          return null;
        case 2:
          // The verifier is the fourth entry, after the strings the info string pairs with the
          // presence bits and both fields.
          Object[] objects = new Object[] {
              "",
              "",
              "",
              BlobStorageType.getVerifier(),
          };
          return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
        case 3:
          return new BlobSummary();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          com.google.protobuf.Parser<BlobSummary> parser = PARSER;
          if (parser == null) {
            synchronized (BlobSummary.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<BlobSummary>(DEFAULT_INSTANCE);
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
      // Same once-per-class default-instance setup as the other messages, keyed on
      // BlobSummary.class.
      BlobSummary defaultInstance = new BlobSummary();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(BlobSummary.class, defaultInstance);
    }
  }

  /**
   * Message with three int counters and a repeated string list; none of its fields uses an enum
   * verifier.
   */
  public static final class BlobIndex extends GeneratedMessageLite<BlobIndex, BlobIndex.Builder> implements MessageLiteOrBuilder {
    public static final class Builder extends GeneratedMessageLite.Builder<BlobIndex, Builder> implements MessageLiteOrBuilder {
      private Builder() {
        super(BlobIndex.DEFAULT_INSTANCE);
      }
    };

    private static final BlobIndex DEFAULT_INSTANCE;
    private static volatile Parser<BlobIndex> PARSER;
    private int bitField0;
    private int formatVersion_;
    private int blockSize_;
    private int blockCount_;

    private ProtobufList<String> entryNames_;

    private BlobIndex() {
      // entryNames_ starts as the shared immutable empty list. The runtime swaps in a mutable copy
      // before the first element is added, so instances never alias each other's lists.
      entryNames_ = GeneratedMessageLite.emptyProtobufList();
    }

    // Operations of the message runtime, selected by ordinal.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return ((byte) 1);
        case 1:
          return null;
        case 2:
          // Five plain entries and no class entry, because repeated strings need no element type
          // for the runtime to create.
          Object[] objects = new Object[] {
              "",
              "",
              "",
              "",
              "",
          };
          return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
        case 3:
          return new BlobIndex();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          com.google.protobuf.Parser<BlobIndex> parser = PARSER;
          if (parser == null) {
            synchronized (BlobIndex.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<BlobIndex>(DEFAULT_INSTANCE);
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
      // Static setup so DEFAULT_INSTANCE exists before the Builder and the parser read it.
      BlobIndex defaultInstance = new BlobIndex();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(BlobIndex.class, defaultInstance);
    }
  }

  /**
   * Largest message here. It holds raw bytes, several int lists, a repeated string list and a
   * repeated BlobFile list, plus two longs and singular BlobSet, BlobGroup, BlobIndex and location
   * messages.
   */
  public static final class BlobMetadata extends GeneratedMessageLite<BlobMetadata, BlobMetadata.Builder>
      implements MessageLiteOrBuilder {
    public static final class Builder extends GeneratedMessageLite.Builder<BlobMetadata, Builder> implements MessageLiteOrBuilder {
      private Builder() {
        super(BlobMetadata.DEFAULT_INSTANCE);
      }
    };

    /**
     * ListAdapter.Converter maps an Integer list entry to an enum constant for a typed list view.
     * Each converter is created once and shared by every instance.
     */
    private static final ListAdapter.Converter<Integer, BlobSummaryType> summaryConverter =
        new BlobSummaryTypeListConverter();
    private static final ListAdapter.Converter<Integer, BlobStorageType> typeConverter =
        new BlobStorageTypeListConverter();
    private static final BlobMetadata DEFAULT_INSTANCE;
    private static volatile Parser<BlobMetadata> PARSER;
    private int bitField0_;
    /**
     * Starts as ByteString.EMPTY, so reading unset data gives zero bytes rather than null.
     */
    private com.google.protobuf.ByteString data_;
    /**
     * Repeated enum values are kept as raw ints in IntList. Numbers the verifiers reject are kept
     * out of these lists by the runtime instead of being turned into enum objects.
     */
    private IntList stateList_;
    private IntList offsets_;
    private IntList summaryTypeList_;
    private IntList typeList_;

    private ProtobufList<String> names_;

    private String label_;

    private ProtobufList<BlobFile> files_;

    /**
     * Both longs start at 0 when unset; they are not initialized in the constructor.
     */
    private long expiry_;
    private long lastModified_;
    private BlobSet set_;

    private BlobGroup group_;

    private BlobIndex index_;

    private ProtoLocations.Location location_;

    /**
     * Every list starts as its shared immutable empty list and every string as empty, so no getter
     * path meets null. The singular message fields stay null until set.
     */
    private BlobMetadata() {
      data_ = com.google.protobuf.ByteString.EMPTY;
      stateList_ = GeneratedMessageLite.emptyIntList();
      offsets_ = GeneratedMessageLite.emptyIntList();
      names_ = GeneratedMessageLite.emptyProtobufList();
      label_ = "";
      files_ = GeneratedMessageLite.emptyProtobufList();
      summaryTypeList_ = GeneratedMessageLite.emptyIntList();
      typeList_ = GeneratedMessageLite.emptyIntList();
    }

    // Operations of the message runtime, selected by ordinal.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return ((byte) 1);
        case 1:
          return null;
        case 2:
          // BlobFile.class names the element type of files_, the one repeated message field, which
          // the runtime cannot learn from the erased list type. The two verifiers check enum
          // numbers going into int fields.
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
          return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
        case 3:
          return new BlobMetadata();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          com.google.protobuf.Parser<BlobMetadata> parser = PARSER;
          if (parser == null) {
            synchronized (BlobMetadata.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<BlobMetadata>(DEFAULT_INSTANCE);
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
      // Class-load setup: builds and registers the prototype that the parser and each builder
      // start from.
      BlobMetadata defaultInstance = new BlobMetadata();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(BlobMetadata.class, defaultInstance);
    }
  }

  /**
   * Message wrapping only a repeated list of BlobGroupItem. It has no singular fields, so it keeps
   * no presence bits.
   */
  public static final class BlobGroup extends GeneratedMessageLite<BlobGroup, BlobGroup.Builder> implements MessageLiteOrBuilder {
    public static final class Builder extends GeneratedMessageLite.Builder<BlobGroup, Builder> implements MessageLiteOrBuilder {
      private Builder() {
        super(BlobGroup.DEFAULT_INSTANCE);
      }

    };
    /**
     * Nested item message pairing a key string with a repeated long list.
     */
    public static final class BlobGroupItem
        extends GeneratedMessageLite<BlobGroupItem, BlobGroupItem.Builder> implements MessageLiteOrBuilder {
      public static final class Builder extends GeneratedMessageLite.Builder<BlobGroupItem, Builder> implements MessageLiteOrBuilder {
        private Builder() {
          super(BlobGroupItem.DEFAULT_INSTANCE);
        }
      };

      private static final BlobGroupItem DEFAULT_INSTANCE;
      private static volatile Parser<BlobGroupItem> PARSER;
      private int bitField0;
      private String key_;

      private LongList location_;

      /**
       * key_ starts empty and location_ as the shared empty long list, which the runtime copies
       * before the first append.
       */
      private BlobGroupItem() {
        key_ = "";
        location_ = GeneratedMessageLite.emptyLongList();
      }

      // Operations of the message runtime, selected by ordinal.
      @Override
      protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
          case 0:
            return ((byte) 1);
          case 1:
            return null;
          case 2:
            // Three plain entries: a string and a repeated long need neither a class entry nor a
            // verifier.
            Object[] objects = new Object[] {
                "",
                "",
                "",
            };
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
          case 3:
            return new BlobGroupItem();
          case 4:
            return new Builder();
          case 5:
            return DEFAULT_INSTANCE;
          case 6:
            com.google.protobuf.Parser<BlobGroupItem> parser = PARSER;
            if (parser == null) {
              synchronized (BlobGroupItem.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<BlobGroupItem>(DEFAULT_INSTANCE);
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
        // Runs before BlobGroupItem.class is fully loaded, so BlobGroup's schema can safely name
        // BlobGroupItem.class.
        BlobGroupItem defaultInstance = new BlobGroupItem();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(BlobGroupItem.class, defaultInstance);
      }
    }

    private static final BlobGroup DEFAULT_INSTANCE;
    private static volatile Parser<BlobGroup> PARSER;
    /**
     * Only field. With no bitField here, the info string cannot refer to presence bits for this
     * message.
     */
    private ProtobufList<BlobGroupItem> items_;

    private BlobGroup() {
      items_ = GeneratedMessageLite.emptyProtobufList();
    }

    // Operations of the message runtime, selected by ordinal.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return ((byte) 1);
        case 1:
          return null;
        case 2:
          // BlobGroupItem.class tells the runtime what message to create for each parsed element
          // of items_.
          Object[] objects = new Object[] {
              "",
              BlobGroupItem.class,
          };
          return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
        case 3:
          return new BlobGroup();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          com.google.protobuf.Parser<BlobGroup> parser = PARSER;
          if (parser == null) {
            synchronized (BlobGroup.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<BlobGroup>(DEFAULT_INSTANCE);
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
      // Registers BlobGroup's prototype; BlobMetadata refers to it through group_.
      BlobGroup defaultInstance = new BlobGroup();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(BlobGroup.class, defaultInstance);
    }
  }

  /**
   * Message with a route reference, four strings, three repeated message lists, a priority and a
   * description.
   */
  public static final class BlobSet extends GeneratedMessageLite<BlobSet, BlobSet.Builder> implements MessageLiteOrBuilder {
    public static final class Builder extends GeneratedMessageLite.Builder<BlobSet, Builder> implements MessageLiteOrBuilder {
      private Builder() {
        super(BlobSet.DEFAULT_INSTANCE);
      }
    };

    private static final BlobSet DEFAULT_INSTANCE;
    private static volatile Parser<BlobSet> PARSER;
    private int bitField0;
    private RoutesProto.Route route_;
    private String name_;
    private String owner_;
    private String path_;
    private String hash_;

    private ProtobufList<BlobFile> files_;

    private ProtobufList<BlobKey> keys_;

    private ProtobufList<BlobList> lists_;

    private int priority_;
    private String description_;

    private BlobSet() {
      name_ = "";
      owner_ = "";
      path_ = "";
      hash_ = "";
      files_ = GeneratedMessageLite.emptyProtobufList();
      keys_ = GeneratedMessageLite.emptyProtobufList();
      lists_ = GeneratedMessageLite.emptyProtobufList();
      // priority_ starts at -1 rather than 0, so an unset priority reads as -1 and differs from an
      // explicit 0.
      priority_ = -1;
      description_ = "";
    }

    // Operations of the message runtime, selected by ordinal.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return ((byte) 1);
        case 1:
          return null;
        case 2:
          // Three class entries name the element types of the three repeated message fields:
          // BlobFile, BlobKey and BlobList, in that order.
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
          return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
        case 3:
          return new BlobSet();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          com.google.protobuf.Parser<BlobSet> parser = PARSER;
          if (parser == null) {
            synchronized (BlobSet.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<BlobSet>(DEFAULT_INSTANCE);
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
      // Same default-instance setup; BlobMetadata refers to this class through set_.
      BlobSet defaultInstance = new BlobSet();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(BlobSet.class, defaultInstance);
    }
  }

  /**
   * Message pairing a name string with a repeated int list; it is held in BlobSet's keys_.
   */
  public static final class BlobKey extends GeneratedMessageLite<BlobKey, BlobKey.Builder> implements MessageLiteOrBuilder {
    public static final class Builder extends GeneratedMessageLite.Builder<BlobKey, Builder> implements MessageLiteOrBuilder {
      private Builder() {
        super(BlobKey.DEFAULT_INSTANCE);
      }

    };
    private static final BlobKey DEFAULT_INSTANCE;
    private static volatile Parser<BlobKey> PARSER;
    private int bitField0;
    private String name_;

    /**
     * Plain repeated ints with no verifier in the schema, so any number is kept as-is.
     */
    private IntList id_;

    private BlobKey() {
      name_ = "";
      id_ = GeneratedMessageLite.emptyIntList();
    }

    // Operations of the message runtime, selected by ordinal.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return ((byte) 1);
        case 1:
          return null;
        case 2:
          // Three plain entries: presence bits, name and the int list, none needing a class or
          // verifier.
          Object[] objects = new Object[] {
              "",
              "",
              "",
          };
          return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
        case 3:
          return new BlobKey();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          com.google.protobuf.Parser<BlobKey> parser = PARSER;
          if (parser == null) {
            synchronized (BlobKey.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<BlobKey>(DEFAULT_INSTANCE);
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
      GeneratedMessageLite.registerDefaultInstance(BlobKey.class, defaultInstance);
    }
  }

  /**
   * Message with a title and a repeated list of BlobSpan; it is held in BlobSet's lists_.
   */
  public static final class BlobList extends GeneratedMessageLite<BlobList, BlobList.Builder> implements MessageLiteOrBuilder {
    public static final class Builder extends GeneratedMessageLite.Builder<BlobList, Builder> implements MessageLiteOrBuilder {
      private Builder() {
        super(BlobList.DEFAULT_INSTANCE);
      }
    };

    private static final BlobList DEFAULT_INSTANCE;
    private static volatile Parser<BlobList> PARSER;
    private int bitField0;
    private String title_;

    private ProtobufList<BlobSpan> spans_;

    private BlobList() {
      // Both fields start non-null: an empty title and the shared empty span list.
      title_ = "";
      spans_ = GeneratedMessageLite.emptyProtobufList();
    }

    // Operations of the message runtime, selected by ordinal.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return ((byte) 1);
        case 1:
          return null;
        case 2:
          // BlobSpan.class supplies the element type for spans_, so each parsed span becomes a
          // BlobSpan message.
          Object[] objects = new Object[] {
              "",
              "",
              "",
              BlobSpan.class,
          };
          return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
        case 3:
          return new BlobList();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          com.google.protobuf.Parser<BlobList> parser = PARSER;
          if (parser == null) {
            synchronized (BlobList.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<BlobList>(DEFAULT_INSTANCE);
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
      GeneratedMessageLite.registerDefaultInstance(BlobList.class, defaultInstance);
    }
  }

  /**
   * Leaf message with a label string and two int fields. The schema's BlobSpanKind verifier checks
   * the enum numbers for one of those int fields.
   */
  public static final class BlobSpan extends GeneratedMessageLite<BlobSpan, BlobSpan.Builder> implements MessageLiteOrBuilder {
    public static final class Builder extends GeneratedMessageLite.Builder<BlobSpan, Builder> implements MessageLiteOrBuilder {
      private Builder() {
        super(BlobSpan.DEFAULT_INSTANCE);
      }
    };

    private static final BlobSpan DEFAULT_INSTANCE;
    private static volatile Parser<BlobSpan> PARSER;
    private int bitField0;
    private String label_;
    private int start_;

    private int type_;

    /**
     * Only the label needs setup; start_ and type_ keep Java's 0 until set.
     */
    private BlobSpan() {
      label_ = "";
    }

    // Operations of the message runtime, selected by ordinal.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return ((byte) 1);
        case 1:
          return null;
        case 2:
          // The BlobSpanKind verifier is fourth, followed by one more entry for the remaining
          // field.
          Object[] objects = new Object[] {
              "",
              "",
              "",
              BlobSpanKind.getVerifier(),
              "",
          };
          return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
        case 3:
          return new BlobSpan();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          com.google.protobuf.Parser<BlobSpan> parser = PARSER;
          if (parser == null) {
            synchronized (BlobSpan.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<BlobSpan>(DEFAULT_INSTANCE);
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
      // Last registration in this holder; BlobList's schema names BlobSpan.class, which relies on
      // this prototype.
      BlobSpan defaultInstance = new BlobSpan();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(BlobSpan.class, defaultInstance);
    }
  }
}
