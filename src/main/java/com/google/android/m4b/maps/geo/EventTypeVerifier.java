package com.google.android.m4b.maps.geo;

import com.google.android.m4b.maps.br.ax;

final class EventTypeVerifier implements ax {
    static final ax INSTANCE = new EventTypeVerifier();

    private EventTypeVerifier() {
    }

    @Override
    public boolean a(int number) {
        return StatusProtos.EventLog.Event.EventType.forNumber(number) != null;
    }

}
