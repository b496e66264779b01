/*
 * Runs the member's wait for a provider: it polls engagement status on a timer, shows waiting
 * content (intro video, image slideshow, staff or AI chat) and leaves for a video visit, a
 * transfer screen or an ended-visit screen depending on the result. Two java.util.Timer instances
 * post messages to a static MessageHandler bound to the main thread, which either adds an
 * EngagementStatusResponderFragment to fetch status or rotates the ask-me texts. Each successful
 * status reaches onEngagementStatus, which handles a finished engagement first and then, in order,
 * waiting-room entry, transfer suggestions, chat, queue messages and video start. Network calls
 * run in headless responder fragments added by tag, whose results return through the listener
 * interfaces this activity implements. Flags such as showingChat, declineSuggestedTransferPending
 * and suggestedTransferEnabled decide what each poll may show.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.StartActivity;
import com.taldavo.android.member.activity.chat.ChatFragment;
import com.taldavo.android.member.activity.chat.ChatsFragmentPagerAdapter;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.Conference;
import com.taldavo.android.member.entities.EngagementStatus;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.VidyoInfo;
import com.taldavo.android.member.entities.chat.ChatItem;
import com.taldavo.android.member.entities.engagement.CancelBeforeTransferResponse;
import com.taldavo.android.member.entities.provider.info.Language;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.AcceptAskMeTransferResponderFragment;
import com.taldavo.android.member.fragment.AddChatItemResponderFragment;
import com.taldavo.android.member.fragment.CancelBeforeTransferResponderFragment;
import com.taldavo.android.member.fragment.CancelEngagementResponderFragment;
import com.taldavo.android.member.fragment.DeclineSuggestedTransferResponderFragment;
import com.taldavo.android.member.fragment.EngagementCostResponderFragment;
import com.taldavo.android.member.fragment.EngagementStatusResponderFragment;
import com.taldavo.android.member.fragment.GetVisitResponderFragment;
import com.taldavo.android.member.fragment.ProviderInfoResponderFragment;
import com.taldavo.android.member.tracking.EventTracker;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.ImageUtils;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.taldavo.android.member.util.ViewUtils;
import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.AWSDKAmWell;
import com.taldavo.sdk.entity.visit.Visit;
import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements every responder and dialog listener interface, so each headless fragment and transfer
 * dialog reports back to this activity's own callbacks, not through a separate controller.
 */
@SuppressWarnings("squid:MaximumInheritanceDepth")
public class WaitingRoomActivity extends BaseApplicationFragmentActivity
        implements EngagementStatusResponderFragment.OnEngagementStatusListener,
        CancelEngagementResponderFragment.OnCancelEngagementListener, AddChatItemResponderFragment.OnChatItemAddedListener,
        ChatFragment.ChatHost, ProviderAutoTransferFragment.ProviderAutoTransferListener,
        ProviderInfoResponderFragment.OnProviderInfoUpdatedListener, DeclineSuggestedTransferResponderFragment.DeclineSuggestedTransferListener,
        CancelBeforeTransferResponderFragment.CancelBeforeTransferListener,
        GetVisitResponderFragment.OnVisitRetrievedListener, EngagementCostResponderFragment.OnEngagementCostRetrievedListener,
        ProviderAskMeAutoTransferFragment.ProviderAskMeAutoTransferListener, AcceptAskMeTransferResponderFragment.AcceptAskMeTransferListener {
    /**
     * Intent extra keys written by makeIntent and read back in onCreate; when the video flag is
     * absent it defaults to true there.
     */
    protected static final String EXTRA_ENGAGEMENT_INFO = "engagementInfo";
    protected static final String EXTRA_PROVIDER_INFO = "providerInfo";
    protected static final String EXTRA_AI_CHAT_URL = "aiChatUrl";
    protected static final String EXTRA_SHOW_WAITING_ROOM_VIDEO = "showWaitingRoomVideo";
    protected static final String LOG_TAG = WaitingRoomActivity.class.getName();
    /**
     * A single notification id, so each sendNotification replaces the previous notification, and
     * onResume can cancel it by the same id.
     */
    private static final int NOTIFICATION_ID = 102;
    /**
     * Request code passed to startActivityForResult in gotoProviderTransferred and matched in
     * onActivityResult, which then finishes this screen.
     */
    private static final int REQUEST_CODE_TRANSFER = 200;
    /**
     * Sentinel for the three waiting-room time fields meaning "not yet recorded";
     * stopWaitingRoomTiming only writes while the stop time still equals it.
     */
    private static final long WAITING_ROOM_TIMER_NULL = -1;
    /**
     * Polling periods in milliseconds: 5000 means one status request every five seconds. showChat
     * restarts polling with the chat value, which is currently the same.
     */
    private static final long statusUpdateInterval = 5000;
    private static final long statusUpdateIntervalChat = 5000;
    /**
     * Static so the timer threads can post to the handler; onCreate replaces both for each new
     * instance, and the handler is also given to the application through setHandler.
     */
    static Handler message_handler;
    static MyApplication app;
    /**
     * Fragment and dialog tags; every findFragmentByTag lookup depends on the same string being
     * used when the fragment was added or shown.
     */
    private static final String PROVIDER_INFO_RESPONDER_TAG = "ProviderInfoResponder";
    private static final String AUTO_TRANSFER_FAILED = "autoTransferFailed";
    private static final String FORCE_LOGOFF_DIALOG = "ForceLogoffDialog";
    private static final String AUTO_TRANSFER_PROVIDER_UNAVAILABLE = "autoTransferProviderUnavailable";
    private static final String CANCEL_ENGAGEMENT_RESPONDER_TAG = "CancelEngagementResponderTag";
    private static final String NOTIFICATION_CHANNEL_ID = "defaultChannelId";
    private static final String ASK_ME_AUTO_TRANSFER_FAILED = "askMeAutoTransferFailed";
    /**
     * Read from the intent in onCreate; engagementInfo is also updated with end reason, transfer
     * target and wait time before it is passed to the next screen.
     */
    protected EngagementInfo engagementInfo;
    protected ProviderInfo providerInfo;
    protected TextView justRelaxAndFees;
    protected View viewProviderDetails;
    /**
     * Null whenever polling is stopped; killEngagementTimer cancels and clears it, and
     * startEngagementTimer replaces it.
     */
    Timer engagementTimer;
    protected TextView message;
    VideoView videoview;
    /**
     * True while the first ask-me text is showing; each rotate message flips it and crossfades to
     * the other text.
     */
    boolean showingWaitingRoomText1;
    /**
     * Slideshow offsets in milliseconds: the first transition starts after 1 ms, and each later
     * one starts 10000 ms after the previous fade-in ends.
     */
    final long START_SLIDESHOW_DELAY = 1;
    final long NORMAL_SLIDESHOW_DELAY = 10000;
    private AudioManager audioManager;
    private View providerDetailsView;
    /**
     * Ordinal of the newest chat item added to the staff chat; null until the first batch arrives.
     * It is sent with every status request and used by updateChat to drop batches that are not
     * newer.
     */
    private Long chatOrdinal = null;
    /**
     * Counts notifications sent; sendNotification uses it to decide which repeats alert the user
     * again.
     */
    private int notificationCount = 0;
    private NotificationManager notificationManager;
    private Timer waitingRoomTextTimer;
    /**
     * Guards unregisterReceiver in onStop so it only runs after onResume registered the headset
     * receiver.
     */
    private boolean audioReceiverRegistered = false;
    /**
     * Two-tap cancel state: the first tap sets it and relabels the button, the second sends the
     * cancel, and a touch below or to the left of the button resets it.
     */
    private boolean confirmCancel = false;
    private View starRatingView;
    /**
     * showingChat is set once the staff chat is shown and never cleared; shouldShowChat defers
     * showing chat until a transfer dialog reports its dismissal.
     */
    private boolean showingChat = false;
    private boolean shouldShowChat = false;
    private boolean showWaitingRoomVideo;
    /**
     * declineSuggestedTransferPending blocks new suggestions until the decline request answers;
     * suggestedTransferEnabled turns them off for the rest of this activity once the member asks
     * not to be asked again.
     */
    private boolean declineSuggestedTransferPending = false;
    private boolean suggestedTransferEnabled = true;
    private int mediumAnimationDuration;
    /**
     * Wall-clock milliseconds for start and stop; waitingRoomFinalTime holds the rounded wait in
     * seconds computed from them.
     */
    private long waitingRoomStartTime = WAITING_ROOM_TIMER_NULL;
    private long waitingRoomStopTime = WAITING_ROOM_TIMER_NULL;
    private long waitingRoomFinalTime = WAITING_ROOM_TIMER_NULL;
    private String aiChatUrl;
    private ChatsFragmentPagerAdapter chatsFragmentPagerAdapter;
    private ViewPager viewPager;
    /**
     * Set when a status carries video info; onResume uses them to restart the video console if
     * they arrived while the screen was not in front.
     */
    private VidyoInfo vidyoInfo;
    private Conference conference;

    /**
     * Re-routes audio when a headset is plugged or unplugged: the microphone is unmuted, and the
     * "state" extra of 0 (unplugged, and also the default when the extra is absent) turns the
     * speakerphone on, while any other value turns it off.
     */
    private final BroadcastReceiver audioReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                audioManager.setMicrophoneMute(false);

                if (intent.getIntExtra("state", 0) == 0) {
                    audioManager.setSpeakerphoneOn(true);
                } else {
                    audioManager.setSpeakerphoneOn(false);

                }
            }
        }
    };

    /**
     * Builds the launch intent; onCreate throws if the provider info extra is missing, so callers
     * must supply it.
     */
    public static Intent makeIntent(Context context, EngagementInfo engagementInfo,
                                    ProviderInfo providerInfo, boolean showWaitingRoomVideo, String aiChatUrl) {
        Intent intent = new Intent(context, WaitingRoomActivity.class);
        intent.putExtra(EXTRA_ENGAGEMENT_INFO, engagementInfo);
        intent.putExtra(EXTRA_PROVIDER_INFO, providerInfo);
        intent.putExtra(EXTRA_SHOW_WAITING_ROOM_VIDEO, showWaitingRoomVideo);
        intent.putExtra(EXTRA_AI_CHAT_URL, aiChatUrl);
        return intent;
    }

    /**
     * Left empty, so a call to this timeout hook from the base class does nothing on this screen.
     */
    @Override
    protected void handleTimeout() {
        // NA
    }

    /**
     * Resets the cancel confirmation when the user touches away from the cancel button, collapses
     * the provider details panel when appropriate, and then still passes the event on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Button button = findViewById(R.id.button_cancel);
        if (button != null) {
            int[] location = new int[2];
            button.getLocationOnScreen(location);
            // Only touches below the button's bottom edge or at or left of its left edge count as
            // outside. Example: a button whose top is at y=1000 with height 120 is reset by a
            // touch at y=1130 but not at y=1100.
            boolean clickedOutsideOfButton = event.getY() > location[1] + button.getHeight()
                    || event.getX() <= location[0];
            if (clickedOutsideOfButton) {
                confirmCancel = false;
                button.setText(R.string.misc_cancel);
            }
        }

        // Runs before super so the panel is already collapsing when the touched view gets the
        // event.
        handleProviderDetailsVisibility(event);

        return super.dispatchTouchEvent(event);
    }

    /**
     * Gives the chat fragments this engagement through ChatHost.
     */
    @Override
    public EngagementInfo getEngagementInfo() {
        return engagementInfo;
    }

    /**
     * Switches the pager to the page the adapter reports for the staff chat.
     */
    @Override
    public void showStaffChatTab() {
        viewPager.setCurrentItem(chatsFragmentPagerAdapter.getStaffChatFragmentIndex());
    }

    /**
     * Lets chat fragments read the newest ordinal this screen has accepted.
     */
    @Override
    public Long getChatOrdinal() {
        return chatOrdinal;
    }

    /**
     * Items the member posts come back here and go through the same ordinal check as polled items,
     * so a later poll carrying them again is ignored.
     */
    @Override
    public void onChatItemAdded(List<ChatItem> chatItems) {
        updateChat(chatItems);
    }

    @Override
    public void onEngagementStatus(EngagementStatus engagementStatus) {
        // A failed poll is only logged; the timer keeps running, so the next tick simply tries
        // again.
        if (!engagementStatus.isSuccessful()) {
            LogUtil.w(LOG_TAG, "Engagement status update failed.");
            return;
        }

        // A finished engagement stops polling, records why it ended and leaves for the matching
        // screen; the rest of this method still runs afterward.
        if (engagementStatus.isEngagementFinished()) {
            //Killing waiting room timer
            killEngagementTimer();

            LogUtil.d(LOG_TAG, "End Reason: " + engagementStatus.getEndReason());
            // Server end-reason strings are matched case-insensitively to the EndReason enum, so
            // "Provider_Decline" and "provider_decline" give the same result.
            if (engagementStatus.getEndReason().equalsIgnoreCase("provider_decline")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.PROVIDER_DECLINE);
            } else if (engagementStatus.getEndReason().equalsIgnoreCase("provider_decline_and_transfer")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.PROVIDER_DECLINE_AND_TRANSFER);
                engagementInfo.setTransferToProvider(engagementStatus.getTransferToProvider());
                engagementInfo.setQuickTransfer(engagementStatus.isEligibleForQuickTransfer());
            } else if (engagementStatus.getEndReason().equalsIgnoreCase("assistant_decline")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.ASSISTANT_DECLINE);
            } else if (engagementStatus.getEndReason().equalsIgnoreCase("assistant_decline_and_transfer")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.ASSISTANT_DECLINE_AND_TRANSFER);
                engagementInfo.setTransferToProvider(engagementStatus.getTransferToProvider());
                engagementInfo.setQuickTransfer(engagementStatus.isEligibleForQuickTransfer());
            } else if (engagementStatus.getEndReason().equalsIgnoreCase("provider_logout")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.PROVIDER_LOGOUT);
            } else if (engagementStatus.getEndReason().equalsIgnoreCase("provider_disconnect")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.PROVIDER_DISCONNECT);
            } else if (engagementStatus.getEndReason().equalsIgnoreCase("provider_bail")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.PROVIDER_BAIL);
            } else if (engagementStatus.getEndReason().equalsIgnoreCase("member_end")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.MEMBER_END);
            } else if (engagementStatus.getEndReason().equalsIgnoreCase("member_cancel")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.MEMBER_CANCEL);
            } else if (engagementStatus.getEndReason().equalsIgnoreCase("provider_end")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.PROVIDER_END);
            } else if (engagementStatus.getEndReason().equalsIgnoreCase("waiting_room_expired")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.WAITING_ROOM_EXPIRED);
            } else if (engagementStatus.getEndReason().equalsIgnoreCase("engagement_expired")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.ENGAGEMENT_EXPIRED);
            } else if (engagementStatus.getEndReason().equalsIgnoreCase("member_forced_disconnect")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.MEMBER_FORCED_DISCONNECT);
            } else {
                // Any string not matched above is treated as a provider decline, so the member
                // lands on the ended-visit screen; the raw string is still saved below.
                LogUtil.w(LOG_TAG, "Unexpected end reason: " + engagementStatus.getEndReason());
                // on to the happy face, then
                engagementInfo.setEndReason(EngagementInfo.EndReason.PROVIDER_DECLINE);
            }

            // save off the string version of the reason
            engagementInfo.setEndReasonString(engagementStatus.getEndReason());

            // Declined comments are only replaced when the status carries some, so earlier
            // comments are not cleared by a null.
            if (engagementStatus.getDeclinedComments() != null) {
                engagementInfo.setDeclinedComments(engagementStatus.getDeclinedComments());
            }

            // A forced disconnect shows a dialog first and only finishes when the member taps the
            // positive button; the negative button leaves the screen as it is.
            CustomAlertDialogFragment.CustomAlertDialogListener listener;
            if (engagementInfo.getEndReason() == EngagementInfo.EndReason.MEMBER_FORCED_DISCONNECT) {

                listener = new CustomAlertDialogFragment.CustomAlertDialogListener() {
                    @Override
                    public void onPositiveClick(int dialogId) {
                        finishVideoEngagement();
                    }

                    @Override
                    public void onNegativeClick(int dialogId) {

                    }
                };

                CustomAlertDialogFragment.showSimpleDialog(this,
                        FORCE_LOGOFF_DIALOG,
                        R.string.console_member_disconnect_end,
                        listener);

            } else if (engagementInfo.getEndReason() == EngagementInfo.EndReason.PROVIDER_DECLINE_AND_TRANSFER
                    || engagementInfo.getEndReason() == EngagementInfo.EndReason.ASSISTANT_DECLINE_AND_TRANSFER) {
                // Both transfer reasons open the transfer screen for a result; all other reasons
                // go to the ended-visit screen.
                gotoProviderTransferred();
            } else {
                gotoProviderGone();
            }

            // record wait time, if appropriate
            EventTrackerCollection etc = MemberAppData.getInstance().getEventTrackerCollection();
            // If the wait has not been timed yet, this end is the waiting-room exit and the wait
            // time is recorded. If timing already stopped (member cancel or video start), the end
            // is tracked as a cancel unless the provider or member ended the visit.
            if (etc != null && engagementInfo != null) {
                if (waitingRoomStopTime == WAITING_ROOM_TIMER_NULL) {
                    stopWaitingRoomTiming();
                    engagementInfo.setWaitTime(waitingRoomFinalTime);
                    etc.trackStartVisitWaitingRoomExit(engagementInfo, providerInfo.getPracticeName());
                } else {
                    EngagementInfo.EndReason reason = engagementInfo.getEndReason();
                    if (reason != EngagementInfo.EndReason.PROVIDER_END && reason != EngagementInfo.EndReason.MEMBER_END) {
                        etc.trackVisitCanceled(engagementInfo, providerInfo.getPracticeName());
                    }
                }
            }

        }

        // These steps run for every successful status, including one that just ended the
        // engagement.
        if (engagementStatus.isAddedToWaiting()) {
            // Got added to the waiting room
            LogUtil.d(LOG_TAG, "Got added to the waiting room.");
            switchToWaitingRoom();
        }

        handleAskMeAutoTransfer(engagementStatus);
        handleChat(engagementStatus);
        updateWaitingRoomMessages(engagementStatus);
        startVideoVisit(engagementStatus);
    }

    /**
     * Compares the raw screen coordinates with the on-screen rectangles of the details toggle and
     * the expanded panel; a touch in either keeps the panel, and a touch-down anywhere else hides
     * it.
     */
    private void handleProviderDetailsVisibility(MotionEvent event) {
        Rect outRect = new Rect();
        viewProviderDetails.getGlobalVisibleRect(outRect);
        if (outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
            return;
        }
        providerDetailsView.getGlobalVisibleRect(outRect);
        if (outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
            return;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideDetailsView();
        }
    }

    /**
     * Shows the staff chat the first time the assistant has spoken; if a transfer dialog is up, it
     * sets shouldShowChat and onDialogDismissed shows chat later. Once chat is showing, every poll
     * feeds its items through updateChat.
     */
    protected void handleChat(EngagementStatus engagementStatus) {
        if (engagementStatus.isAssistantHasSpoken() && !showingChat) {
            if (!isTransferDialogShown() && !isAskMeTransferDialogShown()) {
                showChat();
            } else {
                shouldShowChat = true;
            }
        }
        if (showingChat) {
            updateChat(engagementStatus);
        }
    }

    /**
     * Chooses at most one transfer action per poll. A suggested transfer is set up directly for
     * ask-me matches or for members who accepted ask-me earlier; otherwise the dialog is offered.
     * With no suggestion, being on deck for ask-me shows the ask-me dialog.
     */
    protected void handleAskMeAutoTransfer(EngagementStatus engagementStatus) {
        if (engagementStatus.isTransferSuggested()) {
            // If the transfer was suggested to the member as a result of the member accepting an ask-me transfer matchmaker
            // earlier in their journey, then set up the transfer and we're done.
            if (engagementStatus.getSuggestedTransferType() == EngagementStatus.SuggestedTransferType.ASK_ME_TRANSFER) {
                askMeTransferAccepted(engagementStatus.getTransferToProvider(), engagementStatus.isEligibleForQuickTransfer());
            }
            // otherwise, if the member's accepted an ask-me transfer earlier in their journey,
            // then proceed with the sdk transfer from within that dialog
            // and we're done.
            else if (engagementStatus.hasMemberAcceptedPossibleAskMeTransfers()) {
                onTransferAccepted(engagementStatus.getTransferToProvider(), engagementStatus.isEligibleForQuickTransfer());
            }
            // in all other cases, if we haven't already shown the transfer dialog, let's show it
            // and we're done.
            else if (!showingChat && !isTransferDialogShown() && !declineSuggestedTransferPending && suggestedTransferEnabled) {
                showTransferDialog(engagementStatus.getTransferToProvider(), engagementStatus.isEligibleForQuickTransfer(), null);
            }
        }
        // If the member's on-deck but not suggested, then this is the happy path for the ask-me transfer
        else if (engagementStatus.hasAskMeBeenSuggestedForTransfer() && !engagementStatus.hasMemberAcceptedPossibleAskMeTransfers()
                && !isAskMeTransferDialogShown() && !declineSuggestedTransferPending && !showingChat) {
            showAskMeTransferDialog();
        }
    }

    /**
     * Stops and hides the intro video and clears the field, so later checks of videoview treat the
     * video as gone.
     */
    private void hideIntroVideo() {
        if (videoview != null) {
            videoview.setZOrderOnTop(false);
            videoview.stopPlayback();
            videoview.setVisibility(View.GONE);
        }
        videoview = null;
    }

    /**
     * Stops both background animations and returns to the static app background with a single
     * visible layer.
     */
    private void hideSlideShow() {
        ImageView background_1 = findViewById(R.id.waiting_room_background_1);
        ImageView background_2 = findViewById(R.id.waiting_room_background_2);
        if (background_1 == null || background_2 == null) {
            return;
        }

        background_1.clearAnimation();
        background_2.clearAnimation();
        background_1.setImageResource(R.drawable.img_app_background);
        background_1.setVisibility(View.VISIBLE);
        background_2.setVisibility(View.GONE);

    }

    /**
     * Replaces the waiting content with the staff chat: it hides the video, spinner, divider and
     * chat-visit layout, stops the video and slideshow, and closes the details and ask-me loader.
     */
    private void showChat() {
        setVisibility(R.id.video_layout, View.GONE);
        setVisibility(R.id.spinner_layout, View.GONE);
        setVisibility(R.id.waiting_room_header_divider, View.GONE);
        setVisibility(R.id.chat_visit_layout, View.GONE);
        //hide intro video
        if (videoview != null) {
            videoview.setZOrderOnTop(false);
            videoview.stopPlayback();
            videoview.setVisibility(View.GONE);
        }
        videoview = null;
        //hide slide show
        ImageView background_1 = findViewById(R.id.waiting_room_background_1);
        ImageView background_2 = findViewById(R.id.waiting_room_background_2);
        if (background_1 != null && background_2 != null) {
            background_1.clearAnimation();
            background_2.clearAnimation();
            background_1.setImageResource(R.drawable.img_app_background);
            background_1.setVisibility(View.VISIBLE);
            background_2.setVisibility(View.GONE);
        }

        hideDetailsView();
        hideAskMeAutoTransferLoader();

        setVisibility(R.id.waiting_room_progress_bar, View.VISIBLE);
        setVisibility(R.id.chat_layout, View.VISIBLE);
        // Adds the staff chat page and returns its index; the tabs appear only when there is more
        // than one page, for example when an AI chat page was already added, and then the staff
        // page is selected.
        int chatIndex = chatsFragmentPagerAdapter.addStaffChatFragment();
        if (this.chatsFragmentPagerAdapter.getCount() > 1) {
            setVisibility(R.id.chats_tab_layout, View.VISIBLE);
            viewPager.setCurrentItem(chatIndex);
        }

        // Restarting also stops the ask-me text rotation, because killEngagementTimer kills both
        // timers.
        restartEngagementTimer(statusUpdateIntervalChat);
        showingChat = true;
        LogUtil.d(LOG_TAG, "showing chat");
    }

    /**
     * Shows the AI chat page in the same chat area but leaves showingChat false, so polling,
     * transfer dialogs and the slideshow logic behave as before.
     */
    private void showAIChat(String url) {
        LogUtil.d(LOG_TAG, "showing AI Chat");
        setVisibility(R.id.video_layout, View.GONE);
        setVisibility(R.id.spinner_layout, View.GONE);
        setVisibility(R.id.waiting_room_header_divider, View.GONE);
        setVisibility(R.id.waiting_room_progress_bar, View.VISIBLE);
        setVisibility(R.id.chat_layout, View.VISIBLE);
        justRelaxAndFees.setVisibility(View.GONE);
        hideIntroVideo();
        hideSlideShow();
        hideDetailsView();
        hideAskMeAutoTransferLoader();

        chatsFragmentPagerAdapter.addAiChatFragment(url);
    }

    /**
     * Puts back the divider and fee text and hides the chat area; the AI page itself stays in the
     * adapter.
     */
    private void hideAIChat() {
        LogUtil.d(LOG_TAG, "hiding AI Chat");
        setVisibility(R.id.waiting_room_header_divider, View.VISIBLE);
        setVisibility(R.id.waiting_room_progress_bar, View.INVISIBLE);
        setVisibility(R.id.chat_layout, View.GONE);
        justRelaxAndFees.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the reply to a transfer request whose target could not be confirmed. The original
     * target's name is read first so that it can appear in the alert or the updated dialog.
     */
    @Override
    public void onProviderUnavailable(CancelBeforeTransferResponse response) {
        // alert and exit if provider or quick transfer unavailable
        Provider transferProvider = response.getTransferToProvider();
        String originalProviderName = engagementInfo.getTransferToProvider().getFullName();
        // No provider or no availability: when an ask-me dialog is open it is only dismissed;
        // otherwise both dialogs close and an alert names the original provider.
        if (!response.isProviderAvailable() || transferProvider == null) {
            if (getAskMeTransferDialogFragment() != null) {
                dismissAskMeTransferDialog();
            } else {
                dismissTransferDialog();
                dismissAskMeTransferDialog();
                CustomAlertDialogFragment.showSimpleDialog(this,
                        AUTO_TRANSFER_PROVIDER_UNAVAILABLE,
                        getString(R.string.provider_transfer_original_unavailable, originalProviderName));
            }
            return;
        }

        // otherwise, if the transfer dialog is shown, update it with new provider info.
        ProviderAutoTransferFragment dialog = getTransferDialogFragment();
        // A different provider is available: a fresh dialog is shown with the original name, or
        // the open dialog is switched to the new provider and ratings are refreshed.
        boolean quickTransfer = response.isEligibleForQuickTransfer();
        if (dialog == null) {
            showTransferDialog(transferProvider, quickTransfer, originalProviderName);
        } else {
            dialog.setNewTransferToProvider(transferProvider, quickTransfer);
            updateProviderRatings(transferProvider);
        }
    }

    /**
     * Shows the staff chat that handleChat held back while a transfer dialog was open, once only.
     */
    @Override
    public void onDialogDismissed() {
        if (shouldShowChat) {
            showChat();
            shouldShowChat = false;
        }
    }

    /**
     * Stores the chosen provider and quick-transfer flag on engagementInfo, then adds the
     * cancel-before-transfer responder, which reads them and reports through the transfer success,
     * failure or unavailable callbacks.
     */
    @Override
    public void onTransferAccepted(Provider transferProvider, boolean quickTransfer) {
        engagementInfo.setTransferToProvider(transferProvider);
        engagementInfo.setQuickTransfer(quickTransfer);
        EventTracker etc = MemberAppData.getInstance().getEventTrackerCollection();
        if (etc != null && engagementInfo != null) {
            etc.trackAutoTransferAccepted();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(CancelBeforeTransferResponderFragment.newInstance(engagementInfo), CancelBeforeTransferResponderFragment.TAG);
        transaction.commit();
    }

    /**
     * A plain decline only pauses suggestions until the decline request answers.
     */
    @Override
    public void onTransferDeclined() {
        EventTracker etc = MemberAppData.getInstance().getEventTrackerCollection();
        if (etc != null && engagementInfo != null) {
            etc.trackAutoTransferDeclined();
        }
        declineSuggestedTransfer(false);
    }

    /**
     * Also used for the automatic decline in accessibility mode, so suggestions stop for the rest
     * of this activity.
     */
    @Override
    public void onTransferStopAsking() {
        EventTracker etc = MemberAppData.getInstance().getEventTrackerCollection();
        if (etc != null && engagementInfo != null) {
            etc.trackAutoTransferDontAsk();
        }

        declineSuggestedTransfer(true);
    }

    /**
     * Reopens suggestions after a one-time decline has reached the server.
     */
    @Override
    public void onDeclineSuggestedTransferResponded() {
        declineSuggestedTransferPending = false;
    }

    /**
     * Closes the dialog and alerts the member; polling is not touched, so the wait continues.
     */
    @Override
    public void onTransferFailed(int resultCode) {
        dismissTransferDialog();
        CustomAlertDialogFragment.showSimpleDialog(this,
                AUTO_TRANSFER_FAILED,
                R.string.provider_transfer_failed);
        LogUtil.w(LOG_TAG, "CancelBeforeTransfer failed with result code " + resultCode);
    }

    @Override
    public void onTransferSuccess() {
        gotoProviderTransferred();
    }

    /**
     * Result of updateProviderInfo; if the transfer dialog has been closed in the meantime, the
     * info is dropped.
     */
    @Override
    public void onProviderInfoUpdated(ProviderInfo providerInfo) {
        ProviderAutoTransferFragment dialog = getTransferDialogFragment();
        if (dialog != null) {
            dialog.setTransferToProviderInfo(providerInfo);
        }
    }

    /**
     * Builds the initial waiting layout. Chat-modality visits show the chat-visit layout; other
     * visits get the intro video or slideshow, except with accessibility on, where the video and
     * spinner are hidden and focus moves to the message.
     */
    protected void setupWaitingRoomLayout() {
        TextView message = findViewById(R.id.message);
        if (message != null) {
            message.setText(getString(R.string.contacting_provider_placeholder));
        }

        if (!AccessibilityHelper.isAccessibilityEnabled(this)) {
            if (Modality.isChatModality(engagementInfo.getModality())) {
                setVisibility(R.id.chat_visit_layout, View.VISIBLE);
                setVisibility(R.id.video_layout, View.GONE);
                setVisibility(R.id.spinner_layout, View.GONE);
            } else {
                setupAudioForWaitingRoomVideo();
                setupWaitingRoomVideo();
            }
        } else {
            if (Modality.isChatModality(engagementInfo.getModality())) {
                setVisibility(R.id.chat_visit_layout, View.VISIBLE);
            }
            setVisibility(R.id.video_layout, View.GONE); //no intro video with accessibility
            setVisibility(R.id.spinner_layout, View.GONE);
            AccessibilityHelper.setActionDescription(viewProviderDetails, R.string.expand_wcag);
            // Uses the message field set in onCreate, not the local lookup above.
            message.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }

        // The pager keeps up to two pages on each side alive, so switching between AI and staff
        // chat tabs doesn't recreate their fragments.
        this.chatsFragmentPagerAdapter = new ChatsFragmentPagerAdapter(getSupportFragmentManager(), this);
        this.viewPager = findViewById(R.id.chats_pager);
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setAdapter(this.chatsFragmentPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.chats_tab_layout);
        tabLayout.setupWithViewPager(this.viewPager);
        // The AI chat page is only shown when the "ai_while_you_wait" feature flag is on and a
        // non-empty URL was passed in.
        if (MemberAppData.getInstance().getOptimizely().isFeatureEnabled("ai_while_you_wait")
                && !TextUtils.isEmpty(aiChatUrl)) {
            showAIChat(aiChatUrl);
        }
    }

    /**
     * Any status carrying video info or a conference starts the console; both values are kept so
     * onResume can retry if the app was in the background.
     */
    protected void startVideoVisit(EngagementStatus engagementStatus) {
        if (engagementStatus.getVidyoInfo() != null || engagementStatus.getConference() != null) {
            vidyoInfo = engagementStatus.getVidyoInfo();
            conference = engagementStatus.getConference();
            LogUtil.i(LOG_TAG, "Video info received. Starting Video Console");
            // record wait time
            startVideoConsole();
        }
    }

    /**
     * A transfer result always finishes this screen; only the launch-activity result code with a
     * non-null intent also starts that intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TRANSFER) {
            if (resultCode == ProviderTransferredActivity.RESULT_CODE_LAUNCH_ACTIVITY) {
                if (data != null) {
                    startActivity(data);
                }
            }
            finish();
        }
    }

    /**
     * Sets up the screen and starts polling. The first status request is posted at once, but the
     * main-thread handler cannot run it before onCreate returns, so setupWaitingRoomLayout at the
     * end has already created the chat adapter that status handling uses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.d(LOG_TAG, "onCreate called");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.visit_waiting_room);
        Application app = getApplication();
        if (app instanceof MyApplication) {
            WaitingRoomActivity.app = (MyApplication) app;
        } else {
            WaitingRoomActivity.app = null;
        }

        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        message_handler = new MessageHandler(this);
        WaitingRoomActivity.app.setHandler(message_handler);

        // get activity parameters
        Intent intent = getIntent();
        // Missing provider info is rejected below; missing engagement info is not checked here.
        engagementInfo = intent.getParcelableExtra(EXTRA_ENGAGEMENT_INFO);
        providerInfo = intent.getParcelableExtra(EXTRA_PROVIDER_INFO);
        showWaitingRoomVideo = intent.getBooleanExtra(EXTRA_SHOW_WAITING_ROOM_VIDEO, true);
        aiChatUrl = intent.getStringExtra(EXTRA_AI_CHAT_URL);

        if (providerInfo == null) {
            throw new IllegalArgumentException("providerinfo is null");
        }

        Button cancelButton = findViewById(R.id.button_cancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmCancelButton();
                }
            });
        }

        // start the polling timer
        startEngagementTimer(statusUpdateInterval);
        // Marks the start of the wait; stopWaitingRoomTiming measures from this value.
        waitingRoomStartTime = System.currentTimeMillis();

        providerDetailsView = findViewById(R.id.provider_details_expanded_layout);
        justRelaxAndFees = findViewById(R.id.just_relax_and_fees);
        viewProviderDetails = findViewById(R.id.provider_details_image_wrapper);
        message = findViewById(R.id.message);

        viewProviderDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandCollapseView();
            }
        });
        hideDetailsView();

        if (providerInfo != null) {
            ImageView avatar = findViewById(R.id.provider_details_image);
            ImageUtils.loadImageIntoImageView(providerInfo.getProviderImageURL(), avatar, R.drawable.img_provider_photo_placeholder);
            loadDetailsView(providerInfo);
        }

        // Duration used for the ask-me text crossfades.
        this.mediumAnimationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);

        EventTrackerCollection etc = MemberAppData.getInstance().getEventTrackerCollection();
        if (etc != null && engagementInfo != null) {
            etc.trackEnterWaitingRoom(engagementInfo);
        }
        setupWaitingRoomLayout();
    }

    /**
     * Finishes after the server cancel returns, whatever the canceled flag says.
     */
    @Override
    public void onCancelEngagement(boolean canceled) {
        // Engagement canceled
        LogUtil.i(LOG_TAG, "Engagement canceled by member on server.");
        finishVideoEngagement();
    }

    /**
     * Handles configuration changes without recreating the activity and hides the soft keyboard.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // hide keyboard so it doesn't get covered...
        Utils.hideKeyboard(this, null);

        LogUtil.d(LOG_TAG, "Configuration changed being handled.");
    }

    /**
     * Registers the headset receiver, clears any visit-ready notification, and restarts the video
     * console if video info arrived while the app was in the background.
     */
    @Override
    public void onResume() {
        LogUtil.d(LOG_TAG, "onResume called");
        super.onResume();

        audioReceiverRegistered = true;
        registerReceiver(audioReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);

        // start the video console if video info has already arrived
        if (vidyoInfo != null || conference != null) {
            LogUtil.i(LOG_TAG, "Starting Video Console");
            startVideoConsole();
        }
    }

    /**
     * Notifications are suppressed while this screen is started and allowed again in onStop.
     */
    @Override
    public void onStart() {
        LogUtil.d(LOG_TAG, "onStart called");
        super.onStart();
        app.setSuppressNotifications(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(LOG_TAG, "onStop called");

        // Unregisters only what onResume registered; the audio mode is reset to normal only when
        // video info was received, and the manager is released.
        if (audioReceiverRegistered) {
            unregisterReceiver(audioReceiver);
            audioReceiverRegistered = false;
            if (vidyoInfo != null) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
            audioManager = null;
        }

        app.setSuppressNotifications(false);
    }

    /**
     * startVideoConsole killed polling before fetching the visit, so any failure along that chain
     * restarts it to keep the wait alive.
     */
    @Override
    public void onEngagementCostRetrievedError() {
        LogUtil.d(LOG_TAG, "onEngagementCostRetrievedError");
        startEngagementTimer(statusUpdateInterval);
    }

    /**
     * Last step of the foreground video-start chain: the SDK console intent is built with the
     * visit-finished screen as its follow-up, high-contrast mode follows accessibility, and this
     * screen finishes.
     */
    @Override
    public void onEngagementCostRetrieved(Visit visit) {
        AWSDK awsdk = ((MyApplication) getApplication()).getAWSDK();
        awsdk.setEnableHighContrastMode(AccessibilityHelper.isAccessibilityEnabled(this));
        Intent consumerConsoleIntent = AWSDKAmWell.getConsumerConsoleIntent(awsdk, visit,
                VisitFinishedActivity.makeIntent(this, engagementInfo, providerInfo.getPracticeName(), System.currentTimeMillis()));
        startActivity(consumerConsoleIntent);
        finish();
    }

    @Override
    public void onVisitRetrievedError() {
        LogUtil.d(LOG_TAG, "onVisitError");
        //The timer has been killed so we need to restart it
        startEngagementTimer(statusUpdateInterval);
    }

    /**
     * Second step of the chain: any earlier cost responder is removed, and a new one is added with
     * the retrieved visit, which returns in onEngagementCostRetrieved or its error callback.
     */
    @Override
    public void onVisitRetrieved(Visit visit) {
        LogUtil.d(LOG_TAG, "onVisitRetrieved");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(EngagementCostResponderFragment.TAG);
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }

        fragmentTransaction.add(EngagementCostResponderFragment.newInstance(
                engagementInfo.getEngagementId().getEncryptedId(), visit),
                EngagementCostResponderFragment.TAG);

        fragmentTransaction.commit();
    }

    /**
     * Adds the responder that records the ask-me acceptance; its outcome returns in the suggestion
     * success or failure callbacks below.
     */
    @Override
    public void onAskMeTransferSuggestionAccepted() {
        // When the ask-me transfer is accepted, stash this away and then proceed to kick off the sdk transfer somewhere else.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(AcceptAskMeTransferResponderFragment.newInstance(engagementInfo), "AcceptAskMeTransferResponderFragment");
        transaction.commit();
    }

    /**
     * Handled like a one-time decline of a normal suggestion.
     */
    @Override
    public void onAskMeTransferSuggestionDeclined() {
        // When the ask-me transfer is declined, we proceed with the "decline suggested transfer" path
        declineSuggestedTransfer(false);
    }

    /**
     * Handled like "don't ask again", so suggestedTransferEnabled becomes false.
     */
    @Override
    public void onAskMeTransferSuggestionStopAsking() {
        // If the member chose to never do an ask-me transfer again, then we proceed with the "decline suggested transfer" path
        declineSuggestedTransfer(true);
    }

    /**
     * Closes the ask-me dialog and alerts the member; polling continues.
     */
    @Override
    public void onAskMeTransferSuggestionFailed(int resultCode) {
        // alert and exit
        dismissAskMeTransferDialog();
        CustomAlertDialogFragment.showSimpleDialog(this,
                ASK_ME_AUTO_TRANSFER_FAILED,
                R.string.provider_ask_me_transfer_suggestion_failed);
        LogUtil.w(LOG_TAG, "AcceptAskMeTransfer failed with result code " + resultCode);
    }

    /**
     * The member is now on deck for an ask-me transfer, so the loader with rotating texts replaces
     * the dialog until a suggestion, chat or patient count of zero hides it.
     */
    @Override
    public void onAskMeTransferSuggestionSuccess() {
        // Now we're on-deck for a possible ask-me transfer, so show the waiting room.
        LogUtil.w(LOG_TAG, "AcceptAskMeTransfer success");
        dismissAskMeTransferDialog();
        showAskMeAutoTransferLoader();
    }

    /**
     * Runs on each poll tick. A stale responder is removed only if it is resumed, then a new one
     * is added with the encrypted engagement id and the current chatOrdinal. State loss is allowed
     * because ticks keep arriving after the activity has saved its state.
     */
    private void requestEngagementStatus() {
        if (isFinishing()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("EngagementStatusResponderFragment");
        if (fragment != null && fragment.isResumed()) {
            fragmentTransaction.remove(fragment);
        }

        fragmentTransaction.add(EngagementStatusResponderFragment.newInstance(
                engagementInfo.getEngagementId().getEncryptedId(), chatOrdinal),
                "EngagementStatusResponderFragment");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Fills the expanded provider details panel and hides each section whose data is missing,
     * together with its label and divider.
     */
    private void loadDetailsView(ProviderInfo providerInfo) {

        TextView languagesValue;

        TextView educationValue;
        TextView yearsExperienceValue;
        View providerDetailsCertificationsSection;
        TextView providerDetailsCertifications;

        languagesValue = providerDetailsView.findViewById(R.id.provider_details_languages);
        educationValue = providerDetailsView.findViewById(R.id.provider_details_education);
        yearsExperienceValue = providerDetailsView.findViewById(R.id.provider_details_yearsExperience);
        providerDetailsCertificationsSection = providerDetailsView.findViewById(R.id.provider_details_certifications_section);
        providerDetailsCertifications = providerDetailsView.findViewById(R.id.provider_details_certifications);
        starRatingView = providerDetailsView.findViewById(R.id.provider_details_star_rating_layout);
        // Ratings appear only when the installation enables them, on a five-star bar with a spoken
        // label for screen readers.
        if (showProviderRatings()) {
            RatingBar ratingValue = providerDetailsView.findViewById(R.id.provider_details_ratingBar);
            ratingValue.setNumStars(5);
            ratingValue.setRating(providerInfo.getRating());
            ratingValue.setVisibility(View.VISIBLE);

            providerDetailsView.findViewById(R.id.provider_details_star_rating).setVisibility(View.VISIBLE);
            providerDetailsView.findViewById(R.id.provider_details_text_greeting_divider).setVisibility(View.VISIBLE);

            String label = getResources().getString(R.string.providerDetails_average_patient_rating_wcag, providerInfo.getRating());
            AccessibilityHelper.setViewContentDescription(starRatingView, label);
        }

        // Joins language names with the resource delimiter plus a space; three languages give
        // "A<d> B<d> C", and an empty or null array hides the whole row.
        if (providerInfo.getLanguages() != null && providerInfo.getLanguages().length > 0) {
            StringBuilder languages = new StringBuilder();
            String delimiter = getString(R.string.format_list_delimiter);

            Language[] languagesArray = providerInfo.getLanguages();

            languages.append(languagesArray[0].getDisplayName());
            for (int i = 1; i < languagesArray.length; i++) {
                languages.append(delimiter).append(" ").append(languagesArray[i].getDisplayName());
            }

            languagesValue.setText(languages.toString());
        } else {
            languagesValue.setVisibility(View.GONE);
            providerDetailsView.findViewById(R.id.provider_details_languages_label).setVisibility(View.GONE);
            providerDetailsView.findViewById(R.id.provider_details_languages_divider).setVisibility(View.GONE);
        }

        // The graduation value is epoch milliseconds. The calendar is switched to UTC before YEAR
        // is read, so the year is taken in UTC rather than the device zone.
        if (providerInfo.getEducation() != null) {
            if (providerInfo.getEducation().getGradYear() != null) {
                Calendar gradDate = Calendar.getInstance();
                gradDate.setTimeInMillis(providerInfo.getEducation().getGradYear());
                gradDate.setTimeZone(TimeZone.getTimeZone("UTC"));
                int gradYear = gradDate.get(Calendar.YEAR);
                if (providerInfo.getEducation().getSchoolName() != null
                        && providerInfo.getEducation().getSchoolName().length() > 0) {
                    educationValue.setText(
                            getString(R.string.providerDetails_details_value_education,
                                    providerInfo.getEducation().getSchoolName(), String.valueOf(gradYear)));
                } else {
                    educationValue.setVisibility(View.GONE);
                    providerDetailsView.findViewById(R.id.provider_details_education_label).setVisibility(View.GONE);
                    providerDetailsView.findViewById(R.id.provider_details_education_divider).setVisibility(View.GONE);
                }

                String defaultYearsExperienceFormatString = getString(R.string.providerDetails_details_value_yearsExperience);
                // Experience is whole calendar years: a graduation year ten years before the
                // current year gives 10, whatever the months.
                int years = Calendar.getInstance().get(Calendar.YEAR) - gradYear;
                yearsExperienceValue.setText(Utils.formatMessage(getApplicationContext(), defaultYearsExperienceFormatString, years));
            } else {
                if (providerInfo.getEducation().getSchoolName() != null
                        && providerInfo.getEducation().getSchoolName().length() > 0) {
                    educationValue.setText(providerInfo.getEducation().getSchoolName());
                } else {
                    educationValue.setVisibility(View.GONE);
                    providerDetailsView.findViewById(R.id.provider_details_education_label).setVisibility(View.GONE);
                    providerDetailsView.findViewById(R.id.provider_details_education_divider).setVisibility(View.GONE);
                }

                yearsExperienceValue.setVisibility(View.GONE);
                providerDetailsView.findViewById(R.id.provider_details_yearsExperience_label).setVisibility(View.GONE);
            }
        } else {
            educationValue.setVisibility(View.GONE);
            providerDetailsView.findViewById(R.id.provider_details_education_label).setVisibility(View.GONE);
            providerDetailsView.findViewById(R.id.provider_details_education_divider).setVisibility(View.GONE);
            yearsExperienceValue.setVisibility(View.GONE);
            providerDetailsView.findViewById(R.id.provider_details_yearsExperience_label).setVisibility(View.GONE);
        }

        // Certificates are joined with ", "; an empty or null array hides the section.
        if (providerInfo.getBoardCertificates() != null && providerInfo.getBoardCertificates().length > 0) {
            providerDetailsCertificationsSection.setVisibility(View.VISIBLE);
            providerDetailsCertifications.setText(TextUtils.join(", ", providerInfo.getBoardCertificates()));
        } else {
            providerDetailsCertificationsSection.setVisibility(View.GONE);
        }
    }

    private boolean showProviderRatings() {
        return MemberAppData.getInstance().getInstallationConfiguration().isShowProviderRatings();
    }

    /**
     * Only statuses that carry a patients-ahead count change the text. A count of 0 uses the
     * contacting text and closes the ask-me loader, 1 the singular text, and any other count the
     * plural text.
     */
    private void updateWaitingRoomMessages(EngagementStatus engagementStatus) {
        if (engagementStatus.getPatientsAheadOfYou() != null) {
            Provider provider = engagementInfo.getProvider();
            String oldMessageText = message.getText().toString();
            String contactingProviderText = getString(R.string.providerDetails_waiting_room_text,
                    provider.getFirstName(), provider.getLastName(), provider.getSpecialty());
            if (message != null && justRelaxAndFees != null) {
                String nextMessageText;
                if (engagementStatus.getPatientsAheadOfYou() == 0) {
                    nextMessageText = Utils.formatMessage(WaitingRoomActivity.this,
                            getString(R.string.contacting_provider), contactingProviderText);
                    hideAskMeAutoTransferLoader();
                } else if (engagementStatus.getPatientsAheadOfYou() == 1) {
                    nextMessageText = Utils.formatMessage(WaitingRoomActivity.this,
                            getString(R.string.contact_provider_waiting_one), engagementStatus.getPatientsAheadOfYou(), contactingProviderText);
                } else {
                    nextMessageText = Utils.formatMessage(WaitingRoomActivity.this,
                            getString(R.string.contact_provider_waiting_many),
                            engagementStatus.getPatientsAheadOfYou(), contactingProviderText);
                }

                // if the text is different, update it
                if (nextMessageText != null && !nextMessageText.equals(oldMessageText)) {
                    message.setText(nextMessageText);
                }
            }

            // Picks the reminder text depending on whether this is a zero-cost engagement.
            if (justRelaxAndFees != null) {
                if (engagementInfo.isZeroCostEngagement()) {
                    justRelaxAndFees.setText(getString(R.string.be_patient2));
                } else {
                    justRelaxAndFees.setText(getString(R.string.be_patient2_with_fees));
                }
            }
        }
    }

    /**
     * Toggles the details panel; any state other than GONE is treated as open.
     */
    private void expandCollapseView() {
        if (providerDetailsView.getVisibility() == View.GONE) {
            showDetailsView();
        } else {
            hideDetailsView();
        }
    }

    /**
     * Brings the panel and its arrow above sibling views before showing it, then moves
     * accessibility focus to the rating row and relabels the toggle as collapse.
     */
    private void showDetailsView() {
        if (providerDetailsView != null) {
            providerDetailsView.findViewById(R.id.provider_detail_arrow_layout).bringToFront();
            providerDetailsView.bringToFront();
            providerDetailsView.invalidate();

            providerDetailsView.setVisibility(View.VISIBLE);
            AccessibilityHelper.setActionDescription(viewProviderDetails, R.string.collapse_wcag);
            starRatingView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

        }
    }

    /**
     * Relabels the toggle as expand so screen readers describe the next action.
     */
    private void hideDetailsView() {
        if (providerDetailsView != null) {

            providerDetailsView.setVisibility(View.GONE);
            AccessibilityHelper.setActionDescription(viewProviderDetails, R.string.expand_wcag);
        }
    }

    /**
     * Used for both forced disconnect and member cancel; stopping the timer first prevents another
     * status request from being queued after finish.
     */
    private void finishVideoEngagement() {
        LogUtil.d(LOG_TAG, "finishVideoEngagement.");
        killEngagementTimer();
        finish();
    }

    /**
     * Same setup as onTransferAccepted but also marks the engagement as a matchmaker conversation
     * and records no tracking event.
     */
    private void askMeTransferAccepted(Provider transferProvider, boolean quickTransfer) {
        engagementInfo.setTransferToProvider(transferProvider);
        engagementInfo.setQuickTransfer(quickTransfer);
        engagementInfo.setMatchmakerConversation(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(CancelBeforeTransferResponderFragment.newInstance(engagementInfo), CancelBeforeTransferResponderFragment.TAG);
        transaction.commit();
    }

    /**
     * Sends the decline to the server. A "never again" decline disables suggestions for this
     * activity, while a one-time decline blocks them only until
     * onDeclineSuggestedTransferResponded.
     */
    private void declineSuggestedTransfer(boolean neverSuggestAgain) {
        DeclineSuggestedTransferResponderFragment dialog =
                DeclineSuggestedTransferResponderFragment.newInstance(engagementInfo, neverSuggestAgain);
        getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, DeclineSuggestedTransferResponderFragment.TAG)
                .commit();
        if (neverSuggestAgain) {
            suggestedTransferEnabled = false;
        } else {
            declineSuggestedTransferPending = true;
        }
    }

    /**
     * Leaves for the ended-visit screen, clearing activities above it in the task, and finishes.
     */
    private void gotoProviderGone() {
        killEngagementTimer();
        Intent intent = VisitEndedActivity.makeIntent(this, engagementInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Closes every transfer dialog and the loader, stops polling and opens the transfer screen for
     * a result; this activity stays until onActivityResult finishes it.
     */
    private void gotoProviderTransferred() {
        shouldShowChat = false;
        if (videoview != null) {
            videoview.stopPlayback();
        }
        EventTracker etc = MemberAppData.getInstance().getEventTrackerCollection();
        if (etc != null && engagementInfo != null) {
            etc.trackDeclineAndTransfer();
        }
        dismissTransferDialog();
        killEngagementTimer();
        dismissAskMeTransferDialog();
        hideAskMeAutoTransferLoader();
        Intent intent = ProviderTransferredActivity.makeIntent(this, engagementInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, REQUEST_CODE_TRANSFER);
    }

    /**
     * Also stops the ask-me text timer, so no tick reaches the handler for a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        killEngagementTimer();
        super.onDestroy();
    }

    /**
     * Adds a polled or posted batch to the staff chat only if it is newer. Empty batches, a
     * missing staff fragment or one that is not resumed are dropped without moving the ordinal.
     */
    private void updateChat(List<ChatItem> items) {
        ChatFragment chatFragment = this.chatsFragmentPagerAdapter.getStaffChatFragment();
        if (items == null || items.isEmpty() || chatFragment == null || !chatFragment.isResumed()) {
            return;
        }
        LogUtil.d(LOG_TAG, "chat - updating items");
        long ordinal = items.get(items.size() - 1).getOrdinal();
        LogUtil.d(LOG_TAG, "chat - ordinal = ");
        // The last item's ordinal decides: with chatOrdinal 12, a batch ending at 15 is added and
        // stores 15, and a later batch ending at 15 or lower is ignored.
        if (chatOrdinal == null || ordinal > chatOrdinal) {
            chatOrdinal = ordinal;
        } else {
            return;
        }

        chatFragment.addChatItems(items);

        // New chat content closes an open details panel so it does not cover the messages.
        if (providerDetailsView != null && providerDetailsView.getVisibility() == View.VISIBLE && viewProviderDetails != null) {
            hideDetailsView();
        }
    }

    private void updateChat(EngagementStatus status) {
        updateChat(status.getChatItems());
    }

    /**
     * Prepares audio for the intro video: the hardware volume keys control the music stream, which
     * is set to half its maximum (a maximum of 15 gives 7 by integer division), with normal mode
     * and speakerphone on.
     */
    private void setupAudioForWaitingRoomVideo() {
        // Set the hardware buttons to control FOR THE VIDEO STREAM
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamMaxVolume / 2, 0);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);

        NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android N on, changing the ringer mode can require notification policy access, so
        // it is only attempted when access has been granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (nm.isNotificationPolicyAccessGranted()) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
        } else {
            // raise ringer on lower devices
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }

    /**
     * Fetches full info for the transfer target; the result returns in onProviderInfoUpdated to
     * update the open dialog.
     */
    private void updateProviderInfo(Provider targetProvider) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(
                ProviderInfoResponderFragment.newInstance(targetProvider, false, "", false),
                PROVIDER_INFO_RESPONDER_TAG
        );
        transaction.commitAllowingStateLoss();
    }

    /**
     * Skips the fetch when ratings are hidden, since the dialog then has nothing to update.
     */
    private void updateProviderRatings(Provider targetProvider) {
        if (MemberAppData.getInstance().getInstallationConfiguration().isShowProviderRatings()) {
            updateProviderInfo(targetProvider);
        }
    }

    /**
     * Plays the bundled waiting-room video when the intent asked for it, and falls back to the
     * slideshow when the video is off, fails to load, errors or finishes.
     */
    private void setupWaitingRoomVideo() {
        if (showWaitingRoomVideo) {
            videoview = findViewById(R.id.video_view);
            try {
                // Builds an android.resource URI from the package name and raw resource id.
                Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.mobile_waiting_room);
                videoview.setVideoURI(video);
            } catch (Exception e) {
                LogUtil.e(LOG_TAG, "Cannot play the video");
                // hide the video view...
                videoview.setVisibility(View.GONE);
                playSlideshow();
            }
            videoview.setZOrderOnTop(false);
            videoview.requestFocus();
            videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only once the media player is prepared.
                    videoview.start();

                }
            });
            videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    videoview.setZOrderOnTop(false);
                    videoview.stopPlayback();
                    videoview.setVisibility(View.GONE);
                    playSlideshow();
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog of its own.
                    return true;
                }
            });

            videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtil.d(LOG_TAG, "Video has completed");
                    videoview.setZOrderOnTop(false);
                    videoview.stopPlayback();
                    videoview.setVisibility(View.GONE);
                    // Marks the activity's own intent, so later reads of this extra from it see
                    // false and the video is not offered again.
                    getIntent().putExtra(EXTRA_SHOW_WAITING_ROOM_VIDEO, false);
                    playSlideshow();
                }
            });

        } else {
            playSlideshow();
        }
    }

    /**
     * Back presses with repeat count 0 are not passed to the superclass, so its Back handling does
     * not run for them; other keys and repeats go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Suppress the BACK
            LogUtil.d(LOG_TAG, "onKeyDown Called");
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops status polling and the ask-me text rotation together; purge drops the cancelled tasks
     * and the null field marks polling as stopped.
     */
    protected void killEngagementTimer() {
        if (engagementTimer != null) {
            engagementTimer.cancel();
            engagementTimer.purge();
            engagementTimer = null;
        }
        killWaitingRoomTextTimer();
    }

    /**
     * Polls at a fixed rate with no initial delay, so the first request is posted at once. It does
     * not cancel an existing timer, so callers that may already be polling use
     * restartEngagementTimer.
     */
    private void startEngagementTimer(long updateInterval) {
        engagementTimer = new Timer();
        engagementTimer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        message_handler.sendEmptyMessage(MyApplication.GET_ENGAGEMENT_STATUS);
                    }
                },
                0, updateInterval);
    }

    private void restartEngagementTimer(long updateInterval) {
        killEngagementTimer();
        startEngagementTimer(updateInterval);
    }

    /**
     * Ignores ids missing from the current layout, so callers can hide optional views without
     * checks.
     */
    protected void setVisibility(int viewId, int visibility) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    // Switch to waiting room controls and behavior
    protected void switchToWaitingRoom() {
        // Runs for each status that says the member was added to the waiting room, and chooses the
        // reminder text by whether the engagement is zero-cost.
        LogUtil.d(LOG_TAG, "Added to waiting room");

        if (justRelaxAndFees != null) {
            if (engagementInfo.isZeroCostEngagement()) {
                justRelaxAndFees.setText(R.string.be_there_shortly);
            } else {
                justRelaxAndFees.setText(R.string.be_there_shortly_with_fees);
            }
        }
    }

    /**
     * Second tap of the cancel button. Timing is stopped and the exit recorded with its own end
     * reason; because the stop time is then set, a later finished status in onEngagementStatus
     * takes the cancel-tracking branch instead of recording the exit again.
     */
    private void sendCancelEngagement() {
        LogUtil.d(LOG_TAG, "Engagement was canceled before provider connected.");

        // record wait time
        EventTrackerCollection etc = MemberAppData.getInstance().getEventTrackerCollection();
        if (etc != null && engagementInfo != null) {
            stopWaitingRoomTiming();
            engagementInfo.setWaitTime(waitingRoomFinalTime);
            engagementInfo.setEndReasonString("member_cancel_before_provider_connect");
            etc.trackStartVisitWaitingRoomExit(engagementInfo, providerInfo.getPracticeName());
        }

        // The responder's reply arrives in onCancelEngagement, which finishes this screen.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(CancelEngagementResponderFragment.newInstance(engagementInfo), CANCEL_ENGAGEMENT_RESPONDER_TAG);
        transaction.commit();
    }

    /**
     * Posts a high-priority call-category notification under the fixed id. onlyAlertOnce is false
     * only when the count modulo 4 is 3, so sends 0 to 2 update silently and send 3 alerts again,
     * and the same holds for 7, 11 and so on.
     */
    private void sendNotification(String message, PendingIntent contentIntent) {
        // Send a notification to let the patient know.
        LogUtil.i(LOG_TAG, "Send notification");

        // alert again only on every fourth notification
        boolean onlyAlertOnce = (notificationCount % 4) != 3;

        createNotificationChannel();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_MAX)
                .setCategory(Notification.CATEGORY_CALL)
                .setOnlyAlertOnce(onlyAlertOnce)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setContentTitle(getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setContentIntent(contentIntent);

        Notification notification = builder.build();
        notificationManager.notify(NOTIFICATION_ID, notification);
        notificationCount++;
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only on Android O and later; creating a channel whose id already
            // exists does not change its importance, so calling this before each send is harmless.
            CharSequence name = getString(R.string.default_notification_channel_name);
            String description = getString(R.string.default_notification_channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Stops wait timing and tracks the visit start. In the background it only notifies the member
     * and keeps polling, so each later status with video info sends another notification. In the
     * foreground it stops polling and starts the visit, cost and console chain.
     */
    private void startVideoConsole() {
        stopWaitingRoomTiming();
        engagementInfo.setWaitTime(waitingRoomFinalTime);
        engagementInfo.setEndReasonString("video_visit_start");
        // track start of the visit
        String practiceName = providerInfo.getPracticeName();
        // Uses providerInfo before checking engagementInfo, and tracking is skipped when there is
        // no practice name.
        if (engagementInfo != null && practiceName != null) {
            MemberAppData.getInstance().getEventTrackerCollection().trackVisitStarted(
                    engagementInfo, practiceName
            );
        }

        if (BaseApplicationFragmentActivity.appInBackground) {
            // set the destination intent
            Intent appIntent = new Intent(this, StartActivity.class);
            // Tapping the notification opens the app's launcher activity, not this screen
            // directly.
            appIntent.setAction(Intent.ACTION_MAIN);
            appIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            sendNotification(getString(R.string.push_notification_visit_ready), contentIntent);

        } else {
            // Polling is stopped so that no second video start begins while the visit is being
            // fetched; the error callbacks restart it.
            killEngagementTimer();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag(GetVisitResponderFragment.TAG);
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
            }

            fragmentTransaction.add(GetVisitResponderFragment.newInstance(engagementInfo.getEngagementId().getEncryptedId()), GetVisitResponderFragment.TAG);
            fragmentTransaction.commit();
        }
    }

    /**
     * Starts the background slideshow unless the staff chat has already replaced the waiting
     * content. It switches from the video layout to the spinner layout and begins at a random
     * pair.
     */
    private void playSlideshow() {
        if (showingChat) {
            return;
        }
        setVisibility(R.id.video_layout, View.GONE);
        setVisibility(R.id.spinner_layout, View.VISIBLE);

        ImageView slideView_1 = findViewById(R.id.waiting_room_slide_1);
        ImageView slideView_2 = findViewById(R.id.waiting_room_slide_2);
        ImageView backgroundView_1 = findViewById(R.id.waiting_room_background_1);
        ImageView backgroundView_2 = findViewById(R.id.waiting_room_background_2);

        videoview = null;

        // Foreground slides and background images are paired by position, so one index picks a
        // matching pair.
        int[] imageIds = {
                R.drawable.waiting_room_image_01, R.drawable.waiting_room_image_02,
                R.drawable.waiting_room_image_03, R.drawable.waiting_room_image_04,
                R.drawable.waiting_room_image_05, R.drawable.waiting_room_image_06,
                R.drawable.waiting_room_image_07, R.drawable.waiting_room_image_08,
                R.drawable.waiting_room_image_09, R.drawable.waiting_room_image_10,
                R.drawable.waiting_room_image_11, R.drawable.waiting_room_image_12,
                R.drawable.waiting_room_image_13, R.drawable.waiting_room_image_14,
                R.drawable.waiting_room_image_15, R.drawable.waiting_room_image_16,
                R.drawable.waiting_room_image_17, R.drawable.waiting_room_image_18,
                R.drawable.waiting_room_image_19, R.drawable.waiting_room_image_20
        };

        int[] backgroundIds = {
                R.drawable.bg_waiting_room_image_01, R.drawable.bg_waiting_room_image_02,
                R.drawable.bg_waiting_room_image_03, R.drawable.bg_waiting_room_image_04,
                R.drawable.bg_waiting_room_image_05, R.drawable.bg_waiting_room_image_06,
                R.drawable.bg_waiting_room_image_07, R.drawable.bg_waiting_room_image_08,
                R.drawable.bg_waiting_room_image_09, R.drawable.bg_waiting_room_image_10,
                R.drawable.bg_waiting_room_image_11, R.drawable.bg_waiting_room_image_12,
                R.drawable.bg_waiting_room_image_13, R.drawable.bg_waiting_room_image_14,
                R.drawable.bg_waiting_room_image_15, R.drawable.bg_waiting_room_image_16,
                R.drawable.bg_waiting_room_image_17, R.drawable.bg_waiting_room_image_18,
                R.drawable.bg_waiting_room_image_19, R.drawable.bg_waiting_room_image_20
        };

        // Random start among the 20 pairs, so repeated visits don't always open on the same image.
        int imageIndex = new Random().nextInt(imageIds.length);

        //start the slide show
        animateSlideshow(slideView_1, slideView_2, backgroundView_1, backgroundView_2,
                imageIds, backgroundIds, imageIndex, START_SLIDESHOW_DELAY);

        // Hint to the GC to clean up now
        System.gc();
    }

    /**
     * Crossfades from the current slide and background to the pair at imageIndex after startDelay.
     * When the new slide's fade-in ends, it calls itself with the view roles swapped and the next
     * index, so the two views take turns indefinitely.
     */
    private void animateSlideshow(final ImageView slideView_1, final ImageView slideView_2,
                                  final ImageView backgroundView_1, final ImageView backgroundView_2,
                                  final int[] imageIds, final int[] backgroundIds, int imageIndex, long startDelay) {
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slideshow_fade_out);
        fadeOutAnimation.setStartOffset(startDelay);

        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.slideshow_fade_in);
        fadeInAnimation.setStartOffset(startDelay);

        Animation fadeOutBackgroundAnimation = AnimationUtils.loadAnimation(this, R.anim.slideshow_fade_out);
        fadeOutBackgroundAnimation.setStartOffset(startDelay);

        Animation fadeInBackgroundAnimation = AnimationUtils.loadAnimation(this, R.anim.slideshow_fade_in);
        fadeInBackgroundAnimation.setStartOffset(startDelay);

        //prepare the second slide
        slideView_2.setVisibility(View.INVISIBLE);
        // The incoming slide stays invisible apart from its fade-in animation, which draws it
        // while it runs.
        slideView_2.setImageResource(imageIds[imageIndex]);
        slideView_2.setAnimation(fadeInAnimation);

        //fade out the first slide
        slideView_1.setAnimation(fadeOutAnimation);

        //prepare background slide
        backgroundView_2.setAnimation(fadeInBackgroundAnimation);
        // The background views crossfade with separate animation objects on the same offset, so
        // slide and background change together.
        backgroundView_2.setImageResource(backgroundIds[imageIndex]);
        backgroundView_1.setAnimation(fadeOutBackgroundAnimation);

        // On the end of the animation...
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //wait 10 seconds between slides

                // set imageIndex for the next slide to be loaded
                int index = imageIndex;
                // Wraps to the first pair after the last, so index 19 is followed by 0.
                index++;
                if (index >= imageIds.length) {
                    index = 0;
                }

                // run again in 10 seconds
                animateSlideshow(slideView_2, slideView_1, backgroundView_2, backgroundView_1,
                        imageIds, backgroundIds, index, NORMAL_SLIDESHOW_DELAY);
            }
        });
    }

    /**
     * Closing the ask-me loader also stops its text rotation; nothing changes if it is already
     * hidden.
     */
    private void hideAskMeAutoTransferLoader() {
        View loadingView = findViewById(R.id.ask_me_search_layout);
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
            killWaitingRoomTextTimer();
        }
    }

    /**
     * Shows the loader only when it is hidden and chat is not showing, starting on text 1. The
     * configured visibility is in seconds, so 4 gives a 4000 ms rotation period.
     */
    private void showAskMeAutoTransferLoader() {
        View loadingView = findViewById(R.id.ask_me_search_layout);
        if (loadingView.getVisibility() == View.GONE && !showingChat) {
            loadingView.setVisibility(View.VISIBLE);
            showingWaitingRoomText1 = true;
            startWaitingRoomTextTimer(MemberAppData.getInstance().getInstallationConfiguration()
                    .getAutoTransferSuggestMemberAcceptedTextVisibility() * 1000);
        }
    }

    /**
     * Records only the first stop. The elapsed milliseconds become rounded seconds: 12600 ms gives
     * 12.6 and is stored as 13.
     */
    private void stopWaitingRoomTiming() {
        if (waitingRoomStopTime == WAITING_ROOM_TIMER_NULL) {
            waitingRoomStopTime = System.currentTimeMillis();
            waitingRoomFinalTime = Math.round((waitingRoomStopTime - waitingRoomStartTime) / 1000f);
        }
    }

    /**
     * With accessibility on, the suggestion is declined as "don't ask again" without showing a
     * dialog. Otherwise the suggestion is tracked, the dialog is shown with the original provider
     * name (null on first offer), and ratings are fetched.
     */
    private void showTransferDialog(Provider provider, boolean quickTransfer, String providerName) {
        if (AccessibilityHelper.isAccessibilityEnabled(this)) {
            LogUtil.d(LOG_TAG, "Auto declining in accessibility mode");
            onTransferStopAsking();
            return;
        }

        EventTracker etc = MemberAppData.getInstance().getEventTrackerCollection();
        if (etc != null && engagementInfo != null) {
            etc.trackAutoTransferSuggested();
        }

        ProviderAutoTransferFragment.newInstance(engagementInfo.getProvider(), provider, quickTransfer, providerName)
                .show(getSupportFragmentManager(), ProviderAutoTransferFragment.TAG);

        updateProviderRatings(provider);
    }

    /**
     * Safe to call when no dialog is open; the lookup returns null and nothing happens.
     */
    private void dismissTransferDialog() {
        DialogFragment dialog = getTransferDialogFragment();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showAskMeTransferDialog() {
        DialogFragment dialog = ProviderAskMeAutoTransferFragment.newInstance();
        dialog.show(getSupportFragmentManager(), ProviderAskMeAutoTransferFragment.TAG);
    }

    private void dismissAskMeTransferDialog() {
        DialogFragment dialog = getAskMeTransferDialogFragment();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The dialog is found by tag in the fragment manager, so "shown" below means the fragment is
     * still registered.
     */
    @Nullable
    private ProviderAutoTransferFragment getTransferDialogFragment() {
        return (ProviderAutoTransferFragment) getSupportFragmentManager().findFragmentByTag(ProviderAutoTransferFragment.TAG);
    }

    @Nullable
    private ProviderAskMeAutoTransferFragment getAskMeTransferDialogFragment() {
        return (ProviderAskMeAutoTransferFragment) getSupportFragmentManager().findFragmentByTag(ProviderAskMeAutoTransferFragment.TAG);
    }

    private boolean isTransferDialogShown() {
        return getTransferDialogFragment() != null;
    }

    private boolean isAskMeTransferDialogShown() {
        return getAskMeTransferDialogFragment() != null;
    }

    /**
     * The first tap only arms the button and asks for confirmation; the second sends the cancel,
     * disables the button to prevent repeats, and stops the text rotation.
     */
    private void confirmCancelButton() {
        Button button = findViewById(R.id.button_cancel);
        if (button != null) {
            if (confirmCancel) {
                // Actually make the SDK call to cancel
                sendCancelEngagement();
                button.setEnabled(false);
                killWaitingRoomTextTimer();
            } else {
                confirmCancel = true;
                button.setText(R.string.confirm_cancel);
                //forces the text to be read out loud for screen reader users
                button.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            }
        }
    }

    /**
     * Any running rotation is stopped first; the first rotate message comes after one full period,
     * not at once.
     */
    private void startWaitingRoomTextTimer(long textDisplayDuration) {
        killWaitingRoomTextTimer();
        waitingRoomTextTimer = new Timer();
        waitingRoomTextTimer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        message_handler.sendEmptyMessage(MyApplication.GET_WAITING_ROOM_STATUS);
                    }
                },
                textDisplayDuration, textDisplayDuration);
    }

    private void killWaitingRoomTextTimer() {
        if (waitingRoomTextTimer != null) {
            waitingRoomTextTimer.cancel();
            waitingRoomTextTimer.purge();
            waitingRoomTextTimer = null;
        }
    }

    /**
     * Swaps which ask-me text is visible using the shared duration, flipping the flag so the next
     * tick crossfades back.
     */
    private void updateWaitingRoomTextForAskMeTransfer() {
        TextView askMeTransferWRText1 = findViewById(R.id.ask_me_transfer_wr_text1);
        TextView askMeTransferWRText2 = findViewById(R.id.ask_me_transfer_wr_text2);

        if (showingWaitingRoomText1) {
            showingWaitingRoomText1 = false;
            ViewUtils.crossfadeViews(askMeTransferWRText1, askMeTransferWRText2, mediumAnimationDuration);
        } else {
            showingWaitingRoomText1 = true;
            ViewUtils.crossfadeViews(askMeTransferWRText2, askMeTransferWRText1, mediumAnimationDuration);
        }
    }

    /**
     * Runs on the main thread that created it and turns timer ticks into activity calls; once the
     * activity is finishing, every message is ignored.
     */
    private static final class MessageHandler extends Handler {
        WaitingRoomActivity activity;

        public MessageHandler(WaitingRoomActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MyApplication.GET_ENGAGEMENT_STATUS: // EngagementStatus time
                    activity.requestEngagementStatus();
                    break;
                // The Ask-Me rotate text timer
                case MyApplication.GET_WAITING_ROOM_STATUS:
                    activity.updateWaitingRoomTextForAskMeTransfer();
                    break;
                default:
                    break;
            }
        }
    }
}
