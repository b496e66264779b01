/*
 * Turns a successful raw download into a FileAttachment that carries the content type, the byte
 * stream and the caller-supplied name. Every non-successful response is left to RestCallback's
 * error handling.
 */
package com.taldavo.sdk.internal.network;

import com.taldavo.sdk.entity.FileAttachment;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.internal.entity.FileAttachmentImpl;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.manager.SDKCallback;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class FileAttachmentCallback extends RestCallback<ResponseBody, SDKErrorImpl> {

    private final String TAG = FileAttachmentCallback.class.getName();

    /**
     * Comes from the caller, not from the response, and becomes the attachment's name.
     */
    private String fileName = null;

    public FileAttachmentCallback(SDKCallback<FileAttachment, SDKError> callback, String fileName) {
        super(callback);
        this.fileName = fileName;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        if (response.isSuccessful()) {
            AppLogger.debug(TAG, "onResponse success");
            final FileAttachmentImpl fileAtt = new FileAttachmentImpl();
            fileAtt.setType(response.body().contentType().toString());
            // Hands over the live response stream, which the receiving callback reads after this
            // method returns.
            fileAtt.setInputStream(response.body().byteStream());
            fileAtt.setName(this.fileName);
            callback.onResponse(fileAtt, null);
        } else {
            // Non-2xx responses go through the base class, which parses the error body into an
            // SDKErrorImpl.
            super.onResponse(call, response);
        }
    }
}
