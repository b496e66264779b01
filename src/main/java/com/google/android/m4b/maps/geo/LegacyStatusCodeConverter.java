package com.google.android.m4b.maps.geo;

import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;

final class LegacyStatusCodeConverter implements aw {

    @Override
    public av a(int number) {
        return MapMessages.Response.ThumbnailSpec.ThumbnailType.forNumber(number);
    }

}
