/*
 * Declares the views of a visit console screen and a bindable ConferenceViewModel, leaving
 * setViewModel to a subclass. Two panels are included layouts with their own bindings. The
 * constructor attaches them as children, so their rebind requests go through this binding. The
 * remaining fields are plain views.
 */
package com.taldavo.sdk.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class VisitConsoleFragmentBinding extends androidx.databinding.ViewDataBinding {
    // views (with IDs)
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton actionButton;
    @NonNull
    public final com.taldavo.sdk.internal.visitconsole.view.FadeOutCoordinatorLayout fadeOutLayout;
    @NonNull
    public final com.taldavo.sdk.databinding.VisitConsoleContentBinding videoPanel;
    @NonNull
    public final com.taldavo.sdk.databinding.VisitActivityBinding participantPanel;
    @NonNull
    public final android.widget.LinearLayout statusBar;
    @NonNull
    public final android.widget.TextView timerText;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final com.taldavo.sdk.internal.visitconsole.view.ConferenceView conferenceView;
    @NonNull
    public final android.widget.TextView durationText;

    // variables
    @androidx.databinding.Bindable
    protected com.taldavo.sdk.internal.viewmodel.ConferenceViewModel viewModel;

    /**
     * Thirteen view and binding arguments arrive. The root layout, shadow view, overlay view and
     * hint text are accepted but not kept in fields.
     */
    protected VisitConsoleFragmentBinding(
                final java.lang.Object bindingComponent,
                android.view.View root,
                int localFieldCount
                , androidx.appcompat.widget.AppCompatButton actionButton
                , com.taldavo.sdk.internal.visitconsole.view.FadeOutCoordinatorLayout fadeOutLayout
                , androidx.constraintlayout.widget.ConstraintLayout rootLayout
                , com.taldavo.sdk.databinding.VisitConsoleContentBinding videoPanel
                , com.taldavo.sdk.databinding.VisitActivityBinding participantPanel
                , android.view.View shadowView
                , android.view.View overlayView
                , android.widget.LinearLayout statusBar
                , android.widget.TextView timerText
                , android.widget.TextView titleText
                , com.taldavo.sdk.internal.visitconsole.view.ConferenceView conferenceView
                , android.widget.TextView durationText
                , android.widget.TextView hintText
            ) {
        // localFieldCount tells ViewDataBinding how many observable fields the subclass will
        // track.
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.fadeOutLayout = fadeOutLayout;
        this.videoPanel = videoPanel;
        // setContainedBinding makes the included binding a child of this one, so its rebind
        // requests are routed through this binding.
        setContainedBinding(this.videoPanel);
        this.participantPanel = participantPanel;
        // Each included binding is registered right after its field is set, because
        // setContainedBinding is given the field's value.
        setContainedBinding(this.participantPanel);
        this.statusBar = statusBar;
        this.timerText = timerText;
        this.titleText = titleText;
        this.conferenceView = conferenceView;
        this.durationText = durationText;
    }
    public abstract void setViewModel(@Nullable com.taldavo.sdk.internal.viewmodel.ConferenceViewModel viewModel);
}
