package com.taldavo.android.member.entities.secureMessages;

/**
 * The number of the member's unread secure messages.
 */
public class UnreadCount {

    private Integer unreadCount;

    public Integer getUnreadCount() {
        // May be null; unboxing it to int then throws NullPointerException.
        return unreadCount;
    }
}
