/*
 * Asks the server for secure-message mailbox changes since a given point, for one mailbox type,
 * and overrides showProgressDialog to return false. newInstance stores the since value and the
 * type's toString form in the arguments. sendRequest copies both into request parameters under the
 * same key names, and handleRestClientResult parses a 200 reply into SecureMessages. The activity
 * must implement OnMessagesUpdatedListener, the callback type declared in
 * MessagesResponderFragment, and errors go to the inherited handling.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.secureMessages.SecureMessages;
import com.taldavo.android.member.util.MessageConstants;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * Sends nothing when no account key is set, so it should only be started after login.
 */
public class MailboxRefreshResponderFragment extends RestClientResponderFragment {

    private static final String SECURE_MESSAGES_MAIL_BOX_CHANGES_PATH =
            "/restws/mem/entities/secureMessages/mailBoxChanges/";
    private static final String SINCE = "since";
    private static final String MESSAGE_TYPE = "messageType";

    public static MailboxRefreshResponderFragment newInstance(String since, MessageConstants.MailboxType type) {
        MailboxRefreshResponderFragment responder = new MailboxRefreshResponderFragment();

        Bundle arguments = new Bundle();
        arguments.putString(SINCE, since);
        // type must be non-null, because toString is called on it directly; the server receives
        // that string form.
        arguments.putString(MESSAGE_TYPE, type.toString());
        responder.setArguments(arguments);

        return responder;
    }

    @Override
    public boolean showProgressDialog() {
        // Returns false for this request.
        return false;
    }

    public MessagesResponderFragment.OnMessagesUpdatedListener getListener() {
        return (MessagesResponderFragment.OnMessagesUpdatedListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Casts the activity, so a missing listener implementation fails early
        getListener();
    }

    @Override
    public void sendRequest() {
        Bundle arguments = getArguments();
        String since = arguments.getString(SINCE);
        String messageType = arguments.getString(MESSAGE_TYPE);

        MemberAppData memberAppData = MemberAppData.getInstance();

        String accountKey = memberAppData.getAccountKey();
        // Without an account key the method returns silently: no request is sent, and neither the
        // listener nor the error handling is invoked.
        if (accountKey == null) {
            return; // No account key, so we're not logged in.
        }
        String deviceToken = memberAppData.getDeviceToken();
        Bundle params = new Bundle();
        // The argument keys double as request parameter names, so since and messageType reach the
        // server unchanged.
        params.putString(MESSAGE_TYPE, messageType);
        params.putString(SINCE, since);

        // Send REST request getting messages updates
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), SECURE_MESSAGES_MAIL_BOX_CHANGES_PATH, 1,
                accountKey, deviceToken, params);
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        if (statusCode == 200 && result != null) {
            SecureMessages secureMessages = new Gson().fromJson(result, SecureMessages.class);
            // Delivered through the messages listener type, so one activity callback handles these
            // changes too.
            getListener().onMessagesUpdated(secureMessages);
        } else {
            handleRestClientError(statusCode, result);
        }
    }
}
