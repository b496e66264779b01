/*
 * Builds and posts a secure message, either new or tied to an earlier message, and hands the
 * server's saved copy back to the hosting activity. newInstance stores every input in the
 * fragment's argument bundle. sendRequest later reads them back, renames several to the server's
 * parameter names and passes them to the inherited requestData together with the account key and
 * device token. The reply arrives in handleRestClientResult, which parses a successful body into a
 * SecureMessage and gives it to the activity, which must implement OnEmailSentListener.
 */
package com.taldavo.android.member.fragment;

import android.net.Uri;
import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

/**
 * Responder fragment to send secure messages to the server.
 */
public class SendMessageInfoResponderFragment extends RestClientResponderFragment {

    /**
     * Callback the host activity must implement; it receives the message as parsed from the
     * server's reply, not the one that was composed.
     */
    public interface OnEmailSentListener {
        void onEmailSent(SecureMessage secureMessage);
    }

    /**
     * Path appended to the online-care base URL from Utils to form the request address.
     */
    private static final String SECURE_MESSAGE_PATH = "/restws/mem/entities/secureMessage/";

    /**
     * Argument-bundle keys; several are reused as request parameter names, while the TO and
     * TOPIC_KEY values are sent under TO_LIST and TOPIC_TYPE.
     */
    private static final String TO = "to";
    private static final String SUBJECT = "subject";
    private static final String BODY = "body";
    private static final String TO_LIST = "toList";
    private static final String TOPIC_TYPE = "topicType";
    private static final String SOURCE_MESSAGE_ID = "sourceMessageId";
    private static final String SOURCE_MESSAGE_TYPE = "sourceMessageType";
    private static final String TOPIC_KEY = "topicKey";


    private static final String ATTACHED_IMAGE_URI = "attachedImageUri";
    private static final String SRC_MSG = "srcMsg";
    private static final String ATTACHED_IMAGE = "attachedImage";
    private static final String ACTION_TYPE = "actionType";
    private static final String ACTION_TYPE_NEW = "New";

    /**
     * Only packs the arguments; actionType and sourceMessageType take effect only when srcMsg is
     * non-null, because sendRequest overrides both for a new message.
     */
    public static SendMessageInfoResponderFragment newInstance(
            final String to, final String subject,final String topicKey, final String body, final Uri attachedImage,
            final SecureMessage srcMsg, final SecureMessage.ActionType actionType, final String sourceMessageType) {
        final SendMessageInfoResponderFragment fragment = new SendMessageInfoResponderFragment();
        final Bundle args = new Bundle();
        args.putString(TO, to);
        args.putString(SUBJECT, subject);
        args.putString(TOPIC_KEY,topicKey);
        args.putString(BODY, body);
        args.putString(SOURCE_MESSAGE_TYPE,sourceMessageType);
        args.putParcelable(ATTACHED_IMAGE_URI, attachedImage);
        args.putParcelable(SRC_MSG, srcMsg);
        args.putParcelable(ACTION_TYPE, actionType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Casts the host activity, so a host that doesn't implement the interface raises
     * ClassCastException here.
     */
    public OnEmailSentListener getListener() {
        return (OnEmailSentListener) getActivity();
    }

    @Override
    protected CharSequence getProgressDialogMessage() {
        return getString(R.string.secureMessage_sending_message);
    }

    @Override
    public void sendRequest() {
        final Bundle bundle = getArguments();
        final String to = bundle.getString(TO);
        final String subj = bundle.getString(SUBJECT);
        final String topicKey = bundle.getString(TOPIC_KEY);
        final String body = bundle.getString(BODY);
        String sourceMessageType = bundle.getString(SOURCE_MESSAGE_TYPE);
        final Uri attachedImage = bundle.getParcelable(ATTACHED_IMAGE_URI);
        final SecureMessage srcMsg = bundle.getParcelable(SRC_MSG);

        String srcMsgId = null;
        String actionType = null;

        // Action type determines if the message is new or not.
        if (srcMsg == null) {
            // With no source message the request counts as new: sourceMessageType is blanked to an
            // empty string whatever the caller passed, and the action is the fixed "New".
            srcMsgId = null;
            sourceMessageType = "";
            actionType = ACTION_TYPE_NEW;
        } else {
            // A reply or forward refers to its source by encrypted id, and the action text is the
            // toString of the stored ActionType.
            srcMsgId = srcMsg.getId().getEncryptedId();
            actionType = bundle.getParcelable(ACTION_TYPE).toString();
        }

        final MemberAppData appData = MemberAppData.getInstance();
        final String accountKey = appData.getAccountKey();
        // Without an account key nothing is sent and no listener callback happens.
        if (accountKey == null) {
            return;
        }
        final String dt = appData.getDeviceToken();
        Bundle params = new Bundle();
        // The caller's recipient string goes out as toList and the topic key as topicType.
        params.putString(TO_LIST, to);
        params.putString(SUBJECT, subj);
        params.putString(TOPIC_TYPE,topicKey);
        params.putString(BODY, body);
        params.putString(SOURCE_MESSAGE_ID, srcMsgId);
        params.putString(ACTION_TYPE, actionType);
        params.putString(SOURCE_MESSAGE_TYPE, sourceMessageType);
        params.putParcelable(ATTACHED_IMAGE, attachedImage);
        final String prefix = Utils.getOnlineCareBaseUrl(getActivity());
        requestData(prefix, SECURE_MESSAGE_PATH,
                5, accountKey, dt, params);
    }

    @Override
    public void handleRestClientResult(final int respCode, final String result) {
        LogUtil.i("SendEmailFragment", "resp code=" + respCode + ";result=" + result);
        // A 200 with a body is the only success path; a 200 with a null body, like any other code,
        // goes to the inherited error handling.
        if (respCode == HttpURLConnection.HTTP_OK && result != null) {
            // Gson maps the JSON body onto SecureMessage; that parsed object is both tracked as
            // sent and passed to the host.
            final SecureMessage msg = new Gson().fromJson(result, SecureMessage.class);
            MemberAppData.getInstance().getEventTrackerCollection().trackMessageSent(null, msg);
            getListener().onEmailSent(msg);
        } else {
            handleRestClientError(respCode, result);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener(); // ensure parent has implemented host listener
    }
}
