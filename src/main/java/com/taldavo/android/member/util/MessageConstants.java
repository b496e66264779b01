package com.taldavo.android.member.util;

/**
 * Contains a set of default strings and properties used to manage the messaging feature
 * 
 *
 */
public class MessageConstants { 
    // list of possible fragment tags
	public static final String TAG_MAILBOXREFRESHRESPONDER = "MailboxRefreshResponder";
	/**
	 * These tag strings are matched by value, so renaming one breaks any lookup still using the
	 * old string.
	 */
	public static final String TAG_MENUFRAGMENT = "MenuFragment";
	public static final String TAG_CONFIRMDELETEDIALOG = "ConfirmDeleteDialog";
	public static final String TAG_MESSAGEDETAILRESPONDER = "MessageDetailResponder";
	public static final String TAG_MESSAGEDELETERESPONDER = "MessageDeleteResponder";
	public static final String TAG_MESSAGEREADRESPONDER = "MessageReadResponder";
	public static final String TAG_ATTACHMENTRESPONDERFRAGMENT = "AttachmentResponderFragment";

	// used to set the mailbox type to either Inbox or Sent, specific to messaging
	public enum MailboxType {
		/**
		 * Renaming or reordering constants changes name() and ordinal(), which matters wherever
		 * either is stored or passed.
		 */
		INBOX,
		SENT,
	}
	
	// list of possible arguments
	public static final String ARG_DUALPANE = "dualPane";
	/**
	 * Argument keys are matched by exact string, so writer and reader must use the same constant.
	 */
	public static final String ARG_MAILBOXTYPE = "mailboxType";
	public static final String ARG_MESSAGE = "message";
	public static final String ARG_MESSAGELIST = "messageList";
	public static final String ARG_CURCHOICE = "curChoice";
	public static final String ARG_SELECTEDMSGID = "selectedMsgId";
	public static final String ARG_DELETEDMSGID = "deletedMsgId";
	public static final String ARG_ACTIONTYPE = "actionType";
	public static final String ARG_MSGINDEX = "msgIndex";
	public static final String ARG_MSGTOTAL = "msgTotal";
	public static final String ARG_SRCMSG = "srcMsg";
	public static final String ARG_REPLIEDMSGID = "repliedMsgId";
	public static final String ARG_REPLIEDMSGIDS = "repliedMsgIds";
	public static final String ARG_READMSGIDS = "readMsgIds";
	// locale based divider and additional message text
	public static final String KEY_DIVIDER = "#msgHorizontalDivider";
	public static final String MSG_DIVIDER = "-------------------------------";
}
