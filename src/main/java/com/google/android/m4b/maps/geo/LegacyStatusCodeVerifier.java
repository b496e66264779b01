package com.google.android.m4b.maps.geo;

import com.google.android.m4b.maps.br.ax;

final class LegacyStatusCodeVerifier implements ax {
    static final ax INSTANCE = new LegacyStatusCodeVerifier();

    private LegacyStatusCodeVerifier() {
    }

    @Override
    public boolean a(int number) {
        return MapMessages.Response.ThumbnailSpec.ThumbnailType.forNumber(number) != null;
    }

}
