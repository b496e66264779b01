/*
 * Requests a quick transfer from an existing on-demand engagement to a provider and reports the
 * result to the hosting activity. newInstance stores the provider, source engagement id,
 * matchmaker flag, practice id and visit type in the arguments. sendRequest posts only the
 * provider id, account key, source engagement id and, when present, the practice id. On success
 * the returned EngagementInfo is marked as a quick transfer and completed locally with the stored
 * values, including the visit type and matchmaker flag that were not sent. The host activity must
 * implement OnTransferVidyoEngagementCreatedListener.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * <p> Responder fragment to handle request to transfer on-demand engagement. </p>
 */
public class CreateTransferVidyoEngagementFragment extends RestClientResponderFragment {

    private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/transferEngagement";

    private static final String ACCOUNT_KEY = "accountKey";
    private static final String PROVIDER = "provider";
    private static final String PROVIDER_ID = "providerId";
    private static final String TRANSFER_FROM_ENGAGEMENT_ID = "transferFromEngagementId";
    private static final String VISIT_TYPE = "visitType";
    private static final String MATCHMAKER_CONVERSATION = "matchmakerConversation";

    protected static final String LOG_TAG = CreateTransferVidyoEngagementFragment.class.getName();

    /**
     * transferFromEngagementId must be non-null, since only its encrypted id is kept. practiceId
     * is stored as a Parcelable under a literal key and may be null.
     */
    public static CreateTransferVidyoEngagementFragment newInstance(Provider provider, Identity transferFromEngagementId,
                                                                    boolean matchmakerConversation,
                                                                    Identity practiceId, String visitType) {
        CreateTransferVidyoEngagementFragment fragment = new CreateTransferVidyoEngagementFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PROVIDER, provider);
        bundle.putString(TRANSFER_FROM_ENGAGEMENT_ID, transferFromEngagementId.getEncryptedId());
        bundle.putBoolean(MATCHMAKER_CONVERSATION, matchmakerConversation);
        bundle.putParcelable("practiceId", practiceId);
        bundle.putString(VISIT_TYPE, visitType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Marks the engagement as a quick transfer and copies the provider, matchmaker flag, practice
     * id and visit type from the arguments.
     */
    private void addRequestDataToEngagementInfo(EngagementInfo engagementInfo) {
        Bundle args = getArguments();
        Provider provider = args.getParcelable(PROVIDER);
        Identity practiceId = args.getParcelable("practiceId");

        engagementInfo.setQuickTransfer(true);
        engagementInfo.setProvider(provider);
        engagementInfo.setMatchmakerConversation(args.getBoolean(MATCHMAKER_CONVERSATION));
        engagementInfo.setPracticeId(practiceId);
        engagementInfo.setVisitType(args.getString(VISIT_TYPE));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Make sure that the activity (or a container activity) has registered as a listener
        getListener();
    }

    @Override
    public void handleRestClientResult(int resultCode, String response) {
        // 201: the created engagement is parsed and completed locally before
        // onTransferVidyoEngagementCreated.
        if (resultCode == 201) {
            // Extract body
            final Gson gson = new Gson();
            EngagementInfo engagementInfo = gson.fromJson(response, EngagementInfo.class);
            addRequestDataToEngagementInfo(engagementInfo);
            getListener().onTransferVidyoEngagementCreated(engagementInfo);
        } else if (resultCode == 400
                && response != null) {
            // 400 with a body: a parsed error reason goes to the listener together with a fresh
            // EngagementInfo; this branch does not add the argument data to it. A null parse or a
            // missing reason uses the generic handler.
            RestClientError restClientError = new Gson().fromJson(response, RestClientError.class);

            if (restClientError == null
                    || restClientError.getOlcError() == null) {
                handleRestClientError(resultCode, response);
            } else {
                EngagementInfo engagementInfo = new EngagementInfo();
                RestClientErrorReason errorReason = restClientError.getOlcError();
                getListener().onTransferVidyoEngagementCreatedError(engagementInfo, errorReason);
            }
        } else {
            // All other codes, and a 400 with no body, use the inherited error handling.
            handleRestClientError(resultCode, response);
        }
    }

    @Override
    public void sendRequest() {

        Bundle sendRequestBundle = getArguments();

        // The provider and its id must be non-null, because the id is read below without a check.
        Provider provider = sendRequestBundle.getParcelable(PROVIDER);
        String transferFromEngagementId = sendRequestBundle.getString(TRANSFER_FROM_ENGAGEMENT_ID);

        final MemberAppData data = MemberAppData.getInstance();
        final String accountKey = data.getAccountKey();
        final String deviceToken = data.getDeviceToken();

        final Bundle body = new Bundle();
        body.putString(PROVIDER_ID, provider.getId().getEncryptedId());
        body.putString(ACCOUNT_KEY, data.getAccountKey());
        body.putString(TRANSFER_FROM_ENGAGEMENT_ID, transferFromEngagementId);

        Identity practiceId = sendRequestBundle.getParcelable("practiceId");
        // The practice id is optional; when absent it is simply left out of the body.
        if (practiceId != null) {
            body.putString("practiceId", practiceId.getEncryptedId());
        }

        // 2 = POST
        requestData(Utils.getOnlineCareBaseUrl(getActivity()),
                VIDYO_ENGAGEMENT_PATH,
                2,
                accountKey,
                deviceToken,
                body);
    }

    @Override
    public boolean showProgressDialog() {
        // No progress dialog is shown while this request runs.
        return false;
    }

    /**
     * Get the listener as the parent activity.
     *
     * @return - The hosting activity as OnTransferVidyoEngagementCreatedListener.
     */
    public OnTransferVidyoEngagementCreatedListener getListener() {
        // Casts the host activity without a check. onActivityCreated calls this so that a host
        // lacking the interface fails early with ClassCastException.
        return (OnTransferVidyoEngagementCreatedListener) getActivity();
    }

    /**
     * Listener that fragment activity must implement to know when transferring from an existing Vidyo engagement to another Vidyo engagement
     * has been started.
     */
    public interface OnTransferVidyoEngagementCreatedListener {
        void onTransferVidyoEngagementCreated(EngagementInfo engagementInfo);

        void onTransferVidyoEngagementCreatedError(EngagementInfo engagementInfo, RestClientErrorReason errorReason);
    }
}
