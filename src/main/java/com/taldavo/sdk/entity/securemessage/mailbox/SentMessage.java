package com.taldavo.sdk.entity.securemessage.mailbox;

/**
 * A secure message sent by the consumer.
 */
public interface SentMessage extends MailboxMessage {
}
