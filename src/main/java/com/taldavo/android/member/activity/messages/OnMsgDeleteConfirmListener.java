package com.taldavo.android.member.activity.messages;

/**
 * Told when the member has confirmed that the selected message is to be deleted.
 */
public interface OnMsgDeleteConfirmListener {

    void onMsgDeleteConfirmed();
}
