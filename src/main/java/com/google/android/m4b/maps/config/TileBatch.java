/*
 * Describes a batch as a protocol buffer lite message: scalar version, offset and limit fields, a
 * repeated int list and a repeated list of Bounds messages. The class exposes only reads, and its
 * Builder adds no setters, so values come in through the parsing that dynamicMethod sets up. Unset
 * scalars read as their field initializers (version 1, offset 0, limit 22). Both lists start
 * empty, so getValueCount and getItemCount return 0 on a fresh message.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.IntList;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class TileBatch extends GeneratedMessageLite<TileBatch, TileBatch.Builder> implements MessageLiteOrBuilder {
    private static final TileBatch DEFAULT_INSTANCE = new TileBatch();
    private static volatile Parser<TileBatch> parser;
    private int bitField;
    /**
     * Starts at 1, so an unset version reads as 1, not 0.
     */
    private int version = 1;
    /**
     * Starts as the library's shared empty list, so count and index reads work without null
     * checks.
     */
    private IntList values = GeneratedMessageLite.emptyIntList();
    private int offset;
    /**
     * Value returned by getLimit when the field is not set.
     */
    private int limit = 22;
    /**
     * Repeated Bounds messages; empty until parsed.
     */
    private ProtobufList<Bounds> items = GeneratedMessageLite.emptyProtobufList();
    private byte memoizedIsInitialized = (byte) 2;

    public static final class Builder extends GeneratedMessageLite.Builder<TileBatch, Builder> implements MessageLiteOrBuilder {
        Builder(byte b) {
            this();
        }

        private Builder() {
            super(TileBatch.DEFAULT_INSTANCE);
        }
    }

    private TileBatch() {
    }

    public final int getVersion() {
        return this.version;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final int getValueCount() {
        return this.values.size();
    }

    public final int getLimit() {
        return this.limit;
    }

    public final int getItemCount() {
        return this.items.size();
    }

    public final int getValue(int index) {
        // Reads a primitive int without boxing. The index must be between 0 and getValueCount()-1,
        // otherwise the list throws.
        return this.values.getInt(index);
    }

    public final Bounds getItem(int index) {
        // Same index rule, bounded by getItemCount. The cast is needed because the list's get
        // returns the element type.
        return (Bounds) this.items.get(index);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // The requested operation is selected by its ordinal.
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 1:
                this.memoizedIsInitialized = (byte) (arg0 != null ? 1 : 0);
                return null;
            case 2:
                // Bounds.class tells the library which message type to create for each parsed
                // element of the repeated field.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", Bounds.class, ""});
            case 3:
                return new TileBatch();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the class ensures that only one parser is created and
                // published.
                Parser parser = TileBatch.parser;
                if (parser == null) {
                    synchronized (TileBatch.class) {
                        parser = TileBatch.parser;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            TileBatch.parser = parser;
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
        GeneratedMessageLite.registerDefaultInstance(TileBatch.class, DEFAULT_INSTANCE);
    }
}
