package com.google.android.m4b.maps.config;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;

public final class TileDensity extends aq<TileDensity, TileDensity.Builder> implements cc {
    private static final TileDensity DEFAULT_INSTANCE = new TileDensity();
    private static volatile cj<TileDensity> parser;
    private int bitField;
    private int density = 14;

    public static final class Builder extends aq.a_2<TileDensity, Builder> implements cc {
        Builder(byte b) {
            this();
        }

        private Builder() {
            super(TileDensity.DEFAULT_INSTANCE);
        }
    }

    private TileDensity() {
    }

    public final int getDensity() {
        return this.density;
    }

    public static TileDensity getDefaultInstance() {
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
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return aq.a(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new TileDensity();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                cj parser = TileDensity.parser;
                if (parser == null) {
                    synchronized (TileDensity.class) {
                        parser = TileDensity.parser;
                        if (parser == null) {
                            parser = new com.google.android.m4b.maps.br.d_2<>(DEFAULT_INSTANCE);
                            TileDensity.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        aq.a(TileDensity.class, DEFAULT_INSTANCE);
    }
}
