/*
 * Defines protocol buffer lite message types for a map search request, its response and the map
 * metadata they carry, each built on GeneratedMessageLite. Every message keeps a bitField0
 * presence mask: its has methods test one bit and its private setters set that bit. Getters for
 * nested messages fall back to the nested type's shared default instance, so they never return
 * null. Each type answers the library through dynamicMethod, which hands out the cached
 * initialization flag, message info, new instances, builders, the default instance and a lazily
 * created parser. Enum fields are kept as raw ints and decoded on every read, with unknown numbers
 * replaced by a fixed fallback constant.
 */
package com.google.android.m4b.maps.geo;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;
import com.google.protobuf.Internal.IntList;
import com.google.protobuf.Internal.ListAdapter;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ByteString;

import java.util.List;

/**
 * Holder class only: it declares no fields or methods of its own, and all state and behaviour live
 * in its nested static message and enum types.
 */
public final class MapMessages {

    /**
     * Request message with two strings, five nested messages and a boolean. Presence is one bit
     * per field in bitField0, rising from 1 for name to 128 for active in declaration order. No
     * setter or builder setter is declared for it, so the shown code only reads its values.
     */
    public static final class SearchRequest extends GeneratedMessageLite<SearchRequest, com.google.android.m4b.maps.geo.MapMessages.SearchRequest.SearchRequestBuilder> implements MessageLiteOrBuilder {
        /**
         * Presence mask: 1 name, 2 mapInfo, 4 payload, 8 tiles, 16 size, 32 center, 64 label, 128
         * active. A has method reads only its bit, so a field whose stored value equals its
         * default still reports absent while the bit is clear.
         */
        private int bitField0;
        /**
         * Initialised to a non-null string so getName never returns null, even when hasName is
         * false.
         */
        private String name_ = "";
        /**
         * Nested message fields stay null until assigned; each getter below replaces null with the
         * nested type's default instance.
         */
        private MapInfo mapInfo_;
        private Payload payload_;
        private Tiles tiles_;
        private Size size_;
        private Coordinates center_;
        private String label_ = "";
        private boolean active_;
        /**
         * Shared template instance created once in the static block; it backs the fallback
         * getters, every builder's starting state and the parser.
         */
        private static final SearchRequest DEFAULT_INSTANCE;
        /**
         * Created lazily by the parser branch of dynamicMethod. Being volatile, a thread that
         * reads a non-null value also sees the fully constructed parser, which the double-checked
         * locking there depends on.
         */
        private static volatile Parser<SearchRequest> PARSER;
        /**
         * Cached initialization answer: the constructor stores 2, and the set branch of
         * dynamicMethod later stores only 0 or 1, so 2 means nothing has been cached yet.
         */
        private byte memoizedIsInitialized;

        /**
         * Tests bit 1 of bitField0; getName still returns the stored string when this is false, so
         * callers that care about absence must check here first.
         */
        public boolean hasName() {
            return (this.bitField0 & 1) == 1;
        }

        public String getName() {
            return this.name_;
        }

        public boolean hasMapInfo() {
            return (bitField0 & 2) == 2;
        }

        /**
         * Never returns null: with no MapInfo stored, the shared MapInfo default instance comes
         * back, which is indistinguishable from an explicitly stored empty MapInfo except through
         * hasMapInfo.
         */
        public MapInfo getMapInfo() {
            return mapInfo_ == null ? MapInfo.getDefaultInstance() : mapInfo_;
        }

        public boolean hasPayload() {
            return (bitField0 & 4) == 4;
        }

        /**
         * Same null-to-default rule as getMapInfo, using the Payload default instance.
         */
        public Payload getPayload() {
            return payload_ == null ? Payload.getDefaultInstance() : payload_;
        }

        public boolean hasTiles() {
            return (bitField0 & 8) == 8;
        }

        public Tiles getTiles() {
            return tiles_ == null ? Tiles.getDefaultInstance() : tiles_;
        }

        public boolean hasSize() {
            return (bitField0 & 16) == 16;
        }

        public Size getSize() {
            return size_ == null ? Size.getDefaultInstance() : size_;
        }

        public boolean hasCenter() {
            return (bitField0 & 32) == 32;
        }

        /**
         * Returns the Coordinates default instance when center was never stored; its getX and getY
         * then read 0 and getData reads ByteString.EMPTY.
         */
        public Coordinates getCenter() {
            return center_ == null ? Coordinates.getDefaultInstance() : center_;
        }

        /**
         * Deprecated but still backed by bit 64 of the mask in the same way as the other fields.
         */
        @Deprecated
        public boolean hasLabel() {
            return (bitField0 & 64) == 64;
        }

        @Deprecated
        public String getLabel() {
            return label_;
        }

        public boolean hasActive() {
            return (bitField0 & 128) == 128;
        }

        /**
         * Reads false both when active was never set and when it was stored as false; only
         * hasActive tells the two apart.
         */
        public boolean isActive() {
            return active_;
        }

        /**
         * Dispatches on the ordinal of the library's method selector: 0 returns and 1 stores the
         * cached initialization flag, 2 builds the message info, 3 makes a new empty message, 4 a
         * builder, 5 returns the default instance and 6 the shared parser. Any other ordinal
         * throws UnsupportedOperationException.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
            int ordinal = method.ordinal();
            switch (ordinal) {
                case 0:
                    return Byte.valueOf(memoizedIsInitialized);
                case 1:
                    // A null argument stores 0 and any non-null argument stores 1; the repeated
                    // cast changes nothing.
                    byte b = arg1 == null ? (byte)0 : (byte)(byte)1;
                    // Byte.valueOf boxes the value and the assignment unboxes it straight back
                    // into the byte field, so this is a plain store of 0 or 1.
                    memoizedIsInitialized = Byte.valueOf(b);
                    return null;
                case 2:
                    // Passes the default instance, an info string and an object array to the
                    // library. The array has nine entries, one for each instance field declared
                    // above.
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", ""});
                case 3:
                    // New mutable message carrying only the constructor defaults, for the library
                    // to fill while parsing or merging.
                    return new SearchRequest();
                case 4:
                    // The byte argument only selects the package-visible builder constructor; its
                    // value is ignored.
                    return new com.google.android.m4b.maps.geo.MapMessages.SearchRequest.SearchRequestBuilder((byte)0);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6: {
                    Parser parser = SearchRequest.PARSER;
                    if (parser == null) {
                        // Double-checked locking: the volatile field was read once without a lock,
                        // and only while it is still null does the code lock the class, read again
                        // and create the parser. Concurrent first callers therefore all end up
                        // with the same parser.
                        synchronized (SearchRequest.class) {
                            parser = SearchRequest.PARSER;
                            if (parser == null) {
                                // The parser uses the default instance as its prototype when it
                                // creates messages.
                                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(SearchRequest.DEFAULT_INSTANCE);
                                SearchRequest.PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Routes through dynamicMethod on the default instance so the shared, lazily created
         * parser from its last case is returned; the unchecked cast relies on that case returning
         * a Parser.
         */
        public static Parser<SearchRequest> parser() {
            return (Parser)SearchRequest.DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.GET_PARSER, null);
        }

        static {
            // Runs once, when the class is first initialised. The instance must exist before it is
            // registered and before any fallback getter or builder can hand it out.
            DEFAULT_INSTANCE = new SearchRequest();
            // Registers the prototype with the library under this class, so generic library code
            // can look it up by type.
            GeneratedMessageLite.registerDefaultInstance(SearchRequest.class, SearchRequest.DEFAULT_INSTANCE);
        }

        private SearchRequest() {
            super();
            // 2 marks the initialization result as not cached; dynamicMethod's set branch only
            // ever writes 0 or 1 over it.
            memoizedIsInitialized = 2;
        }

        /**
         * Builder over a copy of the default instance, created by dynamicMethod's builder case. It
         * declares no setters of its own.
         */
        public static final class SearchRequestBuilder extends GeneratedMessageLite.Builder<SearchRequest, com.google.android.m4b.maps.geo.MapMessages.SearchRequest.SearchRequestBuilder> implements MessageLiteOrBuilder {
            private SearchRequestBuilder() {
                super(SearchRequest.DEFAULT_INSTANCE);
            }

            SearchRequestBuilder(final byte b) {
                this();
            }
        }

        /**
         * Heading directions with wire numbers 1 to 6; 0 and any other number have no constant, so
         * valueOf returns null for them.
         */
        public enum Direction implements EnumLite
    {
        FRONT(1),
        LEFT(2),
        BACK(3),
        RIGHT(4),
        UP(5),
        DOWN(6);

        private static final EnumLiteMap<SearchRequest.Direction> internalValueMap;
        private final int value;

        private Direction(int index) {
            value = index;
        }

        /**
         * Supplied in Tile's message info next to its heading field, so the library can test
         * whether a parsed number is a known Direction.
         */
        public static EnumVerifier getVerifier() {
            return DirectionVerifier.INSTANCE;
        }

        /**
         * Maps a wire number to a constant through explicit cases. Numbers outside 1..6, including
         * 0 and negatives, yield null, which Tile.getHeading replaces with FRONT. Example: 4 gives
         * RIGHT, 9 gives null.
         */
        public static Direction valueOf(int value) {
            Direction result;
            switch (value) {
                default: {
                    result = null;
                    break;
                }
                case 6: {
                    result = DOWN;
                    break;
                }
                case 5: {
                    result = UP;
                    break;
                }
                case 4: {
                    result = RIGHT;
                    break;
                }
                case 3: {
                    result = BACK;
                    break;
                }
                case 2: {
                    result = LEFT;
                    break;
                }
                case 1: {
                    result = FRONT;
                    break;
                }
            }
            return result;
        }

        /**
         * Returns the wire number given in the constant's declaration, the inverse of valueOf:
         * FRONT gives 1 and DOWN gives 6.
         */
        @Override
        public final int getNumber() {
            return value;
        }

        static {
            internalValueMap = new DirectionMap();
        }
    }

        /**
         * Nested message holding two ints and a bytes value. It has no has methods, so through
         * this class an unset coordinate cannot be told apart from one stored as 0.
         */
        public static final class Coordinates extends GeneratedMessageLite<Coordinates, com.google.android.m4b.maps.geo.MapMessages.SearchRequest.Coordinates.CoordinatesBuilder> implements MessageLiteOrBuilder {
            private int bitField0;
            private int x_;
            private int y_;
            /**
             * Set to ByteString.EMPTY by the constructor so getData never returns null.
             */
            private ByteString data_;
            private static final Coordinates DEFAULT_INSTANCE;
            private static volatile Parser<Coordinates> PARSER;
            private byte memoizedIsInitialized;

            /**
             * Also the fallback SearchRequest.getCenter returns when no center is stored.
             */
            public static Coordinates getDefaultInstance() {
                return Coordinates.DEFAULT_INSTANCE;
            }

            public int getX() {
                return x_;
            }

            public int getY() {
                return y_;
            }

            public ByteString getData() {
                return data_;
            }

            /**
             * Same dispatch as SearchRequest.dynamicMethod; only the message info differs.
             */
            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
                int ordinal = method.ordinal();
                switch (ordinal) {
                    case 0:
                        return Byte.valueOf(memoizedIsInitialized);
                    case 1:
                        byte b = arg1 == null ? (byte)0 : (byte)(byte)1;
                        memoizedIsInitialized = Byte.valueOf(b);
                        return null;
                    case 2:
                        // Four entries, one per instance field: bitField0, x_, y_ and data_.
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
                    case 3:
                        return new Coordinates();
                    case 4:
                        return new com.google.android.m4b.maps.geo.MapMessages.SearchRequest.Coordinates.CoordinatesBuilder((byte)0);
                    case 5:
                        return Coordinates.DEFAULT_INSTANCE;
                    case 6: {
                        Parser parser = Coordinates.PARSER;
                        if (parser == null) {
                            synchronized (Coordinates.class) {
                                parser = Coordinates.PARSER;
                                if (parser == null) {
                                    parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(Coordinates.DEFAULT_INSTANCE);
                                    Coordinates.PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            static {
                DEFAULT_INSTANCE = new Coordinates();
                GeneratedMessageLite.registerDefaultInstance(Coordinates.class, Coordinates.DEFAULT_INSTANCE);
            }

            /**
             * Fields other than data_ keep the Java defaults, so x and y read 0 on a fresh or
             * default instance.
             */
            private Coordinates() {
                super();
                data_ = ByteString.EMPTY;
                memoizedIsInitialized = 2;
            }

            public static final class CoordinatesBuilder extends GeneratedMessageLite.Builder<Coordinates, com.google.android.m4b.maps.geo.MapMessages.SearchRequest.Coordinates.CoordinatesBuilder> implements MessageLiteOrBuilder {
                private CoordinatesBuilder() {
                    super(Coordinates.DEFAULT_INSTANCE);
                }

                CoordinatesBuilder(final byte b) {
                    this();
                }
            }
        }

        /**
         * Same shape as Coordinates, with width and height in place of x and y. It has no has
         * methods, so a zero size and an unset one read alike.
         */
        public static final class Size extends GeneratedMessageLite<Size, com.google.android.m4b.maps.geo.MapMessages.SearchRequest.Size.SizeBuilder> implements MessageLiteOrBuilder {
            private int bitField0;
            private int width_;
            private int height_;
            private ByteString data_;
            private static final Size DEFAULT_INSTANCE;
            private static volatile Parser<Size> PARSER;
            private byte memoizedIsInitialized;

            /**
             * Returned by SearchRequest.getSize when no Size was stored.
             */
            public static Size getDefaultInstance() {
                return Size.DEFAULT_INSTANCE;
            }

            public int getWidth() {
                return width_;
            }

            public int getHeight() {
                return height_;
            }

            public ByteString getData() {
                return data_;
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
                int ordinal = method.ordinal();
                switch (ordinal) {
                    case 0:
                        return Byte.valueOf(memoizedIsInitialized);
                    case 1:
                        byte b = arg1 == null ? (byte)0 : (byte)(byte)1;
                        memoizedIsInitialized = Byte.valueOf(b);
                        return null;
                    case 2:
                        // Four entries matching bitField0, width_, height_ and data_.
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
                    case 3:
                        return new Size();
                    case 4:
                        return new com.google.android.m4b.maps.geo.MapMessages.SearchRequest.Size.SizeBuilder((byte)0);
                    case 5:
                        return Size.DEFAULT_INSTANCE;
                    case 6: {
                        Parser parser = Size.PARSER;
                        if (parser == null) {
                            synchronized (Size.class) {
                                parser = Size.PARSER;
                                if (parser == null) {
                                    parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(Size.DEFAULT_INSTANCE);
                                    Size.PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            static {
                DEFAULT_INSTANCE = new Size();
                GeneratedMessageLite.registerDefaultInstance(Size.class, Size.DEFAULT_INSTANCE);
            }

            private Size() {
                super();
                // Ensures getData returns a non-null empty byte string until a value is stored.
                data_ = ByteString.EMPTY;
                memoizedIsInitialized = 2;
            }

            public static final class SizeBuilder extends GeneratedMessageLite.Builder<Size, com.google.android.m4b.maps.geo.MapMessages.SearchRequest.Size.SizeBuilder> implements MessageLiteOrBuilder {
                private SizeBuilder() {
                    super(Size.DEFAULT_INSTANCE);
                }

                SizeBuilder(final byte b) {
                    this();
                }
            }
        }

        /**
         * Holds an x, y and zoom level plus a repeated list of Tile messages; none of its fields
         * has a has method.
         */
        public static final class Tiles extends GeneratedMessageLite<Tiles, com.google.android.m4b.maps.geo.MapMessages.SearchRequest.Tiles.TilesBuilder> implements MessageLiteOrBuilder {
            private int bitField0;
            private int x_;
            private int y_;
            private int zoomLevel_;
            /**
             * Starts as the library's shared empty list; the message info names Tile.class so the
             * library knows which type the list holds.
             */
            private ProtobufList<Tile> tileList_;
            private static final Tiles DEFAULT_INSTANCE;
            private static volatile Parser<Tiles> PARSER;
            private byte memoizedIsInitialized;

            /**
             * Returned by SearchRequest.getTiles when no Tiles message is stored; its tile list is
             * empty.
             */
            public static Tiles getDefaultInstance() {
                return Tiles.DEFAULT_INSTANCE;
            }

            public int getX() {
                return x_;
            }

            public int getY() {
                return y_;
            }

            public int getZoomLevel() {
                return zoomLevel_;
            }

            /**
             * Returns the stored list object itself, with no copy made here.
             */
            public List<Tile> getTileList() {
                return tileList_;
            }

            /**
             * 0 for a fresh or default instance, because the constructor installs the empty list.
             */
            public int getTileCount() {
                return tileList_.size();
            }

            /**
             * The index must lie in 0..getTileCount()-1; the List contract makes get throw
             * IndexOutOfBoundsException otherwise.
             */
            public Tile getTile(final int index) {
                return tileList_.get(index);
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
                int ordinal = method.ordinal();
                switch (ordinal) {
                    case 0:
                        return Byte.valueOf(memoizedIsInitialized);
                    case 1:
                        byte b = arg1 == null ? (byte)0 : (byte)(byte)1;
                        memoizedIsInitialized = Byte.valueOf(b);
                        return null;
                    case 2:
                        // Six entries: one for each of the five instance fields plus Tile.class
                        // for the element type of tileList_.
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", Tile.class});
                    case 3:
                        return new Tiles();
                    case 4:
                        return new com.google.android.m4b.maps.geo.MapMessages.SearchRequest.Tiles.TilesBuilder((byte)0);
                    case 5:
                        return Tiles.DEFAULT_INSTANCE;
                    case 6: {
                        Parser parser = Tiles.PARSER;
                        if (parser == null) {
                            synchronized (Tiles.class) {
                                parser = Tiles.PARSER;
                                if (parser == null) {
                                    parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(Tiles.DEFAULT_INSTANCE);
                                    Tiles.PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            static {
                DEFAULT_INSTANCE = new Tiles();
                GeneratedMessageLite.registerDefaultInstance(Tiles.class, Tiles.DEFAULT_INSTANCE);
            }

            private Tiles() {
                super();
                // Prevents null from getTileList and getTileCount on any instance, including the
                // default one.
                tileList_ = GeneratedMessageLite.emptyProtobufList();
                memoizedIsInitialized = 2;
            }

            public static final class TilesBuilder extends GeneratedMessageLite.Builder<Tiles, com.google.android.m4b.maps.geo.MapMessages.SearchRequest.Tiles.TilesBuilder> implements MessageLiteOrBuilder {
                private TilesBuilder() {
                    super(Tiles.DEFAULT_INSTANCE);
                }

                TilesBuilder(final byte b) {
                    this();
                }
            }

            /**
             * One tile inside Tiles: coordinates, raw bytes and a heading kept as its raw
             * Direction number.
             */
            public static final class Tile extends GeneratedMessageLite<Tile, com.google.android.m4b.maps.geo.MapMessages.SearchRequest.Tiles.Tile.TileBuilder> implements MessageLiteOrBuilder {
                private int bitField0;
                private int x_;
                private int y_;
                private ByteString data_;
                /**
                 * Raw Direction number, set to 1 by the constructor, so a tile whose heading was
                 * never stored decodes as FRONT.
                 */
                private int heading_;
                private static final Tile DEFAULT_INSTANCE;
                private static volatile Parser<Tile> PARSER;
                private byte memoizedIsInitialized;

                public int getX() {
                    return x_;
                }

                public int getY() {
                    return y_;
                }

                /**
                 * Only heading has a presence check here, using bit 4; x, y and data expose no has
                 * method.
                 */
                public boolean hasHeading() {
                    return (bitField0 & 0x4) == 4;
                }

                /**
                 * Decodes the raw number on every call. An unknown number such as 7 makes valueOf
                 * return null and is reported as FRONT, so the result is never null while the
                 * stored number stays unchanged.
                 */
                public Direction getHeading() {
                    Direction result = Direction.valueOf(heading_);
                    return (result == null) ? Direction.FRONT : result;
                }

                /**
                 * Returns ByteString.EMPTY unless a value was stored, because of the constructor.
                 */
                public ByteString getData() {
                    return data_;
                }

                @Override
                protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
                    int ordinal = method.ordinal();
                    switch (ordinal) {
                        case 0:
                            return Byte.valueOf(memoizedIsInitialized);
                        case 1:
                            byte b = arg1 == null ? (byte)0 : (byte)(byte)1;
                            memoizedIsInitialized = Byte.valueOf(b);
                            return null;
                        case 2:
                            // Six entries: the five instance fields plus the Direction verifier
                            // for heading.
                            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", Direction.getVerifier()});
                        case 3:
                            return new Tile();
                        case 4:
                            return new com.google.android.m4b.maps.geo.MapMessages.SearchRequest.Tiles.Tile.TileBuilder((byte)0);
                        case 5:
                            return Tile.DEFAULT_INSTANCE;
                        case 6: {
                            Parser parser = Tile.PARSER;
                            if (parser == null) {
                                synchronized (Tile.class) {
                                    parser = Tile.PARSER;
                                    if (parser == null) {
                                        parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(Tile.DEFAULT_INSTANCE);
                                        Tile.PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        }
                        default:
                            throw new UnsupportedOperationException();
                    }
                }

                static {
                    DEFAULT_INSTANCE = new Tile();
                    GeneratedMessageLite.registerDefaultInstance(Tile.class, Tile.DEFAULT_INSTANCE);
                }

                private Tile() {
                    super();
                    data_ = ByteString.EMPTY;
                    // 1 is FRONT's number, so the raw default and the getHeading fallback agree.
                    heading_ = 1;
                    memoizedIsInitialized = 2;
                }

                public static final class TileBuilder extends GeneratedMessageLite.Builder<Tile, com.google.android.m4b.maps.geo.MapMessages.SearchRequest.Tiles.Tile.TileBuilder> implements MessageLiteOrBuilder {
                    private TileBuilder() {
                        super(Tile.DEFAULT_INSTANCE);
                    }

                    TileBuilder(final byte b) {
                        this();
                    }
                }
            }
        }

        /**
         * Smallest message here: a presence mask and one bytes field.
         */
        public static final class Payload extends GeneratedMessageLite<Payload, com.google.android.m4b.maps.geo.MapMessages.SearchRequest.Payload.PayloadBuilder> implements MessageLiteOrBuilder {
            private int bitField0;
            private ByteString data_;
            private static final Payload DEFAULT_INSTANCE;
            private static volatile Parser<Payload> PARSER;
            private byte memoizedIsInitialized;

            /**
             * Returned by SearchRequest.getPayload when no payload is stored.
             */
            public static Payload getDefaultInstance() {
                return Payload.DEFAULT_INSTANCE;
            }

            /**
             * No hasData method exists, so an absent payload and one holding empty bytes look the
             * same through this getter.
             */
            public ByteString getData() {
                return data_;
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
                int ordinal = method.ordinal();
                switch (ordinal) {
                    case 0:
                        return Byte.valueOf(memoizedIsInitialized);
                    case 1:
                        byte b = arg1 == null ? (byte)0 : (byte)(byte)1;
                        memoizedIsInitialized = Byte.valueOf(b);
                        return null;
                    case 2:
                        // Two entries, matching bitField0 and data_.
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
                    case 3:
                        return new Payload();
                    case 4:
                        return new com.google.android.m4b.maps.geo.MapMessages.SearchRequest.Payload.PayloadBuilder((byte)0);
                    case 5:
                        return Payload.DEFAULT_INSTANCE;
                    case 6: {
                        Parser parser = Payload.PARSER;
                        if (parser == null) {
                            synchronized (Payload.class) {
                                parser = Payload.PARSER;
                                if (parser == null) {
                                    parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(Payload.DEFAULT_INSTANCE);
                                    Payload.PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            static {
                DEFAULT_INSTANCE = new Payload();
                GeneratedMessageLite.registerDefaultInstance(Payload.class, Payload.DEFAULT_INSTANCE);
            }

            private Payload() {
                super();
                // Keeps getData non-null on new and default instances.
                data_ = ByteString.EMPTY;
                memoizedIsInitialized = 2;
            }

            public static final class PayloadBuilder extends GeneratedMessageLite.Builder<Payload, com.google.android.m4b.maps.geo.MapMessages.SearchRequest.Payload.PayloadBuilder> implements MessageLiteOrBuilder {
                private PayloadBuilder() {
                    super(Payload.DEFAULT_INSTANCE);
                }

                PayloadBuilder(final byte b) {
                    this();
                }
            }
        }
    }

    /**
     * Response message with scalar, enum, repeated-enum and nested message fields. It can be
     * changed through ResponseBuilder, whose setters delegate to the private setters here; each
     * setter updates bitField0 together with the value.
     */
    public static final class Response extends GeneratedMessageLite<Response, com.google.android.m4b.maps.geo.MapMessages.Response.ResponseBuilder> implements MessageLiteOrBuilder {
        /**
         * Presence mask: 1 name, 2 latLng, 4 zoom, 8 searchFilter, 16 version, 32 capabilities, 64
         * marker, 128 frames, 256 thumbnail, 512 reversed, 1024 overlay, 2048 partial, 4096
         * sequence. The bits do not follow the order the fields are declared in, so check this
         * list before touching a mask.
         */
        private int bitField0;
        private String name_ = "";
        /**
         * Getter falls back to OverlayProtos.CoordinateRecord's default instance while this is
         * null.
         */
        private OverlayProtos.CoordinateRecord latLng_;
        private int zoom_;
        private int sequence_;
        /**
         * Repeated Projection field kept as raw int numbers: addProjection stores
         * value.getNumber(), and getProjection converts back through projection_converter_.
         */
        private IntList projection_;
        /**
         * Set to -1 by the constructor, so getVersion returns -1, not 0, when version was never
         * set.
         */
        private int version_;
        /**
         * Raw SearchFilter number; the Java default 0 decodes to UNKNOWN_SEARCH_FILTER.
         */
        private int searchFilter_;
        private Capabilities capabilities_;
        private Marker2 marker_;
        private Frames frames_;
        private ThumbnailSpec thumbnail_;
        private boolean reversed_;
        private boolean overlay_;
        private boolean partial_;
        private static final Response DEFAULT_INSTANCE;
        private static volatile Parser<Response> PARSER;
        private byte memoizedIsInitialized;
        /**
         * Shared converter from stored ints to Projection constants, assigned in the static block
         * before the default instance is created.
         */
        private static final ListAdapter.Converter<Integer, Projection> projection_converter_;

        /**
         * Asks the default instance for a builder through dynamicMethod's builder case, so every
         * builder starts from the shared defaults.
         */
        public static ResponseBuilder newBuilder() {
            return (ResponseBuilder)Response.DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
        }

        /**
         * Deprecated and with no setter in this class; reads false unless a value came from
         * elsewhere, such as parsing.
         */
        @Deprecated
        public boolean isReversed() {
            return reversed_;
        }

        /**
         * Tests bit 1024 (0x400); the literal on the right is the same mask written in decimal.
         */
        public boolean hasOverlay() {
            return (bitField0 & 0x400) == 1024;
        }

        public boolean isOverlay() {
            return overlay_;
        }

        public boolean hasPartial() {
            return (bitField0 & 0x800) == 2048;
        }

        public boolean isPartial() {
            return partial_;
        }

        /**
         * Bit 4096 is the one setSequence sets, so this turns true after any setSequence call,
         * including setSequence(0).
         */
        public boolean hasSequence() {
            return (bitField0 & 0x1000) == 4096;
        }

        public int getSequence() {
            return sequence_;
        }

        /**
         * Counts the raw ints stored, duplicates included, so it can exceed the number of distinct
         * projections.
         */
        public int getProjectionCount() {
            return projection_.size();
        }

        public boolean hasName() {
            return (bitField0 & 0x1) == 1;
        }

        public String getName() {
            return name_;
        }

        /**
         * Bit 2 is set by setLatLng only after its null check passes.
         */
        public boolean hasLatLng() {
            return (bitField0 & 0x2) == 2;
        }

        public OverlayProtos.CoordinateRecord getLatLng() {
            return latLng_ == null ? OverlayProtos.CoordinateRecord.getDefaultInstance() : latLng_;
        }

        public boolean hasZoom() {
            return (bitField0 & 0x4) == 4;
        }

        public int getZoom() {
            return zoom_;
        }

        public boolean hasSearchFilter() {
            return (bitField0 & 0x8) == 8;
        }

        /**
         * Decodes the raw number on every read: 1 gives OUTDOOR, and 0 or an unknown number such
         * as 5 give UNKNOWN_SEARCH_FILTER, so the result is never null.
         */
        public SearchFilter getSearchFilter() {
            SearchFilter result = SearchFilter.valueOf(searchFilter_);
            return (result == null) ? SearchFilter.UNKNOWN_SEARCH_FILTER : result;
        }

        @Deprecated
        public boolean hasVersion() {
            return (bitField0 & 0x10) == 16;
        }

        /**
         * Deprecated; returns -1 when version was never set, because of the constructor default.
         */
        @Deprecated
        public int getVersion() {
            return version_;
        }

        public boolean hasCapabilities() {
            return (bitField0 & 0x20) == 32;
        }

        public Capabilities getCapabilities() {
            return capabilities_ == null ? Capabilities.getDefaultInstance() : capabilities_;
        }

        public boolean hasMarker() {
            return (bitField0 & 0x40) == 64;
        }

        /**
         * Marker2 has no fields, so the fallback default instance carries no data.
         */
        public Marker2 getMarker() {
            return marker_ == null ? Marker2.getDefaultInstance() : marker_;
        }

        public boolean hasFrames() {
            return (bitField0 & 0x80) == 128;
        }

        public Frames getFrames() {
            return frames_ == null ? Frames.getDefaultInstance() : frames_;
        }

        public boolean hasThumbnail() {
            return (bitField0 & 0x100) == 256;
        }

        public ThumbnailSpec getThumbnail() {
            return thumbnail_ == null ? ThumbnailSpec.getDefaultInstance() : thumbnail_;
        }

        @Deprecated
        public boolean hasReversed() {
            return (bitField0 & 0x200) == 512;
        }

        /**
         * Null is rejected before the mask changes, so a failed call leaves both name_ and its
         * presence bit as they were.
         */
        private void setName(final String value) {
            if (value == null)
                throw new NullPointerException();
            bitField0 |= 1;
            name_ = value;
        }

        /**
         * Primitive setters cannot fail, so they set the bit first; any int, including 0, marks
         * zoom as present.
         */
        private void setZoom(final int value) {
            bitField0 |= 4;
            zoom_ = value;
        }

        /**
         * Bit 4096 matches the mask hasSequence tests.
         */
        private void setSequence(final int value) {
            bitField0 |= 4096;
            sequence_ = value;
        }

        /**
         * The value is stored before the bit is set, but both happen only after the null check, so
         * a null leaves the message unchanged.
         */
        private void setLatLng(final OverlayProtos.CoordinateRecord value) {
            if (value == null)
                throw new NullPointerException();
            latLng_ = value;
            bitField0 |= 2;
        }

        /**
         * Stores the constant's wire number: OUTDOOR is stored as 1, which getSearchFilter decodes
         * back to OUTDOOR.
         */
        private void setSearchFilter(final SearchFilter value) {
            if (value == null)
                throw new NullPointerException();
            bitField0 |= 8;
            searchFilter_ = value.getNumber();
        }

        /**
         * Same null-first order as setLatLng, with presence bit 32.
         */
        private void setCapabilities(final Capabilities value) {
            if (value == null)
                throw new NullPointerException();
            capabilities_ = value;
            bitField0 |= 32;
        }

        /**
         * Stores the Frames message and sets bit 128, the mask hasFrames tests.
         */
        private void setFrames(final Frames value) {
            if (value == null)
                throw new NullPointerException();
            frames_ = value;
            bitField0 |= 128;
        }

        /**
         * Sets bit 2048 even when value is false, so hasPartial becomes true after
         * setPartial(false).
         */
        private void setPartial(final boolean value) {
            bitField0 |= 2048;
            partial_ = value;
        }

        /**
         * Reads the raw int at index and converts it with the shared converter; an index outside
         * 0..getProjectionCount()-1 is rejected by the int list.
         */
        public Projection getProjection(final int index) {
            return Response.projection_converter_.convert(projection_.getInt(index));
        }

        /**
         * Appends one projection number. A null value throws before the list is touched.
         */
        private void addProjection(final Projection value) {
            if (value == null)
                throw new NullPointerException();
            // The stored list may be the shared empty list from the constructor or a list the
            // library has frozen, so it is replaced by a mutable copy before the first append.
            if (!projection_.isModifiable()) {
                final IntList projection_ = this.projection_;
                final int n = projection_.size();
                // Growth rule: an empty list gets capacity 10, otherwise twice its size. Example:
                // a frozen list of 6 numbers becomes a mutable copy with room for 12.
                this.projection_ = projection_.mutableCopyWithCapacity((n == 0) ? 10 : (n * 2));
            }
            // Stores the wire number, so CUBIC adds 4 and SPHERICAL adds 3.
            projection_.addInt(value.getNumber());
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
            int ordinal = method.ordinal();
            switch (ordinal) {
                case 0:
                    return Byte.valueOf(memoizedIsInitialized);
                case 1:
                    byte b = arg1 == null ? (byte)0 : (byte)(byte)1;
                    memoizedIsInitialized = Byte.valueOf(b);
                    return null;
                case 2:
                    // Seventeen entries: one per instance field, fifteen in all, plus the
                    // Projection and SearchFilter verifiers for the two enum-valued fields.
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", Projection.getVerifier(), "", "", "", SearchFilter.getVerifier()});
                case 3:
                    return new Response();
                case 4:
                    return new com.google.android.m4b.maps.geo.MapMessages.Response.ResponseBuilder((byte)0);
                case 5:
                    return Response.DEFAULT_INSTANCE;
                case 6: {
                    Parser parser = Response.PARSER;
                    if (parser == null) {
                        synchronized (Response.class) {
                            parser = Response.PARSER;
                            if (parser == null) {
                                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(Response.DEFAULT_INSTANCE);
                                Response.PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // The converter is assigned before the default instance is built and registered, so it
            // is already set whenever getProjection runs.
            projection_converter_ = new ProjectionLookup();
            DEFAULT_INSTANCE = new Response();
            GeneratedMessageLite.registerDefaultInstance(Response.class, Response.DEFAULT_INSTANCE);
        }

        private Response() {
            super();
            name_ = "";
            // Gives version its -1 default; every other scalar keeps the Java default of 0 or
            // false.
            version_ = -1;
            // Shared empty int list; addProjection copies it before the first append.
            projection_ = GeneratedMessageLite.emptyIntList();
            memoizedIsInitialized = 2;
        }

        /**
         * Each setter calls copyOnWrite before delegating to the message's private setter, so a
         * message already returned by build() is not changed by later builder calls; each returns
         * this for chaining.
         */
        public static final class ResponseBuilder extends GeneratedMessageLite.Builder<Response, com.google.android.m4b.maps.geo.MapMessages.Response.ResponseBuilder> implements MessageLiteOrBuilder {
            private ResponseBuilder() {
                super(Response.DEFAULT_INSTANCE);
            }

            public ResponseBuilder setName(final String value) {
                // Must precede the delegation: copyOnWrite makes sure the builder edits its own
                // instance before the private setter writes to it.
                copyOnWrite();
                ((Response)instance).setName(value);
                return this;
            }

            public ResponseBuilder setSequence(final int value) {
                // Delegates to the message's setSequence, which marks sequence present for any
                // value.
                copyOnWrite();
                ((Response)instance).setSequence(value);
                return this;
            }

            public ResponseBuilder setLatLng(final OverlayProtos.CoordinateRecord value) {
                // A null value throws NullPointerException from the message setter after
                // copyOnWrite has run, so the builder's instance keeps its earlier latLng.
                copyOnWrite();
                ((Response)instance).setLatLng(value);
                return this;
            }

            public ResponseBuilder setZoom(final int value) {
                // Any int is accepted and marks zoom present, 0 included.
                copyOnWrite();
                ((Response)instance).setZoom(value);
                return this;
            }

            public ResponseBuilder setSearchFilter(final SearchFilter value) {
                // Stores the constant's number, not the constant; a null throws inside the message
                // setter.
                copyOnWrite();
                ((Response)instance).setSearchFilter(value);
                return this;
            }

            public ResponseBuilder setCapabilities(final Capabilities value) {
                // The Capabilities message is stored as given; changes made through another
                // builder afterwards do not reach it, because of copyOnWrite there.
                copyOnWrite();
                ((Response)instance).setCapabilities(value);
                return this;
            }

            public ResponseBuilder setFrames(final Frames value) {
                // Replaces any Frames stored earlier; frames from an earlier value are not merged
                // in.
                copyOnWrite();
                ((Response)instance).setFrames(value);
                return this;
            }

            public ResponseBuilder setPartial(final boolean value) {
                // Marks partial present even when value is false.
                copyOnWrite();
                ((Response)instance).setPartial(value);
                return this;
            }

            /**
             * Appends rather than replaces, so repeated calls with the same constant store
             * duplicate numbers.
             */
            public ResponseBuilder addProjection(final Projection value) {
                copyOnWrite();
                ((Response)instance).addProjection(value);
                return this;
            }

            ResponseBuilder(final byte b) {
                // The byte argument only selects this constructor for dynamicMethod; its value is
                // ignored.
                this();
            }
        }

        /**
         * Thumbnail description: width, height and a thumbnail type kept as its raw enum number.
         */
        public static final class ThumbnailSpec extends GeneratedMessageLite<ThumbnailSpec, com.google.android.m4b.maps.geo.MapMessages.Response.ThumbnailSpec.ThumbnailSpecBuilder> implements MessageLiteOrBuilder {
            private int bitField0;
            private int width_;
            private int height_;
            /**
             * Raw ThumbnailType number; the Java default 0 decodes to DEFAULT_THUMBNAIL.
             */
            private int thumbnailType_;
            private static final ThumbnailSpec DEFAULT_INSTANCE;
            private static volatile Parser<ThumbnailSpec> PARSER;
            private byte memoizedIsInitialized;

            /**
             * Returned by Response.getThumbnail when no thumbnail is stored.
             */
            public static ThumbnailSpec getDefaultInstance() {
                return ThumbnailSpec.DEFAULT_INSTANCE;
            }

            public int getWidth() {
                return width_;
            }

            public int getHeight() {
                return height_;
            }

            /**
             * Only the type has a presence check, on bit 4; width and height expose none.
             */
            public boolean hasThumbnailType() {
                return (bitField0 & 0x4) == 4;
            }

            /**
             * Decodes on every read: 2 gives HQ_THUMBNAIL_REPROJECTED, and an unknown number such
             * as 3 falls back to DEFAULT_THUMBNAIL, so the result is never null.
             */
            public ThumbnailType getThumbnailType() {
                ThumbnailType result = ThumbnailType.valueOf(thumbnailType_);
                return (result == null) ? ThumbnailType.DEFAULT_THUMBNAIL : result;
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
                int ordinal = method.ordinal();
                switch (ordinal) {
                    case 0:
                        return Byte.valueOf(memoizedIsInitialized);
                    case 1:
                        byte b = arg1 == null ? (byte)0 : (byte)(byte)1;
                        memoizedIsInitialized = Byte.valueOf(b);
                        return null;
                    case 2:
                        // Five entries: four instance fields plus the ThumbnailType verifier.
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ThumbnailType.getVerifier()});
                    case 3:
                        return new ThumbnailSpec();
                    case 4:
                        return new com.google.android.m4b.maps.geo.MapMessages.Response.ThumbnailSpec.ThumbnailSpecBuilder((byte)0);
                    case 5:
                        return ThumbnailSpec.DEFAULT_INSTANCE;
                    case 6: {
                        Parser parser = ThumbnailSpec.PARSER;
                        if (parser == null) {
                            synchronized (ThumbnailSpec.class) {
                                parser = ThumbnailSpec.PARSER;
                                if (parser == null) {
                                    parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(ThumbnailSpec.DEFAULT_INSTANCE);
                                    ThumbnailSpec.PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            static {
                DEFAULT_INSTANCE = new ThumbnailSpec();
                GeneratedMessageLite.registerDefaultInstance(ThumbnailSpec.class, ThumbnailSpec.DEFAULT_INSTANCE);
            }

            private ThumbnailSpec() {
                super();
                // Sets no field defaults, so width, height and the type number all start at 0.
                memoizedIsInitialized = 2;
            }

            public static final class ThumbnailSpecBuilder extends GeneratedMessageLite.Builder<ThumbnailSpec, com.google.android.m4b.maps.geo.MapMessages.Response.ThumbnailSpec.ThumbnailSpecBuilder> implements MessageLiteOrBuilder {
                private ThumbnailSpecBuilder() {
                    super(ThumbnailSpec.DEFAULT_INSTANCE);
                }

                ThumbnailSpecBuilder(final byte b) {
                    this();
                }
            }

            /**
             * Thumbnail kinds with wire numbers 0 to 2; since 0 is a member, an unset type decodes
             * to a real constant.
             */
            public enum ThumbnailType implements EnumLite
    {
        DEFAULT_THUMBNAIL(0),
        HQ_THUMBNAIL(1),
        HQ_THUMBNAIL_REPROJECTED(2);

        private static final EnumLiteMap<Response.ThumbnailSpec.ThumbnailType> internalValueMap;
        private final int value;

        private ThumbnailType(int index) {
            value = index;
        }

        public static EnumVerifier getVerifier() {
            return LegacyStatusCodeVerifier.INSTANCE;
        }

        /**
         * Returns null for any number outside 0..2, which getThumbnailType turns into
         * DEFAULT_THUMBNAIL.
         */
        public static ThumbnailType valueOf(int value) {
            ThumbnailType result;
            switch (value) {
                default: {
                    result = null;
                    break;
                }
                case 2: {
                    result = HQ_THUMBNAIL_REPROJECTED;
                    break;
                }
                case 1: {
                    result = HQ_THUMBNAIL;
                    break;
                }
                case 0: {
                    result = DEFAULT_THUMBNAIL;
                    break;
                }
            }
            return result;
        }

        /**
         * Returns the declared wire number, e.g. HQ_THUMBNAIL gives 1.
         */
        @Override
        public final int getNumber() {
            return value;
        }

        static {
            internalValueMap = new LegacyStatusCodeConverter();
        }
    }
        }

        /**
         * Frame sequence: an image-options metadata message, start and end indices, and a repeated
         * list of Frame messages.
         */
        public static final class Frames extends GeneratedMessageLite<Frames, com.google.android.m4b.maps.geo.MapMessages.Response.Frames.FramesBuilder> implements MessageLiteOrBuilder {
            private int bitField0;
            private ImageProtos.ImageOptions metadata_;
            private int startIndex_;
            private int endIndex_;
            /**
             * Starts as the shared empty list from the constructor; addFrame replaces it with a
             * mutable copy before the first add.
             */
            private ProtobufList<Frame> frameList_;
            private static final Frames DEFAULT_INSTANCE;
            private static volatile Parser<Frames> PARSER;
            private byte memoizedIsInitialized;

            /**
             * Fresh builder from the default instance, reached through dynamicMethod's builder
             * case.
             */
            public static FramesBuilder newBuilder() {
                return (FramesBuilder)Frames.DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
            }

            /**
             * Returned by Response.getFrames when no frames are stored.
             */
            public static Frames getDefaultInstance() {
                return Frames.DEFAULT_INSTANCE;
            }

            /**
             * Falls back to ImageProtos.ImageOptions' default instance while no metadata is
             * stored.
             */
            public ImageProtos.ImageOptions getMetadata() {
                return (metadata_ == null) ? ImageProtos.ImageOptions.getDefaultInstance() : metadata_;
            }

            public int getStartIndex() {
                return startIndex_;
            }

            public int getEndIndex() {
                return endIndex_;
            }

            /**
             * Rejects null before the field or bit 1 changes.
             */
            private void setMetadata(final ImageProtos.ImageOptions value) {
                if (value == null)
                    throw new NullPointerException();
                metadata_ = value;
                bitField0 |= 1;
            }

            /**
             * Stores any int; nothing in this class checks start against end or against the frame
             * count.
             */
            private void setStartIndex(final int value) {
                bitField0 |= 2;
                startIndex_ = value;
            }

            /**
             * Sets bit 4; like setStartIndex it accepts any value, negative ones included.
             */
            private void setEndIndex(final int value) {
                bitField0 |= 4;
                endIndex_ = value;
            }

            /**
             * 0 until the first addFrame, because of the empty list installed by the constructor.
             */
            public int getFrameCount() {
                return frameList_.size();
            }

            /**
             * The index must lie in 0..getFrameCount()-1; the List contract makes get throw
             * otherwise.
             */
            public Frame getFrame(final int index) {
                return frameList_.get(index);
            }

            /**
             * Takes a builder and stores the message its build() returns, so the frame holds
             * whatever the builder contained at that moment.
             */
            private void addFrame(final Frame.FrameBuilder value) {
                // The list may be the shared empty list or a frozen one, so it is copied into a
                // mutable list first. A null builder then fails at build(), with the list already
                // copied.
                if (!frameList_.isModifiable()) {
                    final ProtobufList<Frame> frameList_ = this.frameList_;
                    final int n = frameList_.size();
                    // Capacity becomes 10 for an empty list, otherwise twice the size; e.g. 3
                    // frames become a copy with room for 6.
                    this.frameList_ = frameList_.mutableCopyWithCapacity((n == 0) ? 10 : (n * 2));
                }
                // Frames added later through the same FrameBuilder are separate messages, because
                // FrameBuilder's setters run copyOnWrite after a build.
                frameList_.add((Frame)value.build());
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
                int ordinal = method.ordinal();
                switch (ordinal) {
                    case 0:
                        return Byte.valueOf(memoizedIsInitialized);
                    case 1:
                        byte b = arg1 == null ? (byte)0 : (byte)(byte)1;
                        memoizedIsInitialized = Byte.valueOf(b);
                        return null;
                    case 2:
                        // Six entries: five instance fields plus Frame.class for the element type
                        // of frameList_.
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", Frame.class});
                    case 3:
                        return new Frames();
                    case 4:
                        return new com.google.android.m4b.maps.geo.MapMessages.Response.Frames.FramesBuilder((byte)0);
                    case 5:
                        return Frames.DEFAULT_INSTANCE;
                    case 6: {
                        Parser parser = Frames.PARSER;
                        if (parser == null) {
                            synchronized (Frames.class) {
                                parser = Frames.PARSER;
                                if (parser == null) {
                                    parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(Frames.DEFAULT_INSTANCE);
                                    Frames.PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            static {
                DEFAULT_INSTANCE = new Frames();
                GeneratedMessageLite.registerDefaultInstance(Frames.class, Frames.DEFAULT_INSTANCE);
            }

            private Frames() {
                super();
                // Keeps getFrameCount and getFrame working on new and default instances.
                frameList_ = GeneratedMessageLite.emptyProtobufList();
                memoizedIsInitialized = 2;
            }

            /**
             * Each setter runs copyOnWrite before delegating, so messages already built from this
             * builder stay unchanged.
             */
            public static final class FramesBuilder extends GeneratedMessageLite.Builder<Frames, com.google.android.m4b.maps.geo.MapMessages.Response.Frames.FramesBuilder> implements MessageLiteOrBuilder {
                private FramesBuilder() {
                    super(Frames.DEFAULT_INSTANCE);
                }

                public FramesBuilder setMetadata(final ImageProtos.ImageOptions value) {
                    // A null value throws inside the message setter, after copyOnWrite.
                    copyOnWrite();
                    ((Frames)instance).setMetadata(value);
                    return this;
                }

                public FramesBuilder setEndIndex(final int value) {
                    copyOnWrite();
                    ((Frames)instance).setEndIndex(value);
                    return this;
                }

                public FramesBuilder setStartIndex(final int value) {
                    copyOnWrite();
                    ((Frames)instance).setStartIndex(value);
                    return this;
                }

                public FramesBuilder addFrame(final Frame.FrameBuilder value) {
                    // Delegates to Frames.addFrame, which builds the given FrameBuilder and
                    // appends the result.
                    copyOnWrite();
                    ((Frames)instance).addFrame(value);
                    return this;
                }

                FramesBuilder(final byte b) {
                    this();
                }
            }

            /**
             * One frame: an index, a count and a heading kept as its raw Orientation number.
             */
            public static final class Frame extends GeneratedMessageLite<Frame, com.google.android.m4b.maps.geo.MapMessages.Response.Frames.Frame.FrameBuilder> implements MessageLiteOrBuilder {
                private int bitField0;
                private int index_;
                private int count_;
                /**
                 * Raw Orientation number, set to 1 by the constructor so an unset heading decodes
                 * as FRONT.
                 */
                private int heading_;
                private static final Frame DEFAULT_INSTANCE;
                private static volatile Parser<Frame> PARSER;
                private byte memoizedIsInitialized;

                /**
                 * Fresh builder from the default instance; FramesBuilder.addFrame takes builders
                 * made here.
                 */
                public static FrameBuilder newBuilder() {
                    return (FrameBuilder)Frame.DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
                }

                public int getIndex() {
                    return index_;
                }

                public int getCount() {
                    return count_;
                }

                /**
                 * Bit 4 is never set by the setters shown, which cover only index and count.
                 */
                public boolean hasHeading() {
                    return (bitField0 & 0x4) == 4;
                }

                /**
                 * Decodes on each read; any unknown number, e.g. 0 or 8, gives FRONT, so the
                 * result is never null.
                 */
                public Orientation getHeading() {
                    final Orientation result = Orientation.valueOf(heading_);
                    return (result == null) ? Orientation.FRONT : result;
                }

                /**
                 * Any int is accepted and bit 1 is set, so setIndex(0) still marks index present.
                 */
                private void setIndex(final int value) {
                    bitField0 |= 1;
                    index_ = value;
                }

                /**
                 * Sets bit 2 for count, whatever the value.
                 */
                private void setCount(final int value) {
                    bitField0 |= 2;
                    count_ = value;
                }

                @Override
                protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
                    int ordinal = method.ordinal();
                    switch (ordinal) {
                        case 0:
                            return Byte.valueOf(memoizedIsInitialized);
                        case 1:
                            byte b = arg1 == null ? (byte)0 : (byte)(byte)1;
                            memoizedIsInitialized = Byte.valueOf(b);
                            return null;
                        case 2:
                            // Five entries: four instance fields plus the Orientation verifier for
                            // heading.
                            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", Orientation.getVerifier()});
                        case 3:
                            return new Frame();
                        case 4:
                            return new com.google.android.m4b.maps.geo.MapMessages.Response.Frames.Frame.FrameBuilder((byte)0);
                        case 5:
                            return Frame.DEFAULT_INSTANCE;
                        case 6: {
                            Parser parser = Frame.PARSER;
                            if (parser == null) {
                                synchronized (Frame.class) {
                                    parser = Frame.PARSER;
                                    if (parser == null) {
                                        parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(Frame.DEFAULT_INSTANCE);
                                        Frame.PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        }
                        default:
                            throw new UnsupportedOperationException();
                    }
                }

                static {
                    DEFAULT_INSTANCE = new Frame();
                    GeneratedMessageLite.registerDefaultInstance(Frame.class, Frame.DEFAULT_INSTANCE);
                }

                private Frame() {
                    super();
                    // 1 is FRONT's number, so the raw default and the getHeading fallback agree.
                    heading_ = 1;
                    memoizedIsInitialized = 2;
                }

                /**
                 * Offers setters for index and count only; heading cannot be set through this
                 * builder.
                 */
                public static final class FrameBuilder extends GeneratedMessageLite.Builder<Frame, com.google.android.m4b.maps.geo.MapMessages.Response.Frames.Frame.FrameBuilder> implements MessageLiteOrBuilder {
                    private FrameBuilder() {
                        super(Frame.DEFAULT_INSTANCE);
                    }

                    public FrameBuilder setIndex(final int value) {
                        // copyOnWrite first, so a Frame already added to a Frames list is not
                        // changed by later calls.
                        copyOnWrite();
                        ((Frame)instance).setIndex(value);
                        return this;
                    }

                    public FrameBuilder setCount(final int value) {
                        copyOnWrite();
                        ((Frame)instance).setCount(value);
                        return this;
                    }

                    FrameBuilder(final byte b) {
                        this();
                    }
                }
            }
        }

        /**
         * Message with no fields; Response.getMarker returns its default instance while no marker
         * is stored.
         */
        public static final class Marker2 extends GeneratedMessageLite<Marker2, com.google.android.m4b.maps.geo.MapMessages.Response.Marker2.MarkerBuilder> implements MessageLiteOrBuilder {
            private static final Marker2 DEFAULT_INSTANCE;
            private static volatile Parser<Marker2> PARSER;

            public static Marker2 getDefaultInstance() {
                return Marker2.DEFAULT_INSTANCE;
            }

            /**
             * With no fields there is nothing to check: the first case always reports 1 and the
             * second ignores its argument.
             */
            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
                int ordinal = method.ordinal();
                switch (ordinal) {
                    case 0:
                        return Byte.valueOf((byte)1);
                    case 1:
                        return null;
                    case 2:
                        // Passes null for the field array, since this type declares no instance
                        // fields.
                        return GeneratedMessageLite.newMessageInfo(Marker2.DEFAULT_INSTANCE, "", null);
                    case 3:
                        return new Marker2();
                    case 4:
                        return new com.google.android.m4b.maps.geo.MapMessages.Response.Marker2.MarkerBuilder((byte)0);
                    case 5:
                        return Marker2.DEFAULT_INSTANCE;
                    case 6: {
                        Parser parser = Marker2.PARSER;
                        if (parser == null) {
                            synchronized (Marker2.class) {
                                parser = Marker2.PARSER;
                                if (parser == null) {
                                    parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(Marker2.DEFAULT_INSTANCE);
                                    Marker2.PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            static {
                DEFAULT_INSTANCE = new Marker2();
                GeneratedMessageLite.registerDefaultInstance(Marker2.class, Marker2.DEFAULT_INSTANCE);
            }

            /**
             * No field defaults to set, and no cached initialization flag to prime.
             */
            private Marker2() {
                super();
            }

            /**
             * Builder over the field-less default instance; it has no setters.
             */
            public static final class MarkerBuilder extends GeneratedMessageLite.Builder<Marker2, com.google.android.m4b.maps.geo.MapMessages.Response.Marker2.MarkerBuilder> implements MessageLiteOrBuilder {
                private MarkerBuilder() {
                    super(Marker2.DEFAULT_INSTANCE);
                }

                MarkerBuilder(final byte b) {
                    this();
                }
            }
        }

        /**
         * Three boolean capabilities with presence bits 1 rotatable, 2 zoomable and 4 tiltable; it
         * keeps no cached initialization flag.
         */
        public static final class Capabilities extends GeneratedMessageLite<Capabilities, com.google.android.m4b.maps.geo.MapMessages.Response.Capabilities.CapabilitiesBuilder> implements MessageLiteOrBuilder {
            private int bitField0;
            private boolean rotatable_;
            private boolean zoomable_;
            private boolean tiltable_;
            private static final Capabilities DEFAULT_INSTANCE;
            private static volatile Parser<Capabilities> PARSER;

            /**
             * Fresh builder from the default instance.
             */
            public static CapabilitiesBuilder newBuilder() {
                return (CapabilitiesBuilder)Capabilities.DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
            }

            /**
             * Returned by Response.getCapabilities when none is stored, so all three flags then
             * read false.
             */
            public static Capabilities getDefaultInstance() {
                return Capabilities.DEFAULT_INSTANCE;
            }

            public boolean hasRotatable() {
                return (bitField0 & 0x1) == 1;
            }

            /**
             * Reads false both when unset and when stored as false; hasRotatable separates the
             * two.
             */
            public boolean isRotatable() {
                return rotatable_;
            }

            public boolean hasZoomable() {
                return (bitField0 & 0x2) == 2;
            }

            public boolean isZoomable() {
                return zoomable_;
            }

            public boolean hasTiltable() {
                return (bitField0 & 0x4) == 4;
            }

            public boolean isTiltable() {
                return tiltable_;
            }

            /**
             * Sets bit 2 even for false, so hasZoomable becomes true after setZoomable(false).
             */
            private void setZoomable(final boolean value) {
                bitField0 |= 2;
                zoomable_ = value;
            }

            /**
             * Same rule with bit 4 for tiltable.
             */
            private void setTiltable(final boolean value) {
                bitField0 |= 4;
                tiltable_ = value;
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
                int ordinal = method.ordinal();
                switch (ordinal) {
                    case 0:
                        // Always reports 1, as there is no cached flag to return.
                        return Byte.valueOf((byte)1);
                    case 1:
                        return null;
                    case 2:
                        // Four entries: bitField0 and the three boolean fields.
                        return GeneratedMessageLite.newMessageInfo(Capabilities.DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
                    case 3:
                        return new Capabilities();
                    case 4:
                        return new com.google.android.m4b.maps.geo.MapMessages.Response.Capabilities.CapabilitiesBuilder((byte)0);
                    case 5:
                        return Capabilities.DEFAULT_INSTANCE;
                    case 6: {
                        Parser parser = Capabilities.PARSER;
                        if (parser == null) {
                            synchronized (Capabilities.class) {
                                parser = Capabilities.PARSER;
                                if (parser == null) {
                                    parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(Capabilities.DEFAULT_INSTANCE);
                                    Capabilities.PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            static {
                DEFAULT_INSTANCE = new Capabilities();
                GeneratedMessageLite.registerDefaultInstance(Capabilities.class, Capabilities.DEFAULT_INSTANCE);
            }

            private Capabilities() {
                super();
            }

            /**
             * Setters exist for zoomable and tiltable; each runs copyOnWrite before delegating.
             */
            public static final class CapabilitiesBuilder extends GeneratedMessageLite.Builder<Capabilities, com.google.android.m4b.maps.geo.MapMessages.Response.Capabilities.CapabilitiesBuilder> implements MessageLiteOrBuilder {
                private CapabilitiesBuilder() {
                    super(Capabilities.DEFAULT_INSTANCE);
                }

                public CapabilitiesBuilder setZoomable(final boolean value) {
                    copyOnWrite();
                    ((Capabilities)instance).setZoomable(value);
                    return this;
                }

                public CapabilitiesBuilder setTiltable(final boolean value) {
                    copyOnWrite();
                    ((Capabilities)instance).setTiltable(value);
                    return this;
                }

                CapabilitiesBuilder(final byte b) {
                    this();
                }
            }
        }

        /**
         * Projection kinds stored in Response's repeated projection list, wire numbers 3 and 4;
         * numbers 0 to 2 have no constant.
         */
        public enum Projection implements EnumLite
    {
        SPHERICAL(3),
        CUBIC(4);

        private static final EnumLiteMap<Response.Projection> internalValueMap;
        private final int value;

        private Projection(int index) {
            value = index;
        }

        /**
         * Passed in Response's message info for the projection list.
         */
        public static EnumVerifier getVerifier() {
            return ProjectionVerifier.INSTANCE;
        }

        /**
         * Returns null for any number other than 3 or 4; e.g. 4 gives CUBIC and 2 gives null.
         */
        public static Projection valueOf(int value) {
            Projection result;
            switch (value) {
                default: {
                    result = null;
                    break;
                }
                case 4: {
                    result = CUBIC;
                    break;
                }
                case 3: {
                    result = SPHERICAL;
                    break;
                }
            }
            return result;
        }

        /**
         * Returns 3 or 4; addProjection stores exactly this number.
         */
        @Override
        public final int getNumber() {
            return value;
        }

        static {
            internalValueMap = new ProjectionMap();
        }
    }

        /**
         * Frame headings with the same numbering as SearchRequest.Direction, 1 to 6, but a
         * separate type; Frame.getHeading uses it.
         */
        public enum Orientation implements EnumLite
    {
        FRONT(1),
        LEFT(2),
        BACK(3),
        RIGHT(4),
        UP(5),
        DOWN(6);

        private static final EnumLiteMap<Response.Orientation> internalValueMap;
        private final int value;

        private Orientation(int index) {
            value = index;
        }

        /**
         * Passed in Frame's message info for the heading field.
         */
        public static EnumVerifier getVerifier() {
            return OrientationVerifier.INSTANCE;
        }

        /**
         * Returns null for numbers outside 1..6, which Frame.getHeading replaces with FRONT.
         */
        public static Orientation valueOf(int value) {
            Orientation result;
            switch (value) {
                default: {
                    result = null;
                    break;
                }
                case 6: {
                    result = DOWN;
                    break;
                }
                case 5: {
                    result = UP;
                    break;
                }
                case 4: {
                    result = RIGHT;
                    break;
                }
                case 3: {
                    result = BACK;
                    break;
                }
                case 2: {
                    result = LEFT;
                    break;
                }
                case 1: {
                    result = FRONT;
                    break;
                }
            }
            return result;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        static {
            internalValueMap = new OrientationMap();
        }
    }

        /**
         * Search filters with wire numbers 0 and 1; an unset field, stored as 0, decodes to
         * UNKNOWN_SEARCH_FILTER.
         */
        public enum SearchFilter implements EnumLite
    {
        UNKNOWN_SEARCH_FILTER(0),
        OUTDOOR(1);

        private static final EnumLiteMap<Response.SearchFilter> internalValueMap;
        private final int value;

        private SearchFilter(int index) {
            value = index;
        }

        /**
         * Passed in Response's message info next to the other verifier.
         */
        public static EnumVerifier getVerifier() {
            return SearchFilterVerifier.INSTANCE;
        }

        /**
         * Returns null for anything but 0 or 1, which getSearchFilter replaces with
         * UNKNOWN_SEARCH_FILTER.
         */
        public static SearchFilter valueOf(int value) {
            SearchFilter result;
            switch (value) {
                default: {
                    result = null;
                    break;
                }
                case 1: {
                    result = OUTDOOR;
                    break;
                }
                case 0: {
                    result = UNKNOWN_SEARCH_FILTER;
                    break;
                }
            }
            return result;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        static {
            internalValueMap = new SearchFilterMap();
        }
    }
    }

    /**
     * Map metadata: detail, view bounds, limits, a repeated list of labels and an attribution. Of
     * these only attribution has a presence check, on bit 8.
     */
    public static final class MapInfo extends GeneratedMessageLite<MapInfo, com.google.android.m4b.maps.geo.MapMessages.MapInfo.MapInfoBuilder> implements MessageLiteOrBuilder {
        private int bitField0;
        private Detail detail_;
        private ViewBounds viewBounds_;
        private Limits limits_;
        private ProtobufList<Label> labels_;
        private Attribution attribution_;
        private static final MapInfo DEFAULT_INSTANCE;
        private static volatile Parser<MapInfo> PARSER;
        private byte memoizedIsInitialized;

        /**
         * Returned by SearchRequest.getMapInfo when no MapInfo is stored.
         */
        public static MapInfo getDefaultInstance() {
            return MapInfo.DEFAULT_INSTANCE;
        }

        /**
         * Returns the shared, lazily created parser from dynamicMethod's last case; the cast
         * relies on that case returning a Parser.
         */
        public static Parser<MapInfo> parser() {
            return (Parser)MapInfo.DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.GET_PARSER, null);
        }

        /**
         * Falls back to Detail's default instance, whose constructor defaults such as tile width
         * 512 then appear.
         */
        public Detail getDetail() {
            return detail_ == null ? Detail.getDefaultInstance() : detail_;
        }

        /**
         * Falls back to ViewBounds' default instance, whose projection decodes as SPHERICAL.
         */
        public ViewBounds getViewBounds() {
            return viewBounds_ == null ? ViewBounds.getDefaultInstance() : viewBounds_;
        }

        /**
         * Falls back to Limits' default instance, where getMinimum and getMaximum return the
         * constructor defaults.
         */
        public Limits getLimits() {
            return limits_ == null ? Limits.getDefaultInstance() : limits_;
        }

        /**
         * 0 on new and default instances because of the empty list set by the constructor.
         */
        public int getLabelCount() {
            return labels_.size();
        }

        /**
         * Tests bit 8; the other nested messages have no presence check and can only be told from
         * their defaults by comparing values.
         */
        public boolean hasAttribution() {
            return (bitField0 & 0x8) == 8;
        }

        public Attribution getAttribution() {
            return attribution_ == null ? Attribution.getDefaultInstance() : attribution_;
        }

        /**
         * The index must lie in 0..getLabelCount()-1, or the list's get throws.
         */
        public Label getLabel(final int index) {
            return labels_.get(index);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
            int ordinal = method.ordinal();
            switch (ordinal) {
                case 0:
                    return Byte.valueOf(memoizedIsInitialized);
                case 1:
                    byte b = arg1 == null ? (byte)0 : (byte)(byte)1;
                    memoizedIsInitialized = Byte.valueOf(b);
                    return null;
                case 2:
                    // Seven entries: six instance fields plus Label.class for the element type of
                    // labels_.
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", Label.class});
                case 3:
                    return new MapInfo();
                case 4:
                    return new com.google.android.m4b.maps.geo.MapMessages.MapInfo.MapInfoBuilder((byte)0);
                case 5:
                    return MapInfo.DEFAULT_INSTANCE;
                case 6: {
                    Parser parser = MapInfo.PARSER;
                    if (parser == null) {
                        synchronized (MapInfo.class) {
                            parser = MapInfo.PARSER;
                            if (parser == null) {
                                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(MapInfo.DEFAULT_INSTANCE);
                                MapInfo.PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            DEFAULT_INSTANCE = new MapInfo();
            GeneratedMessageLite.registerDefaultInstance(MapInfo.class, MapInfo.DEFAULT_INSTANCE);
        }

        private MapInfo() {
            super();
            // Makes getLabelCount and getLabel usable on any instance.
            labels_ = GeneratedMessageLite.emptyProtobufList();
            memoizedIsInitialized = 2;
        }

        public static final class MapInfoBuilder extends GeneratedMessageLite.Builder<MapInfo, com.google.android.m4b.maps.geo.MapMessages.MapInfo.MapInfoBuilder> implements MessageLiteOrBuilder {
            private MapInfoBuilder() {
                super(MapInfo.DEFAULT_INSTANCE);
            }

            MapInfoBuilder(final byte b) {
                this();
            }
        }

        /**
         * Attribution with name and link as raw byte strings, presence bits 1 and 2; it keeps no
         * cached initialization flag.
         */
        public static final class Attribution extends GeneratedMessageLite<Attribution, com.google.android.m4b.maps.geo.MapMessages.MapInfo.Attribution.AttributionBuilder> implements MessageLiteOrBuilder {
            private int bitField0;
            private ByteString name_;
            private ByteString link_;
            private static final Attribution DEFAULT_INSTANCE;
            private static volatile Parser<Attribution> PARSER;

            public boolean hasName() {
                return (bitField0 & 0x1) == 1;
            }

            /**
             * Returns ByteString.EMPTY unless a value was stored, because of the constructor.
             */
            public ByteString getName() {
                return name_;
            }

            public boolean hasLink() {
                return (bitField0 & 0x2) == 2;
            }

            public ByteString getLink() {
                return link_;
            }

            /**
             * Returned by MapInfo.getAttribution while no attribution is stored.
             */
            public static Attribution getDefaultInstance() {
                return Attribution.DEFAULT_INSTANCE;
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
                int ordinal = method.ordinal();
                switch (ordinal) {
                    case 0:
                        // Always reports 1, as this type caches no flag.
                        return Byte.valueOf((byte)1);
                    case 1:
                        return null;
                    case 2:
                        // Three entries: bitField0, name_ and link_.
                        return GeneratedMessageLite.newMessageInfo(Attribution.DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
                    case 3:
                        return new Attribution();
                    case 4:
                        return new com.google.android.m4b.maps.geo.MapMessages.MapInfo.Attribution.AttributionBuilder((byte)0);
                    case 5:
                        return Attribution.DEFAULT_INSTANCE;
                    case 6: {
                        Parser parser = Attribution.PARSER;
                        if (parser == null) {
                            synchronized (Attribution.class) {
                                parser = Attribution.PARSER;
                                if (parser == null) {
                                    parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(Attribution.DEFAULT_INSTANCE);
                                    Attribution.PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            static {
                DEFAULT_INSTANCE = new Attribution();
                GeneratedMessageLite.registerDefaultInstance(Attribution.class, Attribution.DEFAULT_INSTANCE);
            }

            private Attribution() {
                super();
                name_ = ByteString.EMPTY;
                // Both fields end up referring to ByteString.EMPTY; ByteString values are
                // immutable, so neither can change the other.
                link_ = name_;
            }

            /**
             * Builder over the default instance, with no setters.
             */
            public static final class AttributionBuilder extends GeneratedMessageLite.Builder<Attribution, AttributionBuilder> implements MessageLiteOrBuilder {
                private AttributionBuilder() {
                    super(Attribution.DEFAULT_INSTANCE);
                }

                AttributionBuilder(final byte b) {
                    this();
                }
            }
        }

        /**
         * Label with four strings and a float score, presence bits 1 text, 2 language, 4 score, 8
         * iconUrl and 16 altText.
         */
        public static final class Label extends GeneratedMessageLite<Label, com.google.android.m4b.maps.geo.MapMessages.MapInfo.Label.LabelBuilder> implements MessageLiteOrBuilder {
            private int bitField0;
            private String text_;
            private String language_;
            private float score_;
            private String iconUrl_;
            private String altText_;
            private static final Label DEFAULT_INSTANCE;
            private static volatile Parser<Label> PARSER;

            /**
             * Every string is given a non-null value so no getter returns null; score stays 0.0f.
             */
            private Label() {
                super();
                text_ = "";
                language_ = "";
                iconUrl_ = "";
                altText_ = "";
            }

            public boolean hasText() {
                return (bitField0 & 0x1) == 1;
            }

            public String getText() {
                return text_;
            }

            public boolean hasLanguage() {
                return (bitField0 & 0x2) == 2;
            }

            public String getLanguage() {
                return language_;
            }

            public boolean hasScore() {
                return (bitField0 & 0x4) == 4;
            }

            /**
             * Reads 0.0f when unset; hasScore separates that from a stored zero.
             */
            public float getScore() {
                return score_;
            }

            public boolean hasIconUrl() {
                return (bitField0 & 0x8) == 8;
            }

            public String getIconUrl() {
                return iconUrl_;
            }

            public boolean hasAltText() {
                return (bitField0 & 0x10) == 16;
            }

            public String getAltText() {
                return altText_;
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
                switch (method.ordinal()) {
                    case 0:
                        // Always reports 1; this type has no cached flag field.
                        return Byte.valueOf((byte)1);
                    case 1:
                        return null;
                    case 2:
                        // Six entries: bitField0 plus the five label fields.
                        return GeneratedMessageLite.newMessageInfo(Label.DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
                    case 3:
                        return new Label();
                    case 4:
                        return new com.google.android.m4b.maps.geo.MapMessages.MapInfo.Label.LabelBuilder((byte)0);
                    case 5:
                        return Label.DEFAULT_INSTANCE;
                    case 6: {
                        Parser parser = Label.PARSER;
                        if (parser == null) {
                            synchronized (Label.class) {
                                parser = Label.PARSER;
                                if (parser == null) {
                                    parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(Label.DEFAULT_INSTANCE);
                                    Label.PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            static {
                DEFAULT_INSTANCE = new Label();
                GeneratedMessageLite.registerDefaultInstance(Label.class, Label.DEFAULT_INSTANCE);
            }

            /**
             * Builder over the default instance, with no setters.
             */
            public static final class LabelBuilder extends GeneratedMessageLite.Builder<Label, com.google.android.m4b.maps.geo.MapMessages.MapInfo.Label.LabelBuilder> implements MessageLiteOrBuilder {
                private LabelBuilder() {
                    super(Label.DEFAULT_INSTANCE);
                }

                LabelBuilder(final byte b) {
                    this();
                }
            }
        }

        /**
         * Limits message with minimum and maximum ints, presence bits 1 and 2, and a repeated list
         * of Place messages.
         */
        public static final class Limits extends GeneratedMessageLite<Limits, com.google.android.m4b.maps.geo.MapMessages.MapInfo.Limits.LimitsBuilder> implements MessageLiteOrBuilder {
            private int bitField0;
            /**
             * Both limits get non-zero defaults in the constructor, which the getters return while
             * the has methods are false.
             */
            private int minimum_;
            private int maximum_;
            private ProtobufList<Place> places_;
            private static final Limits DEFAULT_INSTANCE;
            private static volatile Parser<Limits> PARSER;
            private byte memoizedIsInitialized;

            public static Limits getDefaultInstance() {
                return Limits.DEFAULT_INSTANCE;
            }

            public boolean hasMinimum() {
                return (bitField0 & 0x1) == 1;
            }

            public int getMinimum() {
                return minimum_;
            }

            public boolean hasMaximum() {
                return (bitField0 & 0x2) == 2;
            }

            public int getMaximum() {
                return maximum_;
            }

            /**
             * Returns the stored list object itself, with no copy made here.
             */
            public List<Place> getPlaceList() {
                return places_;
            }

            /**
             * 0 for a fresh or default instance.
             */
            public int getPlaceCount() {
                return places_.size();
            }

            /**
             * The index must lie in 0..getPlaceCount()-1, or the list's get throws.
             */
            public Place getPlace(final int index) {
                return places_.get(index);
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
                int ordinal = method.ordinal();
                switch (ordinal) {
                    case 0:
                        return Byte.valueOf(memoizedIsInitialized);
                    case 1:
                        byte b = arg1 == null ? (byte)0 : (byte)(byte)1;
                        memoizedIsInitialized = Byte.valueOf(b);
                        return null;
                    case 2:
                        // Five entries: four instance fields plus Place.class for the element type
                        // of places_.
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", Place.class});
                    case 3:
                        return new Limits();
                    case 4:
                        return new com.google.android.m4b.maps.geo.MapMessages.MapInfo.Limits.LimitsBuilder((byte)0);
                    case 5:
                        return Limits.DEFAULT_INSTANCE;
                    case 6: {
                        Parser parser = Limits.PARSER;
                        if (parser == null) {
                            synchronized (Limits.class) {
                                parser = Limits.PARSER;
                                if (parser == null) {
                                    parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(Limits.DEFAULT_INSTANCE);
                                    Limits.PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            static {
                DEFAULT_INSTANCE = new Limits();
                GeneratedMessageLite.registerDefaultInstance(Limits.class, Limits.DEFAULT_INSTANCE);
            }

            private Limits() {
                super();
                // Defaults returned by getMinimum and getMaximum until values are stored; minimum
                // starts below maximum.
                minimum_ = 450000;
                maximum_ = 500000;
                places_ = GeneratedMessageLite.emptyProtobufList();
                memoizedIsInitialized = 2;
            }

            public static final class LimitsBuilder extends GeneratedMessageLite.Builder<Limits, com.google.android.m4b.maps.geo.MapMessages.MapInfo.Limits.LimitsBuilder> implements MessageLiteOrBuilder {
                private LimitsBuilder() {
                    super(Limits.DEFAULT_INSTANCE);
                }

                LimitsBuilder(final byte b) {
                    this();
                }
            }

            /**
             * One place inside Limits: rank, name, weight, address, phone and an environment kept
             * as its raw Environment2 number.
             */
            public static final class Place extends GeneratedMessageLite<Place, com.google.android.m4b.maps.geo.MapMessages.MapInfo.Limits.Place.PlaceBuilder> implements MessageLiteOrBuilder {
                private int bitField0;
                private int rank_;
                private String name_;
                private int weight_;
                private String address_;
                private String phone_;
                /**
                 * Raw Environment2 number; the Java default 0 decodes to OUTDOOR.
                 */
                private int environment_;
                private static final Place DEFAULT_INSTANCE;
                private static volatile Parser<Place> PARSER;
                private byte memoizedIsInitialized;

                /**
                 * Strings start non-null and weight gets a fixed non-zero default, which getWeight
                 * returns while hasWeight is false.
                 */
                private Place() {
                    super();
                    name_ = "";
                    weight_ = -2130839438;
                    address_ = "";
                    phone_ = "";
                    memoizedIsInitialized = 2;
                }

                /**
                 * Presence bits here are 1 rank, 4 weight, 8 address, 16 phone and 32 environment;
                 * name has no has method.
                 */
                public boolean hasRank() {
                    return (bitField0 & 0x1) == 1;
                }

                public int getRank() {
                    return rank_;
                }

                /**
                 * Non-null thanks to the constructor, but with no presence check an unset name
                 * cannot be told from a stored one equal to it.
                 */
                public String getName() {
                    return name_;
                }

                public boolean hasWeight() {
                    return (bitField0 & 0x4) == 4;
                }

                public int getWeight() {
                    return weight_;
                }

                public boolean hasAddress() {
                    return (bitField0 & 0x8) == 8;
                }

                public String getAddress() {
                    return address_;
                }

                public boolean hasPhone() {
                    return (bitField0 & 0x10) == 16;
                }

                public String getPhone() {
                    return phone_;
                }

                public boolean hasEnvironment() {
                    return (bitField0 & 0x20) == 32;
                }

                /**
                 * Decodes on each read: 1 gives INDOOR, and 0 or an unknown number such as 3 give
                 * OUTDOOR, so the result is never null.
                 */
                public MapInfo.Environment2 getEnvironment() {
                    MapInfo.Environment2 result = MapInfo.Environment2.valueOf(environment_);
                    return (result == null) ? MapInfo.Environment2.OUTDOOR : result;
                }

                @Override
                protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
                    int ordinal = method.ordinal();
                    switch (ordinal) {
                        case 0:
                            return Byte.valueOf(memoizedIsInitialized);
                        case 1:
                            byte b = arg1 == null ? (byte)0 : (byte)(byte)1;
                            memoizedIsInitialized = Byte.valueOf(b);
                            return null;
                        case 2:
                            // Eight entries: seven instance fields plus the Environment2 verifier.
                            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", MapInfo.Environment2.getVerifier()});
                        case 3:
                            return new Place();
                        case 4:
                            return new com.google.android.m4b.maps.geo.MapMessages.MapInfo.Limits.Place.PlaceBuilder((byte)0);
                        case 5:
                            return Place.DEFAULT_INSTANCE;
                        case 6: {
                            Parser parser = Place.PARSER;
                            if (parser == null) {
                                synchronized (Place.class) {
                                    parser = Place.PARSER;
                                    if (parser == null) {
                                        parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(Place.DEFAULT_INSTANCE);
                                        Place.PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        }
                        default:
                            throw new UnsupportedOperationException();
                    }
                }

                static {
                    DEFAULT_INSTANCE = new Place();
                    GeneratedMessageLite.registerDefaultInstance(Place.class, Place.DEFAULT_INSTANCE);
                }

                /**
                 * Builder over the default instance, with no setters.
                 */
                public static final class PlaceBuilder extends GeneratedMessageLite.Builder<Place, com.google.android.m4b.maps.geo.MapMessages.MapInfo.Limits.Place.PlaceBuilder> implements MessageLiteOrBuilder {
                    private PlaceBuilder() {
                        super(Place.DEFAULT_INSTANCE);
                    }

                    PlaceBuilder(final byte b) {
                        this();
                    }
                }
            }
        }

        /**
         * View bounds: a center, a size, a projection kept as its raw MapInfo.ProjectionType
         * number, and three latitude and longitude limits. Presence bits 1 to 128 follow
         * declaration order, and it keeps no cached initialization flag.
         */
        public static final class ViewBounds extends GeneratedMessageLite<ViewBounds, com.google.android.m4b.maps.geo.MapMessages.MapInfo.ViewBounds.ViewBoundsBuilder> implements MessageLiteOrBuilder {
            private int bitField0;
            private int centerX_;
            private int centerY_;
            private int width_;
            private int height_;
            private int projection_;
            private int maxLatitude_;
            private int minLatitude_;
            private int maxLongitude_;
            private static final ViewBounds DEFAULT_INSTANCE;
            private static volatile Parser<ViewBounds> PARSER;

            /**
             * Only projection and the three limits get non-zero defaults; the center, width and
             * height stay 0. The projection default 3 decodes as SPHERICAL.
             */
            private ViewBounds() {
                super();
                projection_ = 3;
                maxLatitude_ = 80000000;
                minLatitude_ = -90000000;
                maxLongitude_ = 90000000;
            }

            /**
             * Returned by MapInfo.getViewBounds when none is stored.
             */
            public static ViewBounds getDefaultInstance() {
                return ViewBounds.DEFAULT_INSTANCE;
            }

            public boolean hasCenterX() {
                return (bitField0 & 0x1) == 1;
            }

            public int getCenterX() {
                return centerX_;
            }

            public boolean hasCenterY() {
                return (bitField0 & 0x2) == 2;
            }

            public int getCenterY() {
                return centerY_;
            }

            public boolean hasWidth() {
                return (bitField0 & 0x4) == 4;
            }

            public int getWidth() {
                return width_;
            }

            /**
             * Deprecated but still backed by bit 8.
             */
            @Deprecated
            public boolean hasHeight() {
                return (bitField0 & 0x8) == 8;
            }

            @Deprecated
            public int getHeight() {
                return height_;
            }

            public boolean hasProjection() {
                return (bitField0 & 0x10) == 16;
            }

            /**
             * Decodes on each read: 4 gives CUBIC, while 0 or an unknown number such as 5 give
             * SPHERICAL, so the result is never null.
             */
            public ProjectionType getProjection() {
                ProjectionType result = ProjectionType.valueOf(projection_);
                return (result == null) ? ProjectionType.SPHERICAL : result;
            }

            public boolean hasMaxLatitude() {
                return (bitField0 & 0x20) == 32;
            }

            /**
             * Returns the constructor default while hasMaxLatitude is false; the same holds for
             * the other two limits.
             */
            public int getMaxLatitude() {
                return maxLatitude_;
            }

            public boolean hasMinLatitude() {
                return (bitField0 & 0x40) == 64;
            }

            public int getMinLatitude() {
                return minLatitude_;
            }

            public boolean hasMaxLongitude() {
                return (bitField0 & 0x80) == 128;
            }

            public int getMaxLongitude() {
                return maxLongitude_;
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
                switch (method.ordinal()) {
                    case 0:
                        // Always reports 1; no flag is cached for this type.
                        return Byte.valueOf((byte)1);
                    case 1:
                        return null;
                    case 2:
                        // Ten entries: nine instance fields plus the ProjectionType verifier.
                        return GeneratedMessageLite.newMessageInfo(ViewBounds.DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ProjectionType.getVerifier(), "", "", ""});
                    case 3:
                        return new ViewBounds();
                    case 4:
                        return new com.google.android.m4b.maps.geo.MapMessages.MapInfo.ViewBounds.ViewBoundsBuilder((byte)0);
                    case 5:
                        return ViewBounds.DEFAULT_INSTANCE;
                    case 6: {
                        Parser parser = ViewBounds.PARSER;
                        if (parser == null) {
                            synchronized (ViewBounds.class) {
                                parser = ViewBounds.PARSER;
                                if (parser == null) {
                                    parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(ViewBounds.DEFAULT_INSTANCE);
                                    ViewBounds.PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            static {
                DEFAULT_INSTANCE = new ViewBounds();
                GeneratedMessageLite.registerDefaultInstance(ViewBounds.class, ViewBounds.DEFAULT_INSTANCE);
            }

            /**
             * Builder over the default instance, with no setters.
             */
            public static final class ViewBoundsBuilder extends GeneratedMessageLite.Builder<ViewBounds, com.google.android.m4b.maps.geo.MapMessages.MapInfo.ViewBounds.ViewBoundsBuilder> implements MessageLiteOrBuilder {
                private ViewBoundsBuilder() {
                    super(ViewBounds.DEFAULT_INSTANCE);
                }

                ViewBoundsBuilder(final byte b) {
                    this();
                }
            }
        }

        /**
         * Detail message with text, zoom range, source and environment enums, layout sizes, a
         * center coordinate and more; several fields have presence checks and several do not.
         */
        public static final class Detail extends GeneratedMessageLite<Detail, com.google.android.m4b.maps.geo.MapMessages.MapInfo.Detail.DetailBuilder> implements MessageLiteOrBuilder {
            /**
             * Presence bits in use: 1 visible, 2 priority, 4 maxWidth, 32 tileWidth, 64
             * tileHeight, 256 scale, 1024 subtitle, 2048 caption, 4096 description, 32768 source,
             * 65536 environment. They do not follow field order.
             */
            private int bitField0;
            private String caption_;
            private String description_;
            private int minZoom_;
            private int maxZoom_;
            /**
             * Raw Source number, set to 1 by the constructor, which decodes to GOOGLE.
             */
            private int source_;
            /**
             * Raw Environment2 number; 0 by default, which decodes to OUTDOOR.
             */
            private int environment_;
            private boolean visible_;
            private int priority_;
            private int maxWidth_;
            private int rank_;
            private int height_;
            private int tileWidth_;
            private int tileHeight_;
            private String title_;
            private int scale_;
            private OverlayProtos.CoordinateRecord center_;
            private String subtitle_;
            private static final Detail DEFAULT_INSTANCE;
            private static volatile Parser<Detail> PARSER;
            private byte memoizedIsInitialized;

            /**
             * Sets non-zero defaults for maxWidth, both tile sizes, scale and source, and non-null
             * strings. The zoom range, priority, rank and height stay 0.
             */
            private Detail() {
                super();
                maxWidth_ = 2000;
                tileWidth_ = 512;
                tileHeight_ = 512;
                title_ = "";
                scale_ = 4;
                subtitle_ = "";
                caption_ = "";
                description_ = "";
                source_ = 1;
                memoizedIsInitialized = 2;
            }

            /**
             * Returned by MapInfo.getDetail when none is stored, so the constructor defaults
             * become the visible values.
             */
            public static Detail getDefaultInstance() {
                return Detail.DEFAULT_INSTANCE;
            }

            public String getCaption() {
                return caption_;
            }

            /**
             * Tests bit 4096, the highest bit among the string fields here.
             */
            public boolean hasDescription() {
                return (bitField0 & 0x1000) == 4096;
            }

            public String getDescription() {
                return description_;
            }

            /**
             * No presence check for the zoom range; 0 may mean unset or a stored zero.
             */
            public int getMinZoom() {
                return minZoom_;
            }

            public int getMaxZoom() {
                return maxZoom_;
            }

            public boolean hasSource() {
                return (bitField0 & 0x8000) == 32768;
            }

            /**
             * Decodes on each read: 2 gives IMMERSIVE, and 0 or any unknown number give GOOGLE, so
             * the result is never null.
             */
            public Source getSource() {
                Source result = Source.valueOf(source_);
                return (result == null) ? Source.GOOGLE : result;
            }

            public boolean hasEnvironment() {
                return (bitField0 & 0x10000) == 65536;
            }

            /**
             * 1 gives INDOOR; 0 and unknown numbers give OUTDOOR.
             */
            public Environment2 getEnvironment() {
                Environment2 result = Environment2.valueOf(environment_);
                return (result == null) ? Environment2.OUTDOOR : result;
            }

            public boolean hasVisible() {
                return (bitField0 & 0x1) == 1;
            }

            public boolean isVisible() {
                return visible_;
            }

            public boolean hasPriority() {
                return (bitField0 & 0x2) == 2;
            }

            public int getPriority() {
                return priority_;
            }

            public boolean hasMaxWidth() {
                return (bitField0 & 0x4) == 4;
            }

            /**
             * 2000 unless a value was stored, because of the constructor.
             */
            public int getMaxWidth() {
                return maxWidth_;
            }

            public int getRank() {
                return rank_;
            }

            public int getHeight() {
                return height_;
            }

            public boolean hasTileWidth() {
                return (bitField0 & 0x20) == 32;
            }

            /**
             * 512 by default; tile height has the same default.
             */
            public int getTileWidth() {
                return tileWidth_;
            }

            public boolean hasTileHeight() {
                return (bitField0 & 0x40) == 64;
            }

            public int getTileHeight() {
                return tileHeight_;
            }

            public String getTitle() {
                return title_;
            }

            public boolean hasScale() {
                return (bitField0 & 0x100) == 256;
            }

            /**
             * Returns 4 while hasScale is false.
             */
            public int getScale() {
                return scale_;
            }

            /**
             * Falls back to OverlayProtos.CoordinateRecord's default instance while center_ is
             * null.
             */
            public OverlayProtos.CoordinateRecord getCenter() {
                return (center_ == null) ? OverlayProtos.CoordinateRecord.getDefaultInstance() : center_;
            }

            public boolean hasSubtitle() {
                return (bitField0 & 0x400) == 1024;
            }

            public String getSubtitle() {
                return subtitle_;
            }

            /**
             * Tests bit 2048; it sits apart from getCaption, but the two refer to the same field.
             */
            public boolean hasCaption() {
                return (bitField0 & 0x800) == 2048;
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
                int ordinal = method.ordinal();
                switch (ordinal) {
                    case 0:
                        return Byte.valueOf(memoizedIsInitialized);
                    case 1:
                        byte b = arg1 == null ? (byte)0 : (byte)(byte)1;
                        memoizedIsInitialized = Byte.valueOf(b);
                        return null;
                    case 2:
                        // Twenty entries: eighteen instance fields plus the Source and
                        // Environment2 verifiers.
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", Source.getVerifier(), "", "", Environment2.getVerifier()});
                    case 3:
                        return new Detail();
                    case 4:
                        return new com.google.android.m4b.maps.geo.MapMessages.MapInfo.Detail.DetailBuilder((byte)0);
                    case 5:
                        return Detail.DEFAULT_INSTANCE;
                    case 6: {
                        Parser parser = Detail.PARSER;
                        if (parser == null) {
                            synchronized (Detail.class) {
                                parser = Detail.PARSER;
                                if (parser == null) {
                                    parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(Detail.DEFAULT_INSTANCE);
                                    Detail.PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            static {
                DEFAULT_INSTANCE = new Detail();
                GeneratedMessageLite.registerDefaultInstance(Detail.class, Detail.DEFAULT_INSTANCE);
            }

            /**
             * Builder over the default instance, with no setters.
             */
            public static final class DetailBuilder extends GeneratedMessageLite.Builder<Detail, DetailBuilder> implements MessageLiteOrBuilder {
                private DetailBuilder() {
                    super(Detail.DEFAULT_INSTANCE);
                }

                DetailBuilder(final byte b) {
                    this();
                }
            }
        }

        /**
         * Detail sources with wire numbers 1 and 2; 0 has no constant, so an unset source would
         * decode through getSource's fallback.
         */
        public enum Source implements EnumLite
    {
        GOOGLE(1),
        IMMERSIVE(2);

        private static final EnumLiteMap<MapInfo.Source> internalValueMap;
        private final int value;

        private Source(int index) {
            value = index;
        }

        public static EnumVerifier getVerifier() {
            return NodeKindVerifier.INSTANCE;
        }

        /**
         * Returns null for anything but 1 or 2, which Detail.getSource turns into GOOGLE.
         */
        public static Source valueOf(int value) {
            Source result;
            switch (value) {
                default: {
                    result = null;
                    break;
                }
                case 2: {
                    result = IMMERSIVE;
                    break;
                }
                case 1: {
                    result = GOOGLE;
                    break;
                }
            }
            return result;
        }

        /**
         * Returns the declared number, e.g. IMMERSIVE gives 2.
         */
        @Override
        public final int getNumber() {
            return value;
        }

        static {
            internalValueMap = new NodeKindConverter();
        }
    }

        /**
         * Environments with wire numbers 0 and 1, shared by Detail and Limits.Place.
         */
        public enum Environment2 implements EnumLite
    {
        OUTDOOR(0),
        INDOOR(1);

        private static final EnumLiteMap<MapInfo.Environment2> internalValueMap;
        private final int value;

        private Environment2(int index) {
            value = index;
        }

        /**
         * Passed in the message info of both Detail and Place.
         */
        public static EnumVerifier getVerifier() {
            return EnvironmentVerifier.INSTANCE;
        }

        /**
         * Returns null for anything but 0 or 1; both getEnvironment methods turn that null into
         * OUTDOOR.
         */
        public static Environment2 valueOf(int value) {
            Environment2 result;
            switch (value) {
                default: {
                    result = null;
                    break;
                }
                case 1: {
                    result = INDOOR;
                    break;
                }
                case 0: {
                    result = OUTDOOR;
                    break;
                }
            }
            return result;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        static {
            internalValueMap = new EnvironmentMap();
        }
    }

        /**
         * Projection kinds for ViewBounds, numbered 3 and 4 like Response.Projection but a
         * separate type, so constants of the two enums cannot be used in place of each other.
         */
        public enum ProjectionType implements EnumLite
    {
        SPHERICAL(3),
        CUBIC(4);

        private static final EnumLiteMap<MapInfo.ProjectionType> internalValueMap;
        private final int value;

        private ProjectionType(int index) {
            value = index;
        }

        /**
         * Passed in ViewBounds' message info for its projection field.
         */
        public static EnumVerifier getVerifier() {
            return ProjectionTypeVerifier.INSTANCE;
        }

        /**
         * Returns null for anything but 3 or 4, which ViewBounds.getProjection turns into
         * SPHERICAL.
         */
        public static ProjectionType valueOf(int value) {
            ProjectionType result;
            switch (value) {
                default: {
                    result = null;
                    break;
                }
                case 4: {
                    result = CUBIC;
                    break;
                }
                case 3: {
                    result = SPHERICAL;
                    break;
                }
            }
            return result;
        }

        /**
         * Returns 3 or 4, matching the raw value ViewBounds stores.
         */
        @Override
        public final int getNumber() {
            return value;
        }

        static {
            internalValueMap = new NodeStateConverter();
        }
    }
    }
}
