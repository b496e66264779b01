/*
 * Asks the server for the status of an engagement, optionally sending a chat ordinal. Every
 * response, successful or not, reaches the listener as an EngagementStatus whose successful flag
 * is set locally from the response code. It returns false from showProgressDialog, so this request
 * runs without the superclass progress dialog.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.EngagementStatus;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

public class EngagementStatusResponderFragment extends RestClientResponderFragment {

    private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/"; // NON-NLS
    private static final String ENGAGEMENT_STATUS_PATH = "/engagementStatus/"; // NON-NLS
    private static final String ENGAGEMENT_ID = "engagementId"; // NON-NLS
    private static final String CHAT_ORDINAL = "chatOrdinal";
    protected static final String LOG_TAG = EngagementStatusResponderFragment.class.getName();

    public static EngagementStatusResponderFragment newInstance(final String engagementId, final Long chatOrdinal) {
        final EngagementStatusResponderFragment fragment = new EngagementStatusResponderFragment();
        final Bundle args = new Bundle();
        args.putString(ENGAGEMENT_ID, engagementId);
        // A null ordinal leaves the key absent, and sendRequest tells it apart from a stored 0
        // with containsKey.
        if (chatOrdinal != null) {
            args.putLong(CHAT_ORDINAL, chatOrdinal);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener();
    }

    @Override
    public void sendRequest() {
        final MemberAppData mad = MemberAppData.getInstance();

        // the engagement id
        final Bundle args = getArguments();
        final String engagementId = args.getString(ENGAGEMENT_ID);
        // the chat ordinal is optional
        final Long chatOrdinal = args.containsKey(CHAT_ORDINAL) ? args.getLong(CHAT_ORDINAL) : null;

        final String sessionKey = mad.getAccountKey();
        final String deviceToken = mad.getDeviceToken();
        // For example, engagement id "abc" gives
        // "/restws/mem/entities/vidyoEngagement/abc/engagementStatus/".
        final String url = VIDYO_ENGAGEMENT_PATH + engagementId + ENGAGEMENT_STATUS_PATH;

        // The params Bundle stays null when there is no ordinal, so no chatOrdinal parameter is
        // sent.
        Bundle params = null;
        if (chatOrdinal != null) {
            params = new Bundle();
            params.putLong(CHAT_ORDINAL, chatOrdinal);
        }

        requestData(Utils.getOnlineCareBaseUrl(getActivity()), url, 1, sessionKey, deviceToken, params);
    }

    @Override
    public void handleRestClientResult(final int responseCode, final String rawJson) {
        LogUtil.d(LOG_TAG, "EngagmentStatusResponse: " + responseCode);
        EngagementStatus engagementStatus;
        if (responseCode == 200 && rawJson != null) {
            final Gson gson = new Gson();
            engagementStatus = gson.fromJson(rawJson, EngagementStatus.class);
            // The successful flag comes from the response code, not from the JSON.
            engagementStatus.setSuccessful(true);
        } else {
            // On any non-200 or empty response the listener still gets a fresh object, flagged
            // unsuccessful, instead of no callback.
            engagementStatus = new EngagementStatus();
            engagementStatus.setSuccessful(false);
        }
        getListener().onEngagementStatus(engagementStatus);
    }

    @Override
    public boolean showProgressDialog() {
        return false;
    }

    public OnEngagementStatusListener getListener() {
        return (OnEngagementStatusListener) getActivity();
    }

    public interface OnEngagementStatusListener {
        /**
         * @param engagementStatus
         */
        void onEngagementStatus(EngagementStatus engagementStatus);
    }

}
