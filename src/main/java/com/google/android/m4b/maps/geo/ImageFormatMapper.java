package com.google.android.m4b.maps.geo;

import com.google.android.m4b.maps.br.ba;

final class ImageFormatMapper implements ba {

    @Override
    public Object a(Object from) {
        ImageProtos.ImageOptions.ImageFormat result = ImageProtos.ImageOptions.ImageFormat.forNumber((Integer)from);
        return result == null ? ImageProtos.ImageOptions.ImageFormat.PNG : result;
    }

}
