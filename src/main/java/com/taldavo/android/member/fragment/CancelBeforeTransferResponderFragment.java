/*
 * Asks the server to cancel a video engagement before it is transferred, identified by the
 * encrypted engagement id in the parcelled EngagementInfo. handleRestClientResult maps the status
 * to one of three CancelBeforeTransferListener callbacks on the host activity: 200 or 204 is
 * success, 409 carries a JSON body describing the unavailable provider, and every other code is
 * passed on as a failure. No account-key check is made before sending.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.CancelBeforeTransferResponse;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

public class CancelBeforeTransferResponderFragment extends RestClientResponderFragment {

	public static final String TAG = CancelBeforeTransferResponderFragment.class.getName();

	private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/";
	private static final String CANCEL_BEFORE_TRANSFER_PATH = "/cancelBeforeTransfer/";
	private static final String ENGAGEMENT_INFO = "engagementInfo";

	public static CancelBeforeTransferResponderFragment newInstance(EngagementInfo info) {
		CancelBeforeTransferResponderFragment fragment = new CancelBeforeTransferResponderFragment();
		Bundle args = new Bundle();
		args.putParcelable(ENGAGEMENT_INFO, info);
		fragment.setArguments(args);
		return fragment;
	}

	public CancelBeforeTransferListener getListener() {
		return (CancelBeforeTransferListener) getActivity();
	}

	@Override
	public void handleRestClientResult(int httpResponseCode, String content) {
		// The listener is resolved once, so every branch uses the same host cast.
		CancelBeforeTransferListener listener = getListener();
		if (httpResponseCode == HttpURLConnection.HTTP_OK
				|| httpResponseCode == HttpURLConnection.HTTP_NO_CONTENT) {
			listener.onTransferSuccess();
		} else if (httpResponseCode == HttpURLConnection.HTTP_CONFLICT) {
			CancelBeforeTransferResponse response = (new Gson()).fromJson(
					content, CancelBeforeTransferResponse.class);
			listener.onProviderUnavailable(response);
		} else {
			// The raw status code is forwarded unchanged.
			listener.onTransferFailed(httpResponseCode);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Called only for its cast, so a host missing CancelBeforeTransferListener fails with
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
		String accountKey = myApp.getAccountKey();
		String deviceToken = myApp.getDeviceToken();

		onlineCareBaseUrl = Utils.getOnlineCareBaseUrl(getActivity());
		// Example: id abc yields /restws/mem/entities/vidyoEngagement/abc/cancelBeforeTransfer/
		// with a trailing slash; EngagementInfo and its engagement id must be non-null.
		String path = VIDYO_ENGAGEMENT_PATH
				+ engagementInfo.getEngagementId().getEncryptedId()
				+ CANCEL_BEFORE_TRANSFER_PATH;
		// No request parameters; the path alone names the engagement.
		requestData(onlineCareBaseUrl, path, 3, accountKey,
				deviceToken, null);
	}

	public interface CancelBeforeTransferListener {
		public void onTransferSuccess();

		public void onProviderUnavailable(CancelBeforeTransferResponse response);

		public void onTransferFailed(int httpResponse);
	}
}
