/*
 * Carries a request made of a repeated list of ClientConfig styles and an optional
 * MapDisplayOptions. The Builder forwards reads to the message it is editing and calls copyOnWrite
 * before each write, which then runs the matching private mutator on that message. Styles can be
 * added either as finished messages or as ClientConfig builders; a builder is built at the moment
 * it is added. getDisplayOptions never returns null, so callers use hasDisplayOptions to learn
 * whether the options were actually set.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.Parser;

public final class StyleRequest extends GeneratedMessageLite<StyleRequest, StyleRequest.Builder> implements StyleRequestOrBuilder {

    public static final class Builder extends GeneratedMessageLite.Builder<StyleRequest, Builder> implements StyleRequestOrBuilder {
        private Builder() {
            super(StyleRequest.defaultInstance);
        }

        /**
         * Package-visible so dynamicMethod case 4 can create builders; the byte argument is
         * ignored.
         */
        Builder(byte b) {
            this();
        }

        @Override
        public final int getStylesCount() {
            return ((StyleRequest) this.instance).getStylesCount();
        }

        @Override
        public final ClientConfig getStyles(int i) {
            return ((StyleRequest) this.instance).getStyles(i);
        }

        @Override
        public final boolean hasDisplayOptions() {
            return ((StyleRequest) this.instance).hasDisplayOptions();
        }

        @Override
        public final MapDisplayOptions getDisplayOptions() {
            return ((StyleRequest) this.instance).getDisplayOptions();
        }

        public final Builder addStyles(ClientConfig clientConfig) {
            copyOnWrite();
            ((StyleRequest) this.instance).addStyles(clientConfig);
            return this;
        }

        /**
         * Stores the result of building the given builder at the time of this call; copyOnWrite
         * first keeps any message already built from this request builder unchanged.
         */
        public final Builder addStyles(ClientConfig.Builder builder) {
            copyOnWrite();
            ((StyleRequest) this.instance).addStyles(builder);
            return this;
        }

        public final Builder setDisplayOptions(MapDisplayOptions mapDisplayOptions) {
            copyOnWrite();
            ((StyleRequest) this.instance).setDisplayOptions(mapDisplayOptions);
            return this;
        }
    }

    private static final StyleRequest defaultInstance;
    private static volatile Parser<StyleRequest> parser;
    /**
     * Bit 1 marks that setDisplayOptions has run.
     */
    private int bit0;
    /**
     * Memoized initialization result; 2 means not yet computed, and case 1 replaces it with 0 or
     * 1.
     */
    private byte bit1 = (byte) 2;
    /**
     * Null until setDisplayOptions runs.
     */
    private MapDisplayOptions displayOptions_;
    /**
     * Begins as the shared unmodifiable empty list; both addStyles overloads swap in a mutable
     * copy before the first append.
     */
    private ProtobufList<ClientConfig> styles_ = GeneratedMessageLite.emptyProtobufList();

    static {
        StyleRequest styleRequest = new StyleRequest();
        defaultInstance = styleRequest;
        GeneratedMessageLite.registerDefaultInstance(StyleRequest.class, styleRequest);
    }

    private StyleRequest() {
    }

    public static Builder newBuilder() {
        return (Builder) defaultInstance.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
    }

    @Override
    public final int getStylesCount() {
        return this.styles_.size();
    }

    @Override
    public final ClientConfig getStyles(int i) {
        return this.styles_.get(i);
    }

    @Override
    public final boolean hasDisplayOptions() {
        return (this.bit0 & 1) == 1;
    }

    @Override
    public final MapDisplayOptions getDisplayOptions() {
        // Falls back to MapDisplayOptions' default instance, whose has-methods all report false.
        return this.displayOptions_ == null ? MapDisplayOptions.getDefaultInstance() : this.displayOptions_;
    }

    private final void addStyles(ClientConfig clientConfig) {
        if (clientConfig == null) {
            throw new NullPointerException();
        }
        // When the list cannot be changed, it is copied with capacity 10 if empty, otherwise twice
        // its size: 7 styles give room for 14.
        if (!this.styles_.isModifiable()) {
            ProtobufList<ClientConfig> styles = this.styles_;
            int size = styles.size();
            this.styles_ = styles.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
        }
        this.styles_.add(clientConfig);
    }

    /**
     * This overload has no explicit null check; a null builder throws NullPointerException at the
     * build() call.
     */
    private final void addStyles(ClientConfig.Builder builder) {
        if (!this.styles_.isModifiable()) {
            ProtobufList<ClientConfig> styles = this.styles_;
            int size = styles.size();
            this.styles_ = styles.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
        }
        // The builder's build() result is stored, not the builder.
        this.styles_.add((ClientConfig) builder.build());
    }

    private final void setDisplayOptions(MapDisplayOptions mapDisplayOptions) {
        if (mapDisplayOptions == null) {
            throw new NullPointerException();
        }
        // The field is stored before bit 1 is raised, and a null is rejected before either step,
        // so a failed call changes nothing.
        this.displayOptions_ = mapDisplayOptions;
        this.bit0 |= 1;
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
                // A non-null obj from the runtime means the check passed, giving 1; null gives 0.
                this.bit1 = (byte) (obj == null ? 0 : i);
                return null;
            case 2:
                {
                    // The ClientConfig class tells the runtime which message type to create for
                    // each element of the styles list.
                    Object[] objects = {"", "", ClientConfig.class, ""};
                    return GeneratedMessageLite.newMessageInfo(defaultInstance,
                            "", objects);
                }
            case 3:
                return new StyleRequest();
            case 4:
                return new Builder((byte) 0);
            case 5:
                return defaultInstance;
            case 6:
                {
                    // Double-checked locking on the class, so concurrent first calls share one
                    // parser.
                    Parser parser = StyleRequest.parser;
                    if (parser == null) {
                        synchronized (StyleRequest.class) {
                            parser = StyleRequest.parser;
                            if (parser == null) {
                                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                                StyleRequest.parser = parser;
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
