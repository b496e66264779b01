/*
 * Shows the summary of a finished visit, collects the member's rating, feedback answer and sharing
 * choices, and then sends the report, moves on to a transfer, or closes. onCreate adds
 * WrapUpInfoFragment, which builds the whole screen, and on first creation also opens the rating
 * dialog; onConsumerRatings records whether the rating was high enough to offer an app-store
 * prompt later. The Done button validates fax, emails, feedback and the HIPAA checkbox, then calls
 * back into the activity. From there control runs updateConsumerFeedback,
 * onConsumerFeedbackUpdated, sendWraupReport, OnWrapUpReportSent and checkForTransfer, with each
 * step started by a headless responder fragment reporting back. The activity keeps the chosen
 * emails, fax number and PCP names in fields between the feedback call and the report call,
 * because the report is sent only after feedback has been saved.
 */
package com.taldavo.android.member.activity.engagement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.AgendaItem;
import com.taldavo.android.member.entities.engagement.Diagnose;
import com.taldavo.android.member.entities.engagement.Prescription;
import com.taldavo.android.member.entities.engagement.WrapUp;
import com.taldavo.android.member.entities.engagement.WrapUpEmail;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.AnswerConsumerFeedbackQuestionResponderFragment;
import com.taldavo.android.member.fragment.ConsumerRatingsDialogFragment;
import com.taldavo.android.member.fragment.ConsumerRatingsResponderFragment;
import com.taldavo.android.member.fragment.ProviderInfoResponderFragment;
import com.taldavo.android.member.fragment.SocialDialogFragment;
import com.taldavo.android.member.fragment.WrapUpSendReportResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.EmailAddressAccessibilityDelegate;
import com.taldavo.android.member.util.FaxNumberAccessibilityDelegate;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.PharmacyUtils;
import com.taldavo.android.member.util.PhoneNumberAccessibilityDelegate;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;
import com.taldavo.android.member.util.ViewUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Host activity for the wrap-up flow. It implements four responder-fragment callbacks, one each
 * for report sent, rating received, feedback saved and transfer provider info loaded, and each
 * callback advances the end-of-visit sequence by one step.
 */
public class WrapUpActivity extends BaseApplicationFragmentActivity implements WrapUpSendReportResponderFragment.OnWrapUpEmailReportListener,
        ConsumerRatingsResponderFragment.OnConsumerRatingsListener,
        AnswerConsumerFeedbackQuestionResponderFragment.OnConsumerFeedbackUpdatedListener, ProviderInfoResponderFragment.OnProviderInfoUpdatedListener {

    /**
     * SharedPreferences key read in WrapUpInfoFragment.onResume; when the stored flag is true it
     * is reset to false and the activity finishes, which ends the wrap-up after returning from the
     * rating flow.
     */
    private static final String RATE_APP = "rate_app";

    /** Constant log tag. */
    private static final String LOG_TAG = WrapUpActivity.class.getName();

    /**
     * Tag handed to Utils.fetchProviderInfo in checkForTransfer; the loaded result comes back
     * through onProviderInfoUpdated.
     */
    private static final String PROVIDER_INFO_RESPONDER_TAG = "ProviderInfoResponder";

    /**
     * Shared by showConsumerRatingsDialog and removeConsumerRatingsDialog so the dialog shown in
     * one can be found and removed in the other.
     */
    private static final String CONSUMER_RATINGS_DIALOG_TAG = "ConsumerRatingsDialogFragment";

    /** This string holds the key for the EngagementInfo object in the intent data. */
    private static final String ENGAGEMENT_INFO = "engagementInfo";
    /** This string holds the key for the WrapUp object in the intent data. */
    private static final String WRAP_UP = "wrapUp";

    /**
     * Each send looks up any earlier report responder under this tag and removes it in the same
     * transaction that adds the new one, so at most one is attached under the tag.
     */
    private static final String WRAP_UP_SEND_EMAIL_RESPONDER_FRAGMENT = "WrapUpSendReportResponderFragment";

    /**
     * Used like the report responder tag: a previous feedback responder is removed before a new
     * one is added in the same transaction.
     */
    private static final String ANSWER_CONSUMER_FEEDBACK_QUESTION_RESPONDER_FRAGMENT = "AnswerConsumerFeedbackQuestionResponderFragment";

    /**
     * Tag of the single WrapUpInfoFragment added in onCreate.
     */
    private static final String WRAPUP_INFO_FRAGMENT_TAG = "wrapupInfoFragmentTag";

    /**
     * Bundle key for whether the "add PCP email" row was on screen; saved from
     * addPcpEmail.isShown() and read in onCreateView, defaulting to true when there is no saved
     * state.
     */
    private static final String ADD_PCP_VISIBILE = "addPcpVisible";

    /** This variable holds the wrap up. */
    private WrapUp wrapUp;
    /** This variable holds the engagement information. */
    private EngagementInfo engagementInfo;
    /**
     * Set only in updateConsumerFeedback and read in onConsumerFeedbackUpdated, so the sharing
     * choices made on the Done click survive until the feedback responder reports back.
     */
    private ArrayList<String> selectedEmails;
    private String faxNumber;
    private String firstName;
    private String lastName;

    /**
     * Constant WRAP_UP_EMAILS
     */
    private static final String WRAP_UP_EMAILS = "wrapUpEmails";

    /**
     * Constant WRAP_UP_FAX_NUMBER
     */
    private static final String WRAP_UP_FAX_NUMBER = "faxNumber";

    /**
     * Lowest rating that enables the app-store prompt: a rating of 4 or 5 sets showAppStoreRatings
     * to true, while 3 sets it to false.
     */
    private static final int MINIMUM_HAPPINESS = 4;
    /**
     * Stays false until onConsumerRatings runs, so if no rating is reported
     * shouldShowAppStoreRatings returns false and checkForTransfer finishes instead of showing the
     * rate-app dialog.
     */
    private boolean showAppStoreRatings = false;

    /**
     * This method is called when the activity is created.
     *
     * @param savedInstanceState A Bundle containing any saved data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set, but the fragment added below is placed in android.R.id.content, the
        // window's content root, rather than inside a view of this layout.
        setContentView(R.layout.wrapup);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        // Get the information from the intent.
        Intent intent = getIntent();
        // These extras are written by makeIntent under the same keys; the same objects are then
        // passed to the fragment as arguments.
        engagementInfo = intent.getParcelableExtra(ENGAGEMENT_INFO);
        wrapUp = intent.getParcelableExtra(WRAP_UP);


        // Only on a fresh start: after recreation the FragmentManager restores the info fragment
        // and the rating dialog itself, so adding them again here would stack duplicates.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment wrapUpInfoFragment = WrapUpInfoFragment.newInstance(wrapUp, engagementInfo);
            fragmentTransaction.add(android.R.id.content, wrapUpInfoFragment, WRAPUP_INFO_FRAGMENT_TAG);
            fragmentTransaction.commit();

            // The rating dialog opens over the summary as soon as the activity is first created;
            // its result arrives through onConsumerRatings.
            showConsumerRatingsDialog();
        }
    }

    private void showConsumerRatingsDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ConsumerRatingsDialogFragment.newInstance(engagementInfo).show(fragmentManager, CONSUMER_RATINGS_DIALOG_TAG);
    }

    /**
     * Builds and commits a transaction whether or not the dialog is found, so a missing dialog
     * results in an empty commit rather than an error.
     */
    private void removeConsumerRatingsDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ConsumerRatingsDialogFragment dialog = (ConsumerRatingsDialogFragment) fragmentManager.findFragmentByTag(
                CONSUMER_RATINGS_DIALOG_TAG);
        if (dialog != null) {
            transaction.remove(dialog);
        }

        transaction.commit();
    }

    /**
     * Intercepts the key presses.
     * The first press of the back key is swallowed so the wrap up is not left that way.
     *
     * @return True if the event was handled or false if the event was not
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back presses with a repeat count of zero skip the superclass handler and return
        // false here; repeats of a held key and every other key still go through super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            LogUtil.d(LOG_TAG, "onKeyDown Called");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean shouldShowAppStoreRatings() {
        // Two conditions must both hold: the rate_app resource flag or social media enabled on the
        // wrap-up, and a rating at or above MINIMUM_HAPPINESS. For example, rate_app false, social
        // media on and rating 5 gives true, while any rating of 3 gives false whatever the flags
        // say.
        return (getResources().getBoolean(R.bool.rate_app) || wrapUp.isSocialMediaEnabled()) && showAppStoreRatings;
    }

    public void setShowAppStoreRatings(boolean showAppStoreRatings) {
        this.showAppStoreRatings = showAppStoreRatings;
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, and it is shown with a null tag, so
     * it cannot be looked up by tag later.
     */
    public void showRateAppDialog() {
        DialogFragment fragment = SocialDialogFragment.newInstance(wrapUp);
        fragment.setCancelable(false);
        fragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Builds the launch intent with the two extras that onCreate reads back under the same keys.
     */
    public static Intent makeIntent(final Context context, final EngagementInfo engagementInfo, final WrapUp wrapUp) {
        Intent i = new Intent(context, WrapUpActivity.class);
        i.putExtra(ENGAGEMENT_INFO, engagementInfo);
        i.putExtra(WRAP_UP, wrapUp);
        return i;
    }

    /**
     * returnStatus is not inspected, so the flow continues to checkForTransfer whatever the send
     * result was.
     */
    @Override
    public void OnWrapUpReportSent(final int returnStatus) {
        checkForTransfer();
    }

    /**
     * Decides how the wrap-up ends, in priority order: a transfer provider fetches that provider's
     * info and continues in onProviderInfoUpdated; otherwise a qualifying rating shows the
     * rate-app dialog; otherwise the activity finishes. A transfer therefore takes precedence over
     * the rating prompt.
     */
    private void checkForTransfer() {
        Provider transferProvider = wrapUp.getTransferToProvider();
        if (transferProvider != null) {
            Utils.fetchProviderInfo(transferProvider, this, PROVIDER_INFO_RESPONDER_TAG);
        } else if (shouldShowAppStoreRatings()) {
            showRateAppDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onProviderInfoUpdated(final ProviderInfo providerInfo) {
        // Starts the next visit with the transfer provider from the wrap-up and the loaded
        // provider info, reusing the current engagement id, dependent and modality.
        Intent startVisitIntent = StartVisitActivity
                .makeIntent(this, wrapUp.getTransferToProvider(), providerInfo, engagementInfo.getEngagementId(),
                        engagementInfo.getDependent(), engagementInfo.getModality());
        // SINGLE_TOP reuses an existing StartVisitActivity at the top of the task instead of
        // creating another; finishing afterwards keeps back navigation from returning to the
        // wrap-up.
        startVisitIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(startVisitIntent);
        finish();
    }

    /**
     * Starts the report send through a fresh responder fragment. The responder takes lists, so the
     * single fax number and PCP names are wrapped in one-element lists, and a null value becomes
     * an empty list. Completion arrives in OnWrapUpReportSent.
     */
    public void sendWraupReport(final ArrayList<String> sendEmails, String sendFaxNumber,
                                String pcpFirstName, String pcpLastName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment responderFragment = fragmentManager.findFragmentByTag(
                WRAP_UP_SEND_EMAIL_RESPONDER_FRAGMENT);

        if (responderFragment != null) {
            fragmentTransaction.remove(responderFragment);
        }

        // Example: a null fax number produces an empty list, and "5551234567" produces a list of
        // one element.
        ArrayList<String> faxNumbers = new ArrayList<String>();
        if (sendFaxNumber != null) {
            faxNumbers.add(sendFaxNumber);
        }

        ArrayList<String> pcpFirstNames = new ArrayList<String>();
        if (pcpFirstName != null) {
            pcpFirstNames.add(pcpFirstName);
        }

        ArrayList<String> pcpLastNames = new ArrayList<String>();
        if (pcpLastName != null) {
            pcpLastNames.add(pcpLastName);
        }

       responderFragment = WrapUpSendReportResponderFragment.newInstance(engagementInfo, sendEmails, faxNumbers,
               pcpFirstNames, pcpLastNames);

        // Commit the changes.
        fragmentTransaction.add(responderFragment, WRAP_UP_SEND_EMAIL_RESPONDER_FRAGMENT);
        fragmentTransaction.commit();

    }

    /**
     * First step after Done when a feedback question is shown. The sharing choices are stored in
     * fields before the feedback request is sent, because onConsumerFeedbackUpdated needs them to
     * decide whether a report must follow.
     */
    public void updateConsumerFeedback(final String feedbackQuestion, final String feedbackAnswer,
        final ArrayList<String> sendEmails, String sendFaxNumber, String pcpFirstName, String pcpLastName) {

        selectedEmails = sendEmails;
        faxNumber = sendFaxNumber;
        firstName = pcpFirstName;
        lastName = pcpLastName;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment responderFragment = fragmentManager.findFragmentByTag(
                ANSWER_CONSUMER_FEEDBACK_QUESTION_RESPONDER_FRAGMENT);

        if (responderFragment != null) {
            fragmentTransaction.remove(responderFragment);
        }

        // Calls getEngagementId() without a null check, unlike the logging in the Done listener,
        // so the engagement info passed to this activity must carry an id on this path.
        responderFragment = AnswerConsumerFeedbackQuestionResponderFragment.newInstance(
                engagementInfo.getEngagementId().getEncryptedId(), feedbackQuestion, feedbackAnswer);

        // Commit the changes.
        fragmentTransaction.add(responderFragment, ANSWER_CONSUMER_FEEDBACK_QUESTION_RESPONDER_FRAGMENT);
        fragmentTransaction.commit();
    }

    @Override
    public void onConsumerFeedbackUpdated() {
        LogUtil.d(LOG_TAG, "consumer feedback updated");
        // A report is sent only when at least one email is selected or a fax number is present.
        // For example, an empty email list with a null fax goes straight to checkForTransfer,
        // while one email with no fax sends the report.
        if ((selectedEmails != null && !selectedEmails.isEmpty()) || !TextUtils.isEmpty(faxNumber)) {
            sendWraupReport(selectedEmails, faxNumber, firstName, lastName);
        } else {
            checkForTransfer();
        }
    }

    @Override
    public void onConsumerRatings(final int returnStatus, final int rating) {
        LogUtil.d(LOG_TAG, "onConsumerRatings return status = " + returnStatus + ". engagementRating = " + rating);
        removeConsumerRatingsDialog();
        setShowAppStoreRatings(rating >= MINIMUM_HAPPINESS);
    }

    /**
     * Fragment that renders the visit summary (cost, pharmacy, prescriptions, notes, diagnoses,
     * follow-ups), the feedback spinner and the sharing controls for emails and PCP fax, and that
     * validates them when Done is pressed. It reads WrapUp and EngagementInfo from its arguments
     * and calls back into the hosting WrapUpActivity, captured in onAttach.
     */
    public static class WrapUpInfoFragment extends TrackingFragment {

        /**
         * Index into wrapUp.getFeedbackResponses(); -1 means no answer has been chosen. The
         * spinner listener sets it to position minus one because position 0 is a placeholder.
         */
        private int feedbackAnsweredIndex = -1;

        private static final String ACCEPT_HIPAA_DIALOG_TAG = "acceptHIPAAPolicyTag";

        private static final String DUPLICATE_EMAILS_TAG = "duplicateEmailsTag";

        /**
         * Handles the Done button and also serves as the listener for the HIPAA error dialog, so
         * confirming that dialog moves focus to the checkbox.
         */
        protected class BtnDoneClickListener implements View.OnClickListener, CustomAlertDialogFragment.CustomAlertDialogListener {

            BtnDoneClickListener() {
            }

            @Override
            public void onClick(View v) {
                // Focusing the button first takes focus off any email or fax field, so that
                // field's focus-loss listener runs its validation and updates the valid flag
                // before the checks below read it.
                btnWrapUpDone.requestFocus();
                // Checks run in a fixed order and stop at the first failure: fax details, then
                // email addresses, then the feedback answer, then HIPAA consent.
                if (validateSelectedFaxDetails()) {
                    if (!validateWrapUpEmails()) {
                        EditText view = getFirstInvalidEmailInputTextView();
                        if (view != null) {
                            view.requestFocus();
                        }
                    } else {
                        // The engagement id is used only for the debug log, so a missing id here
                        // leaves an empty string and does not stop the flow.
                        String engagementId = "";
                        if (engagementInfo != null) {
                            if (engagementInfo.getEngagementId() != null) {
                                engagementId = engagementInfo.getEngagementId().getEncryptedId();
                            }
                            LogUtil.d(LOG_TAG, "engagementId=" + engagementId);
                        }

                        // check if feedback is selected
                        if (wrapUp.isFeedbackShown() && feedbackAnsweredIndex == -1) {
                            consumerFeedbackErrorView.setVisibility(View.VISIBLE);
                            consumerFeedbackErrorView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                            AccessibilityHelper.requestFocusOnView(consumerFeedbackView, 2000);
                            return;
                        }

                        boolean wrapUpEmailSelected = anyWrapUpEmailsSelected();
                        // HIPAA consent is required only when something will be shared; with no
                        // email and no fax selected, an unchecked box does not block Done.
                        if ((wrapUpEmailSelected || faxSelected()) && !hipaaCheckBox.isChecked()) {
                            CustomAlertDialogFragment.showSimpleDialog(getActivity(), ACCEPT_HIPAA_DIALOG_TAG, R.string.wrapup_hipaa_error_message, this);
                            return;
                        }

                        if (wrapUp.isFeedbackShown()) {
                            String feedbackQuestion = wrapUp.getFeedbackQuestion();
                            String[] responses = wrapUp.getFeedbackResponses();
                            // The check above guarantees feedbackAnsweredIndex is at least 0 here.
                            // For example, picking the second response at spinner position 2 gives
                            // index 1 into the responses array.
                            String response = responses[feedbackAnsweredIndex];
                            // normalizedFaxNumber and the PCP names were set or cleared by
                            // validateSelectedFaxDetails above, so they are null when the fax box
                            // is unchecked.
                            activity.updateConsumerFeedback(feedbackQuestion, response, getSelectedWrapUpEmails(),
                                    normalizedFaxNumber, pcpFirstName, pcpLastName);
                        } else {
                            // if nothing is to be shared, skip sending the report
                            if (!wrapUpEmailSelected && !faxSelected()) {
                                activity.checkForTransfer();
                            } else {
                                activity.sendWraupReport(getSelectedWrapUpEmails(), normalizedFaxNumber, pcpFirstName, pcpLastName);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPositiveClick(final int requestCode) {
                AccessibilityHelper.requestFocusOnView(hipaaCheckBox, 500);
            }

            @Override
            public void onNegativeClick(final int requestCode) {
            }
        }

        /**
         * Bundle keys for fax-input visibility and PCP names, written in onSaveInstanceState and
         * read in onCreate.
         */
        private static final String IS_SHOW_FAX_INPUT = "isShowFaxInput";

        private static final String PCP_FIRST_NAME = "pcpFirstName";

        private static final String PCP_LAST_NAME = "pcpLastName";

        /**
         * Read from the arguments in onCreate, while engagementInfo is read in onCreateView.
         */
        WrapUp wrapUp;

        EngagementInfo engagementInfo;

        private Button btnWrapUpDone;

        /**
         * These fields are filled from wrapUp while onCreateView builds the sections;
         * sharingConvoTerms1 and sharingConvoTerms2 are later read by the HIPAA info icon's click
         * handler.
         */
        private Pharmacy pharmacy = null;
        private Prescription[] prescriptions = null;
        private Diagnose[] diagnoses = null;
        private AgendaItem[] followups = null;
        private String providerNotes = null;
        private String engType = "";
        private String sharingConvoTerms1 = "";
        private String sharingConvoTerms2 = "";

        /**
         * Set in onAttach; used to call back into the host for feedback, report, transfer, login
         * and finish.
         */
        private WrapUpActivity activity = null;

        /**
         * Backing list for emailAdapter: entry 0 is the member's own email, followed by
         * video-invite emails and any rows the member adds. The adapter's listeners modify these
         * objects directly, and the list is saved and restored across recreation.
         */
        ArrayList<WrapUpEmail> emailAddresses;
        WrapUpEmailAdapter emailAdapter;

        /**
         * Long animation duration from the platform, used when the HIPAA section is shown or
         * hidden.
         */
        int animationDuration;

        ListView wrapupEmailList;
        Spinner consumerFeedbackView;
        TextView consumerFeedbackErrorView;

        CheckBox hipaaCheckBox;
        View hipaaSection;
        private View shareSection;
        private View wrapUpEmailHeaderContainer;

        /**
         * Remains null until showFaxInputLayout runs, which is why faxSelected checks for null
         * before reading it.
         */
        CheckBox faxNumberCheckBox;
        View addPcpEmail;
        private LinearLayout pcpFaxLayout;
        private View faxNumberLayout;
        private EditText faxNumberEditTextView;
        private EditText faxFirstNameEditTextView;
        private EditText faxLastNameEditTextView;
        private View wrapUpEmailLayout;

        private TextView healthSystemLinkTextView;
        /**
         * Becomes true when the add-fax link is tapped and is saved, so after recreation
         * showPcpFax opens the input row directly instead of the link.
         */
        private boolean isShowFaxInput;
        /**
         * Holds the digits-only fax number once validateFaxNumber succeeds;
         * validateSelectedFaxDetails clears it when the fax box is unchecked, so a stale number is
         * never sent.
         */
        private String normalizedFaxNumber;
        private String pcpFirstName;
        private String pcpLastName;

        /**
         * Created in onCreateView for the supported locale; it formats pharmacy numbers and
         * validates and normalizes the PCP fax number.
         */
        PhoneNumberFormatter phoneFormatter;

        public WrapUpInfoFragment() {
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // The cast means this fragment can only be attached to a WrapUpActivity; any other
            // host throws ClassCastException here.
            this.activity = (WrapUpActivity) activity;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            wrapUp = getArguments().getParcelable(WRAP_UP);

            // With no member info, login is requested and emailAddresses and emailAdapter are left
            // null, so the rest of the setup in this method is skipped.
            if (MemberAppData.getInstance().getMemberInfo() == null) {
                activity.requestLogin();
            } else {
                if (savedInstanceState != null) {
                    // On recreation the email list, fax number, fax-input flag and PCP names come
                    // from the bundle rather than being rebuilt, keeping typed and selected
                    // entries.
                    emailAddresses = savedInstanceState.getParcelableArrayList(WRAP_UP_EMAILS);
                    normalizedFaxNumber = savedInstanceState.getString(WRAP_UP_FAX_NUMBER);

                    isShowFaxInput = savedInstanceState.getBoolean(IS_SHOW_FAX_INPUT);
                    pcpFirstName = savedInstanceState.getString(PCP_FIRST_NAME);
                    pcpLastName = savedInstanceState.getString(PCP_LAST_NAME);
                } else {
                    // Initialize emails
                    emailAddresses = new ArrayList<>();

                    WrapUpEmail wuEmail;

                    // First email in the list will be the user's email...
                    wuEmail = new WrapUpEmail(MemberAppData.getInstance().getMemberInfo().getEmail());
                    wuEmail.select(false);
                    wuEmail.setValid(true);
                    emailAddresses.add(wuEmail);

                    if (wrapUp != null) {
                        String[] videoInviteEmails = wrapUp.getVideoInviteEmails();
                        // iff there are video emails....
                        if (videoInviteEmails != null) {
                            // Each video-invite address becomes one more entry with the default
                            // selection and validity of a new WrapUpEmail.
                            if (videoInviteEmails.length > 0) {
                                for (String inviteEmail : videoInviteEmails) {
                                    WrapUpEmail videoWuEmail = new WrapUpEmail(inviteEmail);
                                    emailAddresses.add(videoWuEmail);
                                }
                            }
                        }
                    }
                }

                // The adapter wraps the same list object, so adding entries and then calling
                // notifyDataSetChanged makes new rows appear.
                emailAdapter = new WrapUpEmailAdapter(getActivity(), emailAddresses);

                animationDuration = getResources().getInteger(android.R.integer.config_longAnimTime);
            }
        }

        /*
         * Creates the Fragment's View structure.
         *
         * @param inflater The LayoutInflater to inflate the View hierarchy.
         *
         * @param container The ViewGroup to contain the Fragment View.
         *
         * @param savedInstanceState The State of the Fragment if it was previously saved.
         *
         * @return The Fragment's View structure.
         */

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            // With no parent container there is nothing to attach to, so no view is created and
            // none of the listeners below are set up.
            if (container == null) {
                return null;
            }

            Locale locale = Utils.getSupportedLocale(getContext());
            phoneFormatter = PhoneNumberFormatter.getInstanceForLocale(locale);

            // Inflate the view
            View fragmentView = inflater.inflate(R.layout.wrapup_fragment, container, false);

            // Read here rather than in onCreate; canPrescribe and isShowSuppressCharge depend on
            // this field, so they are only meaningful after this line.
            engagementInfo = getArguments().getParcelable(ENGAGEMENT_INFO);

            String providerName, providerSpecialty, costMessage;

            // The heading uses "Your provider" and "Generalist" unless a provider is attached. In
            // that branch the specialty is read without a null check, unlike the transfer provider
            // below.
            if (wrapUp != null && engagementInfo != null) {

                providerName = "Your provider";
                providerSpecialty = "Generalist";

                if (engagementInfo.getProvider() != null) {
                    providerName = engagementInfo.getProvider().getFirstName() + " " + engagementInfo.getProvider().getLastName();
                    providerSpecialty = engagementInfo.getProvider().getSpecialty().getTitle();
                }
                TextView heading = (TextView) fragmentView.findViewById(R.id.heading);

                // Precedence: the suppress-charge message replaces the deferred-billing text when
                // both apply. For example, with deferred billing text present, charge suppressed
                // and the provider not waived, the heading shows the suppress-charge message.
                costMessage = "";
                if (engagementInfo.getEnabledDeferredBilling() && engagementInfo.getDeferredBillingWrapUpText() != null && !engagementInfo.getDeferredBillingWrapUpText().isEmpty()) {
                    costMessage = engagementInfo.getDeferredBillingWrapUpText();
                }

                if (isShowSuppressCharge() && !TextUtils.isEmpty(engagementInfo.getSuppressChargeWrapupMessage())) {
                    costMessage = engagementInfo.getSuppressChargeWrapupMessage();
                }

                // The format string receives three values in this order: provider name, specialty
                // and cost message.
                heading.setText(String.format(Utils.getSupportedLocale(getContext()), getString(R.string.wrapup_description), providerName, providerSpecialty, costMessage));
            }

            View pharmacyView = fragmentView.findViewById(R.id.pharmacy_layout);
            LinearLayout costLayout = (LinearLayout) fragmentView.findViewById(R.id.cost_layout);
            LinearLayout suppressChargeCostLayout = (LinearLayout) fragmentView.findViewById(R.id.suppressChargeCostLayout);
            TextView pharmacyName = (TextView) fragmentView.findViewById(R.id.txt_wrapup_pharmacy_name);
            TextView pharmacyAddress = (TextView) fragmentView.findViewById(R.id.txt_wrapup_pharmacy_address);
            TextView pharmacyCityStateZip = (TextView) fragmentView.findViewById(R.id.txt_wrapup_pharmacy_city_state_zip);
            TextView pharmacyPhone = (TextView) fragmentView.findViewById(R.id.txt_wrapup_pharmacy_phone);
            TextView pharmacyFax = (TextView) fragmentView.findViewById(R.id.txt_wrapup_pharmacy_fax);
            TextView pharmacyType = (TextView) fragmentView.findViewById(R.id.txt_wrapup_pharmacy_type);
            TextView pharmacyEmail = (TextView) fragmentView.findViewById(R.id.txt_wrapup_pharmacy_email);

            //Shipping address relate views
            View shippingAddressLayoutView = fragmentView.findViewById(R.id.shipping_address_layout);
            View shippingAddressDivider = fragmentView.findViewById(R.id.shipping_address_divider);
            TextView mailOrderAddress = (TextView) fragmentView.findViewById(R.id.mailorder_pharmacy_address);

            ImageView imagePharmacy = (ImageView) fragmentView.findViewById(R.id.img_wrapup_pharmacy);
            ImageView shippingAddressPharmacyView = (ImageView) fragmentView.findViewById(R.id.pharmacy_shipping_address_icon);

            View pillPackText = fragmentView.findViewById(R.id.pharmacy_pillpack_description);

            RelativeLayout prescriptionsLayout = (RelativeLayout) fragmentView.findViewById(R.id.prescriptions_layout);
            RelativeLayout notesLayout = (RelativeLayout) fragmentView.findViewById(R.id.notes_layout);
            RelativeLayout diagnosesLayout = (RelativeLayout) fragmentView.findViewById(R.id.diagnoses_layout);
            RelativeLayout followupsLayout = (RelativeLayout) fragmentView.findViewById(R.id.followup_layout);

            TextView notes = (TextView) fragmentView.findViewById(R.id.txt_wrapup_notes);

            TextView cost = (TextView) fragmentView.findViewById(R.id.txt_wrapup_cost);
            View afterPrescriptionsDivider = fragmentView.findViewById(R.id.divider_after_prescriptions);
            View afterNotesDivider = fragmentView.findViewById(R.id.divider_after_notes);
            View afterDiagnosesDivider = fragmentView.findViewById(R.id.divider_after_diagnoses);
            TextView wrapUpDisclaimer = (TextView) fragmentView.findViewById(R.id.wrapup_disclaimer);

            TextView pharmacyDisclaimer = (TextView) fragmentView.findViewById(R.id.txt_wrapup_pharmacy_disclaimer);
            LinearLayout sectionsOuterLayout = (LinearLayout) fragmentView.findViewById(R.id.sections_outer_layout);

            View consumerFeedbackLayout = fragmentView.findViewById(R.id.wrapup_consumer_feedback_layout);
            TextView consumerFeedbackTextField = (TextView) fragmentView.findViewById(R.id.consumer_feedback_text);
            healthSystemLinkTextView = (TextView) fragmentView.findViewById(R.id.txt_wrapup_health_system);
            consumerFeedbackView = (Spinner) fragmentView.findViewById(R.id.consumer_feedback_view_filter);
            consumerFeedbackErrorView = (TextView) fragmentView.findViewById(R.id.consumer_feedback_error);

            hipaaSection = fragmentView.findViewById(R.id.hipaa_releases_section);
            hipaaCheckBox = (CheckBox) fragmentView.findViewById(R.id.hipaa_releases_checkbox);

            shareSection = fragmentView.findViewById(R.id.wrapup_share_report_section);
            wrapUpEmailHeaderContainer = fragmentView.findViewById(R.id.wrapup_share_report_header_container);

            btnWrapUpDone = (Button) fragmentView.findViewById(R.id.btn_wrapup_done);
            btnWrapUpDone.setOnClickListener(new BtnDoneClickListener());

            wrapupEmailList = (ListView)fragmentView.findViewById(R.id.wrapup_email_list);
            wrapupEmailList.setAdapter(emailAdapter);

            addPcpEmail = fragmentView.findViewById(R.id.wrapup_email_add_pcp_layout);
            wrapUpEmailLayout = fragmentView.findViewById(R.id.wrapup_email_layout);

            AccessibilityHelper.applyButtonBackground(getContext(), btnWrapUpDone, R.drawable.btn_green_hi_contrast);

            // Tapping the HIPAA info icon records a tracking event and then opens the combined
            // sharing terms in a disclaimer dialog.
            fragmentView.findViewById(R.id.hipaa_releases_image).setOnClickListener(v -> {
                MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick("HIPAA Conversation Sharing");
                hipaaReleasesIconListener(sharingConvoTerms1, sharingConvoTerms2);
            });

            boolean hidePatientOptionEmailSummary = isHideVisitSummarySharing();
            boolean isAccessibilityEnabled = AccessibilityHelper.isAccessibilityEnabled(getContext());

            boolean isEfaxEnabled = MemberAppData.getInstance().getInstallationConfiguration().isEfaxEnabled();

            // With no saved state the add-PCP-email row starts visible; after recreation it keeps
            // whatever visibility it had when saved.
            boolean addPcpVisible = savedInstanceState != null ? savedInstanceState.getBoolean(ADD_PCP_VISIBILE) : true;

            // With health-system info present, the summary sections and share area are hidden and
            // only the health-system link is shown. Otherwise the sharing controls are built, but
            // only when accessibility is off.
            boolean isHealthSystemMoreInfoPresent = wrapUp != null && !TextUtils.isEmpty(wrapUp.getHealthSystemMoreInfo());
            // share options are not shown when accessibility is enabled
            if (!isHealthSystemMoreInfoPresent) {
                hideHealthSystemLink();
                if (!isAccessibilityEnabled) {

                    // The fax option depends on the installation configuration and appears whether
                    // or not email sharing is hidden.
                    if (isEfaxEnabled) {
                        showPcpFax(fragmentView, inflater, container);
                    }

                    // When email sharing is hidden the email area goes away; the share heading is
                    // also hidden only when fax is off, since fax alone still needs it.
                    if (hidePatientOptionEmailSummary) {
                        hideEmailSection();
                        if (!isEfaxEnabled) {
                            hideShareTitle();
                        }
                    } else {
                        if (addPcpVisible) {
                            showPcpEmail();
                        } else {
                            hidePcpEmail();
                        }
                        // Adds the "add email" link; it appears only in this branch, when email
                        // sharing is not hidden.
                        addEmailLayout(fragmentView);

                    }
                }

            } else {
                sectionsOuterLayout.setVisibility(View.GONE);
                hideShareSection();
                showHealthSystemLink();
            }
            if (wrapUp != null) {
                String disclaimerText;

                // The disclaimer names the attached provider, or "Your provider" when none is
                // attached.
                providerName = "Your provider";
                if (engagementInfo.getProvider() != null) {
                    providerName = engagementInfo.getProvider().getFirstName() + " " + engagementInfo.getProvider().getLastName();
                }

                disclaimerText = String.format(Utils.getSupportedLocale(getContext()),
                        getString(R.string.wrapup_disclaimer_description), providerName);
                wrapUpDisclaimer.setText(disclaimerText);

                Provider transferProvider = wrapUp.getTransferToProvider();

                // A transfer adds a notice naming the next provider and relabels Done as Continue;
                // checkForTransfer later carries out the transfer. A missing specialty falls back
                // to an empty string.
                if (transferProvider != null) {
                    TextView transfer = (TextView) fragmentView.findViewById(R.id.text_wrapup_transfer);
                    String speciality = "";
                    if (transferProvider.getSpecialty() != null) {
                        speciality = transferProvider.getSpecialty().getTitle();
                    }
                    transfer.setText(Utils.fromHtml(getString(R.string.wrapup_transfer, transferProvider.getFirstName(),
                            transferProvider.getLastName(), speciality)));
                    transfer.setVisibility(View.VISIBLE);
                    btnWrapUpDone.setText(R.string.misc_continue);
                }

                sharingConvoTerms1 = wrapUp.getSharingConvoTerms1();
                sharingConvoTerms2 = wrapUp.getSharingConvoTerms2();
                engType = wrapUp.getEngType();
                double theCost = wrapUp.getCost();
                double extensionCopay = wrapUp.getExtensionCopay();

                // Under charge suppression with a maximum-cost message, a separate block shows
                // that message and the visit cost, formatted as currency using the installation's
                // currency code.
                if (isShowSuppressCharge() && !TextUtils.isEmpty(engagementInfo.getSuppressChargeMaximumCostMessage())) {
                    suppressChargeCostLayout.setVisibility(View.VISIBLE);

                    TextView suppressChargeCostText = (TextView) fragmentView.findViewById(R.id.suppressChargeCostText);
                    suppressChargeCostText.setText(engagementInfo.getSuppressChargeMaximumCostMessage());

                    TextView copayTextView = (TextView) fragmentView.findViewById(R.id.coPayTextField);
                    NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
                    numberFormat
                            .setCurrency(Currency.getInstance(MemberAppData.getInstance().getInstallationConfiguration().getCurrencyCode()));

                    copayTextView.setText(Utils.fromHtml(getString(R.string.conversation_copay_label) + "&nbsp;" + "<font color='"
                            + "#238907" + "'>" + numberFormat.format(theCost) + "</font>"));
                }

                // The standard cost row appears only for non-zero-cost engagements, and only when
                // there is a cost, an extension copay, a coupon, a provider waiver or a residency
                // check. For example, cost 0, copay 0, no coupon, no waiver and no residency check
                // hide the layout.
                if (!engagementInfo.isZeroCostEngagement()) {
                    if (theCost > 0 || extensionCopay > 0 || wrapUp.isCouponUsed() || wrapUp.isProviderWaived() || engagementInfo.isResidencyCheckRequired()) {
                        NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
                        numberFormat
                                .setCurrency(Currency.getInstance(MemberAppData.getInstance().getInstallationConfiguration().getCurrencyCode()));

                        String cost1 = "<font color=\"" + getString(R.string.color_green_html_text) + "\">" + numberFormat.format(theCost)
                                + "</" + "font" + ">";
                        String costMessage1 = "<html>" + getString(R.string.wrapup_cost) + "</html>";

                        costMessage = String.format(Utils.getSupportedLocale(getContext()), costMessage1, cost1);
                        cost.setText(Utils.fromHtml(costMessage));

                        // Under deferred billing the cost text is hidden, and the whole layout is
                        // shown only when billing is neither deferred nor suppressed.
                        int deferredBillingVisibility = engagementInfo.getEnabledDeferredBilling() ? View.GONE : View.VISIBLE;
                        cost.setVisibility(deferredBillingVisibility);

                        costLayout.setVisibility(!engagementInfo.getEnabledDeferredBilling() && !engagementInfo.getChargeSuppressed() ? View.VISIBLE : View.GONE);

                    } else {
                        costLayout.setVisibility(View.GONE);
                    }
                } else {
                    costLayout.setVisibility(View.GONE);
                }

                /*
                 * PHARMACY
                 */

                pharmacy = wrapUp.getPharmacy();

                // Pharmacy details appear only when the attached provider can prescribe and the
                // pharmacy has a non-empty name; otherwise the block and its disclaimer are
                // hidden.
                if (canPrescribe() && (pharmacy != null) && (pharmacy.getName() != null) && (!pharmacy.getName().equals(""))) {
                    pharmacyName.setText(pharmacy.getName());

                    String address1 = Utils.stringNullToEmpty(pharmacy.getAddress1());
                    String address2 = Utils.stringNullToEmpty(pharmacy.getAddress2());

                    // Each address line is hidden only when all of its parts are empty; null parts
                    // count as empty through stringNullToEmpty.
                    if(address1.isEmpty() && address2.isEmpty()){
                        pharmacyAddress.setVisibility(View.GONE);
                    }else{
                        pharmacyAddress.setText(getString(R.string.pharmacy_address, address1, address2));
                        pharmacyAddress.setVisibility(View.VISIBLE);
                    }

                    address1 = Utils.stringNullToEmpty(pharmacy.getCity());
                    address2 = Utils.stringNullToEmpty(pharmacy.getState());
                    String zip = Utils.stringNullToEmpty(pharmacy.getZipCode());

                    if (address1.isEmpty() && address2.isEmpty() && zip.isEmpty()) {
                        pharmacyCityStateZip.setVisibility(View.GONE);
                    } else {
                        pharmacyCityStateZip.setText(getString(R.string.pharmacy_city_state_zip, address1, address2, zip));
                        pharmacyCityStateZip.setVisibility(View.VISIBLE);
                    }

                    // Numbers are shown through phoneFormatter. An auto-link mask of 0 keeps them
                    // from becoming automatic links, and the delegates give screen readers a
                    // number-specific reading.
                    if (!Utils.stringNullToEmpty(pharmacy.getPhone()).isEmpty()) {
                        pharmacyPhone.setText(phoneFormatter.displayStringForDigits(pharmacy.getPhone()));
                        pharmacyPhone.setVisibility(View.VISIBLE);
                        pharmacyPhone.setAutoLinkMask(0);
                        pharmacyPhone.setAccessibilityDelegate(new PhoneNumberAccessibilityDelegate(getActivity()));
                    } else {
                        pharmacyPhone.setVisibility(View.GONE);
                    }

                    if (!Utils.stringNullToEmpty(pharmacy.getFax()).isEmpty()) {
                        pharmacyFax.setText(phoneFormatter.displayStringForDigits(pharmacy.getFax()));
                        pharmacyFax.setVisibility(View.VISIBLE);
                        pharmacyFax.setAccessibilityDelegate(new FaxNumberAccessibilityDelegate(getActivity()));
                    } else {
                        pharmacyFax.setVisibility(View.GONE);
                    }

                    if (!Utils.stringNullToEmpty(pharmacy.getEmail()).isEmpty()) {
                        pharmacyEmail.setText(pharmacy.getEmail());
                        pharmacyEmail.setVisibility(View.VISIBLE);
                        pharmacyEmail.setAutoLinkMask(0);
                        pharmacyEmail.setAccessibilityDelegate(new EmailAddressAccessibilityDelegate(getActivity()));
                    } else {
                        pharmacyEmail.setVisibility(View.GONE);
                    }

                    // In health-system mode the pharmacy block and disclaimer are hidden even when
                    // pharmacy data is present.
                    if (!isHealthSystemMoreInfoPresent) {
                        pharmacyView.setVisibility(View.VISIBLE);
                        if (pharmacyDisclaimer != null) {
                            pharmacyDisclaimer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        pharmacyView.setVisibility(View.GONE);
                        pharmacyDisclaimer.setVisibility(View.GONE);
                    }


                    // The type match ignores case, and the type label is upper-cased in both
                    // branches.
                    boolean isHomeDelivery = "HomeDelivery".equalsIgnoreCase(pharmacy.getPharmacyType());
                    if (isHomeDelivery) {
                        pharmacyType.setText(getString(R.string.choose_pharmacy_type_home_delivery).toUpperCase());
                    } else {
                        pharmacyType.setText(pharmacy.getSpecialitiesToDisplaystr().toUpperCase());
                    }

                    // This flag switches to an alternate logo and description and hides both
                    // address lines and the shipping-address icon, overriding the visibility set
                    // above.
                    if (pharmacy.isPillPack()) {
                        imagePharmacy.setImageResource(R.drawable.pill_pack_logo);
                        shippingAddressPharmacyView.setVisibility(View.INVISIBLE);
                        pillPackText.setVisibility(View.VISIBLE);
                        pharmacyAddress.setVisibility(View.GONE);
                        pharmacyCityStateZip.setVisibility(View.GONE);
                    } else {
                        imagePharmacy.setImageResource(R.drawable.img_pharmacy_added);
                        shippingAddressPharmacyView.setVisibility(View.VISIBLE);
                        pillPackText.setVisibility(View.GONE);
                    }

                    //Set shipping address
                    if (!isHealthSystemMoreInfoPresent && (pharmacy.isMailOrder() || isHomeDelivery)) {
                        String formattedShippingAddress = PharmacyUtils.getFormattedShippingAddress(getActivity(),
                                MemberAppData.getInstance().getMemberInfo());
                        mailOrderAddress.setText(formattedShippingAddress);
                        shippingAddressLayoutView.setVisibility(View.VISIBLE);
                        shippingAddressDivider.setVisibility(View.VISIBLE);
                    } else {
                        shippingAddressLayoutView.setVisibility(View.GONE);
                        shippingAddressDivider.setVisibility(View.GONE);
                    }

                } else {
                    pharmacyView.setVisibility(View.GONE);
                    if (pharmacyDisclaimer != null) {
                        pharmacyDisclaimer.setVisibility(View.GONE);
                    }
                }

                // PRESCRIPTION

                prescriptions = wrapUp.getPrescriptions();

                // Each prescription adds one row reading "description, instructions", for example
                // "Amoxicillin 500mg, take twice daily".
                if (prescriptions != null && prescriptions.length > 0) {

                    LinearLayout prescriptionsTextLayout = (LinearLayout) fragmentView.findViewById(R.id.wrapup_prescription_txt);

                    for (Prescription currentPrescription : prescriptions) {
                        // regular text
                        TextView f = (TextView) inflater.inflate(R.layout.wrapup_email_textline, prescriptionsTextLayout, false);

                        String description = currentPrescription.getDesc();
                        f.setText(description + ", " + currentPrescription.getInstructions());

                        prescriptionsTextLayout.addView(f);

                    }
                    prescriptionsLayout.setVisibility(View.VISIBLE);
                } else {
                    prescriptionsLayout.setVisibility(View.GONE);
                }

                // NOTES

                providerNotes = wrapUp.getProviderNotes();

                // Notes are rendered as HTML, and LinkMovementMethod makes any links in them
                // tappable.
                if (providerNotes != null && !(providerNotes.equals(""))) {
                    notes.setText(Utils.fromHtml(providerNotes));
                    notes.setMovementMethod(LinkMovementMethod.getInstance());
                    notesLayout.setVisibility(View.VISIBLE);
                } else {
                    notesLayout.setVisibility(View.GONE);
                }

                // CONDITIONS

                diagnoses = wrapUp.getDiagnoses();

                if (diagnoses != null && diagnoses.length > 0) {

                    LinearLayout diagnosesTextLayout = (LinearLayout) fragmentView.findViewById(R.id.wrapup_conditions_txt);

                    // Each diagnosis adds one row with its description trimmed of surrounding
                    // whitespace.
                    for (Diagnose currentDiagnosis : diagnoses) {
                        // regular text
                        TextView f = (TextView) inflater.inflate(R.layout.wrapup_email_textline, diagnosesTextLayout, false);

                        f.setText(currentDiagnosis.getDesc().trim());

                        diagnosesTextLayout.addView(f);
                    }
                    diagnosesLayout.setVisibility(View.VISIBLE);
                } else {
                    diagnosesLayout.setVisibility(View.GONE);
                }

                // FOLLOW UP

                followups = wrapUp.getFollowUps();

                if (followups != null && followups.length > 0) {

                    LinearLayout followsTextLayout = (LinearLayout) fragmentView.findViewById(R.id.wrapup_followup_txt);

                    for (AgendaItem currentFollowup : followups) {
                        // regular text
                        TextView f = (TextView) inflater.inflate(R.layout.wrapup_email_textline, followsTextLayout, false);

                        // Four type values are recognised: "conv" shows the description alone,
                        // while the other three prefix it with a localized type label.
                        String agendaItemType = currentFollowup.getType();
                        if (agendaItemType.equals("conv")) {
                            f.setText(currentFollowup.getDesc());
                        } else if (agendaItemType.equals("enurse")) {
                            f.setText(getString(R.string.wrapup_type_enurse) + " " + currentFollowup.getDesc());
                        } else if (agendaItemType.equals("trackerreminder")) {
                            f.setText(getString(R.string.wrapup_type_tracker_reminder) + " " + currentFollowup.getDesc());
                        } else if (agendaItemType.equals("article")) {
                            f.setText(getString(R.string.wrapup_type_article) + " " + currentFollowup.getDesc());
                        }

                        followsTextLayout.addView(f);
                    }
                    followupsLayout.setVisibility(View.VISIBLE);
                } else {
                    followupsLayout.setVisibility(View.GONE);
                }

                // decide if each divider should be shown
                int isVisible;
                // Dividers follow section visibility. For example, with prescriptions and
                // diagnoses shown but notes and follow-ups hidden, only the divider after
                // prescriptions is shown.
                if (isViewVisible(prescriptionsLayout)) {
                    isVisible = View.VISIBLE;
                    afterPrescriptionsDivider.setVisibility(isVisible);
                } else {
                    afterPrescriptionsDivider.setVisibility(View.GONE);
                }

                if (isViewVisible(notesLayout)) {
                    isVisible = View.VISIBLE;
                    afterNotesDivider.setVisibility(isVisible);
                } else {
                    afterNotesDivider.setVisibility(View.GONE);
                }

                // the diagnoses divider is only shown when follow-ups come after the diagnoses
                if (isViewVisible(diagnosesLayout) && isViewVisible(followupsLayout)) {
                    isVisible = View.VISIBLE;
                    afterDiagnosesDivider.setVisibility(isVisible);
                } else {
                    afterDiagnosesDivider.setVisibility(View.GONE);
                }

                // When no section is visible, the outer layout and disclaimer are hidden; when
                // some are visible, the disclaimer is hidden only in health-system mode.
                if (isViewVisible(prescriptionsLayout) || isViewVisible(notesLayout) || isViewVisible(diagnosesLayout) || isViewVisible(
                        followupsLayout)) {
                    if (isHealthSystemMoreInfoPresent && wrapUpDisclaimer != null) {
                        wrapUpDisclaimer.setVisibility(View.GONE);
                    }
                }else{
                    if(sectionsOuterLayout != null){
                        sectionsOuterLayout.setVisibility(View.GONE);
                    }
                    if(wrapUpDisclaimer != null){
                        wrapUpDisclaimer.setVisibility(View.GONE);
                    }
                }

                // The feedback question labels the spinner, and the spinner's content description
                // combines the question with its prompt until an answer is picked.
                if (wrapUp.isFeedbackShown()) {
                    consumerFeedbackTextField.setText(wrapUp.getFeedbackQuestion());
                    buildConsumerFeedbackDropDown(consumerFeedbackView);
                    consumerFeedbackView.setContentDescription(getString(R.string.consumer_feedback_question_answer_wcag, wrapUp.getFeedbackQuestion(), consumerFeedbackView.getPrompt()));
                } else {
                    consumerFeedbackLayout.setVisibility(View.GONE);
                }
            }

            return fragmentView;
        }

        /**
         * Turns on the PCP fax area. The fax row reuses the email list item layout, and the
         * preface and HIPAA text switch to wording that mentions fax, choosing a fax-only preface
         * when email sharing is hidden.
         */
        private void showPcpFax(View fragmentView, final LayoutInflater inflater, final ViewGroup container) {
            faxNumberLayout = inflater.inflate(R.layout.wrapup_share_report_listitem, container, false);

            pcpFaxLayout = (LinearLayout) fragmentView.findViewById(R.id.wrapup_fax_layout);
            TextView sharePrefaceTextView = (TextView) fragmentView.findViewById(R.id.wrapup_share_report_preface);
            TextView hipaaCheckboxText = (TextView) fragmentView.findViewById(R.id.hipaa_releases_checkbox_text);

            pcpFaxLayout.setVisibility(View.VISIBLE);
            int sharePrefaceId = isHideVisitSummarySharing() ? R.string.wrapup_fax_preface : R.string.wrapup_email_or_fax_preface;
            sharePrefaceTextView.setText(sharePrefaceId);
            hipaaCheckboxText.setText(R.string.wrapup_email_hipaa_releases_with_fax);

            // The restored flag decides between the full input row and the add-fax link.
            if (isShowFaxInput) {
                showFaxInputLayout();
            } else {
                showFaxLinkLayout(fragmentView);
            }
        }

        /**
         * Builds the fax input row: a checkbox, the number field and first and last name fields.
         * Checking the box runs validateFaxDetails and unchecks it on failure, so a checked box
         * means the details passed at that moment.
         */
        private void showFaxInputLayout() {
            faxNumberCheckBox = (CheckBox) faxNumberLayout.findViewById(R.id.wrapup_share_item_check);
            faxNumberEditTextView = (EditText) faxNumberLayout.findViewById(R.id.wrapup_share_item_input);
            faxFirstNameEditTextView = (EditText) faxNumberLayout.findViewById(R.id.wrapup_share_item_input_text1);
            faxLastNameEditTextView = (EditText) faxNumberLayout.findViewById(R.id.wrapup_share_item_input_text2);

            TextView faxLabel = (TextView) faxNumberLayout.findViewById(R.id.wrapup_share_item_label);

            faxNumberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b && !validateFaxDetails()) {
                        faxNumberCheckBox.setChecked(false);
                    }
                    showHIPAAReleasesSection();
                }
            });

            faxLabel.setText(R.string.wrapup_fax_prefix);
            faxLabel.setVisibility(View.VISIBLE);

            faxNumberEditTextView.setHint(R.string.wrapup_fax_add_hint_pcp);
            // The length limit of 14 includes the formatting characters inserted by
            // PhoneNumberFormattingTextWatcher.
            faxNumberEditTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
            faxNumberEditTextView.setInputType(InputType.TYPE_CLASS_PHONE);
            faxNumberEditTextView.setVisibility(View.VISIBLE);
            faxNumberEditTextView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            // ValidationTextWatcher unchecks the fax box on every edit to the number or either
            // name, so changed details must be checked again and pass validation again.
            faxNumberEditTextView.addTextChangedListener(new ValidationTextWatcher());
            faxNumberEditTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    if (!hasFocus) {
                        validateFaxNumber();
                    }
                }
            });

            faxFirstNameEditTextView.setVisibility(View.VISIBLE);
            faxFirstNameEditTextView.addTextChangedListener(new ValidationTextWatcher());
            faxFirstNameEditTextView
                    .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(final View v, final boolean hasFocus) {
                            if (!hasFocus) {
                                Utils.validateFirstName(getActivity(), faxFirstNameEditTextView,
                                        R.string.wrapup_pcp_firstname_error_message);
                            }
                        }
                    });

            faxLastNameEditTextView.setVisibility(View.VISIBLE);
            faxLastNameEditTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            faxLastNameEditTextView.addTextChangedListener(new ValidationTextWatcher());
            faxLastNameEditTextView
                    .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(final TextView v, final int actionId,
                                                      final KeyEvent event) {
                            // On Done the details are validated and the checkbox follows the
                            // result. Returning true when validation fails consumes the action so
                            // the keyboard stays open, while success returns false so the default
                            // Done handling still runs.
                            boolean submitFocus = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                submitFocus = validateFaxDetails();
                                faxNumberCheckBox.setChecked(submitFocus);
                            }
                            return !submitFocus;
                        }
                    });

            faxLastNameEditTextView
                    .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(final View v, final boolean hasFocus) {
                            if (!hasFocus) {
                                Utils.validateLastName(getActivity(), faxLastNameEditTextView,
                                        R.string.wrapup_pcp_lastname_error_message);
                            }
                        }
                    });

            // Replaces the link content of the fax container with the input row, so the link and
            // the inputs are never shown together.
            pcpFaxLayout.removeAllViews();
            pcpFaxLayout.addView(faxNumberLayout);
            // The keyboard is opened each time the row is built, including when it is rebuilt from
            // saved state.
            Utils.showKeyboard(getActivity());

        }

        /**
         * Tapping the link builds the input row, focuses the number field and records the flag so
         * the row comes back after recreation.
         */
        private void showFaxLinkLayout(View fragmentView) {
            View addFax = fragmentView.findViewById(R.id.wrapup_fax_add);

            addFax.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    showFaxInputLayout();
                    faxNumberEditTextView.requestFocus();
                    isShowFaxInput = true;
                }
            });
        }

        private void hideEmailSection() {
            wrapUpEmailLayout.setVisibility(View.GONE);
        }

        private void hideHealthSystemLink() {
            healthSystemLinkTextView.setVisibility(View.GONE);
        }

        /**
         * The link text falls back to the raw URL when no link text is given, and it is combined
         * with the more-info message through Utils.formatMessage.
         */
        private void showHealthSystemLink() {
            healthSystemLinkTextView.setVisibility(View.VISIBLE);

            String linkText = !TextUtils.isEmpty(wrapUp.getHealthSystemLinkText()) ? wrapUp.getHealthSystemLinkText()
                    : wrapUp.getHealthSystemLinkURL();
            String healthSystemText = Utils
                    .formatMessage(getContext(), wrapUp.getHealthSystemMoreInfo(), linkText);
            LogUtil.d(LOG_TAG, "healthSystemText=" + healthSystemText);
            healthSystemLinkTextView.setText(healthSystemText);
        }

        private void hideShareSection() {
            shareSection.setVisibility(View.GONE);
            hideShareTitle();
        }

        private void hideShareTitle() {
            wrapUpEmailHeaderContainer.setVisibility(View.GONE);
        }

        /**
         * The HIPAA section is visible while any email or the fax is selected, and it is animated
         * only when its visibility actually changes, so repeated calls do not replay the
         * animation.
         */
        private void showHIPAAReleasesSection() {
            int nextVisibility = (anyWrapUpEmailsSelected() || faxSelected()) ? View.VISIBLE : View.GONE;
            if (nextVisibility != hipaaSection.getVisibility()) {
                ViewUtils.animateView(hipaaSection, nextVisibility, animationDuration);

            }
        }

        /**
         * Returns false for a null or empty list; otherwise returns true on the first selected
         * entry.
         */
        private boolean anyWrapUpEmailsSelected() {
            if (emailAddresses != null && !emailAddresses.isEmpty()) {
                for (WrapUpEmail email : emailAddresses) {
                    if (email.isSelected()) {
                        return true;
                    }
                }
            }
            return false;
        }

        private boolean faxSelected() {
            return faxNumberCheckBox != null && faxNumberCheckBox.isChecked();
        }

        /**
         * Each tap appends a blank, editable email entry.
         */
        private void addEmailLayout(View fragmentView) {
            View emailAddTextLayout = fragmentView.findViewById(R.id.wrapup_email_add_layout);
            emailAddTextLayout.setVisibility(View.VISIBLE);

            View emailAddTextView = fragmentView.findViewById(R.id.wrapup_email_add);
            emailAddTextView.setVisibility(View.VISIBLE);
            emailAddTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    WrapUpEmail wrapUpEmail = new WrapUpEmail();
                    emailAddresses.add(wrapUpEmail);
                    emailAdapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * The PCP email row can be added once: the link hides itself when tapped and appends an
         * entry flagged as PCP, which the adapter shows with the PCP hint.
         */
        private void showPcpEmail() {
            addPcpEmail.setVisibility(View.VISIBLE);
            addPcpEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addPcpEmail.setVisibility(View.GONE);
                    WrapUpEmail pcpEmail = new WrapUpEmail();
                    pcpEmail.setIsPcp(true);
                    emailAddresses.add(pcpEmail);
                    emailAdapter.notifyDataSetChanged();
                }
            });
        }

        private void hidePcpEmail() {
            addPcpEmail.setVisibility(View.GONE);
        }

        /**
         * Binds WrapUpEmail entries to rows: read-only entries show a label, the others an
         * editable field. Each binding attaches listeners tied to that entry, so checking and
         * typing write straight into the list objects.
         */
        public class WrapUpEmailAdapter extends ArrayAdapter<WrapUpEmail> {

            public WrapUpEmailAdapter(final Context context, final List<WrapUpEmail> emailList) {
                super(context, R.layout.wrapup_share_report_listitem, emailList);
            }

            @Override
            public View getView(final int position,
                                View convertView,
                                final ViewGroup parent) {
                ViewHolder viewHolder;
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.wrapup_share_report_listitem, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.check = (CheckBox) convertView.findViewById(R.id.wrapup_share_item_check);
                    viewHolder.email = (TextView) convertView.findViewById(R.id.wrapup_share_item_label);
                    viewHolder.input = (EditText) convertView.findViewById(R.id.wrapup_share_item_input);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // The previous watcher is removed before setText so that reusing a row does not
                // write the new text into the entry the row showed before.
                TextWatcher textWatcher = viewHolder.watcher;
                if (textWatcher != null) {
                    viewHolder.input.removeTextChangedListener(textWatcher);
                }

                WrapUpEmail wrapUpEmail = getItem(position);
                if (wrapUpEmail.isReadOnly()) {
                    viewHolder.input.setVisibility(View.GONE);
                    viewHolder.email.setVisibility(View.VISIBLE);
                    viewHolder.email.setText(wrapUpEmail.getEmail());
                    viewHolder.email.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    viewHolder.check.setContentDescription(getString(R.string.wrapup_emailme_description_wcag, wrapUpEmail.getEmail()));
                } else {
                    viewHolder.email.setVisibility(View.GONE);
                    viewHolder.input.setVisibility(View.VISIBLE);
                    viewHolder.input.setText(wrapUpEmail.getEmail());
                    if (wrapUpEmail.isPcp()) {
                        viewHolder.input.setHint(R.string.wrapup_email_add_hint_pcp);
                    } else {
                        viewHolder.input.setHint(R.string.wrapup_email_add_hint);
                    }
                    viewHolder.check.setContentDescription(viewHolder.input.getHint());
                }

                // The listener is attached before setChecked, so restoring the checked state also
                // runs select with the same value and refreshes the HIPAA section.
                viewHolder.check.setOnCheckedChangeListener(new WrapUpOnCheckedChangeListener(wrapUpEmail));
                viewHolder.check.setOnFocusChangeListener(new WrapUpCheckOnFocusChangeListener(wrapUpEmail, viewHolder.input));
                viewHolder.check.setChecked(wrapUpEmail.isSelected());

                // The watcher is added only after the text is set, so filling the field does not
                // auto-select or overwrite the entry.
                viewHolder.watcher = new WrapUpEmailTextWatcher(wrapUpEmail, viewHolder.check);
                viewHolder.input.addTextChangedListener(viewHolder.watcher);
                viewHolder.input.setOnFocusChangeListener(new WrapUpOnFocusChangeListener(wrapUpEmail));

                // Left padding is forced to zero while the other sides are kept.
                viewHolder.input.setPadding(0, viewHolder.input.getPaddingTop(), viewHolder.input.getPaddingRight(),
                        viewHolder.input.getPaddingBottom());

                return convertView;
            }

            private class ViewHolder {
                CheckBox check;
                TextView email;
                EditText input;
                TextWatcher watcher;
            }
        }

        /**
         * Copies the row's checked state into its entry and refreshes the HIPAA section, so
         * validation and sending read selection from the list rather than from the views.
         */
        private class WrapUpOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
            private WrapUpEmail wrapUpEmail;

            public WrapUpOnCheckedChangeListener(WrapUpEmail wrapUpEmail) {
                this.wrapUpEmail = wrapUpEmail;
            }

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                wrapUpEmail.select(value);
                showHIPAAReleasesSection();
            }
        }

        /**
         * Binds an editable row's text to its entry: any text selects the entry and checks its
         * box, empty text clears both, and the stored email is trimmed. Entries for which
         * isReadOnly() returns true are left untouched.
         */
        private class WrapUpEmailTextWatcher implements TextWatcher {
            private WrapUpEmail wrapUpEmail;
            private CheckBox checkBox;

            public WrapUpEmailTextWatcher(WrapUpEmail wrapUpEmail, CheckBox checkBox) {
                this.wrapUpEmail = wrapUpEmail;
                this.checkBox = checkBox;
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!wrapUpEmail.isReadOnly()) {
                    checkBox.setChecked(editable.length() > 0);
                    wrapUpEmail.select(editable.length() > 0);
                    wrapUpEmail.setEmail(editable.toString().trim());
                }
            }
        }

        private static final String HIPAA_DISCLAIMERS_DIALOG_TAG = "hipaa_disclaimer_dialog_tag";

        /**
         * Combines the two terms into one HTML body. For example, "A" and "B\nC" give "A<br /><br
         * />B<br />C"; an empty first term leaves only the second part with its leading breaks.
         */
        public void hipaaReleasesIconListener(String sharingConvoTerms1, String sharingConvoTerms2) {
            String title = getString(R.string.wrapup_hipaa_releases_title);

            String inno = "";
            inno = !TextUtils.isEmpty(sharingConvoTerms1) ? sharingConvoTerms1 : inno;
            inno += !TextUtils.isEmpty(sharingConvoTerms2) ? ("<br /><br />" + sharingConvoTerms2.replaceAll("\\n", "<br />")) : "";

            FragmentManager fragmentManager = getFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(HIPAA_DISCLAIMERS_DIALOG_TAG);
            // Does nothing if a disclaimer dialog with this tag is already present, so repeated
            // taps do not stack dialogs.
            if (fragment == null) {
                ShowDisclaimerDialogFragment.newInstance(title, inno).show(fragmentManager, HIPAA_DISCLAIMERS_DIALOG_TAG);
            }
        }

        /**
         * Validates an email field when it loses focus. An empty field is skipped and keeps its
         * previous valid flag, and nothing runs while the activity is finishing.
         */
        private class WrapUpOnFocusChangeListener implements View.OnFocusChangeListener {
            private WrapUpEmail wrapUpEmail;

            public WrapUpOnFocusChangeListener(WrapUpEmail wrapUpEmail) {
                this.wrapUpEmail = wrapUpEmail;
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;
                if (!getActivity().isFinishing() && !hasFocus) {
                    if (editText.length() > 0) {
                        boolean emailValid = Utils.validateEmail(getActivity(), editText, R.string.enrollment_validation_email);
                        wrapUpEmail.setValid(emailValid);
                    }
                }
            }
        }

        /**
         * When the checkbox loses focus, the row's input is validated even if it is empty or
         * hidden, and the result is stored on the entry.
         */
        private class WrapUpCheckOnFocusChangeListener implements View.OnFocusChangeListener {
            private WrapUpEmail wrapUpEmail;
            private EditText input;

            public WrapUpCheckOnFocusChangeListener(WrapUpEmail wrapUpEmail, EditText input) {
                this.wrapUpEmail = wrapUpEmail;
                this.input = input;
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!getActivity().isFinishing() && !hasFocus) {
                    boolean emailValid = Utils.validateEmail(getActivity(), input, R.string.enrollment_validation_email);
                    wrapUpEmail.setValid(emailValid);
                }
            }
        }

        /**
         * When the fax box is unchecked, the fax number and PCP names are cleared so the Done flow
         * sends none of them; when checked, the full validation decides.
         */
        private boolean validateSelectedFaxDetails() {
            boolean result = true;
            if (faxSelected()) {
                result = validateFaxDetails();
            } else {
                pcpFirstName = null;
                pcpLastName = null;
                normalizedFaxNumber = null;
            }

            return result;
        }

        /**
         * All three fields are validated without stopping early, so each shows its own error.
         * Focus goes to the first failing field in the order number, first name, last name, and
         * the names are stored only when all three pass.
         */
        private boolean validateFaxDetails() {
            View invalidView = null;

            boolean result = true;
            if (!validateFaxNumber()) {
                invalidView = faxNumberEditTextView;
                result = false;
            }
            if (!Utils.validateFirstName(getActivity(), faxFirstNameEditTextView, R.string.enrollment_validation_firstName)) {
                invalidView = invalidView == null ? faxFirstNameEditTextView : invalidView;
                result = false;
            }
            if (!Utils.validateLastName(getActivity(), faxLastNameEditTextView, R.string.enrollment_validation_lastName)) {
                invalidView = invalidView == null ? faxLastNameEditTextView : invalidView;
                result = false;
            }

            if (result) {
                pcpFirstName = faxFirstNameEditTextView.getText().toString();
                pcpLastName = faxLastNameEditTextView.getText().toString();
            } else if (invalidView != null) {
                invalidView.requestFocus();
            }

            return result;
        }

        private boolean validateFaxNumber() {
            boolean result = true;

            // On success the formatted input is reduced to digits for sending; on failure the
            // error is set and normalizedFaxNumber keeps its previous value.
            String faxNumber = faxNumberEditTextView.getText().toString();
            if (!phoneFormatter.isValidPhoneNumber(faxNumber, false)) {
                setPhoneError();
                result = false;
            } else {
                normalizedFaxNumber = phoneFormatter.normalizedRawPhoneNumberForDigits(faxNumber);
            }

            return result;
        }

        /**
         * The error text includes the digit count that the formatter expects for its locale.
         */
        private void setPhoneError() {
            String originalErrorMessage = getString(R.string.wrapup_fax_number_error_message);
            String errorMessage = Utils.formatMessage(getContext(), originalErrorMessage, phoneFormatter.countDigitsInFormat());
            faxNumberEditTextView.setError(errorMessage);
        }

        private EditText getFirstInvalidEmailInputTextView() {
            // Scans from the last entry down and returns the input of the highest-index selected
            // entry marked invalid, limited to indexes that have a child view in the list.
            for (int i = emailAddresses.size() - 1; i >= 0; i--) {
                WrapUpEmail email = emailAddresses.get(i);
                if (email.isSelected() && !email.isValid() && i < wrapupEmailList.getChildCount()) {
                    View selectedView = wrapupEmailList.getChildAt(i);
                    return (EditText) selectedView.findViewById(R.id.wrapup_share_item_input);
                }
            }

            return null;
        }

        private boolean validateWrapUpEmails() {
            boolean result = true;
            for (WrapUpEmail email : emailAddresses) {
                if (!email.isSelected()) {
                    continue;
                }
                boolean emailValid = Utils.isEmailValid(getActivity(), email.getEmail());
                email.setValid(emailValid);
                if (!emailValid) {
                    result = false;
                    break;
                }
            }

            if (result) {
                ArrayList<String> sendEmails = getSelectedWrapUpEmails();
                // the same address selected more than once is an error
                if (sendEmails != null) {
                    if (new HashSet<String>(sendEmails).size() < sendEmails.size()) {
                        CustomAlertDialogFragment.showSimpleDialog(getActivity(), DUPLICATE_EMAILS_TAG, R.string.emails_found_dupes);
                        result = false;
                    }
                }
            }

            return result;
        }

        /**
         * Returns null only for a null or empty list; otherwise it returns a possibly empty list
         * of the selected, non-empty addresses in lowercase.
         */
        private ArrayList<String> getSelectedWrapUpEmails() {
            if (emailAddresses != null && !emailAddresses.isEmpty()) {
                ArrayList<String> selectedEmailAddresses = new ArrayList<String>();
                for (WrapUpEmail email : emailAddresses) {
                    if (email.isSelected() && !TextUtils.isEmpty(email.getEmail())) {
                        selectedEmailAddresses.add(email.getEmail().toLowerCase());
                    }
                }

                return selectedEmailAddresses;
            }

            return null;
        }

        /**
         * False when there is no engagement info or no provider, which hides the pharmacy block.
         */
        private boolean canPrescribe() {
            if (engagementInfo != null) {
                if (engagementInfo.getProvider() != null)
                    return engagementInfo.getProvider().isCanPrescribe();
            }
            return false;
        }

        /**
         * Reads the installation setting that hides the member's option to email the summary.
         */
        private boolean isHideVisitSummarySharing() {
            return MemberAppData.getInstance().getInstallationConfiguration().isHidePatientOptionEmailSummary();
        }

        /**
         * Attached to all three fax fields; any edit unchecks the fax box, which runs its change
         * listener and refreshes the HIPAA section.
         */
        private class ValidationTextWatcher implements TextWatcher {

            @Override
            public void onTextChanged(final CharSequence s,
                                      final int start,
                                      final int before,
                                      final int count) {
                faxNumberCheckBox.setChecked(false);

            }

            @Override
            public void beforeTextChanged(final CharSequence s,
                                          final int start,
                                          final int count,
                                          final int after) {
                // Not used
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Not used
            }

        }

        /**
         * True only when the charge was suppressed and the provider did not waive it; both the
         * heading and the cost block use this to choose the suppress-charge messages.
         */
        private boolean isShowSuppressCharge() {
            return engagementInfo.getChargeSuppressed() && !wrapUp.isProviderWaived();
        }

        /**
         * Puts both objects into the arguments, where onCreate and onCreateView read them back and
         * recreation restores them.
         */
        public static WrapUpInfoFragment newInstance(final WrapUp wrappedUp, final EngagementInfo engagementInfo) {
            WrapUpInfoFragment wrapUpInfoFragment = new WrapUpInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(WRAP_UP, wrappedUp);
            bundle.putParcelable(ENGAGEMENT_INFO, engagementInfo);

            wrapUpInfoFragment.setArguments(bundle);
            return wrapUpInfoFragment;
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();

            // Reads the package-named preferences file; a true flag is reset right away so the
            // activity finishes only once for each time the flag is set.
            SharedPreferences settings = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            boolean rateApp = settings.getBoolean(RATE_APP, false);

            if (rateApp) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean(RATE_APP, false).apply();
                activity.finish();
            }
        }

        /**
         * Position 0 holds the placeholder: it is disabled and its drop-down row is an empty
         * layout, so it cannot be chosen as an answer.
         */
        public class SpinnerAdapter extends ArrayAdapter<String> {
            private final List<String> spinnerData;

            public SpinnerAdapter(Context context, List<String> data) {
                super(context, R.layout.multiline_consumer_feedback_spinner, data);
                spinnerData = data;
            }

            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            @Override
            public boolean isEnabled(int i) {
                return i >= 1;
            }

            @Override
            public View getDropDownView(final int position,
                                        final View convertView,
                                        final ViewGroup parent) {
                LayoutInflater inflater =
                        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (position == 0) {
                    return inflater.inflate(R.layout.empty_spinner_dropdown_row, parent, false);
                } else {
                    View view = inflater
                            .inflate(R.layout.multiline_consumer_feedback_dropdown_item, parent, false);
                    TextView text = (TextView) view.findViewById(android.R.id.text1);
                    text.setText(spinnerData.get(position));
                    return view;

                }
            }
        }

        /**
         * Builds the spinner data as the placeholder followed by the responses. For example, two
         * responses give three items, and spinner position 2 maps to response index 1.
         */
        private void buildConsumerFeedbackDropDown(Spinner fv) {
            String[] feedbackResponses = wrapUp.getFeedbackResponses();

            final List<String> spinnerData = new ArrayList<String>();
            String placeholderText = getResources().getString(R.string.consumer_feedback_question_placeholderText);
            spinnerData.add(placeholderText);

            for (String feedbackAnswer : feedbackResponses) {
                spinnerData.add(feedbackAnswer);
            }
            SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), spinnerData);
            fv.setAdapter(adapter);

            fv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> parent,
                                           final View view,
                                           final int position,
                                           final long id) {
                    // The placeholder at position 0 sets the index back to -1, which counts as
                    // unanswered when Done is pressed.
                    feedbackAnsweredIndex = position - 1;
                    consumerFeedbackErrorView.setVisibility(View.GONE);

                    String spinnerItemText = spinnerData.get(position);
                    consumerFeedbackView.setContentDescription(getString(R.string.consumer_feedback_question_answer_wcag, wrapUp.getFeedbackQuestion(), spinnerItemText));
                }

                @Override
                public void onNothingSelected(final AdapterView<?> parent) {
                }
            });
            fv.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    // Clearing focus on the email list triggers its focus-loss validation, and the
                    // keyboard is hidden. Returning false lets the spinner still handle the touch
                    // and open.
                    wrapupEmailList.clearFocus();
                    Utils.hideKeyboard(activity, v);
                    return false;
                }
            });

            fv.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Saves the email entries with their selection and validity, the PCP-row visibility,
            // the fax state and the names. addPcpEmail must have been found in onCreateView before
            // this runs.
            outState.putParcelableArrayList(WRAP_UP_EMAILS, emailAddresses);
            outState.putBoolean(ADD_PCP_VISIBILE, addPcpEmail.isShown());
            outState.putString(WRAP_UP_FAX_NUMBER, normalizedFaxNumber);
            outState.putBoolean(IS_SHOW_FAX_INPUT, isShowFaxInput);
            outState.putString(PCP_FIRST_NAME, pcpFirstName);
            outState.putString(PCP_LAST_NAME, pcpLastName);
        }

    }

    /**
     * Checks only this view's own visibility flag, not whether its parents are shown.
     */
    private static boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
