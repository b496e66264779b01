package com.google.android.m4b.maps.config;

import com.google.android.m4b.maps.br.ax;

final class EntryKindVerifier implements ax {
    static final ax instance;

    static {
        instance = new EntryKindVerifier();
    }

    private EntryKindVerifier() {
    }

    @Override
    public final boolean a(int i) {
        return ConfigMessage.Entry.Kind.forNumber(i) != null ? true : false;
    }
}
