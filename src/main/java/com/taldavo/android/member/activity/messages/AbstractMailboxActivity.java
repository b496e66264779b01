/*
 * Drives a mailbox screen. The activity adds responder fragments that fetch a page of messages,
 * refresh the mailbox, load one message's detail or delete a message, and it feeds the results to
 * MessageListFragment, which merges them into a MessageListAdapter and reports scrolls to the end
 * and selections back to the activity. In dual-pane layouts the detail is shown beside the list,
 * and reply, forward and refresh are action-bar items driven by flags that onPrepareOptionsMenu
 * reads. In single-pane layouts a detail activity is started for result, and its read, replied and
 * deleted ids are replayed onto the list. A Handler reposts a refresh task after each list update
 * and on each resume, and paging waits for the previous answer plus one second. The static
 * dualPane flag, the two pane views and deleteBtn are shared between the activity and the list
 * fragment.
 */
package com.taldavo.android.member.activity.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.contacts.Contact;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.entities.secureMessages.SecureMessages;
import com.taldavo.android.member.fragment.AttachmentResponderFragment;
import com.taldavo.android.member.fragment.MailboxRefreshResponderFragment;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.fragment.MessageDeleteResponderFragment;
import com.taldavo.android.member.fragment.MessageDetailResponderFragment;
import com.taldavo.android.member.fragment.MessagesResponderFragment;
import com.taldavo.android.member.fragment.RestClientResponderFragment;
import com.taldavo.android.member.util.ConsumerHomeHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.MessageConstants;
import com.taldavo.android.member.util.MessageUtils;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Provides core functionality for Message List screens. Fragments and subclass implementation take resp. for
 * presenting details for displayed messages.
 */
public abstract class AbstractMailboxActivity extends AbsMessageRelatedActivity
    implements MessagesResponderFragment.OnMessagesUpdatedListener,
    MessageDetailResponderFragment.OnMessageDetailUpdatedListener,
    OnMessageStatusChangedListener, OnMsgDeleteClickListener, OnMsgDeleteConfirmListener,
    OnMsgNewClickListener, OnMsgListScrollToEndListener, OnMailboxRefreshCallListener,
    OnMsgDetailRefreshListener, AttachmentResponderFragment.OnMessageAttachmentUpdatedListener {

    /**
     * Key and value put in the bundle that onCreate passes to requestLogin when no device token or
     * account key is stored.
     */
    private static final String KEY_NEW_MESSAGE = "new_message";
    private static final String NEW_MESSAGE_ID = "new_message_id";
    /**
     * Bundle keys written by onSaveInstanceState and read back by onRestoreInstanceState; both
     * methods must use the same keys.
     */
    private static final String UNREAD_COUNT = "unreadCount";
    private static final String MESSAGE_TOTAL_COUNT = "messageTotalCount";
    private static final String SELECTED_MESSAGE_ID = "selectedMessageId";
    private static final String CAN_DELETE = "canDelete";
    /**
     * Tag of the paging MessagesResponderFragment. onCreate adds a fragment under this tag only if
     * none exists, and onMsgListScrolledToEnd replaces the one it finds.
     */
    private static final String MESSAGES_RESPONDER = "MessagesResponder";
    /**
     * Request code for the single-pane detail activity; onActivityResult ignores results that
     * carry any other code.
     */
    public static final int REQ_DETAIL_BY_MAILBOX = 11;
    /**
     * Minimum gap in milliseconds between the last list update and the next page request, checked
     * in readyToGetMore.
     */
    private static final long WAIT_BETWEEN_GET_MORE = 1000;
    /**
     * Default delay before refreshMailboxTask runs; subclasses change it by overriding
     * getMailboxRefreshInterval.
     */
    private static final long MAILBOX_REFRESH_INTERVAL = 60000; // 1 minute
    /**
     * Page size that getMessagesPerPage returns. Every MessagesResponderFragment is created with
     * this size.
     */
    private static final int MESSAGES_PER_PAGE = 30;

    /**
     * Intent extra that onCreate copies into bAllowSuperOnBackPressed, which
     * allowSuperOnBackPressed then returns.
     */
    protected static final String FROM_MESSAGES_HOME = "fromMessagesHome";
    protected static final String LOG_TAG = AbstractMailboxActivity.class.getName();

    // boolean indicating whether this activity is operating in dual pane mode
    public static boolean dualPane = false;

    // this is a view overlaying the secure messages screen.
    // we use this view to signal to the user if there are no more messages in the current message box (inbox, sent, trash, etc)
    private static View messageDetailPane, messageEmptyPane;
    /**
     * Static so that MessageListFragment can enable or disable it. It is assigned only in
     * dual-pane onCreateOptionsMenu, so every user checks it for null first.
     */
    private static MenuItem deleteBtn;

    /**
     * Unread count shown in the title. Each counted READ change lowers it by one, and it never
     * goes below zero.
     */
    private int unreadCount = 0;
    /**
     * Time of the last list update; onCreate sets it to now, so the first page request waits one
     * second, and its epoch milliseconds are passed as a string to each
     * MailboxRefreshResponderFragment.
     */
    private Date lastGetMoreMessages;
    /**
     * Starts true because onCreate has just requested the first page. onMessagesUpdated clears it,
     * and onMsgListScrolledToEnd sets it again before each page request.
     */
    private boolean waitingForResponse = true;
    /**
     * Flags read by onPrepareOptionsMenu to show the reply, forward and refresh items. Only
     * dual-pane code paths ever set them to true.
     */
    private boolean canReply = false;
    private boolean canForward = false;
    private boolean canRefresh = false;
    /**
     * Set in onDestroy so that a refresh call arriving afterwards returns at once.
     */
    private boolean activityDestroyed = false;
    /**
     * True when the last response reported a total count above zero. It is saved across recreation
     * and applied to the delete menu item.
     */
    private boolean canDelete = true;
    /**
     * Copied from the FROM_MESSAGES_HOME extra in onCreate; it stays false when the intent has no
     * extras.
     */
    private boolean bAllowSuperOnBackPressed = false;

    private TextView refreshTimeTxt;

    /**
     * Refresh control used in single-pane mode: it is hidden while a request is pending and shown
     * again when a list or detail response arrives.
     */
    private ImageButton refreshBtn;
    /**
     * Posts refreshMailboxTask. It is created in onCreate after the login check and set to null in
     * onDestroy.
     */
    private Handler handler;

    /**
     * Periodic refresh task. onMessagesUpdated and onResume both remove it before reposting it, so
     * at most one copy is pending at a time.
     */
    private final Runnable refreshMailboxTask = new Runnable() {

        public void run() {
            onMailboxRefreshCalled();
        }
    };

    /**
     * Applies the same change to every id in turn, with count updating on. For example, three read
     * ids lower an unread count of 2 to 1, then 0, then keep it at 0.
     */
    private void batchMsgStatusChange( String[] msgIds, MessageStatusChange statusChange ) {

        MessageStatusChange change = statusChange;
        for (String msgId : msgIds) {
            onMessageStatusChanged( msgId, change, true );
        }
    }

    /**
     * Builds a reply or forward intent from the message shown in the detail fragment. It does
     * nothing when that fragment is absent or holds no message.
     */
    private void startReplyOrForward( Parcelable action ) {

        SecureMessage sMsg = null;
        FragmentManager fm = getSupportFragmentManager();
        AbstractMessageDetailActivity.MessageDetailFragment msgDetailFragment = (AbstractMessageDetailActivity.MessageDetailFragment)fm.findFragmentById( R.id.message_detail );
        if (msgDetailFragment == null) {
            return;
        }
        sMsg = msgDetailFragment.getMessage();
        if (sMsg == null) {
            return;
        }

        Intent intent = MessageUtils.getNewMessageIntentForReplyOrForward( this, sMsg,
                                                                           action,
                                                                           getMailboxType() );
        startActivity( intent );

    }

    /**
     * Returns the FROM_MESSAGES_HOME extra captured in onCreate, for the base class's back
     * handling.
     */
    @Override
    public boolean allowSuperOnBackPressed() {
        return bAllowSuperOnBackPressed;
    }

    protected int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Returns the static flag set by the most recent onCreate. Every instance and
     * MessageListFragment read this same flag.
     */
    public boolean isDualPane() {
        return dualPane;
    }

    /**
     * When the service menu is selected, the base class handles the account info. Otherwise the
     * intent from ConsumerHomeHelper is started with FLAG_ACTIVITY_CLEAR_TOP and this screen
     * finishes.
     */
    @Override
    public void onAccountInfoRetrieved( Member incomingMember ) {

        LogUtil.d( LOG_TAG, "account info retrieved" );
        if (isServiceMenuSelected()) {
            super.onAccountInfoRetrieved( incomingMember );

        }
        else {
            Intent intent = ConsumerHomeHelper.buildIntentForConsumerHome( this );
            intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            startActivity( intent );
            finish();
        }

    }

    /**
     * Receives the single-pane detail activity's result. Ids marked read and replied are replayed
     * onto the list with count updating. The deleted id is then selected without a detail request
     * and removed through a DELETED change.
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {

        // Results with any other request code, or without data, are ignored.
        if (requestCode != REQ_DETAIL_BY_MAILBOX || data == null) {
            return;
        }

        Bundle extras = data.getExtras();
        batchMsgStatusChange( extras.getStringArray( "readMsgIds" ), MessageStatusChange.READ );
        batchMsgStatusChange( extras.getStringArray( "repliedMsgIds" ),
                              MessageStatusChange.REPLIED );

        // When nothing was deleted, the value is null. findListItem then returns -1, so both the
        // selection change and the DELETED change leave the list as it is, and the count is
        // untouched.
        String deletedId = extras.getString( "deletedMsgId" );
        MessageListFragment list = (MessageListFragment)getSupportFragmentManager().findFragmentById( R.id.messages );
        list.changeSelection( deletedId, false );

        onMessageStatusChanged( deletedId, OnMessageStatusChangedListener.MessageStatusChange.DELETED, true );

    }

    /**
     * Stores downloaded attachment bytes in the displayed message's attachment at the given index,
     * then starts SaveFileAsyncTask with it. It stops early on null bytes, a negative index, a
     * missing detail fragment or a message without attachments.
     */
    @Override
    public void onAttachmentDetailUpdated( byte[] attachmentDetail, int attachmentIndex ) {

        FragmentManager fm = getSupportFragmentManager();

        if (attachmentDetail == null || attachmentIndex <= -1) {
            return;
        }
        AbstractMessageDetailActivity.MessageDetailFragment msgDetailFragment = (AbstractMessageDetailActivity.MessageDetailFragment)fm.findFragmentById( R.id.message_detail );
        if (msgDetailFragment == null) {
            return;
        }

        SecureMessage sMsg = msgDetailFragment.getMessage();
        SecureMessage.Attachment[] attachments = sMsg.getAttachments();
        if (attachments == null || attachmentIndex <= -1) {
            return;
        }
        // The contents are set on the array element before the task starts, so the task receives
        // the attachment together with its bytes.
        attachments[attachmentIndex].setAttachmentContents( attachmentDetail );
        SecureMessage.Attachment attachment = attachments[attachmentIndex];

        // Launch a task to open the attachment
        new SaveFileAsyncTask( this ).execute( attachment );
    }

    /**
     * A back press with the menu drawer passes to ConsumerHomeHelper, which fetches an updated
     * member.
     */
    @Override
    public void onBackPressedWithMenuDrawer() {

        ConsumerHomeHelper.fetchUpdatedMemberForConsumerHome( this );

    }

    /**
     * Without a device token or account key, onCreate asks for login and returns before the
     * layout, handler, panes or fragments are set up.
     */
    @Override
    public void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );

        BaseApplicationFragmentActivity.isReauthenticationRequired = true;

        MemberAppData memberAppData = MemberAppData.getInstance();

        if ((memberAppData.getDeviceToken() == null) || (memberAppData.getAccountKey() == null)) {

            Bundle bundle = new Bundle();
            bundle.putString( KEY_NEW_MESSAGE, NEW_MESSAGE_ID );
            requestLogin( false, bundle );
            return;

        }

        setTitle();
        setContentView( R.layout.mailbox );

        handler = new Handler();

        // initialize last get more time to now
        lastGetMoreMessages = new Date();

        // just requires the text field to display the last refreshed time, which will initialize as blank
        refreshTimeTxt = (TextView)findViewById( R.id.msg_mailbox_refresh_time );

        // this view will be the empty pane that is blank when there are no messages
        messageEmptyPane = findViewById( R.id.message_empty_pane );

        // this view signals to the program whether or not we're running in dual pane mode
        messageDetailPane = findViewById( R.id.message_detail );
        // Dual-pane mode follows the inflated layout: it is on only when that layout has a
        // message_detail view and the view is visible. A layout without that view gives false.
        dualPane = ( messageDetailPane != null && messageDetailPane.getVisibility() == View.VISIBLE );

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled( true );
            actionBar.setHomeButtonEnabled( true );
            actionBar.setDisplayHomeAsUpEnabled( true );
            actionBar.setTitle( R.string.practice_providers_title );
            actionBar.setSubtitle( R.string.practice_providers_subtitle );
        }

        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();

        // Responder fragments are added only on a fresh start. After recreation, the fragment
        // manager restores the fragments already added, and the list is rebuilt in
        // onRestoreInstanceState.
        if (savedInstanceState == null) {
            // this fragment waits a certain amount of time and calls the message updates for all the other fragments
            ft.add( new MemberUpdatesPollingResponderFragment(), "memberUpdatesPollingResponder" );

            // request the first page of messages for the type of message screen we're displaying
            if (fm.findFragmentByTag( MESSAGES_RESPONDER ) == null) {
                // First page request, starting at offset 0 with getMessagesPerPage items, for this
                // screen's mailbox type.
                ft.add( MessagesResponderFragment.newInstance( getMailboxType(), 0, getMessagesPerPage(), "" ),
                        MESSAGES_RESPONDER );
            }

            ft.commit();
        }

        // Button shown and hidden by single-pane code. Dual-pane code uses the mailbox_refresh
        // menu item instead.
        refreshBtn = (ImageButton)findViewById( R.id.msg_mailbox_refresh );

        if (refreshBtn != null) {
            refreshBtn.setOnClickListener( new View.OnClickListener() {

                public void onClick( View view ) {
                    onMailboxRefreshCalled();
                }
            } );
        }

        if (getIntent().getExtras() != null) {
            bAllowSuperOnBackPressed = getIntent().getExtras().getBoolean( FROM_MESSAGES_HOME );
        }

    }

    /**
     * Items are set up here only in dual-pane mode: compose and refresh are shown, reply and
     * forward are hidden until a detail arrives, and delete is shown per showDeleteButton and
     * enabled per canDelete. The delete item is kept in the static deleteBtn so that list updates
     * can toggle it.
     */
    public boolean onCreateOptionsMenu( Menu menu ) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.msg_menu, menu );

        // In single-pane mode the items keep their menu-file defaults here. onPrepareOptionsMenu
        // then hides reply, forward and refresh, because their flags stay false in that mode.
        if (dualPane) { // only show reply buttons if multi-pane mode

            menu.findItem( R.id.msg_compose ).setVisible( true );
            menu.findItem( R.id.msg_ab_reply ).setVisible( false );
            menu.findItem( R.id.msg_ab_fwd ).setVisible( false );
            deleteBtn = menu.findItem( R.id.msg_delete );
            deleteBtn.setVisible( showDeleteButton() );
            deleteBtn.setEnabled( canDelete );
            menu.findItem( R.id.mailbox_refresh ).setVisible( true );
            // onPrepareOptionsMenu runs after this method and uses the flag to keep the refresh
            // item visible.
            canRefresh = true;

        }
        return true;
    }

    /**
     * After this runs, onMailboxRefreshCalled returns at once even if the task is still queued.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        handler = null;
        activityDestroyed = true;

    }

    /**
     * Starts a mailbox refresh for this mailbox type. It hides the refresh control while waiting
     * and replaces any earlier MailboxRefreshResponderFragment, so only one is pending. The commit
     * allows state loss because a plain commit throws when the timer fires after the state has
     * been saved.
     */
    public void onMailboxRefreshCalled() {

        if (activityDestroyed) {
            return;
        }

        // refresh mailboxes and their counts

        FragmentManager fm = getSupportFragmentManager();

        if (!dualPane) {
            refreshBtn.setVisibility( View.INVISIBLE );
        }
        else {
            canRefresh = false;
        }

        FragmentTransaction ft = fm.beginTransaction();

        Fragment lastFragment = fm.findFragmentByTag( "MailboxRefreshResponder" );
        if (lastFragment != null) {
            ft.remove( lastFragment );
        }

        ft.add( MailboxRefreshResponderFragment.newInstance( Long.toString( lastGetMoreMessages.getTime() ),
                                                             getMailboxType() ), "MailboxRefreshResponder" );

        ft.commitAllowingStateLoss();

    }

    /**
     * Handles a loaded message detail. In dual-pane mode it sets the menu flags, invalidates the
     * menu and shows the detail beside the list. In single-pane mode it starts the detail activity
     * for result with the current list, the 1-based index and the total. In both modes the message
     * is then marked read.
     */
    @Override
    public void onMessageDetailUpdated( SecureMessage msg ) {

        canForward = false;
        canReply = false;
        canRefresh = false;

        if (dualPane) {
            canRefresh = true;
            // Examples: a message with cost gets neither reply nor forward, and a free message
            // that cannot be replied to gets forward only.
            if (!msg.hasCost()) {
                canForward = true;
                if (msg.canReply()) {
                    canReply = true;
                }
            }
            supportInvalidateOptionsMenu();
        }
        else {
            // allow refresh when viewing message detail in single pane mode
            refreshBtn.setVisibility( View.VISIBLE );
        }

        FragmentManager fm = getSupportFragmentManager();
        MessageListFragment list = (MessageListFragment)fm.findFragmentById( R.id.messages );

        if (dualPane) {
            MessageUtils.showMessageDetails( fm, R.id.message_detail, msg, getMailboxType() );
        }
        else {
            Intent intent = getMessageDetailIntent();
            // The cast holds because MessageListAdapter.getMsgList builds a new ArrayList on each
            // call.
            intent.putParcelableArrayListExtra( "messageList",
                                                (ArrayList<SecureMessage>)list.getMsgList() );
            intent.putExtra( "message", msg );
            // msgIndex is 1-based: the index of the selected id plus one. It is 0 when the
            // selected id is no longer in the list.
            intent.putExtra( "msgIndex", list.getSelectedMsgIndex() );
            intent.putExtra( "msgTotal", list.getAvailableMsgTotal() );
            startActivityForResult( intent, REQ_DETAIL_BY_MAILBOX );
        }

        MessageUtils.markMessageAsRead( fm, msg, this, false );
    }

    /**
     * Applies the change to the matching list item. When updateCount is true and the change is
     * READ, the unread count drops by one with a floor of zero: 5 becomes 4, and 0 stays 0.
     * REPLIED and DELETED changes never alter the count.
     */
    @Override
    public void onMessageStatusChanged( String msgId, MessageStatusChange statusChange,
                                        boolean updateCount ) {

        FragmentManager fm = getSupportFragmentManager();
        MessageListFragment list = (MessageListFragment)fm.findFragmentById( R.id.messages );

        list.applyMessageStatusChange( msgId, statusChange );

        if (updateCount) {
            if (statusChange.equals( MessageStatusChange.READ )) {
                int count = unreadCount;
                --count;
                if (count < 0) {
                    count = 0;
                }
                refreshUnreadCount( count );
            }
        }

    }

    /**
     * Receives a page or refresh result. It clears waitingForResponse and stamps
     * lastGetMoreMessages, which opens the paging gate one second later. It also shows the refresh
     * control, writes the update time, merges the messages, resets any detail responder's request
     * status, reschedules the periodic refresh and sets canDelete from the total count.
     */
    public void onMessagesUpdated( SecureMessages message ) {

        waitingForResponse = false;

        if (!dualPane) {
            // allow refresh when viewing list in single pane mode
            refreshBtn.setVisibility( View.VISIBLE );
        }
        else {
            canRefresh = true;
        }

        // The stamp is taken before formatting, so the displayed time and the next refresh's
        // argument are the same instant.
        lastGetMoreMessages = new Date();

        FragmentManager fm = getSupportFragmentManager();

        // fill the message list in the message list fragment
        MessageListFragment list = (MessageListFragment)fm.findFragmentById( R.id.messages );

        String lastUpdated = getString( R.string.messageList_lastUpdated );
        lastUpdated = Utils.formatMessageTimeZone( getApplicationContext(), Utils.getMemberTimeZone( getApplicationContext() ), lastUpdated, lastGetMoreMessages );
        refreshTimeTxt.setText( lastUpdated );

        list.updateMessagesList( message );

        // findFragmentByTag gives null when no fragment has this tag, and the reset is then
        // skipped.
        RestClientResponderFragment fr =  (MessageDetailResponderFragment)fm.findFragmentByTag( "MessageDetailResponder" );
                
        if( fr != null ){
            
            fr.resetRequestStatus();
        }

        // remove and repost refreshMailboxTask
        handler.removeCallbacks( refreshMailboxTask );
        // Removing first keeps a single pending refresh. The next refresh runs
        // getMailboxRefreshInterval milliseconds after this update, which is 60000 by default.
        handler.postDelayed( refreshMailboxTask, getMailboxRefreshInterval() );

        // For example, a total count of 0 disables delete. deleteBtn is assigned only in dual-pane
        // onCreateOptionsMenu, hence the null check.
        canDelete = message.getTotalCount() > 0;
        if (deleteBtn != null) {
            deleteBtn.setEnabled( canDelete );
        }

    }

    /**
     * Shows a two-button confirmation dialog. Only the positive button continues to
     * onMsgDeleteConfirmed; the negative button does nothing.
     */
    @Override
    public void onMsgDeleteClicked() {

        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildTwoButtonDialog( getString( R.string.readMessage_confirmDelete_message ),
                                     R.string.misc_delete, R.string.misc_cancel, false );
        CustomAlertDialogFragment.showDialog( this, "ConfirmDeleteDialog", params,
                                              new CustomAlertDialogFragment.CustomAlertDialogListener() {

                                                  @Override
                                                  public void onPositiveClick( int whichButton ) {
                                                      onMsgDeleteConfirmed();
                                                  }

                                                  @Override
                                                  public void onNegativeClick( int whichButton ) {

                                                      // no op
                                                  }
                                              } );
    }

    /**
     * Deletes the message shown in the detail fragment by adding a MessageDeleteResponderFragment,
     * which replaces any earlier one under the same tag. Nothing happens when there is no detail
     * fragment or no message.
     */
    @Override
    public void onMsgDeleteConfirmed() {

        SecureMessage sMsg = null;
        FragmentManager fm = getSupportFragmentManager();
        AbstractMessageDetailActivity.MessageDetailFragment msgDetailFragment = (AbstractMessageDetailActivity.MessageDetailFragment)fm.findFragmentById( R.id.message_detail );
        if (msgDetailFragment == null) {
            return;
        }
        sMsg = msgDetailFragment.getMessage();
        if (sMsg == null) {
            return;
        }

        FragmentTransaction ft = fm.beginTransaction();

        Fragment lastFragment = fm.findFragmentByTag( "MessageDeleteResponder" );
        if (lastFragment != null) {
            ft.remove( lastFragment );
        }

        ft.add( MessageDeleteResponderFragment.newInstance( sMsg, getMailboxType() ),
                "MessageDeleteResponder" );
        ft.commit();

    }

    /**
     * Reloads one message's detail. It hides refresh while waiting, replaces any pending
     * MessageDetailResponderFragment and adds one for the message id and mailbox type.
     * MessageListFragment calls this when a selection asks for a detail and when the first message
     * is selected on initialization.
     */
    public void onMsgDetailRefresh( SecureMessage msgObj ) {

        FragmentManager fm = getSupportFragmentManager();

        if (!dualPane) {
            refreshBtn.setVisibility( View.INVISIBLE );
        }
        else {
            canRefresh = false;
        }

        FragmentTransaction ft = fm.beginTransaction();

        Fragment lastFragment = fm.findFragmentByTag( "MessageDetailResponder" );
        
        if (lastFragment != null) {
            ft.remove( lastFragment );
        }

        ft.add( MessageDetailResponderFragment.newInstance( msgObj.getId(), getMailboxType() ),
                "MessageDetailResponder" );

        // commitAllowingStateLoss keeps a call that arrives after the state was saved from
        // throwing.
        ft.commitAllowingStateLoss();

    }

    public void onMsgFwdClicked() {

        startReplyOrForward( SecureMessage.ActionType.Forward );

    }

    /**
     * lastItem is the adapter's current count and becomes the next page's offset. For example,
     * with 30 messages loaded the request asks for 30 more starting at 30. readyToGetMore limits a
     * fast scroll to one request per response.
     */
    public void onMsgListScrolledToEnd( int lastItem ) {

        // request the next page once the previous request has been answered
        if (readyToGetMore()) {

            // Set before the request, so further scroll events are refused until onMessagesUpdated
            // clears the flag.
            waitingForResponse = true;

            FragmentManager fm = getSupportFragmentManager();

            FragmentTransaction ft = fm.beginTransaction();

            // Any earlier paging fragment is removed, so one paging responder exists at a time.
            Fragment lastFragment = fm.findFragmentByTag( MESSAGES_RESPONDER );
            if (lastFragment != null) {
                ft.remove( lastFragment );
            }

            ft.add( MessagesResponderFragment.newInstance( getMailboxType(), lastItem,
                                                           getMessagesPerPage(), "" ),
                    MESSAGES_RESPONDER );
            ft.commit();

        }

    }

    /**
     * Opens a new message with dualPane set to false whatever the current mode, and passes the
     * mailbox type.
     */
    public void onMsgNewClicked() {

        Intent intent = new Intent( this, NewMessageActivity.class );
        intent.putExtra( "dualPane", false );
        intent.putExtra( "mailboxType", getMailboxType() );
        startActivity( intent );

    }

    public void onMsgReplyClicked() {

        startReplyOrForward( SecureMessage.ActionType.Reply );

    }

    /**
     * Menu dispatch. Delete opens the confirmation only when a detail fragment holds a message;
     * otherwise the click is consumed without action. Items not handled here go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {

        // Handle item selection
        switch (item.getItemId()) {
            case (R.id.msg_compose):
                onMsgNewClicked();
                return true;
            case (R.id.msg_ab_reply):
                onMsgReplyClicked();
                return true;
            case (R.id.msg_ab_fwd):
                onMsgFwdClicked();
                return true;
            case (R.id.msg_delete):

                SecureMessage sMsg = null;
                FragmentManager fm = getSupportFragmentManager();
                AbstractMessageDetailActivity.MessageDetailFragment msgDetailFragment = (AbstractMessageDetailActivity.MessageDetailFragment)fm.findFragmentById( R.id.message_detail );
                if (msgDetailFragment == null) {
                    return true;
                }
                sMsg = msgDetailFragment.getMessage();
                if (sMsg == null) {
                    return true;
                }
                onMsgDeleteClicked();
                return true;
            case (R.id.mailbox_refresh):
                onMailboxRefreshCalled();
                return true;
            default:
                return super.onOptionsItemSelected( item );
        }

    }

    /**
     * Mirrors onResume: the pending refresh is removed, so the task does not fire while the screen
     * is paused.
     */
    public void onPause() {

        // stop the periodic mailbox refresh while paused
        super.onPause();

        handler.removeCallbacks( refreshMailboxTask );

    }

    /**
     * handler is null when onCreate stopped for login, hence the check. The refresh is rescheduled
     * one full interval from now, not from the last update.
     */
    @Override
    public void onResume() {

        // restart the periodic mailbox refresh
        super.onResume();

        if (handler != null) {
            handler.removeCallbacks( refreshMailboxTask );
            handler.postDelayed( refreshMailboxTask, getMailboxRefreshInterval() );
        }

    }

    /**
     * Reply, forward and refresh visibility follows the flags, and each
     * supportInvalidateOptionsMenu call makes this method run again. The delete item is not
     * touched here.
     */
    @Override
    public boolean onPrepareOptionsMenu( Menu menu ) {

        MenuItem replyMenuItem = menu.findItem( R.id.msg_ab_reply );
        MenuItem fwdMenuItem = menu.findItem( R.id.msg_ab_fwd );
        MenuItem refreshMenuItem = menu.findItem( R.id.mailbox_refresh );

        replyMenuItem.setVisible( canReply );
        fwdMenuItem.setVisible( canForward );
        refreshMenuItem.setVisible( canRefresh );

        return true;
    }

    /**
     * Rebuilds the list by feeding the saved messages through onMessagesUpdated, which also clears
     * waitingForResponse and restarts the refresh timer. It then reselects the saved id with a
     * detail request and scrolls to it. The unread count is restored afterwards, whether or not a
     * list was saved.
     */
    @Override
    protected void onRestoreInstanceState( Bundle savedInstanceState ) {

        super.onRestoreInstanceState( savedInstanceState );
        if (savedInstanceState != null) {

            // when onMessagesUpdated gets called, the adapter array gets
            // repopulated, messing up our selection so we have to resave it.
            canDelete = savedInstanceState.getBoolean( CAN_DELETE );
            ArrayList<SecureMessage> msgListFromBundle = savedInstanceState.getParcelableArrayList( "messageList" );
            if (msgListFromBundle != null && !msgListFromBundle.isEmpty()) {
                SecureMessage[] msgList = new SecureMessage[msgListFromBundle.size()];
                msgList = msgListFromBundle.toArray( msgList );
                SecureMessages messages = new SecureMessages();
                messages.setMessages( msgList );
                // The total comes from the list fragment's saved total, so onScroll keeps the same
                // stopping point for paging.
                messages.setTotalCount( savedInstanceState.getInt( MESSAGE_TOTAL_COUNT ) );
                onMessagesUpdated( messages );
                MessageListFragment list = (MessageListFragment)getSupportFragmentManager().findFragmentById( R.id.messages );
                if( list != null ){
                    list.changeSelection( savedInstanceState.getString( SELECTED_MESSAGE_ID ),
                                          true );
                    list.scrollToSelection();
                }
            }
            unreadCount = savedInstanceState.getInt( UNREAD_COUNT );
            refreshUnreadCount( unreadCount );
        }
    }

    /**
     * Saves the delete flag and the unread count. When the list fragment exists, it also saves its
     * messages, total and selected id, under the keys that onRestoreInstanceState reads.
     */
    @Override
    protected void onSaveInstanceState( Bundle outState ) {

        super.onSaveInstanceState( outState );

        outState.putBoolean( CAN_DELETE, canDelete );

        MessageListFragment list = (MessageListFragment)getSupportFragmentManager().findFragmentById( R.id.messages );
        if ( list != null){
            
            outState.putParcelableArrayList( "messageList",
                                             (ArrayList<SecureMessage>)list.getMsgList() );
            outState.putInt( MESSAGE_TOTAL_COUNT, list.getAvailableMsgTotal() );
            outState.putString( SELECTED_MESSAGE_ID, list.getSelectedMsgId() );
        }
        
        outState.putInt( UNREAD_COUNT, unreadCount );
    }

    /**
     * Gets current time and compares elapsedTime to minimum request time, also ensures last request was not still waiting
     * for response
     * 
     * @return boolean, whether the tests passed or not
     */
    public boolean readyToGetMore() {

        boolean reqReady = false;

        Date currentGetMore = new Date();
        // For example, with the last update at 10000 ms and now at 10600 ms the gap is 600, below
        // 1000, so the method returns false. At 11000 ms with no pending response it returns true.
        long elapsedMilliseconds = currentGetMore.getTime() - lastGetMoreMessages.getTime();

        // check if past minimum time and response has been filled
        if (!waitingForResponse && elapsedMilliseconds >= WAIT_BETWEEN_GET_MORE) {
            reqReady = true;
        }

        return reqReady;

    };

    /**
     * Update messages count. Refreshed per response from service
     */
    protected void refreshUnreadCount( int messageCount ) {

        // update count
        unreadCount = messageCount;
        // The count is also stored on the shared MemberAppData instance.
        MemberAppData.getInstance().setUnreadCount( unreadCount );
        // The title always uses the inbox-with-unread-count format, whatever the mailbox type.
        String title = Utils.formatMessage( this, getString( R.string.messageList_title_inboxWithUnreadCount ), unreadCount );
        getSupportActionBar().setTitle( title );

        // invalidate menu options
        supportInvalidateOptionsMenu();
    }

    /**
     * Takes the title from the subclass's name resource; it needs the support action bar to be
     * present.
     */
    public void setTitle() {

        getSupportActionBar().setTitle( getString( getNameResourceId() ) );
    }

    /**
     * Mailbox type supplied by the subclass. It is passed to every responder fragment and every
     * intent built here.
     */
    public abstract MessageConstants.MailboxType getMailboxType();

    public abstract int getNameResourceId();

    /**
     * Single-pane detail activity intent; onMessageDetailUpdated adds the list, message, index and
     * total extras.
     */
    protected abstract Intent getMessageDetailIntent();

    /**
     * Override to change the periodic refresh delay, given in milliseconds.
     */
    protected long getMailboxRefreshInterval() {

        return MAILBOX_REFRESH_INTERVAL;
    }

    /**
     * The subclass supplies the row adapter; MessageListFragment calls this with the row layout
     * and the message_name text view id.
     */
    public abstract MessageListAdapter newMessageListAdapter( MessageListFragment fragment,
                                                              int resourse, int textViewResourceId );

    public int getMessagesPerPage() {

        return MESSAGES_PER_PAGE;
    }

    /**
     * Read only by dual-pane onCreateOptionsMenu, to decide whether the delete item is visible.
     */
    protected abstract boolean showDeleteButton();

    /**
     * The ArrayAdapter used to display the list of secure messages in the mailbox
     * 
     */
    public static abstract class MessageListAdapter extends ArrayAdapter<SecureMessage> {

        /**
         * Icon table indexed as [read][replied][cost], with each index 0 or 1. It is filled in the
         * static block at the end of the class.
         */
        static final int[][][] msgIconResourceId;
        static final int UNREAD = 0;
        static final int READ = 1;
        static final int UNREPLIED = 0;
        static final int REPLIED = 1;
        static final int NOCOST = 0;
        static final int COST = 1;
        /**
         * Owning list fragment; getView reads its strings and its currentCheckPosition.
         */
        MessageListFragment fragment;

        /**
         * The adapter's context is the fragment's activity, so the fragment must be attached when
         * the adapter is built.
         */
        public MessageListAdapter( MessageListFragment fragment, int resource, int textViewResourceId ) {

            super( fragment.getActivity(), resource, textViewResourceId );
            this.fragment = fragment;
        }

        /**
         * Gets the appropriate icon for the message object, based on its read, replied and cost state
         * 
         * @param messageObject, SecureMessage
         * @return int, resource id of the image to display
         */
        private int getMessageIconResource( SecureMessage messageObject ) {

            // index for 0 or 1, determined by various conditions
            int hasIcon = UNREAD;
            int isReplied = UNREPLIED;
            int hasCost = NOCOST;

            // message object information
            if (!messageObject.isUnread()) {
                hasIcon = READ;
            }

            if (messageObject.isReplied()) {
                isReplied = REPLIED;
            }

            // For example, a read, replied message with cost gives [1][1][1], the
            // read-replied-cost icon. An unread message marked replied falls back to the plain
            // unread icon.
            if (messageObject.hasCost()) {
                hasCost = COST;
            }

            // static array that keeps all the combinations of possible resources
            return msgIconResourceId[hasIcon][isReplied][hasCost];
        }

        /**
         * Returns -1 for an empty adapter; getNewSelectionOnDelete compares indices against this
         * value.
         */
        public int getLastIndex() {

            return this.getCount() - 1;
        }

        /**
         * Copies the items into a new ArrayList in display order; callers cast the result to
         * ArrayList for bundles and intents.
         */
        public List<SecureMessage> getMsgList() {

            List<SecureMessage> msgList = new ArrayList<SecureMessage>();
            for (int i = 0; i < this.getCount(); i++) {
                msgList.add( this.getItem( i ) );
            }
            return msgList;
        }

        /**
         * Subclass text for each row's message_name view.
         */
        protected abstract String getListItemText( SecureMessage msgObj );

        /**
         * Fills a list row with the status icon, on-behalf-of sender, subject, date, attachment marker, preview and
         * list item text of the message.
         */
        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {

            // super.getView inflates or reuses the row and fills the constructor's text view.
            // Every other field below is then set explicitly, because a reused row still holds the
            // previous message's values.
            View v = super.getView( position, convertView, parent );
            SecureMessage msgObj = this.getItem( position );
            if (msgObj != null) {
                // attachment icon
                ImageView aView = (ImageView)v.findViewById( R.id.paperclip );
                // The stripe colour set here is replaced below by the selected or unselected
                // background, so each row ends with one of those two.
                setMsgBgResource( v, position );
                // message status icon
                ImageView sendView = (ImageView)v.findViewById( R.id.envelope );
                sendView.setImageResource( getMessageIconResource( msgObj ) );
                // on behalf of
                String providerFormat = fragment.getString( R.string.format_name_withoutMiddleInitial );
                TextView onBehalfOfView = (TextView)v.findViewById( R.id.on_behalf_of );
                Contact onBehalfName = msgObj.getOnBehalfOf();
                if (onBehalfName == null) {
                    onBehalfOfView.setVisibility( View.GONE );
                }
                else {
                    // The provider name is built with the supported locale and the name format
                    // without middle initial, then inserted into the sent-on-behalf-of text.
                    String onBehalfProviderName = String.format(
                                                                 Utils.getSupportedLocale( getContext() ),
                                                                 providerFormat,
                                                                 onBehalfName.getFirstName(),
                                                                 onBehalfName.getLastName() );

                    String sender = fragment.getString( R.string.messageList_sentOnBehalfOf );
                    onBehalfOfView.setText( Utils.formatMessage( getContext(),
                                                                 sender,
                                                                 onBehalfProviderName ) );
                    onBehalfOfView.setVisibility( View.VISIBLE );
                }
                // subject
                TextView subjectView = (TextView)v.findViewById( R.id.subject );
                subjectView.setText( msgObj.getSubject() );
                // timestamp
                TextView timestampView = (TextView)v.findViewById( R.id.timestamp );
                long msgTime = msgObj.getTimestamp();

                // The date format resource is chosen from the message time by
                // getSmartDateFormatResId, then formatted in the member's time zone.
                int dateFormat = Utils.getSmartDateFormatResId( msgTime );

                String dateFormatStr = fragment.getString( dateFormat );
                timestampView.setText( Utils.formatMessageTimeZone( getContext(),
                                                                    Utils.getMemberTimeZone( getContext() ),
                                                                    dateFormatStr, Long.valueOf( msgTime ) ) );
                // attachment
                if (msgObj.getAttachmentCount() > 0) {
                    aView.setVisibility( View.VISIBLE );
                }
                else {
                    aView.setVisibility( View.GONE );
                }

                // preview
                TextView previewView = (TextView)v.findViewById( R.id.preview );
                // The preview is treated as HTML and converted before it is shown.
                previewView.setText( Utils.fromHtml( msgObj.getBodyPreview() ) );

                // if the view is currently highlighted, change its resource to be highlighted
                if (fragment.currentCheckPosition == position) {
                    v.setBackgroundResource( R.drawable.bg_provider_selected );
                }
                else {
                    v.setBackgroundResource( R.drawable.bg_provider_unselected );
                }

                // set the full list item text
                TextView item_text = (TextView)v.findViewById( R.id.message_name );
                item_text.setText( getListItemText( msgObj ) );

            }

            return v;
        }

        /**
         * Even positions get stripe 1 and odd positions get stripe 2; for example, position 4
         * gives stripe 1 and position 7 gives stripe 2.
         */
        public void setMsgBgResource( View view, int position ) {

            if ((position & 1) == 0) {
                view.setBackgroundResource( R.color.color_msg_list_stripe_1 );
            }
            else {
                view.setBackgroundResource( R.color.color_msg_list_stripe_2 );
            }
        }

        // initialize array of values
        static {
            // All eight combinations are filled, so any mix of 0 and 1 indices yields a drawable.
            msgIconResourceId = new int[2][2][2];

            // unread, not replied
            msgIconResourceId[0][UNREPLIED][NOCOST] = R.drawable.ic_list_unread;
            msgIconResourceId[0][UNREPLIED][COST] = R.drawable.ic_list_unread_cost;

            // these our read and maybe replied
            msgIconResourceId[READ][UNREPLIED][NOCOST] = R.drawable.ic_list_read;
            msgIconResourceId[READ][UNREPLIED][COST] = R.drawable.ic_list_read_cost;
            msgIconResourceId[READ][REPLIED][NOCOST] = R.drawable.ic_list_read_replied;
            msgIconResourceId[READ][REPLIED][COST] = R.drawable.ic_list_read_costreplied;

            // should never occur, but just in case, set this to unread icon
            msgIconResourceId[0][REPLIED][NOCOST] = R.drawable.ic_list_unread;
            msgIconResourceId[0][REPLIED][COST] = R.drawable.ic_list_unread;

        }
    }

    /**
     * This fragment displays the message list and fires listeners to the parent activity for necessary events.
     * 
     */
    public static class MessageListFragment extends ListFragment
        implements AbsListView.OnScrollListener {

        protected static final String LOG_TAG = AbstractMailboxActivity.MessageListFragment.class.getName();

        /**
         * Position of the highlighted row, or -1 for none; getView compares each row's position
         * with it to pick the selected background.
         */
        int currentCheckPosition = -1;

        /**
         * Counts responses that brought at least one message.
         */
        private int pageTotal = 0;
        /**
         * Total count from the last response; onScroll stops paging once the loaded rows plus the
         * footer exceed it.
         */
        private int availableMsgTotal = 0;
        /**
         * Persistent id of the selected message. The selection is kept by id because merging and
         * sorting can move rows.
         */
        private String selectedMsgId = null;

        /**
         * Footer row holding the no-messages prompt. It is created in onActivityCreated, which
         * must run before any list update reads it.
         */
        private View footer;

        /**
         * This function retrieves the listAdapter associated to the activity and applies a read, replied or deleted
         * status change to the matching message.
         */
        public void applyMessageStatusChange( String persistentId, MessageStatusChange statusChange ) {

            // An id not in the list gives -1, and nothing changes.
            int index = this.findListItem( persistentId );
            if (index > -1) {
                MessageListAdapter listAdapter = (MessageListAdapter)getListAdapter();
                if (statusChange == MessageStatusChange.READ) {
                    listAdapter.getItem( index ).setIsUnread( false );
                }
                else if (statusChange == MessageStatusChange.REPLIED) {
                    listAdapter.getItem( index ).setIsReplied( true );
                }
                else if (statusChange == MessageStatusChange.DELETED) {
                    // The neighbour is chosen before removal, because indices shift afterwards. In
                    // dual-pane mode it becomes the new selection and its detail is requested; a
                    // null neighbour leaves the selection alone.
                    String newSelectedId = getNewSelectionOnDelete( index );
                    listAdapter.remove( listAdapter.getItem( index ) );
                    AbstractMailboxActivity parent = (AbstractMailboxActivity)getActivity();
                    if (parent.isDualPane()) {
                        changeSelection( newSelectedId, parent.isDualPane() );
                    }
                }

                listAdapter.notifyDataSetChanged();

                TextView endOfListTxt = (TextView)footer.findViewById( R.id.no_messages_prompt );

                // When the list becomes empty, the prompt shows, the empty pane replaces the
                // detail pane and delete is disabled; otherwise the prompt hides and delete is
                // enabled.
                if (listAdapter == null || listAdapter.getCount() <= 0) {

                    endOfListTxt.setVisibility( View.VISIBLE );
                    endOfListTxt.setBackgroundResource( R.color.color_pane_background );
                    if (messageEmptyPane != null) {
                        messageEmptyPane.setVisibility( View.VISIBLE );
                    }
                    if (messageDetailPane != null) {
                        messageDetailPane.setVisibility( View.GONE );
                    }
                    if (deleteBtn != null) {
                        deleteBtn.setEnabled( false );
                    }
                }
                else {

                    endOfListTxt.setVisibility( View.GONE );
                    if (deleteBtn != null) {
                        deleteBtn.setEnabled( true );
                    }
                }
            }

        }

        /**
         * Gives the row for the given id its stripe background again, then in dual-pane mode marks
         * the row of the current selectedMsgId as selected. Rows with no current child view are
         * skipped.
         */
        public void changeHighlight( String newSelectionPersistentId ) {

            ListView list = getListView();
            if (list == null) {
                return;
            }

            int newSelection = findListItem( newSelectionPersistentId );
            if (newSelection > -1) {
                View viewNewSelection = list.getChildAt( newSelection );
                if (viewNewSelection != null) {
                    MessageListAdapter mAdapter = (MessageListAdapter)getListAdapter();
                    mAdapter.setMsgBgResource( viewNewSelection, newSelection );
                }
            }

            AbstractMailboxActivity parent = (AbstractMailboxActivity)getActivity();
            if (parent.isDualPane()) {
                // set current selection highlighted
                int lastCheckedItem = findListItem( selectedMsgId );
                if (lastCheckedItem > -1) {
                    View viewCheckedSelection = list.getChildAt( lastCheckedItem );
                    if (viewCheckedSelection != null) {
                        viewCheckedSelection.setBackgroundResource( R.drawable.bg_mailbox_selected );
                    }
                }
            }
        }

        /**
         * Selects by id: it sets currentCheckPosition and selectedMsgId, updates the highlights
         * and, when requestSingleDetail is true, asks the activity to load the detail. An id not
         * in the list leaves the selection alone.
         */
        public void changeSelection( String persistentId, boolean requestSingleDetail ) {

            MessageListAdapter list = (MessageListAdapter)getListAdapter();

            // only change the selection if the message actually exists in the list
            int index = findListItem( persistentId );
            if (index < 0 || index > list.getCount() - 1) {
                return;
            }

            String oldSelection = selectedMsgId;

            SecureMessage msg = list.getItem( index );
            OnMsgDetailRefreshListener parentActivity = (OnMsgDetailRefreshListener)this.getActivity();

            // if msg == null, then assign the first msg in the list if it exists, if it doesn't exist return null
            if (msg != null) {
                currentCheckPosition = index;
                selectedMsgId = msg.getId().getPersistentId();
                changeHighlight( oldSelection );
                if (requestSingleDetail) {
                    parentActivity.onMsgDetailRefresh( msg );
                }
            }
            else {
                msg = list.getItem( 0 );
                if (msg != null) {
                    currentCheckPosition = 0;
                    selectedMsgId = msg.getId().getPersistentId();
                    changeHighlight( oldSelection );
                    if (requestSingleDetail) {
                        parentActivity.onMsgDetailRefresh( msg );
                    }
                }
                else {
                    currentCheckPosition = -1;
                    selectedMsgId = null;
                }
            }

        }

        /**
         * Linear search comparing persistent ids. For example, the third row's id gives 2, and an
         * absent or null id gives -1.
         */
        public int findListItem( String persistentId ) {

            MessageListAdapter list = (MessageListAdapter)getListAdapter();

            for (int i = 0; i < list.getCount(); i++) {
                Identity id = list.getItem( i ).getId();
                if (id.getPersistentId().equals( persistentId )) {
                    return i;
                }
            }
            return -1;
        }

        public int getAvailableMsgTotal() {

            return availableMsgTotal;
        }

        /**
         * Range-checked access: out-of-range indices, including -1 from findListItem, give null.
         */
        public SecureMessage getListItem( int index ) {

            MessageListAdapter list = (MessageListAdapter)getListAdapter();
            if (index > -1 && index <= list.getCount() - 1) {
                return list.getItem( index );
            }
            else {
                return null;
            }
        }

        public List<SecureMessage> getMsgList() {

            return ((MessageListAdapter)getListAdapter()).getMsgList();
        }

        /**
         * Chooses the id to select after deleting the row at index: the next row if there is one,
         * else the previous one, else null. For example, with 5 rows, deleting row 2 picks row 3,
         * deleting row 4 picks row 3, and deleting the only row gives null.
         */
        public String getNewSelectionOnDelete( int index ) {

            String newId = null;
            MessageListAdapter list = (MessageListAdapter)getListAdapter();
            if (index < list.getLastIndex()) { // select next if deleting one that is not last
                SecureMessage item = list.getItem( index + 1 );
                if (item != null) {
                    newId = item.getId().getPersistentId();
                }
            }
            else if (index == 0) { // this is the last message, nothing to select
                return null;
            }
            else { // this is the last message, select previous
                SecureMessage item = list.getItem( index - 1 );
                if (item != null) {
                    newId = item.getId().getPersistentId();
                }
            }
            return newId;
        }

        /**
         * Returns null for an absent id and for the last row. With 5 rows, row 3's id gives row
         * 4's id, and row 4's id gives null.
         */
        public Identity getNextMsgId( String persistentId ) {

            int currentPosition = findListItem( persistentId );

            if (currentPosition < 0 || currentPosition >= getListAdapter().getCount() - 1) {
                return null;
            }
            else {
                SecureMessage msg = getListItem( currentPosition + 1 );
                return msg != null ? msg.getId() : null;
            }
        }

        public int getPageTotal() {

            return pageTotal;
        }

        /**
         * Returns null for an absent id (-1) and for the first row (0); otherwise it returns the
         * previous row's id.
         */
        public Identity getPreviousMsgId( String persistentId ) {

            int currentPosition = findListItem( persistentId );
            if (currentPosition < 1) {
                return null;
            }
            else {
                SecureMessage msg = getListItem( currentPosition - 1 );
                return msg != null ? msg.getId() : null;
            }
        }

        /**
         * Returns null when nothing is selected or when the selected message is no longer in the
         * list.
         */
        public SecureMessage getSelectedMsg() {

            return getListItem( findListItem( selectedMsgId ) );
        }

        public String getSelectedMsgId() {

            return selectedMsgId;
        }

        /**
         * Returns the msgListPosition of the current selected message, 1-indexed, not 0-indexed such that it lines up with what
         * the user sees regarding the message number. We do this because the total number of messages contains a 1-index based
         * count, while getting a message from the list is 0-indexed.
         * 
         * @return int, (index + 1) of the selected message in msgList
         */
        public int getSelectedMsgIndex() {

            // For example, a selection at row 0 gives 1, and an absent selection gives 0.
            return findListItem( selectedMsgId ) + 1;
        }

        /** Method to populate the list with the first page of messages */
        public void initMailbox( SecureMessages message ) {

            LogUtil.d( LOG_TAG, "initMailbox" );
            MessageListAdapter list = (MessageListAdapter)getListAdapter();

            // pageTotal counts only responses that brought messages.
            if (message.getMessages().length > 0) {
                ++pageTotal;
            }

            // Notifications are off so that the merge's adds and removes cause a single refresh.
            // notifyDataSetChanged then also turns notify-on-change back on.
            list.setNotifyOnChange( false );

            // update the message list object
            mergeMessages( message );

            list.notifyDataSetChanged();

            ListView theList = getListView();

            TextView endOfListTxt = (TextView)footer.findViewById( R.id.no_messages_prompt );

            if (list == null || list.getCount() <= 0) {

                endOfListTxt.setVisibility( View.VISIBLE );
                endOfListTxt.setBackgroundResource( R.color.color_pane_background );
                if (messageEmptyPane != null) {
                    messageEmptyPane.setVisibility( View.VISIBLE );
                }
                if (messageDetailPane != null) {
                    messageDetailPane.setVisibility( View.GONE );
                }
                if (deleteBtn != null) {
                    deleteBtn.setEnabled( false );
                }
            }
            else {

                endOfListTxt.setVisibility( View.GONE );
                if (deleteBtn != null) {
                    deleteBtn.setEnabled( true );
                }
            }

            // In dual-pane mode the first message is selected and its detail requested; with no
            // messages, the empty pane is shown instead of the detail pane.
            AbstractMailboxActivity parent = (AbstractMailboxActivity)getActivity();
            if (parent.isDualPane()) {
                currentCheckPosition = -1;

                if (list == null || list.getCount() <= 0) {

                    // this is the case where the list is empty and there are no messages
                    if (messageEmptyPane != null) {
                        messageEmptyPane.setVisibility( View.VISIBLE );
                    }
                    if (messageDetailPane != null) {
                        messageDetailPane.setVisibility( View.GONE );
                    }
                    if (deleteBtn != null) {
                        deleteBtn.setEnabled( true );
                    }
                }
                else {
                    if (messageEmptyPane != null) {
                        messageEmptyPane.setVisibility( View.GONE );
                    }
                    if (messageDetailPane != null) {
                        messageDetailPane.setVisibility( View.VISIBLE );
                    }
                    if (deleteBtn != null) {
                        deleteBtn.setEnabled( true );
                    }

                    // get first item on initialization
                    SecureMessage item = list.getItem( 0 );
                    if (item != null) {
                        // head item, item one has both id and position of zero
                        currentCheckPosition = 0;
                        selectedMsgId = item.getId().getPersistentId();

                    }

                    // Row 0 gets the selected background directly here, without going through
                    // changeHighlight.
                    View viewCheckedSelection = theList.getChildAt( 0 );
                    if (viewCheckedSelection != null) {
                        viewCheckedSelection.setBackgroundResource( R.drawable.bg_mailbox_selected );
                    }

                    if (item != null) {
                        OnMsgDetailRefreshListener parentActivity = (OnMsgDetailRefreshListener)this.getActivity();
                        parentActivity.onMsgDetailRefresh( item );
                    }
                }
            }
        }

        /* Process messages response and merge new messages */
        public String mergeMessages( SecureMessages message ) {

            // An id already in the list is replaced by the incoming copy, or removed if that copy
            // is deleted. A new id is added unless it is deleted. The list is then sorted with
            // MessageComparator. The method returns the current selection, but any removal of a
            // present row replaces the return value with that row's neighbour, selected or not:
            // [A,B,C] with A selected and C deleted returns B.
            String newSelectedId = selectedMsgId;
            MessageListAdapter list = (MessageListAdapter)getListAdapter();
            SecureMessage[] items = message.getMessages();
            for (SecureMessage msg : items) {
                int index = findListItem( msg.getId().getPersistentId() );
                if (index > -1) {
                    if (msg.isDeleted()) {
                        newSelectedId = getNewSelectionOnDelete( index );
                        list.remove( list.getItem( index ) );
                    }
                    else {
                        // Remove-then-add, followed by the sort, puts the updated copy back in
                        // order.
                        list.remove( list.getItem( index ) );
                        list.add( msg );
                    }
                }
                else if (!msg.isDeleted()) { // don't add if new message is deleted
                    list.add( msg );
                }
            }
            list.sort( new SecureMessage.MessageComparator() );
            return newSelectedId;
        }

        // assigning the message list adapter to the listview
        @Override
        public void onActivityCreated( Bundle savedInstanceState ) {

            LogUtil.d( LOG_TAG, "onActivityCreated" );

            super.onActivityCreated( savedInstanceState );

            // Builds the adapter through the activity's newMessageListAdapter, restores the saved
            // selection, adds the footer and the scroll listener, and only then sets the adapter.
            final AbstractMailboxActivity activity = (AbstractMailboxActivity)this.getActivity();

            // this statement adds the adapter to the list view
            MessageListAdapter adapter = activity.newMessageListAdapter( this,
                                                                         R.layout.message_in_list,
                                                                         R.id.message_name );

            if (savedInstanceState != null) {
                selectedMsgId = savedInstanceState.getString( "selectedMsgId" );
                // currentCheckPosition defaults to 0 when the key is absent.
                currentCheckPosition = savedInstanceState.getInt( "curChoice", 0 );
            }

            // add footer and on scroll listener
            footer = activity.getLayoutInflater().inflate( R.layout.mailbox_footer, null );

            ListView list = getListView();
            list.setChoiceMode( ListView.CHOICE_MODE_SINGLE );
            list.setTranscriptMode( ListView.TRANSCRIPT_MODE_DISABLED );
            // The footer is added before setListAdapter; on older platform versions addFooterView
            // throws once an adapter is set. It is not selectable.
            list.addFooterView( footer, null, false );
            // The fragment itself is the scroll listener, and onScroll drives paging.
            list.setOnScrollListener( this );

            list.setDivider( getActivity().getResources().getDrawable( R.color.color_list_divider_gray ) );
            list.setDividerHeight( 1 );

            setListAdapter( adapter );

            // The create button lives in the activity's layout; when present, it opens a new
            // message.
            ImageButton button = (ImageButton)activity.findViewById( R.id.btn_create_message );
            if (button != null) {
                button.setOnClickListener( new View.OnClickListener() {

                    public void onClick( View v ) {
                        activity.onMsgNewClicked();
                    }
                } );
            }
        }

        @Override
        public void onAttach( Activity activity ) {

            super.onAttach( activity );
        }

        @Override
        public void onCreate( Bundle savedInstanceState ) {

            super.onCreate( savedInstanceState );
        }

        @Override
        public void onListItemClick( ListView l, View v, int position, long id ) {

            MessageListAdapter list = (MessageListAdapter)getListAdapter();
            // The footer sits at a position equal to the item count, so clicks on it are skipped.
            if (position != list.getCount()) {
                SecureMessage item = list.getItem( position );
                Identity theId = item.getId();

                String messageId = theId.getPersistentId();
                if (messageId != null) {
                    currentCheckPosition = position;
                    // currentCheckPosition is set before changeSelection, which sets it again from
                    // the id's index.
                    changeSelection( messageId, true );
                }
            }

            // Redraws all rows, so the highlight follows currentCheckPosition.
            list.notifyDataSetChanged();

        }

        /**
         * The selection is saved under the fragment's own keys, which onActivityCreated reads
         * back.
         */
        @Override
        public void onSaveInstanceState( Bundle outState ) {

            super.onSaveInstanceState( outState );

            outState.putString( "selectedMsgId", selectedMsgId );
            outState.putInt( "curChoice", currentCheckPosition );

        }

        /**
         * totalItemCount includes the footer. For example, with a total of 45 and 30 loaded, 31 is
         * not above 45, so once the bottom is visible the next page is requested from 30. With 45
         * loaded, 46 exceeds 45 and paging stops.
         */
        public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount,
                              int totalItemCount ) {

            // A count of 1 or less is only the footer, so there is nothing to page from.
            if (totalItemCount <= 1) {
                return;
            }

            // all available messages are already loaded
            if (totalItemCount > availableMsgTotal) {
                return;
            }

            // if you scroll to the very bottom, it'll display the next page of messages
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                OnMsgListScrollToEndListener parentActivity = (OnMsgListScrollToEndListener)this.getActivity();
                parentActivity.onMsgListScrolledToEnd( this.getListAdapter().getCount() );
            }
        }

        public void onScrollStateChanged( AbsListView arg0, int arg1 ) {

        }

        /**
         * Smooth-scrolls the list to currentCheckPosition, which is -1 when nothing is selected.
         */
        public void scrollToSelection() {

            ListView list = getListView();
            list.smoothScrollToPosition( currentCheckPosition );

        }

        /** Method to Update Mailbox list with Newer Messages. Allows for when MoreMessages = false */
        public void updateMessagesList( SecureMessages message ) {

            // The total is stored first, so onScroll uses the newest count.
            availableMsgTotal = message.getTotalCount();

            String newSelectedId = selectedMsgId;
            MessageListAdapter list = (MessageListAdapter)getListAdapter();
            // An empty adapter goes through initMailbox, which in dual-pane mode selects the first
            // message. Otherwise the messages merge in place.
            if (list.getCount() == 0) {
                initMailbox( message );
            }
            else {

                if (message.getMessages().length > 0) {
                    ++pageTotal;
                }

                // update the message list object, keeping the current scroll position
                ListView theList = getListView();
                // Keeps the id of the top visible row and its pixel offset, so that the same
                // message stays at the same place after the merge and sort.
                String curTop = ((MessageListAdapter)getListAdapter()).getItem( theList.getFirstVisiblePosition() )
                                                                      .getId()
                                                                      .getPersistentId();
                View v = theList.getChildAt( 0 );
                int top = v == null ? 0 : v.getTop();

                list.setNotifyOnChange( false );
                newSelectedId = mergeMessages( message );
                list.notifyDataSetChanged();

                theList.setSelectionFromTop( findListItem( curTop ), top );

                // in dual pane mode, refresh the detail pane with the new selection
                AbstractMailboxActivity parent = (AbstractMailboxActivity)getActivity();
                // In dual-pane mode, the id returned by the merge is selected and its detail
                // requested; an id not in the list leaves the selection as it is.
                if (parent.isDualPane()) {
                    changeSelection( newSelectedId, parent.isDualPane() );
                }
            }
        }
    }
}
