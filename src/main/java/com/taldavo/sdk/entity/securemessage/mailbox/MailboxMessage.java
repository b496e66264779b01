/*
 * Read-only view of one secure message, shared by the inbox and sent mailboxes, with its preview,
 * recipients, sender name, and attachment and reply flags.
 */
package com.taldavo.sdk.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.SDKEntity;

import java.util.List;

/**
 * A secure message of a mailbox.
 */
public interface MailboxMessage extends SDKEntity {

    String getBodyPreview();

    List<String> getRecipients();

    String getRecipientsNames();

    String getSenderName();

    boolean hasAttachment();

    boolean isReplied();
}
