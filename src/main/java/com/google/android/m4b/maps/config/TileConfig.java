/*
 * Holds tile settings whose defaults are not all zero: enabled starts true, expirationMinutes
 * starts at 10080, which is seven days, and baseUrl starts with a preset address, while the two
 * limits start at 0. Every instance made through the private constructor, including the default
 * instance and those dynamicMethod case 3 creates for the runtime, starts with these values until
 * parsing replaces them. RolloutState maps rollout modes to the wire numbers 0 to 3, and its
 * verifier is passed into the schema info. Getters return the stored fields directly.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class TileConfig extends GeneratedMessageLite<TileConfig, TileConfig.Builder> implements MessageLiteOrBuilder {

    public enum RolloutState implements EnumLite {
        UNKNOWN_MAPS_API_ROLLOUT(0),
        ATTEMPT_WITH_FALLBACK(1),
        FORCE_ENABLE(2),
        BLACKLIST(3);

        private static final EnumLiteMap<RolloutState> internalValueMap = new RolloutStateMap();
        private final int number;

        private RolloutState(int i) {
            this.number = i;
        }

        public static EnumVerifier getVerifier() {
            return RolloutStateVerifier.instance;
        }

        @Override
        public final int getNumber() {
            return this.number;
        }

        /**
         * Numbers 0 to 3 map to constants in declaration order; any other number, such as 4 or -1,
         * returns null.
         */
        public static RolloutState forNumber(int i) {
            switch (i) {
                case 0:
                    return UNKNOWN_MAPS_API_ROLLOUT;
                case 1:
                    return ATTEMPT_WITH_FALLBACK;
                case 2:
                    return FORCE_ENABLE;
                case 3:
                    return BLACKLIST;
                default:
                    return null;
            }
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<TileConfig, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(TileConfig.defaultInstance);
        }

        /**
         * Package-visible so dynamicMethod case 4 can create builders; the byte argument is
         * ignored.
         */
        Builder(byte b) {
            this();
        }
    }

    private static final TileConfig defaultInstance;
    private static volatile Parser<TileConfig> parser;
    private String baseUrl_ = "https://www.google.com/maps/vt/";
    private int bit0;
    /**
     * Defaults to true, so a message never filled from data reports enabled.
     */
    private boolean enabled_ = true;
    /**
     * 10080 minutes is 7 × 24 × 60, seven days.
     */
    private int expirationMinutes_ = 10080;
    /**
     * Zero until parsing sets it; getPrimaryLimit returns it as is.
     */
    private int primaryLimit_;
    private int secondaryLimit_;

    static {
        TileConfig tileConfig = new TileConfig();
        defaultInstance = tileConfig;
        GeneratedMessageLite.registerDefaultInstance(TileConfig.class, tileConfig);
    }

    private TileConfig() {
    }

    public static Builder newBuilder() {
        return (Builder) defaultInstance.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
    }

    public static TileConfig getDefaultInstance() {
        return defaultInstance;
    }

    public final int getExpirationMinutes() {
        return this.expirationMinutes_;
    }

    public final int getPrimaryLimit() {
        return this.primaryLimit_;
    }

    public final boolean isEnabled() {
        return this.enabled_;
    }

    public final String getBaseUrl() {
        return this.baseUrl_;
    }

    /* (non-Javadoc)
     * @see com.google.android.m4b.maps.br.aq#a(com.google.android.m4b.maps.br.aq.d_2, java.lang.Object)
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke one, Object obj, Object arg1) {
        switch (one.ordinal()) {
            case 0:
                // Always reports the message as initialized, so the set request in case 1 has
                // nothing to store.
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                {
                    // The RolloutState verifier lets the runtime tell known enum numbers from
                    // unknown ones while parsing.
                    Object[] objects = {"", "", "", "", "", "", RolloutState.getVerifier()};
                    return GeneratedMessageLite.newMessageInfo(defaultInstance,
                            "",
                            objects);
                }
            case 3:
                return new TileConfig();
            case 4:
                return new Builder((byte) 0);
            case 5:
                return defaultInstance;
            case 6:
                {
                    // Double-checked locking on the class, so concurrent first calls share one
                    // parser.
                    Parser parser = TileConfig.parser;
                    if (parser == null) {
                        synchronized (TileConfig.class) {
                            parser = TileConfig.parser;
                            if (parser == null) {
                                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                                TileConfig.parser = parser;
                            }
                        }
                    }
                    return parser;
                }
            default:
                // Any other ordinal is a request this message does not handle.
                throw new UnsupportedOperationException();
        }
    }
}
