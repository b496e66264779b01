// Stands in for the Maps SDK's internal base of the map view (renderer part): an Android view that
// keeps its overlays, layers, listeners and settings and draws nothing.
package com.google.android.m4b.maps.au;

import android.widget.TextView;

import com.google.android.m4b.maps.an.bh;
import com.google.android.m4b.maps.stroke.ck;
import com.google.android.maps.cache.dq;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ah extends android.view.View {

    /**
     * The view's renderer: its UI-thread sync and its marker layer.
     */
    public final class Renderer implements q {

        private final List<r> listeners = new CopyOnWriteArrayList<>();

        @Override
        public void a(r listener) {
            listeners.add(listener);
        }

        /** the UI-thread sync */
        public q g() {
            return this;
        }

        /** the marker layer */
        public t i() {
            return ah.this.a(y.LAYER_MARKERS);
        }
    }

    private final com.google.android.m4b.maps.bc.aq config;
    private final TextView copyrightView;
    private final String clientId;
    private final dq dataStore;
    private final com.google.android.m4b.maps.at.l tileCache;
    private final com.google.android.m4b.maps.bc.b_2 indoorTiles;
    private final boolean renderedWithGl;
    private final Renderer renderer = new Renderer();
    private final EnumMap<y, t> layers = new EnumMap<>(y.class);
    private final List<x> overlays = new CopyOnWriteArrayList<>();
    private ck cameraController;
    private aj featureListener;
    private ai clickListener;
    private bh baseLayer = bh.a;
    private k baseKind = k.NORMAL;
    private boolean buildingsEnabled;
    private boolean indoorDisabled;
    private com.google.android.m4b.maps.az.ad infoWindowMarker;
    private f_2 infoWindowImage;

    public ah(com.google.android.m4b.maps.bc.aq config, TextView copyrightView, String clientId,
            dq dataStore, com.google.android.m4b.maps.at.l tileCache,
            com.google.android.m4b.maps.bc.b_2 indoorTiles, boolean renderedWithGl) {
        super(config.c());
        this.config = config;
        this.copyrightView = copyrightView;
        this.clientId = clientId;
        this.dataStore = dataStore;
        this.tileCache = tileCache;
        this.indoorTiles = indoorTiles;
        this.renderedWithGl = renderedWithGl;
    }

    /** The tile layer of a prefetched tile set. */
    public static bh a(com.google.android.m4b.maps.bc.b_2 tileSet) {
        return tileSet.b();
    }

    /** the view's renderer */
    public Renderer C() {
        return renderer;
    }

    /** the base layer shown */
    public bh D() {
        return baseLayer;
    }

    /** The overlay host of the layer. */
    public synchronized t a(y layer) {
        t host = layers.get(layer);
        if (host == null) {
            host = new t(layer);
            layers.put(layer, host);
        }
        return host;
    }

    /** Adds an overlay. */
    public void a(x overlay) {
        if (overlay != null && !overlays.contains(overlay)) {
            overlays.add(overlay);
        }
    }

    /** Removes an overlay. */
    public void b(x overlay) {
        overlays.remove(overlay);
    }

    /** Sets the camera controller. */
    public void a(ck controller) {
        this.cameraController = controller;
    }

    /** Sets the listener of feature taps (null: none). */
    public void a(aj listener) {
        this.featureListener = listener;
    }

    /** Sets the listener of map clicks (null: none). */
    public void a(ai listener) {
        this.clickListener = listener;
    }

    /** Sets the base layer and the kind of base map. */
    public void a(bh layer, k kind) {
        this.baseLayer = layer;
        this.baseKind = kind;
        s();
    }

    /** Shows the marker's info window image. */
    public void a(com.google.android.m4b.maps.az.ad marker, f_2 image) {
        this.infoWindowMarker = marker;
        this.infoWindowImage = image;
        s();
    }

    /** Hides the info window. */
    public void o() {
        this.infoWindowMarker = null;
        this.infoWindowImage = null;
        s();
    }

    /** Shows or hides 3-D buildings. */
    public void j(boolean enabled) {
        this.buildingsEnabled = enabled;
    }

    /** Turns indoor maps off or on. */
    public void k(boolean disabled) {
        this.indoorDisabled = disabled;
    }

    /** Redraws the view. */
    public void s() {
        postInvalidate();
    }

    /** Whether the map takes scroll gestures. */
    public boolean x() {
        return true;
    }

    /** Releases memory. */
    public void m() {
    }

    /** Releases the view. */
    public void a() {
        overlays.clear();
        layers.clear();
    }

    /** Moves the camera to its last position. */
    public void a(boolean animated, boolean instant) {
        s();
    }

    /** Turns the camera to the bearing in that time. */
    public void a(float durationSeconds, float bearing) {
        s();
    }
}
