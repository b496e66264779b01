// Stands in for the Maps SDK's internal GL resource (renderer part).
package com.google.android.m4b.maps.stroke;

import com.google.android.m4b.maps.gl.DrawContext;

public interface GlResource {

    void unload(DrawContext context);
}
