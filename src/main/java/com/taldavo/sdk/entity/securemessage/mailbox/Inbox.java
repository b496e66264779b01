package com.taldavo.sdk.entity.securemessage.mailbox;

/**
 * The consumer's inbox of secure messages.
 */
public interface Inbox extends Mailbox<InboxMessage> {

    /**
     * Each message reports whether it is unread through its own isUnread.
     */
    long getUnread();
}
