/*
 * Entry screen for a video invite. It fetches the invited participant by invite id through a
 * headless responder fragment. On success it moves on to JoinVideoConferenceActivity, on failure
 * it goes back to the splash screen, and it finishes itself either way.
 */
package com.taldavo.android.member.activity.participant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.SplashActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.UriType;
import com.taldavo.android.member.entities.participant.VideoParticipant;
import com.taldavo.android.member.fragment.GetVideoParticipantResponderFragment;
import com.taldavo.android.member.util.LogUtil;

public class StartVideoParticipantActivity extends BaseApplicationFragmentActivity implements
        GetVideoParticipantResponderFragment.OnVideoParticipantRetrievedListener {

    private static final String GET_VIDEO_PARTICIPANT_RESPONDER_TAG = "GetVideoParticipantResponder";
    private static final String VIDEO_INVITE_ID = "videoInviteId";

    /**
     * Read from the launch intent in onCreate; used for the fetch and in log messages.
     */
    String videoInviteId;

    /**
     * Create an Intent to start this activity.
     *
     * @param context the sender's Context
     * @return the Intent
     */
    public static Intent makeIntent(final Context context, String videoInviteId) {
        final Intent intent = new Intent(context, StartVideoParticipantActivity.class);
        intent.putExtra(VIDEO_INVITE_ID, videoInviteId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar may be absent, hence the null check before turning off its home display.
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        this.setContentView(R.layout.start_video_participant);
        final Intent launchIntent = this.getIntent();

        this.videoInviteId = launchIntent.getStringExtra(VIDEO_INVITE_ID);

        // The fetch fragment is added only on first creation. After recreation the FragmentManager
        // restores the one already added, so a second request is not started.
        if (savedInstanceState == null) {
            FragmentManager supportFragmentManager = this.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.add(GetVideoParticipantResponderFragment.newInstance(this.videoInviteId), GET_VIDEO_PARTICIPANT_RESPONDER_TAG);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onVideoParticipantRetrieved(VideoParticipant videoParticipant) {
        // jump to next activity
        LogUtil.d(LOG_TAG, "retrieved video participant for videoInviteId=" + this.videoInviteId);
        // makeIntent copies the retrieved participant's encrypted id and both statuses into the
        // join screen's launch extras.
        Intent intent = JoinVideoConferenceActivity.makeIntent(this, videoParticipant);
        this.startActivity(intent);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
    }

    @Override
    public void onVideoParticipantRetrievedError() {
        LogUtil.e(LOG_TAG, "error trying to get video participant for videoInviteId=" + this.videoInviteId);
        // On error the launched URI type is replaced with UriType(0) and the app restarts at the
        // splash screen, as restartApp does in the other participant screens.
        MemberAppData.getInstance().setLaunchedUriType(new UriType(0));
        this.startActivity(SplashActivity.makeIntent(this, false));
        finish();
    }
}
