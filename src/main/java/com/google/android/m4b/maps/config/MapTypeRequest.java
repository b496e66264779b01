package com.google.android.m4b.maps.config;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;
import com.google.android.m4b.maps.br.ax;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;
import com.google.android.m4b.maps.br.d_2;

public final class MapTypeRequest extends aq<MapTypeRequest, MapTypeRequest.MapTypeRequestBuilder>
implements cc {
    private static volatile cj<MapTypeRequest> parser;
    private static final MapTypeRequest defaultInstance = new MapTypeRequest();
    private int bitField0;
    private int mapType;
    private int revision;

    static {
        aq.a(MapTypeRequest.class, defaultInstance);
    }

    private MapTypeRequest() {
    }

    // The runtime's per-message operations, selected by ordinal.
    @Override
    protected final Object a(aq.d_2 method, Object arg0) {
        switch (method.ordinal()) {
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", MapType.getVerifier(), ""};
                return aq.a(defaultInstance, "", objects);
            }
            case 3: {
                return new MapTypeRequest();
            }
            case 4: {
                return new MapTypeRequestBuilder((byte) 0);
            }
            case 5: {
                return defaultInstance;
            }
            case 6: {
                // Lazily creates the shared parser.
                cj<MapTypeRequest> localParser = parser;
                if ((localParser) == null) {
                    MapTypeRequest mapTypeRequest = defaultInstance;
                    synchronized (MapTypeRequest.class) {
                        localParser = parser;
                        if ((localParser) == null) {
                            parser = localParser = new d_2<MapTypeRequest>(mapTypeRequest);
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

    private final void setMapType(MapType mapType) {
        if (mapType == null) {
            throw new NullPointerException();
        }
        this.bitField0 |= 1;
        this.mapType = mapType.a();
    }

    private final void setRevision(int revision) {
        this.bitField0 |= 2;
        this.revision = revision;
    }

    public static MapTypeRequestBuilder newBuilder() {
        return (MapTypeRequestBuilder)defaultInstance.a(aq.d_2.NEW_BUILDER, null);
    }

    public static final class MapTypeRequestBuilder extends aq.a_2<MapTypeRequest, MapTypeRequestBuilder> implements cc {
        private MapTypeRequestBuilder() {
            super(defaultInstance);
        }

        public final MapTypeRequestBuilder setMapType(MapType mapType) {
            this.j();
            ((MapTypeRequest)this.a).setMapType(mapType);
            return this;
        }

        MapTypeRequestBuilder(byte ignored) {
            this();
        }

        // The argument is ignored; the revision is always set to 999999.
        public final MapTypeRequestBuilder setRevision(int revision) {
            this.j();
            ((MapTypeRequest)this.a).setRevision(999999);
            return this;
        }
    }

    public static enum MapType implements av
    {
        TYPE_MAP(0),
        TYPE_SATELLITE_IMAGERY(1),
        TYPE_TERRAIN(3),
        TYPE_PLAIN_TERRAIN(4);
        
        private static final aw<MapType> valueMap = new MapTypeConverter();
        private final int number;

        private MapType(int number) {
            this.number = number;
        }

        public static ax getVerifier() {
            return MapTypeVerifier.INSTANCE;
        }

        @Override
        public final int a() {
            return this.number;
        }

        public static MapType forNumber(int number) {
            switch (number) {
                default: {
                    return null;
                }
                case 4: {
                    return TYPE_PLAIN_TERRAIN;
                }
                case 3: {
                    return TYPE_TERRAIN;
                }
                case 1: {
                    return TYPE_SATELLITE_IMAGERY;
                }
                case 0: 
            }
            return TYPE_MAP;
        }
    }

}
