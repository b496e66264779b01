/*
 * Holds a message with a repeated list of MapStyleConfig entries and an int source field whose
 * known numbers are listed by the nested MapSource enum. Callers get a builder through newBuilder,
 * optionally seeded from a prototype, and append entries with Builder.addEntries, which calls
 * copyOnWrite and then the private addEntries on its working instance. dynamicMethod serves the
 * protobuf-lite runtime, and its message layout passes MapSource's verifier so source numbers can
 * be checked against the enum.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal.ProtobufList;

public final class Config extends GeneratedMessageLite<Config, Config.Builder> implements MessageLiteOrBuilder {
    private static final Config DEFAULT_INSTANCE = new Config();
    private static volatile Parser<Config> PARSER;
    private int bitField0_;
    private ProtobufList<MapStyleConfig> entries_ = emptyProtobufList();
    private byte memoizedIsInitialized = (byte) 2;
    private int source_;

    /**
     * Pairs each constant with its wire number; the numbers are not consecutive, so code must go
     * through getNumber and forNumber rather than ordinal().
     */
    public enum MapSource implements EnumLite {
        MAP_SOURCE_UNKNOWN(0),
        MAP_SOURCE_ANDROID_API_V2(322);

        private static final EnumLiteMap<MapSource> internalValueMap = new MapSourceMap();
        private final int value;

        MapSource(int value) {
            this.value = value;
        }

        public static EnumVerifier internalGetVerifier() {
            return MapSourceVerifier.INSTANCE;
        }

        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Maps a wire number back to a constant, returning null instead of throwing for any number
         * other than 0 or 322.
         */
        public static MapSource forNumber(int value) {
            switch (value) {
                case 0:
                    return MAP_SOURCE_UNKNOWN;
                case 322:
                    return MAP_SOURCE_ANDROID_API_V2;
                default:
                    return null;
            }
        }

    }

    private Config() {}

    /**
     * Rejects null before touching the list. When the current list is read-only, such as the empty
     * list a new message starts with, a mutable copy is swapped in before the add. The new
     * capacity is 10 for an empty list and double the size otherwise, so 6 entries give room for
     * 12.
     */
    private void addEntries(MapStyleConfig value) {
        if (value == null) {
            throw new NullPointerException();
        } else if (!this.entries_.isModifiable()) {
            ProtobufList<MapStyleConfig> entries = this.entries_;
            int size = entries.size();
            this.entries_ = entries.mutableCopyWithCapacity(size == 0 ? 10 : size << 1);
            this.entries_.add(value);
        } else {
            this.entries_.add(value);
        }
    }

    public static Config getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.dynamicMethod(MethodToInvoke.NEW_BUILDER, null);
    }

    /**
     * Gets a fresh builder through the NEW_BUILDER case of dynamicMethod and merges the
     * prototype's fields into it.
     */
    public static Builder newBuilder(Config prototype) {
        return (Builder) ((GeneratedMessageLite.Builder) DEFAULT_INSTANCE.dynamicMethod(MethodToInvoke.NEW_BUILDER,
                null)).mergeFrom(prototype);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // Cases follow the ordinal of the requested method.
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 1:
                this.memoizedIsInitialized = (byte) (arg0 == null ? (byte) 0 : (byte) 1);
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", MapSource.internalGetVerifier(), "", MapStyleConfig.class});
            case 3:
                return new Config();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<Config> parser = PARSER;
                if (parser == null) {
                    synchronized (Config.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
        // Runs after DEFAULT_INSTANCE is assigned, because that field's initializer comes first in
        // the class, and registers the instance with the runtime under Config.class.
        GeneratedMessageLite.registerDefaultInstance(Config.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Config, Config.Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public final Builder addEntries(MapStyleConfig value) {
            // Runs first, so a message already built from this builder keeps its entry list
            // unchanged.
            copyOnWrite();
            ((Config) instance).addEntries(value);
            return this;
        }
    }
}
