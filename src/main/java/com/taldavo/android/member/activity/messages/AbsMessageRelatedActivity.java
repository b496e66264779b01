package com.taldavo.android.member.activity.messages;

import com.taldavo.android.member.activity.menudrawer.AbsMenuDrawerActivity;
import com.taldavo.android.member.util.MessageConstants;

/**
 * Base of the secure message screens, the mailboxes and the message details. They show the menu drawer
 * and each works on the messages of one mailbox.
 */
public abstract class AbsMessageRelatedActivity extends AbsMenuDrawerActivity {

    /**
     * @return the mailbox whose messages this screen shows
     */
    public abstract MessageConstants.MailboxType getMailboxType();

    /**
     * @return the string resource id of the name of the mailbox
     */
    public abstract int getNameResourceId();
}
