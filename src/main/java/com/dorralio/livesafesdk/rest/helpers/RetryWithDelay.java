/*
 * Acts as a retryWhen handler for an Rx Observable. Each error from the source either schedules a
 * resubscription after a fixed delay or, once the count reaches maxRetries, is passed on as the
 * final error. The defaults are 3 and 2000 ms.
 */
package com.dorralio.livesafesdk.rest.helpers;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class RetryWithDelay implements Func1<Observable<? extends Throwable>,
        Observable<?>> {

  private final int DEFAULT_RETRIES = 3;
  private final int DEFAULT_DELAY = 2000;
  private final int maxRetries;
  private final int retryDelayMillis;
  /**
   * Counts errors across every resubscription and is never reset. One instance therefore carries a
   * single budget, and sharing it between requests shares the count.
   */
  private int retryCount;

  public RetryWithDelay() {
    this.maxRetries = DEFAULT_RETRIES;
    this.retryDelayMillis = DEFAULT_DELAY;
    this.retryCount = 0;
  }

  public RetryWithDelay(final int maxRetries, final int retryDelayMillis) {
    this.maxRetries = maxRetries;
    this.retryDelayMillis = retryDelayMillis;
    this.retryCount = 0;
  }

  @Override
  public Observable<?> call(Observable<? extends Throwable> attempts) {
    return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
      @Override
      public Observable<?> call(Throwable throwable) {
        // The pre-increment makes maxRetries the total number of attempts. With 3, the first and
        // second errors give counts 1 and 2, and each is followed by a retry after the delay. The
        // third error reaches 3 and is emitted.
        if (++retryCount < maxRetries) {
          // When this Observable calls onNext, the original
          // Observable will be retried (i.e. re-subscribed).
          return Observable.timer(retryDelayMillis,
            TimeUnit.MILLISECONDS);
        }

        // Max retries hit. Just pass the error along.
        return Observable.error(throwable);
      }
    });
  }
}
