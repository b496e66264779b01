package com.google.android.m4b.maps.config;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;

public final class ZoomRange extends aq<ZoomRange, ZoomRange.Builder> implements cc {
    private static final ZoomRange DEFAULT_INSTANCE = new ZoomRange();
    private static volatile cj<ZoomRange> parser;
    private int bitField;
    private int min;
    private int max;
    private byte memoizedIsInitialized = (byte) 2;

    public static final class Builder extends aq.a_2<ZoomRange, Builder> implements cc {
        Builder(byte b) {
            this();
        }

        private Builder() {
            super(ZoomRange.DEFAULT_INSTANCE);
        }

        public final Builder setMin(int value) {
            j();
            ((ZoomRange) a).setMin(value);
            return this;
        }

        public final Builder setMax(int value) {
            j();
            ((ZoomRange) a).setMax(value);
            return this;
        }
    }

    private ZoomRange() {
    }

    public final int getMin() {
        return this.min;
    }

    private final void setMin(int value) {
        this.bitField |= 1;
        this.min = value;
    }

    public final int getMax() {
        return this.max;
    }

    private final void setMax(int value) {
        this.bitField |= 2;
        this.max = value;
    }

    public static ZoomRange getDefaultInstance() {
        return DEFAULT_INSTANCE;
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
                return new ZoomRange();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                cj parser = ZoomRange.parser;
                if (parser == null) {
                    synchronized (ZoomRange.class) {
                        parser = ZoomRange.parser;
                        if (parser == null) {
                            parser = new com.google.android.m4b.maps.br.d_2<>(DEFAULT_INSTANCE);
                            ZoomRange.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        aq.a(ZoomRange.class, DEFAULT_INSTANCE);
    }
}
