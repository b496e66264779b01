package com.taldavo.android.member.activity.messages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.fragment.MsgUnreadCountResponderFragment;
import com.taldavo.android.member.util.MessageConstants;
import com.taldavo.android.member.util.MessageUtils;

/**
 * The inbox of secure messages. Its title shows the number of unread messages.
 */
public class InboxActivity extends AbstractMailboxActivity
        implements MsgUnreadCountResponderFragment.OnUnreadCountUpdatedListener {

    private static final String MSG_UNREAD_COUNT_RESPONDER = "MsgUnreadCountResponder";

    public static Intent makeIntent(final Context packageContext) {
        return new Intent(packageContext, InboxActivity.class);
    }

    private void requestUnreadCount() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment lastFragment = fm.findFragmentByTag(MSG_UNREAD_COUNT_RESPONDER);
        if (lastFragment != null) {
            ft.remove(lastFragment);
        }
        ft.add(MsgUnreadCountResponderFragment.newInstance(), MSG_UNREAD_COUNT_RESPONDER);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            // not logged in, the login is requested
            return;
        }
        if (savedInstanceState == null) {
            requestUnreadCount();
        }
    }

    @Override
    public void onMailboxRefreshCalled() {
        super.onMailboxRefreshCalled();
        requestUnreadCount();
    }

    @Override
    public void onUnreadCountUpdated(int count) {
        refreshUnreadCount(count);
    }

    @Override
    public int getNameResourceId() {
        return R.string.messageList_title_inbox;
    }

    @Override
    public MessageConstants.MailboxType getMailboxType() {
        return MessageConstants.MailboxType.INBOX;
    }

    @Override
    public MessageListAdapter newMessageListAdapter(MessageListFragment fragment, int layout, int itemLayout) {
        return new InboxListAdapter(fragment, layout, itemLayout);
    }

    @Override
    protected boolean showDeleteButton() {
        return true;
    }

    @Override
    protected Intent getMessageDetailIntent() {
        return new Intent(InboxActivity.this, MessageDetailInboxActivity.class);
    }

    public static class InboxListAdapter extends MessageListAdapter {
        private InboxListAdapter(final MessageListFragment fragment,
                                 final int layout, final int itemLayout) {
            super(fragment, layout, itemLayout);
        }

        @Override
        protected String getListItemText(final SecureMessage message) {
            return MessageUtils.getSenderNameFormattedForMailbox(getContext(), message);
        }
    }
}
