package com.taldavo.android.member.entities.secureMessages;

/**
 * A page of the member's secure messages, with the number of messages in the mailbox.
 */
public class SecureMessages {

    private SecureMessage[] messages;
    /**
     * Counts the whole mailbox, so it can exceed messages.length, which covers one page.
     */
    private int totalCount;

    public SecureMessage[] getMessages() {
        return messages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setMessages(SecureMessage[] messages) {
        this.messages = messages;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
