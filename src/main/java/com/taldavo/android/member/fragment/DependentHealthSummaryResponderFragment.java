/*
 * Fetches the health summary of one dependent and hands the parsed response to the hosting
 * activity. The factory stores an account key and a dependent id in the arguments. sendRequest
 * takes the account key from those arguments rather than from MemberAppData, though the device
 * token still comes from MemberAppData. A 200 reply with a body is parsed with Gson into
 * HealthSummaryResponse and passed to the listener; every other outcome goes to the inherited
 * handleRestClientError.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.healthSummary.HealthSummaryResponse;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

public class DependentHealthSummaryResponderFragment extends RestClientResponderFragment {

  private static final String HEALTH_SUMMARY_URL = "/restws/mem/entities/dependent/";

  private static final String ACCOUNT_KEY = "accountKey";

  private static final String DEPENDENT_ID = "dependentId";

  public interface OnDependentHealthSummaryUpdatedListener {
    void onDependentHealthSummaryUpdated(HealthSummaryResponse healthSummaryResponse);
  }

  public static DependentHealthSummaryResponderFragment newInstance(String accountKey, String dependentId) {
    DependentHealthSummaryResponderFragment df = new DependentHealthSummaryResponderFragment();
    Bundle args = new Bundle();
    args.putString(ACCOUNT_KEY, accountKey);
    args.putString(DEPENDENT_ID, dependentId);
    df.setArguments(args);
    return df;
  }

  OnDependentHealthSummaryUpdatedListener listener;

  public OnDependentHealthSummaryUpdatedListener getListener() {
    return (OnDependentHealthSummaryUpdatedListener) getActivity();
  }

  @Override
  public void handleRestClientResult(int responseCode, String json) {

    // Needs both a 200 code and a non-null body, so a 200 with no body is handled as an error
    // instead of being passed on as a null response.
    if (responseCode == HttpURLConnection.HTTP_OK && json != null) {
      Gson gson = new Gson();
      HealthSummaryResponse response = gson.fromJson(json, HealthSummaryResponse.class);
      getListener().onDependentHealthSummaryUpdated(response);
    } else {
      handleRestClientError(responseCode, json);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Called only for its cast, so an activity that does not implement the listener interface
    // fails with ClassCastException when the activity is created, not later when the response
    // arrives.
    getListener();
  }

  @Override
  public void sendRequest() {
    // make call to Online Care client to make async call to rest endpoint.
    final MemberAppData memberAppData = MemberAppData.getInstance();
    Bundle arguments = getArguments();
    String accountKey = arguments.getString(ACCOUNT_KEY);
    String deviceToken = memberAppData.getDeviceToken();

    // Example: dependent id abc gives /restws/mem/entities/dependent/abc/healthSummary.
    String path = HEALTH_SUMMARY_URL +
            arguments.getString(DEPENDENT_ID) + "/healthSummary";

    requestData(
            Utils.getOnlineCareBaseUrl(getActivity()),
            path,
            1,
            accountKey,
            deviceToken,
            null);
  }
}
