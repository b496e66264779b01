/*
 * Declares the data binding for the visit console content layout. It holds final references to the
 * layout's two AppCompat buttons, its root ConstraintLayout, its formatted button and labels, a
 * timer label and a nested connecting-progress binding. It also holds two bindable variables, a
 * ConferenceViewModel and a ConnectingScreenLiveData. A subclass implements the two setters and
 * the binding logic, while this base only stores what its constructor is handed.
 */
package com.taldavo.sdk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.taldavo.sdk.internal.visit.viewmodel.ConnectingScreenLiveData;
import com.taldavo.sdk.internal.viewmodel.ConferenceViewModel;
import com.taldavo.sdk.internal.visitconsole.view.FormattedButton;
import com.taldavo.sdk.internal.visitconsole.view.FormattedTextView;

public abstract class VisitConsoleContentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton endVisitButton;

  @NonNull
  public final AppCompatButton toggleButton;

  @NonNull
  public final ConnectingProgressBinding connectionStatusBinding;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FormattedButton conferenceButton;

  @NonNull
  public final TextView timerLabel;

  @NonNull
  public final FormattedTextView conferenceLabel;

  @NonNull
  public final FormattedTextView statusLabel;

  /**
   * Bindable state that the subclass fills through setViewModel and setCallState; both setters
   * accept null, so neither field can be assumed non-null while binding.
   */
  @Bindable
  protected ConferenceViewModel viewModel;

  @Bindable
  protected ConnectingScreenLiveData callState;

  protected VisitConsoleContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton endVisitButton, AppCompatButton toggleButton,
      ConnectingProgressBinding connectionStatusBinding, ConstraintLayout rootLayout,
      FormattedButton conferenceButton, TextView timerLabel, FormattedTextView conferenceLabel,
      FormattedTextView statusLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.endVisitButton = endVisitButton;
    this.toggleButton = toggleButton;
    this.connectionStatusBinding = connectionStatusBinding;
    // Links the nested binding to this one so its rebind requests are routed through this binding
    // rather than scheduled on their own; it runs after the field is assigned so the registered
    // object is the stored one.
    setContainedBinding(this.connectionStatusBinding);
    this.rootLayout = rootLayout;
    this.conferenceButton = conferenceButton;
    this.timerLabel = timerLabel;
    this.conferenceLabel = conferenceLabel;
    this.statusLabel = statusLabel;
  }

  /**
   * The fragment binding's executeBindings passes its connecting-screen LiveData here, which is
   * null whenever that binding has no view model.
   */
  public abstract void setCallState(@Nullable ConnectingScreenLiveData callState);

  public abstract void setViewModel(@Nullable ConferenceViewModel viewModel);
}
