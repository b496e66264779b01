package com.taldavo.android.member.entities.user;

/**
 * The kinds of user taking part in a visit or a conversation.
 */
public enum UserType {
    /**
     * Renaming or reordering constants changes their name() and ordinal().
     */
    MEMBER,
    PROVIDER,
    ASSISTANT,
    ADMIN
}
