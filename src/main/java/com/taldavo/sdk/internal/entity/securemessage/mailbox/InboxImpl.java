/*
 * Represents the received-message mailbox as Gson fills it: a message list and an unread count,
 * plus the timestamp and total held in MailboxImpl. The list hooks hand MailboxImpl.merge the
 * concrete InboxMessageImpl list to edit and sort, and copyFrom extends the base copy with the
 * unread count.
 */
package com.taldavo.sdk.internal.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.securemessage.mailbox.Inbox;
import com.taldavo.sdk.entity.securemessage.mailbox.InboxMessage;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InboxImpl extends MailboxImpl<InboxMessage, InboxMessageImpl> implements Inbox {

    public static final AbsParcelableEntity.EntityCreator<InboxImpl> CREATOR =
            new AbsParcelableEntity.EntityCreator<>(InboxImpl.class);

    @Expose
    @SerializedName("messages")
    private List<InboxMessageImpl> messages;

    @Expose
    @SerializedName("unread")
    private long unread;

    @Override
    @SuppressWarnings("unchecked")
    public List<InboxMessage> getMessages() {
        // Reinterprets the same list through a raw cast instead of copying it, so sorting or
        // editing the result changes messages itself.
        return (List<InboxMessage>) (List) messages;
    }

    @Override
    public long getUnread() {
        return unread;
    }

    @Override
    protected void insertMessage(int index, InboxMessageImpl message) {
        messages.add(index, message);
    }

    @Override
    protected void addMessage(InboxMessageImpl message) {
        messages.add(message);
    }

    @Override
    protected List<InboxMessageImpl> getMessageList() {
        return messages;
    }

    @Override
    protected void copyFrom(MailboxImpl other) {
        super.copyFrom(other);
        // The cast means a merge here only accepts another InboxImpl; any other MailboxImpl throws
        // ClassCastException at this line.
        this.unread = ((InboxImpl) other).unread;
    }
}
