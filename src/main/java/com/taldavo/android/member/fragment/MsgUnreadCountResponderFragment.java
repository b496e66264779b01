/*
 * Fetches the unread secure-message count for the stored account without a progress dialog. The
 * count is stored in the shared MemberAppData and then handed to the hosting activity through
 * OnUnreadCountUpdatedListener. The request carries no extra parameters, and only a 200 reply with
 * a body leads to any update.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.secureMessages.UnreadCount;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * Results for updated unread message count.
 */
public class MsgUnreadCountResponderFragment extends RestClientResponderFragment {

    private static final String SECURE_MESSAGES_UNREAD_COUNT_PATH = "/restws/mem/entities/secureMessages/unreadCount/";

    private static final String LOG_TAG = MsgUnreadCountResponderFragment.class.getName();

    public static MsgUnreadCountResponderFragment newInstance() {
        MsgUnreadCountResponderFragment responder = new MsgUnreadCountResponderFragment();
        Bundle args = new Bundle();
        responder.setArguments(args);

        return responder;
    }

    public OnUnreadCountUpdatedListener getListener() {
        return (OnUnreadCountUpdatedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        LogUtil.d(LOG_TAG, "result = " + result);

        if (statusCode == 200 && result != null) {
            Gson gson = new Gson();
            UnreadCount unreadCount = gson.fromJson(result, UnreadCount.class);

            Integer count = unreadCount.getUnreadCount();
            // The count is saved to the shared app data before the listener runs, so code reading
            // MemberAppData inside the callback already sees the new value. Replies other than a
            // 200 with a body update nothing and call no listener.
            MemberAppData.getInstance().setUnreadCount(count);
            getListener().onUnreadCountUpdated(count);
        }
    }

    @Override
    public boolean showProgressDialog() {
        // Returning false keeps this background count refresh from showing a progress dialog.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Called only for its cast, so a host activity lacking OnUnreadCountUpdatedListener fails
        // here at creation.
        getListener();
    }

    @Override
    public void sendRequest() {
        LogUtil.d(LOG_TAG, "requestUnreadCount");

        MemberAppData memberAppData = MemberAppData.getInstance();
        String accountKey = memberAppData.getAccountKey();
        // No account key means no request and no callback.
        if (accountKey == null) return;
        String onlineCareBaseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        String publicKey = memberAppData.getDeviceToken();

        requestData(onlineCareBaseUrl, SECURE_MESSAGES_UNREAD_COUNT_PATH, 1, accountKey, publicKey, null);
    }

    public static interface OnUnreadCountUpdatedListener {
        public void onUnreadCountUpdated(int count);
    }
}
