/*
 * Lets the member confirm the card used to pay for a requested appointment and then send the
 * request. newInstance packs the date, provider, card, practice text and card list into the
 * arguments, which onCreateView reads back. The selected card is the one piece of mutable state.
 * It starts from saved state or from the arguments, and the result of the add-card screen can
 * replace it. displayPaymentMethod redraws the card text from it and enables the request button.
 * Sending is left to the host activity, which must implement
 * RequestAppointmentFragment.AppointmentRequestListener.
 */
package com.taldavo.android.member.activity.appointments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.payment.AddCreditCardForPaymentActivity;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.creditcard.PaymentMethod;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Shown before an appointment is requested with a practice that requires payment for scheduled visits:
 * shows the payment text of the practice and the card on file, lets the member use another card and
 * then sends the appointment request.
 */
public class AppointmentPaymentFragment extends TrackingFragment {

    private static final String APPOINTMENT_DATE = "appointmentDate";
    private static final String PROVIDER = "provider";
    /**
     * Used both as an argument key and as the key of the card extra read back from the add-card
     * screen's result.
     */
    private static final String PAYMENT_METHOD = "paymentMethod";
    private static final String PAYMENT_TEXT = "paymentText";
    private static final String CREDIT_CARDS = "creditCards";
    /**
     * Request code matched in onActivityResult to recognise the add-card result.
     */
    private static final int ADD_PAYMENT_CREDIT_CARD = 3;

    /**
     * May be null when no card is on file; displayPaymentMethod treats null and expired alike when
     * enabling the request button.
     */
    private PaymentMethod paymentMethod;
    private TextView cardText;
    private TextView changeCardText;
    private Button requestButton;

    public static AppointmentPaymentFragment newInstance(final Calendar appointmentDate, final Provider provider,
                                                         final PaymentMethod paymentMethod, final String paymentText,
                                                         final ArrayList<CreditCard> creditCards) {
        final AppointmentPaymentFragment fragment = new AppointmentPaymentFragment();
        final Bundle args = new Bundle();
        // The date is stored as a Serializable Calendar and cast back in onCreateView.
        args.putSerializable(APPOINTMENT_DATE, appointmentDate);
        args.putParcelable(PROVIDER, provider);
        args.putParcelable(PAYMENT_METHOD, paymentMethod);
        args.putString(PAYMENT_TEXT, paymentText);
        args.putParcelableArrayList(CREDIT_CARDS, creditCards);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The request button is enabled only for a card that exists and has not expired. For example,
     * an expired card shows the expired text with its last digits, offers a different card and
     * leaves the button disabled.
     */
    private void displayPaymentMethod() {
        final boolean usable = paymentMethod != null && !paymentMethod.getExpired();
        if (paymentMethod == null) {
            cardText.setText(R.string.appointment_payment_no_card);
            changeCardText.setText(R.string.appointment_payment_add_card);
        } else if (paymentMethod.getExpired()) {
            cardText.setText(Utils.formatString(getContext(), getString(R.string.credit_card_expired_text),
                    paymentMethod.getLastDigits()));
            changeCardText.setText(R.string.use_different_credit_card_text);
        } else {
            // A usable card is shown as its type, a dash and its last digits.
            cardText.setText(paymentMethod.getType() + " - " + paymentMethod.getLastDigits());
            changeCardText.setText(R.string.use_different_credit_card_text);
        }
        requestButton.setEnabled(usable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled results keep the current card.
        if (requestCode == ADD_PAYMENT_CREDIT_CARD && resultCode == Activity.RESULT_OK) {
            paymentMethod = data.getParcelableExtra(PAYMENT_METHOD);
            displayPaymentMethod();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.appointment_payment_fragment, container, false);
        final Bundle args = getArguments();
        final Calendar appointmentDate = (Calendar) args.getSerializable(APPOINTMENT_DATE);
        final Provider provider = args.getParcelable(PROVIDER);
        final String paymentText = args.getString(PAYMENT_TEXT);
        final ArrayList<CreditCard> creditCards = args.getParcelableArrayList(CREDIT_CARDS);
        // Saved state takes precedence, so a card picked on the add-card screen survives
        // recreation instead of reverting to the argument.
        paymentMethod = savedInstanceState != null ? savedInstanceState.getParcelable(PAYMENT_METHOD)
                : args.getParcelable(PAYMENT_METHOD);

        final TextView providerText = view.findViewById(R.id.appointment_payment_provider);
        final TextView dateText = view.findViewById(R.id.appointment_payment_date);
        final TextView paymentTextView = view.findViewById(R.id.appointment_payment_text);
        cardText = view.findViewById(R.id.appointment_payment_card);
        changeCardText = view.findViewById(R.id.appointment_payment_change_card);
        requestButton = view.findViewById(R.id.appointment_payment_request_btn);

        // A missing provider or date hides its row rather than showing empty text.
        if (provider != null) {
            providerText.setText(provider.getFullName());
        } else {
            providerText.setVisibility(View.GONE);
        }
        if (appointmentDate != null) {
            // The start time is formatted in the time zone that Utils returns for the member.
            dateText.setText(Utils.formatMessageTimeZone(getContext(), Utils.getMemberTimeZone(getContext()),
                    getString(R.string.appointments_list_startDateTime), appointmentDate.getTime()));
        } else {
            dateText.setVisibility(View.GONE);
        }
        // The practice text is treated as HTML and is only set when present; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(paymentText)) {
            paymentTextView.setText(Utils.fromHtml(paymentText));
        }

        changeCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-card screen gets the member's card list, and its result is read back in
                // onActivityResult as the new card.
                startActivityForResult(AddCreditCardForPaymentActivity.makeIntent(getContext(), creditCards),
                        ADD_PAYMENT_CREDIT_CARD);
            }
        });

        AccessibilityHelper.applyButtonBackground(getContext(), requestButton, R.drawable.btn_green_hi_contrast);
        // The host activity is cast to the listener at tap time, so a host that does not implement
        // it throws a ClassCastException.
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RequestAppointmentFragment.AppointmentRequestListener) getActivity()).sendAppointmentRequest();
            }
        });

        // This call comes after all views are bound, because it writes to cardText, changeCardText
        // and requestButton.
        displayPaymentMethod();
        getActivity().setTitle(R.string.appointment_request_header);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the current card so onCreateView can restore it after recreation.
        outState.putParcelable(PAYMENT_METHOD, paymentMethod);
        super.onSaveInstanceState(outState);
    }
}
