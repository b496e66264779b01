/*
 * Sends the signed-in member's profile, together with a current and a new password, as an account
 * update, then refreshes the cached member from the reply. The factory puts the two passwords in
 * the arguments. sendRequest copies the profile fields from the Member held by MemberAppData into
 * an UpdateConsumer and adds both passwords. handleRestClientResult handles a 200 by parsing the
 * body as a ConsumerWrapper and writing it back into that same cached Member before notifying the
 * activity. It splits 400, 403 and 409 into password errors and other errors, and leaves every
 * other code to the inherited handler.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Consumer;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.member.UpdateConsumer;
import com.taldavo.android.member.entities.wrapper.ConsumerWrapper;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

/**
 * REST client request-response interface.
 */
public class EditAccountResponderFragment extends RestClientResponderFragment {

  protected static final String LOG_TAG = EditDependentResponderFragment.class.getName();

  private static final String CURRENT_PASSWORD = "currentPassword";

  private static final String NEW_PASSWORD = "newPassword";

  private static String newPassword;

  private static final String EDIT_ACCOUNT_PATH = "/restws/api/member/";

  public interface OnEditAccountListener {
    void onEditAccountUpdated();

    void onEditAccountError(RestClientError error);

    void onEditAccountPasswordError(RestClientError restClientError, String newPassword);
  }

  public static EditAccountResponderFragment newInstance(String currentPassword,
                                                         String newPassword) {
    EditAccountResponderFragment df = new EditAccountResponderFragment();
    Bundle args = new Bundle();
    args.putString(CURRENT_PASSWORD, currentPassword);
    args.putString(NEW_PASSWORD, newPassword);
    df.setArguments(args);
    return df;
  }

  /**
   * Overwrites the cached member in place with the server's view of the consumer. Every address
   * field is read through consumer.getAddress(), so that address must be non-null. The email is
   * written to both email and username. The date of birth is converted to a string by
   * Utils.getDateString using this fragment's context.
   */
  private void updateMemberFromConsumer(Consumer consumer, Member member) {
    member.setFirstName(consumer.getFirstName());
    member.setLastName(consumer.getLastName());
    member.setMiddleInitial(consumer.getMiddleInitial());
    member.setMiddleName(consumer.getMiddleName());
    member.setAddress1(consumer.getAddress().getAddress1());
    member.setAddress2(consumer.getAddress().getAddress2());
    member.setCity(consumer.getAddress().getCity());
    member.setZipCode(consumer.getAddress().getZipCode());
    member.setAddressState(consumer.getAddress().getState());
    member.setAddressCountry(consumer.getAddress().getCountry());
    member.setDob(Utils.getDateString(getContext(), consumer.getDob()));
    member.setGender(consumer.getGender());
    member.setGenderIdentity(consumer.getGenderIdentity());
    member.setEmail(consumer.getEmail());
    member.setUsername(consumer.getEmail());
    member.setPhoneNumber(consumer.getPhoneNumber());
    member.setFormattedAddress(consumer.getAddress().getFormattedAddress());
    member.setGovernmentId(consumer.getGovernmentId());
  }

  public OnEditAccountListener getListener() {
    return (OnEditAccountListener) getActivity();
  }

  @Override
  public void handleRestClientResult(int responseCode, String json) {

    if (responseCode == HttpURLConnection.HTTP_OK) {
      // success, refresh the cached member from the returned consumer
      ConsumerWrapper consumerWrapper = new Gson().fromJson(json, ConsumerWrapper.class);
      // Gson yields null for an empty body, and then the refresh is skipped but
      // onEditAccountUpdated still fires.
      if (consumerWrapper != null) {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        updateMemberFromConsumer(consumerWrapper.getWrapped(), memberAppData.getMemberInfo());
      }

      getListener().onEditAccountUpdated();
    } else if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST ||
            responseCode == HttpURLConnection.HTTP_CONFLICT ||
            responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
      Gson gson = new Gson();
      // Expects the error body to parse to a RestClientError, since its reason is read on the next
      // line.
      RestClientError error = gson.fromJson(json, RestClientError.class);

      RestClientErrorReason reason = error.getOlcError();
      // The three password-validation reasons go to the password callback, together with the new
      // password taken from the arguments. Any other reason, including null, goes to
      // onEditAccountError.
      if (reason == RestClientErrorReason.VALIDATION_BAD_PASSWORD ||
              reason == RestClientErrorReason.VALIDATION_PASSWORD_DOES_NOT_MATCH ||
              reason == RestClientErrorReason.VALIDATION_PASSWORD_ALREADY_IN_USE) {
        getListener().onEditAccountPasswordError(error, getArguments().getString(NEW_PASSWORD));
      } else {
        getListener().onEditAccountError(error);
      }
    } else {
      handleRestClientError(responseCode, json);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Called only for its cast, so a hosting activity without OnEditAccountListener fails here
    // rather than when the reply arrives.
    getListener();
  }

  @Override
  public void sendRequest() {
    // make call to Online Care client to make async call to rest endpoint.
    final MemberAppData memberAppData = MemberAppData.getInstance();
    String serverUrl = Utils.getOnlineCareBaseUrl(getActivity());
    String accountKey = memberAppData.getAccountKey();
    String deviceToken = memberAppData.getDeviceToken();

    // Without an account key, nothing is sent and no listener callback ever fires.
    if (accountKey == null) {
      return;
    }

    Member member = memberAppData.getMemberInfo();

    // State and country are sent as their codes, or as an empty string when the member has none.
    String addressStateCode = "";
    if (member.getAddressState() != null) {
      addressStateCode = member.getAddressState().getCode();
    }

    String addressCountryCode = "";
    if (member.getAddressCountry() != null) {
      addressCountryCode = member.getAddressCountry().getCode();
    }

    Bundle arguments = getArguments();

    UpdateConsumer consumer = new UpdateConsumer();
    consumer.setFirstName(member.getFirstName());
    // The middle-name field carries either the full middle name or only the initial, depending on
    // Utils.isShowMiddleName().
    consumer.setMiddleName(Utils.isShowMiddleName() ? member.getMiddleName() : member.getMiddleInitial());
    consumer.setLastName(member.getLastName());
    consumer.setGender(member.getGender());
    // The gender identity is dereferenced directly, so the member must have one set.
    consumer.setGenderIdentityKey(member.getGenderIdentity().getGenderKey());
    consumer.setPhone(member.getPhoneNumber());
    consumer.setEmail(member.getEmail());
    consumer.setGovernmentId(member.getGovernmentId());
    consumer.setDob(member.getDob());
    consumer.setAddress1(member.getAddress1());
    consumer.setAddress2(member.getAddress2());
    consumer.setCity(member.getCity());
    consumer.setZipCode(member.getZipCode());
    consumer.setAddressState(addressStateCode);
    consumer.setAddressCountry(addressCountryCode);

    // Both passwords come from the factory arguments; they are not stored on the cached member.
    consumer.setCurrentPassword(arguments.getString(CURRENT_PASSWORD));
    consumer.setNewPassword(arguments.getString(NEW_PASSWORD));


    // Example: an encrypted member id X gives /restws/api/member/X; the assembled UpdateConsumer
    // is passed as the request body.
    String path = EDIT_ACCOUNT_PATH + member.getId().getEncryptedId();

    requestData(
            serverUrl,
            path,
            8,
            accountKey,
            deviceToken,
            consumer);
  }
}
