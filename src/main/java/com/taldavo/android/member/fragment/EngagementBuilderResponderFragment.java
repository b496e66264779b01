/*
 * Requests an engagement from the server for either an on-demand specialty or a specific provider,
 * then hands the parsed EngagementBuilderResource to the host activity. Each factory stores its
 * inputs in the fragment's argument Bundle, which is the only state carried from request time to
 * response time. sendRequest turns a few of those arguments into request parameters, and the
 * response handler copies the remaining local arguments into the parsed resource before calling
 * the listener. The host activity must implement OnEngagementBuilderListener, because getListener
 * casts getActivity to it.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.engagement.EngagementBuilderResource;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.util.Utils;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * RestClient responder for engagement builder request
 */
public class EngagementBuilderResponderFragment extends RestClientResponderFragment {

  private static final String ENGAGEMENT_BUILDER_PATH =
      "/restws/mem/entities/engagementbuilder/buildengagement"; // NON-NLS

  /**
   * Keys 26 to 29 are request parameter names sent to the server; SELECTED_MODALITY is also reused
   * as the argument-Bundle key for the modality.
   */
  private static final String ONDEMAND_SPECIALTY_ID = "onDemandSpecialtyId"; // NON-NLS
  private static final String PROVIDER_ID = "providerId"; // NON-NLS
  private static final String DEPENDENT_ID = "dependentId"; // NON-NLS
  private static final String SELECTED_MODALITY = "modality"; // NON-NLS

  /**
   * Keys 31 to 37 are argument-Bundle keys only; their values never go into the request and are
   * copied into the response object afterwards.
   */
  private static final String ONDEMAND_SPECIALTY = "onDemandSpecialty"; // NON-NLS
  private static final String PROVIDER = "provider"; // NON-NLS
  private static final String DEPENDENT = "dependent"; // NON-NLS
  private static final String TRANSFER_FROM_ENGAGEMENT_ID = "transferFromEngagementId"; // NON-NLS
  private static final String PHONE_NUMBER = "phoneNumber"; // NON-NLS
  private static final String OTHER_PROVIDERS_AVAILABLE = "otherProvidersAvailable"; // NON-NLS
  private static final String GUEST_EMAILS = "guestEmails"; // NON-NLS

  /**
   * Specialty-based factory: no provider or transfer identity is stored, and
   * otherProvidersAvailable is always false here.
   */
  public static EngagementBuilderResponderFragment newInstance(final OnDemandSpecialty specialty,
      final Dependent dependent, final String phoneNumber, final ArrayList<String> guestEmails,
      final Modality modality) {
    final EngagementBuilderResponderFragment fragment = new EngagementBuilderResponderFragment();
    final Bundle args = new Bundle();
    args.putParcelable(ONDEMAND_SPECIALTY, specialty);
    // Leaving the key out makes the later getParcelable(DEPENDENT) return null, so no dependentId
    // parameter is sent and the resource gets a null dependent.
    if (dependent != null) {
      args.putParcelable(DEPENDENT, dependent);
    }
    args.putString(PHONE_NUMBER, phoneNumber);
    args.putBoolean(OTHER_PROVIDERS_AVAILABLE, false);
    args.putStringArrayList(GUEST_EMAILS, guestEmails);
    args.putParcelable(SELECTED_MODALITY, modality);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Provider-based factory; transferFromEngagementId is optional and is only ever copied into the
   * response, never sent in the request.
   */
  public static EngagementBuilderResponderFragment newInstance(final Provider provider,
      final Dependent dependent, final Identity transferFromEngagementId, final String phoneNumber,
      final boolean otherProvidersAvailable, final ArrayList<String> guestEmails,
      final Modality modality) {
    final EngagementBuilderResponderFragment fragment = new EngagementBuilderResponderFragment();
    final Bundle args = new Bundle();
    args.putParcelable(PROVIDER, provider);
    if (dependent != null) {
      args.putParcelable(DEPENDENT, dependent);
    }
    if (transferFromEngagementId != null) {
      args.putParcelable(TRANSFER_FROM_ENGAGEMENT_ID, transferFromEngagementId);
    }
    args.putString(PHONE_NUMBER, phoneNumber);
    args.putBoolean(OTHER_PROVIDERS_AVAILABLE, otherProvidersAvailable);
    args.putStringArrayList(GUEST_EMAILS, guestEmails);
    args.putParcelable(SELECTED_MODALITY, modality);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Calling getListener here forces the cast early, so a host activity that lacks the interface
   * fails with ClassCastException when it is created, not when the response arrives.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // make sure the calling activity implements the call back interface
    getListener();
  }

  @Override
  public void sendRequest() {
    // The account key and device token are read from the MemberAppData singleton at send time, not
    // when the fragment is built.
    final MemberAppData mad = MemberAppData.getInstance();
    final String basicAuth = mad.getAccountKey();

    // include the device token header
    final String sessionKey = mad.getDeviceToken();

    // create the params bundle
    final Bundle args = getArguments();
    final Provider provider = args.getParcelable(PROVIDER);
    final OnDemandSpecialty onDemandSpecialty = args.getParcelable(ONDEMAND_SPECIALTY);
    final Dependent dependent = args.getParcelable(DEPENDENT);
    final Bundle requestParams = new Bundle();
    // The specialty takes precedence: if both were stored, only onDemandSpecialtyId is sent, and
    // if neither was stored the request carries no id at all.
    if (onDemandSpecialty != null) {
      // Ids are sent in the encrypted form returned by getEncryptedId.
      requestParams.putString(ONDEMAND_SPECIALTY_ID, onDemandSpecialty.getId().getEncryptedId());
    } else if (provider != null) {
      requestParams.putString(PROVIDER_ID, provider.getId().getEncryptedId());
    }

    if (dependent != null) {
      requestParams.putString(DEPENDENT_ID, dependent.getId().getEncryptedId());
    }

    final Modality modality = args.getParcelable(SELECTED_MODALITY);
    if (modality != null) {
      // The modality is sent as its toString text, and only when one was supplied.
      requestParams.putString(SELECTED_MODALITY, modality.toString());
    }

    // ask the super to actually send the request
    requestData(Utils.getOnlineCareBaseUrl(getActivity()), ENGAGEMENT_BUILDER_PATH, 1, basicAuth,
        sessionKey, requestParams);
  }

  /**
   * Only a 200 response with a body is parsed; every other case goes to the superclass
   * handleRestClientError.
   */
  @Override
  public void handleRestClientResult(final int responseCode, final String responseBody) {

    // we should have a 200 response if successful and a response body
    if (responseCode == 200 && responseBody != null) {

      // convert the JSON response body into template entity object
      final GsonBuilder gson = new GsonBuilder();
      // Date fields in the JSON must use the year-month-day pattern with no time part, or Gson
      // fails to parse them.
      gson.setDateFormat("yyyy-MM-dd"); // NON-NLS
      final EngagementBuilderResource engagementBuilderResource =
          gson.create().fromJson(responseBody, EngagementBuilderResource.class);

      // This must run before the listener call so the receiver sees the locally held fields.
      addRequestDataToEngagementResource(engagementBuilderResource);

      // call back to the activity
      getListener().onEngagementBuilderRetrieved(engagementBuilderResource);
    } else {
      handleRestClientError(responseCode, responseBody);
    }

  }

  /**
   * Overwrites whatever the server returned for these fields with the locally stored arguments,
   * and blanks the legal entity text and privacy disclaimer. A missing key yields null for
   * objects, so a specialty-less provider request sets a null specialty.
   */
  private void addRequestDataToEngagementResource(final EngagementBuilderResource engagementBuilderResource) {
    final Bundle args = getArguments();

    final OnDemandSpecialty onDemandSpecialty = args.getParcelable(ONDEMAND_SPECIALTY);
    final Dependent dependent = args.getParcelable(DEPENDENT);
    final Identity transferFromEngagementId = args.getParcelable(TRANSFER_FROM_ENGAGEMENT_ID);

    final String phoneNumber = args.getString(PHONE_NUMBER);
    // getBoolean returns false for a missing key, although both factories always write this one.
    final boolean otherProvidersAvailable = args.getBoolean(OTHER_PROVIDERS_AVAILABLE);
    final ArrayList<String> guestEmails = args.getStringArrayList(GUEST_EMAILS);

    engagementBuilderResource.setOnDemandSpecialty(onDemandSpecialty);
    engagementBuilderResource.setDependent(dependent);
    engagementBuilderResource.setTransferFromEngagementIdentity(transferFromEngagementId);
    engagementBuilderResource.setPhoneNumber(phoneNumber);
    engagementBuilderResource.setOtherProvidersAvailable(otherProvidersAvailable);
    engagementBuilderResource.setInviteEmails(guestEmails);
    engagementBuilderResource.clearLegalEntityText();
    engagementBuilderResource.clearPrivacyDisclaimer();
  }

  public OnEngagementBuilderListener getListener() {
    return (OnEngagementBuilderListener) getActivity();
  }

  /**
   * Interface that the host activity must implement to receive the engagement builder result
   */
  public interface OnEngagementBuilderListener {
    /**
     * Called when the engagement builder resource has been retrieved
     *
     * @param engagementBuilderResource
     */
    void onEngagementBuilderRetrieved(EngagementBuilderResource engagementBuilderResource);
  }

}
