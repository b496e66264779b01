/*
 * Holds a min and a max int as a protocol buffer lite message, each with a presence bit: 1 for
 * min, 2 for max. Values are set through newBuilder and Builder.setMin or setMax, which copy the
 * instance and then call the private setters. The getters return 0 for unset fields. The setters
 * accept any int and do not compare min with max, so for example min 18 with max 3 is stored as
 * given.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ZoomRange extends GeneratedMessageLite<ZoomRange, ZoomRange.Builder> implements MessageLiteOrBuilder {
    private static final ZoomRange DEFAULT_INSTANCE = new ZoomRange();
    private static volatile Parser<ZoomRange> parser;
    /**
     * Bit 1 records min and bit 2 records max.
     */
    private int bitField;
    private int min;
    private int max;
    private byte memoizedIsInitialized = (byte) 2;

    public static final class Builder extends GeneratedMessageLite.Builder<ZoomRange, Builder> implements MessageLiteOrBuilder {
        Builder(byte b) {
            this();
        }

        private Builder() {
            super(ZoomRange.DEFAULT_INSTANCE);
        }

        /**
         * copyOnWrite protects the default instance and built messages before the private setter
         * writes.
         */
        public final Builder setMin(int value) {
            copyOnWrite();
            ((ZoomRange) instance).setMin(value);
            return this;
        }

        public final Builder setMax(int value) {
            copyOnWrite();
            ((ZoomRange) instance).setMax(value);
            return this;
        }
    }

    private ZoomRange() {
    }

    public final int getMin() {
        return this.min;
    }

    private final void setMin(int value) {
        // The bit is set even for 0, so an explicit 0 is still recorded as set.
        this.bitField |= 1;
        this.min = value;
    }

    public final int getMax() {
        return this.max;
    }

    private final void setMax(int value) {
        this.bitField |= 2;
        this.max = value;
    }

    /**
     * Shared template that every Builder starts from; getters on it return 0.
     */
    public static ZoomRange getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        // Reaches case 4 of dynamicMethod through the library's NEW_BUILDER request.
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
                return new ZoomRange();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking ensures that only one shared parser is created.
                Parser parser = ZoomRange.parser;
                if (parser == null) {
                    synchronized (ZoomRange.class) {
                        parser = ZoomRange.parser;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            ZoomRange.parser = parser;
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
        GeneratedMessageLite.registerDefaultInstance(ZoomRange.class, DEFAULT_INSTANCE);
    }
}
