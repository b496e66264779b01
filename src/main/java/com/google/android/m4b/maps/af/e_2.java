/*
 * Links marker objects on the view's marker layer to their cu items. a(g) adds a marker to the
 * layer host and indexes its item, and a(ad) removes both. The layer callbacks look up the item by
 * the marker's id and forward to the item's r() handler. The factory fetches the layer host and
 * the sync object from the view before construction, and the constructor registers this instance
 * with both. Drawing a marker bitmap in b(g) needs the view's size, so before layout it also
 * registers f_2 to repeat the call.
 */
package com.google.android.m4b.maps.af;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

import com.google.android.maps.cache.cu;
import com.google.android.maps.cache.cv;
import com.google.android.maps.cache.cw;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds and removes markers on the marker layer of a map view.
 */
public final class e_2
implements com.google.android.m4b.maps.au.e_2, com.google.android.m4b.maps.au.r,
    com.google.android.m4b.maps.au.u, cw.a_2 {
  final am c;
  private final al b;
  private final com.google.android.m4b.maps.au.t d;
  /**
   * Items keyed by id, filled by a(g) and cleared by a(ad). Lookups return null for markers that
   * were never added.
   */
  private final Map<String, cu> a = new HashMap<String, cu>();
  private final com.google.android.m4b.maps.au.q e;
  private final com.google.android.m4b.maps.z.v f;

  private e_2(am view,
      al stateListener,
      com.google.android.m4b.maps.au.t layerHost,
      com.google.android.m4b.maps.au.q sync,
      com.google.android.m4b.maps.z.v viewSettings) {
    this.c = view;
    this.b = stateListener;
    this.d = layerHost;
    this.e = sync;
    this.f = viewSettings;

    this.d.a((com.google.android.m4b.maps.au.e_2) this);
    this.d.a((com.google.android.m4b.maps.au.u) this);
    sync.a(this);
  }

  public static e_2 a(am view, al stateListener,
      com.google.android.m4b.maps.z.v viewSettings) {
    com.google.android.m4b.maps.au.t layerHost =
        view.a(com.google.android.m4b.maps.au.y.LAYER_MARKERS);
    com.google.android.m4b.maps.au.q uiSync = view.c();
    return new e_2(view, stateListener, layerHost, uiSync, viewSettings);
  }

  /**
   * True once the view has a non-zero width or height; before layout both are zero.
   */
  final boolean f() {
    return c.getWidth() != 0 || c.getHeight() != 0;
  }

  protected void b() {
    d.f();
  }

  /**
   * Markers failing e() are ignored. For the others, the view's o() is called under the lock on e
   * when marker.l() is true.
   */
  public void c(g markerTile) {
    com.google.android.m4b.maps.az.ad marker = markerTile.a;
    if (!marker.e()) {
      return;
    }
    synchronized (e) {
      if (marker.l()) {
       c.o();
      }
      return;
    }
  }

  @Override
  public void d(com.google.android.m4b.maps.az.ad marker) {
    f.a();
    cu tile = d((com.google.android.m4b.maps.au.c_2) marker);
    if (tile != null) tile.r().e(tile);
  }

  @Override
  public void e(com.google.android.m4b.maps.az.ad marker) {
    f.a();
    cu tile = d((com.google.android.m4b.maps.au.c_2) marker);
    if (tile != null) tile.r().f(tile);
  }

  /**
   * Renders the item's bitmap at the view's current size and sets it on the marker; a null bitmap
   * leaves the marker unchanged. Before layout it registers f_2 so that the call repeats once the
   * view has a size, but it still goes on now.
   */
  public void b(g cwImpl) {
    if (!f()) {
      ViewTreeObserver viewTreeObserver = c.d().getViewTreeObserver();
      if (viewTreeObserver.isAlive()) {
        viewTreeObserver.addOnGlobalLayoutListener(new f_2(this, cwImpl));
      }
    }
    com.google.android.m4b.maps.az.ad marker = cwImpl.a;
    cu tileItem = cwImpl.g();

    if (!marker.e()) {
      return;
    }

    Bitmap markerBitmap = tileItem.r().b().a(cwImpl.g(), c.getWidth(), c.getHeight());
    if (markerBitmap != null) {
      c.a(marker, new com.google.android.m4b.maps.au.f_2(markerBitmap));
    }
  }

  /**
   * Returns null for candidates that are not ad markers, or whose id has no entry in the map.
   */
  private cu d(com.google.android.m4b.maps.au.c_2 candidate) {
    com.google.android.m4b.maps.az.ad marker = e(candidate);
    if (marker == null) return null;

    String id = marker.m();
    f.a();
    return a.get(id);
  }

  private static com.google.android.m4b.maps.az.ad e(
      com.google.android.m4b.maps.au.c_2 candidate) {
    if (!(candidate instanceof com.google.android.m4b.maps.az.ad)) return null;
    return (com.google.android.m4b.maps.az.ad) candidate;
  }

  protected void a() {
    c.b();
  }

  /**
   * Adds the marker to the host, indexes its item by getId(), then has the view run b().
   */
  protected void a(g markerTile) {
    this.d.a(markerTile.a);
    cu tileItem = markerTile.g();
    a.put(tileItem.getId(), tileItem);
    this.a();
  }

  @Override
  public List<cu> e() {
    return d.j();
  }

  public com.google.android.m4b.maps.au.x c() {
    return d;
  }

  @Override
  public void d() { }

  @Override
  public void c(com.google.android.m4b.maps.az.ad marker) {
    f.a();
    cu tileItem = d((com.google.android.m4b.maps.au.c_2) marker);
    if (tileItem != null) tileItem.r().d(tileItem);
  }

  public void a(com.google.android.m4b.maps.az.ad marker) {
    a.remove(marker.m());
    d.b(marker);
  }

  @Override
  public void c(com.google.android.m4b.maps.au.c_2 candidate) {
    f.a();
    cu tileItem = d(candidate);
    if (tileItem != null) tileItem.r().i(tileItem);
  }

  /**
   * When the item's handler g() returns false, the camera is moved to the marker's position, with
   * 300 and 2 passed to b.b.
   */
  @Override
  public void a(com.google.android.m4b.maps.au.c_2 candidate) {
    f.a();
    cu tileItem = d(candidate);
    if (tileItem == null) return;
    if (!tileItem.r().g(tileItem)) {
      com.google.android.m4b.maps.az.ad marker = e(candidate);
      if (marker != null) {
        com.google.android.m4b.maps.be.g latLng = marker.c();
        b.b(latLng.a(), latLng.b(), 300, 2);
      }
    }
  }

  /**
   * Reads marker.l() under the same lock on e that c(g) uses.
   */
  protected boolean b(com.google.android.m4b.maps.az.ad marker) {
    synchronized (e) {
      return marker.l();
    }
  }

  @Override
  public void b(com.google.android.m4b.maps.au.c_2 candidate) {
    f.a();
    cu tileItem = d(candidate);
    if (tileItem != null) tileItem.r().h(tileItem);
  }

  /**
   * Wraps each item in a new g tied to this helper.
   */
  @Override
  public cv a(cu tileItem) {
    return new g(tileItem, this);
  }
}
