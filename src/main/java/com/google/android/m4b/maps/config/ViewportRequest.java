/*
 * Builds a viewport request holding a zoom level, a center of type ScreenSize and bounds of type
 * ZoomRange. Its setters are private and are reached only through ViewportRequestBuilder. Each
 * setter stores its value and sets a presence bit in bitField0: 1 for zoom, 2 for center and 4 for
 * bounds. dynamicMethod gives the runtime the default instance, builders, message info, a lazily
 * built parser and a memoized initialization flag.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ViewportRequest extends GeneratedMessageLite<ViewportRequest, ViewportRequest.ViewportRequestBuilder>
implements MessageLiteOrBuilder {
    private static volatile Parser<ViewportRequest> parser;
    private static final ViewportRequest defaultInstance = new ViewportRequest();
    private int bitField0;
    private int zoom;
    private ScreenSize center;
    private ZoomRange bounds;
    /**
     * The value 2 means nothing has been memoized yet, since case 1 only ever stores 0 or 1.
     */
    private byte memoizedIsInitialized = 2;

    static {
        GeneratedMessageLite.registerDefaultInstance(ViewportRequest.class, defaultInstance);
    }

    private ViewportRequest() {
    }

    // The runtime's per-message operations, selected by ordinal.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0: {
                return memoizedIsInitialized;
            }
            case 1: {
                // A null arg0 records 0 and anything else records 1.
                memoizedIsInitialized = (byte)(arg0 == null ? 0 : 1);
                return null;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", "", ""};
                return GeneratedMessageLite.newMessageInfo(defaultInstance, "", objects);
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
                Parser<ViewportRequest> localParser = parser;
                // The re-check inside the lock keeps racing threads from each creating a parser.
                if ((localParser) == null) {
                    ViewportRequest viewportRequest = defaultInstance;
                    synchronized (ViewportRequest.class) {
                        localParser = parser;
                        if ((localParser) == null) {
                            parser = localParser = new DefaultInstanceBasedParser<ViewportRequest>(viewportRequest);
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
        // Throws before any assignment, so a rejected call leaves center and bit 2 unchanged.
        // setBounds behaves the same way with bit 4.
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
        // NEW_BUILDER reaches case 4, which gives a fresh builder starting from defaultInstance.
        return (ViewportRequestBuilder)defaultInstance.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
    }

    public static final class ViewportRequestBuilder extends GeneratedMessageLite.Builder<ViewportRequest, ViewportRequestBuilder> implements MessageLiteOrBuilder {
        private ViewportRequestBuilder() {
            super(defaultInstance);
        }

        public final ViewportRequestBuilder setZoom(int zoom) {
            // copyOnWrite protects earlier results. For example, after setZoom(5), build and then
            // setZoom(7), the built message still holds 5.
            this.copyOnWrite();
            ((ViewportRequest)this.instance).setZoom(zoom);
            return this;
        }

        ViewportRequestBuilder(byte ignored) {
            this();
        }

        public final ViewportRequestBuilder setCenter(ScreenSize screenSize) {
            this.copyOnWrite();
            ((ViewportRequest)this.instance).setCenter(screenSize);
            return this;
        }

        public final ViewportRequestBuilder setBounds(ZoomRange zoomRange) {
            this.copyOnWrite();
            ((ViewportRequest)this.instance).setBounds(zoomRange);
            return this;
        }
    }

}
