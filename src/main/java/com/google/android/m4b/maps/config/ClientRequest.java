/*
 * Wraps a single ViewportRequest as a protocol buffer lite message. The only write path is
 * newBuilder followed by Builder.setRequest: it copies the instance, stores the request and sets
 * bit 1 of bitField. dynamicMethod supplies the library with the schema, new instances, builders
 * and a lazily created shared parser.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ClientRequest extends GeneratedMessageLite<ClientRequest, ClientRequest.Builder> implements MessageLiteOrBuilder {
    private static final ClientRequest DEFAULT_INSTANCE = new ClientRequest();
    private static volatile Parser<ClientRequest> parser;
    /**
     * Bit 1 marks request as present.
     */
    private int bitField;
    private ViewportRequest request;
    private byte memoizedIsInitialized = (byte) 2;

    private ClientRequest() {
    }

    private final void setRequest(ViewportRequest value) {
        // Null is rejected before either the field or the bit changes.
        if (value == null) {
            throw new NullPointerException();
        }
        this.request = value;
        this.bitField |= 1;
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
                // A non-null argument records 1 and null records 0. Case 0 returns the value,
                // which starts at 2.
                this.memoizedIsInitialized = (byte) (arg0 != null ? 1 : 0);
                return null;
            case 2:
                // Schema table read by the library's runtime; its entries are used as they stand.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new ClientRequest();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Only the first caller that still finds parser null inside the lock creates it;
                // every later caller reuses that one.
                Parser parser = ClientRequest.parser;
                if (parser == null) {
                    synchronized (ClientRequest.class) {
                        parser = ClientRequest.parser;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            ClientRequest.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Lets the library find DEFAULT_INSTANCE by class.
        GeneratedMessageLite.registerDefaultInstance(ClientRequest.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ClientRequest, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(ClientRequest.DEFAULT_INSTANCE);
        }

        public final Builder setRequest(ViewportRequest value) {
            // Copies before writing so the default instance and any built message stay unchanged.
            copyOnWrite();
            ((ClientRequest) instance).setRequest(value);
            return this;
        }

        Builder(byte b) {
            this();
        }
    }
}
