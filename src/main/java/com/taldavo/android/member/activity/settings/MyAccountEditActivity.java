/*
 * Lets the member edit the e-mail, phone number and address kept in the shared member info, and
 * optionally change the password. On a fresh start, onCreate fills the fields from the member
 * info. The save button runs validate, then save copies the edited values directly into the shared
 * Member object. After that it adds a responder fragment with no view, whose arguments hold only
 * the password pair. The responder answers through onEditAccountUpdated, which returns RESULT_OK
 * and closes the screen, or through one of two error callbacks, which show a dialog and keep the
 * form open.
 */
package com.taldavo.android.member.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.EditAccountResponderFragment;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CountryStateSpinnerHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;

/**
 * Edits the member's e-mail, phone number and address, and changes the password. The account is sent
 * from the member info, which takes the edited values first.
 */
public class MyAccountEditActivity extends BaseApplicationFragmentActivity
        implements EditAccountResponderFragment.OnEditAccountListener {

    private static final String LOG_TAG = MyAccountEditActivity.class.getName();
    /**
     * save looks up the responder by this tag so it can replace one left over from an earlier
     * attempt.
     */
    private static final String EDIT_ACCOUNT_RESPONDER_TAG = "EditAccountResponder";
    /**
     * Both error callbacks share this dialog tag.
     */
    private static final String EDIT_ACCOUNT_ERROR_DIALOG_TAG = "EditAccountErrorDialog";

    private EditText emailText;
    private EditText phoneText;
    private EditText address1Text;
    private EditText address2Text;
    private EditText cityText;
    private EditText zipCodeText;
    private EditText currentPasswordText;
    private EditText newPasswordText;
    private View phoneLabel;
    private View address1Label;
    private View cityLabel;
    private View zipCodeLabel;
    /**
     * Created in onCreate for the supported locale. It checks phone numbers and converts them
     * between display form and raw digits.
     */
    private PhoneNumberFormatter phoneFormatter;
    /**
     * Wraps the country and state spinners. validate uses its state code (a chosen state counts as
     * entering an address), and save reads both codes.
     */
    private CountryStateSpinnerHelper stateSpinnerHelper;

    /**
     * Checks the fields in form order and returns false at the first failure. The e-mail is always
     * checked. The phone is checked only when it is non-empty. The address is checked only when
     * any part of it is entered. The current password is required only when a new password is
     * entered.
     */
    private boolean validate() {
        if (!Utils.validateEmail(this, emailText, R.string.enrollment_validation_email)) {
            emailText.requestFocus();
            return false;
        }
        final String phoneNumber = phoneText.getText().toString();
        if (!TextUtils.isEmpty(phoneNumber) && !phoneFormatter.isValidPhoneNumber(phoneNumber, false)) {
            Utils.setError(phoneText, phoneLabel, getString(R.string.my_account_edit_phone), true);
            return false;
        }
        // Clears a phone error left by an earlier attempt, once the number passes or is empty.
        Utils.clearError(phoneText, phoneLabel);
        // the address is optional: it is checked when the member enters one
        final boolean hasAddress = !TextUtils.isEmpty(address1Text.getText()) || !TextUtils.isEmpty(address2Text.getText())
                || !TextUtils.isEmpty(cityText.getText()) || !TextUtils.isEmpty(zipCodeText.getText())
                || stateSpinnerHelper.getStateCode() != null;
        // Example: the member fills in only the zip code. hasAddress becomes true, address1 is
        // empty and fails validation, and focus moves to address1 even though the zip code is
        // valid.
        if (hasAddress && !Utils.validateAddress(this, address1Text, address1Label, R.string.enrollment_validation_address, true)) {
            address1Text.requestFocus();
            return false;
        }
        if (hasAddress && !Utils.validateCity(this, cityText, cityLabel, R.string.enrollment_validation_city)) {
            cityText.requestFocus();
            return false;
        }
        if (hasAddress && !Utils.validateZipCode(this, zipCodeText, zipCodeLabel, R.string.enrollment_validation_zip_code)) {
            zipCodeText.requestFocus();
            return false;
        }
        // A current password is required only alongside a new one. A current password entered
        // alone is never checked and is never sent.
        if (!TextUtils.isEmpty(newPasswordText.getText())
                && !Utils.validateHasText(this, currentPasswordText, R.string.my_account_edit_current_password_required, 1)) {
            currentPasswordText.requestFocus();
            return false;
        }
        return true;
    }

    private void save() {
        if (!validate()) {
            return;
        }
        Utils.hideKeyboard(this, emailText);

        // The edited values are written into the shared member object here, before the server has
        // replied to the request added below.
        final Member member = MemberAppData.getInstance().getMemberInfo();
        member.setEmail(emailText.getText().toString().trim());
        final String phoneNumber = phoneText.getText().toString();
        // An empty field is stored as null; otherwise the value is stored as the formatter's raw
        // digits.
        member.setPhoneNumber(TextUtils.isEmpty(phoneNumber) ? null : phoneFormatter.normalizedRawPhoneNumberForDigits(phoneNumber));
        member.setAddress1(address1Text.getText().toString().trim());
        member.setAddress2(address2Text.getText().toString().trim());
        member.setCity(cityText.getText().toString().trim());
        member.setZipCode(zipCodeText.getText().toString().trim());
        final InstallationConfiguration configuration = MemberAppData.getInstance().getInstallationConfiguration();
        // The state and country objects are looked up in the installation configuration from the
        // spinners' codes.
        member.setAddressState(configuration.getState(stateSpinnerHelper.getCountryCode(), stateSpinnerHelper.getStateCode()));
        member.setAddressCountry(configuration.getCountry(stateSpinnerHelper.getCountryCode()));

        final String newPassword = newPasswordText.getText().toString();
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // The old responder is removed in the same transaction that adds the new one, so at most
        // one responder exists under this tag.
        final Fragment lastFragment = fm.findFragmentByTag(EDIT_ACCOUNT_RESPONDER_TAG);
        if (lastFragment != null) {
            ft.remove(lastFragment);
        }
        // Both passwords are null unless a new password was entered. In that case the current
        // password is sent along with the new one.
        ft.add(EditAccountResponderFragment.newInstance(
                TextUtils.isEmpty(newPassword) ? null : currentPasswordText.getText().toString(),
                TextUtils.isEmpty(newPassword) ? null : newPassword), EDIT_ACCOUNT_RESPONDER_TAG);
        ft.commit();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate called");

        // Requires both the member info and an account key. Without either, it asks for login and
        // returns before any view is set up.
        final Member member = MemberAppData.getInstance().getMemberInfo();
        if (member == null || MemberAppData.getInstance().getAccountKey() == null) {
            requestLogin(false);
            return;
        }

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.my_account_edit);

        // The formatter must exist before the fields are filled, because the stored phone number
        // is formatted through it.
        phoneFormatter = PhoneNumberFormatter.getInstanceForLocale(Utils.getSupportedLocale(this));
        emailText = findViewById(R.id.my_account_edit_email);
        phoneText = findViewById(R.id.my_account_edit_phone);
        address1Text = findViewById(R.id.my_account_edit_address1);
        address2Text = findViewById(R.id.my_account_edit_address2);
        cityText = findViewById(R.id.my_account_edit_city);
        zipCodeText = findViewById(R.id.my_account_edit_zip_code);
        currentPasswordText = findViewById(R.id.my_account_edit_current_password);
        newPasswordText = findViewById(R.id.my_account_edit_new_password);
        phoneLabel = findViewById(R.id.my_account_edit_phone_label);
        address1Label = findViewById(R.id.my_account_edit_address1_label);
        cityLabel = findViewById(R.id.my_account_edit_city_label);
        zipCodeLabel = findViewById(R.id.my_account_edit_zip_code_label);
        stateSpinnerHelper = new CountryStateSpinnerHelper(this, (Spinner) findViewById(R.id.my_account_edit_country),
                (Spinner) findViewById(R.id.my_account_edit_state), false, null);

        // After recreation the edit texts keep their own restored text, so stored values are
        // loaded only on a fresh start and never overwrite the member's edits.
        if (savedInstanceState == null) {
            emailText.setText(member.getEmail());
            if (member.getPhoneNumber() != null) {
                phoneText.setText(phoneFormatter.displayStringForDigits(member.getPhoneNumber()));
            }
            address1Text.setText(member.getAddress1());
            address2Text.setText(member.getAddress2());
            cityText.setText(member.getCity());
            zipCodeText.setText(member.getZipCode());
            // Only the state code is pushed into the helper here; the country is not set from the
            // member.
            if (member.getAddressState() != null) {
                stateSpinnerHelper.setState(member.getAddressState().getCode());
            }
        }

        final Button saveButton = findViewById(R.id.my_account_edit_save_btn);
        AccessibilityHelper.applyButtonBackground(this, saveButton, R.drawable.btn_green_hi_contrast);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                save();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up acts as Back, and the event is consumed here instead of being passed to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The responder reports success, so the caller receives RESULT_OK and this screen closes.
     */
    @Override
    public void onEditAccountUpdated() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Uses the error's own message when there is one, otherwise a generic text. The form stays
     * open with the member's edits.
     */
    @Override
    public void onEditAccountError(final RestClientError error) {
        final String message = error != null && !TextUtils.isEmpty(error.getMessage())
                ? error.getMessage() : getString(R.string.my_account_edit_error);
        CustomAlertDialogFragment.showSimpleDialog(this, EDIT_ACCOUNT_ERROR_DIALOG_TAG, message);
    }

    /**
     * Same as onEditAccountError, but it also moves focus to the new password field so the member
     * can correct it.
     */
    @Override
    public void onEditAccountPasswordError(final RestClientError restClientError, final String newPassword) {
        final String message = restClientError != null && !TextUtils.isEmpty(restClientError.getMessage())
                ? restClientError.getMessage() : getString(R.string.my_account_edit_password_error);
        newPasswordText.requestFocus();
        CustomAlertDialogFragment.showSimpleDialog(this, EDIT_ACCOUNT_ERROR_DIALOG_TAG, message);
    }
}
