package com.google.android.m4b.maps.enums;

import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;

final class EnumConverter implements aw
{
    @Override
    public final av a(int number) {
        return GeneratedEnums.EnumTypes.TileEnum.forNumber(number);
    }
}
