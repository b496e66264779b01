package com.taldavo.sdk.entity.securemessage.mailbox;

/**
 * A secure message received by the consumer.
 */
public interface InboxMessage extends MailboxMessage {

    /**
     * The recipient address that belongs to the consumer.
     */
    String getSelfRecipient();

    boolean isUnread();
}
