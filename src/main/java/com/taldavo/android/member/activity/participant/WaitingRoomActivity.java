package com.taldavo.android.member.activity.participant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.UriType;
import com.taldavo.android.member.entities.participant.VideoParticipant;
import com.taldavo.android.member.entities.participant.VideoParticipant.ConferenceStatus;
import com.taldavo.android.member.fragment.GetVideoParticipantPollingResponderFragment;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.sdk.AWSDKAmWell;

import java.util.Random;

/**
 * This class displays the "Waiting Room" when a Guest client clicks an invitation to join a conference.
 */
public class WaitingRoomActivity extends BaseApplicationFragmentActivity implements
        GetVideoParticipantPollingResponderFragment.OnVideoParticipantPollingListener {

    /**
     * The polling fragment is added without a container view, so this tag is its only handle.
     */
    private static final String GET_VIDEO_PARTICIPANT_POLLING_RESPONDER_TAG = "GetVideoParticipantPollingResponder";

    /**
     * makeIntent writes and onCreate reads this key, so both must use the same string.
     */
    private static final String VIDEO_INVITE_ID = "videoInviteId";
    private static final String CONFERENCE_STATUS = "conferenceStatus";


    /**
     * A 1 ms offset starts the first cross-fade almost at once. Every later step passes
     * NORMAL_SLIDESHOW_DELAY, so each image stays for 10 seconds plus the fade time before the
     * next one fades in.
     */
    private final long START_SLIDESHOW_DELAY = 1; //1ms
    private final long NORMAL_SLIDESHOW_DELAY = 10000; //10 seconds

    /**
     * The encrypted invite id taken from the launching intent. It is null if the activity was
     * started without this extra.
     */
    String videoInviteId;

    /* --- Lifecycle methods --- */

    /**
     * Instantiates a new waiting room activity.
     */
    public WaitingRoomActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        // The layout must provide button_cancel, spinner_layout and the four slideshow ImageViews
        // that are looked up below.
        setContentView(R.layout.guest_waiting_room);

        // get videoInviteId from intent
        videoInviteId = getIntent().getStringExtra(VIDEO_INVITE_ID);

        // on the first creation, attach the polling fragment
        if (savedInstanceState == null) {
            // Added only on first creation. After recreation the fragment manager restores the
            // tagged polling fragment, and adding it again would start a second poller.
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(GetVideoParticipantPollingResponderFragment.newInstance(videoInviteId),
                    GET_VIDEO_PARTICIPANT_POLLING_RESPONDER_TAG);
            ft.commit();
        }

        // setup button
        Button cancelButton = (Button) findViewById(R.id.button_cancel);

        // add click listeners
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(LOG_TAG, "clicked exit button");
                exitVisit();
            }
        });

        // This runs on every creation, including recreation, so the slideshow restarts at a new
        // random image.
        playSlideshow();
    }

    /**
     * Play the slide show of waiting room images.
     */
    private void playSlideshow() {

        View spinnerLayout = findViewById(R.id.spinner_layout);
        ImageView slide1 = (ImageView) findViewById(R.id.waiting_room_slide_1);
        ImageView slide2 = (ImageView) findViewById(R.id.waiting_room_slide_2);
        ImageView background1 = (ImageView) findViewById(R.id.waiting_room_background_1);
        ImageView background2 = (ImageView) findViewById(R.id.waiting_room_background_2);

        // The spinner is made visible here and this class never hides it again.
        spinnerLayout.setVisibility(View.VISIBLE);

        // the images and backgrounds in the sequence
        int[] images = new int[]{
                R.drawable.waiting_room_image_01,
                R.drawable.waiting_room_image_02,
                R.drawable.waiting_room_image_03,
                R.drawable.waiting_room_image_04,
                R.drawable.waiting_room_image_05,
                R.drawable.waiting_room_image_06,
                R.drawable.waiting_room_image_07,
                R.drawable.waiting_room_image_08,
                R.drawable.waiting_room_image_09,
                R.drawable.waiting_room_image_10,
                R.drawable.waiting_room_image_11,
                R.drawable.waiting_room_image_12,
                R.drawable.waiting_room_image_13,
                R.drawable.waiting_room_image_14,
                R.drawable.waiting_room_image_15,
                R.drawable.waiting_room_image_16,
                R.drawable.waiting_room_image_17,
                R.drawable.waiting_room_image_18,
                R.drawable.waiting_room_image_19,
                R.drawable.waiting_room_image_20
        };
        int[] backgrounds = new int[]{
                R.drawable.bg_waiting_room_image_01,
                R.drawable.bg_waiting_room_image_02,
                R.drawable.bg_waiting_room_image_03,
                R.drawable.bg_waiting_room_image_04,
                R.drawable.bg_waiting_room_image_05,
                R.drawable.bg_waiting_room_image_06,
                R.drawable.bg_waiting_room_image_07,
                R.drawable.bg_waiting_room_image_08,
                R.drawable.bg_waiting_room_image_09,
                R.drawable.bg_waiting_room_image_10,
                R.drawable.bg_waiting_room_image_11,
                R.drawable.bg_waiting_room_image_12,
                R.drawable.bg_waiting_room_image_13,
                R.drawable.bg_waiting_room_image_14,
                R.drawable.bg_waiting_room_image_15,
                R.drawable.bg_waiting_room_image_16,
                R.drawable.bg_waiting_room_image_17,
                R.drawable.bg_waiting_room_image_18,
                R.drawable.bg_waiting_room_image_19,
                R.drawable.bg_waiting_room_image_20
        };
        // start at a random image
        int imageIndex = new Random().nextInt(images.length);

        // let's show it
        animateSlideshow(slide1, slide2, background1, background2, images, backgrounds, imageIndex, START_SLIDESHOW_DELAY);

        //ask the garbage collector to clean up potentially unneeded objects
        System.gc();
    }

    /**
     * Method called recursively to animate the slide show.
     *
     * @param slide1      slide imageView 1
     * @param slide2      slide imageView 2
     * @param background1 background imageView 1
     * @param background2 background imageView 2
     * @param images      image resources
     * @param backgrounds background resources
     * @param imageIndex  index into images and backgrounds for current show
     * @param startOffset starting delay or offset.  Initially START_SLIDESHOW_DELAY, then NORMAL_SLIDESHOW_DELAY milliseconds
     */
    private void animateSlideshow(final ImageView slide1,
                                  final ImageView slide2,
                                  final ImageView background1,
                                  final ImageView background2,
                                  final int[] images,
                                  final int[] backgrounds,
                                  final int imageIndex,
                                  long startOffset) {

        // create the animation exit and enter animations
        Animation outAnimationView = AnimationUtils.loadAnimation(this, R.anim.slideshow_fade_out);
        // All four animations share one offset so the image and background cross-fades start
        // together.
        outAnimationView.setStartOffset(startOffset);

        // create the animation enter and exit animations
        Animation inAnimationView = AnimationUtils.loadAnimation(this, R.anim.slideshow_fade_in);
        inAnimationView.setStartOffset(startOffset);

        // create second set of animations for background
        Animation outAnimationBackground = AnimationUtils.loadAnimation(this, R.anim.slideshow_fade_out);
        outAnimationBackground.setStartOffset(startOffset);

        Animation inAnimationBackground = AnimationUtils.loadAnimation(this, R.anim.slideshow_fade_in);
        inAnimationBackground.setStartOffset(startOffset);

        // hide inview and set image source
        slide2.setVisibility(View.INVISIBLE);
        // slide2 is the incoming view and slide1 the outgoing one. Each later call swaps the
        // pairs, so the two ImageViews take turns and only the incoming one gets a new resource.
        slide2.setImageResource(images[imageIndex]);
        slide2.setAnimation(inAnimationView);

        // now setup animations for existing images
        slide1.setAnimation(outAnimationView);

        // setup animations for new background
        background2.setAnimation(inAnimationBackground);
        // The background uses the same index as the image, so backgrounds needs at least as many
        // entries as images, in the same order.
        background2.setImageResource(backgrounds[imageIndex]);
        background1.setAnimation(outAnimationBackground);

        // add an animation listener to continue the slideshow
        inAnimationView.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            // when the in animation ends, swap the views and animate the next image
            public void onAnimationEnd(Animation arg0) {

                // this is the next image that will show
                final int nextImageIndex;

                // increment the image index for the next image
                if (imageIndex + 1 >= images.length) {
                    // Wraps to the first image after the last one; with 20 images, index 19 is
                    // followed by 0.
                    nextImageIndex = 0;
                } else {
                    nextImageIndex = imageIndex + 1;
                }

                // now run the animation again, with the next image and image index set
                animateSlideshow(slide2, slide1, background2, background1, images, backgrounds, nextImageIndex, NORMAL_SLIDESHOW_DELAY);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Every exit path resets the launched URI type to UriType(0): back press, the leave
        // confirmation, and the conference error dialog.
        Log.d(LOG_TAG, "onBackPressed Called");
        // treat back press as exit
        MemberAppData.getInstance().setLaunchedUriType(new UriType(0));
        super.onBackPressed();
    }

    private void exitVisit() {
        LogUtil.d(LOG_TAG, "clicked exitVisit button, showing dialog");
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();

        params.buildTwoButtonDialog(this.getString(R.string.video_conference_leave_confirm),
                R.string.video_conference_leave, R.string.misc_cancel, false);
        // Leaving needs confirmation. Cancelling the dialog keeps the activity and its polling
        // running.
        CustomAlertDialogFragment.showDialog(this, "exit_visit", params, new CustomAlertDialogFragment.CustomAlertDialogListener() {
            public void onPositiveClick(int which) {
                LogUtil.d(LOG_TAG, "clicked exit from exitvisit dialog - exiting");
                MemberAppData.getInstance().setLaunchedUriType(new UriType(0));
                WaitingRoomActivity.this.finish();
            }

            public void onNegativeClick(int which) {
                LogUtil.d(LOG_TAG, "clicked cancel from exitvisit dialog - not exiting");
            }
        });
    }

    /* --- Polling callback methods --- */

    @Override
    public void onVideoParticipantPollingUpdated(VideoParticipant participant, String jwt) {

        // Called on each poll result. For Waiting it returns without doing anything, and polling
        // carries on.
        LogUtil.d(LOG_TAG, "retrieved video participant for videoInviteId=" + videoInviteId);

        // decide where to go next based on conference status
        if (ConferenceStatus.Waiting.equals(participant.getConferenceStatus())) {

            // continue to wait
            return;

        } else if (ConferenceStatus.Started.equals(participant.getConferenceStatus())) {

            // launch the guest video console
            Intent guestConsole = AWSDKAmWell.getGuestConsoleIntent(((MyApplication) getApplication()).getAWSDK(),
                    jwt, VideoConferenceEndedActivity.makeIntent(this));

            // The guest console is handed the token from the poll and an intent for
            // VideoConferenceEndedActivity. The waiting room finishes right after starting it.
            startActivity(guestConsole);
            guestConsole.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // finish waiting room
            finish();

        } else {

            // Any status other than Waiting, Started, Cancelled or Disabled, including null, is
            // shown as the ended message.
            int errorStringId;

            if (ConferenceStatus.Cancelled.equals(participant.getConferenceStatus())) {

                errorStringId = R.string.video_participant_subtitle_canceled;

            } else if (ConferenceStatus.Disabled.equals(participant.getConferenceStatus())) {

                errorStringId = R.string.video_participant_subtitle_disabled;

            } else {

                // assume conference has ended
                errorStringId = R.string.video_participant_subtitle_ended;
            }

            CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
            // A single OK button. The activity finishes only when it is pressed.
            params.buildOneButtonDialog(errorStringId, R.string.misc_ok, false);
            CustomAlertDialogFragment.showDialog(this, "conference_error", params,
                    new CustomAlertDialogFragment.CustomAlertDialogListener() {
                        // Same exit steps as the leave confirmation: reset the URI type, then
                        // finish.
                        public void onPositiveClick(int which) {
                            MemberAppData.getInstance().setLaunchedUriType(new UriType(0));
                            // finish waiting room activity
                            WaitingRoomActivity.this.finish();
                        }

                        @Override
                        public void onNegativeClick(int which) {
                            // no-op
                        }
                    });
        }
    }

    /* --- Static methods --- */

    /**
     * Make the intent that will launch this component.
     *
     * @param context               the context
     * @param videoParticipantEvent the videoParticipantEvent
     * @return the intent
     */
    public static Intent makeIntent(Context context, VideoParticipant videoParticipantEvent) {

        Intent intent = new Intent(context, WaitingRoomActivity.class);
        // Stores the encrypted form of the participant id. The participant and its id must be
        // non-null. The status is also stored under CONFERENCE_STATUS.
        intent.putExtra(VIDEO_INVITE_ID, videoParticipantEvent.getId().getEncryptedId());
        intent.putExtra(CONFERENCE_STATUS, videoParticipantEvent.getConferenceStatus());

        return intent;
    }
}
