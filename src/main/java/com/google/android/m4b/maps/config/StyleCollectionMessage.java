/*
 * Wraps a repeated list of ClientConfig messages. Both the message and its Builder implement
 * StyleCollection; the builder meets it by forwarding reads to the copy it is editing.
 * Builder.addStyles calls copyOnWrite and then appends through the private addStyles, which makes
 * the list mutable on first use. parser() gives callers the shared parser that dynamicMethod
 * creates on first request, for reading messages back from bytes.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.Parser;

import java.util.List;

public final class StyleCollectionMessage extends GeneratedMessageLite<StyleCollectionMessage, StyleCollectionMessage.Builder> implements StyleCollection {

    public static final class Builder extends GeneratedMessageLite.Builder<StyleCollectionMessage, Builder> implements StyleCollection {
        private Builder() {
            super(StyleCollectionMessage.defaultInstance);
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
            return ((StyleCollectionMessage) this.instance).getStylesCount();
        }

        @Override
        public final ClientConfig getStyles(int i) {
            return ((StyleCollectionMessage) this.instance).getStyles(i);
        }

        /**
         * copyOnWrite runs first so a message already built from this builder is not changed by
         * the append.
         */
        public final Builder addStyles(ClientConfig clientConfig) {
            copyOnWrite();
            ((StyleCollectionMessage) this.instance).addStyles(clientConfig);
            return this;
        }
    }

    private static final StyleCollectionMessage defaultInstance;
    private static volatile Parser<StyleCollectionMessage> parser;
    /**
     * Memoized initialization result; 2 means not yet computed, and case 1 replaces it with 0 or
     * 1.
     */
    private byte bit1 = (byte) 2;
    /**
     * Begins as the shared unmodifiable empty list; addStyles replaces it with a mutable copy
     * before the first append.
     */
    private ProtobufList<ClientConfig> styles_ = GeneratedMessageLite.emptyProtobufList();

    static {
        StyleCollectionMessage styleCollectionMessage = new StyleCollectionMessage();
        defaultInstance = styleCollectionMessage;
        GeneratedMessageLite.registerDefaultInstance(StyleCollectionMessage.class, styleCollectionMessage);
    }

    private StyleCollectionMessage() {
    }

    public static Builder newBuilder() {
        return (Builder) defaultInstance.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
    }

    public static Parser<StyleCollectionMessage> parser() {
        // Goes through dynamicMethod case 6, so every call after the first returns the same
        // parser.
        return (Parser) defaultInstance.dynamicMethod(GeneratedMessageLite.MethodToInvoke.GET_PARSER, null);
    }

    /**
     * Returns the field itself rather than a copy.
     */
    public final List<ClientConfig> getStylesList() {
        return this.styles_;
    }

    @Override
    public final int getStylesCount() {
        return this.styles_.size();
    }

    @Override
    public final ClientConfig getStyles(int i) {
        // The index must lie from 0 to getStylesCount() - 1; the list throws for any other index.
        return this.styles_.get(i);
    }

    private final void addStyles(ClientConfig clientConfig) {
        if (clientConfig == null) {
            throw new NullPointerException();
        }
        // When the list cannot be changed, it is copied with capacity 10 if empty, otherwise twice
        // its size: 5 styles give room for 10.
        if (!this.styles_.isModifiable()) {
            ProtobufList<ClientConfig> styles = this.styles_;
            int size = styles.size();
            this.styles_ = styles.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
        }
        this.styles_.add(clientConfig);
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
                    // each list element.
                    Object[] objects = {"", ClientConfig.class};
                    return GeneratedMessageLite.newMessageInfo(defaultInstance,
                            "", objects);
                }
            case 3:
                return new StyleCollectionMessage();
            case 4:
                return new Builder((byte) 0);
            case 5:
                return defaultInstance;
            case 6:
                {
                    // Double-checked locking on the class, so concurrent first calls share one
                    // parser.
                    Parser parser = StyleCollectionMessage.parser;
                    if (parser == null) {
                        synchronized (StyleCollectionMessage.class) {
                            parser = StyleCollectionMessage.parser;
                            if (parser == null) {
                                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                                StyleCollectionMessage.parser = parser;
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
