/*
 * Fetches an estimated visit cost for one provider and tags the answer with a list position, so
 * the host can match each result to the row that asked. newInstance stores the provider id,
 * position and ignoreCostScriptCalculation flag in the arguments. sendRequest builds the provider
 * path and sends the member id and the flag as parameters. handleRestClientResult reads the
 * provider id and position back from the arguments and echoes them in both callbacks.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.provider.info.EstimatedVisitCost;
import com.taldavo.android.member.entities.wrapper.EstimatedVisitCostEntityWrapper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

public class GetEstimatedVisitCostResponderFragment extends
		RestClientResponderFragment {

	protected static final String LOG_TAG = GetEstimatedVisitCostResponderFragment.class
			.getName();

	private static final String PROVIDER_ID_PATH = "/restws/api/provider/";

	private static final String ESTIMATED_VISIT_COST_PATH = "/estimatedVisitCost";

	private static final String PROVIDER_ID = "providerId";

	private static final String VIEW_POSITION = "viewPosition";

	/**
	 * Request parameter name for the member's encrypted id. It is only used in sendRequest.
	 */
	private static final String MEMBER_ID = "memberId";

	/**
	 * Serves both as an argument key in newInstance and as the request parameter name in
	 * sendRequest. Renaming it changes what the server receives.
	 */
	private static final String IGNORE_COST_SCRIPT_CALCULATION = "ignoreCostScriptCalculation";

	public static GetEstimatedVisitCostResponderFragment newInstance(String providerId, int position, boolean ignoreCostScriptCalculation) {
		GetEstimatedVisitCostResponderFragment result = new GetEstimatedVisitCostResponderFragment();
		Bundle arguments = new Bundle();
		arguments.putString(PROVIDER_ID, providerId);
		arguments.putInt(VIEW_POSITION, position);
		arguments.putBoolean(IGNORE_COST_SCRIPT_CALCULATION, ignoreCostScriptCalculation);
		result.setArguments(arguments);

		return result;
	}

	public GetEstimatedVisitCostResponderFragment() {
		super();
	}

	/**
	 * Both callbacks carry the provider id and position taken from this fragment's arguments, not
	 * from the response.
	 */
	public interface OnGetEstimatedCostListener {
		public void onGetEstimatedCost(EstimatedVisitCost estimatedVisitCost,
				String providerId, int position);

		public void onGetEstimatedCostError(String providerId, int position);
	}

	public OnGetEstimatedCostListener getListener() {
		return (OnGetEstimatedCostListener) getActivity();
	}

	@Override
	public boolean showProgressDialog() {
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getListener();
	}

	@Override
	public void sendRequest() {
		Bundle arguments = getArguments();

		String providerId = arguments.getString(PROVIDER_ID);
		boolean ignoreCostScriptCalculation = arguments.getBoolean(IGNORE_COST_SCRIPT_CALCULATION);
		MemberAppData memberAppData = MemberAppData.getInstance();
		String userKey = memberAppData.getAccountKey();
		String password = memberAppData.getDeviceToken();

		Bundle params = new Bundle();

		// Requires MemberAppData to already hold member info with an id.
		String memberId = memberAppData.getMemberInfo().getId()
				.getEncryptedId();
		params.putString(MEMBER_ID, memberId);
		params.putBoolean(IGNORE_COST_SCRIPT_CALCULATION,
				ignoreCostScriptCalculation);

		// For example, provider id "p1" gives "/restws/api/provider/p1/estimatedVisitCost".
		String path = PROVIDER_ID_PATH + providerId
				+ ESTIMATED_VISIT_COST_PATH;
		String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
		requestData(baseUrl, path, 1, userKey, password, params);
	}

	@Override
	public void handleRestClientResult(int statusCode, String result) {
		Bundle arguments = getArguments();
		String providerId = null;
		// -1 marks "no arguments", so the check below drops the response.
		int position = -1;
		if(arguments != null) {
			providerId = arguments.getString(PROVIDER_ID);
			position = arguments.getInt(VIEW_POSITION);
		}

		// A negative position only logs, and no callback fires. The host therefore never learns
		// about that request.
		if(position < 0) {
			String error = "invalid position requested. ignoring response for: " + position;
			LogUtil.e(LOG_TAG, error);
			return;
		}

		if (statusCode == 200) {
			Gson gson = new Gson();
			EstimatedVisitCostEntityWrapper estimatedCostWrapper = gson
					.fromJson(result, EstimatedVisitCostEntityWrapper.class);
			EstimatedVisitCost estimatedCost = estimatedCostWrapper
					.getWrapped();
			// The position and provider id from the arguments let the host update the matching
			// row.
			getListener().onGetEstimatedCost(estimatedCost, providerId, position);
		}else {
			// Every non-200 status is logged with its code and reported through the error callback
			// with the same provider id and position.
			String error = "error while trying to estimate the cost, error code :" + statusCode;
			LogUtil.e(LOG_TAG, error);
			getListener().onGetEstimatedCostError(providerId, position);
		}
	}

}
