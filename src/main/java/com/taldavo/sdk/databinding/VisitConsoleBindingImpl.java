/*
 * Drives the visit console screen from a VisitChatViewModel. setViewModel and four LiveData
 * observers (end-visit options, visit status, countdown timer and draft message) each OR a bit
 * into dirtyFlags. executeBindings then reads only the sources whose bits are set and pushes them
 * into the button, title, subtitle, avatar, timer and input views. The input field is two-way:
 * typing writes the draft LiveData through inputChangeListener, and a draft change writes back
 * into the field. Clicks on the send button reach onCallbackClick, while the end-visit button gets
 * a VisitClickListener holding the current view model.
 */
package com.taldavo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.taldavo.sdk.BR;
import com.taldavo.sdk.R;
import com.taldavo.sdk.generated.callback.ViewClickHandler;
import com.taldavo.sdk.internal.visit.options.LimitBuilder;
import com.taldavo.sdk.internal.video.VisitStatusInfo;
import com.taldavo.sdk.internal.visit.model.CountdownTimer;
import com.taldavo.sdk.internal.viewmodel.VisitChatViewModel;
import com.taldavo.sdk.internal.visitconsole.view.ActivationBindings;
import com.taldavo.sdk.internal.visitconsole.view.CircularImageBindings;
import com.taldavo.sdk.internal.visitconsole.view.TextBindings;

public class VisitConsoleBindingImpl extends VisitConsoleBinding implements ViewClickHandler.ClickCallback {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		// These four views are looked up by id into slots 8 to 11 of the twelve-entry array from
		// mapBindings; slots 0 to 7 are the views the constructor casts by position.
		viewIdMap.put(R.id.awsdk_visit_button_bar, 8);
		viewIdMap.put(R.id.awsdk_visit_title, 9);
		viewIdMap.put(R.id.awsdk_visit_chat_console_chatItems, 10);
		viewIdMap.put(R.id.awsdk_visit_chat_console_input, 11);
	}

	/**
	 * Send-button listener created once in the constructor with source id 1; its clicks come back
	 * through onCallbackClick.
	 */
	@Nullable
	private final View.OnClickListener visitClickListener;

	/**
	 * Bits 0x1 to 0x8 mark changes in the four LiveData sources in registration order, 0x10 a new
	 * view model and 0x20 a full invalidation. Starting at -1 sets every bit, so the first pass
	 * binds all views and runs the one-time setup.
	 */
	private long dirtyFlags = -1L;

	// image url of the last binding, handed to the image loader together with the new one
	private String oldVmAndroidxDatabindingViewDataBindingSafeUnboxViewModelVisitState2ImageUrl;

	/**
	 * Cached so a view model change reuses one listener object instead of allocating a new one on
	 * each rebind.
	 */
	private VisitClickListener androidxDatabindingViewDataBindingSafeUnboxViewModelClickListener;

	public VisitConsoleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includedLayouts, viewIdMap));
	}

	private VisitConsoleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The 4 passed as local field count reserves the four LiveData registration slots used by
		// updateLiveDataRegistration and matched by the cases in onFieldChange.
		super(bindingComponent, root, 4, (AppCompatButton) bindings[2], (ConstraintLayout) bindings[0], (View) bindings[8], (RecyclerView) bindings[10], (EditText) bindings[6], (LinearLayout) bindings[11], (ImageView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (ImageButton) bindings[7], (TextView) bindings[1], (TextView) bindings[9]);
		this.endVisitButton.setTag(null);
		this.buttonBar.setTag(null);
		this.chatInput.setTag(null);
		this.chatImage.setTag(null);
		this.titleView.setTag(null);
		this.subtitleView.setTag(null);
		this.sendButton.setTag(null);
		this.timerView.setTag(null);
		setRootTag(root);
		// listeners
		visitClickListener = new ViewClickHandler(this, 1);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Only 0x20 is set, yet every section mask in executeBindings includes 0x20, so all
			// views are recomputed.
			dirtyFlags = 0x20L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		if (BR.viewModel == variableId) {
			setViewModel((VisitChatViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(@Nullable VisitChatViewModel viewModel) {
		this.viewModel = viewModel;
		synchronized (this) {
			// Bit 0x10 is part of every section mask except the one-time 0x20 block, so a new view
			// model re-reads all four LiveData sources and re-registers observers on them.
			dirtyFlags |= 0x10L;
		}
		notifyPropertyChanged(BR.viewModel);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// The case numbers are the slots passed to updateLiveDataRegistration, so a source's slot
		// and its case here must stay in step.
		switch (localFieldId) {
			case 0:
				return onTimeInfoChanged((LiveData<LimitBuilder>) object, fieldId);
			case 1:
				return onVisitStatusChanged((LiveData<VisitStatusInfo>) object, fieldId);
			case 2:
				return onTimerChanged((LiveData<CountdownTimer>) object, fieldId);
			case 3:
				return onInputChanged((MutableLiveData<String>) object, fieldId);
		}
		return false;
	}

	private boolean onTimeInfoChanged(LiveData<LimitBuilder> ViewModelvisitState, int fieldId) {
		// LiveData observers report with BR._all; returning true after setting the bit asks the
		// framework to schedule a rebind.
		if (fieldId == BR._all) {
			synchronized (this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	private boolean onVisitStatusChanged(LiveData<VisitStatusInfo> ViewModelvisitState2, int fieldId) {
		if (fieldId == BR._all) {
			synchronized (this) {
				dirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	private boolean onTimerChanged(LiveData<CountdownTimer> ViewModelconferenceState, int fieldId) {
		if (fieldId == BR._all) {
			synchronized (this) {
				dirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	private boolean onInputChanged(MutableLiveData<String> ViewModelnotifyDraftMessage, int fieldId) {
		if (fieldId == BR._all) {
			synchronized (this) {
				dirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		// Snapshotting and clearing the flags under the lock means a change that arrives while
		// views are being updated sets fresh bits and triggers another pass instead of being lost.
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		VisitChatViewModel viewModel = this.viewModel;
		int viewModelVisitStateIsVisibleViewVISIBLEViewGONE;
		boolean viewModelVisitState2TitleIsNullBoolean;
		String viewModelVisitState2Subtitle;
		String viewModelVisitState2Title;
		boolean viewModelVisitState2SubtitleNullBoolean;
		VisitClickListener viewModelClickListener;
		String viewModelConferenceStateTimeRemaining;
		int timerColor;
		boolean viewModelVisitStateIsEnabled;
		int timerVisibility;
		String viewModelVisitState2ImageUrl;
		String viewModelNotifyDraftMessageGet;
		int viewModelVisitStateLimit;

		if ((dirtyFlags & 0x3fL) != 0) {
			// The end-visit listener is rebuilt only for a new view model or a full invalidation;
			// with a null view model it becomes null.
			if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
				VisitClickListener clickListener = this.androidxDatabindingViewDataBindingSafeUnboxViewModelClickListener;
				if (clickListener == null) {
					clickListener = new VisitClickListener();
					this.androidxDatabindingViewDataBindingSafeUnboxViewModelClickListener = clickListener;
				}
				viewModelClickListener = clickListener.setValue(viewModel);
			} else {
				viewModelClickListener = null;
			}
			// Re-registering slot 0 each time moves the observer to the current view model's
			// LiveData, or drops it when that LiveData is null. LiveData observers only fire once
			// a lifecycle owner has been set on the binding.
			if ((dirtyFlags & 0x31L) != 0) {
				// read viewModel.visitState
				LiveData<LimitBuilder> viewModelVisitState = viewModel != null ? viewModel.getVisitState() : null;
				updateLiveDataRegistration(0, viewModelVisitState);
				LimitBuilder visitState = viewModelVisitState != null ? viewModelVisitState.getValue() : null;
				boolean viewModelVisitStateIsVisible;
				// A missing LimitBuilder leaves the end-visit button disabled, hidden and with a
				// limit of 0.
				if (visitState != null) {
					viewModelVisitStateIsVisible = visitState.isVisible();
					viewModelVisitStateLimit = visitState.getLimit();
					viewModelVisitStateIsEnabled = visitState.isEnabled();
				} else {
					viewModelVisitStateIsEnabled = false;
					viewModelVisitStateIsVisible = false;
					viewModelVisitStateLimit = 0;
				}
				if ((dirtyFlags & 0x31L) != 0) {
					if (viewModelVisitStateIsVisible) {
						dirtyFlags |= 0x200L;
					} else {
						dirtyFlags |= 0x100L;
					}
				}
				// read viewModel.visitState.isVisible() ? View.VISIBLE : View.GONE
				viewModelVisitStateIsVisibleViewVISIBLEViewGONE = viewModelVisitStateIsVisible ? View.VISIBLE : View.GONE;
			} else {
				viewModelVisitStateIsVisibleViewVISIBLEViewGONE = 0;
				viewModelVisitStateIsEnabled = false;
				viewModelVisitStateLimit = 0;
			}
			// Example: a visit status update alone sets 0x2, so 0x32 matches here while the 0x31,
			// 0x34 and 0x38 sections fall back to defaults and their views are not touched.
			if ((dirtyFlags & 0x32L) != 0) {
				// read viewModel.visitState2
				LiveData<VisitStatusInfo> viewModelVisitState2 = viewModel != null ? viewModel.getVisitStatus() : null;
				updateLiveDataRegistration(1, viewModelVisitState2);
				VisitStatusInfo visitState2 = viewModelVisitState2 != null ? viewModelVisitState2.getValue() : null;
				if (visitState2 != null) {
					viewModelVisitState2ImageUrl = visitState2.getImageUrl();
					viewModelVisitState2Subtitle = visitState2.getSubtitle();
					viewModelVisitState2Title = visitState2.getTitle();
				} else {
					viewModelVisitState2Title = null;
					viewModelVisitState2ImageUrl = null;
					viewModelVisitState2Subtitle = null;
				}
				// read viewModel.visitState2.subtitle == null
				viewModelVisitState2SubtitleNullBoolean = viewModelVisitState2Subtitle == null;
				// read viewModel.visitState2.title == null
				viewModelVisitState2TitleIsNullBoolean = viewModelVisitState2Title == null;
				if ((dirtyFlags & 0x32L) != 0) {
					if (viewModelVisitState2SubtitleNullBoolean) {
						dirtyFlags |= 0x2000L;
					} else {
						dirtyFlags |= 0x1000L;
					}
				}
				if ((dirtyFlags & 0x32L) != 0) {
					if (viewModelVisitState2TitleIsNullBoolean) {
						dirtyFlags |= 0x8000L;
					} else {
						dirtyFlags |= 0x4000L;
					}
				}
			} else {
				viewModelVisitState2SubtitleNullBoolean = false;
				viewModelVisitState2TitleIsNullBoolean = false;
				viewModelVisitState2Title = null;
				viewModelVisitState2ImageUrl = null;
				viewModelVisitState2Subtitle = null;
			}
			// Expiring soon picks the low-time color, otherwise the normal time-left color;
			// visibility follows isVisible, so a null timer value hides the timer view.
			if ((dirtyFlags & 0x34L) != 0) {
				// read viewModel.conferenceState
				LiveData<CountdownTimer> viewModelConferenceState = viewModel != null ? viewModel.getConferenceState() : null;
				updateLiveDataRegistration(2, viewModelConferenceState);
				CountdownTimer conferenceState = viewModelConferenceState != null ? viewModelConferenceState.getValue() : null;
				boolean viewModelConferenceStateIsExpiringSoon;
				boolean viewModelConferenceStateIsVisible;
				if (conferenceState != null) {
					viewModelConferenceStateTimeRemaining = conferenceState.getTimeRemaining();
					viewModelConferenceStateIsExpiringSoon = conferenceState.isExpiringSoon();
					viewModelConferenceStateIsVisible = conferenceState.isVisible();
				} else {
					viewModelConferenceStateIsVisible = false;
					viewModelConferenceStateTimeRemaining = null;
					viewModelConferenceStateIsExpiringSoon = false;
				}
				if ((dirtyFlags & 0x34L) != 0) {
					if (viewModelConferenceStateIsExpiringSoon) {
						dirtyFlags |= 0x80L;
					} else {
						dirtyFlags |= 0x40L;
					}
				}
				if ((dirtyFlags & 0x34L) != 0) {
					if (viewModelConferenceStateIsVisible) {
						dirtyFlags |= 0x800L;
					} else {
						dirtyFlags |= 0x400L;
					}
				}
				// read viewModel.conferenceState.isExpiringSoon() ? @color/awsdk_video_visit_timer_low : @color/awsdk_visit_time_left
				timerColor = viewModelConferenceStateIsExpiringSoon ? getColorFromResource(this.timerView, R.color.awsdk_video_visit_timer_low) : getColorFromResource(this.timerView, R.color.awsdk_visit_time_left);
				// read viewModel.conferenceState.isVisible() ? View.VISIBLE : View.GONE
				timerVisibility = viewModelConferenceStateIsVisible ? View.VISIBLE : View.GONE;
			} else {
				viewModelConferenceStateTimeRemaining = null;
				timerColor = 0;
				timerVisibility = 0;
			}
			if ((dirtyFlags & 0x38L) != 0) {
				// read viewModel.notifyDraftMessage
				MutableLiveData<String> viewModelNotifyDraftMessage = viewModel != null ? viewModel.draftMessage : null;
				updateLiveDataRegistration(3, viewModelNotifyDraftMessage);
				viewModelNotifyDraftMessageGet = viewModelNotifyDraftMessage != null ? viewModelNotifyDraftMessage.getValue() : null;
			} else {
				viewModelNotifyDraftMessageGet = null;
			}
		} else {
			viewModelVisitStateLimit = 0;
			viewModelVisitStateIsEnabled = false;
			viewModelVisitStateIsVisibleViewVISIBLEViewGONE = 0;
			viewModelVisitState2SubtitleNullBoolean = false;
			viewModelVisitState2TitleIsNullBoolean = false;
			viewModelClickListener = null;
			viewModelNotifyDraftMessageGet = null;
			viewModelVisitState2ImageUrl = null;
			viewModelConferenceStateTimeRemaining = null;
			viewModelVisitState2Title = null;
			viewModelVisitState2Subtitle = null;
			timerColor = 0;
			timerVisibility = 0;
		}

		// Computed once because the title, subtitle, avatar and stored-URL steps below all depend
		// on the same visit status bits.
		long visitState2Flags = dirtyFlags & 0x32L;
		String subtitleText;
		String titleText;
		// A null title or subtitle becomes an empty string before it reaches the text views; for
		// example, a null title with subtitle "abc" gives titleText "" and subtitleText "abc".
		if (visitState2Flags != 0) {
			// read viewModel.visitState2.subtitle == null ? "" : viewModel.visitState2.subtitle
			subtitleText = viewModelVisitState2SubtitleNullBoolean ? "" : viewModelVisitState2Subtitle;
			// read viewModel.visitState2.title == null ? "" : viewModel.visitState2.title
			titleText = viewModelVisitState2TitleIsNullBoolean ? "" : viewModelVisitState2Title;
		} else {
			subtitleText = null;
			titleText = null;
		}
		if ((dirtyFlags & 0x31L) != 0) {
			// The limit from LimitBuilder is handed to TextBindings.setTextRes for the button, and
			// a null LimitBuilder passes 0.
			TextBindings.setTextRes(this.endVisitButton, viewModelVisitStateLimit);
			this.endVisitButton.setEnabled(viewModelVisitStateIsEnabled);
			this.endVisitButton.setVisibility(viewModelVisitStateIsVisibleViewVISIBLEViewGONE);
		}
		// Applied only under 0x30, the same condition under which the listener was computed, so a
		// rebind driven only by LiveData keeps the current listener.
		if ((dirtyFlags & 0x30L) != 0) {
			this.endVisitButton.setOnClickListener(viewModelClickListener);
		}
		// 0x20 is only set by invalidateAll, so these bindings run once per full rebind
		if ((dirtyFlags & 0x20L) != 0) {
			Button endVisit = this.endVisitButton;
			ActivationBindings.bindActionDescription(endVisit, endVisit.getResources().getString(R.string.awsdk_end_visit_wcag), null);
			// Attaching the watcher once connects edits in chatInput to inputChangeListener for
			// the life of the binding.
			TextViewBindingAdapter.setTextWatcher(this.chatInput, null, null, null, inputChangeListener);
			this.sendButton.setOnClickListener(this.visitClickListener);
		}
		if ((dirtyFlags & 0x38L) != 0) {
			// TextViewBindingAdapter.setText returns early when the text is unchanged, so writing
			// back a draft that came from typing does not reset the field or cycle through the
			// watcher again.
			TextViewBindingAdapter.setText(this.chatInput, viewModelNotifyDraftMessageGet);
		}
		if (visitState2Flags != 0) {
			// Passes both the previous and the new URL to the image binding; the stored previous
			// URL is updated only after this call.
			CircularImageBindings.loadCircularImage(this.chatImage, this.oldVmAndroidxDatabindingViewDataBindingSafeUnboxViewModelVisitState2ImageUrl, viewModelVisitState2ImageUrl);
			TextViewBindingAdapter.setText(this.titleView, titleText);
			TextViewBindingAdapter.setText(this.subtitleView, subtitleText);
		}
		if ((dirtyFlags & 0x34L) != 0) {
			TextViewBindingAdapter.setText(this.timerView, viewModelConferenceStateTimeRemaining);
			this.timerView.setTextColor(timerColor);
			this.timerView.setVisibility(timerVisibility);
		}
		// Recorded after the load so the next visit status rebind hands this URL over as the
		// previous one.
		if (visitState2Flags != 0) {
			this.oldVmAndroidxDatabindingViewDataBindingSafeUnboxViewModelVisitState2ImageUrl = viewModelVisitState2ImageUrl;
		}
	}

	@Override
	public final void onCallbackClick(int sourceId, View view) {
		VisitChatViewModel viewModel = this.viewModel;
		if (viewModel != null) {
			viewModel.sendChatMessage();
		}
	}

	// Forwards clicks on the end visit button to the view model
	public static class VisitClickListener implements View.OnClickListener {
		/**
		 * View model captured at the last setValue call. onClick relies on it being non-null,
		 * which holds because executeBindings installs this listener only with a non-null view
		 * model.
		 */
		private VisitChatViewModel value;

		/**
		 * Returns null for a null view model, so the caller installs no listener, and returns this
		 * listener otherwise.
		 */
		public VisitClickListener setValue(VisitChatViewModel value) {
			this.value = value;
			return value == null ? null : this;
		}

		@Override
		public void onClick(View arg0) {
			this.value.onEndVisitTapped(arg0);
		}
	}

	/**
	 * Runs when the chatInput text changes and copies it into the view model's draftMessage,
	 * skipping the write when the view model or the LiveData is null. The setValue call triggers
	 * onInputChanged, bit 0x8 and a rebind of chatInput, where the unchanged text is skipped.
	 */
	private InverseBindingListener inputChangeListener = new InverseBindingListener() {
		@Override
		public void onChange() {
			// Set it to the actual source
			String callbackArg_0 = TextViewBindingAdapter.getTextString(chatInput);
			// localize variables for thread safety
			// viewModel != null
			boolean viewModelJavaLangObjectNull = false;
			// viewModel.notifyDraftMessage != null
			boolean viewModelNotifyDraftMessageJavaLangObjectNull = false;
			// viewModel
			VisitChatViewModel viewModel = VisitConsoleBindingImpl.this.viewModel;
			// viewModel.notifyDraftMessage
			MutableLiveData<String> viewModelNotifyDraftMessage = null;

			viewModelJavaLangObjectNull = (viewModel) != (null);
			if (viewModelJavaLangObjectNull) {
				viewModelNotifyDraftMessage = viewModel.draftMessage;

				viewModelNotifyDraftMessageJavaLangObjectNull = (viewModelNotifyDraftMessage) != (null);
				if (viewModelNotifyDraftMessageJavaLangObjectNull) {
					viewModelNotifyDraftMessage.setValue(callbackArg_0);
				}
			}
		}
	};
}
