package com.google.android.m4b.maps.enums;

import com.google.android.m4b.maps.br.ax;

final class EnumVerifier implements ax
{
    static final ax INSTANCE;

    private EnumVerifier() {
    }

    @Override
    public final boolean a(int number) {
        return GeneratedEnums.EnumTypes.TileEnum.forNumber(number) != null;
    }

    static {
        INSTANCE = new EnumVerifier();
    }
}
