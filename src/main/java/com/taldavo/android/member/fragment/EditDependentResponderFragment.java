/*
 * Submits a dependent's details to the dependents endpoint and routes the reply to the hosting
 * activity by status code. The factories store the dependent and, optionally, an eligibility
 * request id or an ignore-eligibility flag. sendRequest flattens the dependent and its
 * subscription into a Bundle of named fields, adding the optional values only when they were
 * given. A 200 reports the dependent as added, along with any eligibility error found in the body.
 * A 202 carries an eligibility request to perform, a 400 or 304 with a body is an error for the
 * listener, and every other outcome goes to the inherited handler.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.EligibilityRequest;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * REST client request-response interface.
 */
public class EditDependentResponderFragment extends RestClientResponderFragment {

  private static final String DEPENDENT = "dependent";
  private static final String IGNORE_ELIGIBILITY = "ignoreEligibility";
  private static final String REQUEST_ID = "eligibilityRequestId";
  protected static final String LOG_TAG = "com.taldavo.android.member.fragment.EditDependentResponderFragment";

  public interface OnEditDependentListener {
    void onEditDependentAdded(Dependent dependent, RestClientErrorReason eligibilityError);

    void onEditDependentError(Dependent dependent, RestClientError error);

    void onPerformEligibilityCheck(Dependent dependent, EligibilityRequest eligibilityRequest);
  }

  private static final String EDIT_DEPENDENT_PATH = "/restws/mem/entities/dependents";

  /**
   * The id is forwarded by sendRequest under the key eligibilityRequestId.
   */
  public static EditDependentResponderFragment newInstance(Dependent dependent, String eligibilityRequestId) {
    EditDependentResponderFragment df = new EditDependentResponderFragment();
    Bundle args = new Bundle();
    args.putParcelable(DEPENDENT, dependent);
    args.putString(REQUEST_ID, eligibilityRequestId);
    df.setArguments(args);
    return df;
  }

  /**
   * With neither optional key set, sendRequest sends neither eligibilityRequestId nor
   * ignoreEligibility.
   */
  public static EditDependentResponderFragment newInstance(Dependent dependent) {
    EditDependentResponderFragment df = new EditDependentResponderFragment();
    Bundle args = new Bundle();
    args.putParcelable(DEPENDENT, dependent);
    df.setArguments(args);
    return df;
  }

  /**
   * The flag is stored only by this factory and is sent as a boolean even when false.
   */
  public static EditDependentResponderFragment newInstance(Dependent dependent, boolean ignoreEligibility) {
    EditDependentResponderFragment df = new EditDependentResponderFragment();
    Bundle args = new Bundle();
    args.putParcelable(DEPENDENT, dependent);
    args.putBoolean(IGNORE_ELIGIBILITY, ignoreEligibility);
    df.setArguments(args);
    return df;
  }

  public OnEditDependentListener getListener() {
    return (OnEditDependentListener) getActivity();
  }

  @Override
  public void handleRestClientResult(int responseCode, String json) {
    // The dependent comes from the arguments, not from the reply, so every callback receives the
    // object that was submitted.
    Dependent dependent = getArguments().getParcelable(DEPENDENT);

    if (responseCode == HttpURLConnection.HTTP_OK) {
      // success
      RestClientErrorReason eligibilityError = null;
      // Any parse problem leaves eligibilityError null while the success callback still fires.
      // Malformed JSON throws JSONException, and a value that names no RestClientErrorReason makes
      // valueOf throw IllegalArgumentException.
      try {
        JSONObject errorJson = new JSONObject(json);
        if (errorJson.has("eligibilityError")) {
          // Example: {"eligibilityError":"X"} maps to the enum constant named exactly X; valueOf
          // is case-sensitive.
          eligibilityError = RestClientErrorReason.valueOf(errorJson.getString("eligibilityError"));
        }
      } catch (JSONException e) {
        // couldn't find JSON eligibilityError, we will pass on null
        LogUtil.d(LOG_TAG, "failed to obtain eligibilityError for json : " + json);
      } catch (IllegalArgumentException e) {
        // unknown eligibilityError value, we will pass on null
        LogUtil.d(LOG_TAG, "unknown eligibilityError for json : " + json);
      }
      getListener().onEditDependentAdded(dependent, eligibilityError);

    } else if (responseCode == HttpURLConnection.HTTP_ACCEPTED) {
      // The 202 body is parsed as an EligibilityRequest and marked as being for a dependent before
      // the activity is asked to run the check.
      EligibilityRequest eligibilityRequest = new Gson().fromJson(json, EligibilityRequest.class);
      eligibilityRequest.setForDependent(true);

      getListener().onPerformEligibilityCheck(dependent, eligibilityRequest);
    } else if ((responseCode == HttpURLConnection.HTTP_BAD_REQUEST || responseCode == HttpURLConnection.HTTP_NOT_MODIFIED)
            && json != null) {
      // Only a 400 or 304 with a non-null body is parsed here; the same codes with no body fall
      // through to handleRestClientError.
      RestClientError error = new Gson().fromJson(json, RestClientError.class);
      getListener().onEditDependentError(dependent, error);
    } else {
      handleRestClientError(responseCode, json);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Called only for its cast, so an activity missing OnEditDependentListener fails here rather
    // than when the reply arrives.
    getListener();
  }

  @Override
  public void sendRequest() {
    // make call to Online Care client to make async call to rest endpoint.
    final MemberAppData memberAppData = MemberAppData.getInstance();
    final InstallationConfiguration configuration = memberAppData.getInstallationConfiguration();
    String serverUrl = Utils.getOnlineCareBaseUrl(getActivity());
    String accountKey = memberAppData.getAccountKey();
    String deviceToken = memberAppData.getDeviceToken();

    // Without an account key, no request is sent and no callback fires.
    if (accountKey == null) {
      return;
    }

    Bundle bundle = new Bundle();

    Dependent dependent = getArguments().getParcelable(DEPENDENT);
    // These keys are the field names sent to the endpoint. The dependent's id, gender identity and
    // subscription are each dereferenced directly, so none may be null.
    bundle.putString("dependentId", dependent.getId().getEncryptedId());
    bundle.putString("firstName", dependent.getFirstName());
    // Sent under middleInitial either way: the full middle name when Utils.isShowMiddleName() is
    // true, otherwise the initial.
    bundle.putString("middleInitial", Utils.isShowMiddleName() ? dependent.getMiddleName() : dependent.getMiddleInitial());
    bundle.putString("lastName", dependent.getLastName());
    bundle.putString("dob", dependent.getDob());
    bundle.putString("gender", dependent.getGender());
    bundle.putString("genderIdentityKey", dependent.getGenderIdentity().getGenderKey());
    bundle.putString("subscriberId", dependent.getSubscription().getSubscriberId());
    // A dependent with no health plan sends an empty string instead of a plan id.
    bundle.putString("healthPlanId", dependent.getSubscription().getHealthPlan() != null
            ? dependent.getSubscription().getHealthPlan().getId().getEncryptedId() : "");
    bundle.putString("subscriberSuffix", dependent.getSubscription().getSuffix());
    // The relationship is sent as a decimal string only when the installation configuration
    // accepts the code, otherwise as empty; for example, an accepted code of 2 is sent as "2".
    bundle.putString("relToPrimSubscriber",
            configuration.isValidRelationshipCode(dependent.getSubscription().getSubscriberRelationship()) ?
                    Integer.toString(dependent.getSubscription().getSubscriberRelationship()) : "");
    bundle.putString("primSubscriberFirstName", dependent.getSubscription().getSubscriberFirstName());
    bundle.putString("primSubscriberLastName", dependent.getSubscription().getSubscriberLastName());
    bundle.putString("primSubscriberDob", dependent.getSubscription().getSubscriberDateOfBirth());
    // Both optional values are added only when their keys exist, so an absent flag is not sent as
    // false.
    if (getArguments().containsKey(REQUEST_ID)) {
      bundle.putString("eligibilityRequestId", getArguments().getString(REQUEST_ID));
    }
    if (getArguments().containsKey(IGNORE_ELIGIBILITY)) {
      bundle.putBoolean(IGNORE_ELIGIBILITY, getArguments().getBoolean(IGNORE_ELIGIBILITY));
    }
    String governmentId = dependent.getGovernmentId();
    // A null government id is sent as an empty string.
    if (governmentId == null) {
      governmentId = "";
    }
    bundle.putString("governmentId", governmentId);


    // The flattened bundle is the request body; the path has no id segment because the id travels
    // in the dependentId field.
    requestData(
            serverUrl,
            EDIT_DEPENDENT_PATH,
            3,
            accountKey,
            deviceToken,
            bundle);
  }
}
