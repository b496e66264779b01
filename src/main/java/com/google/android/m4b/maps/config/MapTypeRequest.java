/*
 * Holds a request message with an optional map type and an optional revision, which callers fill
 * through the nested builder because the message's own setters are private. Each setter records
 * presence in bitField0 and stores the value. The map type is stored as its number, not as the
 * enum constant. The protobuf-lite runtime drives the class through dynamicMethod, which hands out
 * the default instance, new instances, builders and one lazily built parser.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class MapTypeRequest extends GeneratedMessageLite<MapTypeRequest, MapTypeRequest.MapTypeRequestBuilder>
implements MessageLiteOrBuilder {
    /**
     * Volatile so that a parser stored by one thread inside the lock is seen fully built by
     * threads that read it without the lock.
     */
    private static volatile Parser<MapTypeRequest> parser;
    private static final MapTypeRequest defaultInstance = new MapTypeRequest();
    private int bitField0;
    private int mapType;
    private int revision;

    static {
        GeneratedMessageLite.registerDefaultInstance(MapTypeRequest.class, defaultInstance);
    }

    private MapTypeRequest() {
    }

    // The runtime's per-message operations, selected by ordinal.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Case 0 answers with a constant 1, so the message always reports itself initialized, and
        // case 1 has no memo field to update.
        switch (method.ordinal()) {
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", MapType.getVerifier(), ""};
                return GeneratedMessageLite.newMessageInfo(defaultInstance, "", objects);
            }
            case 3: {
                return new MapTypeRequest();
            }
            case 4: {
                return new MapTypeRequestBuilder((byte) 0);
            }
            case 5: {
                return defaultInstance;
            }
            case 6: {
                // Lazily creates the shared parser.
                Parser<MapTypeRequest> localParser = parser;
                // The outer check skips the lock once a parser exists. The re-read inside the lock
                // stops two threads that both saw null from each storing their own parser.
                if ((localParser) == null) {
                    MapTypeRequest mapTypeRequest = defaultInstance;
                    synchronized (MapTypeRequest.class) {
                        localParser = parser;
                        if ((localParser) == null) {
                            parser = localParser = new DefaultInstanceBasedParser<MapTypeRequest>(mapTypeRequest);
                        }
                    }
                    return localParser;
                }
                return localParser;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    private final void setMapType(MapType mapType) {
        // The null check runs before any change, so a rejected call leaves both the value and bit
        // 1 unset.
        if (mapType == null) {
            throw new NullPointerException();
        }
        this.bitField0 |= 1;
        this.mapType = mapType.getNumber();
    }

    private final void setRevision(int revision) {
        // Bit 2 lets an explicitly set revision of 0 be told apart from an absent one, since both
        // read as 0.
        this.bitField0 |= 2;
        this.revision = revision;
    }

    public static MapTypeRequestBuilder newBuilder() {
        // NEW_BUILDER reaches case 4, which returns a fresh builder based on defaultInstance.
        return (MapTypeRequestBuilder)defaultInstance.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
    }

    public static final class MapTypeRequestBuilder extends GeneratedMessageLite.Builder<MapTypeRequest, MapTypeRequestBuilder> implements MessageLiteOrBuilder {
        private MapTypeRequestBuilder() {
            super(defaultInstance);
        }

        public final MapTypeRequestBuilder setMapType(MapType mapType) {
            // copyOnWrite runs before the change, so a message already built from this builder
            // keeps its old values.
            this.copyOnWrite();
            ((MapTypeRequest)this.instance).setMapType(mapType);
            return this;
        }

        /**
         * Constructor used by dynamicMethod. The byte argument is unused and only separates this
         * constructor from the private one.
         */
        MapTypeRequestBuilder(byte ignored) {
            this();
        }

        public final MapTypeRequestBuilder setRevision(int revision) {
            this.copyOnWrite();
            ((MapTypeRequest)this.instance).setRevision(revision);
            return this;
        }
    }

    public static enum MapType implements EnumLite
    {
        TYPE_MAP(0),
        TYPE_SATELLITE_IMAGERY(1),
        TYPE_TERRAIN(3),
        TYPE_PLAIN_TERRAIN(4);
        
        private static final EnumLiteMap<MapType> valueMap = new MapTypeConverter();
        private final int number;

        private MapType(int number) {
            this.number = number;
        }

        public static EnumVerifier getVerifier() {
            return MapTypeVerifier.INSTANCE;
        }

        @Override
        public final int getNumber() {
            return this.number;
        }

        /**
         * Unknown numbers, including 2, which no constant uses, return null. A 0 falls out of the
         * switch into the final TYPE_MAP return. For example, forNumber(3) gives TYPE_TERRAIN and
         * forNumber(2) gives null.
         */
        public static MapType forNumber(int number) {
            switch (number) {
                default: {
                    return null;
                }
                case 4: {
                    return TYPE_PLAIN_TERRAIN;
                }
                case 3: {
                    return TYPE_TERRAIN;
                }
                case 1: {
                    return TYPE_SATELLITE_IMAGERY;
                }
                case 0: 
            }
            return TYPE_MAP;
        }
    }

}
