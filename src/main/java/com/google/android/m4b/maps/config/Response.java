/*
 * Holds a response message with an Envelope header and a list of int codes, both read through
 * getters, while dynamicMethod serves the protobuf-lite runtime. Reading goes from the header to
 * an Envelope, then through Envelope.getPayload to a Request. Each step returns a default instance
 * when its field is unset, so the chain never yields null.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.IntList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

public final class Response extends GeneratedMessageLite<Response, Response.Builder> implements MessageLiteOrBuilder {
    private static final Response DEFAULT_INSTANCE = new Response();
    private static volatile Parser<Response> PARSER;
    private int bitField0_;
    private IntList codes_ = emptyIntList();
    private Envelope header_;
    private byte memoizedIsInitialized = (byte) 2;

    private Response() {}

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.dynamicMethod(MethodToInvoke.NEW_BUILDER, null);
    }

    public static Response getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final Envelope getHeader() {
        // An unset header reads as Envelope's default instance, whose payload in turn reads as
        // Request's default instance.
        return this.header_ == null ? Envelope.getDefaultInstance() : this.header_;
    }

    public final List<Integer> getCodesList() {
        // Returns the stored IntList itself as a List<Integer>, so elements are boxed on access,
        // and the list is empty rather than null when there are no codes.
        return this.codes_;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // Cases follow the ordinal of the requested method.
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 1:
                this.memoizedIsInitialized = (byte) (arg0 == null ? (byte) 0 : (byte) 1);
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new Response();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Checks the volatile field without locking on the fast path and again inside the
                // lock, so at most one parser is installed for Response.
                Parser<Response> parser = PARSER;
                if (parser == null) {
                    synchronized (Response.class) {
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
        GeneratedMessageLite.registerDefaultInstance(Response.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Response, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
