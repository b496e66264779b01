package com.google.android.m4b.maps.geo;

import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;

final class StatusCodeConverter implements aw {

    @Override
    public av a(int number) {
        return StatusProtos.StatusMessage.StatusCode.forNumber(number);
    }

}
