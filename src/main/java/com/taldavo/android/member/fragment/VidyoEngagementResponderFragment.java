/*
 * Builds and sends the POST that creates a video engagement, then reports the outcome to the
 * hosting activity. A factory method (one keyed by a provider, one by an on-demand specialty)
 * copies the member's choices from an EngagementBuilderResource into fragment arguments.
 * sendRequest later turns those arguments, plus account, language and device data from the
 * MemberAppData singleton, into post parameters. handleRestClientResult parses the response and
 * copies request values back onto an EngagementInfo before calling the listener. The practice
 * field is set only in sendRequest and read while building that result, so sendRequest must run
 * first for the practice ID to appear on it.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.engagement.EngagementBuilderResource;
import com.taldavo.android.member.entities.engagement.Intake;
import com.taldavo.android.member.entities.engagement.Topic;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * The <code>VidyoEngagementResponderFragment</code> is a RESTful fragment that creates a new Vidyo Engagement.
 */
public class VidyoEngagementResponderFragment extends RestClientResponderFragment {

    /**
     * Callback contract the hosting activity must implement; getListener casts the activity to
     * this type rather than holding a reference.
     */
    public interface OnVidyoEngagementCreatedListener {
        void onVidyoEngagementCreated(EngagementInfo resource);

        /**
         * Called for a 400 that carries a parsed error reason, where resource holds only echoed
         * request values. Also called for a 410 with the no-ticket reason, where resource is first
         * parsed from the response body.
         */
        void onVidyoEngagementCreatedError(EngagementInfo resource, RestClientErrorReason error);
    }

    protected static final String LOG_TAG = VidyoEngagementResponderFragment.class.getName();

    /**
     * Reported as the connection type whenever the Wi-Fi check returns false.
     */
    private static final String CONNECTION_TYPE_CELLULAR = "Cellular";
    private static final String CONNECTION_TYPE_WIFI = "WiFi";
    /**
     * These keys name both fragment arguments and post parameters, because sendRequest copies
     * values into the post bundle under the same keys.
     */
    private static final String ACCOUNT_KEY = "accountKey";
    private static final String DISCLAIMER_IDS = "disclaimerIds";
    private static final String DEPENDENT_ID = "dependentId";
    private static final String PROVIDER_ID = "providerId";
    private static final String ENGAGEMENT_TOPIC = "engagementTopic";
    private static final String ENGAGEMENT_TOPIC_IDS = "engagementTopicIds";
    private static final String TRIAGE_INTAKE_ID = "triageIntakeId";
    private static final String TRIAGE_INTAKE_ANSWERS = "triageIntakeAnswers";
    private static final String CONFIRMED_RELATIONSHIP = "confirmedRelationship";
    private static final String ENGAGEMENT_LANGUAGE = "engagementLanguage";
    private static final String SHARE_HEALTH_SUMMARY = "shareHealthSummary";
    private static final String CALLBACK = "callback";
    private static final String TRANSFER_FROM_ENGAGEMENT_ID = "transferFromEngagementId";
    private static final String DEVICE_MODEL = "deviceModel";
    private static final String DEVICE_OS = "deviceOS";
    private static final String DEVICE_CONNECTION = "connectionType";
    private static final String FIRST_AVAILABLE_FLOW = "firstAvailableFlow";
    private static final String OTHER_PROVIDERS_AVAILABLE = "otherProvidersAvailable";
    private static final String SPEED_PASS_OFFERED = "speedPassOffered";

    /**
     * Path appended to the online care base URL for the create request.
     */
    private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/";
    /**
     * PRACTICE and PROVIDER hold parcelables in the arguments; sendRequest posts only their
     * encrypted IDs, under "practiceId" and PROVIDER_ID.
     */
    private static final String PRACTICE = "practice";
    private static final String PROVIDER = "provider";
    private static final String PROVIDER_SEARCH_TYPE = "providerSearchType";
    private static final String ONDEMAND_SPECIALTY_ID = "onDemandSpecialtyId";
    private static final String DEVICE_INTEGRATION_IDS = "deviceIntegrationIds";
    private static final String FEEDBACK_QUESTION = "feedbackQuestion";
    private static final String FEEDBACK_ANSWER = "feedbackAnswer";
    private static final String SELECTED_MODALITY = "modality";
    private static final String IS_ACCEPT_INSURANCE_ENABLED = "isAcceptInsuranceEnabled";
    private static final String DEPENDENT = "dependent";
    private static final String GUEST_EMAILS = "guestEmails";
    /**
     * Assigned in sendRequest and read by addRequestDataToEngagementInfo; until sendRequest runs
     * it is null, and results then carry a null practice ID.
     */
    private Practice practice;

    /**
     * Completes an EngagementInfo with values that exist only in this fragment's arguments, so the
     * listener sees the server data and the member's choices together. Dependent, guest emails,
     * the other-providers flag and the insurance flag are never posted, so the listener receives
     * them only through this method.
     */
    private void addRequestDataToEngagementInfo(EngagementInfo resource) {
        final Bundle args = getArguments();

        // getParcelable returns null when the key is absent, as with the specialty factory, so the
        // provider set on the result can be null.
        final Provider provider = args.getParcelable(PROVIDER);
        final boolean shareHealthSummary = args.getBoolean(SHARE_HEALTH_SUMMARY);
        final String callbackNumber = args.getString(CALLBACK);
        final Dependent dependent = args.getParcelable(DEPENDENT);
        final boolean otherProvidersAvailable = args.getBoolean(OTHER_PROVIDERS_AVAILABLE);
        final boolean firstAvailableFlow = args.getBoolean(FIRST_AVAILABLE_FLOW);
        final String providerSearchType = args.getString(PROVIDER_SEARCH_TYPE);
        final ArrayList<String> inviteEmailsOfGuests = args.getStringArrayList(GUEST_EMAILS);
        final boolean isAcceptInsuranceEnabled = args.getBoolean(IS_ACCEPT_INSURANCE_ENABLED);
        // Store the entered callback number on the member info
        if (!Utils.isBlank(callbackNumber)) {
            // Writing to the singleton changes the member's phone number for the rest of the app;
            // a blank or null callback leaves the stored number as it was.
            final MemberAppData memberAppData = MemberAppData.getInstance();
            memberAppData.getMemberInfo().setPhoneNumber(callbackNumber);
        }

        resource.setProvider(provider);
        resource.setDependent(dependent);
        resource.setShareHealthSummary(shareHealthSummary);
        resource.setCallback(callbackNumber);
        resource.setOtherProvidersAvailable(otherProvidersAvailable);
        resource.setInviteEmails(inviteEmailsOfGuests);
        resource.setFirstAvailableFlow(firstAvailableFlow);
        resource.setProviderSearchType(providerSearchType);
        resource.setAcceptInsuranceEnabled(isAcceptInsuranceEnabled);
        // Comes from the field rather than the arguments, so it depends on sendRequest having run
        // on this instance.
        resource.setPracticeId(practice != null ? practice.getId() : null);
    }

    /**
     * Factory for an engagement with a chosen provider. The Bundle it returns is the only
     * per-engagement input sendRequest reads; account, language and device data come from
     * elsewhere at send time.
     */
    public static VidyoEngagementResponderFragment newInstance(final Provider provider, final EngagementBuilderResource engagementInfo, final Modality selectedModality) {
        final VidyoEngagementResponderFragment fragment = new VidyoEngagementResponderFragment();
        final Bundle args = new Bundle();

        args.putParcelable(PRACTICE, engagementInfo.getPractice());
        // Dependent Info
        args.putString(DEPENDENT_ID, engagementInfo.getDependentId());
        args.putParcelable(DEPENDENT, engagementInfo.getDependent());
        // Provider info
        args.putParcelable(PROVIDER, provider);
        // The builder's phone number serves as the callback number; addRequestDataToEngagementInfo
        // later stores it on the member info.
        args.putString(CALLBACK, engagementInfo.getPhoneNumber());
        args.putBoolean(SHARE_HEALTH_SUMMARY, engagementInfo.isShareHealthSummary());
        args.putBoolean(OTHER_PROVIDERS_AVAILABLE, engagementInfo.isOtherProvidersAvailable());
        args.putBoolean(SPEED_PASS_OFFERED, engagementInfo.isSpeedPassOffered());
        args.putString(FEEDBACK_QUESTION, engagementInfo.getFeedbackQuestion());
        args.putString(FEEDBACK_ANSWER, engagementInfo.getFeedbackAnswer());
        args.putParcelable(SELECTED_MODALITY, selectedModality);
        //deviceShare Ids
        final List<String> deviceShareIds = engagementInfo.getDeviceIntegrationIdsForSharedExams();

        // The array is stored only when there are IDs; otherwise the key is absent, getStringArray
        // yields null in sendRequest, and that null is put into the post bundle.
        if (deviceShareIds != null && !deviceShareIds.isEmpty()) {
            final String[] shareIds = new String[deviceShareIds.size()];
            int i = 0;
            for (final String id : deviceShareIds) {
                shareIds[i++] = id;
            }
            args.putStringArray(DEVICE_INTEGRATION_IDS, shareIds);
        }

        // add transferfromEngagement
        if (engagementInfo.getTransferFromEngagementIdentity() != null) {
            // Only the encrypted ID of the earlier engagement is kept.
            args.putString(TRANSFER_FROM_ENGAGEMENT_ID, engagementInfo.getTransferFromEngagementIdentity().getEncryptedId());
        }

        // Selected Topic ids
        final ArrayList<String> topicIds = new ArrayList<>();
        // Example: three topics with only the second selected yield a one-element list; none
        // selected yields an empty list, which is still stored and posted as an empty array.
        final List<Topic> topics = engagementInfo.getTopics();
        for (final Topic selectedTopic : topics) {
            if (selectedTopic.isSelected()) {
                topicIds.add(selectedTopic.getId().getEncryptedId());
            }
        }
        args.putStringArrayList(ENGAGEMENT_TOPIC_IDS, topicIds);

        // Engagement intake information
        final Intake triageIntake = engagementInfo.getTriageIntake();
        // Intake ID and answers are stored only when the intake has an ID; sendRequest also
        // requires the answers to be non-null before posting either value.
        if (triageIntake != null && triageIntake.getId() != null) {
            args.putString(TRIAGE_INTAKE_ID, triageIntake.getId().getEncryptedId());
            final ArrayList<String> triageAnswers = engagementInfo.getTriageAnswers();
            args.putStringArrayList(TRIAGE_INTAKE_ANSWERS, triageAnswers);
        }
        // Free-text topic, stored even when null.
        args.putString(ENGAGEMENT_TOPIC, engagementInfo.getOtherTopic());

        // First available flow
        args.putBoolean(FIRST_AVAILABLE_FLOW, engagementInfo.isFirstAvailableFlow());

        // Disclaimer Ids
        if (engagementInfo.getLegalEntity() == null) {
            // Without a legal entity, the privacy disclaimer's ID is sent as a one-element array;
            // with one, the key stays absent and sendRequest posts no disclaimer IDs.
            final String[] disclaimerIds = new String[1];
            disclaimerIds[0] = engagementInfo.getPrivacyDisclaimer().getId().getEncryptedId();
            args.putStringArray(DISCLAIMER_IDS, disclaimerIds);
        }

        args.putStringArrayList(GUEST_EMAILS, engagementInfo.getInviteEmails());

        // A missing search type defaults to "DIRECT", so both factories always give sendRequest a
        // non-null value to post.
        if (engagementInfo.getProviderSearchType() != null) {
            args.putString(PROVIDER_SEARCH_TYPE, engagementInfo.getProviderSearchType());
        } else {
            args.putString(PROVIDER_SEARCH_TYPE, "DIRECT");
        }
        // Accept insurance enabled configuration
        args.putBoolean(IS_ACCEPT_INSURANCE_ENABLED, engagementInfo.isAcceptInsuranceEnabled());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast runs on every call; a host activity that does not implement the listener causes a
     * ClassCastException here.
     */
    public OnVidyoEngagementCreatedListener getListener() {
        return (OnVidyoEngagementCreatedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int successOperationId, String data) {
        // Routes by HTTP status. A 201 is success; a 400 or 410 with a body may become a listener
        // error. Any other status, and a 400 or 410 without a body, goes to handleRestClientError.
        if (successOperationId == HttpURLConnection.HTTP_CREATED) {
            final Gson gson = new Gson();
            // The 201 body is the created engagement; request values are added to it before the
            // listener sees it.
            final EngagementInfo resource = gson.fromJson(data, EngagementInfo.class);
            addRequestDataToEngagementInfo(resource);
            getListener().onVidyoEngagementCreated(resource);
        } else if (successOperationId == HttpURLConnection.HTTP_BAD_REQUEST && data != null) {
            final Gson gson = new Gson();
            final RestClientError error = gson.fromJson(data, RestClientError.class);
            // Only a body that parses to an error with an olcError reason reaches the listener.
            // The EngagementInfo passed is a new, empty one holding only the echoed request
            // values. Other 400 bodies get generic handling.
            if (error != null && error.getOlcError() != null) {
                final EngagementInfo resource = new EngagementInfo();
                final RestClientErrorReason errorReason = error.getOlcError();
                addRequestDataToEngagementInfo(resource);
                getListener().onVidyoEngagementCreatedError(resource, errorReason);
            } else {
                handleRestClientError(successOperationId, data);
            }
        } else if (successOperationId == HttpURLConnection.HTTP_GONE && data != null) {
            final Gson gson = new Gson();
            final RestClientError error = gson.fromJson(data, RestClientError.class);
            if (error != null) {
                // Only the no-ticket reason reaches the listener; any other reason, or a body that
                // parses to null, gets generic handling.
                if (RestClientErrorReason.MATCHMAKER_NO_TICKET_AVAILABLE == error.getOlcError()) {
                    // The 410 response body is also read as engagement info
                    final EngagementInfo resource = gson.fromJson(data, EngagementInfo.class);
                    addRequestDataToEngagementInfo(resource);
                    getListener().onVidyoEngagementCreatedError(resource, error.getOlcError());
                } else {
                    handleRestClientError(successOperationId, data);
                }
            } else {
                handleRestClientError(successOperationId, data);
            }
        } else {
            handleRestClientError(successOperationId, data);
        }
    }

    /**
     * Calling getListener here makes a host activity without the listener fail when the activity
     * is created, before any request result arrives.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity must implement listener
        getListener();
    }

    @Override
    public void sendRequest() {
        // Every value comes from the factory arguments; keys a factory did not set read back as
        // null, or false for booleans.
        final Bundle args = getArguments();

        // Engagement information by user selection
        final String dependentId = args.getString(DEPENDENT_ID);
        final Provider provider = args.getParcelable(PROVIDER);
        final String[] disclaimerIds = args.getStringArray(DISCLAIMER_IDS);
        // Neither factory stores this key, so getBoolean returns its default and false is always
        // posted.
        final boolean confirmedRelationship = args.getBoolean(CONFIRMED_RELATIONSHIP);
        final String engagementTopic = args.getString(ENGAGEMENT_TOPIC);
        final ArrayList<String> engagementTopicIds = args.getStringArrayList(ENGAGEMENT_TOPIC_IDS);
        final String triageIntakeId = args.getString(TRIAGE_INTAKE_ID);
        final ArrayList<String> triageIntakeAnswers = args.getStringArrayList(TRIAGE_INTAKE_ANSWERS);
        final String callback = args.getString(CALLBACK);
        final boolean shareHealthSummary = args.getBoolean(SHARE_HEALTH_SUMMARY);
        final String transferFromEngagementId = args.getString(TRANSFER_FROM_ENGAGEMENT_ID);
        final boolean firstAvailableFlow = args.getBoolean(FIRST_AVAILABLE_FLOW);
        final String providerSearchType = args.getString(PROVIDER_SEARCH_TYPE);
        final boolean speedPassOffered = args.getBoolean(SPEED_PASS_OFFERED);
        final String onDemandSpecialtyId = args.getString(ONDEMAND_SPECIALTY_ID);
        final String[] deviceIntegrationIds = args.getStringArray(DEVICE_INTEGRATION_IDS);
        final String feedbackQuestion = args.getString(FEEDBACK_QUESTION);
        final String feedbackAnswer = args.getString(FEEDBACK_ANSWER);
        final Modality modality = args.getParcelable(SELECTED_MODALITY);

        // Engagement information that was set at application level
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String accountKey = memberAppData.getAccountKey();
        final String deviceToken = memberAppData.getDeviceToken();

        // Add optional parameters that may not be present
        final Bundle postArgs = new Bundle();
        // The dependent ID is posted only when the factory stored one.
        if (dependentId != null) {
            postArgs.putString(DEPENDENT_ID, dependentId);
        }
        // Provider is absent for on-demand specialty engagements
        if (provider != null && provider.getId() != null) {
            // Only the encrypted provider ID is posted. A provider without an ID is treated like
            // no provider.
            postArgs.putString(PROVIDER_ID, provider.getId().getEncryptedId());
        }

        // The account key is also passed separately to requestData.
        postArgs.putString(ACCOUNT_KEY, memberAppData.getAccountKey());
        // Posted only when the no-legal-entity branch in the factory produced the one-element
        // array.
        if (disclaimerIds != null && disclaimerIds.length > 0) {
            postArgs.putStringArray(DISCLAIMER_IDS, disclaimerIds);
        }
        postArgs.putString(ENGAGEMENT_TOPIC, engagementTopic);
        // The selected topic list becomes an array and is posted even when empty.
        final String[] engagementTopicIdsArray = Utils.stringArrayListToArray(engagementTopicIds);
        postArgs.putStringArray(ENGAGEMENT_TOPIC_IDS, engagementTopicIdsArray);
        // Both values must be present; an intake ID without answers posts neither.
        if (triageIntakeId != null && triageIntakeAnswers != null) {
            postArgs.putString(TRIAGE_INTAKE_ID, triageIntakeId);
            final String[] triageAnswersArray = Utils.stringArrayListToArray(triageIntakeAnswers);
            postArgs.putStringArray(TRIAGE_INTAKE_ANSWERS, triageAnswersArray);
        }
        postArgs.putBoolean(CONFIRMED_RELATIONSHIP, confirmedRelationship);
        postArgs.putString(CALLBACK, callback);
        postArgs.putBoolean(SHARE_HEALTH_SUMMARY, shareHealthSummary);
        // The key is expected to begin with LANGUAGE_KEY_PREFIX. The substring drops that many
        // leading characters, so a key made of the prefix followed by a code posts just the code.
        // An empty or null key posts no language.
        final String language = memberAppData.getLanguageKey(true);
        if (!TextUtils.isEmpty(language)) {
            postArgs.putString(ENGAGEMENT_LANGUAGE, language.substring(MemberAppData.LANGUAGE_KEY_PREFIX.length()));
        }
        // Add feedback question and answer into the args for phone engagements
        if (modality != null && modality.isPhone()) {
            // Both factories always store these values, but they are posted only when the chosen
            // modality is a phone one.
            postArgs.putString(FEEDBACK_QUESTION, feedbackQuestion);
            postArgs.putString(FEEDBACK_ANSWER, feedbackAnswer);
        }
        postArgs.putString(TRANSFER_FROM_ENGAGEMENT_ID, transferFromEngagementId);
        postArgs.putString(DEVICE_MODEL, Utils.getDeviceModel());
        postArgs.putString(DEVICE_OS, Utils.getDeviceOS());
        // The connection type is worked out at send time from the activity, not stored in the
        // arguments.
        postArgs.putString(DEVICE_CONNECTION, Utils.isWifiConnected(getActivity()) ? CONNECTION_TYPE_WIFI : CONNECTION_TYPE_CELLULAR);
        postArgs.putBoolean(FIRST_AVAILABLE_FLOW, firstAvailableFlow);
        postArgs.putString(PROVIDER_SEARCH_TYPE, providerSearchType);
        postArgs.putBoolean(SPEED_PASS_OFFERED, speedPassOffered);
        // Set only by the specialty factory; the provider factory leaves it absent, so nothing is
        // posted.
        if (onDemandSpecialtyId != null) {
            postArgs.putString(ONDEMAND_SPECIALTY_ID, onDemandSpecialtyId);
        }
        // Null when the factory stored no device IDs.
        postArgs.putStringArray(DEVICE_INTEGRATION_IDS, deviceIntegrationIds);
        // Assigning the field here is what lets later result handling add the practice ID to the
        // EngagementInfo.
        practice = args.getParcelable(PRACTICE);
        if (practice != null && practice.getId() != null) {
            // Posted under a literal key rather than one of the constants, and only when the
            // practice has an ID.
            postArgs.putString("practiceId", practice.getId().getEncryptedId());
        }
        if (modality != null) {
            // The modality is sent as its toString form, and only when one was chosen.
            postArgs.putString(SELECTED_MODALITY, modality.toString());
        }
        // Posts to the base URL resolved from the activity plus the engagement path, with the
        // account key, device token and the assembled parameters.
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), VIDYO_ENGAGEMENT_PATH, 2, accountKey, deviceToken, postArgs);
    }

    /**
     * Factory for an on-demand specialty engagement. It stores the specialty's encrypted ID
     * instead of a provider, so sendRequest posts onDemandSpecialtyId and no providerId. Every
     * other argument is filled as in the provider factory.
     */
    public static VidyoEngagementResponderFragment newInstance(final OnDemandSpecialty onDemandSpecialty, final EngagementBuilderResource engagementInfo, final Modality selectedModality) {
        final VidyoEngagementResponderFragment fragment = new VidyoEngagementResponderFragment();
        final Bundle args = new Bundle();

        args.putParcelable(PRACTICE, engagementInfo.getPractice());
        // Dependent Info
        args.putString(DEPENDENT_ID, engagementInfo.getDependentId());
        args.putParcelable(DEPENDENT, engagementInfo.getDependent());
        // On-demand specialty info
        args.putString(ONDEMAND_SPECIALTY_ID, onDemandSpecialty.getId().getEncryptedId());
        args.putString(CALLBACK, engagementInfo.getPhoneNumber());
        args.putBoolean(SHARE_HEALTH_SUMMARY, engagementInfo.isShareHealthSummary());
        args.putBoolean(OTHER_PROVIDERS_AVAILABLE, engagementInfo.isOtherProvidersAvailable());
        args.putBoolean(SPEED_PASS_OFFERED, engagementInfo.isSpeedPassOffered());
        args.putString(FEEDBACK_QUESTION, engagementInfo.getFeedbackQuestion());
        args.putString(FEEDBACK_ANSWER, engagementInfo.getFeedbackAnswer());
        args.putParcelable(SELECTED_MODALITY, selectedModality);
        //deviceShare Ids
        final List<String> deviceShareIds = engagementInfo.getDeviceIntegrationIdsForSharedExams();

        // Stored only when non-empty, so an empty or null list leaves the key absent and a null
        // array is posted.
        if (deviceShareIds != null && !deviceShareIds.isEmpty()) {
            final String[] shareIds = new String[deviceShareIds.size()];
            int i = 0;
            for (final String id : deviceShareIds) {
                shareIds[i++] = id;
            }
            args.putStringArray(DEVICE_INTEGRATION_IDS, shareIds);
        }

        // add transferfromEngagement
        if (engagementInfo.getTransferFromEngagementIdentity() != null) {
            args.putString(TRANSFER_FROM_ENGAGEMENT_ID, engagementInfo.getTransferFromEngagementIdentity().getEncryptedId());
        }

        // Selected Topic ids
        final ArrayList<String> topicIds = new ArrayList<>();
        final List<Topic> topics = engagementInfo.getTopics();
        for (final Topic selectedTopic : topics) {
            // Only selected topics contribute their encrypted IDs; an empty list is still stored.
            if (selectedTopic.isSelected()) {
                topicIds.add(selectedTopic.getId().getEncryptedId());
            }
        }
        args.putStringArrayList(ENGAGEMENT_TOPIC_IDS, topicIds);

        // Engagement intake information
        final Intake triageIntake = engagementInfo.getTriageIntake();
        // Answers are stored only alongside an intake that has an ID.
        if (triageIntake != null && triageIntake.getId() != null) {
            args.putString(TRIAGE_INTAKE_ID, triageIntake.getId().getEncryptedId());
            final ArrayList<String> triageAnswers = engagementInfo.getTriageAnswers();
            args.putStringArrayList(TRIAGE_INTAKE_ANSWERS, triageAnswers);
        }
        args.putString(ENGAGEMENT_TOPIC, engagementInfo.getOtherTopic());

        // First available flow
        args.putBoolean(FIRST_AVAILABLE_FLOW, engagementInfo.isFirstAvailableFlow());

        // Disclaimer Ids
        if (engagementInfo.getLegalEntity() == null) {
            // Without a legal entity, a single privacy disclaimer ID is sent; otherwise no
            // disclaimer IDs are posted.
            final String[] disclaimerIds = new String[1];
            disclaimerIds[0] = engagementInfo.getPrivacyDisclaimer().getId().getEncryptedId();
            args.putStringArray(DISCLAIMER_IDS, disclaimerIds);
        }

        args.putStringArrayList(GUEST_EMAILS, engagementInfo.getInviteEmails());

        // Defaults to "DIRECT" when the builder has no search type, the same as the provider
        // factory.
        if (engagementInfo.getProviderSearchType() != null) {
            args.putString(PROVIDER_SEARCH_TYPE, engagementInfo.getProviderSearchType());
        } else {
            args.putString(PROVIDER_SEARCH_TYPE, "DIRECT");
        }
        // Accept insurance enabled configuration
        args.putBoolean(IS_ACCEPT_INSURANCE_ENABLED, engagementInfo.isAcceptInsuranceEnabled());
        fragment.setArguments(args);
        return fragment;
    }
}
