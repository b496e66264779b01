/*
 * Cancels a scheduled appointment by sending a request to a path built from the encrypted
 * engagement id, authenticated with the stored account key and device token. The host activity
 * learns the outcome through onCancelAppointmentListener: only 204 counts as success, and every
 * other code, 200 included, reports an error.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.Utils;

public class CancelAppointmentResponderFragment extends RestClientResponderFragment {
	private static final String LOG_TAG = CancelAppointmentResponderFragment.class.getName();
	public static final String CANCEL_APPOINTMENT_RESPONDER_TAG = "CancelAppointmentResponder";
	private static final String APPOINTMENT_PATH = "/restws/api/appointment/";
	private static final String CANCEL_APPOINTMENT_PATH = "/cancel";
	private static final String ENGAGEMENT_ID = "encyptedEngagementId";

	public static CancelAppointmentResponderFragment newInstance(String encyptedEngagementId) {
		CancelAppointmentResponderFragment fragment = new CancelAppointmentResponderFragment();
		Bundle args = new Bundle();
		args.putString(ENGAGEMENT_ID, encyptedEngagementId);
		fragment.setArguments(args);
		return fragment;
	}
	
	public onCancelAppointmentListener getListener() {
		return (onCancelAppointmentListener) getActivity();
	}
	
    @Override
    public void handleRestClientResult(int httpResponseCode, String content){
    	// The response body is never read.
    	if(httpResponseCode == 204){
    		getListener().onCancelAppointmentResponse();
    	}else{
    		getListener().onCancelAppointmentErrorResponse();
        }
    }
    
    @Override
    public void sendRequest() {
    	MemberAppData myApp = MemberAppData.getInstance();
		String onlineCareBaseUrl = Utils.getOnlineCareBaseUrl(getActivity());
		String accountKey = myApp.getAccountKey();
		// Without an account key nothing is sent and neither listener callback fires.
		if (accountKey == null) {
			return;
		}
		String deviceToken = myApp.getDeviceToken();
		Bundle extras = getArguments();
		String encyptedEngagementId = extras.getString(ENGAGEMENT_ID);
		// Example: id abc gives /restws/api/appointment/abc/cancel; a null id would be
		// concatenated as the text null.
		String path = APPOINTMENT_PATH + encyptedEngagementId + CANCEL_APPOINTMENT_PATH;
        // No parameters are sent; the path alone identifies the engagement.
        requestData(onlineCareBaseUrl, path,2, accountKey, deviceToken, null);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Called only for its cast, so a host missing onCancelAppointmentListener throws
		// ClassCastException when attached.
		getListener();
	}
	
	public interface onCancelAppointmentListener {
		public void onCancelAppointmentResponse();
		public void onCancelAppointmentErrorResponse();
	}
}
