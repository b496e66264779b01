/*
 * Cancels a video engagement: sendRequest builds the cancel path from the encrypted engagement id
 * in the parcelled EngagementInfo and sends it with the stored account key and device token, with
 * no progress dialog. handleRestClientResult reduces the reply to a success flag for the host's
 * OnCancelEngagementListener.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.Utils;

public class CancelEngagementResponderFragment extends RestClientResponderFragment {

	protected static final String LOG_TAG = CancelEngagementResponderFragment.class
			.getName();
	
	private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/";
	private static final String CANCEL_PATH = "/cancel/";
	
	private static final String ENGAGEMENT_INFO = "engagementInfo";
	
	public static CancelEngagementResponderFragment newInstance(EngagementInfo info) {
		CancelEngagementResponderFragment fragment = new CancelEngagementResponderFragment();
		Bundle args = new Bundle();
		args.putParcelable(ENGAGEMENT_INFO, info);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public boolean showProgressDialog() {
		return false;
	}

	public OnCancelEngagementListener getListener() {
		return (OnCancelEngagementListener) getActivity();
	}

	@Override
	public void handleRestClientResult(int httpResponseCode, String content) {
		// Only 200 is success; 204 and every other code report false, and the body is ignored.
		if (httpResponseCode == 200) {
			getListener().onCancelEngagement(true);
		} else {
			getListener().onCancelEngagement(false);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Called only for its cast, so a host missing OnCancelEngagementListener throws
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
		// The account key is not checked for null before sending.
		String accountKey = myApp.getAccountKey();
		String deviceToken = myApp.getDeviceToken();

		onlineCareBaseUrl = Utils.getOnlineCareBaseUrl(getActivity());
		// Example: id abc gives /restws/mem/entities/vidyoEngagement/abc/cancel/ with a trailing
		// slash; EngagementInfo must be non-null.
		String path = VIDYO_ENGAGEMENT_PATH
				+ engagementInfo.getEngagementId().getEncryptedId()
				+ CANCEL_PATH;
		requestData(onlineCareBaseUrl, path, 3, accountKey,
				deviceToken, null);
	}
	
	public interface OnCancelEngagementListener {
		public void onCancelEngagement(boolean success);
	}
}
