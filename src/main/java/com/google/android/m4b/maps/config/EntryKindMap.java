package com.google.android.m4b.maps.config;

import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;

final class EntryKindMap implements aw {
    EntryKindMap() {
    }

    @Override
    public final av a(int i) {
        return ConfigMessage.Entry.Kind.forNumber(i);
    }
}
