// Stands in for the Maps SDK's internal point in world coordinates (x, y as integers).
package com.google.android.m4b.maps.be;

public final class e_2 {

    private int x;
    private int y;

    public e_2() {
    }

    public e_2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** x */
    public int a() {
        return x;
    }

    /** y */
    public int b() {
        return y;
    }

    /** Sets this point to the other one. */
    public void a(e_2 other) {
        this.x = other.x;
        this.y = other.y;
    }

    /** Returns this point plus the other one. */
    public e_2 d(e_2 other) {
        return new e_2(x + other.x, y + other.y);
    }

    /** Returns this point minus the other one. */
    public e_2 e(e_2 other) {
        return new e_2(x - other.x, y - other.y);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof e_2 && ((e_2) o).x == x && ((e_2) o).y == y;
    }

    @Override
    public int hashCode() {
        return x * 31 + y;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
