package com.taldavo.android.member.entities.chat;

import java.util.List;

/**
 * The chat messages returned when a message is added to a visit's chat.
 */
public class ChatItems {

    /**
     * Null when absent from the data; no empty default is set.
     */
    private List<ChatItem> chatItems;

    public List<ChatItem> getChatItems() {
        return chatItems;
    }
}
