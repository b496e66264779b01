/*
 * Shows the signed-in member's account details as read-only fields. The fields are filled from the
 * shared MemberAppData singleton by a nested fragment hosted in the settings content frame.
 * onCreate reads a dualPane flag from the intent extras and passes it into the fragment's
 * arguments. On a fresh start it adds that fragment and a view-less polling responder fragment in
 * one transaction, calling requestLogin first when no account key is stored. The fragment fills
 * its fields when its view is created and again after the edit screen, launched with request code
 * 5, returns RESULT_OK. Back and the Up button both start SettingsActivity and finish this
 * activity.
 */
package com.taldavo.android.member.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.Date;

/**
 * Activity for Account settings
 */
public class MyAccountActivity extends BaseApplicationFragmentActivity {

	@SuppressWarnings("unused")
	public final String ACCOUNT_INFO = "accountInfo";

	/**
	 * Stays false when the intent has no extras or the extras lack the "dualPane" key, since
	 * getBoolean defaults to false.
	 */
	boolean dualPane = false;

	@Override
	public void onBackPressed() {
		// Starts SettingsActivity explicitly rather than relying on the back stack, so settings
		// appear even when this screen was reached from elsewhere.
		final Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// get configuration setting
			dualPane = extras.getBoolean("dualPane");
		}

		// The action bar may be absent under some themes. These calls enable the Up affordance,
		// whose taps arrive as android.R.id.home in onOptionsItemSelected.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		setContentView(R.layout.settings_content);
		// After a configuration change the fragment manager restores both fragments itself, so
		// adding them again here would duplicate them.
		if (savedInstanceState == null) {
			// Login is requested when there is no account key, but the fragment is still added;
			// setupAccountFields returns early while member info is missing.
			if (MemberAppData.getInstance().getAccountKey() == null) {
				Bundle b = new Bundle();
				b.putBoolean("enrollment", true);
				requestLogin(false, b);
			}
			// create a one-time transaction to show the account details
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			MyAccountFragment showStep1 = MyAccountFragment.newInstance(dualPane);
			ft.add(R.id.settings_content, showStep1);

			// Added only by tag with no container id, so this fragment contributes no view to the
			// layout.
			ft.add(new MemberUpdatesPollingResponderFragment(), "memberUpdatesPollingResponder");

			// commit the fragments
			ft.commit();

		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		int itemId = item.getItemId();
		// Up is treated exactly like back, yet the superclass result is still returned, so this
		// method does not itself report the item as consumed.
		if (itemId == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);

	}

	/**
	 * Builds the account summary from MemberAppData and the installation configuration, and opens
	 * the edit screen for result.
	 */
	public static class MyAccountFragment extends TrackingFragment {

		private View myAccountView;
		boolean dualPane = false;

		protected static final String LOG_TAG = MyAccountFragment.class.getName() + "";

		/**
		 * @return a new instance of a MyAccountFragment.
		 */
		public static MyAccountFragment newInstance(boolean dualPane) {
			MyAccountFragment fragment = new MyAccountFragment();

			Bundle args = new Bundle();
			args.putBoolean("dualPane", dualPane);
			fragment.setArguments(args);

			return fragment;
		}

		@Override
		public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
			// Cancelled or failed returns leave the current field values untouched. The request
			// code must match the one used in the edit button's listener.
			if (resultCode == Activity.RESULT_OK) {
				// 5 is the request code used when launching the edit screen
				if (requestCode == 5) {
					LogUtil.d(LOG_TAG, "on activity result called");
					setupAccountFields();
				}
			}
		}

		@Override
		public void onAttach(final Activity activity) {
			super.onAttach(activity);
		}

		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
			if (container == null) {
				// We have different layouts, and in one of them this fragment's containing frame doesn't exist.
				// The fragment may still be created from its saved state, but there is no reason to try to
				// create its view hierarchy because it isn't displayed. Note this isn't needed -- we could
				// just run the code below, where we would create and return the view hierarchy; it would
				// just never be used.
				return null;
			}

			Bundle b = this.getArguments();
			if (b != null) {
				dualPane = b.getBoolean("dualPane");
			}

			// myAccountView must be assigned before setupAccountFields runs, because every view
			// lookup there goes through it.
			myAccountView = inflater.inflate(R.layout.my_account, container, false);
			setupAccountFields();

			return myAccountView;
		}

		public void setupAccountFields() {
			final MemberAppData memAppData = MemberAppData.getInstance();
			final Member member = memAppData.getMemberInfo();

			// Without member info, every view keeps its layout default and the edit button gets no
			// listener.
			if (member == null) {
				return;
			}
			final InstallationConfiguration installConfig = memAppData.getInstallationConfiguration();
			final boolean showGovId = installConfig.isShowGovernmentId();
			final int govIdLength = installConfig.getGovernmentIdLength();

			final TextView nameTV = myAccountView.findViewById(R.id.myAccount_name_text);
			final TextView dobTV = myAccountView.findViewById(R.id.myAccount_dob_text);
			final TextView biologicalSexLabel = myAccountView.findViewById(R.id.biologicalSexLabel);
			final TextView biologicalSexTV = myAccountView.findViewById(R.id.biologicalSexText);
			final View genderIdentityLayout = myAccountView.findViewById(R.id.genderIdentityLayout);
			final View genderIdentitySeparator = myAccountView.findViewById(R.id.genderIdentitySeparator);
			final TextView genderIdentityTV = myAccountView.findViewById(R.id.genderIdentityText);
			final TextView emailTV = myAccountView.findViewById(R.id.myAccount_email_text);
			final TextView phoneTV = myAccountView.findViewById(R.id.myAccount_phone_text);
			final TextView phoneTextLabel = myAccountView.findViewById(R.id.myAccount_phone_label);
			final TextView govIdText = myAccountView.findViewById(R.id.myAccount_governmentId_text);
			final TextView govIdLabel = myAccountView.findViewById(R.id.myAccount_governmentId_label);
			final View govIdDivider = myAccountView.findViewById(R.id.myAccount_governmentId_divider);
			final View addressDivider = myAccountView.findViewById(R.id.myAccount_address_divider);
			final TextView addressLabel = myAccountView.findViewById(R.id.myAccount_address_label);
			final TextView addressTV = myAccountView.findViewById(R.id.myAccount_address_text);
			final View usernameDivider = myAccountView.findViewById(R.id.myAccount_username_divider);
			final TextView usernameLabel = myAccountView.findViewById(R.id.myAccount_username_label);
			final TextView usernameTV = myAccountView.findViewById(R.id.myAccount_username_text);
			final Button editBtn = myAccountView.findViewById(R.id.myAccount_editButton);
			final String male = getString(R.string.misc_sex_male);
			final String female = getString(R.string.misc_sex_female);
			final String gender = getString(R.string.misc_sex_unknown);

			// The stored date-of-birth string is parsed to a Date and then re-rendered with the
			// date format Utils chooses for the activity.
			final Date theDob = Utils.convertDateString(getContext(), member.getDob());
			final String fdob = Utils.getDateFormat(getActivity()).format(theDob);

			// Utils.isShowMiddleName decides whether the full middle name or only the middle
			// initial goes into the displayed name.
			nameTV.setText(Utils.getFullName(getActivity(), member.getFirstName(), Utils.isShowMiddleName() ? member.getMiddleName() : member.getMiddleInitial(),
					member.getLastName()));
			emailTV.setText(member.getEmail());
			dobTV.setText(fdob);

			// The literals are compared with equalsIgnoreCase, so a null gender is safe. For
			// example, "m" or "Male" maps to the male string, while "X" or null stays as the
			// unknown string.
			String genderText = gender;

			if ("M".equalsIgnoreCase(member.getGender()) || "MALE".equalsIgnoreCase(member.getGender())) {
				genderText = male;
			} else if ("F".equalsIgnoreCase(member.getGender()) || "FEMALE".equalsIgnoreCase(member.getGender())) {
				genderText = female;
			}

			// With extensible gender support, both the biological sex and gender identity rows
			// show, and the identity text is empty when none is set. Otherwise the sex row is
			// relabelled as gender and the identity row is hidden.
			if (installConfig.isEnableExtensibleGenderSupport()) {
				genderIdentityTV
						.setText((null != member.getGenderIdentity()) ? member.getGenderIdentity().getGenderText() : "");
				genderIdentityLayout.setVisibility(View.VISIBLE);
				genderIdentitySeparator.setVisibility(View.VISIBLE);
				biologicalSexTV.setText(genderText);
			} else {
				biologicalSexLabel.setText(getString(R.string.myAccount_gender));
				biologicalSexTV.setText(genderText);
				genderIdentityLayout.setVisibility(View.GONE);
				genderIdentitySeparator.setVisibility(View.GONE);
			}

			// A preformatted address wins. Otherwise the text is assembled from its parts. For
			// example, address1 "1 Main St", address2 "", city "Springfield", state code "IL" and
			// zip "62701" give "1 Main St\nSpringfield, IL 62701", with the empty address2
			// skipped.
			if(!TextUtils.isEmpty(member.getFormattedAddress())) {
				addressLabel.setVisibility(View.VISIBLE);
				addressTV.setVisibility(View.VISIBLE);
				addressDivider.setVisibility(View.VISIBLE);
				addressTV.setText(member.getFormattedAddress().toString());
			} else {
				// The whole address block, including its divider, is hidden only when all five
				// parts are empty or null.
				if( TextUtils.isEmpty(member.getAddress1()) && TextUtils.isEmpty(member.getAddress2()) && TextUtils.isEmpty(member.getCity()) &&
						TextUtils.isEmpty(member.getZipCode()) && member.getAddressState() == null) {
					addressDivider.setVisibility(View.GONE);
					addressLabel.setVisibility(View.GONE);
					addressTV.setVisibility(View.GONE);

				} else {
					addressLabel.setVisibility(View.VISIBLE);
					addressTV.setVisibility(View.VISIBLE);
					addressDivider.setVisibility(View.VISIBLE);
					StringBuilder sb = new StringBuilder();
					if (member.getAddress1() != null) {
						sb.append(member.getAddress1());
						sb.append("\n");
					}
					if (member.getAddress2() != null && !member.getAddress2().equals("")) {
						sb.append(member.getAddress2());
						sb.append("\n");
					}
					if (member.getCity() != null) {
						sb.append(member.getCity());
						sb.append(", ");
					}
					if (member.getAddressState() != null) {
						sb.append(member.getAddressState().getCode());
					}
					if (member.getZipCode() != null) {
						sb.append(" ");
						sb.append(member.getZipCode());
					}
					addressTV.setText(sb.toString());
				}
			}

			// hide phone number if blank and not displaying government id
			final String phoneNumber = member.getPhoneNumber();
			// A blank phone number hides the phone row, and also the address divider, only when
			// the government ID is not shown. With the government ID shown, the phone views keep
			// their layout visibility.
			if (!TextUtils.isEmpty(phoneNumber)) {
				phoneTV.setText(Utils.getFormattedPhoneNumber(getActivity(), phoneNumber));
				phoneTV.setVisibility(View.VISIBLE);
				phoneTextLabel.setVisibility(View.VISIBLE);
			} else if (!showGovId) {
				addressDivider.setVisibility(View.GONE);
				phoneTV.setVisibility(View.GONE);
				phoneTextLabel.setVisibility(View.GONE);
			}

			// The label is formatted with the configured ID length. When an ID is stored, the
			// value text is a fixed masked string from Utils that takes no member data, so the
			// stored ID itself is never placed in the view.
			if (showGovId) {
				govIdText.setVisibility(View.VISIBLE);
				govIdLabel.setVisibility(View.VISIBLE);
				govIdDivider.setVisibility(View.VISIBLE);
				govIdLabel.setText(Utils.formatMessage(getContext(), getString(R.string.governmentId_optional), govIdLength));
				if (!TextUtils.isEmpty(member.getGovernmentId())) {
					govIdText.setText(Utils.getObfuscatedGovernmentId());
				} else {
					govIdText.setText("");
				}
			}

			if (!member.getEmail().equalsIgnoreCase(member.getUsername())) {
				usernameLabel.setVisibility(View.VISIBLE);
				usernameTV.setVisibility(View.VISIBLE);
				usernameDivider.setVisibility(View.VISIBLE);
				usernameTV.setText(member.getUsername());
			}

			// Applies the high-contrast green background variant through AccessibilityHelper.
			AccessibilityHelper.applyButtonBackground(getContext(),editBtn, R.drawable.btn_green_hi_contrast);

			editBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					final Intent intent = new Intent(getActivity(), MyAccountEditActivity.class);
					// Starting from the fragment routes the result back to this fragment's
					// onActivityResult, where code 5 triggers the refresh.
					startActivityForResult(intent, 5);
				}
			});
		}
	}
}
