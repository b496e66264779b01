package com.google.android.m4b.maps.geo;

import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;

final class EventTypeConverter implements aw {

    @Override
    public av a(int number) {
        return StatusProtos.EventLog.Event.EventType.forNumber(number);
    }

}
