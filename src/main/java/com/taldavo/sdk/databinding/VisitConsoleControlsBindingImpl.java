/*
 * Binds the visit console controls to two inputs: a ConnectingScreenLiveData carrying the
 * connection screen state, and a ConferenceViewModel that receives button taps. Setting either
 * input, or a change reported by the observed LiveData or the included progress binding, sets a
 * bit in mDirtyFlags. executeBindings recomputes text, visibility and enabled state from the
 * LiveData value when bit 0 or 3 is set, and rebuilds click listeners when bit 2 or 3 is set.
 * Every pass ends by running the included ConnectingProgressBinding. invalidateAll,
 * hasPendingBindings and setLifecycleOwner also reach that included binding.
 */
package com.taldavo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.taldavo.sdk.BR;
import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.visit.viewmodel.ConnectingScreenLiveData;
import com.taldavo.sdk.internal.visit.options.ConnectingData;
import com.taldavo.sdk.internal.viewmodel.ConferenceViewModel;
import com.taldavo.sdk.internal.visitconsole.view.FormattedButton;
import com.taldavo.sdk.internal.visitconsole.view.FormattedTextView;
import com.taldavo.sdk.internal.visitconsole.view.TextBindings;

public class VisitConsoleControlsBindingImpl extends VisitConsoleContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are nine binding slots. The ConstraintLayout at slot 1 includes the spinner
        // layout, whose binding lands in slot 8 and becomes connectionStatusBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1,
                new String[]{"awsdk_visit_console_spinner"},
                new int[]{8},
                new int[]{R.layout.awsdk_visit_console_spinner});
        sViewsWithIds = null;
    }

    @NonNull
    private final NestedScrollView mboundView0;
    // bit 0: callState, bit 1: connectionStatusBinding, bit 2: viewModel, bit 3: invalidate all
    private long mDirtyFlags = -1L;
    private OnEndVisitTappedListener mViewModelOnEndVisitTappedAndroidViewViewOnClickListener;
    private OnVisitCancelOrEndTappedListener mViewModelOnVisitCancelOrEndTappedAndroidViewViewOnClickListener;
    private OnRefreshVideoTappedListener mViewModelOnRefreshVideoTappedAndroidViewViewOnClickListener;

    public VisitConsoleControlsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * A local field count of 2 reserves slot 0 for the call-state LiveData and slot 1 for the
     * included progress binding, matching onFieldChange.
     */
    private VisitConsoleControlsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (AppCompatButton) bindings[5]
                , (AppCompatButton) bindings[4]
                , (ConnectingProgressBinding) bindings[8]
                , (ConstraintLayout) bindings[1]
                , (FormattedButton) bindings[6]
                , (TextView) bindings[7]
                , (FormattedTextView) bindings[2]
                , (FormattedTextView) bindings[3]
        );
        this.endVisitButton.setTag(null);
        this.toggleButton.setTag(null);
        this.rootLayout.setTag(null);
        this.conferenceButton.setTag(null);
        this.timerLabel.setTag(null);
        this.conferenceLabel.setTag(null);
        this.statusLabel.setTag(null);
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Also invalidates the included binding, so a full rebind refreshes the spinner layout as
     * well.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        connectionStatusBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has bits set or the included binding still has pending
     * bindings, because executeBindings runs that binding at its end.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (connectionStatusBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The connectingData id routes to setCallState. Only that id and viewModel are accepted; any
     * other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.connectingData == variableId) {
            setCallState((ConnectingScreenLiveData) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((ConferenceViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registers the new LiveData in slot 0 before storing it, so later value changes arrive as
     * onFieldChange(0) and set bit 0; a null argument clears the slot.
     */
    @Override
    public void setCallState(@Nullable ConnectingScreenLiveData CallState) {
        updateLiveDataRegistration(0, CallState);
        this.callState = CallState;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.connectingData);
        super.requestRebind();
    }

    /**
     * Sets bit 2. The model is used only for click listeners, so no text or visibility is
     * recomputed unless another bit is also set.
     */
    @Override
    public void setViewModel(@Nullable ConferenceViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Passes the same owner to the included binding so the LiveData it observes follows the same
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        connectionStatusBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Slot 0 is the call-state LiveData registered in setCallState and slot 1 is the included
     * binding; any other slot is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCallState((ConnectingScreenLiveData) object, fieldId);
            case 1:
                return onChangeConnectionStatusBinding((ConnectingProgressBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCallState(ConnectingScreenLiveData CallState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 1 is in neither section mask of executeBindings, so it updates no view here. It only
     * causes a pass, which ends by running the included binding.
     */
    private boolean onChangeConnectionStatusBinding(ConnectingProgressBinding ConnectionStatusBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Worked example: after setCallState, mDirtyFlags is 0x1. Then 0x1 & 0x9 is non-zero, so every
     * state-driven view updates, while 0x1 & 0xc is zero, so the click listeners are left as they
     * are.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits under the lock means changes made during the pass set new
        // bits and schedule another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConnectingScreenLiveData callState = this.callState;
        ConferenceViewModel viewModel = this.viewModel;
        boolean endVisitEnabled = false;
        int endVisitVisibility = 0;
        boolean refreshEnabled = false;
        int refreshVisibility = 0;
        int cancelTextId = 0;
        boolean cancelEnabled = false;
        int cancelVisibility = 0;
        int timerVisibility = 0;
        int textId = 0;
        String providerName = null;
        int subTextVisibility = 0;
        int subTextId = 0;
        OnEndVisitTappedListener viewModelOnEndVisitTappedAndroidViewViewOnClickListener = null;
        OnVisitCancelOrEndTappedListener viewModelOnVisitCancelOrEndTappedAndroidViewViewOnClickListener = null;
        OnRefreshVideoTappedListener viewModelOnRefreshVideoTappedAndroidViewViewOnClickListener = null;

        // 0x9 is bit 0 (call state) and bit 3 (invalidateAll). A null LiveData or value leaves
        // every flag false and every id 0, so each control becomes GONE and disabled.
        if ((dirtyFlags & 0x9L) != 0) {
            ConnectingData callStateValue = null;
            if (callState != null) {
                callStateValue = callState.getValue();
            }
            boolean endVisitVisible = false;
            boolean subTextVisible = false;
            boolean timerVisible = false;
            boolean refreshVisible = false;
            boolean cancelVisible = false;

            if (callStateValue != null) {
                subTextId = callStateValue.getSubText();
                endVisitVisible = callStateValue.isCallMeVisible();
                refreshEnabled = callStateValue.isRefreshEnabled();
                providerName = callStateValue.getProviderName();
                subTextVisible = callStateValue.isSubTextVisible();
                timerVisible = callStateValue.isNoChargeVisible();
                cancelEnabled = callStateValue.isCancelEnabled();
                cancelTextId = callStateValue.getCancelText();
                refreshVisible = callStateValue.isRefreshVisible();
                endVisitEnabled = callStateValue.isCallMeEnabled();
                textId = callStateValue.getPrimaryText();
                cancelVisible = callStateValue.isCancelVisible();
            }

            if ((dirtyFlags & 0x9L) != 0) {
                if (endVisitVisible) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (subTextVisible) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (timerVisible) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (refreshVisible) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (cancelVisible) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }

            // GONE removes a hidden control from the layout entirely, unlike the INVISIBLE used in
            // the action bar binding.
            endVisitVisibility = endVisitVisible ? View.VISIBLE : View.GONE;
            subTextVisibility = subTextVisible ? View.VISIBLE : View.GONE;
            timerVisibility = timerVisible ? View.VISIBLE : View.GONE;
            refreshVisibility = refreshVisible ? View.VISIBLE : View.GONE;
            cancelVisibility = cancelVisible ? View.VISIBLE : View.GONE;
        }
        // Listeners are rebuilt for bit 2 (model) or bit 3. With a null model they stay null, and
        // the buttons' click handlers are cleared below.
        if (((dirtyFlags & 0xcL) != 0) && (viewModel != null)) {
            viewModelOnRefreshVideoTappedAndroidViewViewOnClickListener = (((mViewModelOnRefreshVideoTappedAndroidViewViewOnClickListener == null) ? (mViewModelOnRefreshVideoTappedAndroidViewViewOnClickListener = new OnRefreshVideoTappedListener()) : mViewModelOnRefreshVideoTappedAndroidViewViewOnClickListener).withViewModel(viewModel));
            viewModelOnEndVisitTappedAndroidViewViewOnClickListener = (((mViewModelOnEndVisitTappedAndroidViewViewOnClickListener == null) ? (mViewModelOnEndVisitTappedAndroidViewViewOnClickListener = new OnEndVisitTappedListener()) : mViewModelOnEndVisitTappedAndroidViewViewOnClickListener).withViewModel(viewModel));
            viewModelOnVisitCancelOrEndTappedAndroidViewViewOnClickListener = (((mViewModelOnVisitCancelOrEndTappedAndroidViewViewOnClickListener == null) ? (mViewModelOnVisitCancelOrEndTappedAndroidViewViewOnClickListener = new OnVisitCancelOrEndTappedListener()) : mViewModelOnVisitCancelOrEndTappedAndroidViewViewOnClickListener).withViewModel(viewModel));
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.endVisitButton.setEnabled(endVisitEnabled);
            this.endVisitButton.setVisibility(endVisitVisibility);
            this.toggleButton.setEnabled(refreshEnabled);
            this.toggleButton.setVisibility(refreshVisibility);
            // The included binding receives the LiveData itself, not its current value.
            this.connectionStatusBinding.setModel(callState);
            TextBindings.setUnderlineText(this.conferenceButton, cancelTextId);
            this.conferenceButton.setEnabled(cancelEnabled);
            this.conferenceButton.setVisibility(cancelVisibility);
            this.timerLabel.setVisibility(timerVisibility);
            // The primary text combines its resource id with the provider name, while the sub text
            // is formatted with no extra argument.
            TextBindings.setFormattedText(this.conferenceLabel, textId, providerName);
            this.statusLabel.setVisibility(subTextVisibility);
            TextBindings.setFormattedText(this.statusLabel, subTextId, null);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.endVisitButton.setOnClickListener(viewModelOnEndVisitTappedAndroidViewViewOnClickListener);
            this.toggleButton.setOnClickListener(viewModelOnRefreshVideoTappedAndroidViewViewOnClickListener);
            this.conferenceButton.setOnClickListener(viewModelOnVisitCancelOrEndTappedAndroidViewViewOnClickListener);
        }
        // Runs on every pass, so changes pending in the included binding, including the model set
        // above, are applied in this same pass.
        executeBindingsOn(connectionStatusBinding);
    }

    // Listener Stub Implementations
    public static class OnEndVisitTappedListener implements View.OnClickListener {
        private ConferenceViewModel value;

        /**
         * Returns null for a null model so setOnClickListener receives no listener; onClick passes
         * the tapped view to the model's call-me-back handler.
         */
        public OnEndVisitTappedListener withViewModel(ConferenceViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            value.onCallMeBackTapped(arg0);
        }
    }

    public static class OnVisitCancelOrEndTappedListener implements View.OnClickListener {
        private ConferenceViewModel value;

        /**
         * Same contract; taps go to the model's cancel-or-end handler.
         */
        public OnVisitCancelOrEndTappedListener withViewModel(ConferenceViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            value.onVisitCancelOrEndTapped(arg0);
        }
    }

    public static class OnRefreshVideoTappedListener implements View.OnClickListener {
        private ConferenceViewModel value;

        /**
         * Same contract; taps go to the model's refresh-video handler.
         */
        public OnRefreshVideoTappedListener withViewModel(ConferenceViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            value.onRefreshVideoTapped(arg0);
        }
    }
}
