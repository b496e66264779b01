package com.taldavo.android.member.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.taldavo.android.member.fcm.FcmListenerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Secure messages: a provider's message read, answered and deleted, a new message with a photo to a provider,
 * and the push notification of a new message.
 */
public class SecureMessageJobTest extends JobTest {

    private static final String EMAIL = "dana@example.com";

    private void signIn() {
        perform("click tutorial_login; type login_username " + EMAIL + "; type login_password secret123;"
                + " click login_button");
    }

    @Test
    public void providersMessageIsReadAnsweredAndDeleted() {
        server.memberEnrolledOnWeb(EMAIL, "secret123", "Dana", "Reyes");
        server.providerSendsMessage("prov-1", EMAIL, "Your lab results", "Your results are normal.");
        signIn();
        perform("menu android:home; click Messages");
        assertScreen("ShowPracticeProvidersActivity", "[menu_drawer_sub_item_counter] 1");

        perform("click Inbox");
        assertScreen("InboxActivity", "Inbox (1)", "Alice Moreno", "Your lab results");

        perform("click Your lab results");
        assertScreen("MessageDetailInboxActivity", "Message 1 of 1", "From: Alice Moreno", "Your results are normal.");

        perform("menu msg_ab_reply");
        assertScreen("NewMessageActivity", "Reply", "Dr. Alice Moreno", "Re: Your lab results");
        perform("type message_content Thank you, doctor.; click btn_right");
        assertScreen("MessageDetailInboxActivity", "Your lab results");

        perform("menu msg_delete");
        assertScreen("MessageDetailInboxActivity", "Delete this message?");
        perform("click Delete");
        assertScreen("InboxActivity");
        assertFalse(host.shows("Your lab results"));

        perform("click msg_mailbox_refresh");
        assertScreen("InboxActivity", "Inbox (0)");
        perform("menu android:home; click Sent; click Re: Your lab results");
        assertScreen("MessageDetailSentActivity", "To: Alice Moreno", "Thank you, doctor.");
    }

    @Test
    public void newMessageWithAPhotoReachesTheProvider() {
        server.memberEnrolledOnWeb(EMAIL, "secret123", "Dana", "Reyes");
        signIn();
        perform("menu android:home; click Messages; click Inbox; click btn_create_message");
        assertScreen("NewMessageActivity", "New Message", "Choose a recipient");

        perform("click Choose a recipient; click Dr. Clara Nguyen; type subject Rash on my arm;"
                + " type message_content The rash has spread.; click btn_right");
        assertScreen("NewMessageActivity", "Please choose a topic.");

        perform("click OK; click Choose a topic; click General question; click attach_photo");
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
        server.providerSendsMessage("prov-3", EMAIL, "Follow-up", "Please book a follow-up visit.");

        // the push service hands the app's messaging service the push of the new message
        FcmListenerService service = Robolectric.buildService(FcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("taldavo@fcm.googleapis.com")
                .addData("type", "new_message").build());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(FcmListenerService.NOTIFICATION_ID);
        assertEquals("You have a new secure message.", shadowOf(notification).getContentText().toString());

        // the member taps it
        Intent[] tapped = shadowOf(notification.contentIntent).getSavedIntents();
        host.launch(tapped[tapped.length - 1]);
        assertScreen("InboxActivity", "Inbox (1)", "Follow-up");
    }
}
