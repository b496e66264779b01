package com.taldavo.android.member.activity.messages;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.util.MessageConstants;
import com.taldavo.android.member.util.MessageUtils;

/**
 * Shows a message of the inbox.
 */
public class MessageDetailInboxActivity extends AbstractMessageDetailActivity {

    @Override
    public int getNameResourceId() {
        return R.string.messageList_title_inbox;
    }

    @Override
    public MessageConstants.MailboxType getMailboxType() {
        return MessageConstants.MailboxType.INBOX;
    }

    @Override
    protected boolean showDeleteButton() {
        return true;
    }

    /**
     * Shows a received message with its sender.
     */
    public static class MessageDetailInboxFragment extends MessageDetailFragment {

        @Override
        protected int getContactLabelResId() {
            return R.string.message_detail_from;
        }

        @Override
        protected String getContactText(SecureMessage message) {
            return MessageUtils.getSenderNameFormattedForMailbox(getContext(), message);
        }
    }
}
