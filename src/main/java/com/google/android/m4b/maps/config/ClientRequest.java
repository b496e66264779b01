package com.google.android.m4b.maps.config;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;

public final class ClientRequest extends aq<ClientRequest, ClientRequest.Builder> implements cc {
    private static final ClientRequest DEFAULT_INSTANCE = new ClientRequest();
    private static volatile cj<ClientRequest> parser;
    private int bitField;
    private ViewportRequest request;
    private byte memoizedIsInitialized = (byte) 2;

    private ClientRequest() {
    }

    private final void setRequest(ViewportRequest value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.request = value;
        this.bitField |= 1;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.a(aq.d_2.NEW_BUILDER, null);
    }

    @Override
    protected final Object a(aq.d_2 method, Object arg0) {
        // The requested operation is selected by its ordinal.
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 1:
                this.memoizedIsInitialized = (byte) (arg0 != null ? 1 : 0);
                return null;
            case 2:
                return aq.a(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new ClientRequest();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                cj parser = ClientRequest.parser;
                if (parser == null) {
                    synchronized (ClientRequest.class) {
                        parser = ClientRequest.parser;
                        if (parser == null) {
                            parser = new com.google.android.m4b.maps.br.d_2<>(DEFAULT_INSTANCE);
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
        aq.a(ClientRequest.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends aq.a_2<ClientRequest, Builder> implements cc {
        private Builder() {
            super(ClientRequest.DEFAULT_INSTANCE);
        }

        public final Builder setRequest(ViewportRequest value) {
            j();
            ((ClientRequest) a).setRequest(value);
            return this;
        }

        Builder(byte b) {
            this();
        }
    }
}
