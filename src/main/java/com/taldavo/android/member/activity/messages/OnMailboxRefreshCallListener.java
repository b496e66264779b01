package com.taldavo.android.member.activity.messages;

/**
 * Told when the mailbox is to be fetched again from the server.
 */
public interface OnMailboxRefreshCallListener {

    void onMailboxRefreshCalled();
}
