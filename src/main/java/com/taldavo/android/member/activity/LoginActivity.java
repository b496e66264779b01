/*
 * Logs a member in either with typed credentials or with an account key unlocked by a fingerprint,
 * and then routes them onward. Both paths end in authenticate, which hands the work to an
 * AuthenticateMemberResponderFragment; its results come back through the listener methods this
 * activity implements. A successful login may first store the account key behind a biometric
 * prompt, and then either opens the updated terms screen for a result or fetches the account info
 * directly. The account key held in the MemberAppData singleton is the shared state: the
 * fingerprint path writes it before authenticating, and fetchAccountInfo reads it when it builds
 * its request. Only onAccountInfoRetrieved moves on to AfterLoginActivity.
 */
package com.taldavo.android.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.setup.CompleteEnrollmentActivity;
import com.taldavo.android.member.activity.setup.LoginAssistanceActivity;
import com.taldavo.android.member.activity.setup.TellUsAboutYourselfActivity;
import com.taldavo.android.member.activity.setup.UpdatedTermsOfUseActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.Disclaimer;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.member.UnenrolledMember;
import com.taldavo.android.member.fragment.AuthenticateMemberResponderFragment;
import com.taldavo.android.member.fragment.GetAccountInfoResponderFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.BiometricLoginHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import javax.crypto.Cipher;

/**
 * Login with e-mail and password, or with a fingerprint once the account key has been stored for
 * biometric login (see {@link BiometricLoginHelper}). The user name is remembered when the member asks
 * for it. After the login the account info is fetched and the app goes on to {@link AfterLoginActivity};
 * partially enrolled members finish their enrollment first, members whose terms of use changed accept
 * them first.
 */
public class LoginActivity extends BaseApplicationFragmentActivity
        implements AuthenticateMemberResponderFragment.AuthenticateMemberListener,
        GetAccountInfoResponderFragment.OnAccountInfoRetrievedListener {

    private static final String LOG_TAG = LoginActivity.class.getName();

    /**
     * The two responder tags let authenticate and fetchAccountInfo find and remove the fragment
     * left by an earlier attempt; the dialog tag is handed to CustomAlertDialogFragment.
     */
    private static final String AUTHENTICATE_MEMBER_RESPONDER_TAG = "AuthenticateMemberResponder";
    private static final String ACCOUNT_INFO_RESPONDER_TAG = "AccountInfoResponder";
    private static final String INVALID_LOGIN_DIALOG_TAG = "InvalidLoginDialog";
    /**
     * Shared preference key whose stored user name onCreate reads to prefill the field and tick
     * the remember box.
     */
    private static final String MY_USERNAME = "my_username";
    /**
     * Request code for the updated terms screen; onActivityResult fetches the account info only
     * when this code comes back with RESULT_OK.
     */
    private static final int UPDATED_TERMS_OF_USE_REQUEST = 1;

    private EditText usernameText;
    private EditText passwordText;
    private CheckBox rememberUsername;
    /**
     * Kept as a field because biometricLogin hides it once the stored key can no longer be
     * decrypted.
     */
    private Button biometricButton;

    /**
     * Removing the old responder and adding the new one in a single transaction means a second tap
     * on login removes the earlier responder instead of attaching a second one under the same tag.
     */
    private void authenticate(final AuthenticateMemberResponderFragment responderFragment) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        final Fragment lastFragment = fm.findFragmentByTag(AUTHENTICATE_MEMBER_RESPONDER_TAG);
        if (lastFragment != null) {
            ft.remove(lastFragment);
        }
        ft.add(responderFragment, AUTHENTICATE_MEMBER_RESPONDER_TAG);
        ft.commit();
    }

    private void login() {
        // The user name is trimmed but the password is taken exactly as typed, so leading or
        // trailing spaces stay part of the password.
        final String username = usernameText.getText().toString().trim();
        final String password = passwordText.getText().toString();
        // Fields are checked in order and only the first one that fails gets focus: with both
        // failing, the user name is focused and the password is never checked.
        if (!Utils.validateHasText(this, usernameText, R.string.login_validation_username, 1)) {
            usernameText.requestFocus();
        } else if (!Utils.validateHasText(this, passwordText, R.string.login_validation_password, 1)) {
            passwordText.requestFocus();
        } else {
            Utils.hideKeyboard(this, passwordText);
            // The state of the remember box is passed to the responder along with the credentials.
            authenticate(AuthenticateMemberResponderFragment.newInstance(username, password,
                    rememberUsername.isChecked()));
        }
    }

    /**
     * Asks for the fingerprint that unlocks the stored account key, then logs in with it.
     */
    private void biometricLogin() {
        final Cipher cipher = BiometricLoginHelper.retrieveCipherToDecryptAccountKey(this);
        if (cipher == null) {
            // the key is gone (e.g. new fingerprints were enrolled), the password is needed again
            BiometricLoginHelper.clearStoredAccountKey(this);
            biometricButton.setVisibility(View.GONE);
            return;
        }
        // The callback runs on the main executor, so authenticate can commit its fragment
        // transaction from it. Only success is handled: a cancelled or failed prompt leaves the
        // member on this screen to type the password.
        final BiometricPrompt prompt = new BiometricPrompt(this, ContextCompat.getMainExecutor(this),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                        // The key is decrypted with the cipher the prompt unlocked; if that yields
                        // null, the login stops here without any message.
                        final String accountKey = BiometricLoginHelper.retrieveAccountKey(LoginActivity.this,
                                result.getCryptoObject());
                        if (accountKey != null) {
                            // The key must be in MemberAppData before authenticating, because this
                            // path passes no credentials and fetchAccountInfo later reads the key
                            // from the same place.
                            MemberAppData.getInstance().setAccountKey(accountKey);
                            authenticate(AuthenticateMemberResponderFragment.newInstance());
                        }
                    }
                });
        // Wrapping the decrypt cipher in a CryptoObject makes the prompt unlock it, which is what
        // lets retrieveAccountKey use it afterwards.
        prompt.authenticate(buildPromptInfo(R.string.login_biometric_title), new BiometricPrompt.CryptoObject(cipher));
    }

    /**
     * Both prompts share this builder. The androidx builder requires negative button text when
     * device credentials are not allowed, and build would throw without it.
     */
    private BiometricPrompt.PromptInfo buildPromptInfo(final int titleResId) {
        return new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(titleResId))
                .setNegativeButtonText(BiometricLoginHelper.getNegativeButtonTextColor(this, R.string.misc_cancel))
                .build();
    }

    /**
     * Once biometric login is enabled, the account key is stored (encrypted with a key the fingerprint
     * unlocks) at the first login with the password.
     */
    private void saveAccountKeyThenContinue(final boolean updatedLegalDisclaimer) {
        // Without an encrypt cipher the key is not stored and the login goes on.
        final Cipher cipher = BiometricLoginHelper.retrieveCipherToEncryptAccountKey();
        if (cipher == null) {
            continueLogin(updatedLegalDisclaimer);
            return;
        }
        // Both success and error continue the login, so declining to enable fingerprint login does
        // not block the member. A rejected fingerprint reaches neither override, and the prompt
        // stays up.
        final BiometricPrompt prompt = new BiometricPrompt(this, ContextCompat.getMainExecutor(this),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                        // The unlocked cipher in the result is what saveAccountKey gets to store
                        // the key with.
                        BiometricLoginHelper.saveAccountKey(LoginActivity.this, result.getCryptoObject());
                        continueLogin(updatedLegalDisclaimer);
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                        continueLogin(updatedLegalDisclaimer);
                    }
                });
        prompt.authenticate(buildPromptInfo(R.string.login_biometric_enable_title),
                new BiometricPrompt.CryptoObject(cipher));
    }

    /**
     * Goes through the terms screen when the disclaimer changed; otherwise the account info is
     * fetched at once.
     */
    private void continueLogin(final boolean updatedLegalDisclaimer) {
        if (updatedLegalDisclaimer) {
            // Any result other than RESULT_OK leaves the member on the login screen without
            // fetching account info.
            startActivityForResult(UpdatedTermsOfUseActivity.makeIntent(this), UPDATED_TERMS_OF_USE_REQUEST);
        } else {
            fetchAccountInfo();
        }
    }

    /**
     * Uses the same replace pattern as authenticate. The account key is read from MemberAppData at
     * this call, so it must already be set when this runs.
     */
    private void fetchAccountInfo() {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        final Fragment lastFragment = fm.findFragmentByTag(ACCOUNT_INFO_RESPONDER_TAG);
        if (lastFragment != null) {
            ft.remove(lastFragment);
        }
        ft.add(GetAccountInfoResponderFragment.newInstance(MemberAppData.getInstance().getAccountKey()),
                ACCOUNT_INFO_RESPONDER_TAG);
        ft.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate called");
        // Hides the home icon on this entry screen.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setContentView(R.layout.login);

        usernameText = findViewById(R.id.login_username);
        passwordText = findViewById(R.id.login_password);
        rememberUsername = findViewById(R.id.login_remember_username);
        final Button loginButton = findViewById(R.id.login_button);
        biometricButton = findViewById(R.id.login_biometric_button);

        final String savedUsername = Utils.getSharedPreferenceString(this, MY_USERNAME);
        // Prefilling only on a fresh start keeps text restored into the fields after recreation
        // from being overwritten by the saved name.
        if (savedInstanceState == null && !TextUtils.isEmpty(savedUsername)) {
            usernameText.setText(savedUsername);
            rememberUsername.setChecked(true);
        }

        AccessibilityHelper.applyButtonBackground(this, loginButton, R.drawable.btn_green_hi_contrast);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // The fingerprint button appears only when BiometricLoginHelper reports that a stored key
        // can be used.
        if (BiometricLoginHelper.canLogin(this)) {
            biometricButton.setVisibility(View.VISIBLE);
            biometricButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    biometricLogin();
                }
            });
        } else {
            biometricButton.setVisibility(View.GONE);
        }

        findViewById(R.id.login_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, LoginAssistanceActivity.class));
            }
        });
        findViewById(R.id.login_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, TellUsAboutYourselfActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        LogUtil.d(LOG_TAG, "onBackPressed Called");
        // Back sends the KILL_APP broadcast instead of calling super, so this screen is not simply
        // finished back to an earlier one.
        sendBroadcast(new Intent(KILL_APP));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATED_TERMS_OF_USE_REQUEST && resultCode == RESULT_OK) {
            fetchAccountInfo();
        }
    }

    @Override
    public void onAuthenticationSuccessful(boolean needLegalResidencyResponse, boolean updatedLegalDisclaimer,
                                           Disclaimer memberDisclaimer) {
        LogUtil.d(LOG_TAG, "onAuthenticationSuccessful called, missing legal residency: " + needLegalResidencyResponse);
        // Clears the inherited reauthentication flag now that the member is authenticated again.
        isReauthenticationRequired = false;
        final EventTrackerCollection eventTrackers = MemberAppData.getInstance().getEventTrackerCollection();
        // Tracking is skipped when no tracker collection has been set up.
        if (eventTrackers != null) {
            eventTrackers.trackSuccessfulLogin();
        }
        // When a key still has to be saved, the member is asked for a fingerprint once to store it
        // before moving on.
        if (BiometricLoginHelper.needToSaveAccountKey(this)) {
            saveAccountKeyThenContinue(updatedLegalDisclaimer);
        } else {
            continueLogin(updatedLegalDisclaimer);
        }
    }

    @Override
    public void onCompleteEnrollment(String username, String password, boolean needLegalResidencyResponse,
                                     UnenrolledMember unenrolledMemberInfo) {
        LogUtil.d(LOG_TAG, "onCompleteEnrollment called");
        // The typed credentials go on to the enrollment screen, and finishing keeps back from
        // returning to this login.
        startActivity(CompleteEnrollmentActivity.makeIntent(this, username, password, needLegalResidencyResponse,
                unenrolledMemberInfo));
        finish();
    }

    @Override
    public void onInvalidUsernamePassword() {
        LogUtil.d(LOG_TAG, "onInvalidUsernamePassword called");
        final EventTrackerCollection eventTrackers = MemberAppData.getInstance().getEventTrackerCollection();
        if (eventTrackers != null) {
            eventTrackers.trackLoginFail();
        }
        // Only the password is cleared; the user name stays for another try.
        passwordText.setText("");
        CustomAlertDialogFragment.showSimpleDialog(this, INVALID_LOGIN_DIALOG_TAG, R.string.login_invalid_username_password);
    }

    @Override
    public void onAccountInfoRetrieved(Member member) {
        LogUtil.d(LOG_TAG, "onAccountInfoRetrieved called");
        // Finishing removes the login screen from the back stack once the account info is in.
        startActivity(new Intent(this, AfterLoginActivity.class));
        finish();
    }
}
