package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.entities.enrollment.HealthPlan;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * Fragment that obtains member account information and sets up the
 * <code>MemberAppData</code> with the account information.
 */
public class GetAccountInfoResponderFragment extends RestClientResponderFragment {

  protected static final String LOG_TAG = GetAccountInfoResponderFragment.class.getName();
  private static final String MEMBER_PATH = "/restws/mem/entities/member/"; // NON-NLS
  private static final String ACCT_KEY = "acctKey"; // NON-NLS

  /**
   * @param acctKey
   */
  public static GetAccountInfoResponderFragment newInstance(final String acctKey) {
    final GetAccountInfoResponderFragment fragment = new GetAccountInfoResponderFragment();
    final Bundle args = new Bundle();
    args.putString(ACCT_KEY, acctKey);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // make sure the calling activity implements the call back interface
    getListener();

  }

  @Override
  public void sendRequest() {
    final MemberAppData mad = MemberAppData.getInstance();

    // get the account key from the arguments
    final Bundle args = getArguments();
    // The credential comes from the arguments, not from MemberAppData, and the device token is
    // sent alongside it.
    final String accountKey = args.getString(ACCT_KEY);

    // include the device token header
    final String sessionKey = mad.getDeviceToken();

    // ask the super to actually send the request
    requestData(Utils.getOnlineCareBaseUrl(getActivity()), MEMBER_PATH, 1, accountKey, sessionKey,
        null);
  }

  @Override
  public void handleRestClientResult(final int responseCode, final String rawJson) {

    // we should have a 200 response if successful and a response body
    if (responseCode == 200 && rawJson != null) {
      final Gson gson = new Gson(); // NON-NLS
      LogUtil.i(getTag(), "Received account info");

      // convert the JSON response body into template entity object
      final Member member = gson.fromJson(rawJson, Member.class);

      // The health plan is attached before setMemberInfo, so the stored member already carries it.
      final MemberAppData memberAppData = MemberAppData.getInstance();

      /* Attach the health plan to the subscription (if necessary). */
      attachHealthPlanToMember(member, memberAppData.getInstallationConfiguration());

      // store it as the current member information
      memberAppData.setMemberInfo(member);

      // The member's state and country must be non-null here, or these calls throw.
      final boolean memUnsupportedForEvisits = member.getState().isUnsupportedRxForPhoneVisits();
      memberAppData.setLocation(member.getCountry().getCode(), member.getState().getCode());
      memberAppData.setUnsupportedRxForPhoneVisits(memUnsupportedForEvisits);

      // getContext() is null once detached. Only the accessibility step is skipped then; the steps
      // that follow still run.
      if (getContext() != null) {
        // A null member setting leaves the current accessibility mode unchanged.
        if (AccessibilityHelper.isAccessibilityFeatureEnabled() && member.isAccessibilityModeEnabled() != null) {
          AccessibilityHelper.setAccessibilityMode(getContext(), member.isAccessibilityModeEnabled());
        }
      }

      final EventTrackerCollection eventTracker = memberAppData.getEventTrackerCollection();
      // The tracker is optional; user id and data are set only when it exists.
      if (eventTracker != null) {
        eventTracker.setUserId(member.getId());
        eventTracker.setUserData(member);
      }

      // call back to the activity
      getListener().onAccountInfoRetrieved(member);
    } else {
      handleRestClientError(responseCode, rawJson);
    }
  }

  /**
   * Fills in the plan only when the subscription has a health plan id but no plan. An existing
   * plan is never replaced, and a failed lookup leaves the plan null. The installation config must
   * be non-null once a persistent id is present.
   */
  private void attachHealthPlanToMember(final Member member, final InstallationConfiguration installationConfig) {
    final Subscription subscription = member.getSubscription();
    if (subscription != null && subscription.getHealthPlan() == null && subscription.getHealthPlanId() != null) {
      String healthPlanId = subscription.getHealthPlanId().getPersistentId();
      HealthPlan admittance = null;
      if (healthPlanId != null) {
        admittance = installationConfig.getHealthPlanById(healthPlanId);
      }
      if (admittance != null) {
        subscription.setHealthPlan(admittance);
      }
    }
  }

  /**
   * Unchecked cast of the host activity to the listener interface.
   */
  public OnAccountInfoRetrievedListener getListener() {
    return (OnAccountInfoRetrievedListener) getActivity();
  }

  /**
   * Interface that the host activity must implement to receive the account info result
   */
  public interface OnAccountInfoRetrievedListener {
    /**
     * Called when the account info has been retrieved
     *
     * @param member
     */
    void onAccountInfoRetrieved(final Member member);
  }
}
