/*
 * Carries a width and a height as two int fields of a protocol buffer lite message. Each has its
 * own presence bit: 1 for width, 2 for height. Values enter only through newBuilder and the
 * Builder setters, which copy the instance and then delegate to the private setters. No range
 * check is made, so zero or negative sizes are stored as given and still mark the field present.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ScreenSize extends GeneratedMessageLite<ScreenSize, ScreenSize.Builder> implements MessageLiteOrBuilder {
    private static final ScreenSize DEFAULT_INSTANCE = new ScreenSize();
    private static volatile Parser<ScreenSize> parser;
    /**
     * Bit 1 records width and bit 2 records height.
     */
    private int bitField;
    private int width;
    private int height;
    private byte memoizedIsInitialized = (byte) 2;

    private ScreenSize() {
    }

    private final void setWidth(int value) {
        // The bit goes first, but nothing here can throw, so the order does not matter.
        this.bitField |= 1;
        this.width = value;
    }

    private final void setHeight(int value) {
        this.bitField |= 2;
        this.height = value;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // The requested operation is selected by its ordinal.
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 1:
                // A non-null argument records 1 and null records 0, replacing the starting value
                // of 2.
                this.memoizedIsInitialized = (byte) (arg0 != null ? 1 : 0);
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new ScreenSize();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking ensures that only one shared parser is ever stored.
                Parser parser = ScreenSize.parser;
                if (parser == null) {
                    synchronized (ScreenSize.class) {
                        parser = ScreenSize.parser;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            ScreenSize.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Registers DEFAULT_INSTANCE with the library by class.
        GeneratedMessageLite.registerDefaultInstance(ScreenSize.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ScreenSize, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(ScreenSize.DEFAULT_INSTANCE);
        }

        public final Builder setWidth(int value) {
            // copyOnWrite keeps DEFAULT_INSTANCE and built messages unchanged before the private
            // setter runs.
            copyOnWrite();
            ((ScreenSize) instance).setWidth(value);
            return this;
        }

        public final Builder setHeight(int value) {
            copyOnWrite();
            ((ScreenSize) instance).setHeight(value);
            return this;
        }

        /**
         * Package-private constructor that delegates to the private one; the byte argument is not
         * used.
         */
        Builder(byte b) {
            this();
        }
    }
}
