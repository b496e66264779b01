/*
 * Test-only helpers: one detects a Robolectric run by its build fingerprint, and the other is an
 * Executor that runs each task inline.
 */
package com.taldavo.sdk.internal.util;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.Executor;

public class TestEnvironment {

  public static boolean isRobolectric() {
    return "robolectric".equals(Build.FINGERPRINT);
  }

  @VisibleForTesting(otherwise = VisibleForTesting.NONE)
  public static final class ImmediateExecutor implements Executor {

    @Override
    public void execute(@NonNull Runnable runnable) {
      // Runs on the caller's thread before execute returns, which makes asynchronous code
      // deterministic in tests.
      runnable.run();
    }
  }

}
