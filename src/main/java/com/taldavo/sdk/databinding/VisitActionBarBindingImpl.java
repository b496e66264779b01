/*
 * Keeps the visit action bar in step with a ConferenceViewModel. Setting the model, or a change in
 * one of four observed LiveData values, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the object lock and re-reads only the
 * LiveData whose bit is set. It then pushes visibility, enabled state, accessibility text and
 * click listeners onto the buttons. Bits 4 and 5 are in every section mask, so a new model or
 * invalidateAll refreshes everything. Three small listener classes forward taps to the model and
 * are cached and reused between passes.
 */
package com.taldavo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.taldavo.sdk.BR;
import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.visit.options.BooleanFlag;
import com.taldavo.sdk.internal.visit.options.CountBuilder;
import com.taldavo.sdk.internal.visit.options.FlagBuilderBase;
import com.taldavo.sdk.internal.visit.options.SimpleFlagBuilder;
import com.taldavo.sdk.internal.viewmodel.ConferenceViewModel;
import com.taldavo.sdk.internal.visitconsole.view.ActivationBindings;
import com.taldavo.sdk.internal.visitconsole.view.CameraTypeBindings;

public class VisitActionBarBindingImpl extends VisitActionBarBinding {

    /**
     * Both stay null because this layout includes no other layouts and needs no extra id-only view
     * map; mapBindings receives them as they are.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // bits 0-3: reconnect, visit model, camera and participants state, bit 4: viewModel, bit 5: invalidate all
    private long mDirtyFlags = -1L;
    /**
     * Each listener object is created on the first bind with a non-null model and reused
     * afterwards; later passes only repoint it with withViewModel.
     */
    private OnCameraControlTappedListener mViewModelOnCameraControlTappedAndroidViewViewOnClickListener;
    private OnSwitchCameraTappedListener mViewModelOnSwitchCameraTappedAndroidViewViewOnClickListener;
    private OnMicrophoneControlTappedListener mViewModelOnMicrophoneControlTappedAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the inflated root and returns the four bound views in an array indexed by
     * binding position, which the private constructor casts into the typed fields.
     */
    public VisitActionBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * Array positions fix the view roles: 0 is the container, 1 the camera button, 2 the
     * microphone button and 3 the switch-camera button. Tags used during mapping are cleared, the
     * root is tagged so the binding can be found from it, and invalidateAll schedules the first
     * full bind.
     */
    private VisitActionBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
                , (AppCompatButton) bindings[3]
                , (AppCompatButton) bindings[1]
                , (AppCompatButton) bindings[2]
                , (FrameLayout) bindings[0]
        );
        this.switchCameraButton.setTag(null);
        this.cameraButton.setTag(null);
        this.micButton.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces all pending bits with bit 5 only. Because 0x20 is part of every section mask in
     * executeBindings, the next pass recomputes every view.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set. executeBindings zeroes the bits at its start, so
     * this becomes false once a pass has taken them and nothing new has arrived.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only the viewModel id. Any other id leaves the binding untouched and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ConferenceViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the model, sets bit 4 and schedules a rebind. The new model's LiveData are subscribed
     * only later, when executeBindings calls updateLiveDataRegistration, so values that change
     * before that pass are picked up by its fresh read.
     */
    @Override
    public void setViewModel(@Nullable ConferenceViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Routes observer callbacks by slot number, using the same numbers that executeBindings passes
     * to updateLiveDataRegistration: 0 microphone state, 1 video state, 2 camera state, 3
     * visibility. An unknown slot returns false and marks nothing dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeConferenceViewModelReconnectState((LiveData<SimpleFlagBuilder>) object, fieldId);
            case 1:
                return onChangeConferenceViewModelVisitModel((LiveData<CountBuilder>) object, fieldId);
            case 2:
                return onChangeConferenceViewModelCameraState((LiveData<SimpleFlagBuilder>) object, fieldId);
            case 3:
                return onChangeConferenceViewModelParticipants((LiveData<BooleanFlag>) object, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-object change (BR._all), which is what a LiveData update reports, marks bit 0;
     * any other field id returns false. Bit 0 selects the microphone block in executeBindings.
     */
    private boolean onChangeConferenceViewModelReconnectState(LiveData<SimpleFlagBuilder> ConferenceViewModelReconnectState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule as the slot 0 handler, but for bit 1, which selects the video-state block that
     * drives the switch-camera button.
     */
    private boolean onChangeConferenceViewModelVisitModel(LiveData<CountBuilder> ConferenceViewModelVisitModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for bit 2, which selects the camera-button block.
     */
    private boolean onChangeConferenceViewModelCameraState(LiveData<SimpleFlagBuilder> ConferenceViewModelCameraState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for bit 3, which selects the container visibility block.
     */
    private boolean onChangeConferenceViewModelParticipants(LiveData<BooleanFlag> ConferenceViewModelParticipants, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Worked example: if only the microphone LiveData fired, mDirtyFlags is 0x1. Then 0x1 & 0x31
     * is non-zero, so the mic block and mic writes run, while 0x32, 0x34, 0x38 and 0x30 each give
     * zero, so switch-camera, camera, container and listener work is skipped.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and clearing the bits under the lock means a change that arrives
        // during this pass sets fresh bits and triggers another pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConferenceViewModel viewModel = this.viewModel;
        // Within each section, a null model, LiveData or value leaves the flags false, so the
        // buttons end up disabled, inactive and INVISIBLE. These initial values reach a view only
        // through a section that ran.
        boolean micActive = false;
        boolean micEnabled = false;
        int micVisibility = 0;
        String micActionDescription = null;
        String micContentDescription = null;
        int visitModelCount = 0;
        boolean videoStateEnabled = false;
        boolean videoStateActive = false;
        int switchCameraVisibility = 0;
        boolean cameraActive = false;
        boolean cameraEnabled = false;
        int cameraVisibility = 0;
        String cameraActionDescription = null;
        String cameraContentDescription = null;
        int containerVisibility = 0;
        OnCameraControlTappedListener viewModelOnCameraControlTappedAndroidViewViewOnClickListener = null;
        OnSwitchCameraTappedListener viewModelOnSwitchCameraTappedAndroidViewViewOnClickListener = null;
        OnMicrophoneControlTappedListener viewModelOnMicrophoneControlTappedAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x31 is bit 0 (microphone LiveData), bit 4 (new model) and bit 5 (invalidateAll).
            if ((dirtyFlags & 0x31L) != 0) {
                LiveData<SimpleFlagBuilder> conferenceViewModelMicrophoneState = null;
                if (viewModel != null) {
                    conferenceViewModelMicrophoneState = viewModel.getMicrophoneState();
                }
                // Re-points observer slot 0 at the current model's microphone LiveData, so
                // swapping the model moves the subscription; a null argument clears the slot.
                updateLiveDataRegistration(0, conferenceViewModelMicrophoneState);

                FlagBuilderBase conferenceViewModelMicrophoneStateValue = null;
                if (conferenceViewModelMicrophoneState != null) {
                    conferenceViewModelMicrophoneStateValue = conferenceViewModelMicrophoneState.getValue();
                }

                boolean micVisible = false;
                if (conferenceViewModelMicrophoneStateValue != null) {
                    micEnabled = conferenceViewModelMicrophoneStateValue.isEnabled();
                    micActive = conferenceViewModelMicrophoneStateValue.isActive();
                    micVisible = conferenceViewModelMicrophoneStateValue.isVisible();
                }

                if ((dirtyFlags & 0x31L) != 0) {
                    if (micActive) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x4000L;
                    }
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    if (micVisible) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                // Both strings switch on micActive alone, each picking one of two resource
                // strings. Visibility uses INVISIBLE rather than GONE, so a hidden button keeps
                // its place in the bar.
                micActionDescription = ((micActive) ? (micButton.getResources().getString(R.string.awsdk_visit_action_mic_deactivated_wcag)) : (micButton.getResources().getString(R.string.awsdk_visit_action_mic_activated_wcag)));
                micContentDescription = ((micActive) ? (micButton.getResources().getString(R.string.awsdk_visit_mic_activated_wcag)) : (micButton.getResources().getString(R.string.awsdk_visit_mic_deactivated_wcag)));
                micVisibility = ((micVisible) ? (View.VISIBLE) : (View.INVISIBLE));
            }

            // 0x32 is bit 1 (video-state LiveData) together with bits 4 and 5. This block feeds
            // only the switch-camera button.
            if ((dirtyFlags & 0x32L) != 0) {
                LiveData<CountBuilder> conferenceViewModelVideoState = null;
                if (viewModel != null) {
                    conferenceViewModelVideoState = viewModel.getVideoState();
                }
                // Slot 1 must match case 1 in onFieldChange, which casts the object to
                // LiveData<CountBuilder>.
                updateLiveDataRegistration(1, conferenceViewModelVideoState);

                CountBuilder conferenceViewModelVideoStateValue = null;
                if (conferenceViewModelVideoState != null) {
                    conferenceViewModelVideoStateValue = conferenceViewModelVideoState.getValue();
                }

                boolean switchCameraVisible = false;
                if (conferenceViewModelVideoStateValue != null) {
                    // The count and enabled flag go to CameraTypeBindings and the active flag goes
                    // to the action description; a null value leaves count 0 and all flags false.
                    visitModelCount = conferenceViewModelVideoStateValue.getCount();
                    switchCameraVisible = conferenceViewModelVideoStateValue.isVisible();
                    videoStateEnabled = conferenceViewModelVideoStateValue.isEnabled();
                    videoStateActive = conferenceViewModelVideoStateValue.isActive();
                }

                if ((dirtyFlags & 0x32L) != 0) {
                    if (switchCameraVisible) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                switchCameraVisibility = ((switchCameraVisible) ? (View.VISIBLE) : (View.INVISIBLE));
            }

            // Listeners depend only on the model, so they are rebuilt only for bits 4 and 5
            // (0x30). With a null model they stay null, and the setOnClickListener calls below
            // then clear the buttons' click handlers.
            if (((dirtyFlags & 0x30L) != 0) && (viewModel != null)) {
                // The cached instance is created lazily and rebound to the current model by
                // withViewModel, which returns that same object for a non-null model.
                viewModelOnCameraControlTappedAndroidViewViewOnClickListener = (((mViewModelOnCameraControlTappedAndroidViewViewOnClickListener == null) ? (mViewModelOnCameraControlTappedAndroidViewViewOnClickListener = new OnCameraControlTappedListener()) : mViewModelOnCameraControlTappedAndroidViewViewOnClickListener).withViewModel(viewModel));
                viewModelOnSwitchCameraTappedAndroidViewViewOnClickListener = (((mViewModelOnSwitchCameraTappedAndroidViewViewOnClickListener == null) ? (mViewModelOnSwitchCameraTappedAndroidViewViewOnClickListener = new OnSwitchCameraTappedListener()) : mViewModelOnSwitchCameraTappedAndroidViewViewOnClickListener).withViewModel(viewModel));
                viewModelOnMicrophoneControlTappedAndroidViewViewOnClickListener = (((mViewModelOnMicrophoneControlTappedAndroidViewViewOnClickListener == null) ? (mViewModelOnMicrophoneControlTappedAndroidViewViewOnClickListener = new OnMicrophoneControlTappedListener()) : mViewModelOnMicrophoneControlTappedAndroidViewViewOnClickListener).withViewModel(viewModel));
            }

            // 0x34 is bit 2 (camera-state LiveData) plus bits 4 and 5; slot 2 matches case 2 in
            // onFieldChange.
            if ((dirtyFlags & 0x34L) != 0) {
                LiveData<SimpleFlagBuilder> conferenceViewModelCameraState = null;
                if (viewModel != null) {
                    conferenceViewModelCameraState = viewModel.getCameraState();
                }
                updateLiveDataRegistration(2, conferenceViewModelCameraState);

                FlagBuilderBase conferenceViewModelCameraStateValue = null;
                if (conferenceViewModelCameraState != null) {
                    conferenceViewModelCameraStateValue = conferenceViewModelCameraState.getValue();
                }

                boolean cameraVisible = false;
                if (conferenceViewModelCameraStateValue != null) {
                    cameraActive = conferenceViewModelCameraStateValue.isActive();
                    cameraVisible = conferenceViewModelCameraStateValue.isVisible();
                    cameraEnabled = conferenceViewModelCameraStateValue.isEnabled();
                }

                if ((dirtyFlags & 0x34L) != 0) {
                    if (cameraActive) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x10000L;
                    }
                }
                if ((dirtyFlags & 0x34L) != 0) {
                    if (cameraVisible) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // Same pattern as the microphone: both texts switch on cameraActive alone, and a
                // hidden camera button is INVISIBLE.
                cameraActionDescription = ((cameraActive) ? (cameraButton.getResources().getString(R.string.awsdk_visit_action_camera_deactivated_wcag)) : (cameraButton.getResources().getString(R.string.awsdk_visit_action_camera_activated_wcag)));
                cameraContentDescription = ((cameraActive) ? (cameraButton.getResources().getString(R.string.awsdk_visit_camera_activated_wcag)) : (cameraButton.getResources().getString(R.string.awsdk_visit_camera_deactivated_wcag)));
                cameraVisibility = ((cameraVisible) ? (View.VISIBLE) : (View.INVISIBLE));
            }

            // 0x38 is bit 3 plus bits 4 and 5. The visibility LiveData wraps a BooleanFlag whose
            // getValue gives the container flag, and a null LiveData or value hides the whole bar
            // as INVISIBLE.
            if ((dirtyFlags & 0x38L) != 0) {
                LiveData<BooleanFlag> conferenceViewModelVisibility = null;
                if (viewModel != null) {
                    conferenceViewModelVisibility = viewModel.getVisibility();
                }
                updateLiveDataRegistration(3, conferenceViewModelVisibility);

                BooleanFlag conferenceViewModelVisibilityValue = null;
                if (conferenceViewModelVisibility != null) {
                    conferenceViewModelVisibilityValue = conferenceViewModelVisibility.getValue();
                }

                boolean containerVisible = false;
                if (conferenceViewModelVisibilityValue != null) {
                    containerVisible = conferenceViewModelVisibilityValue.getValue();
                }

                if ((dirtyFlags & 0x38L) != 0) {
                    if (containerVisible) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                containerVisibility = ((containerVisible) ? (View.VISIBLE) : (View.INVISIBLE));
            }
        }
        // Each view is written only under the same mask that computed its values, so every local
        // read here was filled during this pass.
        if ((dirtyFlags & 0x30L) != 0) {
            this.switchCameraButton.setOnClickListener(viewModelOnSwitchCameraTappedAndroidViewViewOnClickListener);
            this.cameraButton.setOnClickListener(viewModelOnCameraControlTappedAndroidViewViewOnClickListener);
            this.micButton.setOnClickListener(viewModelOnMicrophoneControlTappedAndroidViewViewOnClickListener);
        }
        // The switch-camera button gets no setEnabled call. Its action text is a fixed resource
        // string, and its camera-type description comes from the count and the enabled flag.
        if ((dirtyFlags & 0x32L) != 0) {
            this.switchCameraButton.setVisibility(switchCameraVisibility);
            ActivationBindings.bindActionDescription(this.switchCameraButton,
                    this.switchCameraButton.getResources().getString(R.string.awsdk_visit_action_switchCamera),
                    videoStateActive);
            CameraTypeBindings.setCameraTypeDescription(this.switchCameraButton,
                    visitModelCount,
                    videoStateEnabled);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The content description is set only when getBuildSdkInt reports level 4 or higher;
            // enabled state and visibility are set regardless.
            if (getBuildSdkInt() >= 4) {
                this.cameraButton.setContentDescription(cameraContentDescription);
            }
            this.cameraButton.setEnabled(cameraEnabled);
            this.cameraButton.setVisibility(cameraVisibility);
            ActivationBindings.bindActionDescription(this.cameraButton,
                    cameraActionDescription,
                    cameraActive);
        }
        // Mirrors the camera write, using the microphone values computed under 0x31.
        if ((dirtyFlags & 0x31L) != 0) {
            if (getBuildSdkInt() >= 4) {
                this.micButton.setContentDescription(micContentDescription);
            }
            this.micButton.setEnabled(micEnabled);
            this.micButton.setVisibility(micVisibility);
            ActivationBindings.bindActionDescription(this.micButton,
                    micActionDescription,
                    micActive);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.container.setVisibility(containerVisibility);
        }
    }

    // Listener Stub Implementations
    public static class OnCameraControlTappedListener implements View.OnClickListener {
        private ConferenceViewModel value;

        /**
         * Stores the model and returns this, or returns null for a null model so
         * setOnClickListener receives no listener. onClick passes the tapped view to the model's
         * camera handler.
         */
        public OnCameraControlTappedListener withViewModel(ConferenceViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            value.onCameraControlTapped(arg0);
        }
    }

    public static class OnSwitchCameraTappedListener implements View.OnClickListener {
        private ConferenceViewModel value;

        /**
         * Same contract as the camera listener; taps go to the model's switch-camera handler.
         */
        public OnSwitchCameraTappedListener withViewModel(ConferenceViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            value.onSwitchCameraTapped(arg0);
        }
    }

    public static class OnMicrophoneControlTappedListener implements View.OnClickListener {
        private ConferenceViewModel value;

        /**
         * Same contract as the camera listener; taps go to the model's microphone handler.
         */
        public OnMicrophoneControlTappedListener withViewModel(ConferenceViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            value.onMicrophoneControlTapped(arg0);
        }
    }
}
