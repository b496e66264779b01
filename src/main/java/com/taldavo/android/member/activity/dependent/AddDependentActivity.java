/*
 * Runs the add-dependent flow: a tabbed pager of dependent forms, server submission, eligibility
 * checks, and a partial-match screen that offers to request access by email or continue without
 * linking. Network calls are made by responder fragments added without a container under fixed
 * tags, each transaction removing any earlier fragment with the same tag, and their outcomes
 * return through the listener interfaces this activity implements. Activities started for a result
 * only record the request code and data in onActivityResult; onPostResume then either re-submits
 * the dependent with the returned eligibility request id or finishes with the dependent, and
 * clears the recorded values. The pager is built only when FetchAddressResponderFragment reports
 * done, and the selected tab index is kept across recreation in the saved state.
 */
package com.taldavo.android.member.activity.dependent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.healthplan.HealthPlanFragment;
import com.taldavo.android.member.activity.setup.AccessNotEnabledActivity;
import com.taldavo.android.member.activity.setup.EDICheckActivity;
import com.taldavo.android.member.activity.setup.EDIHealthPlanErrorBestEffortActivity;
import com.taldavo.android.member.activity.setup.EDIHealthPlanFeedControlledActivity;
import com.taldavo.android.member.activity.setup.HealthPlanCardImageActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.EligibilityRequest;
import com.taldavo.android.member.fragment.AddDependentResponderFragment;
import com.taldavo.android.member.fragment.HealthPlanCardImageResponderFragment;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.location.FetchAddressResponderFragment;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.android.material.tabs.TabLayout;

import java.text.MessageFormat;

public class AddDependentActivity extends BaseApplicationFragmentActivity implements
        FetchAddressResponderFragment.FetchAddressListener, AddDependentResponderFragment.OnAddDependentListener,
        HealthPlanCardImageResponderFragment.OnHealthPlanCardImageRetrievedListener, HealthPlanFragment.OnHealthPlanListener {

    private static final String LOG_TAG = AddDependentActivity.class.getName();
    private static final String ADD_DEPENDENT_RESPONDER_TAG = "AddDependentResponderFragment";
    private static final String HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG = "HealthPlanCardImageResponderFragment";
    /**
     * Request code for EDICheckActivity; matched in onPostResume to re-submit the dependent with
     * the returned eligibility request id.
     */
    private static final Integer CHECK_ELIGIBILITY = 1;
    /**
     * Request code for the best-effort error screen; matched in onPostResume to finish with the
     * returned dependent.
     */
    private static final Integer ERROR_BEST_EFFORT = 2;
    private static final String IGNORE_ELIGIBILITY = "ignoreEligibility";
    private static final String EMAIL_SENT_OTHER_PARENT_TAG = "emailSentOtherParent";
    private static final String ELIGIBILITY_INFO_ERROR_DIALOG_TAG = "EligibilityInfoErrorDialog";
    private static final String DEPENDENT = "dependent";
    private static final String ELIGIBILITY_REQUEST = "eligibilityRequest";
    private static final String CURRENT_TAB_POSITION = "currentTabPosition";
    /**
     * Sentinel for no tab chosen; onCreate always replaces it with 0 or the saved value.
     */
    private static final int INVALID_POSITION = -1;

    private static final String DEPENDENT_OVERAGE_DIALOG_TAG = "DependentOverageDialog";
    private static final String ENROLLMENT_ERROR_DIALOG_TAG = "EnrollmentErrorDialog";
    private static final String GENERAL_ERROR_DIALOG_TAG = "GeneralErrorDialog";

    /**
     * Restored in onCreate, written to the saved state, and applied to the pager in
     * onFetchAddressDone.
     */
    private int currentTabPosition = INVALID_POSITION;
    /**
     * Two pages by default; reduced to one when multi-parent dependents are disabled, and also
     * used as the pager's offscreen page limit.
     */
    private int tabCount = 2;
    /**
     * Set together with activityResult in onActivityResult and read only in onPostResume, which
     * resets both.
     */
    private Intent activityResultData;
    private Integer activityResult;
    private boolean ignoreEligibility;

    /**
     * Same as makeIntent(context, false): eligibility is not ignored.
     */
    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, AddDependentActivity.class);
        intent.putExtra(IGNORE_ELIGIBILITY, false);
        return intent;
    }

    public static Intent makeIntent(Context context, boolean ignoreEligibility) {
        Intent intent = new Intent(context, AddDependentActivity.class);
        intent.putExtra(IGNORE_ELIGIBILITY, ignoreEligibility);
        return intent;
    }

    /**
     * Removing any prior responder with the same tag in the same transaction keeps the tag
     * pointing at the newest request.
     */
    private void requestDependentAccess(final String email) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        final Fragment prior = fragmentManager.findFragmentByTag(ADD_DEPENDENT_RESPONDER_TAG);
        if (prior != null) {
            ft.remove(prior);
        }
        ft.add(AddDependentResponderFragment.newInstance(email), ADD_DEPENDENT_RESPONDER_TAG);
        ft.commit();
    }

    private void showEligibilityDataErrorDialog(final Dependent dependent) {
        String csrPhoneNumber = MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber();
        // The message embeds the CSR phone number from the installation configuration; the HTML
        // string is converted to plain text for the dialog.
        String message = Utils.fromHtml(getString(R.string.edi_error_dependent_eligibility_info, csrPhoneNumber)).toString();
        CustomAlertDialogBuilderParams customAlertDialogBuilderParams = new CustomAlertDialogBuilderParams();
        // The positive (confirm) handler below is empty, so only the negative (skip) button leads
        // to further work.
        customAlertDialogBuilderParams.buildTwoButtonDialog(message, R.string.misc_confirm_info, R.string.misc_skip, false);
        CustomAlertDialogFragment.showDialog(this, ELIGIBILITY_INFO_ERROR_DIALOG_TAG, customAlertDialogBuilderParams, new CustomAlertDialogFragment.CustomAlertDialogListener() {
            @Override
            public void onPositiveClick(int buttonId) {
            }

            @Override
            public void onNegativeClick(int buttonId) {
                final FragmentManager fragmentManager = getSupportFragmentManager();
                final FragmentTransaction ft = fragmentManager.beginTransaction();
                final Fragment prior = fragmentManager.findFragmentByTag(ADD_DEPENDENT_RESPONDER_TAG);
                if (prior != null) {
                    ft.remove(prior);
                }
                // Skipping re-submits the same dependent through a fresh responder, passing true
                // for both boolean arguments of newInstance.
                ft.add(AddDependentResponderFragment.newInstance(dependent, true, true), ADD_DEPENDENT_RESPONDER_TAG);
                ft.commit();
            }
        });
    }

    /**
     * Only RESULT_OK results are recorded; a cancelled result leaves the values onPostResume
     * already reset. Acting is deferred to onPostResume, where the restored fragment state allows
     * transactions to be committed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            LogUtil.d(LOG_TAG, "on activity result called");
            activityResult = requestCode;
            activityResultData = data;
        }
    }

    @Override
    public void onAddDependentAdded(Dependent dependent, RestClientErrorReason olcError) {
        LogUtil.d(LOG_TAG, "onAddDependentAdded Called");

        // Submission went through but reported an eligibility exception: the best-effort screen is
        // shown, and its result comes back as ERROR_BEST_EFFORT, after which onPostResume finishes
        // with the dependent. Otherwise the dependent goes straight back to the caller with
        // RESULT_OK.
        if (RestClientErrorReason.VALIDATION_ELIG_EXCEPTION == olcError) {
            Intent intent = new Intent(this, EDIHealthPlanErrorBestEffortActivity.class);
            intent.putExtra(DEPENDENT, dependent);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, ERROR_BEST_EFFORT);
        } else {
            Intent data = new Intent();
            data.putExtra(DEPENDENT, dependent);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onAddDependentError(Dependent dependent, RestClientError restClientError) {
        LogUtil.d(LOG_TAG, "onAddDependentError Called");
        // Each known error reason gets its own screen or dialog; any other reason falls through to
        // the general enrollment-error dialog.
        RestClientErrorReason olcError = restClientError.getOlcError();
        if (olcError == RestClientErrorReason.VALIDATION_BAD_ELIG_INFO) {
            showEligibilityDataErrorDialog(dependent);
        } else if (olcError == RestClientErrorReason.AUTH_DTC_NOT_ALLOWED) {
            startActivity(new Intent(this, AccessNotEnabledActivity.class));
        } else if (olcError == RestClientErrorReason.VALIDATION_HP_FEED_CONTROLLED) {
            startActivity(new Intent(this, EDIHealthPlanFeedControlledActivity.class));
        } else if (olcError == RestClientErrorReason.VALIDATION_DEPENDENT_OVERAGE) {
            // For an overage error the server message is used as the date text and inserted into
            // the MessageFormat pattern, so a pattern with {0} receives that message verbatim.
            String overageDisplayDate = restClientError.getMessage();
            String overageMessage = MessageFormat.format(getResources().getString(R.string
                    .add_dependent_validation_dob_overage), overageDisplayDate);
            CustomAlertDialogFragment.showSimpleDialog(this, DEPENDENT_OVERAGE_DIALOG_TAG, overageMessage);
        } else if (olcError == RestClientErrorReason.VALIDATION_ENROLLMENT_ERROR) {
            // A null or empty server message falls back to the generic enrollment error string.
            String enrollmentError = TextUtils.isEmpty(restClientError.getMessage())
                    ? getString(R.string.add_dependent_enrollment_error) : restClientError.getMessage();
            CustomAlertDialogFragment.showSimpleDialog(this, ENROLLMENT_ERROR_DIALOG_TAG, enrollmentError);
        } else {
            CustomAlertDialogFragment.showSimpleDialog(this, GENERAL_ERROR_DIALOG_TAG, R.string.add_dependent_enrollment_error);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate returned");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.fragment_add_dependent);
        // Read before the pager exists; passed to its adapter in onFetchAddressDone.
        this.ignoreEligibility = getIntent().getBooleanExtra(IGNORE_ELIGIBILITY, false);
        // The responder fragments are added only on first creation, because on recreation the
        // fragment manager restores the ones already added and adding again would duplicate them.
        if (savedInstanceState == null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(new FetchAddressResponderFragment(), "FetchAdressResponder");

            ft.add(new MemberUpdatesPollingResponderFragment(),
                    "memberUpdatesPollingResponder");
            ft.commit();
            currentTabPosition = 0;
        } else {
            // getInt returns 0 when the key is absent, so a missing value selects the first tab.
            currentTabPosition = savedInstanceState.getInt(CURRENT_TAB_POSITION);

        }
    }

    @Override
    public void onFetchAddressDone() {
        TabLayout tabLayout = findViewById(R.id.tabs);
        ViewPager viewPager = findViewById(R.id.viewPager);
        if (viewPager != null && tabLayout != null) {
            // With multi-parent dependents disabled, only one page is used and the tab strip is
            // hidden.
            if (!MemberAppData.getInstance().getInstallationConfiguration().isEnableMultiParentDependents()) {
                tabCount = 1;
                tabLayout.setVisibility(View.GONE);
            }
            // Using the tab count as the offscreen limit keeps every page alive, so form input on
            // the other tab is kept while switching.
            viewPager.setOffscreenPageLimit(tabCount);
            viewPager.setAdapter(new DependentsFragmentPagerAdapter(getSupportFragmentManager(), this, ignoreEligibility));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            tabLayout.setupWithViewPager(viewPager);
            // Skips the sentinel value, leaving the pager on its default first page.
            if (currentTabPosition > -1) {
                viewPager.setCurrentItem(currentTabPosition);
            }
        }
    }

    @Override
    public void onHealthPlanCardImageRetrieved(String cardImage) {
        LogUtil.d(LOG_TAG, "onHealthPlanCardImageRetrieved Called");
        startActivity(HealthPlanCardImageActivity.makeIntent(this, cardImage));
    }

    @Override
    public void onHealthPlanInfoClicked(final String planName) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        final Fragment prior = fragmentManager.findFragmentByTag(HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG);
        if (prior != null) {
            ft.remove(prior);
        }
        ft.add(HealthPlanCardImageResponderFragment.newInstance(planName), HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The action bar up arrow behaves like back; super is still called afterwards for
                // every item.
                onBackPressed();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPartialMatchFoundForDependent(final Dependent dependent, final EligibilityRequest eligibilityRequest, boolean emailSentForLinking) {
        LogUtil.d(LOG_TAG, "onPartialMatchFoundForDependent called");
        setContentView(R.layout.dependent_match_found_fragment);
        Button linkRequestButton = (Button) findViewById(R.id.link_dependent_request_button);
        final EditText linkDependentEmailAddress = (EditText) findViewById(R.id.link_dependent_email_item_input);
        final View linkDependentEmailAddressLabel = findViewById(R.id.link_dependent_email_item_input_label);
        Button continueButton = (Button) findViewById(R.id.continue_without_linking_button);
        TextView matchFound = (TextView) findViewById(R.id.dependent_match_found);
        TextView legalMsg = (TextView) findViewById(R.id.link_dependent_legal_text);
        AccessibilityHelper.initViewContentDescription(linkDependentEmailAddress, linkDependentEmailAddressLabel);

        if (matchFound != null) {
            String dependentMatchFound = getString(R.string.dependent_match_found_text);
            // Formats with the supported locale, inserting the configured web address string into
            // the template.
            String dependentMatchFoundText = String.format(Utils.getSupportedLocale(this), dependentMatchFound,
                    getResources().getString(R.string.config_onlineCareWeb));
            matchFound.setText(dependentMatchFoundText);
        }

        if (legalMsg != null) {
            String legalMsgString = getString(R.string.link_dependent_multi_parent_legal_text);
            String legalMsgText = String.format(Utils.getSupportedLocale(this), legalMsgString, getResources().getString(R.string.config_onlineCareWeb));
            legalMsg.setText(legalMsgText);
        }


        if (linkRequestButton != null) {
            AccessibilityHelper.applyButtonBackground(getApplicationContext(), linkRequestButton,
                    R.drawable.btn_green_hi_contrast);


            linkRequestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation marks the field using its label; on failure focus returns to the
                    // email field and nothing is sent.
                    if (Utils.validateEmail(getApplicationContext(), linkDependentEmailAddress, linkDependentEmailAddressLabel, R.string.enrollment_validation_email)) {
                        CustomAlertDialogBuilderParams customAlertDialogBuilderParams = new CustomAlertDialogBuilderParams();
                        String emailSentText = getString(R.string.email_sent_text);
                        String email = "";
                        if (linkDependentEmailAddress != null) {
                            email = linkDependentEmailAddress.getText().toString();
                        }
                        // The entered email fills the template before HTML conversion, so the
                        // dialog shows plain text containing the address.
                        String message = Utils.fromHtml(String.format(emailSentText, email)).toString();
                        customAlertDialogBuilderParams.buildOneButtonDialog(message, R.string.misc_ok, false);
                        customAlertDialogBuilderParams.setTitleText(getString(R.string.thank_you_text));
                        CustomAlertDialogFragment.CustomAlertDialogListener listener = new CustomAlertDialogFragment.CustomAlertDialogListener() {
                            @Override
                            public void onPositiveClick(int buttonId) {
                                // RESULT_FIRST_USER differs from RESULT_OK, letting the caller
                                // tell a link request apart from an added dependent.
                                setResult(RESULT_FIRST_USER);
                                finish();
                            }

                            @Override
                            public void onNegativeClick(int buttonId) {
                                //this button is hidden
                            }
                        };
                        // The confirmation dialog and the access request start together; the
                        // activity finishes only when OK is tapped.
                        CustomAlertDialogFragment.showDialog(AddDependentActivity.this, EMAIL_SENT_OTHER_PARENT_TAG, customAlertDialogBuilderParams, listener);
                        requestDependentAccess(email);
                    } else {
                        linkDependentEmailAddress.requestFocus();
                    }
                }
            });
        }
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FragmentManager fragmentManager = getSupportFragmentManager();
                final FragmentTransaction ft = fragmentManager.beginTransaction();
                final Fragment prior = fragmentManager.findFragmentByTag(ADD_DEPENDENT_RESPONDER_TAG);
                if (prior != null) {
                    ft.remove(prior);
                }
                // Continuing without linking submits the dependent with the eligibility request id
                // from the partial match.
                ft.add(AddDependentResponderFragment.newInstance(dependent, eligibilityRequest.getEligibilityRequestId()), ADD_DEPENDENT_RESPONDER_TAG);
                ft.commit();
            }
        });
    }

    @Override
    public void onPerformEligibilityCheck(Dependent dependent, EligibilityRequest request) {
        LogUtil.d(LOG_TAG, "onPerformEligibilityCheck Called");
        Intent intent = new Intent(this, EDICheckActivity.class);
        intent.putExtra(ELIGIBILITY_REQUEST, request);
        intent.putExtra(DEPENDENT, dependent);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, CHECK_ELIGIBILITY);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        LogUtil.d(LOG_TAG, "onPostResume called");
        // Both sides are Integer objects, so this is a reference comparison; it matches because 1
        // and 2 come from the small-value Integer cache, and a null activityResult fails both
        // tests without unboxing.
        if (activityResult == CHECK_ELIGIBILITY) {
            EligibilityRequest elligibilityRequestFromDataIntent = activityResultData.getParcelableExtra(ELIGIBILITY_REQUEST);
            Dependent dependentFromDataIntent = activityResultData.getParcelableExtra(DEPENDENT);
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            final Fragment prior = fragmentManager.findFragmentByTag(ADD_DEPENDENT_RESPONDER_TAG);
            if (prior != null) {
                ft.remove(prior);
            }
            // Re-submits through a fresh responder using the dependent and eligibility request id
            // returned by the check.
            ft.add(AddDependentResponderFragment.newInstance(dependentFromDataIntent, elligibilityRequestFromDataIntent.getEligibilityRequestId()), ADD_DEPENDENT_RESPONDER_TAG);
            ft.commit();
        } else if (activityResult == ERROR_BEST_EFFORT) {
            Dependent dependentFromDataIntent = activityResultData.getParcelableExtra(DEPENDENT);
            Intent data = new Intent();
            data.putExtra(DEPENDENT, dependentFromDataIntent);
            setResult(RESULT_OK, data);
            finish();
        }
        // Resetting to 0 matches neither request code, so a later resume without a new result does
        // nothing.
        activityResult = 0;
        activityResultData = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the tab index that onCreate restores after recreation.
        outState.putInt(CURRENT_TAB_POSITION, currentTabPosition);
    }
}
