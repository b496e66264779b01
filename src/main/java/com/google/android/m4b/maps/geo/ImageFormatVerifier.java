package com.google.android.m4b.maps.geo;

import com.google.android.m4b.maps.br.ax;

final class ImageFormatVerifier implements ax {
    static final ax INSTANCE = new ImageFormatVerifier();

    private ImageFormatVerifier() {
    }

    @Override
    public boolean a(int number) {
        return ImageProtos.ImageOptions.ImageFormat.forNumber(number) != null;
    }

}
