/*
 * The sent-messages mailbox: it supplies a Gson-filled SentMessageImpl list to the merge and sort
 * logic in MailboxImpl. It does not override copyFrom, so a merge copies only the base timestamp
 * and total.
 */
package com.taldavo.sdk.internal.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.securemessage.mailbox.SentMessage;
import com.taldavo.sdk.entity.securemessage.mailbox.SentMessages;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SentMessagesImpl extends MailboxImpl<SentMessage, SentMessageImpl> implements SentMessages {

    public static final AbsParcelableEntity.EntityCreator<SentMessagesImpl> CREATOR =
            new AbsParcelableEntity.EntityCreator<>(SentMessagesImpl.class);

    @Expose
    @SerializedName("messages")
    private List<SentMessageImpl> messages;

    @Override
    @SuppressWarnings("unchecked")
    public List<SentMessage> getMessages() {
        // The same list viewed through a raw cast, not a copy, so sortMessages reorders messages
        // itself.
        return (List<SentMessage>) (List) messages;
    }

    @Override
    protected void insertMessage(int index, SentMessageImpl message) {
        // Used by merge to put an updated message back where the old one was.
        messages.add(index, message);
    }

    @Override
    protected void addMessage(SentMessageImpl message) {
        messages.add(message);
    }

    @Override
    protected List<SentMessageImpl> getMessageList() {
        return messages;
    }
}
