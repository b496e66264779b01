package com.taldavo.sdk.entity.securemessage.mailbox;

/**
 * The secure messages sent by the consumer.
 */
public interface SentMessages extends Mailbox<SentMessage> {
}
