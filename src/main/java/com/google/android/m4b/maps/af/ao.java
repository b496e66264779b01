/*
 * Builds and drives a map view. The static factory assembles the caches, camera and touch
 * controllers, tile factory and indoor controller, then hands them to the private constructor,
 * which attaches the marker, accessibility, cache and feature helpers to the view. Each optional
 * tile layer (s, t_3, u, v_3) is kept as at most one layer in a field, added through a(...) and
 * removed through b(...). Map-type and style changes both go through I(), which rebuilds the base
 * layer only when the style or base actually changed, and H(), which recolours the label text to
 * suit the map type. a() clears indoor state, the indoor observer and the tile cache before the
 * superclass runs its own cleanup.
 */
package com.google.android.m4b.maps.af;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.android.m4b.maps.an.bh;
import com.google.android.m4b.maps.stroke.bg;
import com.google.android.m4b.maps.stroke.ca;
import com.google.android.m4b.maps.stroke.ce;
import com.google.android.m4b.maps.stroke.cj;
import com.google.android.m4b.maps.stroke.ck;
import com.google.android.m4b.maps.stroke.cv;
import com.google.android.maps.cache.bj;
import com.google.android.maps.cache.br;
import com.google.android.maps.cache.bv;
import com.google.android.maps.cache.cn;
import com.google.android.maps.cache.cw;
import com.google.android.maps.cache.da;
import com.google.android.maps.cache.dd;
import com.google.android.maps.cache.dq;
import com.google.android.maps.cache.ds;
import com.google.android.maps.cache.en;
import com.google.android.maps.cache.ev;
import com.google.android.m4b.maps.model.LatLngBounds;
import com.google.android.m4b.maps.view.bm;
import com.google.android.m4b.maps.view.ch;

import java.util.concurrent.ScheduledExecutorService;

/**
 * A view containing a map.
 */
public class ao extends com.google.android.m4b.maps.au.ah implements am {
  private static final String a = ao.class.getSimpleName();
  private final TextView J;
  private final com.google.android.m4b.maps.al.q I;
  private final e_2 f;
  private final p e;
  private final cv g;
  private final m m;
  private final l j;
  private final com.google.android.m4b.maps.af.a_2 d;
  private final com.google.android.m4b.maps.au.aj i;
  private final k l_4;
  bm r;
  com.google.android.m4b.maps.r.bg q_4;
  private com.google.android.m4b.maps.bc.bg y;
  /**
   * Base layer last applied by I(). It starts at bh.a, so a first I() call that resolves to bh.a
   * with no style returns early.
   */
  private bh F = bh.a;

  private bg v_3;
  private com.google.android.m4b.maps.au.x s;
  private com.google.android.m4b.maps.au.x u;
  private com.google.android.m4b.maps.au.x t_3;

  private final v n;
  private final ck b;
  private final bj h_5;
  private com.google.android.m4b.maps.z.v w_3;

  /**
   * Map type last passed to a(int). I() and H() read it, and l() re-applies it.
   */
  private int z = 1; // GoogleMap.MAP_TYPE_NORMAL
  private final dq B;
  private com.google.android.m4b.maps.bc.b_2 A;

  private final ev x;
  private final al c;
  private final a_2 k_4;

  private final com.google.android.m4b.maps.bc.aq C;
  private final com.google.android.m4b.maps.ab.q D;
  private final en o_4;
  private final com.google.android.m4b.maps.at.k E;
  private final com.google.android.m4b.maps.at.l p_4;

  /**
   * The order of steps matters here. The camera controller is configured and registered before al
   * wraps it. f must exist before y, which takes it, and before f.c() is added as a layer at the
   * end. The base layer is added only after the tile factory field k_4 is set.
   */
  private ao(com.google.android.m4b.maps.bc.aq config,
      ck cameraController, cv touchController,
      a_2 tileFactory, k indoorController, ScheduledExecutorService cacheExecutor,
      View authenticator,
      com.google.android.m4b.maps.bc.q authParams, String unthemedStyle,
      boolean indoorEnabled, TextView labelView, cn profiler,
      com.google.android.m4b.maps.z.v displayMetrics, ev buildingSource,
      com.google.android.m4b.maps.ab.q eventTracker, en imageLoader, dq dataStore,
      com.google.android.m4b.maps.at.l tileProvider, com.google.android.m4b.maps.at.k renderer,
      com.google.android.m4b.maps.bc.b_2 indoorBuilding,
      com.google.android.m4b.maps.bc.v markerClickListener, boolean isRenderedWithGl,
      com.google.android.m4b.maps.al.q indoorStateChangeDispatcher) {
    super(config, labelView, authParams.e(), dataStore, tileProvider, indoorBuilding,
        isRenderedWithGl);
    this.J = labelView;
    this.I = indoorStateChangeDispatcher;
    this.B = dataStore;
    this.C = config;
    this.D = eventTracker;
    this.E = renderer;
    this.p_4 = tileProvider;
    this.w_3 = displayMetrics;
    this.x = buildingSource;
    this.b = cameraController;
    this.b.a(67.5f);
    this.c = new al(
        cameraController, this);
    a(this.b);
    // Both listeners start unset, so F() installs the shared handler i only after one of them is
    // assigned.
    this.q_4 = null;
    this.r = null;
    this.j(true);
    this.k(!indoorEnabled);

    this.g = touchController;
    this.g.a(new aq());
    this.b.a(this.g);
    e = new p(this, config,
        cacheExecutor, tileProvider);

    f =
        e_2.a(this, c, displayMetrics);
    y = new com.google.android.m4b.maps.bc.bg(this, f);
    ViewCompat.setAccessibilityDelegate(this, y);

    d = new com.google.android.m4b.maps.af.a_2(
        this, config, c, new Handler(Looper.getMainLooper()), markerClickListener);
    m = new m(this, config);
    j = l.a(this, profiler, imageLoader);

    this.l_4 = indoorController;
    this.k_4 = tileFactory;
    this.A = indoorBuilding;
    this.o_4 = imageLoader;

    // A base layer is added here only when z.t.a(unthemedStyle) is false. The factory applies that
    // same unthemed style to the layer through ao.b.
    if (!com.google.android.m4b.maps.z.t.a(unthemedStyle)) {
      a(this.k_4.a(
          bh.a, config.h(), config.i(), null));
    }

    this.n = new v(
        this, authenticator, authParams.a(), com.google.android.m4b.maps.z.w.a(), buildingSource);
    this.i = new ar(this);

    h_5 = new bj(new as(this));

    this.a(com.google.android.m4b.maps.bb.c_2.t);

    // The marker layer host from f and the cache helper e are added last, after every helper they
    // depend on exists.
    this.a(f.c());
    this.a((com.google.android.m4b.maps.au.x) e);
  }

  /**
   * Installs i only while the feature listener or the overlays listener is set. Clearing both
   * removes the handler.
   */
  private final void F() {
    if (q_4 == null && r == null) {
      a((com.google.android.m4b.maps.au.aj) null);
    } else {
      a(i);
    }
  }

  /**
   * The indoor layer counts as on only when an indoor controller exists and its d() returns true.
   * b(boolean) compares requests against this.
   */
  private final boolean G() {
    return l_4 != null && l_4.d();
  }

  /**
   * Label text is white for map types 4 and 2, and for type 1 when a custom style G has been set;
   * every other case is black. Example: a(3) sets z to 3, so the text turns black.
   */
  private final void H() {
    if (z == 4 ||
        z == 2 || (G != null && z == 1)) {
      J.setTextColor(Color.WHITE);
    } else {
      J.setTextColor(Color.BLACK);
    }
  }

  /**
   * G is the style requested through a(String). H is the style last applied by I(), kept so that
   * I() can detect a change.
   */
  private String G = null;
  private String H = null;

  /**
   * Works out the desired style and base layer from z. A style applies only to type 1, and any
   * other type switches to bh.b when x.c() is true. Example: z=2 with x.c() true gives a null
   * style and base bh.b. If neither value differs from the last applied pair, nothing is done.
   * Otherwise cj.a is primed with them, a new base layer is added, the styling layer is rebuilt if
   * it is shown, and s() runs.
   */
  private void I() {
    String newStyle = null;
    if (z == 1) {
      newStyle = G;
    }

    bh newBase = bh.a;
    if (z != 1 && x.c()) {
      newBase = bh.b;
    }

    if (com.google.android.m4b.maps.z.p.a(H, newStyle)
        && F == newBase) {
      return;
    }
    // H and F are updated before the layers are rebuilt, because c(true) below builds its layer
    // from H.
    H = newStyle;
    F = newBase;

    cj.a(F, C.c(),
        C.e(), C.g(), C.h(), C.i(), D, B, E,
        x, newStyle);

    a(k_4.a(F, C.h(), C.i(), newStyle));

    // Re-create the styling layer so that it uses the new style.
    if (t_3 != null) {
      // Turning the layer off first is required, because c(true) does nothing while t_3 is still
      // set.
      this.c(false);
      this.c(true);
    }
    s();
  }

  /**
   * Creates every collaborator and passes them to the constructor. The indoor controller is
   * registered with the handler before the dispatcher is attached to the tile observer. cj.a is
   * primed for bh.h and for the prefetched set's layer before the view exists.
   */
  public static am a(
      com.google.android.m4b.maps.bc.aq config, com.google.android.m4b.maps.bc.d_2 mapProviderData,
      ScheduledExecutorService cacheExecutor, View authenticator,
      com.google.android.m4b.maps.bc.q authParams, String unthemedStyle,
      boolean indoorEnabled, TextView labelView,
      cn profiler,
      en imageLoader, com.google.android.m4b.maps.bc.b_2 prefetchedTileSet,
      com.google.android.m4b.maps.bc.v markerClickListener,
      boolean isRenderedWithGl,
      br indoorStateChangeHandler) {
    com.google.android.m4b.maps.z.q.b(indoorStateChangeHandler,
        "indoorStateChangeHandler");
    Context context = config.c();
    com.google.android.m4b.maps.ab.q cacheProvider =
        mapProviderData.a().b();
    dq dataStore = mapProviderData.f();
    com.google.android.m4b.maps.at.l inMemoryTileCache =
        new com.google.android.m4b.maps.at.l(context, dataStore,
            mapProviderData.a(), com.google.android.m4b.maps.z.v.a);
    com.google.android.m4b.maps.at.k renderer = com.google.android.m4b.maps.at.k.a;

    h.a(config, mapProviderData, inMemoryTileCache, renderer);
    ck cameraController = new ck(config);
    cv touchController = new cv(cacheProvider);

    com.google.android.m4b.maps.al.o indoorTileObserver = com.google.android.m4b.maps.al.o.a();
    k indoorController = new k(indoorTileObserver);
    indoorStateChangeHandler.a(indoorController);
    ap indoorStateChangeDispatcher = new ap(indoorStateChangeHandler);
    indoorTileObserver.c(indoorStateChangeDispatcher);

    a_2 tileFactory = new a_2(dataStore,
        inMemoryTileCache, unthemedStyle, indoorTileObserver);

    if (!com.google.android.m4b.maps.z.t.a(unthemedStyle)) {
      cj.a(
          bh.h, context, config.e(), config.g(), config.h(),
          config.i(), cacheProvider, dataStore, renderer, mapProviderData.b(),
          null);
    }

    // Only a non-null prefetched set gets its layer passed to cj.a. The same object becomes the
    // indoor building A inside the view.
    if (prefetchedTileSet != null) {
      cj.a(
          com.google.android.m4b.maps.au.ah.a(prefetchedTileSet), context, config.e(), config.g(),
          config.h(), config.i(), cacheProvider, dataStore, renderer, mapProviderData.b(),
          null);
    }
    return new ao(
        config, cameraController, touchController,
        tileFactory, indoorController, cacheExecutor, authenticator, authParams, unthemedStyle,
        indoorEnabled, labelView, profiler, com.google.android.m4b.maps.z.v.a,
        mapProviderData.b(), cacheProvider,
        imageLoader, dataStore, inMemoryTileCache, renderer, prefetchedTileSet, markerClickListener,
        isRenderedWithGl, indoorStateChangeDispatcher);
  }

  /**
   * Sets a style built from tileStyle on the tile. If z.t.a(tileStyle) is true, the tile is left
   * as it is.
   */
  private static void b(
      ca tile, String tileStyle) {
    if (!com.google.android.m4b.maps.z.t.a(tileStyle)) {
      com.google.android.m4b.maps.an.e_2 builder = new com.google.android.m4b.maps.an.e_2();
      tile.a(builder.a(tileStyle).a());
    }
  }

  /**
   * Tile-layer factory that binds every layer it makes to one data store and one in-memory cache,
   * and the indoor layer to the shared tile observer. Raster, styled and template-based layers
   * also receive the unthemed style key c through ao.b; the other builders do not.
   */
  static class a_2 {

    final dq a;
    final com.google.android.m4b.maps.at.l b;
    final String c;
    final com.google.android.m4b.maps.al.o d;

    a_2(
        dq dataSource,
        com.google.android.m4b.maps.at.l layerCache,
        String styleKey, com.google.android.m4b.maps.al.o tileSet) {

      this.a = dataSource;
      this.b = layerCache;
      this.c = styleKey;
      this.d = tileSet;
    }

    public ca a(bh layer, int x, int zoom) {
      return ca.b(layer, x, zoom, a, b);
    }

    public bg b(int x, int zoom) {
      return (bg) ca.a(x, zoom, d, a, b);
    }

    public ce c(int x, int zoom) {
      // Raster layers always use bh.f, whatever layer the caller has in mind.
      ce rasterTile = ca.a(x, zoom, bh.f, a, b);
      ao.b(rasterTile, c);
      return rasterTile;
    }

    public ca a(bh layer, int x, int zoom,
        String cartoStyle) {
      // Precondition: the z.q.d check requires cartoStyle to be null unless the layer is bh.a.
      com.google.android.m4b.maps.z.q.d(
          (cartoStyle == null || (layer == bh.a)),
          "Invalid attempt to add styling to non-BASE tiles.");
      ca decorator =
          ca.a(layer, x, zoom, a, b, cartoStyle);
      ao.b(decorator, c);
      return decorator;
    }

    public ca b(bh layer, int x, int zoom) {
      return ca.a(layer, x, zoom, a, b);
    }

    public ca a(int x, int zoom) {
      return c(x, zoom);
    }

    /**
     * Builds a bh.a layer that reuses template.p() with the given carto style, then applies the
     * unthemed style key.
     */
    public ca a(
        ca template,
        int x, int zoom, String cartoStyle) {
      ca tile =
          ca.a(template.p(), bh.a, x, zoom, a, b, cartoStyle);
      ao.b(tile, c);
      return tile;
    }
  }

  @Override
  public final com.google.android.m4b.maps.au.q c() {
    return this.C().g();
  }

  /**
   * Both scroll axes report x(), whatever direction is asked about.
   */
  @Override
  public boolean canScrollHorizontally(int direction) {
    return this.x();
  }

  @Override
  public boolean canScrollVertically(int direction) {
    return this.x();
  }

  /**
   * The accessibility delegate gets hover events first. The view handles an event only when the
   * delegate declines it.
   */
  @Override
  public boolean dispatchHoverEvent(MotionEvent event) {
    if (y.dispatchHoverEvent(event)) {
      return true;
    }
    return super.dispatchHoverEvent(event);
  }

  @Override
  public final com.google.android.m4b.maps.bc.t e() {
    return d;
  }

  @Override
  public final cw.a_2 f() {
    return f;
  }

  @Override
  public final dd g() {
    return e;
  }

  @Override
  public final da h() {
    return m;
  }

  @Override
  public final bv i() {
    return l_4;
  }

  @Override
  public final ds j() {
    return n;
  }

  @Override
  public final com.google.android.m4b.maps.bc.b_2 k() {
    return A;
  }

  /**
   * Re-applies z only when an indoor building A is set, because a(int) switches to that building's
   * AMBIENT layer when A.a() is true.
   */
  @Override
  public final void l() {
    if (A != null) {
      a(z); // Re-apply the current map type.
    }
  }

  @Override
  public final void m() {
    super.m();
    o_4.e();
  }

  @Override
  public final void n() {
    b.f();
  }

  /**
   * Adds a styling layer for the current D() layer and style H only if none is shown, and removes
   * it only if one is. It returns the requested state, not whether anything changed, which lets
   * I() rebuild the layer by turning it off and then on.
   */
  @Override
  public final boolean c(boolean enable) {
    if (enable) {
      if (t_3 == null) {
        t_3 =
            k_4.a(D(), C.h(), C.i(), H);
        a(t_3);
      }
    } else {
      if (t_3 != null) {
        b(t_3);
        t_3 = null;
      }
    }
    return enable;
  }

  @Override
  public final void b() {
    j.a();
    h_5.a();
  }

  /**
   * Acts only when an indoor controller exists and the request differs from G(). Enabling adds the
   * indoor layer only if l_4.a() returns true. Disabling detaches the touch controller's cw,
   * removes and releases v_3, then calls l_4.b(). It returns G() afterwards, so the caller sees
   * the resulting state.
   */
  @Override
  public final boolean b(boolean enable) {
    if (l_4 != null && G() != enable) {
      if (enable) {
        if (l_4.a()) {
          v_3 =
              k_4.b(C.h(), C.i());
          a((com.google.android.m4b.maps.au.x) v_3);
        }
      } else {
        g.a((com.google.android.m4b.maps.au.cw) null);
        b(v_3);
        v_3.i();
        v_3 = null;
        l_4.b();
      }
    }
    return G();
  }

  @Override
  public final void b(float bearing) {
    b.c(bearing);
  }

  @Override
  public final void a() {
    b(false);
    l_4.e().d(I);
    k(false);
    p_4.c();
    super.a();
  }

  @Override
  public final void a(com.google.android.m4b.maps.r.bg featuresListener) {
    q_4 = featuresListener;
    F();
  }

  @Override
  public final void a(bm overlaysListener) {
    r = overlaysListener;
    F();
  }

  /**
   * A null handler clears the ai listener; any other handler is wrapped in at.
   */
  @Override
  public final void a(an handler) {
    if (handler == null) {
      a((com.google.android.m4b.maps.au.ai) null);
    } else {
      a(new at(handler));
    }
  }

  /**
   * Uses the same add-once, remove-once pattern as c(boolean), here for layer s, and returns the
   * requested state.
   */
  @Override
  public final boolean a(boolean open) {
    if (open) {
      if (s == null) {
        s = k_4.a(C.h(), C.i());
        a(s);
      }
    } else {
      if (s != null) {
        b(s);
        s = null;
      }
    }
    return open;
  }

  /**
   * An indoor building with A.a() true takes priority over the requested type and selects its
   * layer in AMBIENT mode. Otherwise the switch maps the type, and unknown values fall back to
   * normal. The previous u is always removed, and a new one is added only for layers other than
   * null and bh.a. Example: a(4) removes u, adds a bh.d layer in HYBRID mode, sets z to 4, and
   * then I() and H() update the style and the label colour (white).
   */
  @Override
  public final void a(int type) {
    bh layer = null;
    com.google.android.m4b.maps.au.k layerType = com.google.android.m4b.maps.au.k.NORMAL;

    if (this.A != null && this.A.a()) {
      layer = com.google.android.m4b.maps.au.ah.a(A);
      layerType = com.google.android.m4b.maps.au.k.AMBIENT;
    } else {
      switch (type) {
        case 0: // MAP_TYPE_NONE
          layerType = com.google.android.m4b.maps.au.k.RASTER_ONLY;
          break;
        case 2: // MAP_TYPE_SATELLITE
          layer = bh.d;
          layerType = com.google.android.m4b.maps.au.k.RASTER_ONLY;
          break;
        case 3: // MAP_TYPE_TERRAIN
          layerType = com.google.android.m4b.maps.au.k.TERRAIN;
          layer = bh.e;
          break;
        case 4: // MAP_TYPE_HYBRID
          layer = bh.d;
          layerType = com.google.android.m4b.maps.au.k.HYBRID;
          break;
        case 1: // MAP_TYPE_NORMAL
        default:
          layer = bh.a;
          layerType = com.google.android.m4b.maps.au.k.NORMAL;
      }
    }

    if (u != null) {
      b(u);
      this.u = null;
    }
    if (layer != null && layer != bh.a) {
      if (A != null && layer == com.google.android.m4b.maps.au.ah.a(A)) {
        u = k_4.b(layer, C.h(), C.i());
      } else {
        u = k_4.a(layer, C.h(), C.i());
      }
      a(u);
    }
    // z records the requested type even when the ambient layer overrode it, so l() can apply it
    // again later.
    z = type;
    a(layer, layerType);

    this.I();
    this.H();
  }

  /**
   * y.a() resets the accessibility delegate before the superclass applies the camera change. The
   * bearing variant below does the same.
   */
  @Override
  public final void a(boolean animated, boolean instant) {
    y.a();
    super.a(animated, instant);
  }

  @Override
  public final void a(float durationSeconds, float bearing) {
    y.a();
    super.a(durationSeconds, bearing);
  }

  /**
   * A null listener clears the e_2 callback on C().i(); any other listener is wrapped in au.
   */
  @Override
  public final void a(ch listener) {
    if (listener == null) {
      C().i().a((com.google.android.m4b.maps.au.e_2) null);
    } else {
      C().i().a(new au(listener));
    }
  }

  /**
   * Stores the requested style. I() then rebuilds the layers only if the effective style changed,
   * and H() refreshes the label colour, which depends on whether G is set for type 1.
   */
  @Override
  public final void a(String style) {
    G = style;
    I();
    H();
  }

  @Override
  public final void a(float bearing) {
    b.b(bearing);
  }

  @Override
  public final void a(LatLngBounds bounds) {
    b.a(bounds);
  }

  static void access$3700(ao view, boolean animated, boolean instant) {
    view.super$a(true, false);
  }

  @Override
  public final View d() {
    return this;
  }

  /**
   * Lets the static accessor reach the superclass a(boolean, boolean) directly, bypassing this
   * class's override, which would also reset y.
   */
  private void super$a(boolean animated, boolean instant) {
    super.a(animated, instant);
  }

}
