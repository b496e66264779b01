package com.google.android.m4b.maps.geo;

import com.google.android.m4b.maps.br.ax;

final class StatusCodeVerifier implements ax {
    static final ax INSTANCE = new StatusCodeVerifier();

    private StatusCodeVerifier() {
    }

    @Override
    public boolean a(int number) {
        return StatusProtos.StatusMessage.StatusCode.forNumber(number) != null;
    }

}
