package com.taldavo.android.member.activity.messages;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.util.MessageConstants;
import com.taldavo.android.member.util.MessageUtils;

/**
 * Shows a sent message.
 */
public class MessageDetailSentActivity extends AbstractMessageDetailActivity {

    @Override
    public int getNameResourceId() {
        return R.string.messageList_title_sent;
    }

    @Override
    public MessageConstants.MailboxType getMailboxType() {
        return MessageConstants.MailboxType.SENT;
    }

    @Override
    protected boolean showDeleteButton() {
        return false;
    }

    /**
     * Shows a sent message with its recipients.
     */
    public static class MessageDetailSentFragment extends MessageDetailFragment {

        @Override
        protected int getContactLabelResId() {
            return R.string.message_detail_to;
        }

        @Override
        protected String getContactText(SecureMessage message) {
            return MessageUtils.getRecipientNamesFormattedForMailbox(getContext(), message);
        }
    }
}
