/*
 * Defines the protobuf-lite messages for a geocoding exchange. A request carries a region shape,
 * point options and an enabled flag. A response holds a status and a list of results, each with
 * address lines and an address component. Every message keeps one registered default instance,
 * built in a static block, which is the builder's starting point and the parser's template. The
 * runtime drives each message through dynamicMethod, and builder setters call copyOnWrite before
 * the private setters write a field and mark it in bitField.
 */
package com.google.android.m4b.maps.client;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.android.m4b.maps.common.RequestMetadata;
import com.google.android.m4b.maps.common.ResponseMetadata;
import com.google.android.m4b.maps.geo.OverlayProtos;

import java.util.List;

/**
 * Groups the nested message and enum types and has no members of its own.
 */
public final class GeocodeProtos {

    /**
     * Response message with a status number, a list of GeocodeResult entries, response metadata
     * and a status message string; only status and results have accessors here.
     */
    public static final class GeocodeResponse extends
            GeneratedMessageLite<GeocodeResponse, GeocodeResponse.GeocodeResponseBuilder> implements MessageLiteOrBuilder {
        /**
         * Shared empty instance, set once in the static block; parser() and the builder both start
         * from it.
         */
        private static final GeocodeResponse DEFAULT_INSTANCE;
        /**
         * Created on the first GET_PARSER request; volatile so the unlocked first read in
         * dynamicMethod sees a fully published parser.
         */
        private static volatile Parser<GeocodeResponse> PARSER;
        private int bitField;
        /**
         * Starts at 2, a value case 1 never writes, so it marks that nothing has been cached yet;
         * case 1 stores 0 or 1 and case 0 returns it.
         */
        private byte memoizedIsInitialized = 2;
        private ProtobufList<GeocodeResult> results = GeneratedMessageLite.emptyProtobufList();
        /**
         * Raw wire number, read through getStatus, which maps unknown numbers to SUCCESS.
         */
        private int status;
        private ResponseMetadata metadata;
        private String statusMessage = "";

        static {
            GeocodeResponse instance = new GeocodeResponse();
            DEFAULT_INSTANCE = instance;
            GeneratedMessageLite.registerDefaultInstance(GeocodeResponse.class, instance);
        }

        private GeocodeResponse() {}

        /**
         * Goes through dynamicMethod with GET_PARSER, so every caller shares the one lazily
         * created PARSER; the cast is needed because dynamicMethod returns Object.
         */
        public static Parser<GeocodeResponse> parser() {
            return (Parser) DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.GET_PARSER, null);
        }

        /**
         * Maps the stored number through forNumber; a number with no constant, such as 7, gives
         * null and is reported as SUCCESS, the same as 0.
         */
        public final GeocodeStatus getStatus() {
            GeocodeStatus result = GeocodeStatus.forNumber(status);
            return result == null ? GeocodeStatus.SUCCESS : result;
        }

        /**
         * Returns the backing list field itself, not a copy.
         */
        public final List<GeocodeResult> getResultsList() {
            return this.results;
        }

        public final int getResultsCount() {
            return this.results.size();
        }

        /**
         * Single entry point the runtime calls for per-type operations, switched on the
         * MethodToInvoke ordinal; case 4 answers NEW_BUILDER and case 6 GET_PARSER, as the
         * callers' casts show, and any other ordinal throws UnsupportedOperationException.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object arg1) {
            Object result = null;
            switch (method.ordinal()) {
                case 0:
                    return Byte.valueOf(this.memoizedIsInitialized);
                // Caches the caller's initialization result: a null argument stores 0, any
                // non-null one stores 1, and null is returned.
                case 1:
                    int b;
                    if (obj == null) {
                        b = 0;
                    } else {
                        b = 1;
                    }
                    this.memoizedIsInitialized = (byte) b;
                    return result;
                case 2:
                    // Builds the schema the runtime uses to parse and serialize; the status
                    // verifier lets it check status numbers against 0 to 3, and
                    // GeocodeResult.class types the repeated results.
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", GeocodeStatus.internalGetVerifier(), "", GeocodeResult.class, "", ""});
                case 3:
                    // Fresh mutable instance, separate from DEFAULT_INSTANCE.
                    return new GeocodeResponse();
                case 4:
                    return new GeocodeResponseBuilder((byte) 0);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    // Double-checked locking: the fast path skips the lock once PARSER is set, and
                    // the re-read inside the lock stops two threads from each creating a parser.
                    Parser<GeocodeResponse> parser = PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    synchronized (GeocodeResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            // The parser builds new messages starting from DEFAULT_INSTANCE.
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Has no setters of its own; it starts from DEFAULT_INSTANCE and relies on the inherited
         * builder methods.
         */
        public static final class GeocodeResponseBuilder extends GeneratedMessageLite.Builder<GeocodeResponse, GeocodeResponseBuilder>
                implements MessageLiteOrBuilder {
            private GeocodeResponseBuilder() {
                super(GeocodeResponse.DEFAULT_INSTANCE);
            }

            /**
             * Package-visible constructor called from dynamicMethod case 4; the byte is ignored
             * and it delegates to the private constructor.
             */
            GeocodeResponseBuilder(byte b) {
                this();
            }
        }

        /**
         * Status codes numbered 0 to 3 on the wire; 0 is SUCCESS, which getStatus also returns for
         * numbers with no constant.
         */
        public enum GeocodeStatus implements EnumLite {
            SUCCESS(0),
            MAX_NUM_RESULTS_INVALID(1),
            NO_RESULTS_RETURNED(2),
            FAILURE(3);

            /**
             * Lookup object whose findValueByNumber delegates to forNumber.
             */
            private static final EnumLiteMap<GeocodeStatus> internalValueMap = new GeocodeStatusMap();
            private final int value;

            /**
             * Returns null rather than throwing for unknown numbers: forNumber(2) is
             * NO_RESULTS_RETURNED and forNumber(4) is null, which getStatus and the verifier
             * depend on.
             */
            public static GeocodeStatus forNumber(int value) {
                switch (value) {
                    case 0:
                        return SUCCESS;
                    case 1:
                        return MAX_NUM_RESULTS_INVALID;
                    case 2:
                        return NO_RESULTS_RETURNED;
                    case 3:
                        return FAILURE;
                    default:
                        return null;
                }
            }

            /**
             * Shared verifier handed to the message info in dynamicMethod case 2.
             */
            public static EnumVerifier internalGetVerifier() {
                return GeocodeStatusVerifier.INSTANCE;
            }

            @Override
            public final int getNumber() {
                return this.value;
            }

            private GeocodeStatus(int value) {
                this.value = value;
            }
        }
    }

    /**
     * Result message with repeated address lines, an AddressComponent and a
     * RequestProtos.RequestInfo; only the address lines have accessors here.
     */
    public static final class GeocodeResult extends
            GeneratedMessageLite<GeocodeResult, GeocodeResult.GeocodeResultBuilder> implements MessageLiteOrBuilder {
        private static final GeocodeResult DEFAULT_INSTANCE;
        private static volatile Parser<GeocodeResult> PARSER;
        private int bitField;
        private byte memoizedIsInitialized = 2;
        private ProtobufList<String> addressLines = GeneratedMessageLite.emptyProtobufList();
        private AddressComponent address;
        private RequestProtos.RequestInfo location;

        static {
            GeocodeResult instance = new GeocodeResult();
            DEFAULT_INSTANCE = instance;
            GeneratedMessageLite.registerDefaultInstance(GeocodeResult.class, instance);
        }

        private GeocodeResult() {}

        public final int getAddressLinesCount() {
            return this.addressLines.size();
        }

        /**
         * Throws IndexOutOfBoundsException when index is negative or not below
         * getAddressLinesCount().
         */
        public final String getAddressLines(int index) {
            return (String) this.addressLines.get(index);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object arg1) {
            Object result = null;
            switch (method.ordinal()) {
                case 0:
                    return Byte.valueOf(this.memoizedIsInitialized);
                case 1:
                    int b;
                    if (obj == null) {
                        b = 0;
                    } else {
                        b = 1;
                    }
                    this.memoizedIsInitialized = (byte) b;
                    return result;
                case 2:
                    // No enum verifier is passed here, as none of this message's fields is an
                    // enum.
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
                case 3:
                    return new GeocodeResult();
                case 4:
                    return new GeocodeResultBuilder((byte) 0);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    // Same double-checked lazy creation as in GeocodeResponse.
                    Parser<GeocodeResult> parser = PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    synchronized (GeocodeResult.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static final class GeocodeResultBuilder extends GeneratedMessageLite.Builder<GeocodeResult, GeocodeResultBuilder>
                implements MessageLiteOrBuilder {
            private GeocodeResultBuilder() {
                super(GeocodeResult.DEFAULT_INSTANCE);
            }

            GeocodeResultBuilder(byte b) {
                this();
            }
        }
    }

    /**
     * Request message filled through GeocodeRequestBuilder; until set, it asks for one result and
     * is enabled.
     */
    public static final class GeocodeRequest extends
            GeneratedMessageLite<GeocodeRequest, GeocodeRequest.GeocodeRequestBuilder> implements MessageLiteOrBuilder {
        private static final GeocodeRequest DEFAULT_INSTANCE;
        private static volatile Parser<GeocodeRequest> PARSER;
        /**
         * Presence bits: 1 marks region, 4 marks options, 8 marks enabled; the setters OR them in,
         * so a field set to its default value still counts as present.
         */
        private int bitField;
        private byte memoizedIsInitialized = 2;
        private int maxResults = 1;
        private boolean enabled = true;
        private OverlayProtos.ShapeRecord region;
        private RequestMetadata metadata;
        private OverlayProtos.PointRecord options;

        static {
            GeocodeRequest instance = new GeocodeRequest();
            DEFAULT_INSTANCE = instance;
            GeneratedMessageLite.registerDefaultInstance(GeocodeRequest.class, instance);
        }

        private GeocodeRequest() {}

        /**
         * Rejects null with NullPointerException before touching state, so a failed call leaves
         * both region and bit 1 unchanged.
         */
        private final void setRegion(OverlayProtos.ShapeRecord value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.region = value;
            this.bitField |= 1;
        }

        /**
         * Same null rule as setRegion; success sets bit 4 and leaves bits 1 and 8 as they were.
         */
        private final void setOptions(OverlayProtos.PointRecord value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.options = value;
            this.bitField |= 4;
        }

        /**
         * A primitive needs no null check; setting false still sets bit 8, so an explicit false is
         * told apart from the unset default of true.
         */
        private final void setEnabled(boolean value) {
            this.bitField |= 8;
            this.enabled = value;
        }

        /**
         * Obtains a builder through dynamicMethod's NEW_BUILDER case, starting from
         * DEFAULT_INSTANCE's field values.
         */
        public static GeocodeRequestBuilder newBuilder() {
            return (GeocodeRequestBuilder) DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object arg1) {
            Object result = null;
            switch (method.ordinal()) {
                case 0:
                    return Byte.valueOf(this.memoizedIsInitialized);
                case 1:
                    int b;
                    if (obj == null) {
                        b = 0;
                    } else {
                        b = 1;
                    }
                    this.memoizedIsInitialized = (byte) b;
                    return result;
                case 2:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
                case 3:
                    return new GeocodeRequest();
                case 4:
                    return new GeocodeRequestBuilder((byte) 0);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    // Same double-checked lazy creation as in GeocodeResponse.
                    Parser<GeocodeRequest> parser = PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    synchronized (GeocodeRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Public way to fill a request; each setter returns this, so calls chain, as in
         * newBuilder().setRegion(r).setEnabled(false).
         */
        public static final class GeocodeRequestBuilder extends GeneratedMessageLite.Builder<GeocodeRequest, GeocodeRequestBuilder>
                implements MessageLiteOrBuilder {
            private GeocodeRequestBuilder() {
                super(GeocodeRequest.DEFAULT_INSTANCE);
            }

            public final GeocodeRequestBuilder setRegion(OverlayProtos.ShapeRecord value) {
                // copyOnWrite must run first so that a message already built from this builder is
                // not changed by later sets.
                copyOnWrite();
                ((GeocodeRequest) this.instance).setRegion(value);
                return this;
            }

            GeocodeRequestBuilder(byte b) {
                this();
            }

            public final GeocodeRequestBuilder setOptions(OverlayProtos.PointRecord value) {
                copyOnWrite();
                ((GeocodeRequest) this.instance).setOptions(value);
                return this;
            }

            public final GeocodeRequestBuilder setEnabled(boolean value) {
                copyOnWrite();
                ((GeocodeRequest) this.instance).setEnabled(value);
                return this;
            }
        }
    }

    /**
     * Message holding one address component type number, which is 1 (COUNTRY) when unset.
     */
    public static final class AddressComponent extends
            GeneratedMessageLite<AddressComponent, AddressComponent.AddressComponentBuilder> implements MessageLiteOrBuilder {
        private static final AddressComponent DEFAULT_INSTANCE;
        private static volatile Parser<AddressComponent> PARSER;
        private int bitField;
        private byte memoizedIsInitialized = 2;
        /**
         * Stored as a raw number; 1 is the lowest AddressComponentType value, since no constant
         * uses 0.
         */
        private int type = 1;

        static {
            AddressComponent instance = new AddressComponent();
            DEFAULT_INSTANCE = instance;
            GeneratedMessageLite.registerDefaultInstance(AddressComponent.class, instance);
        }

        private AddressComponent() {}

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object arg1) {
            Object result = null;
            switch (method.ordinal()) {
                case 0:
                    return Byte.valueOf(this.memoizedIsInitialized);
                case 1:
                    int b;
                    if (obj == null) {
                        b = 0;
                    } else {
                        b = 1;
                    }
                    this.memoizedIsInitialized = (byte) b;
                    return result;
                case 2:
                    // Passing the type verifier lets the runtime check parsed type numbers against
                    // 1 to 9.
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", AddressComponentType.internalGetVerifier()});
                case 3:
                    return new AddressComponent();
                case 4:
                    return new AddressComponentBuilder((byte) 0);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    // Same double-checked lazy creation as in GeocodeResponse.
                    Parser<AddressComponent> parser = PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    synchronized (AddressComponent.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static final class AddressComponentBuilder extends GeneratedMessageLite.Builder<AddressComponent, AddressComponentBuilder>
                implements MessageLiteOrBuilder {
            private AddressComponentBuilder() {
                super(AddressComponent.DEFAULT_INSTANCE);
            }

            AddressComponentBuilder(byte b) {
                this();
            }
        }

        /**
         * Address part kinds numbered 1 to 9.
         */
        public enum AddressComponentType implements EnumLite {
            COUNTRY(1),
            COUNTRY_CODE(2),
            ADMINISTRATIVE_AREA(3),
            SUB_ADMINISTRATIVE_AREA(4),
            LOCALITY(5),
            SUB_LOCALITY(6),
            PREMISES(7),
            THOROUGHFARE(8),
            POST_CODE(9);

            /**
             * Lookup object whose findValueByNumber delegates to forNumber.
             */
            private static final EnumLiteMap<AddressComponentType> internalValueMap = new AddressComponentTypeMap();
            private final int value;

            /**
             * forNumber(9) is POST_CODE, while 0 or 10 give null, which
             * AddressComponentTypeVerifier reports as out of range.
             */
            public static AddressComponentType forNumber(int value) {
                switch (value) {
                    case 1:
                        return COUNTRY;
                    case 2:
                        return COUNTRY_CODE;
                    case 3:
                        return ADMINISTRATIVE_AREA;
                    case 4:
                        return SUB_ADMINISTRATIVE_AREA;
                    case 5:
                        return LOCALITY;
                    case 6:
                        return SUB_LOCALITY;
                    case 7:
                        return PREMISES;
                    case 8:
                        return THOROUGHFARE;
                    case 9:
                        return POST_CODE;
                    default:
                        return null;
                }
            }

            /**
             * Shared verifier handed to the message info in dynamicMethod case 2.
             */
            public static EnumVerifier internalGetVerifier() {
                return AddressComponentTypeVerifier.INSTANCE;
            }

            @Override
            public final int getNumber() {
                return this.value;
            }

            private AddressComponentType(int value) {
                this.value = value;
            }
        }
    }
}
