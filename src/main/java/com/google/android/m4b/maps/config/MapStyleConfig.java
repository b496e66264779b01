/*
 * Describes one map style: a styler type, stored as its wire number, plus a repeated list of
 * StyleProperty name and value pairs. Values are written through builders. Each Builder setter
 * calls copyOnWrite and then forwards to a private mutator on its message, which rejects null and,
 * for single fields, raises a presence bit in bit0. StylerType converts between its constants and
 * wire numbers, and its verifier goes into the schema info so the runtime can tell known numbers
 * from unknown ones while parsing. Both dynamicMethod overrides answer the runtime's requests for
 * instances, builders, the default instance and a lazily created parser.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class MapStyleConfig extends GeneratedMessageLite<MapStyleConfig, MapStyleConfig.Builder> implements MessageLiteOrBuilder {

    /**
     * A pair of strings, name and value, with presence bits 1 and 2 in bit0; each is set only
     * through the Builder.
     */
    public static final class StyleProperty extends GeneratedMessageLite<StyleProperty, StyleProperty.Builder> implements MessageLiteOrBuilder {

        public static final class Builder extends GeneratedMessageLite.Builder<StyleProperty, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(StyleProperty.defaultInstance);
            }

            Builder(byte b) {
                this();
            }

            /**
             * Like every builder write here, copyOnWrite runs first so that a message already
             * built from this builder keeps its values.
             */
            public final Builder setName(String str) {
                copyOnWrite();
                ((StyleProperty) instance).setName(str);
                return this;
            }

            public final Builder setValue(String str) {
                copyOnWrite();
                ((StyleProperty) instance).setValue(str);
                return this;
            }
        }

        private static final StyleProperty defaultInstance;
        private static volatile Parser<StyleProperty> parser;
        private int bit0;
        /**
         * Memoized result of the initialization check. The starting 2 is neither 0 nor 1, so the
         * runtime computes the answer and stores it through dynamicMethod case 1.
         */
        private byte bit1 = (byte) 2;
        private String name_ = "";
        private String value_ = "";

        static {
            StyleProperty styleProperty = new StyleProperty();
            defaultInstance = styleProperty;
            GeneratedMessageLite.registerDefaultInstance(StyleProperty.class, styleProperty);
        }

        private StyleProperty() {
        }

        private final void setName(String str) {
            // Null is rejected with NullPointerException before bit 1 is set, so a failed call
            // leaves the name unset.
            if (str == null) {
                throw new NullPointerException();
            } else {
                this.bit0 |= 1;
                this.name_ = str;
            }
        }

        private final void setValue(String str) {
            // Same rule as setName: a null leaves bit 2 and the old value untouched.
            if (str == null) {
                throw new NullPointerException();
            } else {
                this.bit0 |= 2;
                this.value_ = str;
            }
        }

        public static Builder newBuilder() {
            return (Builder) defaultInstance.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
        }

        /* (non-Javadoc)
         * @see com.google.android.m4b.maps.br.aq#a(com.google.android.m4b.maps.br.aq.d_2, java.lang.Object)
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke one, Object obj, Object arg1) {
            int ordinal = one.ordinal();
            int i = 1;
            switch (ordinal) {
                case 0:
                    return Byte.valueOf(this.bit1);
                case 1:
                    // The runtime passes a non-null obj when the check passed, giving 1, and null
                    // when it failed, giving 0; case 0 then returns this cached answer.
                    this.bit1 = (byte) (obj == null ? 0 : i);
                    return null;
                case 2:
                    {
                        Object[] objects = {"", "", ""};
                        return GeneratedMessageLite.newMessageInfo(defaultInstance,
                                "", objects);
                    }
                case 3:
                    return new StyleProperty();
                case 4:
                    return new Builder((byte) 0);
                case 5:
                    return defaultInstance;
                case 6:
                    {
                        // Double-checked locking on the class, so concurrent first calls share a
                        // single parser.
                        Parser parser = StyleProperty.parser;
                        if (parser == null) {
                            synchronized (StyleProperty.class) {
                                parser = StyleProperty.parser;
                                if (parser == null) {
                                    parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                                    StyleProperty.parser = parser;
                                }
                            }
                        }
                        return parser;
                    }
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Constants carry wire numbers that do not follow declaration order; forNumber(26) gives
     * STYLER_CUSTOM_MAP_API and forNumber(6) gives null.
     */
    public enum StylerType implements EnumLite {
        STYLER_API(37),
        STYLER_CUSTOM_MAP_API(26),
        STYLER_LEGEND(68),
        STYLER_SATELLITE(4),
        STYLER_TERRAIN(5);

        private static final EnumLiteMap<MapStyleConfig.StylerType> VALUE_MAP = new StylerTypeMap();
        private final int value;

        private StylerType(int i) {
            this.value = i;
        }

        public static MapStyleConfig.StylerType forNumber(int i) {
            switch (i) {
                case 4:
                    return STYLER_SATELLITE;
                case 5:
                    return STYLER_TERRAIN;
                case 26:
                    return STYLER_CUSTOM_MAP_API;
                case 37:
                    return STYLER_API;
                case 68:
                    return STYLER_LEGEND;
                default:
                    // Numbers with no constant return null rather than throwing, so callers must
                    // check the result.
                    return null;
            }
        }

        public static EnumVerifier getVerifier() {
            return StylerTypeVerifier.instance;
        }

        @Override
        public final int getNumber() {
            return this.value;
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<MapStyleConfig, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(MapStyleConfig.defaultInstance);
        }

        Builder(byte b) {
            this();
        }

        /**
         * copyOnWrite first, then the private setter, which rejects null and records only the
         * enum's number.
         */
        public final Builder setStylerType(StylerType stylerType) {
            copyOnWrite();
            ((MapStyleConfig) instance).setStylerType(stylerType);
            return this;
        }

        public final Builder addStyleRules(StyleProperty styleProperty) {
            copyOnWrite();
            ((MapStyleConfig) instance).addStyleRules(styleProperty);
            return this;
        }
    }

    private static final MapStyleConfig defaultInstance;
    private static volatile Parser<MapStyleConfig> parser;
    /**
     * Bit 1 marks that setStylerType has run; the repeated styleRules_ needs no bit, since an
     * empty list means no rules.
     */
    private int bit0;
    private byte bit1 = (byte) 2;
    /**
     * Holds the wire number, not the enum; 37 is the number STYLER_API carries, so a message with
     * no styler type set holds STYLER_API's number.
     */
    private int stylerType_ = 37;
    /**
     * Starts as the library's shared empty list, which cannot be modified; addStyleRules swaps in
     * a mutable copy before its first add.
     */
    private ProtobufList<StyleProperty> styleRules_ = GeneratedMessageLite.emptyProtobufList();

    static {
        MapStyleConfig mapStyleConfig = new MapStyleConfig();
        defaultInstance = mapStyleConfig;
        GeneratedMessageLite.registerDefaultInstance(MapStyleConfig.class, mapStyleConfig);
    }

    private MapStyleConfig() {
    }

    private final void setStylerType(StylerType stylerType) {
        if (stylerType == null) {
            throw new NullPointerException();
        }
        this.bit0 |= 1;
        // Only the number is kept, taken from getNumber.
        this.stylerType_ = stylerType.getNumber();
    }

    private final void addStyleRules(StyleProperty styleProperty) {
        if (styleProperty == null) {
            throw new NullPointerException();
        }
        // A list that cannot be changed, such as the shared empty one or one made immutable when a
        // message is built or parsed, is first replaced by a mutable copy. The capacity is 10 when
        // the list is empty and double its size otherwise, so 4 rules give room for 8 and leave
        // space for the new one.
        if (!this.styleRules_.isModifiable()) {
            ProtobufList<StyleProperty> rules = this.styleRules_;
            int size = rules.size();
            this.styleRules_ = rules.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
        }
        this.styleRules_.add(styleProperty);
    }

    public static Builder newBuilder() {
        return (Builder) defaultInstance.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
    }

    /* (non-Javadoc)
     * @see com.google.android.m4b.maps.br.aq#a(com.google.android.m4b.maps.br.aq.d_2, java.lang.Object)
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke one, Object obj, Object arg1) {
        // Same dispatch on MethodToInvoke ordinals as in StyleProperty; i is the value stored in
        // bit1 when the runtime reports a passed check.
        int ordinal = one.ordinal();
        int i = 1;
        switch (ordinal) {
            case 0:
                return Byte.valueOf(this.bit1);
            case 1:
                this.bit1 = (byte) (obj == null ? 0 : i);
                return null;
            case 2:
                {
                    // Besides the field entries, this passes StylerType's verifier, so enum
                    // numbers can be checked, and the StyleProperty class, so list elements can be
                    // created.
                    Object[] objects = {"", "", StylerType.getVerifier(), "", StyleProperty.class};
                    return GeneratedMessageLite.newMessageInfo(defaultInstance,
                            "", objects);
                }
            case 3:
                return new MapStyleConfig();
            case 4:
                return new Builder((byte) 0);
            case 5:
                return defaultInstance;
            case 6:
                {
                    // Double-checked locking again: the volatile read happens outside the lock,
                    // and the null check is repeated inside it.
                    Parser parser = MapStyleConfig.parser;
                    if (parser == null) {
                        synchronized (MapStyleConfig.class) {
                            parser = MapStyleConfig.parser;
                            if (parser == null) {
                                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                                MapStyleConfig.parser = parser;
                            }
                        }
                    }
                    return parser;
                }
            default:
                throw new UnsupportedOperationException();
        }
    }
}
