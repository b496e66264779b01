package com.taldavo.android.member.activity.messages;

/**
 * Told when the member cancels the message being written.
 */
public interface OnCancelNewMsgListener {

    void onCancelNewMessage();
}
