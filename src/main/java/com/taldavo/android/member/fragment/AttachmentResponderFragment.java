/*
 * Downloads a message attachment as raw bytes and hands them to the host activity along with the
 * attachment's position. The binary onRestClientResult override keeps the bytes in a field and
 * forwards a null string. handleRestClientResult therefore decides by status code and by that
 * field rather than by its rawResult argument. A 404 shows an alert dialog instead of calling the
 * listener. clearCache drops the stored bytes.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

/**
 * Responder to get message's attachment detail
 */
public class AttachmentResponderFragment extends RestClientResponderFragment {

    private static final String ENCRYPTED_ID = "encryptedId";
    private static final String ATTACHMENT_POS = "attachmentPos";
    private static final String SECURE_MESSAGE_ATTACHMENT_PATH = "/restws/mem/entities/attachment/";
    public static final String ATTACHMENT_RESPONDER_TAG = "AttachmentResponderFragment";

    /**
     * Holds the body from the last binary result; it is null until one arrives and again after
     * clearCache.
     */
    private byte[] attachment;
    /**
     * Set from the arguments in sendRequest, even when no account key exists and nothing is sent.
     * It stays -1 until then.
     */
    private int attachmentPos = -1;

    /**
     * Stores only the encrypted id string, so a null Identity fails here.
     */
    public static AttachmentResponderFragment newInstance(Identity encryptedId, int attachmentPos) {
        AttachmentResponderFragment result = new AttachmentResponderFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ENCRYPTED_ID, encryptedId.getEncryptedId());
        arguments.putInt(ATTACHMENT_POS, attachmentPos);
        result.setArguments(arguments);
        return result;
    }

    /**
     * Interface used for communication between this fragment and the activity where this fragment is used
     */
    public interface OnMessageAttachmentUpdatedListener {
        /**
         * Fired when attachment detail returns
         */
        void onAttachmentDetailUpdated(byte[] attachment, int attachmentPos);
    }

    /**
     * Getter
     * @return OnMessageAttachmentUpdatedListener implemented by listener activity
     */
    public OnMessageAttachmentUpdatedListener getListener() {
        return (OnMessageAttachmentUpdatedListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener(); // ensure listener is implemented
    }

    @Override
    public void sendRequest() {
        Bundle arguments = getArguments();
        String encryptedId = arguments.getString(ENCRYPTED_ID);
        attachmentPos = arguments.getInt(ATTACHMENT_POS);
        MemberAppData data = MemberAppData.getInstance();
        final String accountKey = data.getAccountKey();
        if (accountKey == null) {
            return;
        }

        final String deviceToken = data.getDeviceToken();
        String requestPath = SECURE_MESSAGE_ATTACHMENT_PATH + encryptedId;
        // 1 = GET
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), requestPath, 1, accountKey, deviceToken, new Bundle());
    }

    @Override
    public void handleRestClientResult(final int resultCode, final String rawResult) {
        // A 200 that carried no bytes is not reported as success; it falls through to the shared
        // error handler.
        if (HttpURLConnection.HTTP_OK == resultCode && attachment != null) {
            getListener().onAttachmentDetailUpdated(attachment, attachmentPos);
        }
        else if (HttpURLConnection.HTTP_NOT_FOUND == resultCode) {
            CustomAlertDialogFragment.showSimpleDialog(getActivity(), "attachment_error",
                    getString(R.string.readMessage_attachment_notFound));
        }
        else {
            // Any bytes are decoded with the platform default charset, so the error handler can
            // read a body when there is one.
            handleRestClientError(resultCode, (attachment != null) ? new String(attachment) : null);
        }

    }

    @Override
    public void onRestClientResult(final int resultCode, final byte[] rawResult) {
        this.attachment = rawResult;
        // Passing null keeps the string path from seeing the binary body; handleRestClientResult
        // reads the bytes from the field instead.
        super.onRestClientResult(resultCode, null); // call process on raw result with corresponding variable
    }

    @Override
    public void clearCache() {
        super.clearCache();
        this.attachment = null;
    }
}
