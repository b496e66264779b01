/*
 * Renders a polyline on the map with OpenGL ES 1.x. The source path is simplified for the camera
 * zoom and split where it crosses the dateline. It is then clipped to a padded view rectangle,
 * along with copies shifted a full world width each way, and turned into triangle geometry in
 * three buffers; optional bitmap caps are drawn at the first and last points. Work is cached in
 * two stages: a(camera) rebuilds the path list g when scale moves by a factor of two or the view
 * leaves the cached bounds, and a(renderContext, camera) rebuilds geometry when flag C is set or
 * scale moves by 25%. Setters change style under the object's monitor and mostly set C so the next
 * draw rebuilds.
 */
package com.google.android.m4b.maps.au;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.m4b.maps.model.PatternItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class s extends x {

  /**
   * Log tag, also passed to z.n.a to check whether warnings are enabled.
   */
  private static final String a = "s";

  // The current geometry.
  private final com.google.android.m4b.maps.be.i d;
  /**
   * Paths from the last path rebuild; the first entry takes the start cap and start inset, the
   * last takes the end cap and end inset.
   */
  private final List<com.google.android.m4b.maps.be.i> g;

  /**
   * Closed flag, passed to aa.a whenever simplification parameters are built.
   */
  private final boolean D;

  private float q_3;
  private int r;
  private int s;
  private int t;
  private int y_3;
  private boolean B;
  /**
   * Geometry buffers filled by ax.m.a; k and m_3 are sized by ax.m.a(path), l by ax.m.b(path), and
   * all three are reset on each geometry rebuild.
   */
  private final com.google.android.m4b.maps.ay.m k;
  private final com.google.android.m4b.maps.ay.h m_3;
  private final com.google.android.m4b.maps.ay.d_2 l;

  /**
   * Camera scale at the last successful geometry build, compared with a factor of 1.25 in
   * b(camera).
   */
  private float j;


  // The minimum and maximum positions we will need to handle, based on the
  // viewport size.
  private com.google.android.m4b.maps.be.m h;
  /**
   * Lazily built simplifications of d, with f derived from e; reused for every rebuild at zoom 10
   * or below.
   */
  private com.google.android.m4b.maps.be.i e;
  private com.google.android.m4b.maps.be.i f;
  /**
   * Camera scale at the last path rebuild, compared with a factor of 2 in a(camera).
   */
  private float i;
  /**
   * Dirty flag guarded by the monitor: set by setters and path rebuilds, consumed by b(camera) to
   * force a geometry rebuild.
   */
  private boolean C;

  /**
   * Start and end cap bitmaps, paired with reference widths v and x_3; null means that cap is not
   * drawn.
   */
  private Bitmap u;
  private Bitmap w;
  private float v;
  private float x_3;

  /**
   * Draws one cap bitmap as a textured quad, keeping its texture and texture coordinate buffer
   * until a different Bitmap reference arrives.
   */
  static final class a_2 {

    private final com.google.android.m4b.maps.ay.h c;
    private com.google.android.m4b.maps.ax.w b;

    /**
     * Compared by reference, so changed pixels reach the texture only when a new Bitmap object is
     * passed.
     */
    private Bitmap a = null;

    private a_2() {
      this.b = null;
      this.c = new com.google.android.m4b.maps.ay.h(8);
    }

    public final void a(com.google.android.m4b.maps.ax.g renderContext) {
      c.c(renderContext);
      if (b != null) {
        b.f();
        b = null;
      }
    }

    public final void a(com.google.android.m4b.maps.ax.g renderContext,
        com.google.android.m4b.maps.aw.a_2 camera, Bitmap bitmap,
        com.google.android.m4b.maps.be.e_2 place, float scale, float angleDegrees) {
      if (a != bitmap) {
        // A new bitmap, we need to recreate texture and vbo.
        a = bitmap;
        c.a(renderContext);
        if (b != null) {
          b.f();
          b = null;
        }
        // A null or empty bitmap leaves b null, so the return below skips drawing.
        if ((bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0)) {
          b = new com.google.android.m4b.maps.ax.w(renderContext);
          b.c(true);
          b.d(true);
          b.a(bitmap);
          b.e();
          c.c(8);
          float w = b.b();
          float h = b.c();
          // Four corners in triangle-strip order, spanning the texture extents reported by b.b()
          // and b.c().
          c.a(0f, 0f);
          c.a(0f, h);
          c.a(w, 0f);
          c.a(w, h);
        }
      }
      if (b == null) {
        return;
      }
      GL10 gl = renderContext.v();
      gl.glPushMatrix();
      // Moves the origin to place using the camera's pixel size; rotation and scaling below then
      // act around that point.
      cf.a(gl, camera, place, camera.s());
      renderContext.o();
      // Premultiplied-alpha blending; GL_REPLACE uses texel colours unmodified by the current
      // colour.
      gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
      gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);

      b.a(gl);
      renderContext.g.d(renderContext);
      c.d(renderContext);
      gl.glRotatef(angleDegrees, 0.0f, 0.0f, 1.0f);
      // Rotation is applied before scaling in the matrix, so the quad is sized first, then turned.
      // Example: a 32-pixel-wide bitmap at scale 0.5 is scaled by 8 on x.
      gl.glScalef(
          (float) bitmap.getWidth() * 0.5f * scale,
          (float) bitmap.getHeight() * 0.5f * scale, 1.0f);
      gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
      gl.glPopMatrix();
    }
  }

  /**
   * Start-cap and end-cap renderers, each holding its own texture.
   */
  private final a_2 n_3 = new a_2();
  private final a_2 o = new a_2();


  /**
   * Scratch point, reused for both cap positions every frame.
   */
  private final com.google.android.m4b.maps.be.e_2 p = new com.google.android.m4b.maps.be.e_2();
  /**
   * Pattern items from the last a(PatternItem[]) call, guarded by the monitor together with B.
   */
  private final List<PatternItem> z = new ArrayList<PatternItem>();
  private final com.google.android.m4b.maps.ax.m.j A = new com.google.android.m4b.maps.ax.m.j();

  /**
   * Offsets of plus and minus 1073741824 on x, used to clip and shift the wrapped copies of each
   * path.
   */
  private static final com.google.android.m4b.maps.be.e_2 b = new com.google.android.m4b.maps.be.e_2(1073741824, 0);
  private static final com.google.android.m4b.maps.be.e_2 c = new com.google.android.m4b.maps.be.e_2(-1073741824, 0);

  /**
   * Given a list of vertices {@code v0..vn}, draw a line joining all the points.
   * @param path the path to draw.
   * @param lineWidth the width of the line, in pixels.
   * @param strokeCap the line cap setting passed to the renderer.
   * @param startInset the inset passed to the stroke builder for the first path of a solid line.
   * @param endInset the inset passed to the stroke builder for the last path of a solid line.
   * @param endJoin the joint setting passed to the stroke builder.
   * @param pattern the stroke pattern for the line. {@code null} for a solid
   *        line.
   * @param closed whether the path is closed, used when simplifying it.
   */
  public s(com.google.android.m4b.maps.be.i path, float lineWidth, int strokeCap, int startInset, int endInset,
      int endJoin, PatternItem[] pattern, boolean closed) {
    this.d = path;
    this.q_3 = lineWidth;
    this.r = strokeCap;
    this.s = startInset;
    this.t = endInset;
    this.y_3 = endJoin;
    a(pattern);
    this.D = closed;
    this.g = new ArrayList<com.google.android.m4b.maps.be.i>();

    // Buffer capacities come from the full source path, not from a simplified one.
    int coarseSize = com.google.android.m4b.maps.ax.m.a(path);
    int fineSize = com.google.android.m4b.maps.ax.m.b(path);

    k = new com.google.android.m4b.maps.ay.m(coarseSize);
    m_3 = new com.google.android.m4b.maps.ay.h(coarseSize);
    l = new com.google.android.m4b.maps.ay.d_2(fineSize);
  }

  /**
   * Convenience constructor for open paths; the given insets are ignored.
   */
  public s(com.google.android.m4b.maps.be.i path, float lineWidth, int strokeCap, int startInset, int endInset,
      int endJoin, PatternItem[] pattern) {
    this(path, lineWidth, strokeCap, 0, 0, endJoin, pattern, false);
  }

  /**
   * Style readers share the monitor with the setters, so the draw code reads each value under the
   * same lock.
   */
  private synchronized int i() {
    return r;
  }

  private synchronized float j() {
    return q_3;
  }

  private synchronized int l() {
    return s;
  }

  private synchronized int n() {
    return t;
  }

  private synchronized int o() {
    return y_3;
  }

  @Override
  public final void a(com.google.android.m4b.maps.ax.g context) {
    b(context);
  }

  @Override
  public final boolean a(com.google.android.m4b.maps.aw.a_2 camera, com.google.android.m4b.maps.ax.g renderContext) {
    // Rebuilds only the clipped paths; geometry waits for the draw call.
    a(camera);
    return true;
  }

  @Override
  public final void b(com.google.android.m4b.maps.ax.g renderContext) {
    // Releases all three geometry buffers and both cap textures.
    k.c(renderContext);
    l.c(renderContext);
    m_3.c(renderContext);
    n_3.a(renderContext);
    o.a(renderContext);
  }

  @Override
  public final y d() {
    return y.UNUSED;
  }

  @Override
  public final void a(com.google.android.m4b.maps.ax.g renderContext, com.google.android.m4b.maps.aw.a_2 camera,
      l pass) {
    // Only pass 0 draws; every other pass returns at once.
    if (pass.b() != 0) {
      return;
    }
    // The path rebuild must run first, because the geometry rebuild reads g and h.
    a(camera);
    a(renderContext, camera);
    if (k.a() > 0) {
      GL10 gl = renderContext.v();

      gl.glPushMatrix();
      // Uses the same origin h.d() and unit h.g() that the geometry was built against.
      cf.b(gl, camera, h.d(), h.g());
      renderContext.o();

      gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
      // GL_MODULATE lets the current colour tint the texture; the colour is reset afterwards to
      // opaque white, 65536 being 1.0 in 16.16 fixed point.
      gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
      // The stroke cap is applied here at draw time, which is why b(int) does not set C.
      x.a(gl, i());

      renderContext.a().a(24).a(gl);

      k.d(renderContext);
      m_3.d(renderContext);
      l.a(renderContext, GL10.GL_TRIANGLES);
      gl.glColor4x(65536, 65536, 65536, 65536);
      gl.glPopMatrix();
    }
    if (g.isEmpty()) {
      return;
    }

    float mLineWidth = j();
    if (mLineWidth <= 0f) {
      return;
    }

    Bitmap localStartCap;
    float localStartCapWidth;
    // Bitmap and width are read together under the lock, so a setter cannot pair a new bitmap with
    // an old width.
    synchronized (this) {
      localStartCap = u;
      localStartCapWidth = v;
    }
    if (localStartCap != null) {
      com.google.android.m4b.maps.be.i startPath = g.get(0);
      // A cap needs a direction, hence two points or more. Scale is line width over reference
      // width: 12 px over 24 gives 0.5.
      if (startPath.b() >= 2 && !startPath.g()) {
        startPath.a(0, p);
        float angleRadians = startPath.e();
        n_3.a(renderContext, camera, localStartCap, p, mLineWidth
            / localStartCapWidth,
            (float) Math.toDegrees(angleRadians) + 90f);
      }
    }
    Bitmap localEndCap;
    float localEndCapWidth;
    synchronized (this) {
      localEndCap = w;
      localEndCapWidth = x_3;
    }
    if (localEndCap != null) {
      com.google.android.m4b.maps.be.i endPath = g.get(g.size() - 1);
      if (endPath.b() >= 2 && !endPath.g()) {
        // Uses the last point and the angle from f(), turned by minus 90 degrees where the start
        // cap uses plus 90.
        endPath.a(p);
        float angleRadians = endPath.f();
        o.a(
            renderContext, camera, localEndCap,
            p, mLineWidth / localEndCapWidth, (float) Math.toDegrees(angleRadians) - 90f);
      }
    }
  }

  /**
   * Consumes C if it is set; otherwise rebuilds when scale leaves the band around j. Example: with
   * j = 4, a rebuild happens above 5 or below 3.2.
   */
  private boolean b(com.google.android.m4b.maps.aw.a_2 camera) {
    synchronized (this) {
      if (C) {
        C = false;
        return true;
      }
    }
    // Rebuild if it's been more than 25% zoomed in or out.
    float scale = camera.j();
    return scale > j * 1.25f || scale < j / 1.25f;
  }

  /**
   * Build the paths for the polyline: the path is simplified, split where it crosses the
   * dateline and clipped to the view bounds, also shifted by a full world width each way.
   */
  private void a(com.google.android.m4b.maps.aw.a_2 camera) {
    // Rebuild on the first call, on a scale change by a factor of two (i = 4 rebuilds above 8 or
    // below 2), or when h no longer contains camera.v().c().
    boolean mustRebuild;
    if (h == null) {
      mustRebuild = true;
    } else {
      float scale = camera.j();
      mustRebuild = scale > 2f * i
          || scale < i / 2f
          || !h.b(camera.v().c());
    }
    if (!mustRebuild) {
      return;
    }
    g.clear();

    // Simplified path.
    com.google.android.m4b.maps.be.i simpleInput;

    // Above zoom 10 the raw path is used; otherwise e serves zoom above 6 and f serves 6 or below.
    if (camera.m() > 10f) {
      simpleInput = d;
    } else {
      // Simplification tolerance depends on the zoom level.
      if (e == null) {
        e = d.b(aa.a(10, D));
        f = e.b(aa.a(6, D));
      }
      simpleInput = camera.m() > 6f ? e : f;
    }

    com.google.android.m4b.maps.be.m crop = camera.v().b();
    int fX = crop.g();
    int fY = crop.h();
    com.google.android.m4b.maps.be.e_2 min;
    com.google.android.m4b.maps.be.e_2 max;
    // Padding is four times fX at each corner; 9 × 119304647 = 1073741823 is the largest value
    // whose nine-fold span stays below 1073741824.
    if (fX > 119304647 || fY > 119304647) {
      // The visible area is too large to pad; use a wide cropping rect instead.
      min = new com.google.android.m4b.maps.be.e_2(crop.f().a() - 536870912, -1073741824);
      max = new com.google.android.m4b.maps.be.e_2(crop.f().a() + 536870912 - 1, 1073741823);
    } else {
      com.google.android.m4b.maps.be.e_2 padding = new com.google.android.m4b.maps.be.e_2(fX * 4, fY * 4);
      min = crop.d().e(padding);
      max = crop.e().d(padding);
    }

    // Cache this for dirty checking.
    h = new com.google.android.m4b.maps.be.m(min, max);

    ArrayList<com.google.android.m4b.maps.be.i> chopped = new ArrayList<com.google.android.m4b.maps.be.i>();
    // A last per-zoom simplification; zoom 7.6 uses level 8.
    simpleInput = simpleInput.b(aa.a(
        (int) (camera.m()) + 1, D));
    // Split the path where it crosses the dateline.
    List<com.google.android.m4b.maps.be.i> simplifiedPaths;
    // With fewer than two points the path passes through unsplit.
    if (simpleInput.b() < 2) {
      simplifiedPaths = Collections.singletonList(simpleInput);
    } else {
      simplifiedPaths = new ArrayList<com.google.android.m4b.maps.be.i>();
      com.google.android.m4b.maps.be.i.a_2 builder = new com.google.android.m4b.maps.be.i.a_2(simpleInput.b());
      com.google.android.m4b.maps.be.e_2 prev = simpleInput.a(0);
      builder.a(prev);
      com.google.android.m4b.maps.be.e_2 temp = new com.google.android.m4b.maps.be.e_2();
      for (int index = 1; index < simpleInput.b(); index++) {
        simpleInput.a(index, temp);
        // Moving left, d1 is the direct distance and d2 the distance going right across the seam.
        // Example: prev.x 536870000 and temp.x -536870000 give d1 = 1073740000 and d2 = 1824, so
        // the path is split.
        if (temp.a() < prev.a()) {
          int d1 = prev.a() - temp.a();
          int d2 = (temp.a() - prev.a()) + 1073741824;
          if (d2 < d1) {
            int r1 = 536870912 - prev.a();
            int y1 = temp.b() - prev.b();
            // Interpolates y at the seam in double, so y1 * r1 cannot overflow int. In the
            // example, r1 = 912, so yCut lies halfway between the two y values.
            int yCut = prev.b() + (int) Math.round((double) y1 * r1 / d2);
            builder.a(new com.google.android.m4b.maps.be.e_2(536870911, yCut));
            simplifiedPaths.add(builder.c());
            // The finished piece ends on the right edge, and the new piece starts on the left edge
            // at the same yCut.
            builder.b();
            builder.a(new com.google.android.m4b.maps.be.e_2(-536870912, yCut));
          }
        } else if (temp.a() > prev.a()) {
          int d1 = temp.a() - prev.a();
          int d2 = (prev.a() - temp.a()) + 1073741824;
          if (d2 < d1) {
            int r1 = prev.a() + 536870912;
            int y1 = temp.b() - prev.b();
            int yCut = prev.b() + (int) Math.round((double) y1 * r1 / d2);
            builder.a(new com.google.android.m4b.maps.be.e_2(-536870912, yCut));
            simplifiedPaths.add(builder.c());
            builder.b();
            builder.a(new com.google.android.m4b.maps.be.e_2(536870911, yCut));
          }
        }
        builder.a(temp);
        // Copies temp into prev, because temp is overwritten on the next iteration.
        prev.a(temp);
      }

      com.google.android.m4b.maps.be.i finalPath = builder.c();
      // The trailing piece is kept only if it has two points or more.
      if (finalPath.b() >= 2) {
        simplifiedPaths.add(finalPath);
      }
    }

    for (com.google.android.m4b.maps.be.i simplified : simplifiedPaths) {
      // Clips against h into chopped, then moves the pieces into g; chopped is cleared between
      // clips because it is reused.
      new com.google.android.m4b.maps.an.h(h).a(simplified, chopped);

      g.addAll(chopped);
      chopped.clear();
      // Clips against bounds offset by b, then shifts the pieces by c, so parts lying one world
      // width away land in view; the next clip does the reverse.
      com.google.android.m4b.maps.be.m bounds = new com.google.android.m4b.maps.be.m(min.d(b), max.d(b));

      new com.google.android.m4b.maps.an.h(bounds).a(simplified, chopped);
      for (com.google.android.m4b.maps.be.i path : chopped) {
        g.add(path.c(c));
      }
      chopped.clear();
      bounds = new com.google.android.m4b.maps.be.m(min.d(c), max.d(c));
      new com.google.android.m4b.maps.an.h(bounds).a(simplified, chopped);
      for (com.google.android.m4b.maps.be.i path : chopped) {
        g.add(path.c(b));
      }
      chopped.clear();
    }
    // Records the scale and sets C so the geometry follows the new paths.
    i = camera.j();
    synchronized (this) {
      C = true;
    }
  }

  private void a(com.google.android.m4b.maps.ax.g renderContext, com.google.android.m4b.maps.aw.a_2 camera) {
    if (!b(camera)) {
      return;
    }
    // Buffers are reset before the checks below. An early return leaves k empty, so nothing is
    // drawn; because b(camera) has already cleared C, the next attempt waits for a setter or a 25%
    // scale change.
    k.a(renderContext);
    l.a(renderContext);
    m_3.a(renderContext);

    float pixelSizeWorld = camera.s();
    if (pixelSizeWorld <= 0f) {
      if (com.google.android.m4b.maps.z.n.a(a, Log.WARN)) {
        Log.w(a, "Invalid pixelSize: " + pixelSizeWorld);
      }
      return;
    }
    float mLineWidth = j();
    if (mLineWidth <= 0f) {
      if (com.google.android.m4b.maps.z.n.a(a, Log.WARN)) {
        Log.w(a, "Zero/Invalid lineWidthPx: " + mLineWidth);
      }
      return;
    }
    // Example: a 10 px line at pixel size 2 gives 10 × 2 × 0.5 × 1.1428572 ≈ 11.43 world units.
    float lineWidthWorld = mLineWidth * pixelSizeWorld * 0.5f * 1.1428572f;
    com.google.android.m4b.maps.be.e_2 core = h.d();
    int slop = h.g();
    if (slop <= 0) {
      if (com.google.android.m4b.maps.z.n.a(a, Log.WARN)) {
        Log.w(a, "Invalid unitSize: " + slop);
      }
      return;
    }
    boolean mSolid;
    // Read under the monitor, because a(PatternItem[]) changes z and B.
    synchronized (this) {
      mSolid = B;
      A.b();
      if (!mSolid) {
        int dashSize = 2;
        // Dash size passed is twice the world line width.
        A.a(
            z, pixelSizeWorld, dashSize * lineWidthWorld);
        if (A.a()) {
          if (com.google.android.m4b.maps.z.n.a(a, Log.WARN)) {
            Log.w(a, "Empty strokePattern");
          }
          return;
        }
      }
    }
    float edgeWidthWorld = com.google.android.m4b.maps.ax.a_2.c(lineWidthWorld,
        pixelSizeWorld * 0.5f);
    if (mSolid) {
      // Only index 0 gets the start inset and only the last index the end inset; a single path
      // gets both, and inner paths get 0.
      for (int index = 0; index < g.size(); index++) {
        com.google.android.m4b.maps.ax.m.a(g.get(index), lineWidthWorld,
            index == 0 ? l() : 0,
            index == g.size() - 1 ? n() : 0,
            o(), edgeWidthWorld, core, slop,
            k, l, m_3);
      }
    } else {
      // Patterned paths use A and take no insets.
      for (com.google.android.m4b.maps.be.i path : g) {
        com.google.android.m4b.maps.ax.m.a(path, lineWidthWorld, A,
            o(), edgeWidthWorld, core, slop,
            k, l, m_3);
      }
    }
    // Updated only after a successful build.
    j = camera.j();
  }

  public final synchronized void a(float width) {
    q_3 = width;
    C = true;
  }

  public final synchronized void c(int startInset) {
    this.s = startInset;
    C = true;
  }

  public final synchronized void d(int endInset) {
    this.t = endInset;
    C = true;
  }

  /**
   * Does not set C, since the cap is applied when drawing.
   */
  public final synchronized void b(int cap) {
    this.r = cap;
  }

  public final synchronized void e(int endJoin) {
    this.y_3 = endJoin;
    C = true;
  }

  /**
   * Cap setters leave C alone, because caps are drawn separately every frame; refWidth must be
   * positive, as it divides the line width at draw time.
   */
  public final synchronized void a(Bitmap bitmap,
      float refWidth) {
    com.google.android.m4b.maps.z.q.d(refWidth > 0f, "Non-positive refWidth: " + refWidth);
    com.google.android.m4b.maps.z.q.b(bitmap, "bitmap");
    this.u = (Bitmap) bitmap;
    this.v = refWidth;
  }

  public final synchronized void f() {
    this.u = null;
  }

  public final synchronized void b(Bitmap bitmap, float refWidth) {
    com.google.android.m4b.maps.z.q.d(refWidth > 0f, "Non-positive refWidth: " + refWidth);
    com.google.android.m4b.maps.z.q.b(bitmap, "bitmap");
    this.w = (Bitmap) bitmap;
    this.x_3 = refWidth;
  }

  public final synchronized void h() {
    this.w = null;
  }

  /**
   * Null means a solid line. The items are copied into z, so later writes to the caller's array
   * have no effect.
   */
  public final synchronized void a(PatternItem[] pattern) {
    z.clear();
    if (pattern == null) {
      B = true;
    } else {
      B = false;
      z.addAll(Arrays.asList(pattern));
    }
    C = true;
  }
}
