/*
 * Common base for inbox and sent mailbox messages. It adds recipients, sender name, body preview,
 * and attachment and replied flags to SecureMessageImpl, and subclasses only supply getType.
 */
package com.taldavo.sdk.internal.entity.securemessage.mailbox;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.securemessage.mailbox.MailboxMessage;
import com.taldavo.sdk.internal.entity.securemessage.SecureMessageImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class MailboxMessageImpl extends SecureMessageImpl implements MailboxMessage {

    /**
     * Filled from the JSON key nonMemberRecipients, so getRecipients and getRecipientsNames see
     * only those entries.
     */
    @Expose
    @SerializedName("nonMemberRecipients")
    protected List<String> recipients;

    @Expose
    @SerializedName("senderName")
    protected String senderName;

    @Expose
    @SerializedName("bodyPreview")
    protected String bodyPreview;

    @Expose
    @SerializedName("hasAttachment")
    protected boolean attachment;

    @Expose
    @SerializedName("isReplied")
    protected boolean replied;

    @Override
    public String getBodyPreview() {
        return bodyPreview;
    }
    @NonNull
    @Override
    public List<String> getRecipients() {
        return recipients;
    }

    @NonNull
    @Override
    public String getRecipientsNames() {
        StringBuilder builder = new StringBuilder();
        for (String recipient : getRecipients()) {
            builder.append(recipient);
            // Adds the separator after each entry that does not equal the last element. So [a, b,
            // c] yields "a, b, c", a single entry yields no comma, and an empty list yields an
            // empty string.
            if (!recipient.equals(getRecipients().get(getRecipients().size() - 1))) {
                builder.append(", ");
            }
        }
        return builder.toString();
    }

    @NonNull
    @Override
    public String getSenderName() {
        return senderName;
    }

    @Override
    public boolean hasAttachment() {
        return attachment;
    }

    @Override
    public boolean isReplied() {
        return replied;
    }

    abstract public String getType();
}
