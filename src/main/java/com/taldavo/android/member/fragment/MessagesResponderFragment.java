/*
 * Requests one page of secure messages for the stored account and hands the parsed batch to the
 * hosting activity. newInstance packs the mailbox type, start index, page size and since value
 * into the fragment arguments. sendRequest later copies them into request parameters and posts to
 * the batch-messages path on the online-care base URL. A 200 reply with a body is parsed by Gson
 * into SecureMessages and passed to OnMessagesUpdatedListener; any other reply goes to the
 * inherited error handler.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.secureMessages.SecureMessages;
import com.taldavo.android.member.util.MessageConstants;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * Gets all messages
 */
public class MessagesResponderFragment extends RestClientResponderFragment {
    /**
     * Keys shared by the fragment arguments and the request parameters, so each value keeps the
     * same name from newInstance through to the server.
     */
    private static final String MESSAGE_TYPE = "messageType";
    private static final String START_INDEX = "startIndex";
    private static final String MAX_RESULTS = "maxResults";
    private static final String SINCE = "since";

    private static final String SECURE_MESSAGES_BATCH_MESSAGES_PATH = "/restws/mem/entities/secureMessages/batchMessages/";

    public static MessagesResponderFragment newInstance(MessageConstants.MailboxType messageType, int startIndex,
                                                        int maxResults, String since) {
        MessagesResponderFragment responder = new MessagesResponderFragment();

        Bundle args = new Bundle();
        // The mailbox type is stored as its toString text, so the request carries that text rather
        // than the enum itself.
        args.putString(MESSAGE_TYPE, messageType.toString());
        args.putInt(START_INDEX, startIndex);
        args.putInt(MAX_RESULTS, maxResults);
        args.putString(SINCE, since);

        responder.setArguments(args);

        return responder;
    }

    @Override
    public boolean cacheResult(Integer statusCode) {
        // Only a 200 status is reported as cacheable; a null status answers false rather than
        // throwing on unboxing.
        return (statusCode != null && statusCode.equals(200));
    }

    public OnMessagesUpdatedListener getListener() {
        return (OnMessagesUpdatedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        if (statusCode == 200 && result != null) {
            Gson gson = new Gson();
            SecureMessages messages = gson.fromJson(result, SecureMessages.class);

            getListener().onMessagesUpdated(messages);
        } else {
            handleRestClientError(statusCode, result);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Called only for its cast, so a host activity that does not implement
        // OnMessagesUpdatedListener fails here with a ClassCastException rather than later when a
        // result arrives.
        getListener();
    }

    @Override
    public void sendRequest() {
        Bundle args = getArguments();
        String messageType = args.getString(MESSAGE_TYPE);
        int startIndex = args.getInt(START_INDEX);
        int maxResults = args.getInt(MAX_RESULTS);
        String since = args.getString(SINCE);
        Bundle params = new Bundle();

        // For example newInstance(type, 0, 20, null) sends startIndex 0, maxResults 20 and a null
        // since value.
        params.putString(MESSAGE_TYPE, messageType);
        params.putInt(START_INDEX, startIndex);
        params.putInt(MAX_RESULTS, maxResults);
        params.putString(SINCE, since);

        MemberAppData memberAppData = MemberAppData.getInstance();
        String accountKey = memberAppData.getAccountKey();
        // Without a stored account key the request is skipped and no listener callback follows.
        if (accountKey == null) return;
        String onlineCareBaseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        String publicKey = memberAppData.getDeviceToken();

        requestData(onlineCareBaseUrl, SECURE_MESSAGES_BATCH_MESSAGES_PATH, 1, accountKey, publicKey, params);
    }

    public interface OnMessagesUpdatedListener {
        void onMessagesUpdated(SecureMessages messages);
    }
}
