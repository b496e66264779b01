/*
 * Binds the visit console fragment layout to a ConferenceViewModel. It maps the inflated view tree
 * into slots, observes several LiveData streams of the view model, and pushes their current values
 * onto an action button, a conference view, status and timer text, and two included layouts.
 * Changes enter through setViewModel or onFieldChange, and each of these only ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * object lock and recomputes only the view groups whose mask bits are set. The included bindings
 * get the same view model and lifecycle owner and are executed at the end of each pass.
 */
package com.taldavo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.taldavo.sdk.BR;
import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.visit.viewmodel.ConnectingScreenLiveData;
import com.taldavo.sdk.internal.video.ParticipantInfo;
import com.taldavo.sdk.internal.video.RendererSettings;
import com.taldavo.sdk.internal.visit.options.ConnectingData;
import com.taldavo.sdk.internal.visit.options.LimitBuilder;
import com.taldavo.sdk.internal.visit.model.CountdownTimer;
import com.taldavo.sdk.internal.viewmodel.ConferenceViewModel;
import com.taldavo.sdk.internal.visitconsole.view.ActivationBindings;
import com.taldavo.sdk.internal.visitconsole.view.TextBindings;

import java.util.Set;

import org.webrtc.RendererCommon;

public class VisitConsoleFragmentBindingImpl extends VisitConsoleFragmentBinding  {

    /**
     * Describes the two included layouts so mapBindings can inflate them as child bindings in
     * slots 7 and 8 of the 13-slot array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"awsdk_visit_console_connection_status", "awsdk_visit_console_drawer"},
            new int[] {7, 8},
            new int[] {R.layout.awsdk_visit_console_connection_status,
                R.layout.awsdk_visit_console_drawer});
        // Views that have ids but no binding expressions, placed in slots 9 to 12 so the
        // constructor can hand them to the base class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.awsdk_video_console, 9);
        sViewsWithIds.put(R.id.awsdk_visit_button_bar, 10);
        sViewsWithIds.put(R.id.awsdk_visit_title, 11);
        sViewsWithIds.put(R.id.awsdk_visit_console_conference_label_gradient, 12);
    }

    /**
     * Bits 0x1 to 0x80 mark the eight observed local fields (onFieldChange ids 0 to 7), 0x100
     * marks a new viewModel and 0x200 marks a full invalidation; starting at -1 makes every bit
     * dirty until invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    /**
     * Reused across passes so a new view model only swaps the target of one listener instead of
     * allocating another.
     */
    private com.taldavo.sdk.databinding.VisitConsoleFragmentBindingImpl.ClickHandler clickHandler;

    public VisitConsoleFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills a 13-element array: tagged views, the two
        // included bindings and the id-only views, in the slot order the private constructor casts
        // them in.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private VisitConsoleFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the count of local observable fields, matching the ids handled in onFieldChange
        // and the slots used by updateLiveDataRegistration.
        super(bindingComponent, root, 8
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (com.taldavo.sdk.internal.visitconsole.view.FadeOutCoordinatorLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.taldavo.sdk.databinding.VisitConsoleContentBinding) bindings[7]
            , (com.taldavo.sdk.databinding.VisitActivityBinding) bindings[8]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[12]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.taldavo.sdk.internal.visitconsole.view.ConferenceView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[11]
            );
        // Clears the binding tags that mapBindings used to locate these views, so the views no
        // longer carry layout bookkeeping.
        this.actionButton.setTag(null);
        this.fadeOutLayout.setTag(null);
        this.statusBar.setTag(null);
        this.timerText.setTag(null);
        this.titleText.setTag(null);
        this.conferenceView.setTag(null);
        this.durationText.setTag(null);
        setRootTag(root);
        // Forces a first full bind, which is what installs the accessibility description and the
        // initial LiveData observers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR is enough because every mask tested in executeBindings
                // contains 0x200, so this one bit redraws every group.
                mDirtyFlags = 0x200L;
        }
        // The included bindings track their own dirty state, so they must be invalidated
        // separately for a full refresh.
        videoPanel.invalidateAll();
        participantPanel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked under the same lock that writers use; included bindings are asked
        // afterwards, and any pending work in either counts.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (videoPanel.hasPendingBindings()) {
            return true;
        }
        if (participantPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is accepted here; any other id returns false so the caller
        // knows the variable belongs to another binding.
        if (BR.viewModel == variableId) {
            setViewModel((ConferenceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ConferenceViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Marks 0x100, which every group mask includes, so the next pass re-reads every
            // LiveData from the new model and re-registers observers; notifyPropertyChanged
            // informs outside listeners of the bindable property.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner down lets the included layouts observe their own LiveData under the
        // same lifecycle.
        videoPanel.setLifecycleOwner(lifecycleOwner);
        participantPanel.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from an observed field to the handler for its slot; true asks the
        // framework to schedule a rebind, and unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeMediaState((androidx.lifecycle.LiveData<RendererSettings>) object, fieldId);
            case 1 :
                return onChangeConnectionState((androidx.lifecycle.LiveData<LimitBuilder>) object, fieldId);
            case 2 :
                return onChangeDrawerBinding((com.taldavo.sdk.databinding.VisitActivityBinding) object, fieldId);
            case 3 :
                return onChangeVisitStatus((androidx.lifecycle.LiveData<ConnectingData>) object, fieldId);
            case 4 :
                return onChangeTimerState((androidx.lifecycle.LiveData<CountdownTimer>) object, fieldId);
            case 5 :
                return onChangeCallState((ConnectingScreenLiveData) object, fieldId);
            case 6 :
                return onChangeCaptionState((androidx.lifecycle.LiveData<ParticipantInfo>) object, fieldId);
            case 7 :
                return onChangeContentBinding((com.taldavo.sdk.databinding.VisitConsoleContentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMediaState(androidx.lifecycle.LiveData<RendererSettings> MediaState, int fieldId) {
        // A LiveData value change arrives as BR._all; only then is bit 0x1 set, and any finer
        // property id is ignored. The handlers below follow the same rule with bits 0x2 through
        // 0x80.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConnectionState(androidx.lifecycle.LiveData<LimitBuilder> ConnectionState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDrawerBinding(com.taldavo.sdk.databinding.VisitActivityBinding DrawerBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisitStatus(androidx.lifecycle.LiveData<ConnectingData> VisitStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimerState(androidx.lifecycle.LiveData<CountdownTimer> TimerState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCallState(ConnectingScreenLiveData CallState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaptionState(androidx.lifecycle.LiveData<ParticipantInfo> CaptionState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContentBinding(com.taldavo.sdk.databinding.VisitConsoleContentBinding ContentBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a change arriving mid-pass
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConferenceViewModel viewModel = this.viewModel;
        ClickHandler endVisitListener;
        boolean actionButtonEnabled;
        int actionButtonVisibility;
        int connectionViewVisibility;
        ConnectingScreenLiveData connectingScreen;
        boolean displayNameIsNull;
        boolean participantIdIsNull;
        boolean muteAudio;
        String timeRemaining;
        int durationTextColor;
        int durationVisibility;
        RendererCommon.ScalingType scalingType;
        String cameraDeviceName;
        Set<String> participantIds;
        boolean active;
        int statusBarVisibility;
        int caption;
        int videoPanelVisibility;
        String displayName;
        String participantId;
        boolean muteMicrophone;
        boolean muteCamera;

        // 0x37b covers the six LiveData slots plus 0x300; a pass caused only by the included
        // bindings (0x4 or 0x80) skips to the defaults branch and just runs executeBindingsOn
        // below.
        if ((dirtyFlags & 0x37bL) != 0) {
            // The listener is rebuilt only when the model changed or on full invalidation; with a
            // null model it stays null, which later clears the button's click listener.
            if ((dirtyFlags & 0x300L) != 0 && viewModel != null) {
                ClickHandler handler = this.clickHandler;
                if (handler == null) {
                    handler = new ClickHandler();
                    this.clickHandler = handler;
                }
                endVisitListener = handler.setValue(viewModel);
            } else {
                endVisitListener = null;
            }

            RendererSettings mediaState = null;
            // Example: a media-state change sets only 0x1, so 0x1 & 0x301 is non-zero and just
            // this group and the conferenceView block at the end are recomputed.
            if ((dirtyFlags & 0x301L) != 0) {
                LiveData<RendererSettings> conferenceEvents = null;
                if (viewModel != null) {
                    conferenceEvents = viewModel.getVisitControls();
                }
                // Points slot 0's observer at the current LiveData, dropping any previous one; a
                // null LiveData leaves the slot unobserved.
                updateLiveDataRegistration(0, conferenceEvents);
                if (conferenceEvents != null) {
                    mediaState = conferenceEvents.getValue();
                }
            }
            // mediaState is null unless this group was dirty and had a value; the defaults then
            // leave the conference view unmuted and inactive.
            if (mediaState != null) {
                scalingType = mediaState.getScalingType();
                cameraDeviceName = mediaState.getCurrentCameraDeviceName();
                muteCamera = !mediaState.isVideoEnabled();
                participantIds = mediaState.getRequiredParticipantIds();
                muteMicrophone = !mediaState.isAudioEnabled();
                active = mediaState.isActive();
                muteAudio = mediaState.isMuted();
            } else {
                muteAudio = false;
                scalingType = null;
                cameraDeviceName = null;
                muteCamera = false;
                participantIds = null;
                muteMicrophone = false;
                active = false;
            }

            // caption holds a resource id from getLimit that is handed to TextBindings.setTextRes;
            // without a layout state it is 0 and the button is disabled and GONE.
            long layoutFlags = dirtyFlags & 0x302L;
            if (layoutFlags != 0) {
                LiveData<LimitBuilder> connectionState = null;
                if (viewModel != null) {
                    connectionState = viewModel.getLayoutState();
                }
                updateLiveDataRegistration(1, connectionState);
                LimitBuilder connectionStateValue = null;
                if (connectionState != null) {
                    connectionStateValue = connectionState.getValue();
                }
                boolean connectionStateValueIsVisible;
                if (connectionStateValue != null) {
                    connectionStateValueIsVisible = connectionStateValue.isVisible();
                    caption = connectionStateValue.getLimit();
                    actionButtonEnabled = connectionStateValue.isEnabled();
                } else {
                    actionButtonEnabled = false;
                    connectionStateValueIsVisible = false;
                    caption = 0;
                }
                if (layoutFlags != 0) {
                    dirtyFlags |= connectionStateValueIsVisible ? 0x8000L : 0x4000L;
                }
                actionButtonVisibility = connectionStateValueIsVisible ? View.VISIBLE : View.GONE;
            } else {
                actionButtonEnabled = false;
                actionButtonVisibility = 0;
                caption = 0;
            }

            // The connecting-screen value only decides whether the connection view is shown in the
            // fade-out layout.
            long statusFlags = dirtyFlags & 0x308L;
            if (statusFlags != 0) {
                LiveData<ConnectingData> connectionStatus = null;
                if (viewModel != null) {
                    connectionStatus = viewModel.getConnectingScreen();
                }
                updateLiveDataRegistration(3, connectionStatus);
                ConnectingData connectionStatusValue = null;
                if (connectionStatus != null) {
                    connectionStatusValue = connectionStatus.getValue();
                }
                boolean connectionVisible;
                if (connectionStatusValue != null) {
                    connectionVisible = connectionStatusValue.isVisible();
                } else {
                    connectionVisible = false;
                }
                if (statusFlags != 0) {
                    dirtyFlags |= connectionVisible ? 0x800000L : 0x400000L;
                }
                // INVISIBLE rather than GONE, so the hidden connection view keeps its space in the
                // layout.
                connectionViewVisibility = connectionVisible ? View.VISIBLE : View.INVISIBLE;
            } else {
                connectionViewVisibility = 0;
            }

            // Timer state drives the duration text, its colour and its visibility; with no timer
            // value the text is null and the view is GONE.
            long timerFlags = dirtyFlags & 0x310L;
            if (timerFlags != 0) {
                LiveData<CountdownTimer> timerState = null;
                if (viewModel != null) {
                    timerState = viewModel.getVisitTimer();
                }
                updateLiveDataRegistration(4, timerState);
                CountdownTimer timerStateValue = null;
                if (timerState != null) {
                    timerStateValue = timerState.getValue();
                }
                boolean timeLow;
                boolean timerVisible;
                if (timerStateValue != null) {
                    timeRemaining = timerStateValue.getTimeRemaining();
                    timeLow = timerStateValue.isExpiringSoon();
                    timerVisible = timerStateValue.isVisible();
                } else {
                    timerVisible = false;
                    timeRemaining = null;
                    timeLow = false;
                }
                if (timerFlags != 0) {
                    dirtyFlags |= timeLow ? 0x800L : 0x400L;
                }
                if ((dirtyFlags & 0x310L) != 0) {
                    dirtyFlags |= timerVisible ? 0x80000L : 0x40000L;
                }
                // Picks the low-time colour when isExpiringSoon is true, otherwise the normal
                // time-left colour, resolved against durationText.
                durationTextColor = getColorFromResource(durationText,
                        timeLow ? R.color.awsdk_video_visit_timer_low : R.color.awsdk_visit_time_left);
                durationVisibility = timerVisible ? View.VISIBLE : View.GONE;
            } else {
                timeRemaining = null;
                durationTextColor = 0;
                durationVisibility = 0;
            }

            // Reads the same getter that slot 3 used, registering it again in slot 5; here it
            // decides the video panel's visibility and is passed whole to that panel.
            long callFlags = dirtyFlags & 0x320L;
            if (callFlags != 0) {
                if (viewModel != null) {
                    connectingScreen = viewModel.getConnectingScreen();
                } else {
                    connectingScreen = null;
                }
                // Registered as a ConnectingScreenLiveData so the value can also go to
                // videoPanel.setCallState, which takes that type.
                updateLiveDataRegistration(5, connectingScreen);
                ConnectingData connectingScreenValue = null;
                if (connectingScreen != null) {
                    connectingScreenValue = connectingScreen.getValue();
                }
                boolean connectingScreenShowing;
                if (connectingScreenValue != null) {
                    connectingScreenShowing = connectingScreenValue.isVisible();
                } else {
                    connectingScreenShowing = false;
                }
                if (callFlags != 0) {
                    dirtyFlags |= connectingScreenShowing ? 0x2000000L : 0x1000000L;
                }
                videoPanelVisibility = connectingScreenShowing ? View.VISIBLE : View.GONE;
            } else {
                videoPanelVisibility = 0;
                connectingScreen = null;
            }

            // Participant info fills the status bar, the title text and the timer text; an
            // inactive or missing participant hides the status bar.
            long participantFlags = dirtyFlags & 0x340L;
            if (participantFlags != 0) {
                LiveData<ParticipantInfo> participant = null;
                if (viewModel != null) {
                    participant = viewModel.getParticipants();
                }
                updateLiveDataRegistration(6, participant);
                ParticipantInfo participantValue = null;
                if (participant != null) {
                    participantValue = participant.getValue();
                }
                boolean participantValueIsActive;
                if (participantValue != null) {
                    displayName = participantValue.getDisplayName();
                    participantId = participantValue.getUserId();
                    participantValueIsActive = participantValue.isActive();
                } else {
                    participantValueIsActive = false;
                    displayName = null;
                    participantId = null;
                }
                if (participantFlags != 0) {
                    dirtyFlags |= participantValueIsActive ? 0x200000L : 0x100000L;
                }
                // The null checks are kept as flags so the block after this section can swap in
                // empty strings only when the participant group was dirty.
                displayNameIsNull = displayName == null;
                participantIdIsNull = participantId == null;
                statusBarVisibility = participantValueIsActive ? View.VISIBLE : View.GONE;
                if ((dirtyFlags & 0x340L) != 0) {
                    dirtyFlags |= displayNameIsNull ? 0x2000L : 0x1000L;
                }
                if ((dirtyFlags & 0x340L) != 0) {
                    dirtyFlags |= participantIdIsNull ? 0x20000L : 0x10000L;
                }
            } else {
                displayNameIsNull = false;
                statusBarVisibility = 0;
                displayName = null;
                participantIdIsNull = false;
                participantId = null;
            }
        } else {
            // None of the model-derived groups is dirty, so every value falls back to a default;
            // the guarded setters below are then skipped.
            caption = 0;
            displayNameIsNull = false;
            endVisitListener = null;
            videoPanelVisibility = 0;
            statusBarVisibility = 0;
            active = false;
            connectionViewVisibility = 0;
            muteCamera = false;
            muteMicrophone = false;
            connectingScreen = null;
            actionButtonEnabled = false;
            actionButtonVisibility = 0;
            displayName = null;
            participantIdIsNull = false;
            participantId = null;
            muteAudio = false;
            participantIds = null;
            cameraDeviceName = null;
            scalingType = null;
            timeRemaining = null;
            durationTextColor = 0;
            durationVisibility = 0;
        }

        // Example: a participant with a null display name gives displayNameIsNull true, so
        // titleText is set to "" instead of null; when the group is clean, both values are cleared
        // but never applied.
        long participantFlags = dirtyFlags & 0x340L;
        if (participantFlags != 0) {
            if (displayNameIsNull) {
                displayName = "";
            }
            if (participantIdIsNull) {
                participantId = "";
            }
        } else {
            participantId = null;
            displayName = null;
        }

        // Button text, enabled state and visibility are applied together from the same layout
        // state read.
        if ((dirtyFlags & 0x302L) != 0) {
            TextBindings.setTextRes(actionButton, caption);
            actionButton.setEnabled(actionButtonEnabled);
            actionButton.setVisibility(actionButtonVisibility);
        }
        // Wiring that depends only on which model is bound: the click listener, both included
        // bindings and the conference view's event listener.
        if ((dirtyFlags & 0x300L) != 0) {
            actionButton.setOnClickListener(endVisitListener);
            this.videoPanel.setViewModel(viewModel);
            this.participantPanel.setViewModel(viewModel);
            conferenceView.setConferenceEventListener(viewModel);
        }
        // Runs only on full invalidation, so the end-visit accessibility description is set once
        // per invalidateAll, including the first bind.
        if ((dirtyFlags & 0x200L) != 0) {
            Button endButton = actionButton;
            ActivationBindings.bindActionDescription(endButton,
                    endButton.getResources().getString(R.string.awsdk_end_visit_wcag), null);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            this.fadeOutLayout.setConnectionViewVisibility(connectionViewVisibility);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            // The included panel's root visibility is set from here, and the panel also gets the
            // connecting-screen LiveData to bind itself.
            this.videoPanel.getRoot().setVisibility(videoPanelVisibility);
            this.videoPanel.setCallState(connectingScreen);
        }
        if (participantFlags != 0) {
            this.statusBar.setVisibility(statusBarVisibility);
            // timerText is given the participant's user id and titleText the display name, both
            // possibly "" from the substitution above.
            TextViewBindingAdapter.setText(this.timerText, participantId);
            TextViewBindingAdapter.setText(this.titleText, displayName);
        }
        // Every media field is pushed together so the conference view never sees a partial update
        // from one state read.
        if ((dirtyFlags & 0x301L) != 0) {
            this.conferenceView.setActive(active);
            this.conferenceView.setMuteCamera(muteCamera);
            this.conferenceView.setMuteMicrophone(muteMicrophone);
            this.conferenceView.setMuteAudio(muteAudio);
            this.conferenceView.setRequiredParticipantIds(participantIds);
            this.conferenceView.setCurrentCameraDeviceName(cameraDeviceName);
            this.conferenceView.setVideoScalingType(scalingType);
        }
        // Text, colour and visibility come from the same timer read.
        if ((dirtyFlags & 0x310L) != 0) {
            TextViewBindingAdapter.setText(this.durationText, timeRemaining);
            this.durationText.setTextColor(durationTextColor);
            this.durationText.setVisibility(durationVisibility);
        }
        // Included bindings run after this pass has handed them the new view model and call state,
        // so they bind against the values set above in the same frame.
        executeBindingsOn(videoPanel);
        executeBindingsOn(participantPanel);
    }

    // Forwards clicks on the end visit button to the bound view model.
    public static class ClickHandler implements View.OnClickListener {
        /**
         * Set only through setValue, which executeBindings calls with a non-null view model.
         */
        private ConferenceViewModel value;

        public ClickHandler setValue(ConferenceViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller use the result directly as the
            // listener, leaving the button without one.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Hands the clicked view to the bound model's end-visit handler.
            value.onEndVisitTapped(view);
        }
    }
}
