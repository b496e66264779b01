package com.taldavo.android.member.activity.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.MemberTermsOfUseActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.settings.SettingsActivity;
import com.taldavo.android.member.fragment.AuthenticateMemberResponderFragment;
import com.taldavo.android.member.fragment.TermsOfUseAcceptedResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;

/**
 * Shows updated terms of use for acceptance. When started for a result it reports RESULT_OK; when
 * started directly it continues to settings.
 */
public class UpdatedTermsOfUseActivity extends BaseApplicationFragmentActivity
        implements AuthenticateMemberResponderFragment.DisclaimerAcceptedListener {

    private static final String LOG_TAG = UpdatedTermsOfUseActivity.class.getName();
    private static final String TERMS_OF_USE_ACCEPTED_RESPONDER_TAG = "TermsOfUseAcceptedResponderFragment";

    /**
     * build the intent to start this activity.
     *
     * @param context the incoming context.
     * @return the proper intent.
     */
    public static Intent makeIntent(Context context) {
        return new Intent(context, UpdatedTermsOfUseActivity.class);
    }

    /**
     * Back rejects the updated terms of use and returns to login.
     */
    @Override
    public void onBackPressed() {
        LogUtil.d(LOG_TAG, "onBackPressed Called");
        // Back is treated as declining the updated terms.
        onMemberDisclaimerRejected();
    }

    /**
     * Adds the terms of use fragment, inside the settings layout when not started for a result.
     *
     * @param savedInstanceState the saved bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.d(LOG_TAG, "onCreate called");
        super.onCreate(savedInstanceState);
        // On recreation the FragmentManager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction tx = fm.beginTransaction();

            UpdatedTermsOfUseFragment fragment = UpdatedTermsOfUseFragment.newInstance();

            // getCallingActivity() is null unless this was started with startActivityForResult. In
            // that case the fragment goes into the settings layout; when started for a result it
            // fills the window and the action bar is hidden.
            if (getCallingActivity() == null) {
                setContentView(R.layout.settings_content);
                tx.add(R.id.settings_content, fragment);
                tx.commit();
            } else {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    getSupportActionBar().setHomeButtonEnabled(false);
                    getSupportActionBar().hide();
                }
                // android.R.id.content hosts the fragment directly, so no layout is set in this
                // branch.
                tx.add(android.R.id.content, fragment);
                tx.commit();
            }
        }
    }

    /**
     * member acceptance callback from the responder fragment.
     *
     * @param accepted true if the member accepted.
     */
    @Override
    public void onMemberDisclaimerAccepted(boolean accepted) {
        LogUtil.d(LOG_TAG, "onMemberDisclaimerAccepted - " + accepted);
        if (accepted) {
            // When started for a result, acceptance is only reported as RESULT_OK; when started
            // directly, it moves on to settings. Either way this screen finishes.
            if (getCallingActivity() != null) {
                this.setResult(android.app.Activity.RESULT_OK);
            } else {
                startNextActivity();
            }
            finish();
        } else {
            // A false acceptance leaves the screen open with no result set.
            LogUtil.d(LOG_TAG, "onMemberDisclaimerAccepted - do nothing");
        }
    }

    /**
     * rejection callback from the responder fragment.
     */
    public void onMemberDisclaimerRejected() {
        LogUtil.d(LOG_TAG, "onMemberDisclaimerRejected Called");
        requestLogin();
    }

    public void startNextActivity() {
        Toast.makeText(this, R.string.updatedTermsOfUse_acceptedMessage, Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(this, SettingsActivity.class);
        // If SettingsActivity is already in the task, CLEAR_TOP removes the activities above it
        // and reuses it rather than stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * updated terms of use presentaion fragment.
     */
    public static class UpdatedTermsOfUseFragment extends TrackingFragment {

        protected static final String LOG_TAG = UpdatedTermsOfUseFragment.class.getName();

        private Button viewDisclaimer;

        private Button doneBtn;
        private Button linkNoThanks;
        private UpdatedTermsOfUseActivity callback;

        /**
         * get a new instance of the terms of use fragment.
         *
         * @return the new instance of the terms of use fragment.
         */
        public static UpdatedTermsOfUseFragment newInstance() {
            return new UpdatedTermsOfUseFragment();
        }

        /**
         * called just after the fragment is attached to an activity.
         *
         * @param activity the activity we are being attached to.
         */
        @Override
        public void onAttach(Activity activity) {
            LogUtil.d(LOG_TAG, "onAttach called");
            super.onAttach(activity);
            // This fragment may only be hosted by UpdatedTermsOfUseActivity; any other host throws
            // ClassCastException here.
            this.callback = (UpdatedTermsOfUseActivity) activity;
        }

        /**
         * call the service to send a disclaimer update request.
         */
        private void sendUpdateDisclaimerRequest() {
            // commit the responder fragment
            FragmentManager fm = getFragmentManager();
            FragmentTransaction tx = fm.beginTransaction();
            tx.add(TermsOfUseAcceptedResponderFragment.newInstance(true), TERMS_OF_USE_ACCEPTED_RESPONDER_TAG);
            // The responder is headless, added by tag with no container. commitAllowingStateLoss
            // lets the tap go through even after state was saved, but the transaction can be lost
            // if the activity is then recreated.
            tx.commitAllowingStateLoss();
        }

        /**
         * @param inflater           the inflater.
         * @param container          the incoming container.
         * @param savedInstanceState the saved bundle.
         * @return the view shown
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.updated_terms_of_use, container, false);

            viewDisclaimer = rootView.findViewById(R.id.btn_view);

            doneBtn = rootView.findViewById(R.id.btn_Save);

            linkNoThanks = rootView.findViewById(R.id.link_noThanks);

            AccessibilityHelper.applyButtonBackground(getContext(), doneBtn, R.drawable.btn_green_hi_contrast);

            viewDisclaimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d(LOG_TAG, "viewDisclaimer clicked");

                    Intent intent = MemberTermsOfUseActivity.makeIntent(getContext());
                    startActivity(intent);
                }
            });

            doneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d(LOG_TAG, "doneBtn clicked");
                    sendUpdateDisclaimerRequest();
                }
            });

            linkNoThanks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d(LOG_TAG, "linkNoThanks clicked");
                    // No thanks takes the same path as Back.
                    callback.onMemberDisclaimerRejected();
                }
            });

            return rootView;
        }
    }
}
