// Stands in for the Maps SDK's internal auxiliary layer of a tile (renderer part; holds nothing).
package com.google.android.m4b.maps.vector;

import com.google.android.m4b.maps.gl.DrawContext;
import com.google.android.m4b.maps.stroke.GlResource;

public class AuxiliaryLayer implements GlResource {

    public void deleteResources(DrawContext context) {
    }

    @Override
    public void unload(DrawContext context) {
    }
}
