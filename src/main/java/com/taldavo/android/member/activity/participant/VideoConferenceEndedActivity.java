/*
 * Closing screen after a guest video visit. onCreate reads a result code from the
 * awsdkVisitFinishedExtras bundle, and handleVisitConsoleResponses decides whether the end layout
 * shows the left message. The OK button restarts the app at the splash screen, and back resets the
 * launched URI type before the default handling.
 */
package com.taldavo.android.member.activity.participant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.SplashActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.UriType;
import com.taldavo.android.member.util.LogUtil;

public class VideoConferenceEndedActivity extends BaseApplicationFragmentActivity {

    public static Intent makeIntent(final Context context) {
        return new Intent(context, VideoConferenceEndedActivity.class);
    }

    /**
     * The content view is set here rather than in onCreate. That works because every switch branch
     * calls this method. When showMessage is true, the end_message text is replaced.
     */
    private void endGuestVisit(boolean showMessage) {
        this.setContentView(R.layout.video_conference_ended);
        if (showMessage) {
            final TextView textView = this.findViewById(R.id.end_message);
            textView.setText(R.string.video_conference_left_message);
        }

        final Button ended_ok = this.findViewById(R.id.btn_ended_ok);
        ended_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                restartApp();
            }
        });
    }

    private void restartApp() {
        MemberAppData.getInstance().setLaunchedUriType(new UriType(0));
        this.startActivity(SplashActivity.makeIntent(this, false));
        finish();
    }

    @Override
    public void onBackPressed() {
        MemberAppData.getInstance().setLaunchedUriType(new UriType(0));
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // read the result code passed back by the visit console
        final Intent launchIntent = this.getIntent();
        final Bundle preFillResults = launchIntent
                .getBundleExtra("awsdkVisitFinishedExtras");

        // Stays 0 when the extras bundle is missing, and getInt also yields 0 when the key is
        // absent; either way the default branch handles it.
        int resultCode = 0;
        if (preFillResults != null) {
            resultCode = preFillResults.getInt("awsdkVisitResultCode");
        }
        this.handleVisitConsoleResponses(resultCode);
    }

    private void handleVisitConsoleResponses(int resultCode) {
        // Only 2000 and 2001 keep the layout's default end text. 2002, the listed error codes and
        // any other code, including 0, show the left message and differ only in what is logged.
        switch (resultCode) {
            case 2002:
                LogUtil.d(LOG_TAG, "handling result guest exited " + resultCode);
                this.endGuestVisit(true);
                break;
            case 2000:
            case 2001:
                LogUtil.d(LOG_TAG, "handling result endGuestVisit " + resultCode);
                this.endGuestVisit(false);
                break;
            case 1002:
            case 1006:
            case 1008:
                LogUtil.d(LOG_TAG, "handling result error " + resultCode);
                this.endGuestVisit(true);
                break;
            default:
                LogUtil.e(LOG_TAG, "unhandled result - default case " + resultCode);
                this.endGuestVisit(true);
                break;
        }
    }
}
