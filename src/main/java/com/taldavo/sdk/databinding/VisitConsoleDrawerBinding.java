/*
 * Binds the visit console drawer's views to a ConferenceViewModel: the invite guest, reload and
 * speaker buttons, the drawer toggle, the root layout and an included control bar. setViewModel
 * only stores the view model and marks it dirty. executeBindings then fetches four LiveData
 * (audio, started, visit status and drawer state), registers them under local field ids 0, 1, 2
 * and 4, and turns their values into enabled, visibility and description settings. A LiveData
 * change returns through onFieldChange, sets that field's bit and triggers a pass that recomputes
 * only the affected groups. The included control bar shares the view model, lifecycle owner,
 * invalidation and pending state.
 */
package com.taldavo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.taldavo.sdk.BR;
import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.visit.options.SimpleFlagBuilder;
import com.taldavo.sdk.internal.visit.options.StateToggle;
import com.taldavo.sdk.internal.viewmodel.ConferenceViewModel;
import com.taldavo.sdk.internal.visitconsole.view.ActivationBindings;
import com.taldavo.sdk.internal.visitconsole.view.DrawerStyles;

public class VisitConsoleDrawerBinding extends VisitActivityBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES;

    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        // Slot 5 of the seven-slot bindings array receives the binding of the included control bar
        // layout, and slot 6 receives the drawer container, found by its id.
        INCLUDES = new IncludedLayouts(7);
        INCLUDES.setIncludes(0, new String[]{"awsdk_visit_console_control_bar"},
                new int[]{5}, new int[]{R.layout.awsdk_visit_console_control_bar});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.awsdk_video_console_drawer_container, 6);
    }

    /**
     * These listeners are created lazily in executeBindings and reused on later passes; only the
     * view model inside them is swapped.
     */
    private InviteGuestClickListener inviteGuestListener;
    private ReloadClickListener reloadListener;
    private SpeakerClickListener speakerListener;
    private DrawerClickListener drawerListener;
    // One bit per observed field (0x1-0x10), 0x20 for the view model, 0x40 for a full rebind
    private long dirtyFlags = -1;
    @NonNull
    private final ConstraintLayout rootLayout;

    public VisitConsoleDrawerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills seven slots: 0 is the root ConstraintLayout, 5 the included control
        // bar binding and 6 the drawer container, with the rest taken from tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEW_IDS));
    }

    private VisitConsoleDrawerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observed local fields, ids 0 to 4, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 5
                , (AppCompatButton) bindings[2]
                , (AppCompatButton) bindings[3]
                , (AppCompatButton) bindings[4]
                , (VisitActionBarBinding) bindings[5]
                , (FrameLayout) bindings[6]
                , (ImageView) bindings[1]
        );
        this.inviteGuestButton.setTag(null);
        this.reloadButton.setTag(null);
        this.speakerButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.drawerButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @java.lang.Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 alone is enough, because every mask tested in executeBindings includes it, so
            // all groups are recomputed. The control bar binds itself separately, so it is
            // invalidated as well.
            dirtyFlags = 0x40L;
        }
        controlBar.invalidateAll();
        requestRebind();
    }

    @java.lang.Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included control bar counts too, so this binding reports pending
        // until both are bound.
        if (controlBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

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

    @Override
    public void setViewModel(@Nullable ConferenceViewModel viewModel) {
        // Only bit 0x20 is set here; the LiveData registrations are switched later in
        // executeBindings, where each getter's LiveData is registered again under its field id.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0, 1, 2 and 4 are the audio, started, visit status and drawer LiveData registered in
        // executeBindings, and 3 is the control bar binding. Each handler sets its own bit, 0x1 to
        // 0x10, only for an all-fields change and returns true so a rebind is scheduled.
        switch (localFieldId) {
            case 0:
                return onPrimaryStateChanged((LiveData<SimpleFlagBuilder>) object, fieldId);
            case 1:
                return onSecondaryStateChanged((LiveData<SimpleFlagBuilder>) object, fieldId);
            case 2:
                return onTertiaryStateChanged((LiveData<SimpleFlagBuilder>) object, fieldId);
            case 3:
                return onControlBarChanged((VisitActionBarBinding) object, fieldId);
            case 4:
                return onDrawerStateChanged((LiveData<StateToggle>) object, fieldId);
        }
        return false;
    }

    private boolean onPrimaryStateChanged(LiveData<SimpleFlagBuilder> state, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onSecondaryStateChanged(LiveData<SimpleFlagBuilder> startedState, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onTertiaryStateChanged(LiveData<SimpleFlagBuilder> visitState, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onControlBarChanged(VisitActionBarBinding controlBar, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onDrawerStateChanged(LiveData<StateToggle> drawerState, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passing the same owner to the control bar lets its own LiveData be observed under the
        // same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        controlBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are read and cleared under the lock, so a LiveData change that arrives during
            // this pass sets new bits and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ConferenceViewModel viewModel = this.viewModel;
        int speakerStatePrimaryState = 0;
        String speakerStateGetControlName = null;
        String speakerStateContentDescription = null;
        boolean speakerStateGetControlActivated = false;
        boolean speakerStateGetControlEnabled = false;
        SpeakerClickListener speakerClick = null;
        ReloadClickListener reloadClick = null;
        DrawerClickListener drawerClick = null;
        InviteGuestClickListener inviteGuestClick = null;
        boolean startedStateGetControlActivated = false;
        boolean startedStateGetControlEnabled = false;
        int startedStateVisibility = 0;
        boolean visitStateGetControlActivated = false;
        boolean visitStateGetControlEnabled = false;
        int visitStatePrimaryState = 0;
        int drawerStateSecondaryState = 0;
        int drawerStateVisibility = 0;
        boolean drawerStateSecondaryState1 = false;
        String drawerStateGetControlName = null;
        String drawerStateGetControlName1 = null;

        // 0x77 covers every field bit except the control bar's 0x8, plus the view model and
        // full-rebind bits. Values are computed first and applied to views afterwards, each group
        // behind its own mask.
        if ((dirtyFlags & 0x77L) != 0) {
            // Speaker group: 0x61 is the audio field 0x1, the view model 0x20 and a full rebind
            // 0x40. For example, when only the audio LiveData changes, dirtyFlags is 0x1, so this
            // group and the speaker button update run while the other groups are skipped.
            if ((dirtyFlags & 0x61L) != 0) {
                // Registering field 0 again on every pass keeps the observation on whatever
                // LiveData the current view model returns; a null view model removes it.
                LiveData<SimpleFlagBuilder> primaryState = viewModel != null ? viewModel.getAudioState() : null;
                updateLiveDataRegistration(0, primaryState);
                SimpleFlagBuilder speakerState = primaryState != null ? primaryState.getValue() : null;

                // With no value, all three flags stay false, so the speaker button ends up hidden,
                // disabled and described as not activated.
                boolean speakerStatePrimaryState1 = false;
                if (speakerState != null) {
                    speakerStateGetControlActivated = speakerState.isActive();
                    speakerStateGetControlEnabled = speakerState.isEnabled();
                    speakerStatePrimaryState1 = speakerState.isVisible();
                }
                if ((dirtyFlags & 0x61L) != 0) {
                    if (speakerStateGetControlActivated) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x200000L;
                    }
                }
                if ((dirtyFlags & 0x61L) != 0) {
                    if (speakerStatePrimaryState1) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }

                // A hidden speaker button uses GONE, so it takes no layout space.
                speakerStatePrimaryState = speakerStatePrimaryState1 ? View.VISIBLE : View.GONE;
                // The two strings are chosen oppositely: while active, the action name uses the
                // speaker_deactivated_wcag text and the content description uses
                // speaker_activated_wcag, and the reverse applies when inactive.
                speakerStateGetControlName = speakerStateGetControlActivated ? this.speakerButton.getResources().getString(R.string.awsdk_visit_action_speaker_deactivated_wcag) : this.speakerButton.getResources().getString(R.string.awsdk_visit_action_speaker_activated_wcag);
                speakerStateContentDescription = speakerStateGetControlActivated ? this.speakerButton.getResources().getString(R.string.awsdk_visit_speaker_activated_wcag) : this.speakerButton.getResources().getString(R.string.awsdk_visit_speaker_deactivated_wcag);
            }
            // Listeners depend only on the view model, so 0x60 leaves out every LiveData bit. With
            // a null view model all four stay null, and passing null below removes click handling
            // from the buttons.
            if ((dirtyFlags & 0x60L) != 0) {
                if (viewModel != null) {
                    if (this.speakerListener == null) {
                        this.speakerListener = new SpeakerClickListener();
                    }
                    speakerClick = this.speakerListener.setViewModel(viewModel);
                    if (this.reloadListener == null) {
                        this.reloadListener = new ReloadClickListener();
                    }
                    reloadClick = this.reloadListener.setViewModel(viewModel);
                    if (this.drawerListener == null) {
                        this.drawerListener = new DrawerClickListener();
                    }
                    drawerClick = this.drawerListener.setViewModel(viewModel);
                    if (this.inviteGuestListener == null) {
                        this.inviteGuestListener = new InviteGuestClickListener();
                    }
                    inviteGuestClick = this.inviteGuestListener.setViewModel(viewModel);
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                // Started group: 0x62 is the started field 0x2 plus the view model and full-rebind
                // bits; it drives the reload button.
                LiveData<SimpleFlagBuilder> startedState = viewModel != null ? viewModel.getStartedState() : null;
                updateLiveDataRegistration(1, startedState);
                SimpleFlagBuilder startedState1 = startedState != null ? startedState.getValue() : null;
                boolean startedStatePrimaryState1 = false;
                if (startedState1 != null) {
                    startedStateGetControlActivated = startedState1.isActive();
                    startedStatePrimaryState1 = startedState1.isVisible();
                    startedStateGetControlEnabled = startedState1.isEnabled();
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    if (startedStatePrimaryState1) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }

                startedStateVisibility = startedStatePrimaryState1 ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                // Visit status group: 0x64 is field bit 0x4 plus the view model and full-rebind
                // bits; it drives the invite guest button.
                LiveData<SimpleFlagBuilder> visitStatus = viewModel != null ? viewModel.getVisitStatus() : null;
                updateLiveDataRegistration(2, visitStatus);
                SimpleFlagBuilder visitState = visitStatus != null ? visitStatus.getValue() : null;
                boolean visitStateGetControlVisible = false;
                if (visitState != null) {
                    visitStateGetControlActivated = visitState.isActive();
                    visitStateGetControlVisible = visitState.isVisible();
                    visitStateGetControlEnabled = visitState.isEnabled();
                }
                if ((dirtyFlags & 0x64L) != 0) {
                    if (visitStateGetControlVisible) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }

                visitStatePrimaryState = visitStateGetControlVisible ? View.VISIBLE : View.GONE;
            }
            // Drawer group: 0x70 is the drawer field bit 0x10 plus the view model and full-rebind
            // bits. The enabled flag chooses VISIBLE or INVISIBLE for the root layout, so a
            // disabled drawer still keeps its layout space, unlike the GONE used for the buttons.
            if ((dirtyFlags & 0x70L) != 0) {
                LiveData<StateToggle> drawerState = viewModel != null ? viewModel.getDrawerState() : null;
                updateLiveDataRegistration(4, drawerState);
                StateToggle drawerState1 = drawerState != null ? drawerState.getValue() : null;
                boolean drawerStateGetControlEnabled = false;
                if (drawerState1 != null) {
                    // The mode is passed unchanged to DrawerStyles.applyMode, while
                    // isAlternateMode selects the drawer's activated or deactivated strings and
                    // its activation state.
                    drawerStateSecondaryState = drawerState1.getMode();
                    drawerStateGetControlEnabled = drawerState1.isEnabled();
                    drawerStateSecondaryState1 = drawerState1.isAlternateMode();
                }
                if ((dirtyFlags & 0x70L) != 0) {
                    if (drawerStateGetControlEnabled) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x70L) != 0) {
                    if (drawerStateSecondaryState1) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x70L) != 0) {
                    if (drawerStateSecondaryState1) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }

                drawerStateVisibility = drawerStateGetControlEnabled ? View.VISIBLE : View.INVISIBLE;
                if (drawerStateSecondaryState1) {
                    drawerStateGetControlName = this.drawerButton.getResources().getString(R.string.awsdk_visit_action_drawer_activated_wcag);
                } else {
                    drawerStateGetControlName = this.drawerButton.getResources().getString(R.string.awsdk_visit_action_drawer_deactivated_wcag);
                }
                if (drawerStateSecondaryState1) {
                    drawerStateGetControlName1 = this.drawerButton.getResources().getString(R.string.awsdk_visit_drawer_activated_wcag);
                } else {
                    drawerStateGetControlName1 = this.drawerButton.getResources().getString(R.string.awsdk_visit_drawer_deactivated_wcag);
                }
            }
        }
        // Each view is touched only when its group's bits are set, so a change to one LiveData
        // leaves the other buttons as they are.
        if ((dirtyFlags & 0x64L) != 0) {
            this.inviteGuestButton.setEnabled(visitStateGetControlEnabled);
            this.inviteGuestButton.setVisibility(visitStatePrimaryState);
            ActivationBindings.bindActionDescription(this.inviteGuestButton, this.inviteGuestButton.getResources().getString(R.string.awsdk_visit_action_invite_guest_wcag), visitStateGetControlActivated);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.inviteGuestButton.setOnClickListener(inviteGuestClick);
            this.reloadButton.setOnClickListener(reloadClick);
            this.speakerButton.setOnClickListener(speakerClick);
            // The control bar receives the same view model, including null, so both bindings
            // follow one source.
            this.controlBar.setViewModel(viewModel);
            this.drawerButton.setOnClickListener(drawerClick);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.reloadButton.setEnabled(startedStateGetControlEnabled);
            this.reloadButton.setVisibility(startedStateVisibility);
            ActivationBindings.bindActionDescription(this.reloadButton, this.reloadButton.getResources().getString(R.string.awsdk_reload_wcag), startedStateGetControlActivated);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // Content descriptions are set only on API level 4 or later, where
            // View.setContentDescription exists.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.speakerButton.setContentDescription(speakerStateContentDescription);
            }
            this.speakerButton.setEnabled(speakerStateGetControlEnabled);
            this.speakerButton.setVisibility(speakerStatePrimaryState);

            ActivationBindings.bindActionDescription(this.speakerButton, speakerStateGetControlName, speakerStateGetControlActivated);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // Mode and visibility go on the root layout, while the activation description and
            // content description go on the drawer button.
            DrawerStyles.applyMode(this.rootLayout, drawerStateSecondaryState);
            this.rootLayout.setVisibility(drawerStateVisibility);
            ActivationBindings.bindActionDescription(this.drawerButton, drawerStateGetControlName, drawerStateSecondaryState1);

            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.drawerButton.setContentDescription(drawerStateGetControlName1);
            }
        }
        // Runs on every pass whatever bits were set here, so any pending control bar bindings are
        // applied in the same pass as this layout's.
        ViewDataBinding.executeBindingsOn(controlBar);
    }

    /**
     * setViewModel returns null for a null view model, so its result can go straight to
     * setOnClickListener. onClick dereferences the view model, which is non-null for an attached
     * listener because executeBindings only attaches one that setViewModel returned.
     */
    public static class InviteGuestClickListener implements android.view.View.OnClickListener {
        private ConferenceViewModel viewModel;

        public InviteGuestClickListener setViewModel(ConferenceViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onInviteGuestTapped(arg0);
        }
    }

    /**
     * Follows the same pattern as the invite guest listener, forwarding taps to
     * onReloadButtonTapped.
     */
    public static class ReloadClickListener implements android.view.View.OnClickListener {
        private ConferenceViewModel viewModel;

        public ReloadClickListener setViewModel(ConferenceViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onReloadButtonTapped(arg0);
        }
    }

    /**
     * Follows the same pattern, forwarding taps to onSpeakerControlTapped.
     */
    public static class SpeakerClickListener implements android.view.View.OnClickListener {
        private ConferenceViewModel viewModel;

        public SpeakerClickListener setViewModel(ConferenceViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onSpeakerControlTapped(arg0);
        }
    }

    /**
     * Follows the same pattern, forwarding taps on the drawer button to onDrawerToggleTapped.
     */
    public static class DrawerClickListener implements android.view.View.OnClickListener {
        private ConferenceViewModel viewModel;

        public DrawerClickListener setViewModel(ConferenceViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onDrawerToggleTapped(arg0);
        }
    }
}
