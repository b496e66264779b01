/*
 * Wraps a single Request payload in a message that exposes it only through a getter that never
 * returns null. It has no setters or builder methods of its own, so a populated Envelope comes
 * from the runtime, and Response.getHeader hands one out. dynamicMethod answers the protobuf-lite
 * runtime's requests for the memoized initialization flag, layout, instances, builders, default
 * instance and parser.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Envelope extends GeneratedMessageLite<Envelope, com.google.android.m4b.maps.config.Envelope.Builder> implements MessageLiteOrBuilder {
    private static final Envelope DEFAULT_INSTANCE = new Envelope();
    private static volatile Parser<Envelope> PARSER;
    private int bitField0_;
    private byte memoizedIsInitialized = (byte) 2;
    private Request payload_;

    private Envelope() {}

    public static Envelope getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final Request getPayload() {
        // An unset payload reads as Request's default instance, so callers can chain getters such
        // as getPayload().getConfig() without null checks.
        return this.payload_ == null ? Request.getDefaultInstance() : this.payload_;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // Cases follow the ordinal of the requested method.
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 1:
                // Stores 1 for a non-null argument and 0 for null, replacing the starting value 2
                // that shows no result is cached.
                this.memoizedIsInitialized = (byte) (arg0 == null ? (byte) 0 : (byte) 1);
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new Envelope();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<Envelope> parser = PARSER;
                if (parser == null) {
                    synchronized (Envelope.class) {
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
        // Registration lets the runtime look up DEFAULT_INSTANCE by class.
        GeneratedMessageLite.registerDefaultInstance(Envelope.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Envelope, com.google.android.m4b.maps.config.Envelope.Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
