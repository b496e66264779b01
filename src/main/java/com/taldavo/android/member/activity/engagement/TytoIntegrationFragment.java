/*
 * Introduces pairing a home exam device account, in one of two modes chosen by which factory built
 * the fragment. The four-argument factory gives the normal mode. It offers a button that adds a
 * SendPairingCodeResponderFragment and a button that tells the container to skip pairing. The
 * boolean factory gives the partial-match mode. It shows a message with the support phone number
 * from the installation configuration, and an OK button that reports there is nothing to pair
 * with. Outcomes reach the container activity through GetIntegrationListener, which is captured in
 * onAttach.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.DeviceIntegration;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.SendPairingCodeResponderFragment;
import com.taldavo.android.member.util.LogUtil;

import java.util.ArrayList;

/**
 * Fragment for Tyto Home get started
 *
 */
public class TytoIntegrationFragment extends TrackingFragment {
	protected static final String LOG_TAG = TytoIntegrationFragment.class.getName();
	private static final String DEVICE_INTEGRATON_DATA ="deviceIntegrationData";
	private static final String DEPENDENT = "dependent";
	private static final String PHONE_NUMBER = "phoneNumber";
	private static final String GUEST_EMAILS = "guestEmails";
	private static final String IS_PARTIAL_MATCH = "isPartialMatch";
	private DeviceIntegration deviceIntegrationData;
	private Dependent dependent;
	private String phoneNumber;
	private ArrayList<String> guestEmails;
	/**
	 * Defaults to false, so arguments from the four-argument factory select the normal pairing
	 * mode.
	 */
	private boolean isPartialMatch = false;
	private Button pairMyAccountBtn;
	private Button noThanksBtn;


	// Container Activity must implement this interface
	private GetIntegrationListener mListener;

	/**
	 * Factory method for TytoIntegrationFragment
	 */
	public static TytoIntegrationFragment newInstance(final Dependent dependent, final String phoneNumber, final ArrayList<String> guestEmails, final DeviceIntegration deviceIntegration) {
		final TytoIntegrationFragment fragment = new TytoIntegrationFragment();
		final Bundle args = new Bundle();
		args.putParcelable(DEVICE_INTEGRATON_DATA, deviceIntegration);
		args.putParcelable(DEPENDENT, dependent);
		args.putString(PHONE_NUMBER, phoneNumber);
		args.putStringArrayList(GUEST_EMAILS, guestEmails);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Stores only the flag. The dependent, phone number, emails and device data are not set, so
	 * their fields stay null when this factory is used.
	 */
	public static TytoIntegrationFragment newInstance(final boolean isPartialMatch) {
		final TytoIntegrationFragment fragment = new TytoIntegrationFragment();
		final Bundle args = new Bundle();
		args.putBoolean(IS_PARTIAL_MATCH, isPartialMatch);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		LogUtil.d(LOG_TAG, "onAttach called");
		try {
			// If the activity does not implement the interface, the cast fails and mListener stays
			// null.
			mListener = (GetIntegrationListener) activity;
		} catch (final ClassCastException e) {
			// Don't do anything
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		LogUtil.d(LOG_TAG, "onCreate called");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		LogUtil.d(LOG_TAG, "onCreateView called");

		getActivity().setTitle(R.string.get_started_tyto_title);

		final Bundle args = getArguments();
		// The mode depends on whether the key exists, not on its value. newInstance(false) still
		// takes this branch and reads false, so it shows the normal pairing layout with its data
		// fields left null.
		if (args.containsKey(IS_PARTIAL_MATCH)) {
			isPartialMatch = args.getBoolean(IS_PARTIAL_MATCH);
		} else {
			dependent = args.getParcelable(DEPENDENT);
			phoneNumber = args.getString(PHONE_NUMBER);
			guestEmails = args.getStringArrayList(GUEST_EMAILS);
			deviceIntegrationData = args.getParcelable(DEVICE_INTEGRATON_DATA);
		}

		final View v = inflater.inflate(R.layout.tyto_integration_fragment, container, false);

		final LinearLayout layout = v.findViewById(R.id.intake_integration_layout);

		final TextView textview = v.findViewById(R.id.get_started_need_tyto_pairing_label);

		// partial match: ask the user to contact customer support
		if (isPartialMatch) {
			final InstallationConfiguration config = MemberAppData.getInstance().getInstallationConfiguration();
			// The support phone number is inserted into the localized message as its format
			// argument.
			final String contactSupport = getString(R.string.tyto_contact_customer_support, config.getCsrPhoneNumber());
			textview.setText(contactSupport);

			final Button okBtn = v.findViewById(R.id.ok_Btn);
			okBtn.setVisibility(View.VISIBLE);
			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// In partial-match mode, the three values passed on were never read from the
					// arguments, so they are null here.
					mListener.noIntegrationsToPairWith(dependent, phoneNumber, guestEmails);
				}

			});
		} else {
			final Member member = MemberAppData.getInstance().getMemberInfo();
			String memberEmail = null;
			// Without member info, the label keeps the text from the layout.
			if (member != null) {
				memberEmail = member.getEmail();
				textview.setText(R.string.get_started_need_tyto_pairing);
			}

			pairMyAccountBtn = v.findViewById(R.id.pair_my_acct_Btn);
			noThanksBtn = v.findViewById(R.id.dont_pair_acct);

			pairMyAccountBtn.setVisibility(View.VISIBLE);
			pairMyAccountBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					final FragmentTransaction ft = getFragmentManager().beginTransaction();
					// Adds the responder over android.R.id.content and leaves this screen beneath
					// it. deviceIntegrationData comes from the four-argument factory's arguments.
					ft.add(android.R.id.content,  SendPairingCodeResponderFragment.newInstance(deviceIntegrationData));
					ft.commit();
				}

			});

			noThanksBtn.setVisibility(View.VISIBLE);
			noThanksBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					mListener.skipPairing();
				}

			});
		}

		return v;
	}

	/*
	 * interface for Container Activity
	 */
	public interface GetIntegrationListener {
		/**
		 * Callbacks the container activity handles. Within this fragment, only
		 * noIntegrationsToPairWith and skipPairing are called.
		 */
		void noIntegrationsToCheck(final Dependent dependent, final String phoneNumber, final ArrayList<String> guestEmails);

		void noIntegrationsToPairWith(final Dependent dependent, final String phoneNumber, final ArrayList<String> guestEmails);

		void allowUserToEnterPairingCode(final Dependent dependent, final String phoneNumber, final ArrayList<String> guestEmails);

		void skipPairing();
	}

}
