/*
 * Abstract base for the connecting screen binding: holds the spinner and image views handed in by
 * a subclass constructor, plus the bindable model field that the subclass's setModel fills and its
 * executeBindings reads.
 */
package com.taldavo.sdk.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.taldavo.sdk.internal.visit.viewmodel.ConnectingScreenLiveData;
import com.taldavo.sdk.internal.visitconsole.view.ConnectingProgressBar;

public abstract class ConnectingProgressBinding extends ViewDataBinding {

    @NonNull
    public final ConnectingProgressBar progressBar;
    @NonNull
    public final ImageView image;
    @Bindable
    protected ConnectingScreenLiveData model;

    protected ConnectingProgressBinding(Object bindingComponent, View root, int localFieldCount
            , ConnectingProgressBar progressBar
            , ImageView image
    ) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.image = image;
    }

    /**
     * The shown implementation stores the model, observes it as LiveData and schedules a rebind;
     * null is accepted.
     */
    public abstract void setModel(@Nullable ConnectingScreenLiveData model);
}
