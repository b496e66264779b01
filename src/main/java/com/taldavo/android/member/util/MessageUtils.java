package com.taldavo.android.member.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.messages.AbstractMessageDetailActivity;
import com.taldavo.android.member.activity.messages.MessageDetailInboxActivity;
import com.taldavo.android.member.activity.messages.MessageDetailSentActivity;
import com.taldavo.android.member.activity.messages.NewMessageActivity;
import com.taldavo.android.member.activity.messages.OnMessageStatusChangedListener;
import com.taldavo.android.member.entities.contacts.Contact;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.fragment.MessageReadResponderFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static utility methods for secure messages.
 */
public class MessageUtils {

    private static final String LOG_TAG = MessageUtils.class.getName();

    /**
     * This will create a file from the attachment's byte array
     * <br>
     * /data/data/com.taldavo.android.member/files/attachments
     *
     * @param context     The context used to retrieve the files directory path
     * @param attachments The attachment whose contents are written to the file
     */
    public static void createAttachmentFile(Context context, SecureMessage.Attachment attachments) {
        // The attachment's name becomes the file name. The byte-array overload checks that it
        // resolves inside the attachments directory and rejects it otherwise.
        createAttachmentFile(context, attachments.getAttachmentContents(), attachments.getName());
    }

    /**
     * Convenience method to return the correct message details fragment for a given mailbox.
     *
     * @param mailbox The mailbox whose messages we are viewing
     * @param args    The arguments for the fragment
     * @return The fragment to show message details
     */
    public static AbstractMessageDetailActivity.MessageDetailFragment getMessageDetailFragment(MessageConstants.MailboxType mailbox, Bundle args) {
        AbstractMessageDetailActivity.MessageDetailFragment fragment;
        // Any mailbox other than INBOX, including null, gets the sent-message fragment.
        if (mailbox == MessageConstants.MailboxType.INBOX) {
            fragment = new MessageDetailInboxActivity.MessageDetailInboxFragment();
        } else {
            fragment = new MessageDetailSentActivity.MessageDetailSentFragment();
        }
        // Arguments are set before the fragment is returned, so the message travels with it if the
        // system recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Generate a string that represents a contacts name formatted for listing in a SecureMessage MailboxType.
     */
    private static String getNameFormattedForMailbox(Context context, Contact contact) {
        String formatTemplate = context.getString(R.string.format_name_withoutMiddleInitial);
        // A null contact gives an empty string rather than throwing. The template receives the
        // first name, then the last name.
        return contact != null ? String.format(Utils.getSupportedLocale(context), formatTemplate, contact.getFirstName(), contact.getLastName()) : "";
    }

    /**
     * Generate a string that presents a list of recipient names formatted for listing in a SecureMessage MailboxType or View.
     *
     * @param context    The context
     * @param recipients The recipients
     * @return The formatted string
     */
    private static String getNamesFormattedForMailbox(Context context, Contact[] recipients) {
        StringBuilder stringBuilder = new StringBuilder();

        // A null first recipient adds nothing, but the loop below still puts "; " before every
        // later entry. Three recipients give "A; B; C"; an empty array gives "". A null array
        // throws.
        if (recipients.length > 0 && recipients[0] != null) {
            String recipientStr = getNameFormattedForMailbox(context, recipients[0]);
            stringBuilder.append(recipientStr);
        }

        for (int i = 1; i < recipients.length; i++) {
            stringBuilder.append("; ");
            String recipientStr = getNameFormattedForMailbox(context, recipients[i]);
            stringBuilder.append(recipientStr);
        }

        return stringBuilder.toString();
    }

    /**
     * Convenience method to prepare an intent to reply or forward to an existing SecureMessage.
     *
     * @param context    {@link Context}
     * @param srcMessage {@link SecureMessage}
     * @param actionType The reply or forward action type
     * @param mailbox    {@link MessageConstants.MailboxType}
     * @return the intent, to be used when calling NewMessageActivity
     */
    public static Intent getNewMessageIntentForReplyOrForward(Context context,
                                                              SecureMessage srcMessage,
                                                              Parcelable actionType,
                                                              MessageConstants.MailboxType mailbox) {
        // Callers must handle a null intent when there is no source message.
        if (srcMessage == null) {
            return null;
        }

        // attachment contents are dropped before the message is put into the intent
        for (int i = 0; i < srcMessage.getAttachmentCount(); i++) {
            srcMessage.getAttachments()[i].setAttachmentContents(null);
        }
        Intent newMessageIntent = new Intent(context, NewMessageActivity.class);
        newMessageIntent.putExtra("srcMsg", srcMessage);
        newMessageIntent.putExtra("actionType", actionType);
        newMessageIntent.putExtra("dualPane", false);
        // Passed as a string, so a null mailbox throws here.
        newMessageIntent.putExtra("mailboxType", mailbox.toString());
        return newMessageIntent;
    }

    /**
     * Return a list of recipients formatted for a list of secure messages in a mailbox, or for display in the detail view of an open message.
     *
     * @param context       The context used to format the recipient names
     * @param secureMessage The secureMessage whose recipients are formatted
     * @return The list of recipients
     */
    public static String getRecipientNamesFormattedForMailbox(Context context, SecureMessage secureMessage) {
        // The message and its recipient array must be non-null.
        Contact[] recipients = secureMessage.getRecipients();
        return getNamesFormattedForMailbox(context, recipients);
    }

    /**
     * Return a message sender formatted for a list of secure messages in a mailbox, or for display in the detail view of an open message.
     *
     * @param context       The context used to format the sender name
     * @param secureMessage The secureMessage whose sender is formatted
     * @return The sender
     */
    public static String getSenderNameFormattedForMailbox(Context context, SecureMessage secureMessage) {
        // System notifications show a fixed sender label instead of the sender contact's name.
        if (secureMessage.isSystemNotification()) {
            return context.getString(R.string.secureMessage_systemMessageSenderName);
        } else {
            return getNameFormattedForMailbox(context, secureMessage.getSender());
        }
    }

    /**
     * Helper to mark a message as read, if necessary, and also update our unread message count if necessary.
     *
     * @param fragmentManager The FragmentManager in which to run the fragments to update message unread status on server if necessary.
     * @param secureMessage   The message to mark as read if necessary.
     * @param listener        Listener for message status updates.
     * @param updateDB        Flag to update the db.
     */
    public static void markMessageAsRead(FragmentManager fragmentManager, SecureMessage secureMessage,
                                         OnMessageStatusChangedListener listener, boolean updateDB) {
        // Messages that are already read cause no transaction and no listener call.
        if (secureMessage.isUnread()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // First have the message read status updater deal with updating the server for the message's read status.
            MessageReadResponderFragment messageReadResponderFragment =
                    (MessageReadResponderFragment) fragmentManager.findFragmentByTag("MessageReadResponder");
            // Any earlier responder under the same tag is removed in the same transaction, so only
            // one "MessageReadResponder" exists at a time.
            if (messageReadResponderFragment != null) {
                fragmentTransaction.remove(messageReadResponderFragment);
            }

            fragmentTransaction.add(MessageReadResponderFragment.newInstance(secureMessage), "MessageReadResponder");

            // Update the UI.
            listener.onMessageStatusChanged(secureMessage.getId().getPersistentId(),
                    OnMessageStatusChangedListener.MessageStatusChange.READ, updateDB);

            // Lets this run after the host has saved its state without throwing. The transaction
            // can then be lost if that state is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Show an AlertDialog indicating that the selected file cannot be shared.
     */
    private static void showAlertDialogFileNotSharable(FragmentActivity fragmentActivity) {
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildOneButtonDialog(R.string.attachment_not_shareable, R.string.misc_ok, false);
        CustomAlertDialogFragment.showDialog(fragmentActivity, "attachment_not_shareable", params, null);
    }

    /**
     * Provide a mechanism for the user to recover when no installed app can view an attachment, by offering to open the Play Store.
     */
    public static void showAlertDialogWithOptionForPlayStore(Activity activity) {
        LogUtil.d(LOG_TAG, "showAlertDialogWithOptionForPlayStore");
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildTwoButtonDialog(activity.getString(R.string.readMessage_unsupportedAttachment_text),
                R.string.play_store,
                R.string.misc_ok,
                false);

        CustomAlertDialogFragment.CustomAlertDialogListener listener = new CustomAlertDialogFragment.CustomAlertDialogListener() {
            @Override
            public void onPositiveClick(int resId) {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                goToMarket.setData(Uri.parse(activity.getString(R.string.google_play_market_search_uri, "")));
                activity.startActivity(goToMarket);
            }

            @Override
            public void onNegativeClick(int resId) {
            }
        };

        // The activity must be a FragmentActivity or this cast throws ClassCastException.
        CustomAlertDialogFragment.showDialog((FragmentActivity) activity, "play_store_search", params, listener);
    }

    /**
     * Convenience static method to show the details of an individual message.
     *
     * @param fragmentManager The fragment manager for running the message detail fragment
     * @param containerViewId The view id into which to place the fragment
     * @param message         The secureMessage for which to show details
     * @param mailboxType     The mailbox type with which the secureMessage should be associated
     */
    public static void showMessageDetails(FragmentManager fragmentManager, int containerViewId, SecureMessage message,
                                          MessageConstants.MailboxType mailboxType) {
        Bundle messageReadArgs = new Bundle();
        messageReadArgs.putParcelable("message", message);
        AbstractMessageDetailActivity.MessageDetailFragment messageDetailFragment = getMessageDetailFragment(mailboxType, messageReadArgs);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaces whatever occupies the container. Nothing is added to the back stack, so Back
        // does not return to an earlier detail.
        fragmentTransaction.replace(containerViewId, messageDetailFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();
    }

    /**
     * Presume that the attachment file has already been written to the local attachments directory, and open it with
     * an app that can view its type.
     * <br>
     * /data/data/com.taldavo.android.member/files/attachments
     */
    public static void viewAttachment(final Activity activity , SecureMessage.Attachment secureMessageAttachment) {
        // A null attachment is ignored without any dialog.
        if (secureMessageAttachment == null) {
            return;
        }
        String type = secureMessageAttachment.getType();
        File attachmentDirectory = new File(activity.getFilesDir(), "attachments");
        String fileName = secureMessageAttachment.getName();
        // The name is joined as plain text, so separators or ".." in it can move the path. The
        // check below relies on this exact construction.
        File file = new File(attachmentDirectory + File.separator + fileName);

        // A missing file, a path outside the directory, or sharing being disabled all lead to the
        // same "not shareable" dialog. The file is expected to have been written by
        // createAttachmentFile.
        if (!isInsideDirectory(attachmentDirectory, file) || !file.exists() || !secureMessageAttachment.isSharingEnabled()) {
            showAlertDialogFileNotSharable((FragmentActivity) activity);
            return;
        }
        // The authority must match the FileProvider declared in the manifest, and its paths must
        // cover files/attachments. Otherwise getUriForFile throws IllegalArgumentException.
        Uri path = FileProvider.getUriForFile(
                activity,
                activity.getPackageName() + ".provider",
                file);

        // The builder produces a send intent, which is then turned into a VIEW intent carrying the
        // same URI and type. The read grant lets the viewing app open the content URI.
        Intent shareIntent = ShareCompat.IntentBuilder.from(activity)
                .setStream(path)
                .setType(type).getIntent()
                .setAction(Intent.ACTION_VIEW)
                .setDataAndType(path, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            activity.startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            // no installed app can view this attachment type
            showAlertDialogWithOptionForPlayStore(activity);
        }
    }


    /**
     * This will create a file from a byte array
     * <br>
     * /data/data/com.taldavo.android.member/files/attachments
     *
     * @param context  The context used to retrieve the files directory path
     * @param bytes    The byte data containing the file contents
     * @param fileName The name of the file
     */
    public static void createAttachmentFile(Context context, byte[] bytes, String fileName) {

        File attachmentFileDir = new File(context.getFilesDir(), "attachments");
        // The result is ignored because the directory may already exist. Only this one level is
        // created.
        attachmentFileDir.mkdir();


        File attachment1 = new File(attachmentFileDir + File.separator + fileName);
        // Rejects names such as "../x" that canonicalise to a path outside the attachments
        // directory.
        if (!isInsideDirectory(attachmentFileDir, attachment1)) {
            LogUtil.e(LOG_TAG, "attachment name does not resolve inside the attachments directory: " + fileName);
            return;
        }
        try {
            // Returns false when the file exists. The exists() check still passes, so an earlier
            // file with the same name is overwritten.
            attachment1.createNewFile();
            if (attachment1.exists()) {
                FileOutputStream fo = new FileOutputStream(attachment1);
                fo.write(bytes);
                fo.flush();
                fo.close();
                LogUtil.d(LOG_TAG, "file created: " + attachment1);
            }
        } catch (Exception e) {
            // Any failure, including null bytes, is printed and not reported to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Check that a file resolves to a location inside the given directory.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            // The trailing separator stops ".../attachments2/x" from matching ".../attachments".
            // It also means the directory itself does not count as inside. Canonical paths resolve
            // ".." and symlinks.
            String basePath = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }
}
