package com.taldavo.sdk.internal.util;

import java.util.concurrent.TimeUnit;

import c.b.e_2;
import c.b.c.f_2;

public class RetryWithDelay implements f_2<e_2<? extends Throwable>, e_2<?>> {

  private final int retryCount;
  private final int retryDelay;

  private TimeUnit timeUnit;

  private int retryCount2;

  public RetryWithDelay(final int retryCount, final int retryDelay, TimeUnit timeUnit) {
    this.retryCount = retryCount;
    this.retryDelay = retryDelay;
    this.timeUnit = timeUnit;
    retryCount2 = 0;
  }

  @Override
  public e_2<?> apply(e_2<? extends Throwable> attempts) {
    return attempts.a(error -> retryOrFail(error));
  }

  private e_2 retryOrFail(Throwable error) throws Exception {
    if (++retryCount2 < retryCount) {
      return e_2.a(retryDelay, timeUnit);
    } else {
      return e_2.b(error);
    }
  }

}
