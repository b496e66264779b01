/*
 * Carries a response status code and an optional payload message, read through public accessors.
 * status starts at 100, the number of GENERAL_ERROR, and getStatus turns any number that
 * ResponseStatus does not know into GENERAL_ERROR, so it never returns null. Bit 2 of bitField0
 * records whether a payload is present. getPayload returns ResponsePayload's default instance
 * instead of a null field. The runtime obtains instances, builders and the parser through
 * dynamicMethod, and callers reach that same parser through parser().
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class StatusResponse extends GeneratedMessageLite<StatusResponse, StatusResponse.StatusResponseBuilder>
implements MessageLiteOrBuilder {
    private static volatile Parser<StatusResponse> parser;
    private static final StatusResponse defaultInstance = new StatusResponse();
    private int bitField0;
    private ResponsePayload payload;
    /**
     * Starts at 2, a value case 1 never stores (it stores only 0 or 1), so 2 means no
     * initialization result has been memoized yet.
     */
    private byte memoizedIsInitialized = 2;
    private int status = 100;

    static {
        GeneratedMessageLite.registerDefaultInstance(StatusResponse.class, defaultInstance);
    }

    private StatusResponse() {
    }

    public static Parser<StatusResponse> parser() {
        // GET_PARSER reaches case 6 and returns the single lazily created parser shared by all
        // callers.
        return (Parser<StatusResponse>) defaultInstance.dynamicMethod(GeneratedMessageLite.MethodToInvoke.GET_PARSER, null);
    }

    public final ResponseStatus getStatus() {
        // For example, a stored 7 has no constant, so forNumber returns null and the method
        // returns GENERAL_ERROR, while a stored 2 returns NOT_FOUND.
        ResponseStatus status = ResponseStatus.forNumber(this.status);
        return status == null ? ResponseStatus.GENERAL_ERROR : status;
    }

    public final boolean hasPayload() {
        return (this.bitField0 & 2) == 2;
    }

    public final ResponsePayload getPayload() {
        ResponsePayload payload = this.payload;
        // Callers can read an unset payload without a null check. Use hasPayload to tell an unset
        // payload from an empty one.
        return payload == null ? ResponsePayload.getDefaultInstance() : payload;
    }

    // The runtime's per-message operations, selected by ordinal.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0: {
                return memoizedIsInitialized;
            }
            case 1: {
                // Stores the runtime's verdict: a null arg0 records 0 and any non-null arg0
                // records 1.
                memoizedIsInitialized = (byte)(arg0 == null ? 0 : 1);
                return null;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", ResponseStatus.getVerifier(), ""};
                return GeneratedMessageLite.newMessageInfo(defaultInstance, "", objects);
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
                Parser<StatusResponse> localParser = parser;
                // Same double check as the other messages: the re-read under the lock keeps a
                // second parser from replacing the first.
                if ((localParser) == null) {
                    StatusResponse statusResponse = defaultInstance;
                    synchronized (StatusResponse.class) {
                        localParser = parser;
                        if ((localParser) == null) {
                            parser = localParser = new DefaultInstanceBasedParser<StatusResponse>(statusResponse);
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

    public static final class StatusResponseBuilder extends GeneratedMessageLite.Builder<StatusResponse, StatusResponseBuilder> implements MessageLiteOrBuilder {
        private StatusResponseBuilder() {
            super(defaultInstance);
        }

        StatusResponseBuilder(byte ignored) {
            this();
        }
    }

    public static enum ResponseStatus implements EnumLite
    {
        SUCCESS(0),
        BACKEND_FAILURE(1),
        NOT_FOUND(2),
        GENERAL_ERROR(100);
        
        private static final EnumLiteMap<ResponseStatus> valueMap = new ResponseStatusConverter();
        private final int number;

        private ResponseStatus(int number) {
            this.number = number;
        }

        public static EnumVerifier getVerifier() {
            return ResponseStatusVerifier.INSTANCE;
        }

        @Override
        public final int getNumber() {
            return this.number;
        }

        /**
         * Unknown numbers return null, and a 0 falls out of the switch into the SUCCESS return.
         * For example, 100 gives GENERAL_ERROR and 3 gives null.
         */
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
