/*
 * Hosts a visit console screen and forwards its lifecycle to a presenter of type P. onCreate
 * builds an AWSDK instance from the intent's "awsdk" bundle and reads its preferred locale. It
 * then asks the subclass for a presenter through createPresenter with the subclass's visit tag,
 * starts that presenter, and only then applies the locale to the resources. Each later lifecycle
 * callback, and instance state save and restore, calls super first and then the matching presenter
 * method.
 */
package com.taldavo.sdk.internal.console.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.exception.AWSDKInstantiationException;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.visit.VisitLifecycle;

import java.util.Locale;

public abstract class BaseConsoleActivity<P extends VisitLifecycle> extends AppCompatActivity {
    private static final String TAG = "com.taldavo.sdk.internal.console.activity.a";

    private P presenter;

    /**
     * Writes the locale into the current resource configuration and pushes it back with the
     * unchanged display metrics, so later lookups through getResources use that locale.
     */
    private void applyLocale(Locale aPreferredLocale) {
        AppLogger.debug("DEFAULT", TAG, "Locale found. Attaching " + aPreferredLocale.getDisplayName() + " to res config.");
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        config.setLocale(aPreferredLocale);
        getResources().updateConfiguration(config, dm);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLogger.debug("VISIT", TAG, "onCreate");
        final Bundle awsdk = getIntent().getBundleExtra("awsdk");

        try {
            // If the SDK cannot be built, the catch below ends the activity with RESULT_CANCELED
            // and presenter stays null, which is why onDestroy checks it.
            final AWSDK awsdkImpl = new AWSDKImpl(getApplicationContext(), awsdk);
            final Locale preferredLocale = awsdkImpl.getPreferredLocale();
            presenter = createPresenter(awsdkImpl, getVisitTag());
            presenter.onCreate(savedInstanceState);
            applyLocale(preferredLocale);
        } catch (AWSDKInstantiationException e) {
            AppLogger.error("VISIT", TAG, "Could not instantiate AWSDK instance.", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // the presenter is missing when the SDK could not be created in onCreate
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        presenter.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        presenter.restoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        presenter.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.saveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        presenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        presenter.onStop();
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * Called once from onCreate with the SDK and getVisitTag's value; the returned presenter is
     * kept for the activity's lifetime and receives every forwarded lifecycle call.
     */
    protected abstract P createPresenter(@NonNull AWSDK awsdk, String visitTag);

    /**
     * Hook for subclasses to report granted permissions; it only forwards to the presenter's
     * onPermissionsOk.
     */
    protected void onResumePermissionsOk() {
        presenter.onPermissionsOk();
    }

    protected abstract String getVisitTag();
}
