package com.taldavo.sdk.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.UploadAttachment;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.securemessage.mailbox.Inbox;
import com.taldavo.sdk.entity.securemessage.mailbox.InboxMessage;
import com.taldavo.sdk.entity.securemessage.mailbox.MailboxMessage;
import com.taldavo.sdk.entity.securemessage.mailbox.SentMessages;

import java.io.IOException;
import java.util.List;

/**
 * Manager for the Consumer's secure messages.
 */
public interface SecureMessageManager {

    /**
     * Get the Consumer's inbox. When an inbox fetched before is given, only the changes since then are
     * fetched and merged into it.
     *
     * @param consumer the Consumer
     * @param inbox    the inbox fetched before, or null
     * @param callback a callback to deliver the inbox
     */
    void getInbox(@NonNull Consumer consumer, @Nullable Inbox inbox, @NonNull SDKCallback<Inbox, SDKError> callback);

    /**
     * Get the Consumer's sent messages. When a mailbox fetched before is given, only the changes since then
     * are fetched and merged into it.
     *
     * @param consumer     the Consumer
     * @param sentMessages the sent messages fetched before, or null
     * @param callback     a callback to deliver the sent messages
     */
    void getSentMessages(@NonNull Consumer consumer, @Nullable SentMessages sentMessages,
                         @NonNull SDKCallback<SentMessages, SDKError> callback);

    /**
     * Get the full message of a mailbox entry.
     *
     * @param message  the mailbox entry
     * @param callback a callback to deliver the message
     */
    void getMessageDetail(@NonNull MailboxMessage message, @NonNull SDKCallback<MailboxMessage, SDKError> callback);

    /**
     * Remove a message from its mailbox.
     *
     * @param message  the message
     * @param callback a callback to deliver the removed message
     */
    void removeMessage(@NonNull MailboxMessage message, @NonNull SDKCallback<MailboxMessage, SDKError> callback);

    /**
     * Mark an inbox message as read.
     *
     * @param message  the message
     * @param callback a callback to deliver the updated message
     */
    void updateMessageRead(@NonNull InboxMessage message, @NonNull SDKCallback<MailboxMessage, SDKError> callback);

    /**
     * Get the contacts the Consumer can send messages to.
     *
     * @param consumer the Consumer
     * @param callback a callback to deliver the contacts
     */
    void getContacts(@NonNull Consumer consumer, @NonNull SDKCallback<List<SDKEntity>, SDKError> callback);

    /**
     * Send a message.
     *
     * @param consumer            the Consumer
     * @param recipients          the contacts to send the message to
     * @param subject             the subject
     * @param topicType           the topic type, if any
     * @param body                the text of the message
     * @param sourceMessage       the message this one replies to or forwards, if any
     * @param actionType          what is done to the source message, if any
     * @param attachment          a file to attach, if any
     * @param attachHealthSummary true to attach the Consumer's health summary
     * @param callback            a callback to deliver the result of the call
     * @throws IOException if the attachment cannot be read
     */
    void sendMessage(@NonNull Consumer consumer, @NonNull List<SDKEntity> recipients, @NonNull String subject,
                     @Nullable String topicType, @NonNull String body, @Nullable MailboxMessage sourceMessage,
                     @Nullable String actionType, @Nullable UploadAttachment attachment, boolean attachHealthSummary,
                     @NonNull SDKValidatedCallback<Void, SDKError> callback) throws IOException;
}
