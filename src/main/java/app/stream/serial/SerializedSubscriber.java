/*
 * Sits between an upstream source and a downstream Subscriber so that onNext, onError and
 * onComplete reach downstream one at a time and in order, even when they are called from several
 * threads at once. The first caller that finds no emission in progress sets emitting under the
 * lock and calls downstream directly. Callers that arrive during that call wrap their signal with
 * NotificationLite and append it to queue. After its own call, the emitting thread runs drainLoop,
 * which keeps taking whole queued batches until none are left. request and cancel pass straight to
 * the upstream Subscription received in onSubscribe.
 */
package app.stream.serial;

import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Forwards onNext, onError and onComplete calls from multiple threads but ensures the downstream
 * still receives them in a serialized fashion, non-overlapping and ordered calls (by eventually queuing up
 * these calls and draining them at a later, serial time).
 * <p>
 * To complete the sequence, call {@link #onComplete} or {@link #onError(Throwable)} but not both
 * or more than one of them.
 */
public final class SerializedSubscriber<T> implements FlowableSubscriber<T>, Subscription {
    final Subscriber<? super T> downstream;

    /**
     * When true, an error that arrives during an emission is queued behind the pending values.
     * When false, it is placed at the head of the queue.
     */
    final boolean delayError;
    Subscription upstream;

    /**
     * emitting and queue are only read or written inside synchronized (this). done is volatile so
     * the unlocked early checks can see it.
     */
    boolean emitting;
    AppendOnlyLinkedArrayList<Object> queue;
    volatile boolean done;

    public SerializedSubscriber(Subscriber<? super T> actual) {
        this(actual, false);
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // validate rejects a null Subscription or a second one (cancelling it), so
        // downstream.onSubscribe runs at most once, with this object as its Subscription.
        if (io.reactivex.internal.subscriptions.SubscriptionHelper.validate(this.upstream, subscription)) {
            this.upstream = subscription;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    public SerializedSubscriber(Subscriber<? super T> actual, boolean delayError) {
        this.downstream = actual;
        this.delayError = delayError;
    }

    @Override
    public void onNext(final T t) {
        if (done) {
            return;
        }
        // A null value breaks the stream protocol, so upstream is cancelled and the stream ends
        // with a NullPointerException through the normal error path.
        if (t == null) {
            upstream.cancel();
            onError(new NullPointerException(
                    "onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            // Another thread is inside downstream, so the value is queued and that thread's
            // drainLoop will deliver it. The queue is created lazily, with 4 slots per segment.
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.next(t));

                return;
            }
            emitting = true;
        }

        // This call happens outside the lock so a slow downstream does not block other producers;
        // while emitting is true they only enqueue.
        downstream.onNext(t);
        drainLoop();
    }

    @Override
    public void onError(final Throwable t) {
        // An error after termination can no longer go downstream, so it goes to the global
        // RxJavaPlugins error handler instead of being dropped.
        if (done) {
            io.reactivex.plugins.RxJavaPlugins.onError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                if (emitting) {
                    // done is set before queuing, so later onNext and onComplete calls return
                    // early instead of enqueuing behind the error.
                    done = true;
                    AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<Object>(4);
                        queue = q;
                    }
                    Object err = NotificationLite.error(t);
                    // setFirst writes the error into the first slot, so the drain reaches it
                    // before values queued earlier. accept stops at a terminal notification, so
                    // the values after it are not delivered.
                    if (delayError) {
                        q.add(err);
                    } else {
                        q.setFirst(err);
                    }
                    return;
                }
                done = true;
                emitting = true;
                reportError = false;
            }
        }

        if (reportError) {
            io.reactivex.plugins.RxJavaPlugins.onError(t);
            return;
        }
        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                // The completion marker is delivered by the emitting thread's drainLoop when it
                // reaches it in queue order.
                q.add(NotificationLite.complete());
                return;
            }
            done = true;
            emitting = true;
        }
        downstream.onComplete();
    }

    void drainLoop() {
        for (; ; ) {
            AppendOnlyLinkedArrayList<Object> localQueue;
            synchronized (this) {
                localQueue = queue;

                // With no pending batch, emitting is cleared inside the lock. A producer that
                // enqueues after this sees emitting as false and emits itself, so no signal is
                // left sitting in the queue.
                if (localQueue == null) {
                    emitting = false;
                    return;
                }

                queue = null;
            }

            // accept replays the batch to downstream and returns true once it reaches an error or
            // completion. Returning at that point leaves emitting true, so nothing further reaches
            // downstream.
            if (localQueue.accept(downstream)) {
                return;
            }
        }
    }

}
