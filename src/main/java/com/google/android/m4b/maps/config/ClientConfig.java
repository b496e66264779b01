/*
 * Holds one client configuration record as a protocol buffer lite message: a ConfigType tag, a
 * timestamp and nested sub-messages, each with its own presence bit in bitField. Callers get a
 * Builder from newBuilder and set fields on it. Each Builder setter first calls copyOnWrite and
 * then the matching private setter on ClientConfig, so a message is written only while it is being
 * built or parsed. Reads go straight to the fields: message getters fall back to the nested type's
 * default instance, and getType maps unknown numbers to UNKNOWN_TYPE. parseFrom and the parser
 * handed out by dynamicMethod both start from DEFAULT_INSTANCE.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;
import com.google.protobuf.Parser;

import java.io.InputStream;

public final class ClientConfig extends GeneratedMessageLite<ClientConfig, ClientConfig.Builder> implements ClientConfigOrBuilder {
    /**
     * Shared empty message. It backs newBuilder, parseFrom and the default-instance request, and
     * the static block at the end registers it with the library, so builders copy it rather than
     * write to it.
     */
    private static final ClientConfig DEFAULT_INSTANCE = new ClientConfig();
    /**
     * Created lazily by the double-checked block in dynamicMethod. It is volatile so that a thread
     * that sees it non-null also sees a fully constructed parser.
     */
    private static volatile Parser<ClientConfig> parser;
    /**
     * Presence flags, one bit per field: 1 type, 2 timestamp, 4 settings, 8 densityConfig, 16
     * labelSettings, 32 sizeConfig, 64 screenSize, 128 zoomRange. Each has-method tests only its
     * own bit, so a field set to 0 still reads as present.
     */
    private int bitField;
    /**
     * Stores the raw enum number rather than the ConfigType constant; getType converts it back.
     */
    private int type;
    private long timestamp;
    private StyleRuleList settings;
    private TileDensity densityConfig;
    private TileConfig labelSettings;
    private Options sizeConfig;
    private Response screenSize;
    private PhotoServiceUrls zoomRange;
    /**
     * Cached initialization result. It starts at 2; dynamicMethod returns it in case 0 and
     * overwrites it with 1 or 0 in case 1.
     */
    private byte memoizedIsInitialized = (byte) 2;

    /**
     * The wire numbers are sparse (0, 5, 6, 8, 12, 37, 45); any number in the gaps has no constant
     * here.
     */
    public enum ConfigType implements EnumLite {
        UNKNOWN_TYPE(0),
        TILE_ZOOM_PROGRESSION(5),
        PREFETCHER_SETTINGS(6),
        VECTOR_MAPS(8),
        API(12),
        PAINT_PARAMETERS(37),
        IMAGERY_VIEWER(45);
        
        private static final EnumLiteMap<ConfigType> VALUE_MAP = new ConfigTypeLiteMap();
        private final int value;

        private ConfigType(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return this.value;
        }

        public static EnumVerifier getValueVerifier() {
            return ConfigTypeVerifier.INSTANCE;
        }

        /**
         * Reverse lookup from wire number. An unlisted number, such as 7, returns null instead of
         * throwing, and getType relies on that.
         */
        public static ConfigType forNumber(int i) {
            switch (i) {
                case 0:
                    return UNKNOWN_TYPE;
                case 5:
                    return TILE_ZOOM_PROGRESSION;
                case 6:
                    return PREFETCHER_SETTINGS;
                case 8:
                    return VECTOR_MAPS;
                case 12:
                    return API;
                case 37:
                    return PAINT_PARAMETERS;
                case 45:
                    return IMAGERY_VIEWER;
                default:
                    return null;
            }
        }
    }

    /**
     * Every setter calls copyOnWrite before touching instance, so DEFAULT_INSTANCE and any message
     * already built are not changed. The read methods need no copy.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<ClientConfig, Builder> implements ClientConfigOrBuilder {
        Builder(byte b) {
            this();
        }

        private Builder() {
            super(ClientConfig.DEFAULT_INSTANCE);
        }

        @Override
        public final boolean hasType() {
            return ((ClientConfig) instance).hasType();
        }

        @Override
        public final ConfigType getType() {
            return ((ClientConfig) instance).getType();
        }

        public final Builder setType(ConfigType value) {
            copyOnWrite();
            ((ClientConfig) instance).setType(value);
            return this;
        }

        @Override
        public final boolean hasTimestamp() {
            return ((ClientConfig) instance).hasTimestamp();
        }

        @Override
        public final long getTimestamp() {
            return ((ClientConfig) instance).getTimestamp();
        }

        public final Builder setTimestamp(long value) {
            copyOnWrite();
            ((ClientConfig) instance).setTimestamp(value);
            return this;
        }

        /**
         * Takes a builder rather than a message. ClientConfig.setDensityConfig builds the nested
         * message from it at the time of the call; the setters below work the same way.
         */
        public final Builder setDensityConfig(TileDensity.Builder builderForValue) {
            copyOnWrite();
            ((ClientConfig) instance).setDensityConfig(builderForValue);
            return this;
        }

        public final Builder setLabelSettings(TileConfig.Builder builderForValue) {
            copyOnWrite();
            ((ClientConfig) instance).setLabelSettings(builderForValue);
            return this;
        }

        public final Builder setSizeConfig(Options.Builder builderForValue) {
            copyOnWrite();
            ((ClientConfig) instance).setSizeConfig(builderForValue);
            return this;
        }

        public final Builder setScreenSize(Response.Builder builderForValue) {
            copyOnWrite();
            ((ClientConfig) instance).setScreenSize(builderForValue);
            return this;
        }

        public final Builder setZoomRange(PhotoServiceUrls.Builder builderForValue) {
            copyOnWrite();
            ((ClientConfig) instance).setZoomRange(builderForValue);
            return this;
        }
    }

    private ClientConfig() {
    }

    @Override
    public final boolean hasType() {
        return (this.bitField & 1) == 1;
    }

    @Override
    public final ConfigType getType() {
        // An unset field (type 0) and an unknown number (for example 7) both come back as
        // UNKNOWN_TYPE, so this never returns null. Use hasType to tell an unset field from a set
        // one.
        ConfigType result = ConfigType.forNumber(this.type);
        return result == null ? ConfigType.UNKNOWN_TYPE : result;
    }

    private final void setType(ConfigType value) {
        // Null is rejected before any state changes, so a failed call leaves the bit and the old
        // value as they were.
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 1;
        this.type = value.getNumber();
    }

    @Override
    public final boolean hasTimestamp() {
        return (this.bitField & 2) == 2;
    }

    @Override
    public final long getTimestamp() {
        // Returns 0 when unset; only hasTimestamp can tell that apart from an explicit 0.
        return this.timestamp;
    }

    private final void setTimestamp(long value) {
        this.bitField |= 2;
        this.timestamp = value;
    }

    public final boolean hasSettings() {
        return (this.bitField & 4) == 4;
    }

    public final StyleRuleList getSettings() {
        // Substitutes the nested type's default instance when the field is null, so callers never
        // get null. The other nested-message getters below follow the same pattern.
        return this.settings == null ? StyleRuleList.getDefaultInstance() : this.settings;
    }

    public final boolean hasDensityConfig() {
        return (this.bitField & 8) == 8;
    }

    public final TileDensity getDensityConfig() {
        return this.densityConfig == null ? TileDensity.getDefaultInstance() : this.densityConfig;
    }

    private final void setDensityConfig(TileDensity.Builder builderForValue) {
        // The builder is built before bit 8 is set, so if build throws, neither the field nor the
        // bit changes.
        this.densityConfig = (TileDensity) builderForValue.build();
        this.bitField |= 8;
    }

    public final boolean hasLabelSettings() {
        return (this.bitField & 16) == 16;
    }

    public final TileConfig getLabelSettings() {
        return this.labelSettings == null ? TileConfig.getDefaultInstance() : this.labelSettings;
    }

    private final void setLabelSettings(TileConfig.Builder builderForValue) {
        this.labelSettings = (TileConfig) builderForValue.build();
        this.bitField |= 16;
    }

    public final boolean hasSizeConfig() {
        return (this.bitField & 32) == 32;
    }

    public final Options getSizeConfig() {
        return this.sizeConfig == null ? Options.getDefaultInstance() : this.sizeConfig;
    }

    private final void setSizeConfig(Options.Builder builderForValue) {
        this.sizeConfig = (Options) builderForValue.build();
        this.bitField |= 32;
    }

    public final boolean hasScreenSize() {
        return (this.bitField & 64) == 64;
    }

    public final Response getScreenSize() {
        return this.screenSize == null ? Response.getDefaultInstance() : this.screenSize;
    }

    private final void setScreenSize(Response.Builder builderForValue) {
        this.screenSize = (Response) builderForValue.build();
        this.bitField |= 64;
    }

    public final boolean hasZoomRange() {
        return (this.bitField & 128) == 128;
    }

    public final PhotoServiceUrls getZoomRange() {
        return this.zoomRange == null ? PhotoServiceUrls.getDefaultInstance() : this.zoomRange;
    }

    /**
     * Bit 128 is the highest presence bit this class uses.
     */
    private final void setZoomRange(PhotoServiceUrls.Builder builderForValue) {
        this.zoomRange = (PhotoServiceUrls) builderForValue.build();
        this.bitField |= 128;
    }

    /**
     * Parses the whole stream against DEFAULT_INSTANCE's schema; malformed input raises
     * InvalidProtocolBufferException.
     */
    public static ClientConfig parseFrom(InputStream input) throws com.google.protobuf.InvalidProtocolBufferException {
        return (ClientConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Builder newBuilder() {
        // Asks the default instance for a builder. Through the library's NEW_BUILDER request this
        // reaches case 4 of dynamicMethod, which returns new Builder().
        return (Builder) DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // The requested operation is selected by its ordinal.
        switch (method.ordinal()) {
            // Returns the cached initialization byte, boxed because dynamicMethod returns Object.
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 1:
                // Any non-null argument records 1, and null records 0.
                this.memoizedIsInitialized = (byte) (arg0 != null ? 1 : 0);
                return null;
            case 2:
                // Schema table for the library's runtime. It includes the ConfigType verifier so
                // that parsed enum numbers can be checked against ConfigType.
                Object[] objects = {"", "", ConfigType.getValueVerifier(), "", "", "", "", "", "", ""};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ClientConfig();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking. The unsynchronized read serves later calls cheaply, and
                // the re-read inside the lock keeps two threads that both saw null from creating
                // separate parsers.
                Parser parser = ClientConfig.parser;
                if (parser == null) {
                    synchronized (ClientConfig.class) {
                        parser = ClientConfig.parser;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            ClientConfig.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                // Any ordinal outside 0 to 6 is unsupported by this message.
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Registers the default instance with the library by class. It runs after DEFAULT_INSTANCE
        // is assigned because static initializers run in text order.
        GeneratedMessageLite.registerDefaultInstance(ClientConfig.class, DEFAULT_INSTANCE);
    }
}
