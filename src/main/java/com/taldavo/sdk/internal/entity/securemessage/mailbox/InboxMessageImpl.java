/*
 * A received mailbox message: the shared MailboxMessageImpl fields plus the recipient entry for
 * the current account and an unread flag, both filled by Gson.
 */
package com.taldavo.sdk.internal.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.securemessage.mailbox.InboxMessage;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InboxMessageImpl extends MailboxMessageImpl implements InboxMessage {

    public static final AbsParcelableEntity.EntityCreator<InboxMessageImpl> CREATOR =
            new AbsParcelableEntity.EntityCreator<>(InboxMessageImpl.class);

    @Expose
    @SerializedName("selfRecipient")
    private String selfRecipient;

    /**
     * Mapped from the JSON key isUnread.
     */
    @Expose
    @SerializedName("isUnread")
    private boolean unread;

    @Override
    public String getSelfRecipient() {
        return selfRecipient;
    }

    @Override
    public boolean isUnread() {
        return unread;
    }

    @Override
    public String getType() {
        // Fixed label that tells inbox messages apart from SentMessageImpl, which returns Sent.
        return "Inbox";
    }

}
