/*
 * Lets the member switch appointment text reminders, accessibility mode and biometric login on or
 * off. The activity hosts the preferences fragment in android.R.id.content and receives the
 * member-update callbacks. The reminder and accessibility switches each replace a headless
 * UpdateMemberResponderFragment held under one shared tag, passing the new value. On a successful
 * response the activity reports the accessibility state to event tracking. On an error it shows a
 * dialog and has the fragment reset its switches from member data. The biometric switch writes
 * straight through BiometricLoginHelper. Back and Up return to SettingsActivity with clear-top.
 */
package com.taldavo.android.member.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.UpdateMemberResponderFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.tracking.OptimizelyTracker;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.BiometricLoginHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.Utils;

/**
 * Activity for preference settings
 */
public class MyPreferencesActivity extends BaseApplicationFragmentActivity implements UpdateMemberResponderFragment.onUpdateMemberListener {

	public static final String MY_PREFERENCES_FRAGMENT_TAG = "myPreferencesFragment";

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, SettingsActivity.class);
		// With clear-top, activities above an existing SettingsActivity in the task are closed
		// instead of a second copy being stacked on them.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// Runs only on first creation, so a restored fragment is not added twice.
		if (null == savedInstanceState) {
			// create a one-time transaction to show the preferences
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// Added by container id with no tag, which is why onUpdateMemberResponseError finds it
			// with findFragmentById on android.R.id.content.
			ft.add(android.R.id.content, MyPreferencesFragment.newInstance());

			// commit the fragment
			ft.commit();

		}

	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onUpdateMemberResponse() {
		// The tracker collection may be absent. The current accessibility state is reported after
		// every successful update, including reminder-only updates.
		EventTrackerCollection trackerCollection = MemberAppData.getInstance().getEventTrackerCollection();

		if (trackerCollection != null) {
			trackerCollection.trackAccessibilitySupport(AccessibilityHelper.isAccessibilityEnabled(getBaseContext()));
		}
	}

	@Override
	public void onUpdateMemberResponseError() {
		CustomAlertDialogFragment.showSimpleDialog(this, "member_update_error_dialog_tag", R.string.appt_ready_member_update_error);
		// Resets the switches to the stored member values so the screen does not keep showing a
		// change that failed; the null check covers the fragment not being found.
		MyPreferencesFragment prefsFragment = (MyPreferencesFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
		if(prefsFragment != null) {
			prefsFragment.resetFromMember();
		}

	}

	public static class MyPreferencesFragment extends TrackingFragment {
		/**
		 * Both kinds of update share one tag, so starting either one removes any responder still
		 * registered under it.
		 */
		private static String UPDATE_MEMBER_RESPONDER_TAG = "update_member_responder_tag";

		/**
		 * These field initializers run when the fragment is constructed, so member is the object
		 * held at that moment; isReminderEnabled and resetFromMember both read this same instance.
		 */
		final MemberAppData memAppData = MemberAppData.getInstance();
		final Member member = memAppData.getMemberInfo();

		SwitchCompat reminderSwitch = null;
		SwitchCompat accessibilityModeSwitch = null;
		SwitchCompat biometricLoginSwitch = null;

		private boolean isReminderEnabled() {
			return member.isAppointmentReminderTextsEnabled();
		}

		public static MyPreferencesFragment newInstance() {
			return new MyPreferencesFragment();
		}

		/**
		 * The remove and add happen in one commit. The accessibility value goes in the third
		 * argument and the other two are null.
		 */
		private void updateAccessibilityModeEnabled(boolean enabled) {
			FragmentManager fragMan = getActivity().getSupportFragmentManager();
			FragmentTransaction fragTran = fragMan.beginTransaction();
			Fragment prevFrag = fragMan.findFragmentByTag(UPDATE_MEMBER_RESPONDER_TAG);
			if (prevFrag != null) {
				fragTran.remove(prevFrag);
			}
			UpdateMemberResponderFragment updateMemberFragment = UpdateMemberResponderFragment.newInstance(null, null, enabled);
			fragTran.add(updateMemberFragment, UPDATE_MEMBER_RESPONDER_TAG);
			fragTran.commit();

		}

		private void updateAppointmentReminders(boolean enabled) {
			FragmentManager fragMan = getActivity().getSupportFragmentManager();
			FragmentTransaction fragTran = fragMan.beginTransaction();
			Fragment prevFrag = fragMan.findFragmentByTag(UPDATE_MEMBER_RESPONDER_TAG);
			if (prevFrag != null) {
				fragTran.remove(prevFrag);
			}
			// Here the reminder value goes in the second argument, with the first and third null.
			UpdateMemberResponderFragment updateMemberFragment = UpdateMemberResponderFragment.newInstance(null, enabled, null);
			fragTran.add(updateMemberFragment, UPDATE_MEMBER_RESPONDER_TAG);
			fragTran.commit();
		}

		@Nullable
		@Override
		public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);

			View mainLayout = inflater.inflate(R.layout.my_preferences_layout, container, false);

			String phoneNumberText;
			String phonePlatform;

			// get the member phone number, and update the text show for updating the phone number.

			if (member.getPhoneNumber() != null) {
				phoneNumberText = getString(R.string.appointment_reminder_phone_number_text,
						Utils.getFormattedPhoneNumber(getActivity(), member.getPhoneNumber()));
				phonePlatform = getString(R.string.appointment_reminder_update_phone_platform_url);
			} else {
				phoneNumberText = getString(R.string.appointment_reminder_your_number_text);
				phonePlatform = getString(R.string.appointment_reminder_add_phone_platform_url);
			}

			final TextView reminderTitle = mainLayout.findViewById(R.id.description1);
			reminderTitle.setText(phoneNumberText);

			final TextView reminderUpdate = mainLayout.findViewById(R.id.description2);
			reminderUpdate.setText(phonePlatform);

			// Combines the phone text, the update text and the charges notice so a screen reader
			// announces the whole block on the switch itself.
			String contentDescription = getString(R.string.appointment_reminder_content_description, phoneNumberText, phonePlatform, getString(R.string.appointment_reminder_text_charges));

			reminderSwitch = mainLayout.findViewById(R.id.appointment_reminder_switch);

			reminderSwitch.setContentDescription(contentDescription);

			// The switch is set before its listener is attached, so showing the stored state
			// triggers no tracking or update.
			reminderSwitch.setChecked(isReminderEnabled());

			reminderSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
				String eventLabel;
				if (isChecked) {
					eventLabel = "Appointment Text Reminders Enabled";
				} else {
					eventLabel = "Appointment Text Reminders Disabled";
				}
				// The toggle is recorded under its label before the update responder is started.
				MemberAppData.getInstance().getEventTrackerCollection().trackPreferenceToggleClick(eventLabel);
				updateAppointmentReminders(isChecked);
			});

			// When the feature is off, the group keeps its layout visibility and
			// accessibilityModeSwitch stays null, which resetFromMember checks for.
			if (AccessibilityHelper.isAccessibilityFeatureEnabled()) {
				mainLayout.findViewById(R.id.change_accessibility_mode_group).setVisibility(View.VISIBLE);

				final TextView accessibilityTitle = mainLayout.findViewById(R.id.accessibility_mode_switch_text);
				accessibilityModeSwitch = mainLayout.findViewById(R.id.change_accessibility_mode_switch);

				// Set before the listener is attached, so no update is sent for the initial state.
				accessibilityModeSwitch.setChecked(AccessibilityHelper.isAccessibilityEnabled(getContext()));

				final String csrPhoneNumber = MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber();
				// With no CSR number configured, the title and description keep their layout
				// values.
				if (! TextUtils.isEmpty(csrPhoneNumber)) {
					final String accessibilityText = getString(R.string.accessibility_mode_text, csrPhoneNumber);
					// Set the visual description
					accessibilityTitle.setText(accessibilityText);
					// Set the accessibility description
					accessibilityModeSwitch.setContentDescription(accessibilityText);
				}

				accessibilityModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

					Log.d(BaseApplicationFragmentActivity.LOG_TAG, "Accessibility Enabled : " + isChecked);

					String eventLabel;
					if (isChecked) {
						eventLabel = "Accessibility Mode Enabled";
					} else {
						eventLabel = "Accessibility Mode Disabled";
					}
					MemberAppData.getInstance().getEventTrackerCollection().trackPreferenceToggleClick(eventLabel);
					updateAccessibilityModeEnabled(isChecked);
				});
			}

			OptimizelyTracker optimizelyTracker = MemberAppData.getInstance().getOptimizely();
			// The biometric row needs API 23 or later, the "android_biometric_auth" feature flag
			// and a device that can authenticate; a layout without the group is skipped by the
			// null check below.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && optimizelyTracker.isFeatureEnabled("android_biometric_auth")
					&& BiometricLoginHelper.canAuthenticate(getContext())) {
				View biometricGroup = mainLayout.findViewById(R.id.change_biometric_mode);
				if (biometricGroup != null) {
					biometricGroup.setVisibility(View.VISIBLE);

					String onlineCareWeb = getString(R.string.config_onlineCareWeb);
					// The same web value fills two placeholders in the description string.
					String biometricDesc = getString(R.string.biometric_mode_description, onlineCareWeb, onlineCareWeb);

					final TextView biometricTitle = mainLayout.findViewById(R.id.biometric_mode_switch_text);

					boolean biometricEnabled = BiometricLoginHelper.biometricLoginIsEnabled(getActivity());

					biometricLoginSwitch = mainLayout.findViewById(R.id.change_biometric_mode_switch);
					biometricLoginSwitch.setChecked(biometricEnabled);
					// The change is stored locally through the helper, with no member update, no
					// tracking event and no reset on error.
					biometricLoginSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> BiometricLoginHelper.setBiometricLoginEnabled(getActivity(), isChecked));
					biometricTitle.setText(biometricDesc);

				}
			}

			return mainLayout;
		}

		/**
		 * Called after a failed update. It re-reads the reminder flag from the cached member and
		 * the accessibility state from the helper; the biometric switch is not touched.
		 */
		public void resetFromMember() {
			Context context = getContext();
			if(reminderSwitch != null) {
				reminderSwitch.setChecked(isReminderEnabled());
			}
			// The context is null once the fragment is detached, and the accessibility switch
			// exists only when its group was shown.
			if(accessibilityModeSwitch != null && context != null) {
				accessibilityModeSwitch.setChecked(AccessibilityHelper.isAccessibilityEnabled(context));
			}

		}
	}
}
