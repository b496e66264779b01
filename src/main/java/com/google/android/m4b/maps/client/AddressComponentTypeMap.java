package com.google.android.m4b.maps.client;

import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;

final class AddressComponentTypeMap implements aw {
    AddressComponentTypeMap() {
    }

    @Override
    public final av a(int value) {
        return GeocodeProtos.AddressComponent.AddressComponentType.forNumber(value);
    }
}
