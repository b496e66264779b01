// Stands in for the Maps SDK's internal polyline clipper: cuts a world polyline to a rectangle.
package com.google.android.m4b.maps.an;

import com.google.android.m4b.maps.be.e_2;
import com.google.android.m4b.maps.be.i;
import com.google.android.m4b.maps.be.m;

import java.util.List;

public final class h {

    private final m bounds;

    public h(m bounds) {
        this.bounds = bounds;
    }

    /**
     * Adds to {@code out} each piece of the path that lies inside the rectangle.
     */
    public void a(i path, List<i> out) {
        i.a_2 piece = new i.a_2(path.b());
        int count = 0;
        e_2 last = null;
        double[] s = new double[4];
        for (int k = 1; k < path.b(); k++) {
            e_2 from = path.a(k - 1);
            e_2 to = path.a(k);
            s[0] = from.a();
            s[1] = from.b();
            s[2] = to.a();
            s[3] = to.b();
            if (!clip(s)) {
                count = flush(piece, count, out);
                last = null;
                continue;
            }
            e_2 start = new e_2((int) Math.round(s[0]), (int) Math.round(s[1]));
            e_2 end = new e_2((int) Math.round(s[2]), (int) Math.round(s[3]));
            if (last == null || !last.equals(start)) {
                count = flush(piece, count, out);
                piece.a(start);
                count++;
            }
            piece.a(end);
            count++;
            last = end;
            if (!end.equals(to)) {
                count = flush(piece, count, out);
                last = null;
            }
        }
        flush(piece, count, out);
    }

    private static int flush(i.a_2 piece, int count, List<i> out) {
        if (count >= 2) {
            out.add(piece.c());
        }
        piece.b();
        return 0;
    }

    /** Clips the segment to the rectangle in place (Liang-Barsky); false when none of it is inside. */
    private boolean clip(double[] s) {
        double dx = s[2] - s[0];
        double dy = s[3] - s[1];
        double[] p = {-dx, dx, -dy, dy};
        double[] q = {s[0] - bounds.d().a(), bounds.e().a() - s[0], s[1] - bounds.d().b(), bounds.e().b() - s[1]};
        double t0 = 0;
        double t1 = 1;
        for (int k = 0; k < 4; k++) {
            if (p[k] == 0) {
                if (q[k] < 0) {
                    return false;
                }
            } else {
                double t = q[k] / p[k];
                if (p[k] < 0) {
                    t0 = Math.max(t0, t);
                } else {
                    t1 = Math.min(t1, t);
                }
            }
        }
        if (t0 > t1) {
            return false;
        }
        double x0 = s[0];
        double y0 = s[1];
        s[0] = x0 + t0 * dx;
        s[1] = y0 + t0 * dy;
        s[2] = x0 + t1 * dx;
        s[3] = y0 + t1 * dy;
        return true;
    }
}
