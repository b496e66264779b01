/*
 * Fetches the visit summary of a finished engagement with a GET and hands the parsed WrapUp to the
 * host activity through OnWrapUpInfoUpdatedListener. The encrypted engagement id given to
 * newInstance is kept in the fragment arguments and placed in the middle of the path by
 * sendRequest.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.WrapUp;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

/**
 * Gets the wrap up (visit summary) of a finished engagement.
 */
public class WrapUpInfoResponderFragment extends RestClientResponderFragment {

    private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/";
    private static final String WRAP_UP_PATH = "/wrapUp/";
    private static final String ENGAGEMENT_ID = "engagementId";

    public interface OnWrapUpInfoUpdatedListener {
        void onWrapUpInfoUpdated(WrapUp wrapUp);
    }

    /**
     * @param encryptedEngagementId the encrypted id of the finished engagement
     */
    public static WrapUpInfoResponderFragment newInstance(final String encryptedEngagementId) {
        final WrapUpInfoResponderFragment fragment = new WrapUpInfoResponderFragment();
        final Bundle args = new Bundle();
        args.putString(ENGAGEMENT_ID, encryptedEngagementId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Casts the attached activity on each call; null while the fragment is detached.
     */
    public OnWrapUpInfoUpdatedListener getListener() {
        return (OnWrapUpInfoUpdatedListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener(); // ensure listener is implemented
    }

    @Override
    public void sendRequest() {
        final MemberAppData appData = MemberAppData.getInstance();
        final String accountKey = appData.getAccountKey();
        // Without an account key no request is made and the listener is not called.
        if (accountKey == null) {
            return;
        }
        final String deviceToken = appData.getDeviceToken();
        // For an id abc the path is /restws/mem/entities/vidyoEngagement/abc/wrapUp/, the trailing
        // slash coming from WRAP_UP_PATH.
        final String path = VIDYO_ENGAGEMENT_PATH + getArguments().getString(ENGAGEMENT_ID) + WRAP_UP_PATH;

        // 1 = GET
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, 1, accountKey, deviceToken, null);
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        // Only a 200 with a body is parsed; any other status, or a null body, is passed to
        // handleRestClientError.
        if (statusCode == HttpURLConnection.HTTP_OK && result != null) {
            final WrapUp wrapUp = new Gson().fromJson(result, WrapUp.class);
            getListener().onWrapUpInfoUpdated(wrapUp);
        } else {
            handleRestClientError(statusCode, result);
        }
    }
}
