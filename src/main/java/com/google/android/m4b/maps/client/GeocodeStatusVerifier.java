package com.google.android.m4b.maps.client;

import com.google.android.m4b.maps.br.ax;

final class GeocodeStatusVerifier implements ax {
    static final ax INSTANCE = new GeocodeStatusVerifier();

    private GeocodeStatusVerifier() {
    }

    @Override
    public final boolean a(int value) {
        return GeocodeProtos.GeocodeResponse.GeocodeStatus.forNumber(value) != null;
    }
}
