// Stands in for the Maps SDK's internal render context (renderer part: it supplies the zoom scaling of tiles).
package com.google.android.m4b.maps.render;

import com.google.android.m4b.maps.model.ZoomTable;
import com.google.android.m4b.maps.stroke.ZoomScaling;

public interface RenderContext {

    /**
     * Chooses the zoom scaling of a tile level.
     */
    interface ZoomArbiter {
        ZoomScaling getScaling(int level, ZoomTable zoomTable);
    }

    ZoomArbiter getZoomArbiter();
}
