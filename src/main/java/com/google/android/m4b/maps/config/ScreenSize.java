package com.google.android.m4b.maps.config;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;

public final class ScreenSize extends aq<ScreenSize, ScreenSize.Builder> implements cc {
    private static final ScreenSize DEFAULT_INSTANCE = new ScreenSize();
    private static volatile cj<ScreenSize> parser;
    private int bitField;
    private int width;
    private int height;
    private byte memoizedIsInitialized = (byte) 2;

    private ScreenSize() {
    }

    private final void setWidth(int value) {
        this.bitField |= 1;
        this.width = value;
    }

    private final void setHeight(int value) {
        this.bitField |= 2;
        this.height = value;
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
                return aq.a(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new ScreenSize();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                cj parser = ScreenSize.parser;
                if (parser == null) {
                    synchronized (ScreenSize.class) {
                        parser = ScreenSize.parser;
                        if (parser == null) {
                            parser = new com.google.android.m4b.maps.br.d_2<>(DEFAULT_INSTANCE);
                            ScreenSize.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        aq.a(ScreenSize.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends aq.a_2<ScreenSize, Builder> implements cc {
        private Builder() {
            super(ScreenSize.DEFAULT_INSTANCE);
        }

        public final Builder setWidth(int value) {
            j();
            ((ScreenSize) a).setWidth(value);
            return this;
        }

        public final Builder setHeight(int value) {
            j();
            ((ScreenSize) a).setHeight(value);
            return this;
        }

        Builder(byte b) {
            this();
        }
    }
}
