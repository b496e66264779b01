package com.google.android.m4b.maps.client;

import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;

final class GeocodeStatusMap implements aw {
    GeocodeStatusMap() {
    }

    @Override
    public final av a(int value) {
        return GeocodeProtos.GeocodeResponse.GeocodeStatus.forNumber(value);
    }
}
