package com.google.android.m4b.maps.config;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;
import com.google.android.m4b.maps.br.ax;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;
import com.google.android.m4b.maps.br.d_2;

public final class StatusResponse extends aq<StatusResponse, StatusResponse.StatusResponseBuilder>
implements cc {
    private static volatile cj<StatusResponse> parser;
    private static final StatusResponse defaultInstance = new StatusResponse();
    private int bitField0;
    private ResponsePayload payload;
    private byte memoizedIsInitialized = 2;
    private int status = 100;

    static {
        aq.a(StatusResponse.class, defaultInstance);
    }

    private StatusResponse() {
    }

    public static cj<StatusResponse> parser() {
        return (cj<StatusResponse>) defaultInstance.a(aq.d_2.GET_PARSER, null);
    }

    public final ResponseStatus getStatus() {
        ResponseStatus status = ResponseStatus.forNumber(this.status);
        return status == null ? ResponseStatus.GENERAL_ERROR : status;
    }

    public final boolean hasPayload() {
        return (this.bitField0 & 2) == 2;
    }

    public final ResponsePayload getPayload() {
        ResponsePayload payload = this.payload;
        return payload == null ? ResponsePayload.getDefaultInstance() : payload;
    }

    // The runtime's per-message operations, selected by ordinal.
    @Override
    protected final Object a(aq.d_2 method, Object arg0) {
        switch (method.ordinal()) {
            case 0: {
                return memoizedIsInitialized;
            }
            case 1: {
                memoizedIsInitialized = (byte)(arg0 == null ? 0 : 1);
                return null;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", ResponseStatus.getVerifier(), ""};
                return aq.a(defaultInstance, "", objects);
            }
            case 3: {
                return new StatusResponse();
            }
            case 4: {
                return new StatusResponseBuilder((byte) 0);
            }
            case 5: {
                return defaultInstance;
            }
            case 6: {
                // Lazily creates the shared parser.
                cj<StatusResponse> localParser = parser;
                if ((localParser) == null) {
                    StatusResponse statusResponse = defaultInstance;
                    synchronized (StatusResponse.class) {
                        localParser = parser;
                        if ((localParser) == null) {
                            parser = localParser = new d_2<StatusResponse>(statusResponse);
                        }
                    }
                    return localParser;
                }
                return localParser;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    public static final class StatusResponseBuilder extends aq.a_2<StatusResponse, StatusResponseBuilder> implements cc {
        private StatusResponseBuilder() {
            super(defaultInstance);
        }

        StatusResponseBuilder(byte ignored) {
            this();
        }
    }

    public static enum ResponseStatus implements av
    {
        SUCCESS(0),
        BACKEND_FAILURE(1),
        NOT_FOUND(2),
        GENERAL_ERROR(100);
        
        private static final aw<ResponseStatus> valueMap = new ResponseStatusConverter();
        private final int number;

        private ResponseStatus(int number) {
            this.number = number;
        }

        public static ax getVerifier() {
            return ResponseStatusVerifier.INSTANCE;
        }

        @Override
        public final int a() {
            return this.number;
        }

        public static ResponseStatus forNumber(int number) {
            switch (number) {
                default: {
                    return null;
                }
                case 100: {
                    return GENERAL_ERROR;
                }
                case 2: {
                    return NOT_FOUND;
                }
                case 1: {
                    return BACKEND_FAILURE;
                }
                case 0: 
            }
            return SUCCESS;
        }
    }

}
