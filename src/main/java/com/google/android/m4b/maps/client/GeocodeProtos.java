package com.google.android.m4b.maps.client;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;
import com.google.android.m4b.maps.br.ax;
import com.google.android.m4b.maps.br.bc;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;
import com.google.android.m4b.maps.common.RequestMetadata;
import com.google.android.m4b.maps.common.ResponseMetadata;
import com.google.android.m4b.maps.geo.OverlayProtos;

import java.util.List;

public final class GeocodeProtos {

    public static final class GeocodeResponse extends
            aq<GeocodeResponse, GeocodeResponse.GeocodeResponseBuilder> implements cc {
        private static final GeocodeResponse DEFAULT_INSTANCE;
        private static volatile cj<GeocodeResponse> PARSER;
        private int bitField;
        private byte memoizedIsInitialized = 2;
        private bc<GeocodeResult> results = aq.C();
        private int status;
        private ResponseMetadata metadata;
        private String statusMessage = "";

        static {
            GeocodeResponse instance = new GeocodeResponse();
            DEFAULT_INSTANCE = instance;
            aq.a(GeocodeResponse.class, instance);
        }

        private GeocodeResponse() {}

        public static cj<GeocodeResponse> parser() {
            return (cj) DEFAULT_INSTANCE.a(aq.d_2.GET_PARSER, null);
        }

        public final GeocodeStatus getStatus() {
            GeocodeStatus result = GeocodeStatus.forNumber(status);
            return result == null ? GeocodeStatus.SUCCESS : result;
        }

        public final List<GeocodeResult> getResultsList() {
            return this.results;
        }

        public final int getResultsCount() {
            return this.results.size();
        }

        @Override
        protected final Object a(aq.d_2 method, Object obj) {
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
                    return aq.a(DEFAULT_INSTANCE, "", new Object[]{"", "", GeocodeStatus.internalGetVerifier(), "", GeocodeResult.class, "", ""});
                case 3:
                    return new GeocodeResponse();
                case 4:
                    return new GeocodeResponseBuilder((byte) 0);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    cj<GeocodeResponse> parser = PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    synchronized (GeocodeResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.android.m4b.maps.br.d_2<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static final class GeocodeResponseBuilder extends aq.a_2<GeocodeResponse, GeocodeResponseBuilder>
                implements cc {
            private GeocodeResponseBuilder() {
                super(GeocodeResponse.DEFAULT_INSTANCE);
            }

            GeocodeResponseBuilder(byte b) {
                this();
            }
        }

        public enum GeocodeStatus implements av {
            SUCCESS(0),
            MAX_NUM_RESULTS_INVALID(1),
            NO_RESULTS_RETURNED(2),
            FAILURE(3);

            private static final aw<GeocodeStatus> internalValueMap = new GeocodeStatusMap();
            private final int value;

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

            public static ax internalGetVerifier() {
                return GeocodeStatusVerifier.INSTANCE;
            }

            @Override
            public final int a() {
                return this.value;
            }

            private GeocodeStatus(int value) {
                this.value = value;
            }
        }
    }

    public static final class GeocodeResult extends
            aq<GeocodeResult, GeocodeResult.GeocodeResultBuilder> implements cc {
        private static final GeocodeResult DEFAULT_INSTANCE;
        private static volatile cj<GeocodeResult> PARSER;
        private int bitField;
        private byte memoizedIsInitialized = 2;
        private bc<String> addressLines = aq.C();
        private AddressComponent address;
        private RequestProtos.RequestInfo location;

        static {
            GeocodeResult instance = new GeocodeResult();
            DEFAULT_INSTANCE = instance;
            aq.a(GeocodeResult.class, instance);
        }

        private GeocodeResult() {}

        public final int getAddressLinesCount() {
            return this.addressLines.size();
        }

        public final String getAddressLines(int index) {
            return (String) this.addressLines.get(index);
        }

        @Override
        protected final Object a(aq.d_2 method, Object obj) {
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
                    return aq.a(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
                case 3:
                    return new GeocodeResult();
                case 4:
                    return new GeocodeResultBuilder((byte) 0);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    cj<GeocodeResult> parser = PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    synchronized (GeocodeResult.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.android.m4b.maps.br.d_2<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static final class GeocodeResultBuilder extends aq.a_2<GeocodeResult, GeocodeResultBuilder>
                implements cc {
            private GeocodeResultBuilder() {
                super(GeocodeResult.DEFAULT_INSTANCE);
            }

            GeocodeResultBuilder(byte b) {
                this();
            }
        }
    }

    public static final class GeocodeRequest extends
            aq<GeocodeRequest, GeocodeRequest.GeocodeRequestBuilder> implements cc {
        private static final GeocodeRequest DEFAULT_INSTANCE;
        private static volatile cj<GeocodeRequest> PARSER;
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
            aq.a(GeocodeRequest.class, instance);
        }

        private GeocodeRequest() {}

        private final void setRegion(OverlayProtos.ShapeRecord value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.region = value;
            this.bitField |= 1;
        }

        private final void setOptions(OverlayProtos.PointRecord value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.options = value;
            this.bitField |= 4;
        }

        private final void setEnabled(boolean value) {
            this.bitField |= 8;
            this.enabled = value;
        }

        public static GeocodeRequestBuilder newBuilder() {
            return (GeocodeRequestBuilder) DEFAULT_INSTANCE.a(aq.d_2.NEW_BUILDER, null);
        }

        @Override
        protected final Object a(aq.d_2 method, Object obj) {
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
                    return aq.a(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
                case 3:
                    return new GeocodeRequest();
                case 4:
                    return new GeocodeRequestBuilder((byte) 0);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    cj<GeocodeRequest> parser = PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    synchronized (GeocodeRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.android.m4b.maps.br.d_2<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static final class GeocodeRequestBuilder extends aq.a_2<GeocodeRequest, GeocodeRequestBuilder>
                implements cc {
            private GeocodeRequestBuilder() {
                super(GeocodeRequest.DEFAULT_INSTANCE);
            }

            public final GeocodeRequestBuilder setRegion(OverlayProtos.ShapeRecord value) {
                j();
                ((GeocodeRequest) this.a).setRegion(value);
                return this;
            }

            GeocodeRequestBuilder(byte b) {
                this();
            }

            public final GeocodeRequestBuilder setOptions(OverlayProtos.PointRecord value) {
                j();
                ((GeocodeRequest) this.a).setOptions(value);
                return this;
            }

            // Always stores true, whatever the argument.
            public final GeocodeRequestBuilder setEnabled(boolean value) {
                j();
                ((GeocodeRequest) this.a).setEnabled(true);
                return this;
            }
        }
    }

    public static final class AddressComponent extends
            aq<AddressComponent, AddressComponent.AddressComponentBuilder> implements cc {
        private static final AddressComponent DEFAULT_INSTANCE;
        private static volatile cj<AddressComponent> PARSER;
        private int bitField;
        private byte memoizedIsInitialized = 2;
        private int type = 1;

        static {
            AddressComponent instance = new AddressComponent();
            DEFAULT_INSTANCE = instance;
            aq.a(AddressComponent.class, instance);
        }

        private AddressComponent() {}

        @Override
        protected final Object a(aq.d_2 method, Object obj) {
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
                    return aq.a(DEFAULT_INSTANCE, "", new Object[]{"", "", AddressComponentType.internalGetVerifier()});
                case 3:
                    return new AddressComponent();
                case 4:
                    return new AddressComponentBuilder((byte) 0);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    cj<AddressComponent> parser = PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    synchronized (AddressComponent.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.android.m4b.maps.br.d_2<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static final class AddressComponentBuilder extends aq.a_2<AddressComponent, AddressComponentBuilder>
                implements cc {
            private AddressComponentBuilder() {
                super(AddressComponent.DEFAULT_INSTANCE);
            }

            AddressComponentBuilder(byte b) {
                this();
            }
        }

        public enum AddressComponentType implements av {
            COUNTRY(1),
            COUNTRY_CODE(2),
            ADMINISTRATIVE_AREA(3),
            SUB_ADMINISTRATIVE_AREA(4),
            LOCALITY(5),
            SUB_LOCALITY(6),
            PREMISES(7),
            THOROUGHFARE(8),
            POST_CODE(9);

            private static final aw<AddressComponentType> internalValueMap = new AddressComponentTypeMap();
            private final int value;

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

            public static ax internalGetVerifier() {
                return AddressComponentTypeVerifier.INSTANCE;
            }

            @Override
            public final int a() {
                return this.value;
            }

            private AddressComponentType(int value) {
                this.value = value;
            }
        }
    }
}
