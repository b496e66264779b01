/*
 * Sends a member's tech check result for an engagement to the appointmentReadiness endpoint and
 * passes the server's AppointmentReadiness to the hosting activity, which must implement
 * OnUpdateAppointmentReadinessListener. newInstance stores the pass flag and engagement id in the
 * arguments, sendRequest builds the member-specific path from MemberAppData and adds them as
 * parameters, and handleRestClientResult turns the reply into one of two callbacks. Every reply
 * other than a 200 with a body is logged and reported through the error callback;
 * handleRestClientError is never used here.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.AppointmentReadiness;
import com.taldavo.android.member.entities.wrapper.AppointmentReadinessWrapper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

public class UpdateAppointmentReadinessResponderFragment extends RestClientResponderFragment {
  public interface OnUpdateAppointmentReadinessListener {
    void onUpdateAppointmentReadinessResponse(AppointmentReadiness appointmentReadiness);

    void onUpdateAppointmentReadinessError();
  }

  public static final String UPDATE_APPOINTMENT_READINESS_RESPONDER_TAG = "UpdateAppointmentReadinessResponder";

  private static final String UPDATE_APPOINTMENT_READINESS_PATH = "/restws/api/member/";
  private static final String APPOINTMENT_READINESS = "/appointmentReadiness";

  private static final String ENGAGEMENT_ID = "engagementId";
  private static final String TECH_CHECK_PASSED = "techCheckPassed";
  private static final String LOG_TAG = UpdateAppointmentReadinessResponderFragment.class.getName();

  /**
   * <p>
   * Creates new instance of the fragment.
   * </p>
   *
   * @return {@link UpdateAppointmentReadinessResponderFragment} instance.
   */
  public static UpdateAppointmentReadinessResponderFragment newInstance(final boolean passed, final String engagementId) {
    final UpdateAppointmentReadinessResponderFragment instance = new UpdateAppointmentReadinessResponderFragment();
    final Bundle args = new Bundle();
    // Both values are read back in sendRequest; the pass flag is sent only when this key is
    // present.
    args.putBoolean(TECH_CHECK_PASSED, passed);
    args.putString(ENGAGEMENT_ID, engagementId);
    instance.setArguments(args);
    return instance;
  }

  /**
   * <p>
   * Returns the activity as an {@link OnUpdateAppointmentReadinessListener} instance.
   * <p>
   *
   * @return {@link com.taldavo.android.member.fragment.UpdateAppointmentReadinessResponderFragment.OnUpdateAppointmentReadinessListener} instance.
   */
  public OnUpdateAppointmentReadinessListener getListener() {
    return (OnUpdateAppointmentReadinessListener) getActivity();
  }

  @Override
  public void handleRestClientResult(final int httpStatus, final String responseBody) {
    if (httpStatus == HttpURLConnection.HTTP_OK && responseBody != null) {
      final Gson gson = new Gson();
      final AppointmentReadinessWrapper wrapper = gson.fromJson(responseBody, AppointmentReadinessWrapper.class);
      // Only the AppointmentReadiness inside the wrapper reaches the listener.
      getListener().onUpdateAppointmentReadinessResponse(wrapper.getAppointmentReadiness());
    }
    else {
      // Any other status, or a 200 with no body, ends here with a log entry and the error
      // callback.
      LogUtil.i(LOG_TAG, "HTTP Error on appointment readiness updates");
      getListener().onUpdateAppointmentReadinessError();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The result is discarded; the call makes a host lacking the interface fail with
    // ClassCastException when the activity is created.
    getListener();
  }

  @Override
  public void sendRequest() {
    MemberAppData memberAppData = MemberAppData.getInstance();
    String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
    String userId = memberAppData.getAccountKey();
    // Without an account key nothing is built or sent, and no callback fires.
    if (userId == null) {
      return;
    }
    String deviceToken = memberAppData.getDeviceToken();
    Bundle args = getArguments();
    String engagementId;
    StringBuilder sb = new StringBuilder();
    sb.append(UPDATE_APPOINTMENT_READINESS_PATH);
    // The member's encrypted id sits in the path, so an id of m1 gives
    // /restws/api/member/m1/appointmentReadiness; getMemberInfo() is dereferenced without a check,
    // so member info must be loaded first.
    sb.append(memberAppData.getMemberInfo().getId().getEncryptedId());
    sb.append(APPOINTMENT_READINESS);

    String requestPath = sb.toString();
    Bundle params = new Bundle();
    if (args != null && args.containsKey(TECH_CHECK_PASSED)) {
      params.putBoolean(TECH_CHECK_PASSED, args.getBoolean(TECH_CHECK_PASSED));
    }
    // Unlike the check above, this read needs the arguments to exist; a missing engagement id is
    // put into the parameters as null.
    engagementId = args.getString(ENGAGEMENT_ID);
    params.putString(ENGAGEMENT_ID, engagementId);

    requestData(baseUrl,
        requestPath,
        3,
        userId, deviceToken,
        params);
  }
}
