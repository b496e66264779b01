package com.taldavo.android.member.activity.messages;

/**
 * Told when the member asks to delete the selected message.
 */
public interface OnMsgDeleteClickListener {

    void onMsgDeleteClicked();
}
