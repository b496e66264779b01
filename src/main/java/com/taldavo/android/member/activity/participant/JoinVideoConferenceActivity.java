/*
 * Landing screen for a guest invited to a video conference. It shows a status message chosen from
 * the invite's conference and check-in status, collects the guest's name and email, and hands off
 * to the guest console or the waiting room. The statuses arrive in the launch intent and live in
 * two fields; updateConferenceStatus renders them and the polling callback overwrites them. While
 * the conference is Scheduled, a headless polling fragment reports updates. Once the status is
 * Started or Waiting, Done submits name and email through a create-participant fragment, and that
 * fragment's callback picks the next screen from the status it returns.
 */
package com.taldavo.android.member.activity.participant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.SplashActivity;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.UriType;
import com.taldavo.android.member.entities.participant.VideoParticipant;
import com.taldavo.android.member.fragment.CreateVideoParticipantResponderFragment;
import com.taldavo.android.member.fragment.GetVideoParticipantPollingResponderFragment;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.taldavo.sdk.AWSDKAmWell;

public class JoinVideoConferenceActivity extends BaseApplicationFragmentActivity implements
        CreateVideoParticipantResponderFragment.OnVideoParticipantCreatedListener,
        GetVideoParticipantPollingResponderFragment.OnVideoParticipantPollingListener {

    /**
     * Tags for the two headless responder fragments. Each is added without a container view, so
     * the tag is its only handle in the FragmentManager.
     */
    private static final String CREATE_VIDEO_PARTICIPANT_RESPONDER_TAG = "CreateVideoParticipantResponder";
    private static final String GET_VIDEO_PARTICIPANT_POLLING_RESPONDER_TAG = "GetVideoParticipantPollingResponder";
    /**
     * Intent extra keys; makeIntent writes them and onCreate reads them, so both must use the same
     * keys.
     */
    private static final String VIDEO_INVITE_ID = "videoInviteId";
    private static final String CHECKIN_STATUS = "checkinStatus";
    private static final String CONFERENCE_STATUS = "conferenceStatus";

    private TextView greetingView;
    private TextView subTitleView;

    private View videoParticipantWelcome;
    private Button doneButton;
    private EditText nameEditText;
    private EditText emailEditText;
    private String videoInviteId;
    /**
     * Current statuses. They start from the launch intent, polling updates replace them, and the
     * Done button listener reads them at click time.
     */
    private VideoParticipant.CheckInStatus checkInStatus;
    private VideoParticipant.ConferenceStatus conferenceStatus;

    /**
     * Create an Intent to start this activity.
     *
     * @param context the sender's Context
     * @return the Intent
     */
    public static Intent makeIntent(final Context context, VideoParticipant videoParticipant) {
        final Intent intent = new Intent(context, JoinVideoConferenceActivity.class);
        // The invite id travels in its encrypted form. The two statuses are put as Serializable
        // extras, so onCreate casts getSerializableExtra back to the status types.
        intent.putExtra(VIDEO_INVITE_ID, videoParticipant.getId().getEncryptedId());
        intent.putExtra(CONFERENCE_STATUS, videoParticipant.getConferenceStatus());
        intent.putExtra(CHECKIN_STATUS, videoParticipant.getCheckInStatus());
        return intent;
    }

    /**
     * Restores the default look: greeting visible, waiting subtitle, on-time background and all
     * inputs enabled. Each updateConferenceStatus call starts from this same baseline and
     * overrides only what its branch needs.
     */
    private void resetViews() {
        this.greetingView.setVisibility(View.VISIBLE);
        this.greetingView.setText(R.string.video_participant_greeting);
        this.subTitleView.setText(R.string.video_participant_subtitle_waiting);
        this.videoParticipantWelcome.setBackgroundResource(R.drawable.bg_gradient_appt_ontime);
        this.nameEditText.setEnabled(true);
        this.emailEditText.setEnabled(true);
        this.doneButton.setEnabled(true);
    }

    /**
     * Leaves the invite flow. It replaces the stored launched URI type with UriType(0), relaunches
     * the splash screen and finishes this activity.
     */
    private void restartApp() {
        MemberAppData.getInstance().setLaunchedUriType(new UriType(0));
        this.startActivity(SplashActivity.makeIntent(this, false));
        finish();
    }

    /**
     * Adds the polling fragment for the invite id; its updates arrive in
     * onVideoParticipantPollingUpdated.
     */
    private void startPollingForConferenceStatus() {
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.add(GetVideoParticipantPollingResponderFragment.newInstance(videoInviteId), GET_VIDEO_PARTICIPANT_POLLING_RESPONDER_TAG);
        fragmentTransaction.commit();
    }

    /**
     * Started and Waiting keep the form editable and differ only in subtitle. Scheduled locks the
     * form and picks on-time or early text. Anything else shows disabled, cancelled or late text
     * and turns Done into OK, which restarts the app. That includes a null status, because equals
     * is called on the constant.
     */
    private void updateConferenceStatus(VideoParticipant.CheckInStatus checkInStatus, VideoParticipant.ConferenceStatus conferenceStatus) {
        this.resetViews();
        if (VideoParticipant.ConferenceStatus.Started.equals(conferenceStatus)) {
            subTitleView.setText(R.string.video_participant_subtitle_started);
        } else if (VideoParticipant.ConferenceStatus.Waiting.equals(conferenceStatus)) {
            subTitleView.setText(R.string.video_participant_subtitle_waiting);
        } else if (VideoParticipant.ConferenceStatus.Scheduled.equals(conferenceStatus)) {
            // scheduled: on time or early
            this.greetingView.setVisibility(View.VISIBLE);
            // Any check-in status other than ON_TIME, including null, is shown as early.
            if (VideoParticipant.CheckInStatus.ON_TIME.equals(checkInStatus)) {
                this.greetingView.setText(R.string.video_participant_ontime_greeting);
                subTitleView.setText(R.string.video_participant_subtitle_ontime);
            } else {
                this.greetingView.setText(R.string.video_participant_early_greeting);
                subTitleView.setText(R.string.video_participant_subtitle_early);
            }
            this.videoParticipantWelcome.setBackgroundResource(R.drawable.bg_gradient_appt_early);
            this.nameEditText.setEnabled(false);
            this.emailEditText.setEnabled(false);
            // Done is disabled as well, so while Scheduled the guest can only wait for polling to
            // move the status on.
            this.doneButton.setEnabled(false);
        } else {
            // disabled, cancelled or late
            this.videoParticipantWelcome.setBackgroundResource(R.drawable.bg_gradient_appt_early);
            this.greetingView.setVisibility(View.GONE);

            if (VideoParticipant.ConferenceStatus.Disabled.equals(conferenceStatus)) {
                subTitleView.setText(R.string.video_participant_subtitle_disabled);
            } else if (VideoParticipant.ConferenceStatus.Cancelled.equals(conferenceStatus)) {
                subTitleView.setText(R.string.video_participant_subtitle_canceled);
            } else {
                // else late
                subTitleView.setText(R.string.video_participant_subtitle_late_greeting);
            }
            this.nameEditText.setEnabled(false);
            this.emailEditText.setEnabled(false);
            // Done stays enabled here because the click listener sends these statuses to
            // restartApp.
            this.doneButton.setEnabled(true);
            doneButton.setText(R.string.misc_ok);
        }

    }

    /**
     * Submits only when both fields pass Utils.validateHasText; the && skips the email check once
     * the name fails. The trimmed values go to a create-participant fragment, whose result comes
     * back in onVideoParticipantCreated or onVideoParticipantCreatedError.
     */
    private void validateInputAndSubmit() {
        boolean vaild = Utils.validateHasText(this, this.nameEditText,
                R.string.video_participant_name_error, 1);
        vaild = vaild && Utils.validateHasText(this, this.emailEditText,
                R.string.video_participant_email_error, 1);

        if (vaild) {
            String name = this.nameEditText.getText().toString().trim();
            String email = this.emailEditText.getText().toString().trim();

            // input is valid, make the call
            FragmentManager supportFragmentManager = this.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.add(CreateVideoParticipantResponderFragment.newInstance(videoInviteId, email, name), CREATE_VIDEO_PARTICIPANT_RESPONDER_TAG);
            fragmentTransaction.commit();
        }
    }


    @Override
    public void onBackPressed() {
        Log.d(LOG_TAG, "onBackPressed Called");
        // Back resets the launched URI type to UriType(0), as restartApp does, before the default
        // back handling.
        MemberAppData.getInstance().setLaunchedUriType(new UriType(0));
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.join_video_conference);
        final Intent launchIntent = this.getIntent();

        this.videoInviteId = launchIntent.getStringExtra(VIDEO_INVITE_ID);
        this.conferenceStatus = (VideoParticipant.ConferenceStatus) launchIntent.getSerializableExtra(CONFERENCE_STATUS);
        this.checkInStatus = (VideoParticipant.CheckInStatus) launchIntent.getSerializableExtra(CHECKIN_STATUS);

        this.nameEditText = findViewById(R.id.editTextName);

        this.emailEditText = findViewById(R.id.editTextEmailAddress);

        this.videoParticipantWelcome = findViewById(R.id.video_participant_welcome);
        this.greetingView = findViewById(R.id.textGreeting);
        this.subTitleView = findViewById(R.id.textSubtitle);
        this.doneButton = findViewById(R.id.video_participant_btnDone);
        // All views must be looked up before this call, since updateConferenceStatus and
        // resetViews use every one of them.
        this.updateConferenceStatus(this.checkInStatus, this.conferenceStatus);

        // The listener reads the conferenceStatus field at click time. A polling update from
        // Scheduled to Started or Waiting therefore turns this button into a submit button.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // if the conference is not started or waiting, restart the app
                if (VideoParticipant.ConferenceStatus.Started.equals(conferenceStatus)
                        || VideoParticipant.ConferenceStatus.Waiting.equals(conferenceStatus)) {
                    validateInputAndSubmit();
                } else {
                    restartApp();
                }
            }
        });

        // Polling starts only on a fresh create while Scheduled. After recreation the
        // FragmentManager restores the fragment already added, and adding another would run two
        // pollers. The last poll response time in MemberAppData is set to now just before polling
        // begins.
        if (savedInstanceState == null && VideoParticipant.ConferenceStatus.Scheduled.equals(conferenceStatus)) {
            // start polling for status update
            MemberAppData.getInstance().setLastPollResponseTimeStamp(System.currentTimeMillis());
            this.startPollingForConferenceStatus();
        }
    }

    @Override
    public void onVideoParticipantCreated(VideoParticipant videoParticipant, String token) {
        LogUtil.d(LOG_TAG, "retrieved video participant for videoInviteId=" + this.videoInviteId);
        // The next screen depends on the status returned by the create call, not on the field.
        // Started opens the SDK guest console with the returned token, Waiting opens the waiting
        // room, and anything else shows a dialog.
        if (VideoParticipant.ConferenceStatus.Started.equals(videoParticipant.getConferenceStatus())) {
            MyApplication app = (MyApplication) this.getApplication();
            // The VideoConferenceEndedActivity intent is handed to the SDK along with the token;
            // that activity's onCreate reads the visit result from the awsdkVisitFinishedExtras
            // bundle.
            final Intent guestConsoleIntent = AWSDKAmWell.getGuestConsoleIntent(app.getAWSDK(), token, VideoConferenceEndedActivity.makeIntent(this));

            this.startActivity(guestConsoleIntent);
            guestConsoleIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
        } else if (VideoParticipant.ConferenceStatus.Waiting.equals(videoParticipant.getConferenceStatus())) {
            final Intent intent = WaitingRoomActivity.makeIntent(this, videoParticipant);
            this.startActivity(intent);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
        } else {

            // Ended is the fallback message, and only Cancelled and Disabled override it. For
            // example, a Scheduled status returned here also reads as ended.
            int conferenceMessage = R.string.video_participant_subtitle_ended;

            if (VideoParticipant.ConferenceStatus.Cancelled.equals(videoParticipant.getConferenceStatus())) {
                conferenceMessage = R.string.video_participant_subtitle_canceled;
            } else if (VideoParticipant.ConferenceStatus.Disabled.equals(videoParticipant.getConferenceStatus())) {
                conferenceMessage = R.string.video_participant_subtitle_disabled;
            }
            CustomAlertDialogFragment.showSimpleDialog(this,
                    "conference_error",
                    conferenceMessage,
                    new CustomAlertDialogFragment.CustomAlertDialogListener() {

                        @Override
                        public void onPositiveClick(int requestCode) {
                            // Confirming resets the launched URI type and closes this screen; the
                            // negative handler does nothing.
                            MemberAppData.getInstance().setLaunchedUriType(new UriType(0));
                            finish();
                        }

                        @Override
                        public void onNegativeClick(int requestCode) {
                        }
                    });

        }
    }

    @Override
    public void onVideoParticipantCreatedError(final RestClientError restClientError) {
        // Every create failure is shown as the email validation error on the email field, whatever
        // the RestClientError holds.
        this.emailEditText.setError(this.getString(R.string.video_participant_email_error));
    }

    @Override
    public void onVideoParticipantPollingUpdated(final VideoParticipant videoParticipant, String token) {

        // A null participant is ignored and leaves the screen unchanged.
        if (videoParticipant != null) {
            VideoParticipant.ConferenceStatus conferenceStatus = videoParticipant.getConferenceStatus();
            VideoParticipant.CheckInStatus checkInStatus = videoParticipant.getCheckInStatus();

            // Redraws only when either status differs from the stored one. The new values are
            // stored first, so the Done listener and later comparisons see them.
            if (!conferenceStatus.equals(this.conferenceStatus) || !checkInStatus.equals(this.checkInStatus)) {
                // status changed
                this.conferenceStatus = conferenceStatus;
                this.checkInStatus = checkInStatus;
                this.updateConferenceStatus(this.checkInStatus, this.conferenceStatus);
            }
        }
    }

}
