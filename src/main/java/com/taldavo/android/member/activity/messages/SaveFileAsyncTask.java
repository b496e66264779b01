/*
 * Writes one secure-message attachment to a file off the UI thread, then opens it for viewing when
 * the write is done, unless the activity is already finishing. The attachment is kept in a field
 * because onPostExecute receives only the null result.
 */
package com.taldavo.android.member.activity.messages;

import android.app.Activity;
import android.os.AsyncTask;

import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.util.MessageUtils;

public class SaveFileAsyncTask extends AsyncTask<SecureMessage.Attachment, Integer, String> {
    Activity activity;
    SecureMessage.Attachment attachment;

    public SaveFileAsyncTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(SecureMessage.Attachment... params) {
        attachment = params[0];
        MessageUtils.createAttachmentFile(activity, attachment);
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if(!activity.isFinishing())
           MessageUtils.viewAttachment(activity, attachment);
    }
}
