/*
 * Converts each boxed number from the image options format list into its ImageFormat; a number
 * with no constant, such as 7, comes back as PNG.
 */
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.ListAdapter;

final class ImageFormatMapper implements ListAdapter.Converter {

    @Override
    public Object convert(Object from) {
        ImageProtos.ImageOptions.ImageFormat result = ImageProtos.ImageOptions.ImageFormat.forNumber((Integer)from);
        return result == null ? ImageProtos.ImageOptions.ImageFormat.PNG : result;
    }

}
