/*
 * Checks when fingerprint login is offered, using Robolectric's BiometricManager shadow to set
 * whether the device can check a fingerprint, and writing the stored key entries straight into the
 * app's shared preferences. In the cases shown, canLogin holds only when the device can check, the
 * setting is on and the key is stored. needToSaveAccountKey is true after the setting is turned on
 * and until the key is stored.
 */
package com.taldavo.android.member.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

/**
 * When fingerprint login is offered: only on a phone that can check a fingerprint, once the member turned it on
 * and the account key was stored (the key store itself is the phone's, which the host does not have).
 */
@RunWith(RobolectricTestRunner.class)
public class BiometricLoginHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void phoneChecksFingerprints(boolean can) {
        // The shadow decides the answer the manager gives, so the helper's check sees the device
        // as able or unable.
        ShadowBiometricManager manager = Shadow.extract(context.getSystemService(BiometricManager.class));
        manager.setCanAuthenticate(can);
    }

    private void storeAccountKey() {
        // Writes the two entries the helper looks for, the encrypted key and its IV, into the
        // preferences file it reads.
        context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
                .putString("encrypted_account_key", "c2VjcmV0").putString("encryption_iv", "aXY=").apply();
    }

    @Test
    public void aPhoneWithoutFingerprintsNeverOffersIt() {
        phoneChecksFingerprints(false);
        // Even with the setting and the key present, a device that can't check a fingerprint makes
        // every check false, the enabled check included.
        Utils.writeSharedPreferenceBoolean(context, "biometric_login_enabled", true);
        storeAccountKey();
        assertFalse(BiometricLoginHelper.canAuthenticate(context));
        assertFalse(BiometricLoginHelper.biometricLoginIsEnabled(context));
        assertFalse(BiometricLoginHelper.canLogin(context));
        assertFalse(BiometricLoginHelper.needToSaveAccountKey(context));
    }

    @Test
    public void theAccountKeyIsStoredAfterItIsTurnedOnAndForgottenWhenItIsTurnedOff() {
        phoneChecksFingerprints(true);
        assertFalse(BiometricLoginHelper.biometricLoginIsEnabled(context));

        BiometricLoginHelper.setBiometricLoginEnabled(context, true);
        // Turned on without a stored key, the helper asks for the key to be saved and can't log in
        // yet.
        assertTrue(BiometricLoginHelper.needToSaveAccountKey(context));
        assertFalse(BiometricLoginHelper.canLogin(context));

        storeAccountKey();
        assertTrue(BiometricLoginHelper.canLogin(context));
        assertFalse(BiometricLoginHelper.needToSaveAccountKey(context));

        BiometricLoginHelper.setBiometricLoginEnabled(context, false);
        assertFalse(BiometricLoginHelper.canLogin(context));
        // Turning it off also removes the stored key, so turning it on again needs the key saved
        // once more.
        assertNull(Utils.getSharedPreferenceString(context, "encrypted_account_key"));
    }
}
