// Stands in for the Maps SDK's internal line clipper: cuts polylines to the pieces inside a box.
package com.google.android.m4b.maps.model;

import com.google.android.m4b.maps.geometry.BoundingBox;
import com.google.android.m4b.maps.geometry.Polyline;

import java.util.Arrays;
import java.util.List;

public final class LineClipper {

    private final BoundingBox area;

    public LineClipper(BoundingBox area) {
        this.area = area;
    }

    /**
     * Adds to {@code out} each piece of the line that lies inside the area.
     */
    public void clip(Polyline line, List<Polyline> out) {
        float[] xs = new float[line.size()];
        float[] ys = new float[line.size()];
        int count = 0;
        float[] segment = new float[4];
        for (int i = 1; i < line.size(); i++) {
            segment[0] = line.getX(i - 1);
            segment[1] = line.getY(i - 1);
            segment[2] = line.getX(i);
            segment[3] = line.getY(i);
            boolean startInside = clipSegment(segment);
            if (!startInside) {
                count = flush(xs, ys, count, out);
                continue;
            }
            if (count == 0 || xs[count - 1] != segment[0] || ys[count - 1] != segment[1]) {
                count = flush(xs, ys, count, out);
                xs[count] = segment[0];
                ys[count] = segment[1];
                count++;
            }
            if (count == xs.length) {
                xs = Arrays.copyOf(xs, count * 2);
                ys = Arrays.copyOf(ys, count * 2);
            }
            xs[count] = segment[2];
            ys[count] = segment[3];
            count++;
            if (segment[2] != line.getX(i) || segment[3] != line.getY(i)) {
                count = flush(xs, ys, count, out);
            }
        }
        flush(xs, ys, count, out);
    }

    private static int flush(float[] xs, float[] ys, int count, List<Polyline> out) {
        if (count >= 2) {
            out.add(new Polyline(Arrays.copyOf(xs, count), Arrays.copyOf(ys, count)));
        }
        return 0;
    }

    /**
     * Clips the segment (x0, y0, x1, y1) to the area in place (Liang-Barsky); false when none of it
     * is inside.
     */
    private boolean clipSegment(float[] s) {
        float dx = s[2] - s[0];
        float dy = s[3] - s[1];
        float[] p = {-dx, dx, -dy, dy};
        float[] q = {s[0] - area.getMinX(), area.getMaxX() - s[0], s[1] - area.getMinY(), area.getMaxY() - s[1]};
        float t0 = 0;
        float t1 = 1;
        for (int i = 0; i < 4; i++) {
            if (p[i] == 0) {
                if (q[i] < 0) {
                    return false;
                }
            } else {
                float t = q[i] / p[i];
                if (p[i] < 0) {
                    t0 = Math.max(t0, t);
                } else {
                    t1 = Math.min(t1, t);
                }
            }
        }
        if (t0 > t1) {
            return false;
        }
        float x0 = s[0];
        float y0 = s[1];
        s[0] = x0 + t0 * dx;
        s[1] = y0 + t0 * dy;
        s[2] = x0 + t1 * dx;
        s[3] = y0 + t1 * dy;
        return true;
    }
}
