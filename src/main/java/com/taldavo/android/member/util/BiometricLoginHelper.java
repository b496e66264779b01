/*
 * Keeps the account key encrypted under an AES key in the Android keystore that needs user
 * authentication, so it can only be read back after a biometric prompt succeeds. To save, a caller
 * gets a cipher from retrieveCipherToEncryptAccountKey, which also creates the key if absent. It
 * passes that cipher to BiometricPrompt inside a CryptoObject, and after authentication calls
 * saveAccountKey, which stores the ciphertext and IV as Base64 strings in shared preferences. To
 * log in, retrieveCipherToDecryptAccountKey sets up a cipher with the stored IV, and after the
 * prompt retrieveAccountKey decrypts it. Turning the feature off clears both stored strings.
 */
package com.taldavo.android.member.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;

import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class BiometricLoginHelper {

    private static final String LOG_TAG = BiometricLoginHelper.class.getName();

    // Minimum API Level for Fingerprint.
    public static final int MIN_SDK = 23;
    private static final String KEY_NAME = "biometric_key";

    private static final String SHARED_PREF_BIOMETRIC_LOGIN_ENABLED = "biometric_login_enabled";

    private static final String ENCRYPTED_ACCOUNT_KEY = "encrypted_account_key";
    private static final String ENCRYPTION_IV = "encryption_iv";

    private BiometricLoginHelper() { }

    /**
     * Needs API 23 or higher and BIOMETRIC_SUCCESS from BiometricManager, which covers both
     * hardware present and a biometric enrolled.
     */
    public static boolean canAuthenticate(Context context) {
        return Build.VERSION.SDK_INT >= MIN_SDK && BiometricManager.from(context).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public static boolean biometricLoginIsEnabled(Context context) {
        return canAuthenticate(context) &&
                Utils.getSharedPreferenceBoolean(context, SHARED_PREF_BIOMETRIC_LOGIN_ENABLED, false);
    }

    public static void setBiometricLoginEnabled(Context context, boolean enabled) {
        Utils.writeSharedPreferenceBoolean(context, SHARED_PREF_BIOMETRIC_LOGIN_ENABLED, enabled);

        // reset stored information.
        if (!enabled) {
            clearStoredAccountKey(context);
        }
    }

    /**
     * True when the user has opted in but no encrypted key is stored yet, for example on the first
     * login after enabling the feature.
     */
    public static boolean needToSaveAccountKey(Context context) {
        return biometricLoginIsEnabled(context) && !canLogin(context);
    }

    /**
     * Checks only that stored ciphertext exists; it does not check that the keystore key still
     * exists or can still be used.
     */
    public static boolean canLogin(Context context) {
        return canAuthenticate(context) &&
                !TextUtils.isEmpty(Utils.getSharedPreferenceString(context, ENCRYPTED_ACCOUNT_KEY));
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void generateKey(String keyName, boolean invalidatedByBiometricEnrollment)
            throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {

        // With setUserAuthenticationRequired(true) the key cannot be used until the user
        // authenticates. That is why ciphers built on it are handed to BiometricPrompt before
        // doFinal is called.
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(true);

        // This setter exists from API 24. With true, enrolling a new biometric permanently
        // invalidates the key, and cipher.init then throws an InvalidKeyException subtype, which
        // the retrieve methods below catch before returning null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
        }

        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                "AndroidKeyStore");
        keyGenerator.init(builder.build());
        keyGenerator.generateKey();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static SecretKey retrieveSecretKey(boolean generate) {

        SecretKey secretKey = null;

        try {
            secretKey = getSecretKey(KEY_NAME);
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException
                | IOException | UnrecoverableKeyException e) {
            LogUtil.d(LOG_TAG, "Failed to get secret key", e);
        }

        if (secretKey == null && generate) {
            try {
                generateKey(KEY_NAME, true);
                secretKey = getSecretKey(KEY_NAME);
                LogUtil.d(LOG_TAG, "Generated a key");
            } catch (InvalidAlgorithmParameterException | CertificateException
                    | NoSuchAlgorithmException | NoSuchProviderException | KeyStoreException
                    | IOException | UnrecoverableKeyException e) {
                LogUtil.d(LOG_TAG, "Failed to generate key", e);
            }
        }
        return secretKey;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static Cipher retrieveCipherToEncryptAccountKey() {

        SecretKey secretKey = retrieveSecretKey(true);
        Cipher cipher = null;

        try {
            cipher = getCipher();
        } catch (NoSuchPaddingException | NoSuchAlgorithmException e) {
            LogUtil.d(LOG_TAG, "Failed to get cipher", e);
        }

        // A null return tells the caller that crypto-bound authentication cannot start.
        if (cipher != null && secretKey != null) {
            try {
                // No IV is given here, so the cipher picks one itself. saveAccountKey reads it
                // with getIV and stores it, because decryption needs it.
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                LogUtil.d(LOG_TAG, "Started authentication with a crypto object");
            } catch (InvalidKeyException e) {
                LogUtil.d(LOG_TAG, "Failed to init cipher", e);
                cipher = null;
            }
        }

        return cipher;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static Cipher retrieveCipherToDecryptAccountKey(Context context) {

        final SecretKey secretKey = retrieveSecretKey(false);
        Cipher cipher = null;

        try {
            cipher = getCipher();
        } catch (NoSuchPaddingException | NoSuchAlgorithmException e) {
            LogUtil.d(LOG_TAG, "Failed to get cipher", e);
        }

        if (cipher != null && secretKey != null) {
            // The IV must be the one stored at encryption time; in CBC a different IV corrupts the
            // first decrypted block.
            byte[] encryptionIv = Base64.decode(
                    Utils.getSharedPreferenceString(context, ENCRYPTION_IV), Base64.DEFAULT);
            try {
                cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(encryptionIv));
                LogUtil.d(LOG_TAG, "Started authentication with a crypto object");
            } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
                LogUtil.d(LOG_TAG, "Failed to init cipher", e);
                cipher = null;
            }
        }

        return cipher;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static Cipher getCipher() throws NoSuchPaddingException, NoSuchAlgorithmException {
        // This builds "AES/CBC/PKCS7Padding". It must match the block mode and padding allowed
        // when the key was generated, or init fails.
        return Cipher.getInstance(
                KeyProperties.KEY_ALGORITHM_AES + "/"
                        + KeyProperties.BLOCK_MODE_CBC + "/"
                        + KeyProperties.ENCRYPTION_PADDING_PKCS7);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static SecretKey getSecretKey(String keyName) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, UnrecoverableKeyException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore must be loaded, with a null parameter, before reading. getKey
        // returns null if no entry has this alias.
        keyStore.load(null);
        return (SecretKey) keyStore.getKey(keyName, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean saveAccountKey(Context context, BiometricPrompt.CryptoObject cryptoObject) {
        final String accountKey = MemberAppData.getInstance().getAccountKey();

        if (!TextUtils.isEmpty(accountKey)) {
            Cipher cipher = cryptoObject.getCipher();

            if (cipher != null) {
                try {
                    // The default charset is used here and in retrieveAccountKey, so the bytes
                    // round-trip on the same device.
                    final byte[] encrypted = cipher.doFinal(accountKey.getBytes(Charset.defaultCharset()));
                    final byte[] iv = cipher.getIV();

                    // Ciphertext and IV are always written together, so decryption never finds one
                    // without the other; clearStoredAccountKey removes both.
                    if (encrypted != null && iv != null) {
                        final String encryptedString = Base64.encodeToString(encrypted, Base64.DEFAULT);
                        final String ivString = Base64.encodeToString(iv, Base64.DEFAULT);
                        SharedPreferences sharedPref = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString(ENCRYPTED_ACCOUNT_KEY, encryptedString);
                        editor.putString(ENCRYPTION_IV, ivString);
                        editor.apply();
                    }
                    return true;
                } catch (BadPaddingException | IllegalBlockSizeException e) {
                    LogUtil.d(LOG_TAG, "Failed to encrypt", e);
                }
            }
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static String retrieveAccountKey(Context context, BiometricPrompt.CryptoObject cryptoObject) {
        final Cipher cipher = cryptoObject.getCipher();

        if (cipher != null) {
            byte[] encryptedData = Base64.decode(
                    Utils.getSharedPreferenceString(context, ENCRYPTED_ACCOUNT_KEY), Base64.DEFAULT);

            try {
                // A BadPaddingException here usually means the key or IV differs from the ones
                // used at encryption. It is logged and null is returned.
                final byte[] decrypted = cipher.doFinal(encryptedData);
                if (decrypted != null) {
                    return new String(decrypted, Charset.defaultCharset());
                }
            } catch (BadPaddingException | IllegalBlockSizeException e) {
                LogUtil.d(LOG_TAG, "Failed to decrypt", e);
            }
        }

        return null;
    }

    public static void clearStoredAccountKey(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Putting null for a key in a SharedPreferences editor removes that entry. The keystore
        // key itself is left in place.
        editor.putString(ENCRYPTED_ACCOUNT_KEY, null);
        editor.putString(ENCRYPTION_IV, null);
        editor.apply();
    }

    /**
     * Colors the whole label with the accessible blue color resource and returns it as a Spannable
     * for use wherever a CharSequence label is accepted.
     */
    public static Spannable getNegativeButtonTextColor(Context context, @StringRes int buttonStringRes) {

        final String buttonText = context.getString(buttonStringRes);
        final int color = ContextCompat.getColor(context, R.color.color_accessible_blue);

        final Spannable spannable = new SpannableString(buttonText);
        spannable.setSpan(new ForegroundColorSpan(color), 0, buttonText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }
}
