package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * RestClient responder for find member request
 */
public class FindMemberResponderFragment extends RestClientResponderFragment {

  private static final String FIND_MEMBER_PATH = "/restws/anon/entities/auth/findMember"; // NON-NLS
  private static final String EMAIL = "email"; // NON-NLS

  /**
   * Creates a new instance of the {@link FindMemberResponderFragment}
   *
   * @return new instance of the {@link FindMemberResponderFragment}
   */
  public static FindMemberResponderFragment newInstance(final String email) {
    final FindMemberResponderFragment fragment = new FindMemberResponderFragment();
    final Bundle args = new Bundle();
    args.putString(EMAIL, email);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void sendRequest() {

    // anonymous credentials
    final String server = getString(R.string.online_care_anon_user);
    final String basicAuth = getString(R.string.online_care_anon_password);

    // ask the super to actually send the request
    requestData(Utils.getOnlineCareBaseUrl(getActivity()), FIND_MEMBER_PATH, 2, server, basicAuth,
        getArguments());
  }

  @Override
  public void handleRestClientResult(final int responseCode, final String rawJson) {
    // we should have a 200 response if successful
    if (responseCode == 200) {
      final String email = getArguments().getString(EMAIL);
      getListener().onForgotPasswordFindMemberFound(email);
    } else if (responseCode == 404 && rawJson != null) {
      // convert the JSON error bundle into error object
      final Gson gson = new Gson();
      final RestClientError error = gson.fromJson(rawJson, RestClientError.class);
      getListener().onForgotPasswordFindMemberNotFound(error);
    } else {
      handleRestClientError(responseCode, rawJson);
    }

  }

  public ForgotPasswordFindMemberListener getListener() {
    return (ForgotPasswordFindMemberListener) getActivity();
  }

  /**
   * Interface that the host activity must implement to receive the find member result
   */
  public interface ForgotPasswordFindMemberListener {
    /**
     * Called when and account matching the criteria is found
     *
     * @param email the email address that was searched for
     */
    void onForgotPasswordFindMemberFound(final String email);

    /**
     * Called when an account matching the criteria is not found
     *
     * @param error the error object
     */
    void onForgotPasswordFindMemberNotFound(final RestClientError error);
  }

}
