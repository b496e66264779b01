/*
 * Runs the appointment request flow. The activity reads the practice, provider, date and
 * byProvider flag from its launch intent, then adds headless responder fragments one after
 * another, and each one calls back into the activity when it finishes. It first loads the
 * available modalities and drops phone ones, then gets dependents (fetched, or built from the
 * member alone), and only then shows the request form. When the form reports the user's choices,
 * the request is sent at once or, if the practice requires payment, the payment method and credit
 * cards are fetched and the payment screen is shown. The choices live in fields that survive
 * activity recreation through the saved state bundle.
 */
package com.taldavo.android.member.activity.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.creditcard.PaymentMethod;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.fragment.AvailableModalitiesResponderFragment;
import com.taldavo.android.member.fragment.GetCreditCardsResponderFragment;
import com.taldavo.android.member.fragment.GetMemberPaymentResponderFragment;
import com.taldavo.android.member.fragment.MemberDependentResponderFragment;
import com.taldavo.android.member.fragment.RequestAppointmentResponderFragment;
import com.taldavo.android.member.tracking.EventTracker;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * An {@link android.app.Activity} which contains
 * {@link com.taldavo.android.member.fragment.RequestAppointmentResponderFragment}.
 */
public class RequestAppointmentActivity extends BaseApplicationFragmentActivity
        implements RequestAppointmentFragment.AppointmentRequestListener,
        MemberDependentResponderFragment.OnExistingDependentListener,
        AvailableModalitiesResponderFragment.OnAvailableModalitiesListener,
        RequestAppointmentResponderFragment.OnRequestAppointmentListener,
        GetMemberPaymentResponderFragment.OnMemberPaymentRetrievedListener,
        GetCreditCardsResponderFragment.OnCreditCardsRetrievedListener {

    /**
     * Uses the fully qualified class name as the log tag.
     */
    protected static final String LOG_TAG = RequestAppointmentActivity.class.getName();

    /**
     * Intent extra keys for the launch arguments, written by makeIntent and read back in onCreate.
     */
    private static final String PRACTICE = "practice";
    private static final String PROVIDER = "provider";
    private static final String APPOINTMENT_DATE = "appointmentDate";
    private static final String BY_PROVIDER = "byProvider";

    /**
     * Bundle keys for the user's choices, written in onSaveInstanceState and restored in onCreate.
     */
    private static final String DEPENDENT = "dependent";
    private static final String MINUTES_REMINDER = "minutesReminder";
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String SELECTED_MODALITY = "selectedModality";
    private static final String PAYMENT_METHOD = "paymentMethod";

    public static final int REQUEST_CODE_APPOINTMENT_STATUS = 100;
    /**
     * Passed to setResult: 5 once the booking is confirmed, 6 once the payment screen is shown; a
     * later confirmation overwrites 6 with 5.
     */
    public static final int RESULT_CODE_APPOINTMENT_CONFIRMED = 5;
    public static final int RESULT_CODE_APPOINTMENT_PAYMENT = 6;

    /**
     * Launch arguments, rebuilt from the intent on every onCreate, so they are not put in the
     * saved state; availableModalities is filled by onAvailableModalities.
     */
    private Practice practice;
    private Provider provider;
    private ArrayList<Modality> availableModalities;
    private Calendar appointmentDate;
    private boolean byProvider;

    /**
     * The user's choices, set by updateAppointmentRequest (paymentMethod by
     * onAvailablePaymentMethod) and kept across recreation.
     */
    private Dependent dependent;
    private String phoneNumber;
    private Modality selectedModality;
    private int minutesBeforeReminder;
    private PaymentMethod paymentMethod;

    /**
     * The date travels as an ISO string formatted in the member's time zone; a null date leaves
     * the extra out, so onCreate keeps appointmentDate null.
     */
    public static Intent makeIntent(Context context, Practice practice, Provider provider, Calendar apptDate,
                                    boolean byProvider) {
        final Intent intent = new Intent(context, RequestAppointmentActivity.class);
        intent.putExtra(PRACTICE, practice);
        intent.putExtra(PROVIDER, provider);
        if (apptDate != null) {
            intent.putExtra(APPOINTMENT_DATE,
                    Utils.formatISODateTime(apptDate.getTime(), Utils.getMemberTimeZone(context)));
        }
        intent.putExtra(BY_PROVIDER, byProvider);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
        }

        final Intent intent = getIntent();

        practice = intent.getParcelableExtra(PRACTICE);
        provider = intent.getParcelableExtra(PROVIDER);
        byProvider = intent.getBooleanExtra(BY_PROVIDER, false);
        final String appointmentDateISOString = intent.getStringExtra(APPOINTMENT_DATE);
        // A blank or unparsable string leaves appointmentDate null, and that null is passed on to
        // the form and request fragments.
        if (!Utils.isBlank(appointmentDateISOString)) {
            final Date date = Utils.parseISODateTime(appointmentDateISOString);
            if (date != null) {
                appointmentDate = Calendar.getInstance();
                appointmentDate.setTime(date);
                // Setting the time zone after setTime keeps the same instant and only changes how
                // fields are read, so the hour reads as the member's local hour and not the
                // device's.
                appointmentDate.setTimeZone(Utils.getMemberTimeZone(this));
            }
        }

        // Only a first creation starts the modality lookup; on recreation the fragment manager
        // restores the fragments already added, so adding them again would duplicate them, and the
        // choices are restored from the bundle.
        if (savedInstanceState == null) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(AvailableModalitiesResponderFragment.newInstance(practice), "AvailableModalitiesResponderFragment");
            transaction.commit();
        } else {
            this.dependent = savedInstanceState.getParcelable(DEPENDENT);
            this.phoneNumber = savedInstanceState.getString(PHONE_NUMBER);
            // getInt gives 0 when the key is absent.
            this.minutesBeforeReminder = savedInstanceState.getInt(MINUTES_REMINDER);
            this.selectedModality = savedInstanceState.getParcelable(SELECTED_MODALITY);
            this.paymentMethod = savedInstanceState.getParcelable(PAYMENT_METHOD);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Null parcelables are skipped, so restoring them yields null again; phoneNumber is
        // written even when null.
        if (dependent != null) {
            outState.putParcelable(DEPENDENT, dependent);
        }
        outState.putString(PHONE_NUMBER, phoneNumber);
        outState.putInt(MINUTES_REMINDER, minutesBeforeReminder);
        if (selectedModality != null) {
            outState.putParcelable(SELECTED_MODALITY, selectedModality);
        }
        if (paymentMethod != null) {
            outState.putParcelable(PAYMENT_METHOD, paymentMethod);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child result of 1, whatever the request code, is passed up to this activity's caller
        // and this screen closes.
        if (resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    /**
     * Records the scheduled visit for the chosen dependent, swaps the form for the confirmation
     * screen and sets the confirmed result.
     */
    @Override
    public void onAppointmentRequestComplete() {
        // track
        final EventTracker eventTracker = MemberAppData.getInstance().getEventTrackerCollection();
        if (eventTracker != null) {
            eventTracker.trackAppointmentScheduled(dependent);
        }

        // switch to the confirmed screen
        final AppointmentConfirmedFragment appointmentConfirmedFragment = AppointmentConfirmedFragment.newInstance();
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Without a back stack entry, Back from the confirmation leaves the activity and does not
        // return to the form.
        transaction.replace(android.R.id.content, appointmentConfirmedFragment);
        transaction.commit();

        // set the result
        setResult(RESULT_CODE_APPOINTMENT_CONFIRMED);
    }

    @Override
    public void onAvailableModalities(List<Modality> modalities) {
        // Rebuilt on each callback and filtered: for example [video, phone] becomes [video].
        availableModalities = new ArrayList<Modality>();
        for (Modality item : modalities) {
            if (!item.isPhone()) {
                availableModalities.add(item);
            }
        }

        final Member member = MemberAppData.getInstance().getMemberInfo();
        // When the dependents section is shown, dependents are fetched and the form is added later
        // in onExistingDependentsRetrieved; otherwise a Dependents holding only the member, with
        // adding disabled, lets the form be shown at once.
        if (member.isShowDependentsSection()) {
            // get dependents
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(MemberDependentResponderFragment.newInstance(), "ExistingDependentResponderFragment");
            transaction.commit();
        } else {
            // fake retrieving dependents
            final Dependents response = new Dependents();
            response.setCanAddDependents(false);
            response.setMember(new Dependent(member));
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(android.R.id.content,
                    RequestAppointmentFragment.newInstance(practice, provider, availableModalities, appointmentDate,
                            response));
            transaction.commit();
        }
    }

    @Override
    public void onExistingDependentsRetrieved(Dependents response) {
        // show request appt fragment
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(android.R.id.content,
                RequestAppointmentFragment.newInstance(practice, provider, availableModalities, appointmentDate,
                        response));
        transaction.commit();
    }

    @Override
    public void sendAppointmentRequest() {
        // The tracking label depends on whether the practice requires payment for scheduled
        // visits.
        final String trackingControlType = practice.isPaymentRequiredForScheduledVisits() ? "cnt" : "bok";

        final EventTrackerCollection eventTracker = MemberAppData.getInstance().getEventTrackerCollection();
        if (eventTracker != null) {
            eventTracker.trackStartVisitBookOrStart(trackingControlType);
        }

        LogUtil.d(LOG_TAG, "request appoint modality=" + selectedModality);

        // request the selected modality
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Builds the request from the fields set by updateAppointmentRequest, so those fields must
        // be filled before this is called.
        transaction.add(RequestAppointmentResponderFragment.newInstance(practice, provider, dependent,
                phoneNumber, appointmentDate, minutesBeforeReminder, byProvider, selectedModality), RequestAppointmentResponderFragment.TAG);
        transaction.commit();
    }

    @Override
    public void updateAppointmentRequest(Dependent dependent, Modality selectedModality, String phoneNumber,
                                         int minutesBeforeReminder) {
        this.dependent = dependent;
        this.phoneNumber = phoneNumber;
        this.selectedModality = selectedModality;
        this.minutesBeforeReminder = minutesBeforeReminder;

        if (practice.isPaymentRequiredForScheduledVisits()) {
            // Call getPaymentMethod before sending the appointment request
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(GetMemberPaymentResponderFragment.newInstance(), GetMemberPaymentResponderFragment.TAG);
            transaction.commit();
        } else {
            sendAppointmentRequest();
        }
    }

    @Override
    public void onAvailablePaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
        // retrieve the list of credit cards for this user.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(GetCreditCardsResponderFragment.newInstance(), GetCreditCardsResponderFragment.TAG);
        transaction.commit();
    }

    @Override
    public void onAvailablePaymentMethodError() {
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildOneButtonDialog(R.string.payment_information_error_text, R.string.misc_ok, false);
        CustomAlertDialogFragment.showDialog(RequestAppointmentActivity.this, "payment_information_error_text", params, null);
    }

    @Override
    public void onCreditCardsRetrieved(ArrayList<CreditCard> cards) {
        final String paymentText = practice.getPaymentRequiredForScheduledVisitsText();

        // Credit cards retrieved; show the appointment payment fragment.
        AppointmentPaymentFragment fragment = AppointmentPaymentFragment.newInstance(appointmentDate, provider,
                paymentMethod, paymentText, cards);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(android.R.id.content, fragment);
        // With the back stack entry, Back from the payment screen brings the request form back.
        transaction.addToBackStack(null);
        transaction.commit();

        setResult(RESULT_CODE_APPOINTMENT_PAYMENT);
    }

    @Override
    public void onCreditCardsRetrievedError() {
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildOneButtonDialog(R.string.payment_information_error_text, R.string.misc_ok, false);
        CustomAlertDialogFragment.showDialog(RequestAppointmentActivity.this, "payment_information_error_text", params, null);
    }
}
