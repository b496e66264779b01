package com.taldavo.sdk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.taldavo.sdk.internal.viewmodel.ConferenceViewModel;

public abstract class VisitActivityBinding extends ViewDataBinding {

    @Bindable
    protected ConferenceViewModel viewModel;
    @NonNull
    public final AppCompatButton switchCameraButton;
    @NonNull
    public final AppCompatButton cameraButton;
    @NonNull
    public final AppCompatButton micButton;
    @NonNull
    public final VisitActionBarBinding actionBar;
    @NonNull
    public final ImageView thumbnail;

    protected VisitActivityBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatButton switchCameraButton
            , AppCompatButton cameraButton
            , AppCompatButton micButton
            , VisitActionBarBinding actionBar
            , FrameLayout container
            , ImageView thumbnail
    ) {
        super(bindingComponent, root, localFieldCount);
        this.switchCameraButton = switchCameraButton;
        this.cameraButton = cameraButton;
        this.micButton = micButton;
        this.actionBar = actionBar;
        setContainedBinding(this.actionBar);
        this.thumbnail = thumbnail;
    }

    public abstract void setViewModel(@Nullable ConferenceViewModel viewModel);

}
