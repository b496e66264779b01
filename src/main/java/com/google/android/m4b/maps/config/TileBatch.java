package com.google.android.m4b.maps.config;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.az;
import com.google.android.m4b.maps.br.bc;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;

public final class TileBatch extends aq<TileBatch, TileBatch.Builder> implements cc {
    private static final TileBatch DEFAULT_INSTANCE = new TileBatch();
    private static volatile cj<TileBatch> parser;
    private int bitField;
    private int version = 1;
    private az values = aq.A();
    private int offset;
    private int limit = 22;
    private bc<Bounds> items = aq.C();
    private byte memoizedIsInitialized = (byte) 2;

    public static final class Builder extends aq.a_2<TileBatch, Builder> implements cc {
        Builder(byte b) {
            this();
        }

        private Builder() {
            super(TileBatch.DEFAULT_INSTANCE);
        }
    }

    private TileBatch() {
    }

    public final int getVersion() {
        return this.version;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final int getValueCount() {
        return this.values.size();
    }

    public final int getLimit() {
        return this.limit;
    }

    public final int getItemCount() {
        return this.items.size();
    }

    public final int getValue(int index) {
        return this.values.c(index);
    }

    public final Bounds getItem(int index) {
        return (Bounds) this.items.get(index);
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
                return aq.a(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", Bounds.class, ""});
            case 3:
                return new TileBatch();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                cj parser = TileBatch.parser;
                if (parser == null) {
                    synchronized (TileBatch.class) {
                        parser = TileBatch.parser;
                        if (parser == null) {
                            parser = new com.google.android.m4b.maps.br.d_2<>(DEFAULT_INSTANCE);
                            TileBatch.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        aq.a(TileBatch.class, DEFAULT_INSTANCE);
    }
}
