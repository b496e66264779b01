/*
 * Runnable that queries owner b's d with task a and -1.0f, wraps the result through d_2.a, and
 * passes it to access$3600.
 */
package com.google.android.m4b.maps.af;

final class b_2 implements Runnable {
  private final a_2 b;
  private final com.google.android.m4b.maps.aw.b_2 a;

  b_2(a_2 owner, com.google.android.m4b.maps.aw.b_2 task) {
    this.b = owner;
    this.a = task;
  }

  @Override
  public void run() {
    a_2.access$3600(b, d_2.a(
        b.d.a(a, -1.0f)));
  }
}
