package com.google.android.m4b.maps.client;

import com.google.android.m4b.maps.br.ax;

final class AddressComponentTypeVerifier implements ax {
    static final ax INSTANCE = new AddressComponentTypeVerifier();

    private AddressComponentTypeVerifier() {
    }

    @Override
    public final boolean a(int value) {
        return GeocodeProtos.AddressComponent.AddressComponentType.forNumber(value) != null;
    }
}
