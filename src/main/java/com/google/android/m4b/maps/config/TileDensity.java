/*
 * Wraps one int density, 14 when unset, as a protocol buffer lite message.
 * ClientConfig.getDensityConfig falls back to getDefaultInstance here, so a config without a
 * density entry reads 14. Unlike the other messages here, it keeps no memoized initialization
 * byte: dynamicMethod always answers 1 to the check and ignores requests to store a result.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class TileDensity extends GeneratedMessageLite<TileDensity, TileDensity.Builder> implements MessageLiteOrBuilder {
    private static final TileDensity DEFAULT_INSTANCE = new TileDensity();
    private static volatile Parser<TileDensity> parser;
    private int bitField;
    /**
     * getDensity returns 14 until parsing overwrites it.
     */
    private int density = 14;

    public static final class Builder extends GeneratedMessageLite.Builder<TileDensity, Builder> implements MessageLiteOrBuilder {
        Builder(byte b) {
            this();
        }

        private Builder() {
            super(TileDensity.DEFAULT_INSTANCE);
        }
    }

    private TileDensity() {
    }

    public final int getDensity() {
        return this.density;
    }

    /**
     * Returns the shared template that every Builder starts from; builders copy it before writing.
     */
    public static TileDensity getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // The requested operation is selected by its ordinal.
        switch (method.ordinal()) {
            case 0:
                // Always reports initialized; nothing is cached.
                return (byte) 1;
            case 1:
                // Storing the result does nothing because there is no field to hold it.
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new TileDensity();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking ensures that only one shared parser is created.
                Parser parser = TileDensity.parser;
                if (parser == null) {
                    synchronized (TileDensity.class) {
                        parser = TileDensity.parser;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            TileDensity.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Registers DEFAULT_INSTANCE with the library after it has been assigned.
        GeneratedMessageLite.registerDefaultInstance(TileDensity.class, DEFAULT_INSTANCE);
    }
}
