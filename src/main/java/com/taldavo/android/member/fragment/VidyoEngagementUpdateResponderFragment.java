/*
 * Updates the engagement that already belongs to a scheduled appointment with the member's intake,
 * then hands the server's engagement back to the host activity. newInstance puts the provider, the
 * engagement builder resource, the appointment and the chosen modality into the fragment
 * arguments. sendRequest turns them into a flat parameter bundle and sends a PUT to the
 * vidyoEngagement path ending in the appointment's encrypted engagement id. handleRestClientResult
 * parses the reply and, on success or on a recognised server error, fills the engagement from the
 * same arguments through addRequestDataToEngagementInfo before calling
 * OnVidyoEngagementUpdatedListener.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.engagement.EngagementBuilderResource;
import com.taldavo.android.member.entities.engagement.Intake;
import com.taldavo.android.member.entities.engagement.Topic;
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
 * Fills the engagement of a scheduled appointment with the intake the member has just entered, the
 * counterpart of {@link VidyoEngagementResponderFragment} for visits that already exist.
 */
public class VidyoEngagementUpdateResponderFragment extends RestClientResponderFragment {

    /**
     * Implemented by the host activity; the error callback gets an engagement filled only from the
     * request data, since the failed response carries no engagement.
     */
    public interface OnVidyoEngagementUpdatedListener {
        void onVidyoEngagementUpdated(EngagementInfo engagementInfo);

        void onVidyoEngagementUpdatedError(EngagementInfo engagementInfo,
                                           RestClientErrorReason reason);
    }

    /**
     * Reported as the connection type: WiFi when Utils.isWifiConnected is true, Cellular for any
     * other result.
     */
    private static final String CONNECTION_TYPE_CELLULAR = "Cellular";
    private static final String CONNECTION_TYPE_WIFI = "WiFi";
    private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/";
    private static final String PROVIDER = "provider";
    private static final String ENGAGEMENT_RESOURCE = "engagementResource";
    private static final String APPOINTMENT = "appointment";
    private static final String SELECTED_MODALITY = "modality";
    /**
     * The keys below are the parameter names the server reads; SELECTED_MODALITY serves both as an
     * argument key and as the request parameter name.
     */
    private static final String ACCOUNT_KEY = "accountKey";
    private static final String DEPENDENT_ID = "dependentId";
    private static final String PROVIDER_ID = "providerId";
    private static final String DISCLAIMER_IDS = "disclaimerIds";
    private static final String ENGAGEMENT_TOPIC = "engagementTopic";
    private static final String ENGAGEMENT_TOPIC_IDS = "engagementTopicIds";
    private static final String TRIAGE_INTAKE_ID = "triageIntakeId";
    private static final String TRIAGE_INTAKE_ANSWERS = "triageIntakeAnswers";
    private static final String CONFIRMED_RELATIONSHIP = "confirmedRelationship";
    private static final String ENGAGEMENT_LANGUAGE = "engagementLanguage";
    private static final String SHARE_HEALTH_SUMMARY = "shareHealthSummary";
    private static final String CALLBACK = "callback";
    private static final String DEVICE_MODEL = "deviceModel";
    private static final String DEVICE_OS = "deviceOS";
    private static final String DEVICE_CONNECTION = "connectionType";
    private static final String DEVICE_INTEGRATION_IDS = "deviceIntegrationIds";
    private static final String GUEST_EMAILS = "guestEmails";

    /**
     * engagementResource and appointment must be non-null, and the appointment must hold an
     * engagement id, since sendRequest reads them unconditionally; provider and selectedModality
     * may be null.
     */
    public static VidyoEngagementUpdateResponderFragment newInstance(final Provider provider,
                                                                     final EngagementBuilderResource engagementResource,
                                                                     final Appointment appointment,
                                                                     final Modality selectedModality) {
        final VidyoEngagementUpdateResponderFragment fragment = new VidyoEngagementUpdateResponderFragment();
        final Bundle args = new Bundle();
        args.putParcelable(PROVIDER, provider);
        args.putParcelable(ENGAGEMENT_RESOURCE, engagementResource);
        args.putParcelable(APPOINTMENT, appointment);
        args.putParcelable(SELECTED_MODALITY, selectedModality);
        fragment.setArguments(args);
        return fragment;
    }

    public OnVidyoEngagementUpdatedListener getListener() {
        return (OnVidyoEngagementUpdatedListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity must implement listener
        getListener();
    }

    /**
     * Copies what the member chose into the engagement returned by the server.
     */
    private void addRequestDataToEngagementInfo(final EngagementInfo engagementInfo) {
        final Bundle args = getArguments();
        final EngagementBuilderResource resource = args.getParcelable(ENGAGEMENT_RESOURCE);
        final String callbackNumber = resource.getPhoneNumber();
        // Store the entered callback number on the member info
        if (!Utils.isBlank(callbackNumber)) {
            // Side effect: a non-blank callback number also replaces the phone number on the
            // app-wide MemberAppData member info, so it outlives this request.
            MemberAppData.getInstance().getMemberInfo().setPhoneNumber(callbackNumber);
        }
        engagementInfo.setProvider((Provider) args.getParcelable(PROVIDER));
        engagementInfo.setDependent(resource.getDependent());
        engagementInfo.setShareHealthSummary(resource.isShareHealthSummary());
        // The callback is set on the engagement even when blank, unlike the member info above.
        engagementInfo.setCallback(callbackNumber);
        engagementInfo.setOtherProvidersAvailable(resource.isOtherProvidersAvailable());
        engagementInfo.setInviteEmails(resource.getInviteEmails());
        engagementInfo.setFirstAvailableFlow(resource.isFirstAvailableFlow());
        engagementInfo.setProviderSearchType(resource.getProviderSearchType());
        engagementInfo.setAcceptInsuranceEnabled(resource.isAcceptInsuranceEnabled());
        // No practice leaves the practice id null.
        engagementInfo.setPracticeId(resource.getPractice() != null ? resource.getPractice().getId() : null);
    }

    @Override
    public void sendRequest() {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String accountKey = memberAppData.getAccountKey();
        // No account key: nothing is sent and no listener method is called.
        if (accountKey == null) {
            return;
        }
        final String deviceToken = memberAppData.getDeviceToken();
        final Bundle args = getArguments();
        final Provider provider = args.getParcelable(PROVIDER);
        final EngagementBuilderResource resource = args.getParcelable(ENGAGEMENT_RESOURCE);
        final Appointment appointment = args.getParcelable(APPOINTMENT);
        final Modality modality = args.getParcelable(SELECTED_MODALITY);

        final Bundle putArgs = new Bundle();
        putArgs.putString(ACCOUNT_KEY, accountKey);
        // Optional ids are added only when present, so the server sees them absent rather than
        // null.
        if (resource.getDependentId() != null) {
            putArgs.putString(DEPENDENT_ID, resource.getDependentId());
        }
        if (provider != null && provider.getId() != null) {
            putArgs.putString(PROVIDER_ID, provider.getId().getEncryptedId());
        }
        // The privacy disclaimer id is sent only when the resource has no legal entity; with a
        // legal entity the disclaimer ids parameter is left out.
        if (resource.getLegalEntity() == null && resource.getPrivacyDisclaimer() != null) {
            putArgs.putStringArray(DISCLAIMER_IDS,
                    new String[]{resource.getPrivacyDisclaimer().getId().getEncryptedId()});
        }
        // The free-text topic is always put, even when null.
        putArgs.putString(ENGAGEMENT_TOPIC, resource.getOtherTopic());
        final ArrayList<String> topicIds = new ArrayList<>();
        final List<Topic> topics = resource.getTopics();
        if (topics != null) {
            for (final Topic topic : topics) {
                // Only selected topics contribute ids; with no topic list the id array is still
                // sent, with no entries.
                if (topic.isSelected()) {
                    topicIds.add(topic.getId().getEncryptedId());
                }
            }
        }
        putArgs.putStringArray(ENGAGEMENT_TOPIC_IDS, Utils.stringArrayListToArray(topicIds));
        final Intake triageIntake = resource.getTriageIntake();
        // The triage id and answers go together: both are left out unless the intake, its id and
        // the answers all exist.
        if (triageIntake != null && triageIntake.getId() != null && resource.getTriageAnswers() != null) {
            putArgs.putString(TRIAGE_INTAKE_ID, triageIntake.getId().getEncryptedId());
            putArgs.putStringArray(TRIAGE_INTAKE_ANSWERS, Utils.stringArrayListToArray(resource.getTriageAnswers()));
        }
        putArgs.putBoolean(CONFIRMED_RELATIONSHIP, resource.isConfirmRelationship());
        putArgs.putString(CALLBACK, resource.getPhoneNumber());
        putArgs.putBoolean(SHARE_HEALTH_SUMMARY, resource.isShareHealthSummary());
        final String language = memberAppData.getLanguageKey(true);
        if (!TextUtils.isEmpty(language)) {
            // Keeps the part of the language key after MemberAppData.LANGUAGE_KEY_PREFIX, dropping
            // as many leading characters as the prefix has.
            putArgs.putString(ENGAGEMENT_LANGUAGE, language.substring(MemberAppData.LANGUAGE_KEY_PREFIX.length()));
        }
        putArgs.putString(DEVICE_MODEL, Utils.getDeviceModel());
        putArgs.putString(DEVICE_OS, Utils.getDeviceOS());
        putArgs.putString(DEVICE_CONNECTION,
                Utils.isWifiConnected(getActivity()) ? CONNECTION_TYPE_WIFI : CONNECTION_TYPE_CELLULAR);
        final List<String> deviceIntegrationIds = resource.getDeviceIntegrationIdsForSharedExams();
        // An empty list is treated like none and the parameter is omitted.
        if (deviceIntegrationIds != null && !deviceIntegrationIds.isEmpty()) {
            putArgs.putStringArray(DEVICE_INTEGRATION_IDS,
                    deviceIntegrationIds.toArray(new String[deviceIntegrationIds.size()]));
        }
        if (resource.getInviteEmails() != null) {
            putArgs.putStringArray(GUEST_EMAILS, Utils.stringArrayListToArray(resource.getInviteEmails()));
        }
        if (modality != null) {
            // The modality goes as its toString() text.
            putArgs.putString(SELECTED_MODALITY, modality.toString());
        }

        // The engagement is addressed by its encrypted id in the path, so
        // appointment.getEngagementId() must be non-null.
        final String path = VIDYO_ENGAGEMENT_PATH + appointment.getEngagementId().getEncryptedId();
        // 3 = PUT
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, 3, accountKey, deviceToken, putArgs);
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String data) {
        // Success needs a 200 with a body; a 204 or a null body falls through to
        // handleRestClientError.
        if (statusCode == HttpURLConnection.HTTP_OK && data != null) {
            final EngagementInfo engagementInfo = new Gson().fromJson(data, EngagementInfo.class);
            addRequestDataToEngagementInfo(engagementInfo);
            getListener().onVidyoEngagementUpdated(engagementInfo);
        } else if ((statusCode == HttpURLConnection.HTTP_BAD_REQUEST || statusCode == HttpURLConnection.HTTP_GONE)
                && data != null) {
            // 400 and 410 bodies are parsed as RestClientError; only one carrying an olcError
            // reason goes to the listener's error callback, anything else is a generic error.
            final RestClientError error = new Gson().fromJson(data, RestClientError.class);
            if (error != null && error.getOlcError() != null) {
                // The response had no engagement, so a fresh one is filled from the request
                // arguments, which also stores a non-blank callback number on the member info.
                final EngagementInfo engagementInfo = new EngagementInfo();
                addRequestDataToEngagementInfo(engagementInfo);
                getListener().onVidyoEngagementUpdatedError(engagementInfo, error.getOlcError());
            } else {
                handleRestClientError(statusCode, data);
            }
        } else {
            handleRestClientError(statusCode, data);
        }
    }
}
