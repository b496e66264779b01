// Stands in for the Maps SDK's shaded nano message base (protobuf-nano's MessageNano): b is the
// cached size, a(a_2) writes the message, a() computes its size, c() makes a shallow copy.
package com.google.android.m4b.maps.bs;

public abstract class h implements Cloneable {

    protected volatile int b = -1;

    public void a(a_2 output) {
    }

    protected int a() {
        return 0;
    }

    public h c() throws CloneNotSupportedException {
        return (h) super.clone();
    }
}
