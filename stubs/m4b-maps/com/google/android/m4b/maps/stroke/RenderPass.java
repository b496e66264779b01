// Stands in for the Maps SDK's internal render pass (renderer part): its number and type.
package com.google.android.m4b.maps.stroke;

public interface RenderPass {

    PassType getType();

    int getId();
}
