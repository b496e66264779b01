package com.taldavo.sdk.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.SDKEntity;

import java.util.List;

/**
 * A mailbox of secure messages.
 *
 * @param <T> the type of the messages
 */
public interface Mailbox<T extends MailboxMessage> extends SDKEntity {

    /**
     * Boxed, so it may be null.
     */
    Long getTimestamp();

    long getTotal();

    /**
     * Pass SortOrder.toString(), i.e. "asc" or "desc".
     */
    void setSortOrder(String sortOrder);

    List<T> getMessages();
}
