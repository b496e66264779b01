package com.taldavo.android.member.activity.messages;

import com.taldavo.android.member.entities.secureMessages.SecureMessage;

/**
 * Told when the detail of a message is to be shown or fetched again.
 */
public interface OnMsgDetailRefreshListener {

    void onMsgDetailRefresh(SecureMessage msgObj);
}
