/*
 * Defines protobuf-lite message types for a tile exchange, nested in one holder class. TileQuery
 * is only assembled here, through builders, from a TileOptions, TileRequest messages and TileSet
 * messages. TileResponse and TileDetail are only read, through parser() and getters; a response
 * carries a TileStatus and TileEntry objects that pair a TileRequest with a ByteString payload.
 * Each builder setter calls copyOnWrite and then a private setter on the message, which records a
 * presence bit in bitField. Each message keeps one registered DEFAULT_INSTANCE and a dynamicMethod
 * that serves it, new instances, builders and one lazily created parser per class. Enum fields are
 * stored as raw int numbers and turned back into constants by forNumber, which returns null for
 * numbers it does not list.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;
import com.google.protobuf.Internal.IntList;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ByteString;

import java.util.List;

/**
 * Serves only as a namespace for the nested message and enum types; it holds no state of its own.
 */
public final class TileProtos {

  /**
   * Read-side message: the accessors shown expose only the string table, and hasStrings is how a
   * caller learns whether one was present.
   */
  public static final class TileDetail extends GeneratedMessageLite<TileDetail, TileDetail.TileDetailBuilder> implements MessageLiteOrBuilder {
    /**
     * Created lazily by dynamicMethod case 6; volatile so that a thread seeing a non-null value
     * also sees a fully constructed parser.
     */
    private static volatile Parser<TileDetail> PARSER;
    /**
     * Shared empty message that builders start from and getters elsewhere fall back to; it must be
     * initialized before the static block below registers it, which textual order guarantees.
     */
    private static final TileDetail DEFAULT_INSTANCE = new TileDetail();
    /**
     * Presence bits; bit 4 marks strings as set and is what hasStrings tests.
     */
    private int bitField;
    /**
     * Memoised initialization byte: case 1 of dynamicMethod only ever writes 0 or 1, so the
     * starting value 2 means nothing has been recorded yet.
     */
    private byte initState = 2;
    /**
     * Starts as ByteString.EMPTY, so an instance where it was never set holds an empty payload
     * rather than null.
     */
    private ByteString payload = ByteString.EMPTY;
    private TileRequest request;
    private StringTable strings;

    /**
     * Has no setters of its own; it only wraps a copy of DEFAULT_INSTANCE through the
     * GeneratedMessageLite.Builder constructor.
     */
    public static final class TileDetailBuilder extends GeneratedMessageLite.Builder<TileDetail, TileDetailBuilder> implements MessageLiteOrBuilder {
      private TileDetailBuilder() {
        super(TileDetail.DEFAULT_INSTANCE);
      }

      /**
       * The byte argument is ignored and only delegates to the private constructor; dynamicMethod
       * case 4 is its caller in this class.
       */
      TileDetailBuilder(byte b) {
        this();
      }
    }

    static {
      // Registers the default instance with the protobuf runtime by class; placed after the
      // DEFAULT_INSTANCE initializer, since static initializers run in textual order and an
      // earlier block would register null.
      GeneratedMessageLite.registerDefaultInstance(TileDetail.class, DEFAULT_INSTANCE);
    }

    /**
     * Private, so code outside TileDetail cannot call it; dynamicMethod case 3 uses it to hand out
     * fresh instances.
     */
    private TileDetail() {
    }

    /**
     * Asks DEFAULT_INSTANCE for GET_PARSER, which dynamicMethod answers in case 6, so every call
     * after the first returns the same parser object.
     */
    public static Parser<TileDetail> parser() {
      return (Parser) DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.GET_PARSER, null);
    }

    /**
     * Needed because getStrings never returns null: without this check a missing table and an
     * empty default table look the same.
     */
    public final boolean hasStrings() {
      return (this.bitField & 4) == 4;
    }

    /**
     * With no table stored this returns StringTable's shared default, whose names and values lists
     * are both empty, so getNamesCount() is 0 instead of a NullPointerException.
     */
    public final StringTable getStrings() {
      StringTable stringTable = this.strings;
      return stringTable == null ? StringTable.getDefaultInstance() : stringTable;
    }

    // Generated-message operations, dispatched by the ordinal of the requested method.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object arg1) {
      // Case 0 returns the memoised byte and case 1 stores 0 when obj is null and 1 otherwise;
      // case 2 builds the field info the runtime uses to parse and serialize, cases 3, 4 and 5
      // return a new message, a new builder and the default, and case 6 the shared parser. Any
      // other ordinal throws UnsupportedOperationException.
      switch (method.ordinal()) {
        case 0:
          return initState;
        case 1:
          initState = (byte) (obj == null ? 0 : 1);
          return null;
        case 2:
          return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
        case 3:
          return new TileDetail();
        case 4:
          return new TileDetailBuilder((byte) 0);
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          // Double-checked locking: the unlocked test keeps later calls free of the lock, and the
          // second test inside it stops two threads that both saw null from each creating a
          // parser.
          if (PARSER == null) {
            synchronized (TileDetail.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        default:
          throw new UnsupportedOperationException();
      }
    }
  }

  /**
   * Holds two string lists read by index plus an optional version; nothing in this class ties the
   * two list lengths together, so check both counts before pairing a name with a value.
   */
  public static final class StringTable extends GeneratedMessageLite<StringTable, StringTable.StringTableBuilder> implements MessageLiteOrBuilder {
    private static volatile Parser<StringTable> PARSER;
    private static final StringTable DEFAULT_INSTANCE = new StringTable();
    private int bitField;
    private ProtobufList<String> names;
    /**
     * Read through getVersion; bit 1 of bitField records whether it was present.
     */
    private int version;
    private ProtobufList<String> values;

    public static final class StringTableBuilder extends GeneratedMessageLite.Builder<StringTable, StringTableBuilder> implements MessageLiteOrBuilder {
      private StringTableBuilder() {
        super(StringTable.DEFAULT_INSTANCE);
      }

      StringTableBuilder(byte b) {
        this();
      }
    }

    static {
      GeneratedMessageLite.registerDefaultInstance(StringTable.class, DEFAULT_INSTANCE);
    }

    /**
     * Both lists start as the runtime's shared empty list, so a default table reports zero entries
     * instead of failing on size().
     */
    private StringTable() {
      this.names = GeneratedMessageLite.emptyProtobufList();
      this.values = GeneratedMessageLite.emptyProtobufList();
    }

    /**
     * Returns the one shared instance that TileDetail.getStrings falls back to; it is the same
     * object on every call.
     */
    public static StringTable getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public final int getNamesCount() {
      return this.names.size();
    }

    public final int getValuesCount() {
      return this.values.size();
    }

    /**
     * getVersion returns 0 both when the version is unset and when it was 0, so this bit test is
     * the only way to tell those apart.
     */
    public final boolean hasVersion() {
      return (this.bitField & 1) == 1;
    }

    public final int getVersion() {
      return this.version;
    }

    /**
     * Valid for i from 0 to getNamesCount() - 1; an index outside that range fails in the list's
     * get.
     */
    public final String getNames(int i) {
      return (String) this.names.get(i);
    }

    /**
     * Same indexing rule as getNames, bounded by getValuesCount() instead.
     */
    public final String getValues(int i) {
      return (String) this.values.get(i);
    }

    /**
     * Unlike TileDetail, case 0 always answers 1 and case 1 stores nothing, so this message always
     * reports itself initialized; the other cases follow the shared pattern.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return (byte) 1;
        case 1:
          return null;
        case 2:
          return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
        case 3:
          return new StringTable();
        case 4:
          return new StringTableBuilder((byte) 0);
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          if (PARSER == null) {
            synchronized (StringTable.class) {
              if (PARSER == null) {
                // One parser per class, built around DEFAULT_INSTANCE and reused for every parse
                // of a StringTable.
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        default:
          throw new UnsupportedOperationException();
      }
    }
  }

  /**
   * Options message built only through TileOptionsBuilder here: repeated params, formats and
   * flags, plus version, screen size, prefetch type and scale, each scalar recording a presence
   * bit when set.
   */
  public static final class TileOptions extends GeneratedMessageLite<TileOptions, TileOptions.TileOptionsBuilder> implements MessageLiteOrBuilder {
    private static volatile Parser<TileOptions> PARSER;
    /**
     * Declared before DEFAULT_INSTANCE, so both converters already exist when the default instance
     * is constructed during class initialization.
     */
    private static final com.google.protobuf.Internal.ListAdapter.Converter<Integer, ImageFormat> formats_converter_ = new ImageFormatConverter();
    private static final com.google.protobuf.Internal.ListAdapter.Converter<Integer, TileFlag> flags_converter_ = new TileFlagConverter();
    private static final TileOptions DEFAULT_INSTANCE = new TileOptions();
    /**
     * Presence bits written by the private setters: 1 for version, 2 for screenSize, 4 for
     * prefetchType and 8 for scale.
     */
    private int bitField;
    private ProtobufList<TileParam> params;
    /**
     * Holds ImageFormat numbers, not constants; adding PNG stores 2 and adding
     * VECTOR_ATLAS_DRIVEABOUT_V5 stores 13.
     */
    private IntList formats;
    private int version;
    /**
     * Holds TileFlag numbers; adding CHECK_PER_TILE stores 4.
     */
    private IntList flags;
    /**
     * screenSize and prefetchType keep enum numbers; the constructor seeds both with 1, which is
     * SMALL in ScreenSize and NORMAL in PrefetchType.
     */
    private int screenSize;
    private int prefetchType;
    private float scale;
    private int tileType;

    /**
     * Single int value with a presence bit; TileOptionsBuilder.addParams turns a builder of this
     * type into a list entry.
     */
    public static final class TileParam extends GeneratedMessageLite<TileParam, TileParam.TileParamBuilder> implements MessageLiteOrBuilder {
      private static volatile Parser<TileParam> PARSER;
      private static final TileParam DEFAULT_INSTANCE = new TileParam();
      private int bitField;
      private int value;

      public static final class TileParamBuilder extends GeneratedMessageLite.Builder<TileParam, TileParamBuilder> implements MessageLiteOrBuilder {
        private TileParamBuilder() {
          super(TileParam.DEFAULT_INSTANCE);
        }

        TileParamBuilder(byte b) {
          this();
        }

        /**
         * copyOnWrite runs first so the change lands on the builder's own copy, not on
         * DEFAULT_INSTANCE or a message already returned by build().
         */
        public final TileParamBuilder setValue(int i) {
          copyOnWrite();
          ((TileParam) this.instance).setValue(i);
          return this;
        }
      }

      static {
        GeneratedMessageLite.registerDefaultInstance(TileParam.class, DEFAULT_INSTANCE);
      }

      private TileParam() {
      }

      /**
       * Sets bit 1 before storing, so the value counts as present even when it is 0.
       */
      private final void setValue(int i) {
        this.bitField |= 1;
        this.value = i;
      }

      /**
       * Obtains a builder from case 4 of dynamicMethod; it starts from DEFAULT_INSTANCE, so value
       * reads 0 until setValue is called.
       */
      public static TileParamBuilder newBuilder() {
        return (TileParamBuilder) DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
      }

      /**
       * Always reports itself initialized: case 0 returns 1 and case 1 does nothing.
       */
      @Override
      protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object arg1) {
        switch (method.ordinal()) {
          case 0:
            return (byte) 1;
          case 1:
            return null;
          case 2:
            return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
          case 3:
            return new TileParam();
          case 4:
            return new TileParamBuilder((byte) 0);
          case 5:
            return DEFAULT_INSTANCE;
          case 6:
            if (PARSER == null) {
              synchronized (TileParam.class) {
                if (PARSER == null) {
                  PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                }
              }
            }
            return PARSER;
          default:
            throw new UnsupportedOperationException();
        }
      }
    }

    /**
     * Each setter calls copyOnWrite and then the matching private setter on TileOptions, so
     * validation such as the null checks lives in the message, not here.
     */
    public static final class TileOptionsBuilder extends GeneratedMessageLite.Builder<TileOptions, TileOptionsBuilder> implements MessageLiteOrBuilder {
      private TileOptionsBuilder() {
        super(TileOptions.DEFAULT_INSTANCE);
      }

      TileOptionsBuilder(byte b) {
        this();
      }

      /**
       * Takes a builder, not a message; TileOptions.addParams calls build() during this call, so
       * the stored entry reflects the builder's state at that moment.
       */
      public final TileOptionsBuilder addParams(TileParam.TileParamBuilder tileParamBuilder) {
        copyOnWrite();
        ((TileOptions) this.instance).addParams(tileParamBuilder);
        return this;
      }

      /**
       * A null format reaches TileOptions.addFormats and throws NullPointerException there, after
       * copyOnWrite has already run.
       */
      public final TileOptionsBuilder addFormats(ImageFormat imageFormat) {
        copyOnWrite();
        ((TileOptions) this.instance).addFormats(imageFormat);
        return this;
      }

      public final TileOptionsBuilder addFlags(TileFlag tileFlag) {
        copyOnWrite();
        ((TileOptions) this.instance).addFlags(tileFlag);
        return this;
      }

      /**
       * Stores the constant's number; ScreenSize.LARGE becomes 3 and bit 2 is set.
       */
      public final TileOptionsBuilder setScreenSize(ScreenSize screenSize) {
        copyOnWrite();
        ((TileOptions) this.instance).setScreenSize(screenSize);
        return this;
      }

      public final TileOptionsBuilder setPrefetchType(PrefetchType prefetchType) {
        copyOnWrite();
        ((TileOptions) this.instance).setPrefetchType(prefetchType);
        return this;
      }

      /**
       * Passes the float straight through; there is no range check on this path.
       */
      public final TileOptionsBuilder setScale(float f) {
        copyOnWrite();
        ((TileOptions) this.instance).setScale(f);
        return this;
      }

      /**
       * Any int is accepted; bit 1 then marks the version as present even for 0.
       */
      public final TileOptionsBuilder setVersion(int i) {
        copyOnWrite();
        ((TileOptions) this.instance).setVersion(i);
        return this;
      }
    }

    /**
     * Numbers are sparse (0, 2, 3, 5, 7, 10 to 13, 19); they are what formats stores and what
     * protobuf writes on the wire, so existing numbers must not change.
     */
    public enum ImageFormat implements EnumLite {
      COMPACT_0(0),
      PNG(2),
      JPEG(3),
      CJPG_0(5),
      VECTOR_ATLAS_DRIVEABOUT_V1(7),
      VECTOR_ATLAS_DRIVEABOUT_V2(10),
      VECTOR_ATLAS_DRIVEABOUT_V3(11),
      VECTOR_ATLAS_DRIVEABOUT_V4(12),
      VECTOR_ATLAS_DRIVEABOUT_V5(13),
      UNKNOWN(19);
      
      private static final EnumLiteMap<ImageFormat> VALUE_MAP = new ImageFormatValueMap();
      private final int number;

      private ImageFormat(int i) {
        this.number = i;
      }

      /**
       * Returns the shared verifier INSTANCE that TileOptions.dynamicMethod passes to
       * newMessageInfo in case 2.
       */
      public static EnumVerifier b() {
        return ImageFormatVerifier.INSTANCE;
      }

      @Override
      public final int getNumber() {
        return this.number;
      }

      /**
       * Returns null for any number without a constant, such as 1, 4 or 14, so callers must handle
       * null.
       */
      public static ImageFormat forNumber(int i) {
        switch (i) {
          case 0:
            return COMPACT_0;
          case 2:
            return PNG;
          case 3:
            return JPEG;
          case 5:
            return CJPG_0;
          case 7:
            return VECTOR_ATLAS_DRIVEABOUT_V1;
          case 10:
            return VECTOR_ATLAS_DRIVEABOUT_V2;
          case 11:
            return VECTOR_ATLAS_DRIVEABOUT_V3;
          case 12:
            return VECTOR_ATLAS_DRIVEABOUT_V4;
          case 13:
            return VECTOR_ATLAS_DRIVEABOUT_V5;
          case 19:
            return UNKNOWN;
          default:
            return null;
        }
      }
    }

    /**
     * There is no constant numbered 0, so forNumber(0) is null; NORMAL (1) matches the default
     * that the TileOptions constructor puts in prefetchType.
     */
    public enum PrefetchType implements EnumLite {
      NORMAL(1),
      PREFETCH_OFFLINE_MAP(4),
      PREFETCH_SAVE_THIS_ROUTE(5),
      PREFETCH_ROUTE(6),
      PREFETCH_AREA(12);
      
      private static final EnumLiteMap<PrefetchType> VALUE_MAP = new PrefetchTypeValueMap();
      private final int number;

      private PrefetchType(int i) {
        this.number = i;
      }

      public static EnumVerifier b() {
        return PrefetchTypeVerifier.INSTANCE;
      }

      @Override
      public final int getNumber() {
        return this.number;
      }

      /**
       * Returns null for unlisted numbers such as 2, 7 or 13.
       */
      public static PrefetchType forNumber(int i) {
        switch (i) {
          case 1:
            return NORMAL;
          case 4:
            return PREFETCH_OFFLINE_MAP;
          case 5:
            return PREFETCH_SAVE_THIS_ROUTE;
          case 6:
            return PREFETCH_ROUTE;
          case 12:
            return PREFETCH_AREA;
          default:
            return null;
        }
      }
    }

    /**
     * DESKTOP is 0 while the TileOptions constructor seeds 1, so an options message never given a
     * screen size carries SMALL, not DESKTOP.
     */
    public enum ScreenSize implements EnumLite {
      DESKTOP(0),
      SMALL(1),
      MEDIUM(2),
      LARGE(3);
      
      private static final EnumLiteMap<ScreenSize> VALUE_MAP = new ScreenSizeValueMap();
      private final int number;

      private ScreenSize(int i) {
        this.number = i;
      }

      public static EnumVerifier b() {
        return ScreenSizeVerifier.INSTANCE;
      }

      @Override
      public final int getNumber() {
        return this.number;
      }

      /**
       * Numbers are contiguous from 0 to 3; anything else, including negatives, yields null.
       */
      public static ScreenSize forNumber(int i) {
        switch (i) {
          case 0:
            return DESKTOP;
          case 1:
            return SMALL;
          case 2:
            return MEDIUM;
          case 3:
            return LARGE;
          default:
            return null;
        }
      }
    }

    /**
     * Only even numbers are assigned, so forNumber of an odd number, such as 1 or 3, is null.
     */
    public enum TileFlag implements EnumLite {
      INCLUDE_COPYRIGHTS(0),
      TILE_IN_LOCAL_LANGUAGE_ONLY(2),
      CHECK_PER_TILE(4),
      INCLUDE_NON_TRANSIT_FULL_FEATURE_IDS(6);
      
      private static final EnumLiteMap<TileFlag> VALUE_MAP = new TileFlagValueMap();
      private final int number;

      private TileFlag(int i) {
        this.number = i;
      }

      public static EnumVerifier b() {
        return TileFlagVerifier.INSTANCE;
      }

      @Override
      public final int getNumber() {
        return this.number;
      }

      /**
       * Returns null for numbers above 6 as well as for the odd gaps.
       */
      public static TileFlag forNumber(int i) {
        switch (i) {
          case 0:
            return INCLUDE_COPYRIGHTS;
          case 2:
            return TILE_IN_LOCAL_LANGUAGE_ONLY;
          case 4:
            return CHECK_PER_TILE;
          case 6:
            return INCLUDE_NON_TRANSIT_FULL_FEATURE_IDS;
          default:
            return null;
        }
      }
    }

    static {
      GeneratedMessageLite.registerDefaultInstance(TileOptions.class, DEFAULT_INSTANCE);
    }

    /**
     * Seeds non-zero defaults (screenSize and prefetchType 1, scale 1.0f, tileType 1) without
     * touching bitField, so only the setters mark a field as present.
     */
    private TileOptions() {
      this.formats = GeneratedMessageLite.emptyIntList();
      this.flags = GeneratedMessageLite.emptyIntList();
      this.screenSize = 1;
      this.prefetchType = 1;
      this.scale = 1.0f;
      this.tileType = 1;
      this.params = GeneratedMessageLite.emptyProtobufList();
    }

    /**
     * Sets bit 1 before storing; the value itself is not checked.
     */
    private final void setVersion(int i) {
      this.bitField |= 1;
      this.version = i;
    }

    /**
     * Rejects null before touching the list, so a failed call leaves formats unchanged.
     */
    private final void addFormats(ImageFormat imageFormat) {
      if (imageFormat == null) {
        throw new NullPointerException();
      }
      // An unmodifiable list, such as the shared empty one set in the constructor, is swapped for
      // a mutable copy first; capacity is 10 when empty, otherwise double the size, so 3 stored
      // formats give a copy with room for 6.
      if (!this.formats.isModifiable()) {
        IntList b = this.formats;
        int size = b.size();
        this.formats = b.mutableCopyWithCapacity(size == 0 ? 10 : size << 1);
      }
      this.formats.addInt(imageFormat.getNumber());
    }

    /**
     * Same null check and growth rule as addFormats, applied to flags.
     */
    private final void addFlags(TileFlag tileFlag) {
      if (tileFlag == null) {
        throw new NullPointerException();
      }
      if (!this.flags.isModifiable()) {
        IntList b = this.flags;
        int size = b.size();
        this.flags = b.mutableCopyWithCapacity(size == 0 ? 10 : size << 1);
      }
      this.flags.addInt(tileFlag.getNumber());
    }

    /**
     * Stores the number, not the constant, and sets bit 2; a null argument throws before either
     * happens.
     */
    private final void setScreenSize(ScreenSize screenSize2) {
      if (screenSize2 == null) {
        throw new NullPointerException();
      }
      this.bitField |= 2;
      this.screenSize = screenSize2.getNumber();
    }

    /**
     * PREFETCH_AREA becomes 12 in prefetchType, with bit 4 set.
     */
    private final void setPrefetchType(PrefetchType prefetchType2) {
      if (prefetchType2 == null) {
        throw new NullPointerException();
      }
      this.bitField |= 4;
      this.prefetchType = prefetchType2.getNumber();
    }

    /**
     * Sets bit 8 and stores the float as given, including 0, negatives or NaN.
     */
    private final void setScale(float f) {
      this.bitField |= 8;
      this.scale = f;
    }

    /**
     * No explicit null check: a null builder throws NullPointerException at the build() call,
     * after the list may already have been copied.
     */
    private final void addParams(TileParam.TileParamBuilder tileParamBuilder) {
      if (!this.params.isModifiable()) {
        ProtobufList<TileParam> bcVar = this.params;
        int size = bcVar.size();
        this.params = bcVar.mutableCopyWithCapacity(size == 0 ? 10 : size << 1);
      }
      this.params.add((TileParam) tileParamBuilder.build());
    }

    /**
     * Returns a builder from dynamicMethod case 4, starting from the constructor's defaults.
     */
    public static TileOptionsBuilder newBuilder() {
      return (TileOptionsBuilder) DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
    }

    /**
     * Always reports itself initialized; the case 2 info array carries the verifiers of
     * ImageFormat, TileFlag, ScreenSize and PrefetchType, one from PhotoRequest.Priority, and
     * TileParam.class, the element type of params.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return (byte) 1;
        case 1:
          return null;
        case 2:
          return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ImageFormat.b(), "", TileFlag.b(), "", ScreenSize.b(), "", PrefetchType.b(), "", "", com.google.android.m4b.maps.config.PhotoRequest.Priority.getVerifier(), "", TileParam.class});
        case 3:
          return new TileOptions();
        case 4:
          return new TileOptionsBuilder((byte) 0);
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          if (PARSER == null) {
            synchronized (TileOptions.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        default:
          throw new UnsupportedOperationException();
      }
    }
  }

  /**
   * Query message assembled only through TileQueryBuilder here: one options message plus repeated
   * TileRequest and TileSet entries; no getters are declared in this class.
   */
  public static final class TileQuery extends GeneratedMessageLite<TileQuery, TileQuery.TileQueryBuilder> implements MessageLiteOrBuilder {
    private static volatile Parser<TileQuery> PARSER;
    private static final TileQuery DEFAULT_INSTANCE = new TileQuery();
    private int bitField;
    private TileOptions options;
    /**
     * Memoised initialization byte; 2 means not yet recorded, as in TileDetail.
     */
    private byte initState = 2;
    private ProtobufList<TileRequest> requests;
    private ProtobufList<TileSet> tileSets;

    public static final class TileQueryBuilder extends GeneratedMessageLite.Builder<TileQuery, TileQueryBuilder> implements MessageLiteOrBuilder {
      private TileQueryBuilder() {
        super(TileQuery.DEFAULT_INSTANCE);
      }

      TileQueryBuilder(byte b) {
        this();
      }

      /**
       * Takes a finished TileOptions; a null argument throws inside TileQuery.setOptions after
       * copyOnWrite.
       */
      public final TileQueryBuilder setOptions(TileOptions tileOptions) {
        copyOnWrite();
        ((TileQuery) this.instance).setOptions(tileOptions);
        return this;
      }

      /**
       * Unlike addTileSets, this takes a built TileRequest rather than a builder and rejects null.
       */
      public final TileQueryBuilder addRequests(TileRequest tileRequest) {
        copyOnWrite();
        ((TileQuery) this.instance).addRequests(tileRequest);
        return this;
      }

      /**
       * Builds the set from the given builder during the call; a null builder throws
       * NullPointerException at that build() call.
       */
      public final TileQueryBuilder addTileSets(TileSet.TileSetBuilder tileSetBuilder) {
        copyOnWrite();
        ((TileQuery) this.instance).addTileSets(tileSetBuilder);
        return this;
      }
    }

    static {
      GeneratedMessageLite.registerDefaultInstance(TileQuery.class, DEFAULT_INSTANCE);
    }

    private TileQuery() {
      this.requests = GeneratedMessageLite.emptyProtobufList();
      this.tileSets = GeneratedMessageLite.emptyProtobufList();
    }

    /**
     * Rejects null before storing, then sets bit 1 to mark options as present.
     */
    private final void setOptions(TileOptions tileOptions) {
      if (tileOptions == null) {
        throw new NullPointerException();
      }
      this.options = tileOptions;
      this.bitField |= 1;
    }

    /**
     * Grows requests with the same rule as the other repeated fields: 10 slots when empty,
     * otherwise double the current size.
     */
    private final void addRequests(TileRequest tileRequest) {
      if (tileRequest == null) {
        throw new NullPointerException();
      }
      if (!this.requests.isModifiable()) {
        ProtobufList<TileRequest> bcVar = this.requests;
        int size = bcVar.size();
        this.requests = bcVar.mutableCopyWithCapacity(size == 0 ? 10 : size << 1);
      }
      this.requests.add(tileRequest);
    }

    /**
     * Copies tileSets first if it is still unmodifiable, then appends the result of build().
     */
    private final void addTileSets(TileSet.TileSetBuilder tileSetBuilder) {
      if (!this.tileSets.isModifiable()) {
        ProtobufList<TileSet> bcVar = this.tileSets;
        int size = bcVar.size();
        this.tileSets = bcVar.mutableCopyWithCapacity(size == 0 ? 10 : size << 1);
      }
      this.tileSets.add((TileSet) tileSetBuilder.build());
    }

    public static TileQueryBuilder newBuilder() {
      return (TileQueryBuilder) DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
    }

    /**
     * Memoises initialization in initState; the case 2 info array lists TileRequest.class and
     * TileSet.class, the element types of requests and tileSets.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return initState;
        case 1:
          initState = (byte) (obj == null ? 0 : 1);
          return null;
        case 2:
          return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", TileRequest.class, "", TileSet.class});
        case 3:
          return new TileQuery();
        case 4:
          return new TileQueryBuilder((byte) 0);
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          if (PARSER == null) {
            synchronized (TileQuery.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        default:
          throw new UnsupportedOperationException();
      }
    }
  }

  /**
   * Read-only here: obtained through parser(), then read with getStatus and getEntries.
   */
  public static final class TileResponse extends GeneratedMessageLite<TileResponse, TileResponse.TileResponseBuilder> implements MessageLiteOrBuilder {
    private static volatile Parser<TileResponse> PARSER;
    private static final TileResponse DEFAULT_INSTANCE = new TileResponse();
    private ProtobufList<TileEntry> entries;
    private int bitField;
    private byte initState = 2;
    /**
     * May stay null; getStatus substitutes the default instance in that case.
     */
    private TileStatus status;

    public static final class TileResponseBuilder extends GeneratedMessageLite.Builder<TileResponse, TileResponseBuilder> implements MessageLiteOrBuilder {
      private TileResponseBuilder() {
        super(TileResponse.DEFAULT_INSTANCE);
      }

      TileResponseBuilder(byte b) {
        this();
      }
    }

    static {
      GeneratedMessageLite.registerDefaultInstance(TileResponse.class, DEFAULT_INSTANCE);
    }

    /**
     * Entries start as the runtime's empty list, so a response with no entries returns an empty
     * list rather than null.
     */
    private TileResponse() {
      this.entries = GeneratedMessageLite.emptyProtobufList();
    }

    /**
     * Same lazily built, shared parser that dynamicMethod case 6 returns.
     */
    public static Parser<TileResponse> parser() {
      return (Parser) DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.GET_PARSER, null);
    }

    /**
     * Never null; with no status stored it returns TileStatus's default, whose getErrorCode gives
     * GENERAL_ERROR because errorCode starts at 100, not TILE_OK.
     */
    public final TileStatus getStatus() {
      TileStatus tileStatus = this.status;
      return tileStatus == null ? TileStatus.getDefaultInstance() : tileStatus;
    }

    /**
     * Returns the stored list itself; no copy is made in this method.
     */
    public final List<TileEntry> getEntries() {
      return this.entries;
    }

    /**
     * Memoises initialization in initState; the case 2 info array names TileEntry.class, the
     * element type of entries.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return initState;
        case 1:
          initState = (byte) (obj == null ? 0 : 1);
          return null;
        case 2:
          return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", TileEntry.class});
        case 3:
          return new TileResponse();
        case 4:
          return new TileResponseBuilder((byte) 0);
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          if (PARSER == null) {
            synchronized (TileResponse.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        default:
          throw new UnsupportedOperationException();
      }
    }
  }

  /**
   * Pairs a TileRequest with a raw ByteString payload; only getters are declared here.
   */
  public static final class TileEntry extends GeneratedMessageLite<TileEntry, TileEntry.TileEntryBuilder> implements MessageLiteOrBuilder {
    private static volatile Parser<TileEntry> PARSER;
    private static final TileEntry DEFAULT_INSTANCE = new TileEntry();
    private int bitField;
    private byte initState = 2;
    private ByteString payload = ByteString.EMPTY;
    private TileRequest request;

    public static final class TileEntryBuilder extends GeneratedMessageLite.Builder<TileEntry, TileEntryBuilder> implements MessageLiteOrBuilder {
      private TileEntryBuilder() {
        super(TileEntry.DEFAULT_INSTANCE);
      }

      TileEntryBuilder(byte b) {
        this();
      }
    }

    static {
      GeneratedMessageLite.registerDefaultInstance(TileEntry.class, DEFAULT_INSTANCE);
    }

    private TileEntry() {
    }

    /**
     * Never null; with no request stored it returns TileRequest's default, whose tileX, tileY and
     * zoom read 0 and whose getMapType gives UNKNOWN.
     */
    public final TileRequest getRequest() {
      TileRequest tileRequest = this.request;
      return tileRequest == null ? TileRequest.getDefaultInstance() : tileRequest;
    }

    /**
     * Returns ByteString.EMPTY on an instance where the payload was never set.
     */
    public final ByteString getPayload() {
      return this.payload;
    }

    /**
     * Same dispatch as TileResponse; the memoised byte starts at 2 and case 1 turns it into 0 or
     * 1.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return initState;
        case 1:
          initState = (byte) (obj == null ? 0 : 1);
          return null;
        case 2:
          return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        case 3:
          return new TileEntry();
        case 4:
          return new TileEntryBuilder((byte) 0);
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          if (PARSER == null) {
            synchronized (TileEntry.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        default:
          throw new UnsupportedOperationException();
      }
    }
  }

  /**
   * Describes one tile by x, y and zoom plus optional density, priority, quality, timestamp,
   * region, label, language and map type; each private setter sets its own bit in bitField.
   */
  public static final class TileRequest extends GeneratedMessageLite<TileRequest, TileRequest.TileRequestBuilder> implements MessageLiteOrBuilder {
    private static volatile Parser<TileRequest> PARSER;
    private static final TileRequest DEFAULT_INSTANCE = new TileRequest();
    /**
     * Bits written by the setters: 1 tileX, 2 tileY, 4 zoom, 8 timestamp, 32 density, 64 language,
     * 128 region, 256 label, 512 priority, 1024 mapType, 2048 quality.
     */
    private int bitField;
    private byte initState = 2;
    private String language = "";
    private String label = "";
    /**
     * Holds a MapType number; at 0 it reads back as UNKNOWN through getMapType.
     */
    private int mapType;
    private int priority;
    private int quality;
    private String region = "";
    private int tileX;
    private int tileY;
    private long timestamp;
    private int density;
    /**
     * Starts at 1 rather than 0, and no setter in this class changes it.
     */
    private int scale = 1;
    private int zoom;

    public static final class TileRequestBuilder extends GeneratedMessageLite.Builder<TileRequest, TileRequestBuilder> implements MessageLiteOrBuilder {
      private TileRequestBuilder() {
        super(TileRequest.DEFAULT_INSTANCE);
      }

      TileRequestBuilder(byte b) {
        this();
      }

      /**
       * Delegates after copyOnWrite; no range check is done on this path or in the private setter.
       */
      public final TileRequestBuilder setTileX(int i) {
        copyOnWrite();
        ((TileRequest) this.instance).setTileX(i);
        return this;
      }

      public final TileRequestBuilder setTileY(int i) {
        copyOnWrite();
        ((TileRequest) this.instance).setTileY(i);
        return this;
      }

      public final TileRequestBuilder setZoom(int i) {
        copyOnWrite();
        ((TileRequest) this.instance).setZoom(i);
        return this;
      }

      public final TileRequestBuilder setDensity(int i) {
        copyOnWrite();
        ((TileRequest) this.instance).setDensity(i);
        return this;
      }

      // The argument is unused; the priority is always stored as 0.
      public final TileRequestBuilder clearPriority(int i) {
        copyOnWrite();
        ((TileRequest) this.instance).setPriority(0);
        return this;
      }

      public final TileRequestBuilder setQuality(int i) {
        copyOnWrite();
        ((TileRequest) this.instance).setQuality(i);
        return this;
      }

      /**
       * Stores the long unchanged and sets bit 8, which hasTimestamp reads.
       */
      public final TileRequestBuilder setTimestamp(long value) {
        copyOnWrite();
        ((TileRequest) this.instance).setTimestamp(value);
        return this;
      }

      /**
       * A null region throws NullPointerException inside TileRequest.setRegion after copyOnWrite
       * has run.
       */
      public final TileRequestBuilder setRegion(String str) {
        copyOnWrite();
        ((TileRequest) this.instance).setRegion(str);
        return this;
      }

      public final TileRequestBuilder setLabel(String str) {
        copyOnWrite();
        ((TileRequest) this.instance).setLabel(str);
        return this;
      }

      public final TileRequestBuilder setLanguage(String str) {
        copyOnWrite();
        ((TileRequest) this.instance).setLanguage(str);
        return this;
      }

      /**
       * Stores the constant's number; a null MapType throws in the private setter.
       */
      public final TileRequestBuilder setMapType(MapType mapType) {
        copyOnWrite();
        ((TileRequest) this.instance).setMapType(mapType);
        return this;
      }
    }

    /**
     * Numbers are sparse from 0 to 26; PERSONALIZED_SMARTMAPS is deprecated but forNumber(16)
     * still returns it.
     */
    public enum MapType implements EnumLite {
      UNKNOWN(0),
      MAP_ATLAS(2),
      SATELLITE(3),
      TRAFFIC(4),
      HYBRID(6),
      TERRAIN(7),
      VECTOR_ATLAS(10),
      TERRAIN_NO_LABELS(12),
      INDOOR(14),
      LABELS_ONLY(15),
      @Deprecated PERSONALIZED_SMARTMAPS(16),
      RELATED_PLACES(17),
      VECTOR_BICYCLING(18),
      VECTOR_ATLAS_DRIVEABOUT(22),
      TRAFFIC_DRIVEABOUT(23),
      HIGHLIGHT(24),
      API_TILE_OVERLAY(25),
      SPOTLIGHT(26);
      
      private final static EnumLiteMap<MapType> VALUE_MAP = new MapTypeValueMap();
      private final int number;

      private MapType(int i) {
        this.number = i;
      }

      /**
       * Returns the shared verifier INSTANCE that TileRequest and TileSet pass to newMessageInfo.
       */
      public static EnumVerifier b() {
        return MapTypeVerifier.INSTANCE;
      }

      @Override
      public final int getNumber() {
        return this.number;
      }

      /**
       * Returns null for unassigned numbers such as 1, 5, 8 or 19 to 21; getMapType turns that
       * null into UNKNOWN.
       */
      public static MapType forNumber(int i) {
        switch (i) {
          case 0:
            return UNKNOWN;
          case 2:
            return MAP_ATLAS;
          case 3:
            return SATELLITE;
          case 4:
            return TRAFFIC;
          case 6:
            return HYBRID;
          case 7:
            return TERRAIN;
          case 10:
            return VECTOR_ATLAS;
          case 12:
            return TERRAIN_NO_LABELS;
          case 14:
            return INDOOR;
          case 15:
            return LABELS_ONLY;
          case 16:
            return PERSONALIZED_SMARTMAPS;
          case 17:
            return RELATED_PLACES;
          case 18:
            return VECTOR_BICYCLING;
          case 22:
            return VECTOR_ATLAS_DRIVEABOUT;
          case 23:
            return TRAFFIC_DRIVEABOUT;
          case 24:
            return HIGHLIGHT;
          case 25:
            return API_TILE_OVERLAY;
          case 26:
            return SPOTLIGHT;
          default:
            return null;
        }
      }
    }

    /**
     * There is no constant numbered 0, so forNumber(0) is null; its verifier appears in
     * TileRequest's case 2 info array.
     */
    public enum TileSize implements EnumLite {
      SMALL(1),
      MEDIUM(2),
      LARGE(3);
      
      private final static EnumLiteMap<TileSize> VALUE_MAP = new TileSizeValueMap();
      private final int number;

      private TileSize(int i) {
        this.number = i;
      }

      public static EnumVerifier b() {
        return TileSizeVerifier.INSTANCE;
      }

      @Override
      public final int getNumber() {
        return this.number;
      }

      public static TileSize forNumber(int i) {
        switch (i) {
          case 1:
            return SMALL;
          case 2:
            return MEDIUM;
          case 3:
            return LARGE;
          default:
            return null;
        }
      }
    }

    static {
      GeneratedMessageLite.registerDefaultInstance(TileRequest.class, DEFAULT_INSTANCE);
    }

    /**
     * All fields keep their declared initializers, so a fresh request has scale 1 and every other
     * number 0.
     */
    private TileRequest() {
    }

    /**
     * Sets bit 1; any int, negative or not, is stored as given.
     */
    private final void setTileX(int i) {
      this.bitField |= 1;
      this.tileX = i;
    }

    private final void setTileY(int i) {
      this.bitField |= 2;
      this.tileY = i;
    }

    /**
     * Sets bit 4; zoom is not range checked.
     */
    private final void setZoom(int i) {
      this.bitField |= 4;
      this.zoom = i;
    }

    /**
     * Sets bit 32, which hasDensity tests; getDensity alone cannot tell an unset density from 0.
     */
    private final void setDensity(int i) {
      this.bitField |= 32;
      this.density = i;
    }

    /**
     * Sets bit 512 even when the value is 0, so after clearPriority the priority counts as present
     * with value 0.
     */
    private final void setPriority(int i) {
      this.bitField |= 512;
      this.priority = i;
    }

    /**
     * Sets bit 2048; quality is stored as given.
     */
    private final void setQuality(int i) {
      this.bitField |= 2048;
      this.quality = i;
    }

    private final void setTimestamp(long value) {
      this.bitField |= 8;
      this.timestamp = value;
    }

    /**
     * Null is rejected before the bit is set, so a failed call leaves region and bitField
     * unchanged.
     */
    private final void setRegion(String str) {
      if (str == null) {
        throw new NullPointerException();
      }
      this.bitField |= 128;
      this.region = str;
    }

    /**
     * Sets bit 256; null throws before any change.
     */
    private final void setLabel(String str) {
      if (str == null) {
        throw new NullPointerException();
      }
      this.bitField |= 256;
      this.label = str;
    }

    /**
     * Sets bit 64, which hasLanguage tests; null throws before any change.
     */
    private final void setLanguage(String str) {
      if (str == null) {
        throw new NullPointerException();
      }
      this.bitField |= 64;
      this.language = str;
    }

    /**
     * Stores the number, so SATELLITE becomes 3, and sets bit 1024.
     */
    private final void setMapType(MapType mapType2) {
      if (mapType2 == null) {
        throw new NullPointerException();
      }
      this.bitField |= 1024;
      this.mapType = mapType2.getNumber();
    }

    /**
     * Returns a builder from dynamicMethod case 4 that starts from the declared defaults.
     */
    public static TileRequestBuilder newBuilder() {
      return (TileRequestBuilder) DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
    }

    /**
     * The shared instance TileEntry.getRequest falls back to; it is the same object on every call.
     */
    public static TileRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Reads 0 when unset; this class declares no has-method for tileX, though bit 1 tracks it.
     */
    public final int getTileX() {
      return this.tileX;
    }

    public final int getTileY() {
      return this.tileY;
    }

    public final int getZoom() {
      return this.zoom;
    }

    /**
     * Tests bit 8, so a timestamp explicitly set to 0 still reports as present.
     */
    public final boolean hasTimestamp() {
      return (this.bitField & 8) == 8;
    }

    public final long getTimestamp() {
      return this.timestamp;
    }

    public final boolean hasDensity() {
      return (this.bitField & 32) == 32;
    }

    public final int getDensity() {
      return this.density;
    }

    /**
     * The language starts as its declared initial value, so this bit test is the way to know
     * whether setLanguage was called.
     */
    public final boolean hasLanguage() {
      return (this.bitField & 64) == 64;
    }

    public final String getLanguage() {
      return this.language;
    }

    public final boolean hasRegion() {
      return (this.bitField & 128) == 128;
    }

    public final String getRegion() {
      return this.region;
    }

    /**
     * Maps the stored number back through forNumber; an unassigned number such as 5 and the unset
     * 0 both yield UNKNOWN, so the two cannot be told apart here.
     */
    public final MapType getMapType() {
      MapType forNumber = MapType.forNumber(this.mapType);
      return forNumber == null ? MapType.UNKNOWN : forNumber;
    }

    /**
     * Memoises initialization in initState; the case 2 info array carries the MapType and TileSize
     * verifiers.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return initState;
        case 1:
          initState = (byte) (obj == null ? 0 : 1);
          return null;
        case 2:
          Object[] objArr = {"", "", MapType.b(), "", "", "", "", TileSize.b(), "", "", "", "", "", "", ""};
          return newMessageInfo(DEFAULT_INSTANCE, "", objArr);
        case 3:
          return new TileRequest();
        case 4:
          return new TileRequestBuilder((byte) 0);
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          if (PARSER == null) {
            synchronized (TileRequest.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        default:
          throw new UnsupportedOperationException();
      }
    }
  }

  /**
   * Groups MapStyleConfig entries with a cache key, mode and maxAge; addTile, through the builder,
   * is the only mutation in this class.
   */
  public static final class TileSet extends GeneratedMessageLite<TileSet, TileSet.TileSetBuilder> implements MessageLiteOrBuilder {
    private static volatile Parser<TileSet> PARSER;
    private static final TileSet DEFAULT_INSTANCE = new TileSet();
    private int bitField;
    private String cacheKey;
    /**
     * Memoised initialization byte; 2 means not yet recorded.
     */
    private byte initState = 2;
    private int mode;
    private int maxAge;
    private ProtobufList<MapStyleConfig> tiles;

    public static final class TileSetBuilder extends GeneratedMessageLite.Builder<TileSet, TileSetBuilder> implements MessageLiteOrBuilder {
      private TileSetBuilder() {
        super(TileSet.DEFAULT_INSTANCE);
      }

      TileSetBuilder(byte b) {
        this();
      }

      /**
       * Takes a built MapStyleConfig; null is rejected in TileSet.addTile after copyOnWrite.
       */
      public final TileSetBuilder addTile(MapStyleConfig mapStyleConfig) {
        copyOnWrite();
        ((TileSet) this.instance).addTile(mapStyleConfig);
        return this;
      }
    }

    static {
      GeneratedMessageLite.registerDefaultInstance(TileSet.class, DEFAULT_INSTANCE);
    }

    /**
     * Seeds mode with 2 and maxAge with 60 without setting presence bits.
     */
    private TileSet() {
      this.cacheKey = "";
      this.mode = 2;
      this.maxAge = 60;
      this.tiles = GeneratedMessageLite.emptyProtobufList();
    }

    /**
     * Rejects null, then copies the list if it is unmodifiable; a list already holding 10 tiles is
     * copied with capacity 20 before the add.
     */
    private final void addTile(MapStyleConfig mapStyleConfig) {
      if (mapStyleConfig == null) {
        throw new NullPointerException();
      }
      if (!this.tiles.isModifiable()) {
        ProtobufList<MapStyleConfig> bcVar = this.tiles;
        int size = bcVar.size();
        this.tiles = bcVar.mutableCopyWithCapacity(size == 0 ? 10 : size << 1);
      }
      this.tiles.add(mapStyleConfig);
    }

    public static TileSetBuilder newBuilder() {
      return (TileSetBuilder) DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
    }

    /**
     * Memoises initialization; the case 2 info array carries TileRequest.MapType's verifier and
     * MapStyleConfig.class, the element type of tiles.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return initState;
        case 1:
          initState = (byte) (obj == null ? 0 : 1);
          return null;
        case 2:
          return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", TileRequest.MapType.b(), "", "", "", MapStyleConfig.class});
        case 3:
          return new TileSet();
        case 4:
          return new TileSetBuilder((byte) 0);
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          if (PARSER == null) {
            synchronized (TileSet.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        default:
          throw new UnsupportedOperationException();
      }
    }
  }

  /**
   * Read-only status: getEpoch and getErrorCode are its only accessors, and TileResponse.getStatus
   * falls back to its default instance.
   */
  public static final class TileStatus extends GeneratedMessageLite<TileStatus, TileStatus.TileStatusBuilder> implements MessageLiteOrBuilder {
    private static volatile Parser<TileStatus> PARSER;
    private static final TileStatus DEFAULT_INSTANCE = new TileStatus();
    private int bitField;
    private int epoch;
    /**
     * Starts at 100, GENERAL_ERROR's number, so a status that never received a code reads as
     * GENERAL_ERROR, not TILE_OK (0).
     */
    private int errorCode = 100;

    public static final class TileStatusBuilder extends GeneratedMessageLite.Builder<TileStatus, TileStatusBuilder> implements MessageLiteOrBuilder {
      private TileStatusBuilder() {
        super(TileStatus.DEFAULT_INSTANCE);
      }

      TileStatusBuilder(byte b) {
        this();
      }
    }

    /**
     * Numbers run 0 to 4 and then jump to 100; only GENERAL_ERROR matches the field's starting
     * value.
     */
    public enum ErrorCode implements EnumLite {
      TILE_OK(0),
      TILE_SIZE_UNAVAILABLE(1),
      TILE_FORMAT_UNAVAILABLE_FOR_TILE_SPEC(2),
      TILE_ACCESS_DENIED_BAD_API_KEY(3),
      TILE_EPOCH_UNAVAILABLE(4),
      GENERAL_ERROR(100);
      
      private static final EnumLiteMap<ErrorCode> VALUE_MAP = new ErrorCodeValueMap();
      private final int number;

      private ErrorCode(int i) {
        this.number = i;
      }

      public static EnumVerifier b() {
        return ErrorCodeVerifier.INSTANCE;
      }

      @Override
      public final int getNumber() {
        return this.number;
      }

      /**
       * Returns null for any number between 5 and 99 or above 100; getErrorCode maps that null to
       * GENERAL_ERROR.
       */
      public static ErrorCode forNumber(int i) {
        switch (i) {
          case 0:
            return TILE_OK;
          case 1:
            return TILE_SIZE_UNAVAILABLE;
          case 2:
            return TILE_FORMAT_UNAVAILABLE_FOR_TILE_SPEC;
          case 3:
            return TILE_ACCESS_DENIED_BAD_API_KEY;
          case 4:
            return TILE_EPOCH_UNAVAILABLE;
          case 100:
            return GENERAL_ERROR;
          default:
            return null;
        }
      }
    }

    static {
      GeneratedMessageLite.registerDefaultInstance(TileStatus.class, DEFAULT_INSTANCE);
    }

    private TileStatus() {
    }

    public static TileStatus getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Reads 0 when no epoch was set; this class has no has-method to tell that apart from an
     * explicit 0.
     */
    public final int getEpoch() {
      return this.epoch;
    }

    /**
     * Falls back to GENERAL_ERROR, so an unrecognised code such as 7 is reported as a general
     * error rather than as success.
     */
    public final ErrorCode getErrorCode() {
      ErrorCode forNumber = ErrorCode.forNumber(this.errorCode);
      return forNumber == null ? ErrorCode.GENERAL_ERROR : forNumber;
    }

    /**
     * Always reports itself initialized; the case 2 info array carries the ErrorCode verifier.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return (byte) 1;
        case 1:
          return null;
        case 2:
          return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ErrorCode.b()});
        case 3:
          return new TileStatus();
        case 4:
          return new TileStatusBuilder((byte) 0);
        case 5:
          return DEFAULT_INSTANCE;
        case 6:
          if (PARSER == null) {
            synchronized (TileStatus.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        default:
          throw new UnsupportedOperationException();
      }
    }
  }
}
