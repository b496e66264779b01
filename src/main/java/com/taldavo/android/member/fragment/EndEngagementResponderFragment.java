/*
 * Asks the server to end one engagement and tells the hosting activity whether that worked. The
 * factory stores the EngagementInfo in the arguments, and sendRequest builds the end-engagement
 * path from its encrypted engagement id. handleRestClientResult reduces the reply to one boolean
 * that is true only for HTTP 200. showProgressDialog returns false for this request.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

public class EndEngagementResponderFragment extends RestClientResponderFragment {

  protected static final String LOG_TAG = "com.taldavo.android.member.fragment.EndEngagementResponderFragment";

  private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/";
  private static final String END_ENGAGEMENT_PATH = "/endEngagement/";

  private static final String ENGAGEMENT_INFO = "engagementInfo";

  public interface OnEndEngagementListener {
    void onEndEngagement(boolean success);
  }

  public static EndEngagementResponderFragment newInstance(EngagementInfo engagementInfo) {
    EndEngagementResponderFragment df = new EndEngagementResponderFragment();
    Bundle args = new Bundle();
    args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
    df.setArguments(args);
    return df;
  }

  public OnEndEngagementListener getListener() {
    return (OnEndEngagementListener) getActivity();
  }

  @Override
  public void handleRestClientResult(int responseCode, String json) {
    // Every other code becomes false; the body is never read and handleRestClientError is not
    // called.
    getListener().onEndEngagement(responseCode == HttpURLConnection.HTTP_OK);
  }

  @Override
  public boolean showProgressDialog() {
    return false;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Called only for its cast, so an activity missing OnEndEngagementListener fails here rather
    // than when the reply arrives.
    getListener();
  }

  @Override
  public void sendRequest() {
    // make call to Online Care client to make async call to rest endpoint.
    final MemberAppData memberAppData = MemberAppData.getInstance();
    EngagementInfo engagementInfo = getArguments().getParcelable(ENGAGEMENT_INFO);
    String accountKey = memberAppData.getAccountKey();
    String deviceToken = memberAppData.getDeviceToken();

    // Example: encrypted id E gives the engagement path, then E, then /endEngagement/, keeping the
    // trailing slash.
    String path = VIDYO_ENGAGEMENT_PATH + engagementInfo.getEngagementId().getEncryptedId() + END_ENGAGEMENT_PATH;

    requestData(
            Utils.getOnlineCareBaseUrl(getActivity()),
            path,
            3,
            accountKey,
            deviceToken,
            null);
  }
}
