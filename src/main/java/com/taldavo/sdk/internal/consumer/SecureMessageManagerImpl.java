/*
 * Sends the SDK's secure messaging requests: reading the inbox and the sent mailbox, fetching
 * message details, removing messages, marking them read, listing contacts and sending a message.
 * Each method casts the public entity to its internal implementation and takes the request URL
 * either from a named link on that entity or from the message's own href. It then gets an auth
 * value for that URL from the inherited userAuth helper, checks it, builds a SecureMessageAPI
 * through serviceFactory and enqueues the call. Results reach the caller's callback through
 * RestCallback, either directly or through a subclass that merges incremental results or drops the
 * response body.
 */
package com.taldavo.sdk.internal.consumer;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.UploadAttachment;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.securemessage.mailbox.Inbox;
import com.taldavo.sdk.entity.securemessage.mailbox.InboxMessage;
import com.taldavo.sdk.entity.securemessage.mailbox.MailboxMessage;
import com.taldavo.sdk.entity.securemessage.mailbox.SentMessages;
import com.taldavo.sdk.internal.api.SecureMessageAPI;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.FileAttachmentImpl;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.securemessage.mailbox.InboxImpl;
import com.taldavo.sdk.internal.entity.securemessage.mailbox.MailboxMessageImpl;
import com.taldavo.sdk.internal.entity.securemessage.mailbox.SentMessagesImpl;
import com.taldavo.sdk.internal.entity.wrapper.IdWrapper;
import com.taldavo.sdk.internal.entity.wrapper.InboxWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SentMessagesWrapper;
import com.taldavo.sdk.internal.network.RestCallback;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.util.StreamUtils;
import com.taldavo.sdk.internal.util.Validator;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SDKValidatedCallback;
import com.taldavo.sdk.manager.SecureMessageManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implementation of the {@link SecureMessageManager}.
 */
public class SecureMessageManagerImpl extends BaseManager implements SecureMessageManager {

    /**
     * Logs under the interface's class name.
     */
    private static final String LOG_TAG = SecureMessageManager.class.getName();

    public SecureMessageManagerImpl(AWSDK sdk) {
        super(sdk);
    }

    @Override
    public void getInbox(@NonNull Consumer consumer, @Nullable final Inbox inbox, @NonNull final SDKCallback<Inbox, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "getInbox starting");
        // The cast requires a consumer built by this SDK. The inbox link is checked before it is
        // read.
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        Validator.validateAll(new Validator.LinkSupportCheck(absConsumer, "inbox"));
        String href = absConsumer.getLink("inbox").getUrl();
        // The auth value is derived from the link URL and checked before any request is built.
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth));

        SecureMessageAPI api = serviceFactory.getJsonApi(href, SecureMessageAPI.class);
        if (inbox == null) {
            // With no earlier inbox, the full mailbox is requested with its three optional query
            // values left null, and RestCallback passes the result on.
            api.getInboxMessages(auth, endpoint(href), null, null, null)
                    .enqueue(new RestCallback<>(callback));
        } else {
            // fetch only what changed since the given inbox and merge it in
            api.getInboxMessagesChanges(auth, endpoint(href), String.valueOf(inbox.getTimestamp()))
                    .enqueue(new RestCallback<InboxWrapper, SDKErrorImpl>(callback) {
                        @Override
                        public void onResponse(Call<InboxWrapper> call, Response<InboxWrapper> response) {
                            // On success the changes are merged into the caller's own inbox, and
                            // that same instance is handed back. A failed or bodiless response
                            // falls back to RestCallback's handling.
                            if (response.isSuccessful() && response.body() != null) {
                                ((InboxImpl) inbox).merge(response.body().getData());
                                callback.onResponse(inbox, null);
                            } else {
                                super.onResponse(call, response);
                            }
                        }
                    });
        }
    }

    @Override
    public void getSentMessages(@NonNull Consumer consumer, @Nullable final SentMessages sentMessages,
                                @NonNull final SDKCallback<SentMessages, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "getSentMessages starting");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        Validator.validateAll(new Validator.LinkSupportCheck(absConsumer, "sentMessages"));
        String href = absConsumer.getLink("sentMessages").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth));

        SecureMessageAPI api = serviceFactory.getJsonApi(href, SecureMessageAPI.class);
        // Works like getInbox, for the sent mailbox: null fetches everything, otherwise only the
        // changes since the given mailbox's timestamp are requested.
        if (sentMessages == null) {
            api.getSentMessages(auth, endpoint(href), null, null, null)
                    .enqueue(new RestCallback<>(callback));
        } else {
            // fetch only what changed since the given mailbox and merge it in
            api.getSentMessagesChanges(auth, endpoint(href), String.valueOf(sentMessages.getTimestamp()))
                    .enqueue(new RestCallback<SentMessagesWrapper, SDKErrorImpl>(callback) {
                        @Override
                        public void onResponse(Call<SentMessagesWrapper> call, Response<SentMessagesWrapper> response) {
                            // The merge changes the caller's SentMessagesImpl in place and returns
                            // it. A failed or bodiless response goes to the default handling.
                            if (response.isSuccessful() && response.body() != null) {
                                ((SentMessagesImpl) sentMessages).merge(response.body().getData());
                                callback.onResponse(sentMessages, null);
                            } else {
                                super.onResponse(call, response);
                            }
                        }
                    });
        }
    }

    @Override
    public void getMessageDetail(@NonNull MailboxMessage message, @NonNull SDKCallback<MailboxMessage, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "getMessageDetail starting");
        MailboxMessageImpl messageImpl = (MailboxMessageImpl) message;
        // Uses the message's own href instead of a link, and sends the message type with the
        // request.
        String href = messageImpl.getHref();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth));

        SecureMessageAPI api = serviceFactory.getJsonApi(href, SecureMessageAPI.class);
        api.getMessageDetail(auth, endpoint(href), messageImpl.getType())
                .enqueue(new RestCallback<>(callback));
    }

    @Override
    public void removeMessage(@NonNull MailboxMessage message, @NonNull SDKCallback<MailboxMessage, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "removeMessage starting");
        MailboxMessageImpl messageImpl = (MailboxMessageImpl) message;
        // Like getMessageDetail, removal is addressed by the message's href and type.
        String href = messageImpl.getHref();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth));

        SecureMessageAPI api = serviceFactory.getJsonApi(href, SecureMessageAPI.class);
        api.removeMessage(auth, endpoint(href), messageImpl.getType())
                .enqueue(new RestCallback<>(callback));
    }

    @Override
    public void updateMessageRead(@NonNull InboxMessage message, @NonNull SDKCallback<MailboxMessage, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "updateMessageRead starting");
        AbsSDKEntity absMessage = (AbsSDKEntity) message;
        // Needs the message's markRead link. The callback receives whatever RestCallback parses as
        // a MailboxMessage.
        Validator.validateAll(new Validator.LinkSupportCheck(absMessage, "markRead"));
        String href = absMessage.getLink("markRead").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth));

        SecureMessageAPI api = serviceFactory.getJsonApi(href, SecureMessageAPI.class);
        api.updateMessageRead(auth, endpoint(href))
                .enqueue(new RestCallback<>(callback));
    }

    @Override
    public void getContacts(@NonNull Consumer consumer, @NonNull SDKCallback<List<SDKEntity>, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "getContacts starting");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        Validator.validateAll(new Validator.LinkSupportCheck(absConsumer, "secureMessageContacts"));
        // Contacts come from the consumer's secureMessageContacts link; the result is a plain list
        // of entities.
        String href = absConsumer.getLink("secureMessageContacts").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth));

        SecureMessageAPI api = serviceFactory.getJsonApi(href, SecureMessageAPI.class);
        api.getContacts(auth, endpoint(href))
                .enqueue(new RestCallback<>(callback));
    }

    @Override
    public void sendMessage(@NonNull Consumer consumer, @NonNull List<SDKEntity> recipients, @NonNull String subject,
                            @Nullable String topicType, @NonNull String body, @Nullable MailboxMessage sourceMessage,
                            @Nullable String actionType, @Nullable UploadAttachment attachment, boolean attachHealthSummary,
                            @NonNull final SDKValidatedCallback<Void, SDKError> callback) throws IOException {
        AppLogger.debug(LOG_TAG, "sendMessage starting");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        Validator.validateAll(new Validator.LinkSupportCheck(absConsumer, "sendMessage"));
        String href = absConsumer.getLink("sendMessage").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth));

        // Every field check runs before reporting, so the map holds all problems at once. For
        // example, an empty recipient list and an empty body give recipients and body both mapped
        // to FIELD_REQUIRED, and no request is sent.
        Map<String, String> validationErrors = new HashMap<>();
        if (recipients.isEmpty()) {
            validationErrors.put("recipients", "FIELD_REQUIRED");
        }
        // TextUtils.isEmpty treats null and zero-length text alike, so either fails the check.
        if (TextUtils.isEmpty(subject)) {
            validationErrors.put("subject", "FIELD_REQUIRED");
        }
        if (TextUtils.isEmpty(body)) {
            validationErrors.put("body", "FIELD_REQUIRED");
        }
        if (!validationErrors.isEmpty()) {
            reportValidationErrors("sendMessage", validationErrors);
            callback.onValidationFailure(validationErrors);
            return;
        }

        // Recipients are sent by encrypted id, each cast to AbsIdEntity, and joined with commas,
        // so ids a1 and b2 become a1,b2.
        List<String> recipientIds = new ArrayList<>();
        for (SDKEntity recipient : recipients) {
            recipientIds.add(((AbsIdEntity) recipient).getId().getEncryptedId());
        }

        byte[] bytes = null;
        String contentType = null;
        String fileName = null;
        if (attachment != null) {
            // The whole attachment stream is read into memory before the request, and an
            // IOException from reading leaves sendMessage. Without an attachment, the bytes, type
            // and name stay null.
            bytes = StreamUtils.readAll(((FileAttachmentImpl) attachment).getInputStream());
            contentType = attachment.getType();
            fileName = attachment.getName();
        }

        MailboxMessageImpl source = (MailboxMessageImpl) sourceMessage;
        SecureMessageAPI api = serviceFactory.getJsonApi(href, SecureMessageAPI.class);
        // The source message's id and type are sent only when a source is given;
        // attachHealthSummary is sent as true or false.
        api.sendMessage(auth, endpoint(href),
                stringToMultipartBody(TextUtils.join(",", recipientIds)),
                stringToMultipartBody(subject),
                stringToMultipartBody(topicType),
                stringToMultipartBody(body),
                source != null ? stringToMultipartBody(source.getId().getEncryptedId()) : null,
                stringToMultipartBody(actionType),
                source != null ? stringToMultipartBody(source.getType()) : null,
                bytesToMultipartBody(bytes),
                stringToMultipartBody(contentType),
                stringToMultipartBody(fileName),
                stringToMultipartBody(Boolean.toString(attachHealthSummary)))
                .enqueue(new RestCallback<IdWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(Call<IdWrapper> call, Response<IdWrapper> response) {
                        // Only the status is checked. The returned id is discarded and the
                        // callback gets null, matching its Void result type.
                        if (response.isSuccessful()) {
                            callback.onResponse(null, null);
                        } else {
                            super.onResponse(call, response);
                        }
                    }
                });
    }
}
