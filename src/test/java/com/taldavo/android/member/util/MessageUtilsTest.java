/*
 * Exercises MessageUtils with messages parsed from lenient JSON and the Robolectric application as
 * context. The mailbox test checks formatted sender and recipient names, the reply test reads back
 * the extras of the intent that opens NewMessageActivity, and the read test records which message
 * ids reach an OnMessageStatusChangedListener.
 */
package com.taldavo.android.member.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.taldavo.android.member.activity.messages.NewMessageActivity;
import com.taldavo.android.member.activity.messages.OnMessageStatusChangedListener;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The mailbox's names, the reply and forward of a message, and marking a message read. */
@RunWith(RobolectricTestRunner.class)
public class MessageUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static SecureMessage message(String json) {
        return new Gson().fromJson(json, SecureMessage.class);
    }

    @Test
    public void mailboxNamesTheSenderOrTheSystemAndJoinsRecipients() {
        SecureMessage fromProvider = message("{sender: {firstName: 'Alice', lastName: 'Moreno'},"
                + " recipients: [{firstName: 'Dana', lastName: 'Reyes'}, {firstName: 'Sam', lastName: 'Reyes'}]}");
        // The sender is shown as first name, a space, then last name.
        assertEquals("Alice Moreno", MessageUtils.getSenderNameFormattedForMailbox(context, fromProvider));
        // Recipients are joined in list order with a semicolon and a space.
        assertEquals("Dana Reyes; Sam Reyes", MessageUtils.getRecipientNamesFormattedForMailbox(context, fromProvider));

        SecureMessage notice = message("{isSystemNotification: true, sender: {firstName: 'Alice', lastName: 'Moreno'}}");
        // For a system notification the sender's own name is ignored and a fixed app name is shown
        // instead.
        assertEquals("Taldavo", MessageUtils.getSenderNameFormattedForMailbox(context, notice));
    }

    @Test
    public void replyCarriesTheMessageWithoutItsAttachmentContents() {
        // With no source message there is nothing to reply to, so the result is null.
        assertNull(MessageUtils.getNewMessageIntentForReplyOrForward(context, null, SecureMessage.ActionType.Reply,
                MessageConstants.MailboxType.INBOX));

        // The attachment holds three bytes of contents, which the reply must leave behind.
        SecureMessage source = message("{id: {encryptedId: 'msg-1', persistentId: 'msg-1'}, subject: 'Results',"
                + " attachmentCount: 1, attachments: [{name: 'scan.png', attachmentContents: [1, 2, 3]}]}");
        Intent reply = MessageUtils.getNewMessageIntentForReplyOrForward(context, source,
                SecureMessage.ActionType.Reply, MessageConstants.MailboxType.INBOX);

        assertEquals(NewMessageActivity.class.getName(), reply.getComponent().getClassName());
        // The action type travels as a parcelable, while the mailbox type travels as its enum name
        // string.
        assertEquals(SecureMessage.ActionType.Reply, reply.getParcelableExtra("actionType"));
        assertEquals("INBOX", reply.getStringExtra("mailboxType"));
        // The source comes back from the srcMsg extra with its subject intact.
        SecureMessage carried = reply.getParcelableExtra("srcMsg");
        assertEquals("Results", carried.getSubject());
        // The attachment entry is still there but its contents are null, so only its details reach
        // the new-message screen.
        assertNull(carried.getAttachments()[0].getAttachmentContents());
    }

    @Test
    public void onlyAnUnreadMessageIsMarkedRead() {
        // markMessageAsRead needs a fragment manager, so a created and started activity supplies
        // one.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> read = new ArrayList<>();
        // Keeps only READ changes and ignores updateCount.
        OnMessageStatusChangedListener listener = (msgId, change, updateCount) -> {
            if (change == OnMessageStatusChangedListener.MessageStatusChange.READ) {
                read.add(msgId);
            }
        };

        // An already read message produces no callback at all.
        MessageUtils.markMessageAsRead(activity.getSupportFragmentManager(),
                message("{id: {encryptedId: 'e-1', persistentId: 'p-1'}, isUnread: false}"), listener, true);
        assertTrue(read.isEmpty());

        MessageUtils.markMessageAsRead(activity.getSupportFragmentManager(),
                message("{id: {encryptedId: 'e-2', persistentId: 'p-2'}, isUnread: true}"), listener, true);
        // The id reported is the persistent id, not the encrypted one, and it arrives before
        // markMessageAsRead returns.
        assertEquals(List.of("p-2"), read);
    }
}
