// Stands in for the Maps SDK's internal rectangle in world coordinates (minimum and maximum corners).
package com.google.android.m4b.maps.be;

public final class m {

    private final e_2 min;
    private final e_2 max;

    public m(e_2 min, e_2 max) {
        this.min = min;
        this.max = max;
    }

    /** minimum corner */
    public e_2 d() {
        return min;
    }

    /** maximum corner */
    public e_2 e() {
        return max;
    }

    /** centre */
    public e_2 f() {
        return new e_2((int) (((long) min.a() + max.a()) / 2), (int) (((long) min.b() + max.b()) / 2));
    }

    /** width */
    public int g() {
        return max.a() - min.a();
    }

    /** height */
    public int h() {
        return max.b() - min.b();
    }

    /** Whether the other rectangle lies inside this one. */
    public boolean b(m other) {
        return other.min.a() >= min.a() && other.min.b() >= min.b()
                && other.max.a() <= max.a() && other.max.b() <= max.b();
    }
}
