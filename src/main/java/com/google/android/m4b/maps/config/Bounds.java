/*
 * Holds one protobuf-lite message made of an int list and three int fields, exposed only through
 * getters. Its builder adds no setters, so populated values reach it through the runtime's parse
 * and merge paths. The runtime drives the class through dynamicMethod, which hands out the
 * memoized initialization flag, the message layout, fresh instances, builders, the shared default
 * instance and a lazily created parser.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.IntList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Bounds extends GeneratedMessageLite<Bounds, Bounds.Builder> implements MessageLiteOrBuilder {
    private static final Bounds DEFAULT_INSTANCE = new Bounds();
    private static volatile Parser<Bounds> PARSER;
    private int bitField0_;
    /**
     * Starts at 2, a value case 1 never writes, so it marks that no initialization result has been
     * recorded yet.
     */
    private byte memoizedIsInitialized = (byte) 2;
    private IntList values_ = emptyIntList();
    private int left_;
    private int top_;
    private int right_;

    private Bounds() {}

    public final int getLeft() {
        return this.left_;
    }

    public final int getTop() {
        return this.top_;
    }

    public final int getRight() {
        return this.right_;
    }

    public final int getValuesCount() {
        return this.values_.size();
    }

    /**
     * Reads through IntList.getInt, so valid indexes run from 0 to getValuesCount() minus one.
     */
    public final int getValues(int index) {
        return this.values_.getInt(index);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // Cases follow the ordinal of the requested method.
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 1:
                // Stores 1 for a non-null argument and 0 for null, replacing the starting value 2.
                this.memoizedIsInitialized = (byte) (arg0 == null ? (byte) 0 : (byte) 1);
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new Bounds();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Reads the volatile field once into a local and re-reads it under the class lock,
                // so threads racing on the first call end up sharing a single parser.
                Parser<Bounds> parser = PARSER;
                if (parser == null) {
                    synchronized (Bounds.class) {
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
        GeneratedMessageLite.registerDefaultInstance(Bounds.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Bounds, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
