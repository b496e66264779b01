/*
 * Tells the server to cancel the EDI check for an engagement, building the path from the encrypted
 * id in the parcelled EngagementInfo and sending it with the stored account key and device token.
 * No progress dialog is requested, and the host activity hears only whether the reply was 200,
 * through OnCancelEDICheckListener.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.Utils;

public class CancelEDICheckResponderFragment extends RestClientResponderFragment {

	protected static final String LOG_TAG = CancelEDICheckResponderFragment.class
			.getName();
	
	private static final String ENGAGEMENT_PATH = "/restws/mem/entities/engagement/";
	private static final String EDI_CHECK_CANCEL_PATH = "/ediCheckCancel";
	
	private static final String ENGAGEMENT_INFO = "engagementInfo";
	
	public static CancelEDICheckResponderFragment newInstance(EngagementInfo info) {
		CancelEDICheckResponderFragment fragment = new CancelEDICheckResponderFragment();
		Bundle args = new Bundle();
		args.putParcelable(ENGAGEMENT_INFO, info);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public boolean showProgressDialog() {
		return false;
	}

	public OnCancelEDICheckListener getListener() {
		return (OnCancelEDICheckListener) getActivity();
	}

	@Override
	public void handleRestClientResult(int httpResponseCode, String content) {
		// Any code other than 200, 204 included, reports false; the body is never read.
		if (httpResponseCode == 200) {
			getListener().onCancelEDICheck(true);
		} else {
			getListener().onCancelEDICheck(false);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Called only for its cast, so a host missing OnCancelEDICheckListener throws
		// ClassCastException when attached.
		getListener();
	}

	@Override
	public void sendRequest() {
		String onlineCareBaseUrl = null;
		MemberAppData myApp = MemberAppData.getInstance();
		Bundle extras = getArguments();
		EngagementInfo engagementInfo = extras
				.getParcelable(ENGAGEMENT_INFO);
		// There is no null check on the account key; it is passed to requestData as it is.
		String accountKey = myApp.getAccountKey();
		String deviceToken = myApp.getDeviceToken();

		onlineCareBaseUrl = Utils.getOnlineCareBaseUrl(getActivity());
		// Example: id abc gives /restws/mem/entities/engagement/abc/ediCheckCancel, with no
		// trailing slash.
		String path = ENGAGEMENT_PATH
				+ engagementInfo.getEngagementId().getEncryptedId()
				+ EDI_CHECK_CANCEL_PATH;
		requestData(onlineCareBaseUrl, path, 3, accountKey,
				deviceToken, null);
	}
	
	public interface OnCancelEDICheckListener {
		public void onCancelEDICheck(boolean success);
	}
}
