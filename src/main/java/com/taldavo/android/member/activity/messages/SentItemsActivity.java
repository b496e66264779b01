/*
 * Mailbox screen for sent secure messages. It gives AbstractMailboxActivity the sent-specific
 * choices: the title, the SENT mailbox type, an adapter that labels each row with its recipients,
 * no delete button, and a detail screen for sent messages.
 */
package com.taldavo.android.member.activity.messages;

import android.content.Context;
import android.content.Intent;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.util.MessageConstants;
import com.taldavo.android.member.util.MessageUtils;

public class SentItemsActivity extends AbstractMailboxActivity {

    /**
     * Marks the launch with a true fromMessagesHome extra; nothing in this class reads it.
     */
    public static Intent makeIntentForMessagesHome(final Context packageContext) {
        Intent intent = new Intent(packageContext, SentItemsActivity.class);
        intent.putExtra("fromMessagesHome", true);
        return intent;
    }

    @Override
    public int getNameResourceId() {
        return R.string.messageList_title_sent;
    }

    @Override
    public MessageConstants.MailboxType getMailboxType() {
        return MessageConstants.MailboxType.SENT;
    }

    @Override
    public MessageListAdapter newMessageListAdapter(MessageListFragment fragment, int layout, int itemLayout) {
        return new SentItemsListAdapter(fragment, layout, itemLayout);
    }

    @Override
    protected boolean showDeleteButton() {
        return false;
    }

    @Override
    protected Intent getMessageDetailIntent() {
        return new Intent(SentItemsActivity.this, MessageDetailSentActivity.class);
    }

    /**
     * Each row's text is the message's recipient names, formatted for the mailbox. The constructor
     * is private, so only the enclosing activity's newMessageListAdapter can create this adapter.
     */
    public static class SentItemsListAdapter extends MessageListAdapter {
        private SentItemsListAdapter(final MessageListFragment fragment,
                                     final int layout, final int itemLayout) {
            super(fragment, layout, itemLayout);
        }

        @Override
        protected String getListItemText(final SecureMessage message) {
            return MessageUtils.getRecipientNamesFormattedForMailbox(getContext(), message);
        }
    }
}
