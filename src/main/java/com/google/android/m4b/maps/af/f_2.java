/*
 * Layout listener that waits until the owner's view has a size, then reruns the owner's b(g) for
 * its tile and unregisters itself, using the older removal call below SDK 16.
 */
package com.google.android.m4b.maps.af;

import android.os.Build;
import android.view.ViewTreeObserver;

final class f_2
implements ViewTreeObserver.OnGlobalLayoutListener {
  private final e_2 b;
  private final g a;

  f_2(
      e_2 owner, g tile) {
    this.b = owner;
    this.a = tile;
  }

  @Override
  public void onGlobalLayout() {
    if (b.f()) {
      b.b(a);
      ViewTreeObserver myObserver = b.c.d().getViewTreeObserver();
      if (Build.VERSION.SDK_INT < 16) {
        myObserver.removeGlobalOnLayoutListener(this);
      } else {
        myObserver.removeOnGlobalLayoutListener(this);
      }
    }
  }
}
