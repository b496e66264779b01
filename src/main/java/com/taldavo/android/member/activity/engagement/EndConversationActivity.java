/*
 * Shows an end-of-conversation screen that says why the conversation ended, then moves on to
 * WrapUpActivity. On first creation the activity passes the engagement info and wrap-up into the
 * fragment's arguments. The fragment reads them in onCreateView and picks the message from the end
 * reason. Its continue button starts WrapUpActivity with both values and CLEAR_TOP, then finishes.
 * The back key and touches outside the window are held back from the superclass, so the button is
 * the way forward.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.engagement.WrapUp;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

public class EndConversationActivity extends BaseApplicationFragmentActivity {
    protected static final String LOG_TAG = com.taldavo.android.member.activity.engagement.EndConversationActivity.class.getName();

    /**
     * These keys name the extras in the incoming intent, the fragment arguments, and the intent
     * sent to WrapUpActivity.
     */
    private static final String ENGAGEMENT_INFO = "engagementInfo";
    private static final String WRAP_UP = "wrapUp";

    public static Intent makeIntent(final Context context, final EngagementInfo engagementInfo, WrapUp wrapUp) {
        final Intent intent = new Intent(context, com.taldavo.android.member.activity.engagement.EndConversationActivity.class);
        intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
        intent.putExtra(WRAP_UP, wrapUp);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        Intent intent = getIntent();

        EngagementInfo engagementInfo = intent.getParcelableExtra(ENGAGEMENT_INFO);
        WrapUp wrapUp = intent.getParcelableExtra(WRAP_UP);

        // On recreation the fragment manager restores the fragment with its arguments, so it is
        // added only on first creation.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            EndConversationFragment fragment = EndConversationFragment.newInstance(engagementInfo, wrapUp);
            ft.add(android.R.id.content, fragment);
            ft.commit();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // A first back press is not passed to the superclass, so default back handling never
        // starts; repeated key events still go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //Prevent action from back key on device.
            LogUtil.d(LOG_TAG, "onKeyDown Called");
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // ACTION_DOWN events that Utils.isOutOfBounds reports skip the superclass handling;
            // all other events are passed on.
            if (Utils.isOutOfBounds(event, this, this)) {
                return false;
            }
        }

        return super.onTouchEvent(event);
    }

    public static class EndConversationFragment extends TrackingFragment {


        static EndConversationFragment newInstance(EngagementInfo engagementInfo, WrapUp wrapUp) {

            EndConversationFragment fragment = new EndConversationFragment();
            Bundle args = new Bundle();
            args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
            args.putParcelable(WRAP_UP, wrapUp);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.end_conversation, container, false);

            final Button continueBtn = (Button) view.findViewById(R.id.btn_continue);
            final EngagementInfo engagementInfo = getArguments().getParcelable(ENGAGEMENT_INFO);
            final WrapUp wrapUp = getArguments().getParcelable(WRAP_UP);

            AccessibilityHelper.applyButtonBackground(getContext(), continueBtn, R.drawable.btn_green_hi_contrast);
            continueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    LogUtil.d(LOG_TAG, "Go to wrapup activity.");
                    Intent i = new Intent(getActivity(), WrapUpActivity.class);
                    i.putExtra(ENGAGEMENT_INFO, engagementInfo);
                    i.putExtra(WRAP_UP, wrapUp);
                    // CLEAR_TOP together with finish keeps this screen off the back stack once the
                    // wrap-up starts.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    getActivity().finish();

                }
            });

            // Expired and member-forced endings get fixed messages. Every other reason names the
            // provider, so in that case the engagement info must carry a non-null provider.
            if(engagementInfo.getEndReason() == EngagementInfo.EndReason.ENGAGEMENT_EXPIRED){
                ((TextView) view.findViewById(R.id.end_reason)).setText(getString(R.string.console_conversation_expired));
            } else if (engagementInfo.getEndReason() == EngagementInfo.EndReason.MEMBER_FORCED_DISCONNECT){
                ((TextView) view.findViewById(R.id.end_reason)).setText(getString(R.string.console_member_disconnect_wrapup));
            } else {
                final Provider provider = engagementInfo.getProvider();
                // Joins the first and last name with a single space.
                String providerName = provider.getFirstName() + " " + provider.getLastName();
                ((TextView) view.findViewById(R.id.end_reason)).setText(getString(R.string.provider_end_conversation, providerName));
            }
            return view;
        }

    }

}
