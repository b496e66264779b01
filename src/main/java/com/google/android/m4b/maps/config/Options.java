/*
 * Carries two boolean flags with fixed defaults, first off and second on, read through plain
 * getters. Its builder adds no setters, and dynamicMethod reports the message as initialized
 * whatever its contents.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Options extends GeneratedMessageLite<Options, Options.Builder> implements MessageLiteOrBuilder {
    private static final Options DEFAULT_INSTANCE = new Options();
    private static volatile Parser<Options> PARSER;
    private int bitField0_;
    private boolean first_ = false;
    /**
     * Defaults to true, so getSecond returns true on the default instance and on any newly created
     * Options, unlike getFirst.
     */
    private boolean second_ = true;

    private Options() {}

    /**
     * Goes through the NEW_BUILDER case of dynamicMethod, which returns a new Builder seeded from
     * DEFAULT_INSTANCE.
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.dynamicMethod(MethodToInvoke.NEW_BUILDER, null);
    }

    public static Options getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean getFirst() {
        return this.first_;
    }

    public final boolean getSecond() {
        return this.second_;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // Cases follow the ordinal of the requested method.
        switch (method.ordinal()) {
            case 0:
                // Always answers 1, and case 1 ignores attempts to store a result, so no memo
                // field is needed.
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new Options();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Lazily creates one parser for the class; the lock and the second read stop two
                // first callers from installing different parsers.
                Parser<Options> parser = PARSER;
                if (parser == null) {
                    synchronized (Options.class) {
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
        GeneratedMessageLite.registerDefaultInstance(Options.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Options, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
