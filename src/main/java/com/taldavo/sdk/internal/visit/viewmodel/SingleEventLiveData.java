package com.taldavo.sdk.internal.visit.viewmodel;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.taldavo.sdk.internal.util.AppLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A {@link MutableLiveData} that delivers each value set on it at most once,
 * to only one of its observers.
 *
 * @param <T> the type of data to emit.
 */
public class SingleEventLiveData<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    private void dispatchIfPending(final Observer<? super T> observer, final T data) {
        // compareAndSet lets only the first wrapped observer consume a value. The others find
        // pending already false and skip it.
        if (pending.compareAndSet(true, false)) {
            observer.onChanged(data);
        }
    }

    @Override
    @MainThread
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        if (hasActiveObservers()) {
            AppLogger.debug("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        // The caller's observer is wrapped, so a value already consumed is not replayed when an
        // observer re-subscribes, for example after rotation.
        super.observe(owner, data -> dispatchIfPending(observer, data));
    }

    @Override
    @MainThread
    public void setValue(@Nullable T value) {
        // Must be set before super.setValue, which dispatches synchronously to active observers.
        pending.set(true);
        super.setValue(value);
    }
}
