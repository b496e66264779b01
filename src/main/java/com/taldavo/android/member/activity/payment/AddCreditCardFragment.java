/*
 * Collects a new credit card's number, security code, expiry and billing address, checks each
 * entry, and hands the values to the hosting activity through CreditCardListener. The list of
 * supported cards arrives through fragment arguments (newInstance, then onCreate) and is the
 * reference that card numbers are matched against to find the card type and its security code
 * length. onCreateView inflates the layout into v and caches the inputs, and onActivityCreated
 * then builds the spinners, focus-loss checks and country/state helper, which all depend on v. A
 * checkbox can copy the member's stored home address from MemberAppData into the billing fields
 * and lock them, or clear and unlock them again.
 */
package com.taldavo.android.member.activity.payment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.engagement.SecurityCodesActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CountryStateSpinnerHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.CustomSpinnerAdapter;
import com.taldavo.android.member.util.EngagementUtils;
import com.taldavo.android.member.util.Utils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Fragment used for adding a new credit card. The billing address can be copied from the member's home address or entered manually.
 */

public class AddCreditCardFragment extends TrackingFragment implements CountryStateSpinnerHelper.OnCountryStateSelectedListener {

    /**
     * Argument key under which newInstance stores the card list and onCreate reads it back.
     */
    private static final String CREDIT_CARD = "creditCard";
    private static final String INVALID_EXP_DIALOG_TAG = "invalidExpirationDateDialog";
    /**
     * Tag shared by both the missing-state dialog and the missing-country dialog.
     */
    private static final String STATE_ERROR_DIALOG_TAG = "StateErrorDialog";
    /**
     * Root of the inflated layout. Every findViewById lookup in this class goes through it, so
     * those methods can only run after onCreateView has assigned it.
     */
    private View v;
    private Button btnContinue;
    private CheckBox checkBoxForAddressCopy;
    private EditText ccNameEditText;
    private EditText ccNumberTextView;
    private EditText ccSecCodeEditText;
    private EditText address1EditText;
    private EditText address2EditText;
    private EditText cityEditText;
    private EditText ccZipTextView;
    private View ccNameEditTextLabel;
    private View ccNumberTextViewLabel;
    private View ccSecCodeEditTextLabel;
    private View address1EditTextLabel;
    private View address2EditTextLabel;
    private View cityEditTextLabel;
    private View ccZipTextViewLabel;

    /**
     * Supported cards read from the arguments. Card numbers are looked up against this list to
     * find the card type used for validation and sent to the listener.
     */
    ArrayList<CreditCard> creditCards;

    /**
     * Created in generateCCCountryStateSpinner during onActivityCreated and null before that. The
     * state, country and address-copy code all read their codes from it.
     */
    protected CountryStateSpinnerHelper countryStateSpinnerHelper;

    /**
     * Spinners and focus-loss checks are attached to views that already exist in v. The
     * country/state helper is built last, and only from this point can callbacks such as
     * onCountrySelected use it.
     */
    private void generateCreditCardSection() {
        generateCCMonthSpinner();
        generateCCYearSpinner();
        handleCCNumberValidation();
        handleSecurityCodeValidation();
        handleZipCodeValidation();
        generateCCCountryStateSpinner();
    }

    /**
     * The host activity implements this to receive the form. ccMonth is the zero-based month
     * (spinner position minus one), and ccYear is the year text as shown in the spinner.
     */
    public interface CreditCardListener {
        void sendUpdatedBillingRequest(
                CreditCard cardType,
                String ccName,
                String ccNum,
                String ccSecCode,
                String ccStreet,
                String ccStreet2,
                String ccCity,
                String ccZip,
                String ccState,
                String ccCountry,
                String ccYear,
                int ccMonth);
    }

    /**
     * Returns the activity only when it implements CreditCardListener, and null when it doesn't or
     * the fragment is detached.
     */
    private CreditCardListener getActivityListener() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof CreditCardListener) {
            return (CreditCardListener) activity;
        }
        return null;
    }

    /**
     * Stores the list in the arguments bundle so the framework keeps it if the fragment is
     * recreated, and onCreate reads it from there.
     */
    public static AddCreditCardFragment newInstance(ArrayList<CreditCard> creditCards) {
        AddCreditCardFragment fragment = new AddCreditCardFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(CREDIT_CARD, creditCards);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Checks the zip only when focus leaves the field, not on every keystroke.
     */
    private void handleZipCodeValidation() {
        final EditText ccZipCode = (EditText) v.findViewById(R.id.ccZipCode);
        ccZipCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ccZipCodeValid();
                }
            }
        });
    }

    /**
     * Same focus-loss pattern as the zip field. The number is checked when the user moves on.
     */
    private void handleCCNumberValidation() {
        final EditText ccNum = (EditText) v.findViewById(R.id.creditCardNumber);
        ccNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ccNumValid();
                }
            }
        });
    }

    /**
     * On focus loss this also re-checks the card number, because the required code length comes
     * from the matched card.
     */
    private void handleSecurityCodeValidation() {
        final EditText ccSecCode = (EditText) v.findViewById(R.id.ccSecCode);
        ccSecCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ccSecCodeValid(ccSecCode);
                }
            }
        });
    }

    /**
     * An empty field and a number that finds no card in creditCards both show the same error. The
     * method returns true only when the lookup returns a card, and then it clears the field's
     * error.
     */
    private boolean ccNumValid() {
        EditText ccNum = (EditText) v.findViewById(R.id.creditCardNumber);
        View labelView = v.findViewById(R.id.creditCardNumber_label);
        boolean isValid = false;
        if (ccNum.getText() == null || ccNum.getText().toString().length() == 0) {
            Utils.setError(ccNum, labelView, getString(R.string.credit_card_number_error), false);
        } else {
            CreditCard creditCard = EngagementUtils.getCreditCardByNumber(creditCards, ccNum.getText().toString());
            isValid = creditCard != null;
            if (!isValid) {
                Utils.setError(ccNum, labelView, getString(R.string.credit_card_number_error), false);
            } else {
                Utils.clearError(ccNum, labelView);
            }
        }
        return isValid;
    }

    /**
     * The trimmed text is written back into the field, so the name later sent to the listener has
     * no leading or trailing spaces.
     */
    private boolean ccNameValid() {
        EditText ccName = (EditText) v.findViewById(R.id.nameOnCreditCard);
        View labelView = v.findViewById(R.id.nameOnCreditCard_label);
        ccName.setText(ccName.getText().toString().trim());
        return Utils.validateNameOnCreditCard(getActivity(), ccName, labelView, R.string.cc_validation_name);
    }

    /**
     * Trims in place like the name. It passes true as the last argument, while the second address
     * line passes false.
     */
    private boolean address1Valid() {

        EditText address1 = (EditText) v.findViewById(R.id.ccAddress1);
        View labelView = v.findViewById(R.id.ccAddress1_label);
        address1.setText(address1.getText().toString().trim());

        return Utils.validateAddress(getActivity(), address1, labelView, R.string.enrollment_validation_address, true);
    }

    private boolean address2Valid() {

        EditText address2 = (EditText) v.findViewById(R.id.ccAddress2);
        View labelView = v.findViewById(R.id.ccAddress2_label);
        address2.setText(address2.getText().toString().trim());

        return Utils.validateAddress(getActivity(), address2, labelView, R.string.enrollment_validation_address, false);

    }

    /**
     * No label view is passed here, unlike the other text checks.
     */
    private boolean cityValid() {
        EditText city = (EditText) v.findViewById(R.id.ccCity);
        city.setText(city.getText().toString().trim());

        return Utils.validateHasText(getActivity(), city, R.string.enrollment_validation_city, 1);

    }

    /**
     * Sets no field error. validateCreditCard shows a dialog instead when this fails.
     */
    private boolean stateValid() {
        if (TextUtils.isEmpty(countryStateSpinnerHelper.getStateCode())) {
            return false;
        }

        return true;
    }

    /**
     * Like stateValid, only checks that the helper holds a non-empty country code.
     */
    private boolean countryValid() {

        if (TextUtils.isEmpty(countryStateSpinnerHelper.getCountryCode())) {
            return false;
        }
        return true;
    }

    /**
     * The raw spinner position is passed, where 0 is the prompt and 1 to 12 are the months, e.g.
     * position 3 for the third month. The year is the selected item, which is the prompt text if
     * no year was chosen.
     */
    private boolean ccExpValid() {

        Spinner s = (Spinner) v.findViewById(R.id.ccMonthSpinner);
        int monthIndex = s.getSelectedItemPosition();

        s = (Spinner) v.findViewById(R.id.ccYearSpinner);
        String year = (String) s.getSelectedItem();

        return !Utils.isCreditCardExpired(year, monthIndex);

    }

    private boolean ccZipCodeValid() {
        EditText ccZipCode = (EditText) v.findViewById(R.id.ccZipCode);
        View labelView = v.findViewById(R.id.ccZipCode_label);
        return Utils.validateZipCode(getContext(), ccZipCode, labelView, R.string.credit_card_zipCode_error);
    }

    /**
     * The security code's old error is cleared first so that only the outcome of this run is
     * shown. A non-empty number field also has its error cleared, even when the lookup then finds
     * no card.
     */
    private boolean ccSecCodeValid(EditText ccSecCode) {
        EditText ccNum = (EditText) v.findViewById(R.id.creditCardNumber);
        View ccNumLabelView = v.findViewById(R.id.creditCardNumber_label);
        String ccSecCodeStr = ccSecCode.getText().toString().trim();

        View labelView = v.findViewById(R.id.ccSecCode_label);
        CreditCard creditCard = null;

        Utils.clearError(ccSecCode, labelView);

        if (ccNum.getText() == null || ccNum.getText().toString().length() == 0) {
            Utils.setError(ccNum, ccNumLabelView, getString(R.string.credit_card_number_error), false);
        } else {
            creditCard = EngagementUtils.getCreditCardByNumber(creditCards, ccNum.getText().toString());
            Utils.clearError(ccNum, ccNumLabelView);
        }

        // With a matched card the trimmed code must have exactly its CVV length. For a card with
        // length 4, the input "123" fails and the error names the card and the 4.
        if (creditCard != null) {
            int cvvLength = creditCard.getCvvLength();
            if (ccSecCodeStr.length() != cvvLength) {
                Utils.setError(ccSecCode, labelView,
                        String.format(Utils.getSupportedLocale(getContext()), getString(R.string.credit_card_secCode_type_error),
                                creditCard.getName(), cvvLength),false);
                return false;
            }
            return true;
        } else {
            Utils.setError(ccSecCode, labelView, getString(R.string.credit_card_secCode_error), false);
            return false;
        }
    }

    /**
     * The && chain stops at the first failing check, so on a failed submit only that check's error
     * has been set at this point.
     */
    private void validateCreditCard() {
        if (ccNameValid() && ccNumValid() && address1Valid() && address2Valid() && cityValid() && stateValid() && countryValid()
                && ccZipCodeValid() && ccSecCodeValid(ccSecCodeEditText) && ccExpValid()) {
            getActivity().getSupportFragmentManager().beginTransaction();
            // The card type is looked up again from the number for the listener call. All checks
            // have passed, so the lookup has already succeeded once.
            CreditCard creditCard = EngagementUtils.getCreditCardByNumber(creditCards, ccNumberTextView.getText().toString());

            String ccNumber = ccNumberTextView.getText().toString();
            Spinner s = (Spinner) v.findViewById(R.id.ccMonthSpinner);
            // Converts the spinner position to a zero-based month. Position 1 (the first month)
            // gives 0 and position 12 gives 11.
            int monthIndex = s.getSelectedItemPosition() - 1;

            s = (Spinner) v.findViewById(R.id.ccYearSpinner);
            String year = (String) s.getSelectedItem();

            String zip = ccZipTextView.getText().toString();
            String secCode = ccSecCodeEditText.getText().toString();
            String fullName = ccNameEditText.getText().toString();
            String street = address1EditText.getText().toString();
            String street2 = address2EditText.getText().toString();
            String city = cityEditText.getText().toString();

            // The request is sent only when none of these three inputs still carries an error.
            if (ccNumberTextView.getError() == null && ccZipTextView.getError() == null
                    && ccSecCodeEditText.getError() == null) {

                // This relies on the host activity implementing CreditCardListener, because the
                // returned listener is used without a null check.
                getActivityListener().sendUpdatedBillingRequest(
                        creditCard,
                        fullName,
                        ccNumber,
                        secCode,
                        street,
                        street2,
                        city,
                        zip,
                        countryStateSpinnerHelper.getStateCode(),
                        countryStateSpinnerHelper.getCountryCode(),
                        year,
                        monthIndex);
            }
        } else {
            // Runs the checks again in a fixed order to move focus to the first failing text
            // field. Expiry is checked before state and country here, while in the chain above
            // they come before zip. Dialogs are used for the spinner-based fields, which have no
            // error text.
            if (!ccNameValid()) {
                ccNameEditText.requestFocus();
            } else if (!ccNumValid()) {
                ccNumberTextView.requestFocus();
            } else if (!address1Valid()) {
                address1EditText.requestFocus();
            } else if (!address2Valid()) {
                address2EditText.requestFocus();
            } else if (!cityValid()) {
                cityEditText.requestFocus();
            } else if (!ccZipCodeValid()) {
                ccZipTextView.requestFocus();
            } else if (!ccSecCodeValid(ccSecCodeEditText)) {
                ccSecCodeEditText.requestFocus();
            } else if (!ccExpValid()) {
                CustomAlertDialogFragment.showSimpleDialog(getActivity(), INVALID_EXP_DIALOG_TAG, R.string.credit_card_expDate_info);
            } else if (!stateValid()) {
                CustomAlertDialogFragment.showSimpleDialog(getActivity(), STATE_ERROR_DIALOG_TAG, R.string.address_state_alertdialog);
            } else if (!countryValid()) {
                CustomAlertDialogFragment.showSimpleDialog(getActivity(), STATE_ERROR_DIALOG_TAG, R.string.address_country_alertdialog);
            }
        }
    }

    /**
     * onActivityCreated runs after onCreateView, so v is set when the spinners and helper are
     * built here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        generateCreditCardSection();

    }

    /**
     * Expects the fragment to have been created through newInstance, since getArguments() is used
     * without a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        creditCards = extras.getParcelableArrayList(CREDIT_CARD);
    }

    /**
     * Caches the inputs and their labels for the validation and address-copy code, then wires the
     * info icon, the continue button and the checkbox.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.add_creditcard_fragment, container, false);
        ccNameEditText = (EditText) v.findViewById(R.id.nameOnCreditCard);
        ccNumberTextView = (EditText) v.findViewById(R.id.creditCardNumber);
        ccZipTextView = (EditText) v.findViewById(R.id.ccZipCode);
        ccSecCodeEditText = (EditText) v.findViewById(R.id.ccSecCode);
        checkBoxForAddressCopy = (CheckBox) v.findViewById(R.id.sameAsHomeAddress);
        address1EditText = (EditText) v.findViewById(R.id.ccAddress1);
        address2EditText = (EditText) v.findViewById(R.id.ccAddress2);
        cityEditText = (EditText) v.findViewById(R.id.ccCity);
        btnContinue = (Button) v.findViewById(R.id.btnContinue);
        ccNameEditTextLabel = v.findViewById(R.id.nameOnCreditCard_label);
        ccNumberTextViewLabel = v.findViewById(R.id.creditCardNumber_label);
        ccSecCodeEditTextLabel = v.findViewById(R.id.ccSecCode_label);
        address1EditTextLabel = v.findViewById(R.id.ccAddress1_label);
        address2EditTextLabel = v.findViewById(R.id.ccAddress2_label);
        cityEditTextLabel = v.findViewById(R.id.ccCity_label);
        ccZipTextViewLabel = v.findViewById(R.id.ccZipCode_label);

        ImageView secCodeInfoImageView = (ImageView) v.findViewById(R.id.paymentInfo_secCode_img);
        // Records the info tap with the event tracker, then opens the security code explanation
        // screen.
        secCodeInfoImageView.setOnClickListener((android.view.View.OnClickListener) v -> {

            MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick("Credit Card Security Code");
            showSecCodeInfo();
        });

        AccessibilityHelper.applyButtonBackground(this.getContext(), btnContinue, R.drawable.btn_green_hi_contrast);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                validateCreditCard();
            }
        });

        // The copy option is hidden unless the member's stored address has every part
        // isMemberAddressComplete requires.
        if (isMemberAddressComplete() == false) {
            checkBoxForAddressCopy.setVisibility(View.GONE);
        }

        AccessibilityHelper.setViewContentDescription(checkBoxForAddressCopy,
                getString(R.string.payment_settings_home_address_wcag));

        checkBoxForAddressCopy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                updateAddressForCreditCard();
            }
        });
        Utils.setInputType(getContext(), ccZipTextView);

        AccessibilityHelper.initViewContentDescription(ccNameEditText, ccNameEditTextLabel);
        AccessibilityHelper.initViewContentDescription(ccNumberTextView, ccNumberTextViewLabel);
        // super fills in the node first, and the password flag is then forced off, so
        // accessibility services treat the card number as a non-password field.
        ccNumberTextView.setAccessibilityDelegate(
                new View.AccessibilityDelegate() {

                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setPassword(false);
                    }
                });

        AccessibilityHelper.initViewContentDescription(ccSecCodeEditText, ccSecCodeEditTextLabel);
        // Same override for the security code field.
        ccSecCodeEditText.setAccessibilityDelegate(
                new View.AccessibilityDelegate() {

                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setPassword(false);
                    }
                });
        AccessibilityHelper.initViewContentDescription(address1EditText, address1EditTextLabel);
        AccessibilityHelper.initViewContentDescription(address2EditText, address2EditTextLabel);
        AccessibilityHelper.initViewContentDescription(cityEditText, cityEditTextLabel);
        AccessibilityHelper.initViewContentDescription(ccZipTextView, ccZipTextViewLabel);
        return v;
    }

    private void showSecCodeInfo() {
        startActivity(new Intent(getActivity(), SecurityCodesActivity.class));
    }

    /**
     * When a country is selected, the member's state is preselected. When the country code is
     * empty, the state selection is cleared. The updateState argument is not used.
     */
    @Override
    public void onCountrySelected(boolean updateState) {
        if (!TextUtils.isEmpty(countryStateSpinnerHelper.getCountryCode())) {
            Member member = MemberAppData.getInstance().getMemberInfo();
            countryStateSpinnerHelper.setState(member.getState().getCode());
        } else {
            countryStateSpinnerHelper.clearStateSelection();
        }
    }

    /**
     * Empty, so state selections trigger no extra action here.
     */
    @Override
    public void onStateSelected(boolean success) {

    }

    /**
     * Checked copies the member's address into the fields and locks them, and disabling also
     * clears any earlier field error. Unchecked empties the fields and unlocks them. The country
     * is copied and locked only for multi-country installations, and the state is copied only when
     * the member has one, although the state spinner is locked either way.
     */
    private void updateAddressForCreditCard() {

        MemberAppData memberAppData = MemberAppData.getInstance();
        Member memberInfo = memberAppData.getMemberInfo();
        InstallationConfiguration installationConfiguration = memberAppData.getInstallationConfiguration();

        if (checkBoxForAddressCopy.isChecked()) {
            address1EditText.setText(memberInfo.getAddress1());
            setEditTextViewDisabled(address1EditText, address1EditTextLabel);

            address2EditText.setText(memberInfo.getAddress2());
            setEditTextViewDisabled(address2EditText, address2EditTextLabel);

            cityEditText.setText(memberInfo.getCity());
            setEditTextViewDisabled(cityEditText, cityEditTextLabel);

            if (installationConfiguration.isMultiCountry()) {
                countryStateSpinnerHelper.setCountry(memberInfo.getAddressCountry().getCode());
                countryStateSpinnerHelper.disableCountrySpinner();
                countryStateSpinnerHelper.setCountryFocussable(false);
            }

            if (memberInfo.getAddressState() != null) {
                countryStateSpinnerHelper.setState(memberInfo.getAddressState().getCode());
            }
            countryStateSpinnerHelper.disableStateSpinner();
            countryStateSpinnerHelper.setStateFocussable(false);

            ccZipTextView.setText(memberInfo.getZipCode());
            setEditTextViewDisabled(ccZipTextView, ccZipTextViewLabel);
        } else {
            address1EditText.setText("");
            setEditTextViewEnabled(address1EditText, address1EditTextLabel);

            address2EditText.setText("");
            setEditTextViewEnabled(address2EditText, address2EditTextLabel);

            cityEditText.setText("");
            setEditTextViewEnabled(cityEditText, cityEditTextLabel);

            if (installationConfiguration.isMultiCountry()) {
                countryStateSpinnerHelper.setCountry(null);
                countryStateSpinnerHelper.enableCountrySpinner();
                countryStateSpinnerHelper.setCountryFocussable(true);
            }

            countryStateSpinnerHelper.setState(null);
            countryStateSpinnerHelper.enableStateSpinner();
            countryStateSpinnerHelper.setStateFocussable(true);

            ccZipTextView.setText("");
            setEditTextViewEnabled(ccZipTextView, ccZipTextViewLabel);

        }
    }

    /**
     * True only when address1, city and zip are non-empty and the state and country objects are
     * non-null. The second address line is optional here.
     */
    private boolean isMemberAddressComplete() {
        MemberAppData memberAppData = MemberAppData.getInstance();
        Member memberInfo = memberAppData.getMemberInfo();
        return (!(TextUtils.isEmpty(memberInfo.getAddress1()) || TextUtils.isEmpty(memberInfo.getCity()) || TextUtils.isEmpty(memberInfo
                .getZipCode())
                || memberInfo.getAddressState() == null || memberInfo.getCountry() == null));
    }

    /**
     * Position 0 is the prompt, followed by 20 consecutive years starting with the current one. If
     * the current year is Y, the items are Y through Y+19.
     */
    private void generateCCYearSpinner() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Utils.getSupportedLocale(getContext()));
        CustomSpinnerAdapter year = new CustomSpinnerAdapter(getActivity());
        year.addItem(getResources().getString(R.string.credit_card_spinner_year_prompt));
        for (int i = 0; i < 20; i++) {
            year.addItem(sdf.format(cal.getTime()));
            cal.add(Calendar.YEAR, 1);
        }
        final Spinner ccYearSpinner = (Spinner) v.findViewById(R.id.ccYearSpinner);
        ccYearSpinner.setAdapter(year);
        ccYearSpinner.setSelection(0);
        // The listener hides the keyboard and opens the dropdown itself, then returns true so the
        // spinner's own touch handling is skipped.
        ccYearSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(getActivity(), v);
                ccYearSpinner.performClick();
                return true;
            }
        });

    }

    /**
     * Month names come from the supported locale. DateFormatSymbols.getMonths() can return a 13th
     * entry for calendars that have one, so the loop takes only the first 12. That puts month n at
     * position n after the prompt.
     */
    private void generateCCMonthSpinner() {
        DateFormatSymbols dfs = new DateFormatSymbols(Utils.getSupportedLocale(getContext()));
        String[] months = dfs.getMonths();
        CustomSpinnerAdapter month = new CustomSpinnerAdapter(getActivity());
        month.addItem(getResources().getString(R.string.credit_card_spinner_month_prompt));
        for (int month1 = 0; month1 < 12; month1++) {
            month.addItem(months[month1]);
        }

        final Spinner ccMonthSpinner = (Spinner) v.findViewById(R.id.ccMonthSpinner);
        ccMonthSpinner.setAdapter(month);
        ccMonthSpinner.setSelection(0);

        // Same keyboard-hiding touch handling as the year spinner.
        ccMonthSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(getActivity(), v);
                ccMonthSpinner.performClick();
                return true;
            }
        });

    }

    /**
     * Undoes setEditTextViewDisabled: restores focus in touch mode and tints the underline black.
     */
    private void setEditTextViewEnabled(EditText editText, View labelView) {
        editText.setEnabled(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.getBackground().setColorFilter(getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        AccessibilityHelper.setViewContentDescription(editText, labelView);
    }

    /**
     * Tints the field grey and clears its error, so a copied address does not keep errors from
     * earlier manual entry.
     */
    private void setEditTextViewDisabled(EditText editText, View labelView) {
        editText.setEnabled(false);
        editText.setFocusable(false);
        editText.getBackground().setColorFilter(getResources().getColor(R.color.color_grey42), PorterDuff.Mode.SRC_ATOP);
        Utils.clearError(editText, labelView);
        AccessibilityHelper.setViewContentDescription(editText, labelView);
    }

    /**
     * Passing this as the listener routes the helper's selection callbacks to onCountrySelected
     * and onStateSelected.
     */
    private void generateCCCountryStateSpinner() {
        Spinner countrySpinner = (Spinner) v.findViewById(R.id.ccCountryFilter);
        Spinner stateSpinner = (Spinner) v.findViewById(R.id.ccStateFilter);
        countryStateSpinnerHelper = new CountryStateSpinnerHelper(getActivity(), countrySpinner, stateSpinner, false, this);
    }
}
