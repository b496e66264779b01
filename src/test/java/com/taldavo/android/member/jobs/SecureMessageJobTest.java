/*
 * Drives the app's secure-message screens with the inherited perform script and checks each screen
 * with assertScreen. Before the app looks, the server fixture enrols the member and places
 * provider messages. Each test must enrol the member before it calls signIn, which starts at the
 * tutorial, logs in and answers the permission prompt. The push test places the message on the
 * server before the push, so the inbox opened from the notification already holds it.
 */
package com.taldavo.android.member.jobs;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * Secure messages: a provider's message read, answered and deleted, a new message with a photo to a provider,
 * and the push notification of a new message.
 */
public class SecureMessageJobTest extends JobTest {

    private static final String EMAIL = "dana@example.com";

    /**
     * Assumes the tutorial screen is showing. The trailing allow answers the permission prompt
     * that follows the login.
     */
    private void signIn() {
        perform("click tutorial_login; type login_username " + EMAIL + "; type login_password secret123;"
                + " click login_button; allow");
    }

    @Test
    public void providersMessageIsReadAnsweredAndDeleted() {
        server.memberEnrolledOnWeb(EMAIL, "secret123", "Dana", "Reyes");
        // The message is placed before login, so the unread count in the drawer is 1 from the
        // first poll.
        server.providerSendsMessage("prov-1", EMAIL, "Your lab results", "Your results are normal.");
        signIn();
        // the unread count comes with the app's first poll for updates, a second after the screen opens
        perform("wait 1500; menu android:home; click Messages");
        assertScreen("ShowPracticeProvidersActivity", "[menu_drawer_sub_item_counter] 1");

        perform("click Inbox");
        assertScreen("InboxActivity", "Inbox (1)", "Alice Moreno", "Your lab results");

        perform("click Your lab results");
        assertScreen("MessageDetailInboxActivity", "Message 1 of 1", "From: Alice Moreno", "Your results are normal.");

        // The reply screen is expected to prefill the recipient and a Re: subject, and sending
        // returns to the message detail, not to the inbox.
        perform("menu msg_ab_reply");
        assertScreen("NewMessageActivity", "Reply", "Dr. Alice Moreno", "Re: Your lab results");
        perform("type message_content Thank you, doctor.; click btn_right");
        assertScreen("MessageDetailInboxActivity", "Your lab results");

        perform("menu msg_delete");
        assertScreen("MessageDetailInboxActivity", "Delete this message?");
        perform("click Delete");
        // The deleted message must leave the list at once.
        assertScreen("InboxActivity");
        assertFalse(host.shows("Your lab results"));

        // The heading's count is checked only after the refresh reloads the mailbox.
        perform("click msg_mailbox_refresh");
        assertScreen("InboxActivity", "Inbox (0)");
        // The reply sent above is expected under Sent with the text typed.
        perform("menu android:home; click Sent; click Re: Your lab results");
        assertScreen("MessageDetailSentActivity", "To: Alice Moreno", "Thank you, doctor.");
    }

    /**
     * Sending without a topic is refused with a prompt and keeps the form. The photo step needs a
     * permission, and the attachment name is matched only by its prefix in both the form and the
     * sent message.
     */
    @Test
    public void newMessageWithAPhotoReachesTheProvider() {
        server.memberEnrolledOnWeb(EMAIL, "secret123", "Dana", "Reyes");
        signIn();
        perform("menu android:home; click Messages; click Inbox; click btn_create_message");
        assertScreen("NewMessageActivity", "New Message", "Choose a recipient");

        perform("click Choose a recipient; click Dr. Clara Nguyen; type subject Rash on my arm;"
                + " type message_content The rash has spread.; click btn_right");
        assertScreen("NewMessageActivity", "Please choose a topic.");

        perform("click OK; click Choose a topic; click General question; click attach_photo; allow");
        assertScreen("TakePhotoActivity", "Take a photo");
        perform("click btn_take_pic; click btn_use_pic");
        assertScreen("NewMessageActivity", "[attachment_name] photo_");

        perform("click btn_right");
        perform("menu android:home; click Sent; click Rash on my arm");
        assertScreen("MessageDetailSentActivity", "To: Clara Nguyen", "The rash has spread.", "photo_");
    }

    @Test
    public void newMessagePushOpensTheInbox() {
        server.memberEnrolledOnWeb(EMAIL, "secret123", "Dana", "Reyes");
        signIn();
        // The message is placed after login and before the push, so the inbox reached by tapping
        // the notification lists it.
        server.providerSendsMessage("prov-3", EMAIL, "Follow-up", "Please book a follow-up visit.");

        // the push of the new message comes as Firebase delivers it, and the member taps its notification
        perform("push type=new_message; notification You have a new secure message.");
        assertScreen("InboxActivity", "Inbox (1)", "Follow-up");
    }
}
