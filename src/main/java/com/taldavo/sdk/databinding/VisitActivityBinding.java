/*
 * Abstract binding for the visit activity layout. It holds three buttons, an image view and the
 * included action bar binding, plus a bindable ConferenceViewModel that a subclass applies.
 */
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
    public final AppCompatButton inviteGuestButton;
    @NonNull
    public final AppCompatButton reloadButton;
    @NonNull
    public final AppCompatButton speakerButton;
    @NonNull
    public final VisitActionBarBinding controlBar;
    @NonNull
    public final ImageView drawerButton;

    protected VisitActivityBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatButton switchCameraButton
            , AppCompatButton cameraButton
            , AppCompatButton micButton
            , VisitActionBarBinding actionBar
            , FrameLayout container
            , ImageView thumbnail
    ) {
        // Arguments are stored by position: the first three buttons become inviteGuestButton,
        // reloadButton and speakerButton, and the ImageView becomes drawerButton.
        super(bindingComponent, root, localFieldCount);
        this.inviteGuestButton = switchCameraButton;
        this.reloadButton = cameraButton;
        this.speakerButton = micButton;
        this.controlBar = actionBar;
        // Registers the included action bar binding as a child, so the base class treats it as
        // part of this binding.
        setContainedBinding(this.controlBar);
        this.drawerButton = thumbnail;
    }

    public abstract void setViewModel(@Nullable ConferenceViewModel viewModel);

}
