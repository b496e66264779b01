/*
 * RxJava retryWhen handler that waits a fixed delay before each resubscription and gives up by
 * re-emitting the error once the failure count reaches retryCount.
 */
package com.taldavo.sdk.internal.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class RetryWithDelay implements Function<Flowable<? extends Throwable>, Flowable<?>> {

  private final int retryCount;
  private final int retryDelay;

  private TimeUnit timeUnit;

  private int retries;

  public RetryWithDelay(final int retryCount, final int retryDelay, TimeUnit timeUnit) {
    this.retryCount = retryCount;
    this.retryDelay = retryDelay;
    this.timeUnit = timeUnit;
    retries = 0;
  }

  @Override
  public Flowable<?> apply(Flowable<? extends Throwable> attempts) {
    return attempts.flatMap(error -> retryOrFail(error));
  }

  private Flowable retryOrFail(Throwable error) throws Exception {
    // retries is never reset, so one instance counts failures across every resubscription: with
    // retryCount 3, failures one and two wait, and the third error is emitted.
    if (++retries < retryCount) {
      return Flowable.timer(retryDelay, timeUnit);
    } else {
      return Flowable.error(error);
    }
  }

}
