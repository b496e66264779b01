package com.google.android.m4b.maps.config;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;
import com.google.android.m4b.maps.br.d_2;

public final class ViewportRequest extends aq<ViewportRequest, ViewportRequest.ViewportRequestBuilder>
implements cc {
    private static volatile cj<ViewportRequest> parser;
    private static final ViewportRequest defaultInstance = new ViewportRequest();
    private int bitField0;
    private int zoom;
    private ScreenSize center;
    private ZoomRange bounds;
    private byte memoizedIsInitialized = 2;

    static {
        aq.a(ViewportRequest.class, defaultInstance);
    }

    private ViewportRequest() {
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
                Object[] objects = new Object[]{"", "", "", ""};
                return aq.a(defaultInstance, "", objects);
            }
            case 3: {
                return new ViewportRequest();
            }
            case 4: {
                return new ViewportRequestBuilder((byte) 0);
            }
            case 5: {
                return defaultInstance;
            }
            case 6: {
                // Lazily creates the shared parser.
                cj<ViewportRequest> localParser = parser;
                if ((localParser) == null) {
                    ViewportRequest viewportRequest = defaultInstance;
                    synchronized (ViewportRequest.class) {
                        localParser = parser;
                        if ((localParser) == null) {
                            parser = localParser = new d_2<ViewportRequest>(viewportRequest);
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

    private final void setZoom(int zoom) {
        this.bitField0 |= 1;
        this.zoom = zoom;
    }

    private final void setCenter(ScreenSize screenSize) {
        if (screenSize == null) {
            throw new NullPointerException();
        }
        this.center = screenSize;
        this.bitField0 |= 2;
    }

    private final void setBounds(ZoomRange zoomRange) {
        if (zoomRange == null) {
            throw new NullPointerException();
        }
        this.bounds = zoomRange;
        this.bitField0 |= 4;
    }

    public static ViewportRequestBuilder newBuilder() {
        return (ViewportRequestBuilder)defaultInstance.a(aq.d_2.NEW_BUILDER, null);
    }

    public static final class ViewportRequestBuilder extends aq.a_2<ViewportRequest, ViewportRequestBuilder> implements cc {
        private ViewportRequestBuilder() {
            super(defaultInstance);
        }

        public final ViewportRequestBuilder setZoom(int zoom) {
            this.j();
            ((ViewportRequest)this.a).setZoom(zoom);
            return this;
        }

        ViewportRequestBuilder(byte ignored) {
            this();
        }

        public final ViewportRequestBuilder setCenter(ScreenSize screenSize) {
            this.j();
            ((ViewportRequest)this.a).setCenter(screenSize);
            return this;
        }

        public final ViewportRequestBuilder setBounds(ZoomRange zoomRange) {
            this.j();
            ((ViewportRequest)this.a).setBounds(zoomRange);
            return this;
        }
    }

}
