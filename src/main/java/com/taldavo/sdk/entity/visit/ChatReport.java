package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

import java.util.List;

/**
 * The messages of a visit's chat.
 */
public interface ChatReport extends SDKEntity {

    List<ChatItem> getChatItems();

    /**
     * The ordinal of the last message in the report.
     */
    long getLastOrdinal();
}
