package com.taldavo.android.member.activity.messages;

/**
 * Told when a secure message has been read, replied to or deleted, so that the list and the unread count follow.
 */
public interface OnMessageStatusChangedListener {

    enum MessageStatusChange {
        READ,
        REPLIED,
        DELETED
    }

    void onMessageStatusChanged(String msgId, MessageStatusChange statusChange, boolean updateCount);
}
