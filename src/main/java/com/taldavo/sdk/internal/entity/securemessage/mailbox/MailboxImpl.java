/*
 * Shared base for mailboxes: it keeps the timestamp, total and sort order, and merges incremental
 * updates into a message list that each subclass holds. Subclasses expose that list through
 * getMessageList, insertMessage and addMessage. merge first copies the scalar fields through
 * copyFrom, then replaces, drops or appends messages, then calls sortMessages. setSortOrder also
 * re-sorts at once, so the list stays ordered after each change.
 */
package com.taldavo.sdk.internal.entity.securemessage.mailbox;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.taldavo.sdk.entity.securemessage.mailbox.Mailbox;
import com.taldavo.sdk.entity.securemessage.mailbox.MailboxMessage;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.securemessage.SecureMessageImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class MailboxImpl<T extends MailboxMessage, M extends MailboxMessageImpl> extends AbsSDKEntity
        implements Mailbox<T> {

    @VisibleForTesting
    @Expose
    @SerializedName("timestamp")
    String timestamp;

    @VisibleForTesting
    @Expose
    @SerializedName("total")
    long total;

    private String sortOrder = "asc";

    /**
     * Performs a shallow copy from another {@link MailboxImpl}
     *
     * @param other The {@link MailboxImpl} to copy from
     */
    protected void copyFrom(MailboxImpl other) {
        this.timestamp = other.timestamp;
        this.total = other.total;
    }

    /**
     * Merges in the provided {@link MailboxImpl} and sorts the messages.
     *
     * @param update mailbox update
     */
    public void merge(MailboxImpl<T, M> update) {
        if (null != update) {
            // copy the basic props
            copyFrom(update);

            // copy the list data
            for (M message : update.getMessageList()) {
                // Matching uses the messages' equals. A matched entry is replaced at its old
                // index, or only removed when the update marks it deleted. Example: list [A, B, C]
                // and update [B', D deleted, E] give [A, B', C, E] before sorting, because an
                // unknown deleted message is skipped.
                if (getMessageList().contains(message)) {
                    final int existingIndex = getMessageList().indexOf(message);
                    getMessageList().remove(existingIndex);
                    if (!message.isDeleted()) {
                        insertMessage(existingIndex, message);
                    }
                } else if (!message.isDeleted()) {
                    addMessage(message);
                }
            }
            sortMessages();
        }
    }

    @NonNull
    @Override
    public Long getTimestamp() {
        // Long.parseLong throws NumberFormatException when timestamp is null or not a decimal
        // number.
        return Long.parseLong(timestamp);
    }

    @Override
    public long getTotal() {
        return total;
    }

    @Override
    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
        sortMessages();
    }

    /**
     * Sorts the messages in the mailbox according to the mailbox's sort order.
     */
    @SuppressWarnings("unchecked")
    public void sortMessages() {
        final Comparator comparator;
        // Only a null order or exactly asc sorts ascending; any other value, including ASC or
        // desc, sorts descending.
        if (null == sortOrder || "asc".equals(sortOrder)) {
            comparator = new SecureMessageImpl.AscendingComparator();
        } else {
            comparator = new SecureMessageImpl.DescendingComparator();
        }
        Collections.sort(getMessages(), comparator);
    }

    protected abstract List<M> getMessageList();

    protected abstract void insertMessage(int index, M message);

    protected abstract void addMessage(M message);

}
