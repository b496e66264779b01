// Stands in for the Maps SDK's internal overlay: what the renderer draws, pass by pass, for one tile.
package com.google.android.m4b.maps.vector;

import com.google.android.m4b.maps.camera.Camera;
import com.google.android.m4b.maps.clock.Clock;
import com.google.android.m4b.maps.gl.DrawContext;
import com.google.android.m4b.maps.model.TileKey;
import com.google.android.m4b.maps.stroke.DrawableSink;
import com.google.android.m4b.maps.stroke.PassType;
import com.google.android.m4b.maps.stroke.RenderPass;
import com.google.android.m4b.maps.style.StyleState;

import java.util.Collection;

public interface Overlay {

    void prepare(DrawContext context, Camera camera, RenderPass pass);

    void draw(DrawContext context, Camera camera, RenderPass pass);

    /** Bit n is set when pass n has something to draw. */
    int getLayerMask(Camera camera, PassType pass);

    void deleteResources(DrawContext context);

    void unload(DrawContext context);

    void reset();

    int getPriority();

    int getBufferSize();

    int getMemoryFootprint();

    TileKey getOwner();

    boolean isLoading();

    boolean isExpired(Clock clock);

    boolean isDue(Clock clock);

    void extendLifetime(long millis);

    boolean isVisible();

    boolean addDrawables(DrawableSink drawables);

    void applyStyleState(StyleState state);

    void setFadeAlpha(float alpha);

    void collectNames(int types, Collection<String> names);

    void collectExtraNames(Collection<String> names);
}
