/*
 * Drives the screen where a member picks who a visit is for, gives a callback phone number,
 * chooses a visit modality and, for video, may add guest email fields. newInstance packs the
 * caller's choices into arguments. onCreate turns them into the person and modality adapters, and
 * onCreateView binds the views, restores saved state and runs setupList, setupView and
 * setupVisitModality in turn. The continue button runs validate and then either shows the
 * long-wait dialog or calls doContinue, which passes the person, the normalized phone, the guest
 * emails and the modality to the host activity's GetStartedListener. The add and remove handlers
 * and the modality view switches all adjust the shared invitesLeft counter.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.dependent.AddDependentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.states.State;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.ModalityListAdapter;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * class that handles the get started screen.
 */
public class GetStartedFragment extends TrackingFragment {

	protected final static String LOG_TAG = GetStartedFragment.class.getName();
	
	protected static final String DEPENDENTS = "dependents";
	/**
	 * Key of the Dependent extra read from the AddDependentActivity result in onActivityResult.
	 */
	protected static final String DEPENDENT = "dependent";
	protected static final String AVAILABLE_MODALITIES = "availableModalities";
	protected static final String CAN_PROVIDER_PRESCRIBE = "canProviderPrescribe";
	private static final String MATCH_MAKER_FLOW = "matchMakerFlow";
	private static final String KEY_SHOW_FIRST_AVAILABLE = "showFirstAvailable";
	/**
	 * Keys under which onSaveInstanceState stores state that onCreate and onCreateView read back
	 * after the fragment is recreated.
	 */
	private static final String KEY_CHECKED_DEPENDENT = "checkedDependent";
	private static final String KEY_RECENTLY_ADDED_DEPENDENTS = "recentlyAddedDependents";
	private static final String KEY_GUEST_EMAILS = "guestEmails";
	private static final String KEY_CHECKED_VISIT_MODALITY = "checkedVisitModality";

	/**
	 * Argument keys written by newInstance and read back in onCreate.
	 */
	private static final String SHOW_FIRST_AVAILABLE = "showFirstAvailable";
	/**
	 * Argument that is true when the chosen provider's waiting room count is 2 or more.
	 */
	private static final String PROVIDER_BUSY = "providerBusy";
	private static final String LONG_WAIT_TIMES_DIALOG_TAG = "long_wait_times";
	private static final String ON_DEMAND_SELECTED_VISIT_MODALITY = "onDemandSelectedVisitModality";

	/**
	 * Built in onCreate for the supported locale; formats the prefilled number and validates and
	 * normalizes what the user types.
	 */
	private PhoneNumberFormatter phoneFormatter;

	private ListView listView;
	private ListView visitModalityListView;
	private TextView visitModalityRxNotice;
	private View visitModalityRxNoticeLayout;
	private TextView visitSingleModalityRxNotice;
	private View visitSingleModalityRxNoticeLayout;
	private EditText phoneNumberEditText;
	private Button continueBtn;
	private TextView firstAvailableDesc;
	private TextView phoneNumberLabel;
	private TextView visitModalityPhoneCallText;

	private View inviteGuestInfo;

	/**
	 * Adapter position of the chosen person, without the list header; -1 means nothing is chosen
	 * yet.
	 */
	private int dependentCheckedPosition;
	private Modality selectedModality;
	/**
	 * Index into availableModalities and modalitiesAdapter; it starts at 0, onCreate may set it
	 * from the on-demand modality, and saved state overrides both.
	 */
	private int visitModalityCheckedPosition;
	
	/**
	 * The host activity, cast in onAttach; it stays null when the host does not implement the
	 * interface.
	 */
	GetStartedListener getStartedListener;
	private DependentsAdapter dependentsAdapter;
	private ModalityListAdapter modalitiesAdapter;
	/**
	 * Dependents added on this screen; they are saved so that onCreate can put them back in the
	 * list, because the dependents argument does not hold them.
	 */
	private ArrayList<Dependent> recentlyAddedDependents;
	/**
	 * Set by validate only when the phone number is valid, and read by doContinue.
	 */
	String normalizedPhoneNumber;
	private Dependents dependents;
	/**
	 * Null means the primary member when the dependents argument has one; otherwise this is the
	 * chosen Dependent.
	 */
	private Dependent dependent;
	private boolean showFirstAvailable;
	private boolean isProviderBusy;
	private ViewGroup inviteGuestEmails;
	private TextView inviteGuestAction;
	/**
	 * Snapshot taken by doContinue, or the list restored from saved state in onCreateView.
	 */
	private ArrayList<String> guestEmails;
	/**
	 * True only when the installation enables multiple video participants and accessibility is
	 * off; it gates the whole guest section.
	 */
	private boolean bAllowGuestInvites;
	/**
	 * Number of guest fields that can still be added; -1 until onCreateView loads the configured
	 * maximum when guests are allowed, down one per added field and up one per removed field.
	 */
	private int invitesLeft = -1;
	private ArrayList<Modality> availableModalities;
	private boolean canProviderPrescribe;
	private boolean matchMakerFlow;
	private LinearLayout modalityLayout;
	/**
	 * Resource flag that enables the switch-to-phone prompt on long waits.
	 */
	private boolean showPhonePromptLongWait;
	private Modality onDemandSelectedVisitModality;
	private View inviteGuestsLayout;

	/**
	 * Builds one single-line email field with a clear icon on its right edge and appends it to
	 * inviteGuestEmails. Passing null gives an empty field; passing an address prefills it, which
	 * is how saved emails are restored. The caller's click handler checks invitesLeft against zero
	 * before the user path gets here.
	 */
	private void addGuestEmail(String email) {
		LogUtil.d(LOG_TAG, "adding guest email field");
		final EditText et = new EditText(getActivity());
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.interline_margin_form);
		// Gives each field built at runtime its own id, distinct from the other fields.
		et.setId(View.generateViewId());
		et.setLayoutParams(linearLayoutParams);
		et.setMaxLines(1);
		et.setSingleLine();
		et.setTextAppearance(getActivity(), R.style.TextAppearance_TaldaVo_Medium);
		et.setHint(R.string.get_started_invite_guest_email_hint);
		et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		final Drawable x = getResources().getDrawable(android.R.drawable.presence_offline);
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to the
		// intrinsic size here.
		x.setBounds(0, 0, x.getIntrinsicWidth(), x.getIntrinsicHeight());

		et.setCompoundDrawables(null, null, x, null);

		// tapping the clear icon at the right edge removes this field
		et.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Index 2 is the right-hand drawable in left, top, right, bottom order.
				if (et.getCompoundDrawables()[2] == null) {
					return false;
				}

				// Acts only on finger up, so one tap removes the field once.
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}

				// Hit test for the icon: with width 600, right padding 20 and icon width 48, only
				// x greater than 532 counts. The tap is ignored while the field has an error set.
				if (event.getX() > et.getWidth() - et.getPaddingRight() - x.getIntrinsicWidth() && et.getError() == null) {
					inviteGuestEmails.removeView(et);
					// Removing a field gives its invite back, shows the action again, and restores
					// the first-invite wording once no fields remain.
					invitesLeft++;
					inviteGuestAction.setVisibility(View.VISIBLE);
					if (inviteGuestEmails.getChildCount() == 0) {
						inviteGuestAction.setText(R.string.get_started_invite_guest_action);
					}
				}
				// Returns false so the EditText still handles the touch itself, for example to
				// place the cursor.
				return false;
			}
		});
		if (!TextUtils.isEmpty(email)) {
			et.setText(email);
		}
		// Focuses the new field and opens the keyboard so the user can type at once.
		et.requestFocus();
		Utils.showKeyboard(getActivity());
		inviteGuestEmails.addView(et);
		invitesLeft--;
		LogUtil.d(LOG_TAG, "Decremented invitesLeft = " + invitesLeft);
		inviteGuestAction.setVisibility(View.VISIBLE);
		// With at least one field present, the action offers to add another.
		inviteGuestAction.setText(R.string.get_started_invite_guest_action_another);

		MemberAppData.getInstance().getEventTrackerCollection().trackInvitationEmailAdded();
	}

	/**
	 * Shared end of the flow for the continue button and both long-wait dialog buttons. It relies
	 * on validate having set normalizedPhoneNumber first.
	 */
	private void doContinue() {
		guestEmails = getGuestEmails();
		getStartedListener.onGetStartedContinue(dependent, normalizedPhoneNumber, guestEmails, selectedModality);
	}

	private ArrayList<String> getGuestEmails() {
		if (inviteGuestEmails != null && inviteGuestEmails.getChildCount() > 0) {
			ArrayList<String> retval = new ArrayList<String>();
			for (int x = 0; x < inviteGuestEmails.getChildCount(); x++) {
				EditText et = (EditText) inviteGuestEmails.getChildAt(x);
				if (et != null && et.getText().length() > 0) {
					retval.add(et.getText().toString().toLowerCase().trim());
				}
			}
			return retval;
		}
		return null;
	}

	/**
	 * True only when there are exactly two modalities and they are video and phone.
	 */
	private boolean isModalityVideoAndPhoneOnly() {
		return(availableModalities.size() == 2 && availableModalities.contains(Modality.VIDEO_MODALITY) && availableModalities.contains(Modality.PHONE_MODALITY));
	}

	/**
	 * Factory method to create this fragment with the data it needs.
	 * 
	 * @param selectedProvider The provider the user selected.
	 * @param selectedSpecialty The specialty needed.
	 * @param dependents The entity containing information about the primary member and optional additional dependents.
	 * @param showFirstAvailable Set if tool should be on.
	 * @return The get started fragment.
	 */
	public static GetStartedFragment newInstance(Provider selectedProvider, OnDemandSpecialty selectedSpecialty, Dependents dependents, boolean showFirstAvailable, ArrayList<Modality> availableModalities) {
		// Passing null still stores the on-demand key, so onCreate's containsKey check succeeds
		// and reads back null.
		return(newInstance(selectedProvider, selectedSpecialty, dependents, showFirstAvailable, availableModalities, null));
	}

	/**
	 * Returns VISIBLE when this is the match-maker flow or the provider can prescribe, and the
	 * member's state does not support Rx for phone visits; otherwise it returns GONE. It also
	 * fills both notice texts with the state code, so the views must already be bound.
	 */
	private int rxNoticeVisibility() {
		State state = MemberAppData.getInstance().getMemberInfo().getState();
		int alertRxVisibility = (((matchMakerFlow || canProviderPrescribe) && state.isUnsupportedRxForPhoneVisits()) ? View.VISIBLE : View.GONE);
		visitModalityRxNotice.setText(Utils.formatMessage(getContext(), 
				getString(R.string.visit_modality_phone_call_rx_notice), 
				new Object[] {state.getCode()}));
		visitSingleModalityRxNotice.setText(Utils.formatMessage(getContext(), 
				getString(R.string.visit_single_modality_phone_call_rx_notice), 
				new Object[] {state.getCode()}));
		return(alertRxVisibility);
	}

	/**
	 * Chat hides both Rx notices, the phone call text and the guest section. Any guest fields go
	 * back into invitesLeft before removal: 2 left with 1 field becomes 3.
	 */
	private void setChatModalityViews() {
		visitModalityRxNoticeLayout.setVisibility(View.GONE);
		visitSingleModalityRxNoticeLayout.setVisibility(View.GONE);
		visitModalityPhoneCallText.setVisibility(View.GONE);
		phoneNumberLabel.setText(R.string.get_started_follow_up);
		inviteGuestsLayout.setVisibility(View.GONE);
		invitesLeft += inviteGuestEmails.getChildCount();
		inviteGuestEmails.removeAllViews();
	}

	private void setDependentCheckedPosition(int dependentCheckedPosition) {
		this.dependentCheckedPosition = dependentCheckedPosition;
	}

	/**
	 * Only one of the two Rx notice layouts is used: the list-style one when there is a choice of
	 * modalities, the single one when there is not.
	 */
	private void setPhoneModalityViews(int alertRxVisibility) {
		if (availableModalities.size() > 1) {
			visitModalityRxNoticeLayout.setVisibility(alertRxVisibility);
		} else {
			visitSingleModalityRxNoticeLayout.setVisibility(alertRxVisibility);
		}
		visitModalityPhoneCallText.setVisibility(View.VISIBLE);
		phoneNumberLabel.setText(R.string.visit_modality_phone_label);
		inviteGuestsLayout.setVisibility(View.GONE);
		// Leaving video discards guest fields but returns their invites first, so switching back
		// to video starts with none.
		invitesLeft += inviteGuestEmails.getChildCount();
		inviteGuestEmails.removeAllViews();
	}

	private void setVideoModalityViews() {
		visitModalityRxNoticeLayout.setVisibility(View.GONE);
		visitSingleModalityRxNoticeLayout.setVisibility(View.GONE);
		visitModalityPhoneCallText.setVisibility(View.GONE);
		phoneNumberLabel.setText(R.string.get_started_follow_up);
		// Video is the only modality that can show the guest section.
		inviteGuestsLayout.setVisibility(bAllowGuestInvites ? View.VISIBLE : View.GONE);
		if (!bAllowGuestInvites) {
			inviteGuestEmails.removeAllViews();
		}
	}

	/**
	 * Fills the person list and restores the choice. The checked position from saved state is an
	 * adapter index, and the ListView index is that plus the header count.
	 */
	private void setupList(int checkedPosition) {

		LogUtil.d(LOG_TAG, "setupList called");
		
		View header = getLayoutInflater().inflate(R.layout.get_started_list_header, null);
		// The header is added before setAdapter and is passed as not selectable, so taps cannot
		// choose it.
		listView.addHeaderView(header, null, false);
		listView.setAdapter(dependentsAdapter);
		if (checkedPosition >= 0 && checkedPosition < dependentsAdapter.getCount()) {
			setDependentCheckedPosition(checkedPosition);
			listView.setItemChecked(checkedPosition + listView.getHeaderViewsCount(), true);
			// Row 0 is the primary member when the argument has one, and that choice is kept as a
			// null dependent.
			if (checkedPosition == 0 && dependents != null && dependents.getMember() != null) {
				dependent = null;
			} else {
				dependent = dependentsAdapter.getItem(checkedPosition);
			}
		} else if (dependentsAdapter.getCount() <= 2) {
			setDependentCheckedPosition(0);
			listView.setItemChecked(dependentCheckedPosition + listView.getHeaderViewsCount(), true);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.d(LOG_TAG, "lisView onItemClick called");
				dependentsAdapter.notifyDataSetChanged();
				// Turns the ListView position into an adapter index by removing the single header
				// row.
				position -= 1;
				dependent = dependentsAdapter.getItem(position);
				// The last row with no id, when it is not row 0, is the add-dependent placeholder.
				// It opens AddDependentActivity for a result that onActivityResult handles, and no
				// person is chosen meanwhile.
				if (position != 0 && position == dependentsAdapter.getCount() - 1 && dependent.getId() == null) {
					Intent addDependentIntent = AddDependentActivity.makeIntent(getActivity(), true);
					startActivityForResult(addDependentIntent, Constants.CHOOSE_WHO_REQUEST);
					dependent = null;
				} else {
					if (position == 0 && dependents.getMember() != null) {
						dependent = null;
						setDependentCheckedPosition(position);
					} else {
						setDependentCheckedPosition(position);
					}
				}
			}
		});
	}

	/**
	 * Prefills the member's stored number in display format and checks the field each time it
	 * loses focus.
	 */
	private void setupView() {

		LogUtil.d(LOG_TAG, "setupView called");
		Member member = MemberAppData.getInstance().getMemberInfo();
		String phoneNumber = null;
		if (member != null && member.getPhoneNumber() != null) {
			phoneNumber = member.getPhoneNumber();
		}
		if (phoneNumber != null) {
			phoneNumberEditText.setText(phoneFormatter.displayStringForDigits(phoneNumber));
		}
		
		// validate the phone number when the field loses focus
		phoneNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus == false) {
					// Checks that the field holds at least 1 character before the format check
					// below sets or clears the labeled error.
					Utils.validateHasText(getActivity(), (EditText) v, R.string.get_started_phoneNumber_text, 1);
					String tempPhone = phoneNumberEditText.getText().toString();
					if (!phoneFormatter.isValidPhoneNumber(tempPhone, false)) {
						String fieldLabel = getString(R.string.get_started_phoneNumber_text);
						Utils.setError(phoneNumberEditText, phoneNumberLabel, fieldLabel, false);
					} else {
						Utils.clearError(phoneNumberEditText, phoneNumberLabel);
					}
				}
			}
		});
	}

	/**
	 * Binds the modality list and applies the views for the default choice. The Rx visibility is
	 * computed once here and captured by the click listener.
	 */
	private void setupVisitModality() {
		LogUtil.d(LOG_TAG, "setupVisitModality called");

		int alertRxVisibility = rxNoticeVisibility();

		View header = getLayoutInflater().inflate(R.layout.get_started_visit_modality_header, null);
		visitModalityListView.addHeaderView(header, null, false);
		visitModalityListView.setAdapter(modalitiesAdapter);
		
		visitModalityListView.setItemChecked(visitModalityCheckedPosition + visitModalityListView.getHeaderViewsCount(), true);
		// Needs a non-empty modality list and a checked position within it.
		selectedModality = modalitiesAdapter.getItem(visitModalityCheckedPosition);
		LogUtil.d(LOG_TAG, "modality selected by default" + selectedModality);
		// A video default calls no view switch; the guest section stays as onCreateView left it.
		if (selectedModality.isPhone()) {
			setPhoneModalityViews(alertRxVisibility);
		} else if (selectedModality.isChat()) {
			setChatModalityViews();
		}
		// With one modality or none there is nothing to choose, so the picker is hidden.
		if (availableModalities.size() <= 1) {
			modalityLayout.setVisibility(View.GONE);
		}

		visitModalityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.d(LOG_TAG, "phoneVisitModalityLisView onItemClick called");
				// Removes the header offset. Any modality that is neither phone nor chat gets the
				// video views.
				position -= visitModalityListView.getHeaderViewsCount();
				visitModalityCheckedPosition = position;
				selectedModality = modalitiesAdapter.getItem(position);
				if (selectedModality.isPhone()) {
					setPhoneModalityViews(alertRxVisibility);
				} else if (selectedModality.isChat()) {
					setChatModalityViews();
				} else {
					setVideoModalityViews();
				}
			}

		});
	}

	private void showInviteGuestInfo() {
		CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
		params.buildOneButtonDialog(R.string.get_started_invite_guest_info, R.string.misc_ok, true);
		CustomAlertDialogFragment.showDialog(getActivity(), "invite_guest_info", params, null);
	}

	/**
	 * Shown when video is chosen but a wait is likely. The positive button switches to phone and
	 * the negative one keeps video, and both then continue without returning to the form.
	 */
	private void showLongWaitTimeDialog() {

		CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();

		String message = getString(R.string.get_started_long_wait_msg);

		CustomAlertDialogFragment.CustomAlertDialogListener dialogClickListener = new CustomAlertDialogFragment.CustomAlertDialogListener() {

			@Override
			public void onNegativeClick(int alertDialogID) {
				LogUtil.d(LOG_TAG, "listener - on video selected");
				selectedModality = Modality.VIDEO_MODALITY;
				visitModalityCheckedPosition = modalitiesAdapter.getPosition(Modality.VIDEO_MODALITY);
				doContinue();
			}

			@Override
			public void onPositiveClick(int alertDialogID) {
				LogUtil.d(LOG_TAG, "listener - on phone selected");
				selectedModality = Modality.PHONE_MODALITY;
				// Switching to phone updates the views and clears the guest fields, so doContinue
				// then sends null guest emails.
				setPhoneModalityViews(rxNoticeVisibility());
				visitModalityCheckedPosition = modalitiesAdapter.getPosition(Modality.PHONE_MODALITY);
				doContinue();
			}
		};

		params.buildTwoButtonDialog(message, R.string.get_started_long_wait_switch_phone, R.string.get_started_long_wait_switch_video, false);
		CustomAlertDialogFragment.showDialog(this, LONG_WAIT_TIMES_DIALOG_TAG, params, dialogClickListener);

	}

	/**
	 * Checks in order the person choice, then the phone number, then the guest emails, and stops
	 * at the first failure.
	 */
	private boolean validate() {

		// ListView counts include the header, so with header, member and add row the count is 3. A
		// checked position of 2 is the placeholder row and counts as no choice.
		if (listView.getCheckedItemCount() == 0 || (listView.getCount() != 2 && dependents != null && dependents.isCanAddDependents() && listView.getCheckedItemPosition() == listView.getCount() - 1)) {
			CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
			params.buildOneButtonDialog(R.string.get_started_member_selection_required, R.string.misc_ok, true);
			CustomAlertDialogFragment.showDialog(getActivity(), "member_select", params, null);
			return(false);
		} else {
			String tempPhone = phoneNumberEditText.getText().toString();
			if (phoneFormatter.isValidPhoneNumber(tempPhone, false) == false) {
				String fieldLabel = getString(R.string.get_started_phoneNumber_text);
				Utils.setError(phoneNumberEditText, phoneNumberLabel, fieldLabel, true);
				return(false);
			} else {
				// Stored only after validation succeeds, in the normalized raw-digit form that
				// doContinue passes on.
				normalizedPhoneNumber = phoneFormatter.normalizedRawPhoneNumberForDigits(tempPhone);
				Utils.clearError(phoneNumberEditText, phoneNumberLabel);
			}
		}
		
		return(validateGuestEmails());

	}

	/**
	 * Returns true with no container or no fields. Otherwise it validates each non-empty field,
	 * stopping at the first bad one, and then rejects duplicates.
	 */
	private boolean validateGuestEmails() {
		if (inviteGuestEmails == null) {
			return(true);
		}
		int count = inviteGuestEmails.getChildCount();
		if (count == 0) {
			return(true);
		}
		for (int x = 0; x < count; x++) {
			EditText et = (EditText) inviteGuestEmails.getChildAt(x);
			if (et != null && et.getText().length() > 0) {
				if (!Utils.validateEmail(getActivity(), et, R.string.enrollment_validation_email)) {
					return(false);
				}
			}
		}
		ArrayList<String> tempList = getGuestEmails();
		Set<String> set1 = new HashSet<>(tempList);
		if (set1.size() < tempList.size()) {
			CustomAlertDialogFragment.showSimpleDialog(getActivity(), "duplicateEmailsTag", R.string.guest_emails_found_dupes);
			return(false);
		}
		return(true);
	}

	/**
	 * Added when returning from the Add dependent screen in choose who.
	 * 
	 * @param dependentToInsert
	 *            The data to insert.
	 */
	public void addDependent(Dependent dependentToInsert) {
		// addHeaderView wraps the adapter in a HeaderViewListAdapter, so it is unwrapped to reach
		// the DependentsAdapter.
		DependentsAdapter dependentsAdapter = (DependentsAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
		int lastPos = dependentsAdapter.getCount() - 1;
		// insert our item immediately before the Add Dependent option
		dependentsAdapter.insert(dependentToInsert, lastPos);
		dependent = dependentToInsert;
		listView.setItemChecked(lastPos + 1, true);
		setDependentCheckedPosition(lastPos);
		dependentsAdapter.notifyDataSetChanged();
		if (recentlyAddedDependents == null) {
			recentlyAddedDependents = new ArrayList<>();
		}
		// Kept so that onSaveInstanceState can save it and onCreate can rebuild the list after
		// recreation.
		recentlyAddedDependents.add(dependentToInsert);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// An OK result with a dependent inserts it; an OK result without one, or a cancel,
		// restores the previous check.
		if ((requestCode == Constants.CHOOSE_WHO_REQUEST) && (resultCode == Activity.RESULT_OK)) {
			Dependent dependentToInsert = (Dependent) data.getParcelableExtra(DEPENDENT);
			if (dependentToInsert != null) {
				addDependent(dependentToInsert);
			} else {
				resetSelectedPos();
			}
		}
		if ((requestCode == Constants.CHOOSE_WHO_REQUEST) && (resultCode == Activity.RESULT_CANCELED)) {
			resetSelectedPos();
		}
		// A result code of 1, which is Activity.RESULT_FIRST_USER, closes the host activity.
		if ((requestCode == Constants.CHOOSE_WHO_REQUEST) && (resultCode == 1)) {
			getActivity().finish();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtil.d(LOG_TAG, "onAttach called");
		try {
			// The host must implement GetStartedListener for doContinue to reach it.
			getStartedListener = (GetStartedListener) activity;
		} catch (ClassCastException e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.d(LOG_TAG, "onCreate called");
		super.onCreate(savedInstanceState);
		Locale locale = Utils.getSupportedLocale(getContext());
		phoneFormatter = PhoneNumberFormatter.getInstanceForLocale(locale);
		Bundle args = getArguments();
		// Arguments come from newInstance; getArguments is assumed non-null.
		dependents = args.getParcelable(DEPENDENTS);
		matchMakerFlow = args.getBoolean(MATCH_MAKER_FLOW);
		showFirstAvailable = args.getBoolean(SHOW_FIRST_AVAILABLE);
		isProviderBusy = args.getBoolean(PROVIDER_BUSY);
		availableModalities = args.getParcelableArrayList(AVAILABLE_MODALITIES);
		canProviderPrescribe = args.getBoolean(CAN_PROVIDER_PRESCRIBE, false);
		showPhonePromptLongWait = getResources().getBoolean(R.bool.show_phone_prompt_long_wait);
		if (args.containsKey(ON_DEMAND_SELECTED_VISIT_MODALITY)) {
			onDemandSelectedVisitModality = args.getParcelable(ON_DEMAND_SELECTED_VISIT_MODALITY);
		} else {
			onDemandSelectedVisitModality = null;
		}
		recentlyAddedDependents = null;
		// only get if we are restoring data.
		if (savedInstanceState != null) {
			recentlyAddedDependents = savedInstanceState.getParcelableArrayList(KEY_RECENTLY_ADDED_DEPENDENTS);
		}
		// The list order is the primary member, then existing dependents, then dependents added on
		// this screen, then the add placeholder.
		List<Dependent> tempList = new ArrayList<>();
		if (dependents != null && dependents.getExisting() != null) {
			tempList.addAll(dependents.getExisting());
		}
		if (recentlyAddedDependents != null) {
			tempList.addAll(recentlyAddedDependents);
		}
		if (dependents != null && dependents.getMember() != null) {
			Dependent tempDep = new Dependent(dependents.getMember());
			// A null date of birth makes the adapter show the "me" label for this row.
			tempDep.setDob(null); // don't support showing dob on get Started
			// for main member
			tempList.add(0, tempDep);
			dependent = null;
		} else if (!tempList.isEmpty()) {
			// With no primary member, the first dependent is the default choice.
			dependent = tempList.get(0);
		}
		if (dependents != null && dependents.isCanAddDependents()) {
			// The placeholder is a Dependent with no id, which is how getView, setupList and
			// validate recognize it.
			tempList.add(new Dependent());
		}
		dependentsAdapter = new DependentsAdapter(getActivity(), tempList);
		modalitiesAdapter = new ModalityListAdapter(getActivity(), availableModalities);
		// Guest invites are off whenever accessibility is enabled, whatever the installation
		// allows.
		bAllowGuestInvites = MemberAppData.getInstance().getInstallationConfiguration().isEnableMultipleVideoParticipants() && !AccessibilityHelper.isAccessibilityEnabled(getContext());
		// Matches the on-demand modality by name, ignoring case. With no match the checked
		// position stays 0.
		if (onDemandSelectedVisitModality != null) {
			for (int i = 0; i < availableModalities.size(); i++) {
				if (availableModalities.get(i).getName().equalsIgnoreCase(onDemandSelectedVisitModality.getName())) {
					visitModalityCheckedPosition = i;
					break;
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LogUtil.d(LOG_TAG, "onCreateView called");
		Activity activity = getActivity();
		activity.setTitle(R.string.get_started_title);
		View view = inflater.inflate(R.layout.get_started_fragment, container, false);
		if (matchMakerFlow) {
			ImageView eiv = view.findViewById(R.id.engagement_timeline_image);
			eiv.setImageResource(R.drawable.img_intaketimeline_oncall_step_1);
		}
		if (showFirstAvailable) {
			firstAvailableDesc = view.findViewById(R.id.get_started_first_available_text);
			firstAvailableDesc.setVisibility(View.VISIBLE);
		}
		phoneNumberLabel = view.findViewById(R.id.get_started_phone_number_label);
		phoneNumberEditText = view.findViewById(R.id.get_started_phone_number_text);
		listView = view.findViewById(R.id.get_started_list);
		continueBtn = view.findViewById(R.id.get_started_ContinueBtn);
		visitModalityListView = view.findViewById(R.id.visit_modality_selection_list);
		visitModalityPhoneCallText = view.findViewById(R.id.visit_modality_phone_call_text);
		inviteGuestsLayout = view.findViewById(R.id.get_started_invite_guest_layout);
		visitModalityRxNoticeLayout = view.findViewById(R.id.visit_modality_rx_notice_layout);
		visitSingleModalityRxNoticeLayout = view.findViewById(R.id.visit_single_modality_rx_notice_layout);
		// Both notice TextViews share one id, so each is looked up inside its own layout.
		visitModalityRxNotice = visitModalityRxNoticeLayout.findViewById(R.id.visit_modality_rx_notice);
		visitSingleModalityRxNotice = visitSingleModalityRxNoticeLayout.findViewById(R.id.visit_modality_rx_notice);
		inviteGuestEmails = view.findViewById(R.id.get_started_invite_guest_emails);
		modalityLayout = view.findViewById(R.id.visit_modality_layout);
		// Defaults to no choice, then takes the saved position, before setupList reads it.
		setDependentCheckedPosition(-1);
		if (savedInstanceState != null) {
			setDependentCheckedPosition(savedInstanceState.getInt(KEY_CHECKED_DEPENDENT, -1));
		}
		setupList(dependentCheckedPosition);
		setupView();
		AccessibilityHelper.applyButtonBackground(getContext(), continueBtn, R.drawable.btn_green_hi_contrast);
		continueBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (validate() == true) {
					// The long-wait prompt needs the resource flag, a busy provider or
					// first-available mode, video chosen, and exactly video and phone on offer.
					if (showPhonePromptLongWait && (isProviderBusy || showFirstAvailable) &&
							selectedModality.isVideo() && isModalityVideoAndPhoneOnly()) {
						showLongWaitTimeDialog();
					} else {
						doContinue();
					}
				}
			}
		});
		if (bAllowGuestInvites) {
			// The configured maximum sets the counter. Restored fields below each take one invite.
			invitesLeft = MemberAppData.getInstance().getInstallationConfiguration().getMaxVideoInvites();
			inviteGuestAction = view.findViewById(R.id.get_started_invite_guest_action);
			inviteGuestAction.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// At zero a limit dialog naming the configured maximum is shown instead of a
					// new field.
					if (invitesLeft == 0) {
						int limit = MemberAppData.getInstance().getInstallationConfiguration().getMaxVideoInvites();
						CustomAlertDialogFragment.showSimpleDialog(getActivity(), "maxInvitesReachedDialogTag", getString(R.string.get_started_invite_guest_limit_reached, new Object[] {limit}));
					} else {
						addGuestEmail(null);
					}
				}
			});
			inviteGuestInfo = view.findViewById(R.id.get_started_invite_guest_image);
			inviteGuestInfo.setOnClickListener(v -> {
				MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick("Invite Guest");
				showInviteGuestInfo();
			});
			if (savedInstanceState != null) {
				guestEmails = savedInstanceState.getStringArrayList(KEY_GUEST_EMAILS);
			}
			// When the view is rebuilt on the same instance without saved state, this can also be
			// the list last captured by doContinue.
			if (guestEmails != null) {
				LogUtil.d(LOG_TAG, "have guestEmails, size = " + guestEmails.size());
				for (String s : guestEmails) {
					addGuestEmail(s);
				}
			}
		} else {
			inviteGuestsLayout.setVisibility(View.GONE);
		}
		// The modality position is restored before setupVisitModality, which reads it. Guest
		// fields are restored first, so a phone or chat default can clear them and return their
		// invites.
		if (savedInstanceState != null) {
			visitModalityCheckedPosition = savedInstanceState.getInt(KEY_CHECKED_VISIT_MODALITY, 0);
		}
		setupVisitModality();

		return(view);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Guest emails are read from the live fields and may be null.
		super.onSaveInstanceState(bundle);
		bundle.putParcelableArrayList(KEY_RECENTLY_ADDED_DEPENDENTS, recentlyAddedDependents);
		bundle.putInt(KEY_CHECKED_DEPENDENT, dependentCheckedPosition);
		bundle.putStringArrayList(KEY_GUEST_EMAILS, getGuestEmails());
		bundle.putInt(KEY_CHECKED_VISIT_MODALITY, visitModalityCheckedPosition);
	}

	/**
	 * Called when when dependent edit or add action is cancelled.
	 */
	public void resetSelectedPos() {
		// Re-checks the last chosen person, offset by the header, after the add flow ends without
		// a new dependent; at -1 the check is left as it is.
		DependentsAdapter dependentsAdapter = (DependentsAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
		if (dependentCheckedPosition != -1) {
			listView.setItemChecked(dependentCheckedPosition + listView.getHeaderViewsCount(), true);
		}
		dependentsAdapter.notifyDataSetChanged();
	}

	/**
	 * Simple adapter used to populate the dependent list.
	 */
	public class DependentsAdapter extends ArrayAdapter<Dependent> {
		/**
		 * Constructor
		 * 
		 * @param context   The context.
		 * @param dependents  The initial data to display.
		 */
		public DependentsAdapter(Context context, List<Dependent> dependents) {
			super(context, R.layout.dependents_menu_item, dependents);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.choose_who_menu_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.check = convertView.findViewById(R.id.choose_who_name_check);
				viewHolder.name = (TextView) convertView.findViewById(R.id.choose_who_name_text);
				viewHolder.dateOfBirth = (TextView) convertView.findViewById(R.id.choose_who_dob_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			Dependent dependent = getItem(position);

			// check for add dependent
			if (position == 1 && dependent.getId() == null) {
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.name.setText(R.string.choose_who_add_dependent);
				viewHolder.dateOfBirth.setText("");
			} else if (position > 1 && dependent.getId() == null) {
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.name.setText(R.string.choose_who_add_another);
				viewHolder.dateOfBirth.setText("");
			} else {
				// adjust alignment
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.name.getLayoutParams();
				// Rows with a date of birth show the name and formatted date; the primary member
				// row, whose date was cleared in onCreate, shows the "me" label instead.
				if (dependent.getDob() != null) {
					Date dateOfBirthDate = Utils.convertDateString(getContext(), dependent.getDob());
					String text = Utils.getDateFormat(viewHolder.dateOfBirth.getContext()).format(dateOfBirthDate);
					text = viewHolder.dateOfBirth.getContext().getString(R.string.choose_who_dob, text);
					viewHolder.name.setText(dependent.getFullName());
					viewHolder.dateOfBirth.setText(text);
					viewHolder.dateOfBirth.setVisibility(View.VISIBLE);
					// A value of 0 removes the centering rule, which a recycled "me" row may still
					// carry.
					layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
				} else {
					viewHolder.name.setText(R.string.choose_who_me);
					viewHolder.dateOfBirth.setVisibility(View.GONE);
					layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				}
				viewHolder.check.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		private class ViewHolder {
			View check;
			TextView name;
			TextView dateOfBirth;
		}
	}

	/**
	 * get started fragment listener.
	 */
	public interface GetStartedListener {
		
		/**
		 * Called by doContinue. The dependent is null for the primary member, the phone number is
		 * in normalized form, and guestEmails may be null.
		 */
		void onGetStartedContinue(Dependent dependent, String phoneNumber, ArrayList<String> guestEmails, Modality selectedModality);
	}

	public static GetStartedFragment newInstance(Provider selectedProvider, OnDemandSpecialty selectedSpecialty, Dependents dependents, boolean showFirstAvailable, ArrayList<Modality> availableModalities, Modality onDemandSelectedVisitModality) {
		
		GetStartedFragment getStartedFragment = new GetStartedFragment();
		Bundle args = new Bundle();
		args.putParcelable(DEPENDENTS, dependents);
		// Match-maker flow means no provider was picked but a specialty was.
		args.putBoolean(MATCH_MAKER_FLOW, (selectedProvider == null && selectedSpecialty != null));
		args.putBoolean(SHOW_FIRST_AVAILABLE, showFirstAvailable);
		args.putParcelableArrayList(AVAILABLE_MODALITIES, availableModalities);
		args.putBoolean(CAN_PROVIDER_PRESCRIBE, (selectedProvider != null && selectedProvider.isCanPrescribe()));
		// A waiting room count of 2 gives true and 1 gives false; with no provider it is false.
		args.putBoolean(PROVIDER_BUSY, selectedProvider != null && selectedProvider.getWaitingRoomCount() >= 2);
		args.putParcelable(ON_DEMAND_SELECTED_VISIT_MODALITY, onDemandSelectedVisitModality);
		getStartedFragment.setArguments(args);
		
		return(getStartedFragment);
	
	}
	
}
