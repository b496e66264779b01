package app.stream.serial;

import c.b.d.j.a_2;
import c.b.d.j.g;
import c.b.f_2;

import f.a.c_2;
import f.a.d_2;

/**
 * Forwards onNext, onError and onComplete calls from multiple threads but ensures the downstream
 * still receives them in a serialized fashion, non-overlapping and ordered calls (by eventually queuing up
 * these calls and draining them at a later, serial time).
 * <p>
 * To complete the sequence, call {@link #onComplete} or {@link #a(Throwable)} but not both
 * or more than one of them.
 */
public final class SerializedSubscriber<T> implements f_2<T>, d_2 {
    final c_2<? super T> downstream;

    final boolean delayError;
    d_2 upstream;

    boolean emitting;
    a_2<Object> queue;
    volatile boolean done;

    public SerializedSubscriber(c_2<? super T> actual) {
        this(actual, false);
    }

    @Override
    public void a(d_2 subscription) {
        if (c.b.d.i.f_2.a(this.upstream, subscription)) {
            this.upstream = subscription;
            downstream.a(this);
        }
    }

    @Override
    public void a(long n) {
        upstream.a(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    public SerializedSubscriber(c_2<? super T> actual, boolean delayError) {
        this.downstream = actual;
        this.delayError = delayError;
    }

    @Override
    public void a(final T t) {
        if (done) {
            return;
        }
        if (t == null) {
            upstream.cancel();
            a(new NullPointerException(
                    "onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                a_2<Object> q = queue;
                if (q == null) {
                    q = new a_2<Object>(4);
                    queue = q;
                }
                q.a(g.a(t));

                return;
            }
            emitting = true;
        }

        downstream.a(t);
        drainLoop();
    }

    @Override
    public void a(final Throwable t) {
        if (done) {
            c.b.f.a_2.b(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                if (emitting) {
                    done = true;
                    a_2<Object> q = queue;
                    if (q == null) {
                        q = new a_2<Object>(4);
                        queue = q;
                    }
                    Object err = g.a(t);
                    if (delayError) {
                        q.a(err);
                    } else {
                        q.b(err);
                    }
                    return;
                }
                done = true;
                emitting = true;
                reportError = false;
            }
        }

        if (reportError) {
            c.b.f.a_2.b(t);
            return;
        }
        downstream.a(t);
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
                a_2<Object> q = queue;
                if (q == null) {
                    q = new a_2<Object>(4);
                    queue = q;
                }
                q.a(g.b());
                return;
            }
            done = true;
            emitting = true;
        }
        downstream.onComplete();
    }

    void drainLoop() {
        for (; ; ) {
            a_2<Object> localQueue;
            synchronized (this) {
                localQueue = queue;

                if (localQueue == null) {
                    emitting = false;
                    return;
                }

                queue = null;
            }

            if (localQueue.a(downstream)) {
                return;
            }
        }
    }

}
