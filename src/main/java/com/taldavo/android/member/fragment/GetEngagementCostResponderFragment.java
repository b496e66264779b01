/*
 * Asks the server to calculate the cost of one video engagement and reports it to the host
 * activity through OnGetEngagementCostListener. The EngagementInfo travels in the fragment
 * arguments as a Parcelable, so it is still there when sendRequest reads it, including after the
 * fragment is re-created. handleRestClientResult sorts results three ways. A 200 is parsed into
 * EngagementCostInfo. A 400 whose body carries an error reason goes to the listener's error
 * callback. Everything else goes to the inherited handleRestClientError.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementCostInfo;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

public class GetEngagementCostResponderFragment extends RestClientResponderFragment {

	protected static final String LOG_TAG = GetEngagementCostResponderFragment.class.getName();

	/**
	 * Bundle key shared by newInstance and sendRequest. Both must use this constant or the info is
	 * lost.
	 */
	private static final String ENGAGEMENT_INFO = "enagegementInfo";
	private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/";
	private static final String CALCULATE_COST = "/calculateCost";

	public static GetEngagementCostResponderFragment newInstance(EngagementInfo engagementInfo) {
		GetEngagementCostResponderFragment result = new GetEngagementCostResponderFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ENGAGEMENT_INFO, engagementInfo);
        result.setArguments(arguments);
        return result;
	}

	public GetEngagementCostResponderFragment() {
		super();
	}

	public interface OnGetEngagementCostListener {
		public void onGetEngagementCost(EngagementCostInfo engagementCostInfo);
		public void onGetEngagementCostError(RestClientErrorReason restClientErrorReason);
	}

	/**
	 * The host activity is cast to the listener. A host that doesn't implement it throws
	 * ClassCastException, and a detached fragment gets null.
	 */
	public OnGetEngagementCostListener getListener() {
		return (OnGetEngagementCostListener) getActivity();
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Result unused. This only forces the listener cast early, once the activity exists.
        getListener();
    }

	@Override
	public void sendRequest() {
		Bundle args = getArguments();
		EngagementInfo engagementInfo = (EngagementInfo) args.getParcelable(ENGAGEMENT_INFO);
		// Without engagement info, no request is sent and neither callback fires.
		if(engagementInfo != null) {
			String encryptedEngagementId = engagementInfo.getEngagementId().getEncryptedId();
			MemberAppData memberAppData = MemberAppData.getInstance();
			String userKey = memberAppData.getAccountKey();
			String password = memberAppData.getDeviceToken();

			// The engagement's encrypted id sits between the two fixed segments. For example,
			// "abc" gives "/restws/mem/entities/vidyoEngagement/abc/calculateCost".
			String path = VIDYO_ENGAGEMENT_PATH + encryptedEngagementId + CALCULATE_COST;
			String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
			requestData(baseUrl, path, 1, userKey, password, null);
		}
    }

	@Override
    public void handleRestClientResult(int statusCode, String result) {
	    if(statusCode == 200) {
		    Gson gson = new Gson();
		    EngagementCostInfo engagementCostInfo = gson.fromJson(result, EngagementCostInfo.class);
		    // The parsed value is passed on as is. Gson yields null for an empty body, so the
		    // listener may receive null.
		    getListener().onGetEngagementCost(engagementCostInfo);
	    }
		else if(statusCode == 400 && result != null){
			Gson gson = new Gson();
			RestClientError restClientError = gson.fromJson(result, RestClientError.class);

			// Only a 400 whose JSON holds an OLC error reaches the listener's error callback. A
			// 400 that is unparseable or has no reason gets the same generic handling as other
			// statuses.
			if(restClientError != null && restClientError.getOlcError() != null) {
				RestClientErrorReason restClientErrorReason = restClientError.getOlcError();
				getListener().onGetEngagementCostError(restClientErrorReason);
			}
			else{
				handleRestClientError(statusCode, result);
			}
		}
	    else {
		    // Every status other than 200 and 400 ends here.
		    handleRestClientError(statusCode, result);
	    }
    }
}
