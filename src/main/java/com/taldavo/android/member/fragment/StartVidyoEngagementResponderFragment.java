/*
 * Starts a video engagement on the server and reports the outcome to the hosting activity, which
 * must implement OnStartVidyoEngagementListener. The engagement details travel in the fragment
 * arguments: newInstance stores them, sendRequest reads them to build the startEngagement path and
 * parameters, and handleRestClientResult reads them again to hand back with the result. Each
 * server reply is sorted by HTTP status into a success callback, an error callback carrying a
 * specific reason, or the inherited handleRestClientError. For video modalities the fragment also
 * asks for camera and microphone access and, when one is denied, offers a dialog that leads to
 * this app's system settings.
 */
package com.taldavo.android.member.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class StartVidyoEngagementResponderFragment extends RestClientResponderFragment {
  public interface OnStartVidyoEngagementListener {
    void onStartVidyoEngagement(EngagementInfo engagementInfo, EngagementStartedData engagementStartedData);

    void onStartVidyoEngagementError(EngagementInfo engagementInfo, @NonNull RestClientErrorReason restClientErrorReason);

  }

  /**
   * Request parameter keys for the start request; several of them are added only under the
   * conditions checked in sendRequest.
   */
  private static final String INVITE_EMAILS = "inviteEmails";
  private static final String SHARE_HEALTH_SUMMARY = "shareHealthSummary";
  private static final String OTHER_PROVIDERS_AVAILABLE = "isOtherProvidersAvailable";
  private static final String MATCHMAKER_CONVERSATION = "matchmakerConversation";
  private static final String FIRST_AVAIL_SEARCH_START_TM = "firstAvailSearchStartTm";
  private static final String FIRST_AVAIL_SEARCH_END_TM = "firstAvailSearchEndTm";
  private static final String FIRST_AVAIL_PROV_ASK_COUNT = "firstAvailProvAskCount";
  private static final String FIRST_AVAIL_PROVIDER_SEARCH_TYPE = "providerSearchType";
  private static final String PROVIDER_ID = "providerId";
  private static final String PREFERRED_VENDOR = "preferredVendor";
  private static final String PEXIP = "PEXIP";

  /**
   * Joined around the engagement's encrypted id, so an id of abc gives
   * /restws/mem/entities/vidyoEngagement/abc/startEngagement.
   */
  private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/";
  private static final String START_ENGAGEMENT_PATH = "/startEngagement";

  /**
   * Returned from getRequiredPermissions only when the engagement uses a video modality.
   */
  private static final String[] REQUIRED_PERMISSIONS =
      new String[]{Manifest.permission.CAMERA,
          Manifest.permission.RECORD_AUDIO};

  private static final String ENGAGEMENT_INFO = "engagementInfo";
  private static final String SHOW_PROGRESS_DIALOG = "showProgressDialog";
  OnStartVidyoEngagementListener listener;

  protected static final String LOG_TAG = StartVidyoEngagementResponderFragment.class.getName();
  /**
   * Copied from the arguments in onCreate and returned by showProgressDialog; it stays false when
   * no arguments were set.
   */
  private boolean showProgressDialog;

  /**
   * <p>
   * Creates instance of the fragment.
   * </p>
   *
   * @param engagementInfo An instance of {@link EngagementInfo} representing the current engagement
   * @return {@link com.taldavo.android.member.fragment.StartVidyoEngagementResponderFragment} instance.
   */
  public static StartVidyoEngagementResponderFragment newInstance(final EngagementInfo engagementInfo, final boolean showProgressDialog) {
    // Both values go into the argument bundle so they are kept if the system recreates the
    // fragment; sendRequest and handleRestClientResult read engagementInfo back from it.
    final StartVidyoEngagementResponderFragment startVidyoEngagementResponderFragment = new StartVidyoEngagementResponderFragment();

    final Bundle args = new Bundle();
    args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
    args.putBoolean(SHOW_PROGRESS_DIALOG, showProgressDialog);
    startVidyoEngagementResponderFragment.setArguments(args);

    return startVidyoEngagementResponderFragment;
  }

  /**
   * Records one invitation-sent event when the engagement carries at least one guest email,
   * however many there are; a null engagement or a null or empty list records nothing. It is
   * called only on a 200 reply, so a 204 start or an error is never tracked.
   */
  private void trackAnyGuestEmailsSent(EngagementInfo engagementInfo) {
    if (engagementInfo == null) {
      return;
    }

    List<String> inviteEmails = engagementInfo.getInviteEmails();
    if (inviteEmails == null || inviteEmails.isEmpty()) {
      return;
    }

    MemberAppData memberAppData = MemberAppData.getInstance();
    memberAppData.getEventTrackerCollection().trackInvitationEmailSent();
  }

  /**
   * <p>
   * Returns the activity as an {@link OnStartVidyoEngagementListener} instance.
   * <p>
   *
   * @return {@link OnStartVidyoEngagementListener} instance.
   */
  public OnStartVidyoEngagementListener getListener() {
    // The cast throws ClassCastException if the hosting activity does not implement the listener,
    // and yields null while the fragment is detached.
    return (OnStartVidyoEngagementListener) getActivity();
  }

  @Override
  protected String[] getRequiredPermissions() {
    // An engagement without a video modality, or missing engagement info, asks for no permissions
    // and gets null.
    EngagementInfo engagementInfo = getArguments().getParcelable(ENGAGEMENT_INFO);

    if (engagementInfo != null && Modality.isVideoModality(engagementInfo.getModality())) {
      return REQUIRED_PERMISSIONS;
    }

    return null;
  }

  @Override
  public void handleRestClientResult(final int httpStatus, final String responseBody) {
    // Reading the engagement back from the arguments lets every branch below hand the same
    // EngagementInfo to the listener.
    EngagementInfo engagementInfo = getArguments().getParcelable(ENGAGEMENT_INFO);

    // ---- SUCCESS ----
    if (httpStatus == HttpURLConnection.HTTP_NO_CONTENT) {
      // No content returned: start the engagement without engagement started data.
      getListener().onStartVidyoEngagement(engagementInfo, null);
    }
    else if (httpStatus == HttpURLConnection.HTTP_OK) {
      // Tracking happens before the body is parsed and only on this 200 path.
      trackAnyGuestEmailsSent(engagementInfo);

      // HTTP status was successful - response exists (JSON), process it
      // The instance of that JSON, we want to deserialize will be an EngagementStartedData
      Gson gson = new Gson();
      // The JSON body becomes the EngagementStartedData passed to the listener with the
      // engagement.
      EngagementStartedData engagementStartedData = gson.fromJson(responseBody, EngagementStartedData.class);
      getListener().onStartVidyoEngagement(engagementInfo, engagementStartedData);
    }
    // ---- HTTP ERROR ----
    else if (httpStatus == HttpURLConnection.HTTP_BAD_REQUEST && responseBody != null) {
      // Process HTTP response
      Gson gson = new Gson();
      // A 400 body is parsed as a RestClientError; a null parse result, or a reason not matched
      // below, falls back to handleRestClientError.
      RestClientError restClientError = gson.fromJson(responseBody, RestClientError.class);

      if (restClientError != null) {
        RestClientErrorReason restClientErrorReason = restClientError.getOlcError();
        // The three credit card reasons are forwarded unchanged to the listener.
        if ((RestClientErrorReason.CREDIT_CARD_DECLINED_ERROR == restClientErrorReason)
            || (RestClientErrorReason.CREDIT_CARD_VALIDATION_ERROR == restClientErrorReason)
            || (RestClientErrorReason.CREDIT_CARD_RESIDENCY_CHECK_FAILED == restClientErrorReason)) {
          getListener().onStartVidyoEngagementError(engagementInfo, restClientErrorReason);
        }
        else if ((RestClientErrorReason.ENG_GENERIC_FAILURE == restClientErrorReason)
            && restClientError.getMessage().contains("DeclinedBillingTransactionException")) {
          // A generic failure whose message mentions DeclinedBillingTransactionException is
          // reported as CREDIT_CARD_DECLINED_ERROR, so the listener treats it like a declined
          // card; a generic failure with any other message takes the generic path.
          getListener().onStartVidyoEngagementError(engagementInfo, RestClientErrorReason.CREDIT_CARD_DECLINED_ERROR);
        }
        else if (RestClientErrorReason.PROVIDER_OFFLINE == restClientErrorReason) {
          // PROVIDER_OFFLINE is forwarded here under 400 and again under 409 below, so the
          // listener gets it from either status.
          getListener().onStartVidyoEngagementError(engagementInfo, restClientErrorReason);
        }
        else {
          handleRestClientError(httpStatus, responseBody);
        }
      }
      else {
        handleRestClientError(httpStatus, responseBody);
      }
    }
    else if (httpStatus == HttpURLConnection.HTTP_GONE && responseBody != null) {
      // Process HTTP response
      Gson gson = new Gson();
      // A 410 reply forwards only ENG_EXPIRED, ENG_INVALID_DISPOSITION and
      // MATCHMAKER_NO_TICKET_AVAILABLE; any other reason, or a body that parses to null, takes the
      // generic path.
      RestClientError restClientError = gson.fromJson(responseBody, RestClientError.class);

      if (restClientError != null) {
        if ((RestClientErrorReason.ENG_EXPIRED == restClientError.getOlcError())
            || (RestClientErrorReason.ENG_INVALID_DISPOSITION == restClientError.getOlcError())
            || (RestClientErrorReason.MATCHMAKER_NO_TICKET_AVAILABLE == restClientError.getOlcError())) {
          getListener().onStartVidyoEngagementError(engagementInfo, restClientError.getOlcError());
        }
        else {
          handleRestClientError(httpStatus, responseBody);
        }
      }
      else {
        handleRestClientError(httpStatus, responseBody);
      }
    }
    else if (httpStatus == HttpURLConnection.HTTP_CONFLICT && responseBody != null) {
      // Process HTTP response
      Gson gson = new Gson();
      // A 409 reply forwards the provider availability, licensing and waiting room reasons listed
      // below; other reasons take the generic path.
      RestClientError restClientError = gson.fromJson(responseBody, RestClientError.class);

      if (restClientError != null) {
        RestClientErrorReason restClientErrorReason = restClientError.getOlcError();

        if ((RestClientErrorReason.PROVIDER_BUSY == restClientErrorReason)
            || (RestClientErrorReason.PROVIDER_NOT_AVAILABLE == restClientErrorReason)
            || (RestClientErrorReason.PROVIDER_OFFLINE == restClientErrorReason)
            || (RestClientErrorReason.PROVIDER_NOT_LICENSED_FOR_MEMBER_STATE == restClientErrorReason)
            || (RestClientErrorReason.WAITING_ROOM_ACCESS_DENIED == restClientErrorReason)) {
          getListener().onStartVidyoEngagementError(engagementInfo, restClientErrorReason);
        }
        else {
          handleRestClientError(httpStatus, responseBody);
        }
      }
      else {
        handleRestClientError(httpStatus, responseBody);
      }
    }
    // ---- HTTP OTHER ----
    else {
      // Every other status, and a 400, 409 or 410 with a null body, is left to the inherited
      // handleRestClientError.
      handleRestClientError(httpStatus, responseBody);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The result is discarded; the call runs the listener cast once the activity exists, so a host
    // that lacks the interface fails here with ClassCastException instead of when a reply arrives.
    getListener();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      // Bundle.getBoolean returns false when the key is absent.
      this.showProgressDialog = args.getBoolean(SHOW_PROGRESS_DIALOG);
    }
  }

  @Override
  protected void onPermissionsDenied(final String permission) {
    final Activity activity = getActivity();
    // No dialog is shown once the activity is gone or finishing.
    if (activity != null && !activity.isFinishing()) {
      String title = null;
      String permissionError = null;

      // Only camera and microphone denials get a message; any other permission leaves
      // permissionError null and shows nothing.
      if (Manifest.permission.CAMERA.equals(permission)) {
        title = getString(R.string.camera_permission_denied_title);
        permissionError = getString(R.string.camera_permission_denied_text);
      }
      else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
        title = getString(R.string.audio_permission_denied_title);
        permissionError = getString(R.string.audio_permission_denied_text);
      }

      if (permissionError != null) {
        final CustomAlertDialogBuilderParams customAlertDialogBuilderParams = new CustomAlertDialogBuilderParams();
        customAlertDialogBuilderParams.buildOneButtonDialog(permissionError, R.string.permissions_settings_button, true);
        if (title != null) {
          customAlertDialogBuilderParams.setTitleText(title);
        }

        CustomAlertDialogFragment.showDialog(StartVidyoEngagementResponderFragment.this, "permissions_denied_dialog",
            customAlertDialogBuilderParams,
            new CustomAlertDialogFragment.CustomAlertDialogListener() {
              @Override
              public void onPositiveClick(final int tag) {
                try {
                  // open settings for the application
                  final Uri uri = Uri.parse("package:" + activity.getPackageName());
                  final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                  startActivity(intent);
                } catch (ActivityNotFoundException e) {
                  // fall back to manage application settings
                  final Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                  // Used when no activity handles the per-app details screen, opening the general
                  // application settings list instead.
                  startActivity(intent);
                }

                // Runs whichever of the two settings screens was launched.
                clearDeniedPermission();
              }

              // clearDeniedPermission is not called when the dialog is dismissed this way.
              @Override
              public void onNegativeClick(final int tag) {

              }
            });
      }
    }
  }

  @Override
  public void sendRequest() {
    // engagementInfo must be in the arguments; its engagement id, flags and search data are read
    // without a null check.
    EngagementInfo engagementInfo = getArguments().getParcelable(ENGAGEMENT_INFO);

    MemberAppData memberAppData = MemberAppData.getInstance();
    String userId = memberAppData.getAccountKey();
    String deviceToken = memberAppData.getDeviceToken();
    String encryptedId = engagementInfo.getEngagementId().getEncryptedId();
    List<String> inviteEmails = engagementInfo.getInviteEmails();
    // inviteEmailList stays null for a null list and becomes a zero-length array for an empty one;
    // with two emails the sized array is filled by toArray with both.
    String[] inviteEmailList = null;
    if (inviteEmails != null) {
      inviteEmailList = new String[inviteEmails.size()];
    }
    if ((inviteEmails != null) && !inviteEmails.isEmpty()) {
      inviteEmailList = inviteEmails.toArray(inviteEmailList);
    }

    String requestPath = VIDYO_ENGAGEMENT_PATH + encryptedId + START_ENGAGEMENT_PATH;
    Bundle params = new Bundle();
    params.putBoolean(SHARE_HEALTH_SUMMARY, engagementInfo.isShareHealthSummary());
    params.putBoolean(OTHER_PROVIDERS_AVAILABLE, engagementInfo.isOtherProvidersAvailable());
    params.putStringArray(INVITE_EMAILS, inviteEmailList);
    params.putBoolean(MATCHMAKER_CONVERSATION, engagementInfo.isMatchmakerConversation());

    Address address = memberAppData.getGeoLocationAddress();
    Map<String, String> staticStates = Utils.getStates();
    // The six location parameters are sent only when a geocoded address exists and its admin area
    // is a key in Utils.getStates(); the mapped value, not the raw admin area, is sent as the
    // state, and otherwise no location is sent at all.
    if (address != null) {
      String state = staticStates.get(address.getAdminArea());
      if (state != null) {
        params.putString("locationAddress1", Utils.getGeoLocationAddress1(address));
        params.putString("locationAddress2", Utils.getGeoLocationAddress2(address));
        params.putString("locationCity", address.getLocality());
        params.putString("locationAddressState", state);
        params.putString("locationZipCode", address.getPostalCode());
        params.putString("locationAddressCountry", address.getCountryCode());
      }
    }

    //If practice first available, add provider id
    if (engagementInfo.isFirstAvailableFlow()) {
      // In the first-available flow the provider is required, since getProvider() is dereferenced
      // without a check.
      params.putString(PROVIDER_ID, engagementInfo.getProvider().getId().getEncryptedId());
    }
    // The search window, ask count and search type are sent only when a start time exists; the
    // count is also skipped when null.
    if (engagementInfo.getFirstAvailSearchStartTm() != null) {
      params.putString(FIRST_AVAIL_SEARCH_START_TM, engagementInfo.getFirstAvailSearchStartTm());
      params.putString(FIRST_AVAIL_SEARCH_END_TM, engagementInfo.getFirstAvailSearchEndTm());
      if (engagementInfo.getFirstAvailProvAskCount() != null) {
        params.putLong(FIRST_AVAIL_PROV_ASK_COUNT, engagementInfo.getFirstAvailProvAskCount().longValue());
      }
      params.putString(FIRST_AVAIL_PROVIDER_SEARCH_TYPE, engagementInfo.getProviderSearchType());
    }

    // The practice id is optional and simply omitted when absent.
    if (engagementInfo.getPracticeId() != null) {
      params.putString("practiceId", engagementInfo.getPracticeId().getEncryptedId());
    }

    // The preferred vendor is the same constant for every engagement.
    params.putString(PREFERRED_VENDOR, PEXIP);

    // Sent through the inherited requestData with the account key and device token taken from
    // MemberAppData.
    requestData(Utils.getOnlineCareBaseUrl(getActivity()),
        requestPath,
        3,
        userId, deviceToken,
        params);
  }

  @Override
  public boolean showProgressDialog() {
    return showProgressDialog;
  }
}
