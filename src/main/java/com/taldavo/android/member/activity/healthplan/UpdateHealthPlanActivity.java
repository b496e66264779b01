/*
 * Edits the member's health plan and returns the saved subscription to the screen that started it.
 * The activity hosts a HealthPlanFragment form and a polling responder. Done validates the form,
 * then adds a headless UpdateHealthPlanResponderFragment whose outcome arrives through the
 * listener methods: success, not modified, an error, or a request for an eligibility check. An
 * eligibility check runs in EDICheckActivity for a result. That result is only stored in
 * onActivityResult and is acted on in onPostResume, where a new responder resends the subscription
 * with the eligibility request id.
 */
package com.taldavo.android.member.activity.healthplan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.setup.EDICheckActivity;
import com.taldavo.android.member.activity.setup.EDIHealthPlanFeedControlledActivity;
import com.taldavo.android.member.activity.setup.HealthPlanCardImageActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.EligibilityRequest;
import com.taldavo.android.member.fragment.HealthPlanCardImageResponderFragment;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.fragment.UpdateHealthPlanResponderFragment;
import com.taldavo.android.member.restws.RestClientEnrollmentError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

/**
 * <p>
 * This activity represents the Update Health Plan screen. This screen displays Health Plan information and provides
 * fields to update and save health plan data.
 * </p>
 */
public class UpdateHealthPlanActivity extends BaseApplicationFragmentActivity implements
        HealthPlanCardImageResponderFragment.OnHealthPlanCardImageRetrievedListener,
        UpdateHealthPlanResponderFragment.OnHealthPlanUpdatedListener,
        HealthPlanFragment.OnHealthPlanListener {
    /**
     * The same key is used for the result sent back to MyHealthPlanFragment and for the extras
     * exchanged with EDICheckActivity.
     */
    private static final String SUBSCRIPTION = "subscription";
    /**
     * Responders are found by tag so that an old one can be removed before a new one is added.
     */
    private static final String UPDATE_HEALTH_PLAN_RESPONDER_TAG = "UpdateHealthPlanResponderFragment";
    private static final String HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG = "HealthPlanCardImageResponderFragment";
    private static final String ENROLLMENT_ERROR_DIALOG_TAG = "EnrollmentErrorDialog";
    private static final String ELIGIBILITY_INFO_ERROR_DIALOG_TAG = "EligibilityInfoErrorDialog";
    private static final String ELIGIBILITY_REQUEST = "eligibilityRequest";
    
    /**
     * Boxed so that equals can be called on it against the nullable activityResult without
     * unboxing.
     */
    private static final Integer CHECK_ELIGIBILITY = 1;
    private HealthPlanFragment healthPlanFragment;
    private Button doneBtn;
    /**
     * Holds the request code of the last OK result until onPostResume handles it. Both null and 0
     * mean nothing is pending.
     */
    private Integer activityResult; // for child activity and processing when we get back here
    private Intent activityResultData; // for child activity and processing when we get back here
    
    /**
     * The message includes the support phone number from the installation configuration, and its
     * HTML is reduced to plain text. Confirm only closes the dialog so the user can correct the
     * form. Skip resubmits the same subscription through a new responder, passing true as the
     * third argument.
     */
    private void showEligibilityDataErrorDialog(final Subscription subscription) {
        final InstallationConfiguration installationConfig =
                MemberAppData.getInstance().getInstallationConfiguration();
        final String txt =
                this.getString(R.string.edi_error_eligibility_info, installationConfig.getCsrPhoneNumber());
        final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildTwoButtonDialog(Utils.fromHtml(txt).toString(),
                R.string.misc_confirm_info,
                R.string.misc_skip,
                false);
        CustomAlertDialogFragment.showDialog(this, ELIGIBILITY_INFO_ERROR_DIALOG_TAG, params, new CustomAlertDialogFragment.CustomAlertDialogListener() {
            @Override
            public void onNegativeClick(final int which) {
                // Removing the old responder in the same transaction keeps a single fragment under
                // this tag.
                final FragmentManager fragmentManager = UpdateHealthPlanActivity.this.getSupportFragmentManager();
                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                final Fragment responderFragment =
                        fragmentManager.findFragmentByTag(UPDATE_HEALTH_PLAN_RESPONDER_TAG);
                if (responderFragment != null) {
                    fragmentTransaction.remove(responderFragment);
                }
                fragmentTransaction.add(UpdateHealthPlanResponderFragment.newInstance(subscription, null, true),
                        UPDATE_HEALTH_PLAN_RESPONDER_TAG);
                fragmentTransaction.commit();
            }
            
            @Override
            public void onPositiveClick(final int which) {
                // do nothing
            }
        });
    }
    
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Any OK result overwrites one still pending. Non-OK results are ignored, so a cancelled
        // eligibility check sends nothing again.
        if (resultCode == RESULT_OK) {
            LogUtil.d(LOG_TAG, "on activity result called");
            this.activityResult = requestCode;
            this.activityResultData = data;
        }
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate returned");
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setHomeButtonEnabled(true);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Unlike MyHealthPlanActivity, the layout is set on every creation because the form is
        // looked up in it even after a restore.
        this.setContentView(R.layout.update_health_plan);
        
        final FragmentManager fm = this.getSupportFragmentManager();
        if (savedInstanceState == null) {
            final FragmentTransaction fragmentTransaction = fm.beginTransaction();
            this.healthPlanFragment = HealthPlanFragment
                    .newInstance(MemberAppData.getInstance().getMemberInfo().getSubscription(), false);
            fragmentTransaction.add(R.id.health_plan_fragment, this.healthPlanFragment);
            
            final Fragment pollingResponderFragment = new MemberUpdatesPollingResponderFragment();
            fragmentTransaction.add(pollingResponderFragment, "memberUpdatesPollingResponder");
            fragmentTransaction.commit();
        } else {
            // find the health plan fragment
            this.healthPlanFragment = (HealthPlanFragment) fm.findFragmentById(R.id.health_plan_fragment);
        }
        
        this.doneBtn = this.findViewById(R.id.update_health_plan_btnDone);
        this.doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The checks short-circuit in order: subscriber ID, then suffix, then primary
                // subscriber date of birth. The overall plan info check and its error display run
                // only after all three pass.
                if (UpdateHealthPlanActivity.this.healthPlanFragment.validateSubscriberId()
                        && UpdateHealthPlanActivity.this.healthPlanFragment.validateSubscriberSuffix()
                        && UpdateHealthPlanActivity.this.healthPlanFragment.validatePrimarySubscriberDob()) {
                    if (!UpdateHealthPlanActivity.this.healthPlanFragment.isHealthPlanInfoValid()) {
                        UpdateHealthPlanActivity.this.healthPlanFragment.displayHealthPlanInfoErrors();
                    } else {
                        // do update health plan
                        final Subscription subscription = UpdateHealthPlanActivity.this.healthPlanFragment.getSubscription();
                        final FragmentTransaction fragmentTransaction = UpdateHealthPlanActivity.this.getSupportFragmentManager()
                                                                                                     .beginTransaction();
                        // The responder performs the save and reports back through the
                        // OnHealthPlanUpdatedListener methods of this activity.
                        fragmentTransaction
                                .add(UpdateHealthPlanResponderFragment.newInstance(subscription, null),
                                        UPDATE_HEALTH_PLAN_RESPONDER_TAG);
                        fragmentTransaction.commit();
                    }
                }
            }
        });
        
        // The application context is used here, while MyHealthPlanFragment passes its own context
        // for the same styling.
        AccessibilityHelper.applyButtonBackground(this.getApplicationContext(), this.doneBtn, R.drawable.btn_green_hi_contrast);
        
    }
    
    @Override
    public void onHealthPlanCardImageRetrieved(final String imageUrl) {
        LogUtil.d(LOG_TAG, "onHealthPlanCardImageRetrieved Called");
        final Intent cardViewIntent = HealthPlanCardImageActivity.makeIntent(this, imageUrl);
        this.startActivity(cardViewIntent);
    }
    
    @Override
    public void onHealthPlanInfoClicked(final String url) {
        // start fragment for retrieving card image.
        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        final Fragment responderFragment =
                fragmentManager.findFragmentByTag(HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG);
        if (responderFragment != null) {
            fragmentTransaction.remove(responderFragment);
        }
        fragmentTransaction.add(HealthPlanCardImageResponderFragment.newInstance(url), HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG);
        fragmentTransaction.commit();
    }
    
    @Override
    public void onHealthPlanNotModified() {
        // MyHealthPlanFragment acts only on RESULT_OK, so its display stays unchanged.
        this.setResult(RESULT_CANCELED); // just return back
        this.finish();
    }
    
    @Override
    public void onHealthPlanUpdated(final Subscription subscription) {
        LogUtil.d(LOG_TAG, "onHealthPlanUpdated Called");
        final Intent i = new Intent();
        // MyHealthPlanFragment reads this extra in its onActivityResult and redraws the plan from
        // it.
        i.putExtra(SUBSCRIPTION, subscription);
        this.setResult(RESULT_OK, i);
        this.finish();
    }
    
    @Override
    public void onHealthPlanUpdatedError(final Subscription subscription, final RestClientEnrollmentError error) {
        LogUtil.d(LOG_TAG, "onHealthPlanUpdatedError Called");
        // Only three reasons are handled. Any other reason produces nothing visible beyond the log
        // line.
        final RestClientErrorReason reason = error.getOlcError();
        if (reason == RestClientErrorReason.VALIDATION_BAD_ELIG_INFO) {
            this.showEligibilityDataErrorDialog(subscription);
        } else if (reason == RestClientErrorReason.VALIDATION_HP_FEED_CONTROLLED) {
            final Intent i = new Intent(this, EDIHealthPlanFeedControlledActivity.class);
            this.startActivity(i);
        } else if (reason == RestClientErrorReason.VALIDATION_ENROLLMENT_ERROR) {
            // show the server message, falling back to a generic one when it is blank
            final String message =
                    TextUtils.isEmpty(error.getMessage()) ? this.getString(R.string.health_plan_update_error) :
                            error.getMessage();
            CustomAlertDialogFragment.showSimpleDialog(this, ENROLLMENT_ERROR_DIALOG_TAG, message);
        }
    }
    
    @Override
    public void onHealthPlanUpdatedPerformEligibilityCheck(final Subscription subscription, final EligibilityRequest request) {
        LogUtil.d(LOG_TAG, "onHealthPlanUpdatedPerformEligibilityCheck Called");
        // The request and subscription go to the check screen. An OK result must carry back both
        // extras under the same keys, because onPostResume reads them.
        final Intent i = new Intent(this, EDICheckActivity.class);
        i.putExtra(ELIGIBILITY_REQUEST, request);
        i.putExtra(SUBSCRIPTION, subscription);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The result returns through onActivityResult with CHECK_ELIGIBILITY as the request code.
        this.startActivityForResult(i, CHECK_ELIGIBILITY);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home behaves like the back key, after which the superclass still handles the item.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
        
    }
    
    @Override
    protected void onPostResume() {
        // fragments for a received activity result are only added here, once the activity has fully resumed
        super.onPostResume();
        LogUtil.d(LOG_TAG, "onPostResume called");
        // Only an eligibility result is acted on. Any other stored code is simply cleared below.
        if (CHECK_ELIGIBILITY.equals(this.activityResult)) {
            // we had an issue - must check eligibility again
            final EligibilityRequest eligibilityRequest =
                    this.activityResultData.getParcelableExtra(ELIGIBILITY_REQUEST);
            final Subscription updatedSubscription =
                    this.activityResultData.getParcelableExtra(SUBSCRIPTION);
            // we have the eligibility request ID - just resend the demographics
            final FragmentManager fragmentManager = this.getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            final Fragment responderFragment =
                    fragmentManager.findFragmentByTag(UPDATE_HEALTH_PLAN_RESPONDER_TAG);
            if (responderFragment != null) {
                fragmentTransaction.remove(responderFragment);
            }
            // The new responder resends the subscription together with the eligibility request id
            // from the check.
            fragmentTransaction.add(UpdateHealthPlanResponderFragment.newInstance(updatedSubscription, null,
                    eligibilityRequest.getEligibilityRequestId()), UPDATE_HEALTH_PLAN_RESPONDER_TAG);
            fragmentTransaction.commit();
        }
        // Clearing on every resume means each stored result is handled once and later resumes do
        // nothing.
        this.activityResult = 0;
        this.activityResultData = null;
    }
    
}
