/*
 * Abstract binding for the visit action bar layout. It holds final references to three buttons and
 * their frame container, plus a bindable ConferenceViewModel, and a concrete subclass applies that
 * model to the views.
 */
package com.taldavo.sdk.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.taldavo.sdk.internal.viewmodel.ConferenceViewModel;

public abstract class VisitActionBarBinding extends ViewDataBinding {

    @Bindable
    protected ConferenceViewModel viewModel;
    @NonNull
    public final AppCompatButton switchCameraButton;
    @NonNull
    public final AppCompatButton cameraButton;
    @NonNull
    public final AppCompatButton micButton;
    @NonNull
    public final FrameLayout container;

    /**
     * The subclass passes in views it has already resolved, in the order switch camera, camera,
     * microphone, container. localFieldCount tells the base class how many observable slots to
     * reserve.
     */
    protected VisitActionBarBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatButton switchCameraButton
            , AppCompatButton cameraButton
            , AppCompatButton micButton
            , FrameLayout container
    ) {
        super(bindingComponent, root, localFieldCount);
        this.switchCameraButton = switchCameraButton;
        this.cameraButton = cameraButton;
        this.micButton = micButton;
        this.container = container;
    }

    public abstract void setViewModel(@Nullable ConferenceViewModel viewModel);

}
