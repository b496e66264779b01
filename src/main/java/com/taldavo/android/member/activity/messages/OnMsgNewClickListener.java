package com.taldavo.android.member.activity.messages;

/**
 * Told when the member asks to write a new message.
 */
public interface OnMsgNewClickListener {

    void onMsgNewClicked();
}
