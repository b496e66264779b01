/*
 * An entry activity that first asks Google Play services to update the device's security provider,
 * then hands the launch to SplashActivity. On success it goes straight on. On failure it either
 * continues without the update, or shows the Play services error dialog and retries the install
 * when the dialog returns, through the flag set in onActivityResult and checked in onPostResume.
 * continueToSplash copies the incoming data URI and extras to the splash intent, records the URI
 * in MemberAppData and finishes this activity.
 */
package com.taldavo.android.member.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.security.ProviderInstaller;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.LogUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Empty activity that is initially launched. This activity will just update the ProviderInstaller and then
 * launch the SplashActivity.
 */
public class StartActivity extends Activity implements ProviderInstaller.ProviderInstallListener
{
    private static final String LOG_TAG = StartActivity.class.getName();

    /**
     * Request code that links the Play services error dialog's result to the retry flag in
     * onActivityResult.
     */
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 1972;

    /**
     * Set in onActivityResult and cleared in every onPostResume, so each return from the error
     * dialog retries the install once.
     */
    private boolean mRetryProviderInstall;

    private void continueToSplash()
    {
        Intent incomingIntent = getIntent();

        LogUtil.d(LOG_TAG, "incoming data: " + incomingIntent.getDataString());

        Intent splashIntent = new Intent(this, SplashActivity.class);
        incomingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (incomingIntent.getData() != null)
        {
            // Internal builds only. A referrer query parameter overrides the stored online care
            // base URL, and a value ending in '/' is saved without that last character.
            if (getResources().getBoolean(R.bool.internal_build))
            {
                // manually override the URL to use for online care
                // ONLY FOR INTERNAL BUILDS
                String url = incomingIntent.getData().getQueryParameter("referrer");

                if (url != null)
                {
                    if (url.endsWith("/"))
                    {
                        url = url.substring(0, url.length() - 1);
                    }

                    LogUtil.d(LOG_TAG, "SETTING CARETALKS URL TO " + url);

                    // commit writes synchronously, so the override is stored before SplashActivity
                    // is started.
                    getSharedPreferences("MyPrefsFile", 0).edit().putString("online_care_base_url", url).commit();
                }
                // END OF MANUAL CARETALKS OVERRIDE
            }

            final Uri incomingUri = incomingIntent.getData();
            splashIntent.setData(incomingUri);

            final MemberAppData memberAppData = MemberAppData.getInstance();
            memberAppData.setAppLaunchUrl(incomingUri);
        }

        if (incomingIntent.getExtras() != null)
        {
            // Copying the extras lets SplashActivity read its bypass flag and the new_message
            // extra.
            splashIntent.putExtras(incomingIntent.getExtras());
        }

        startActivity(splashIntent);

        // Finishing removes this activity from the back stack, so pressing back from the splash
        // does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate called");

        // The asynchronous install reports back through onProviderInstalled or
        // onProviderInstallFailed.
        ProviderInstaller.installIfNeededAsync(this, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        if (mRetryProviderInstall)
        {
            LogUtil.e(LOG_TAG, "ProviderInstaller - retry install");
            ProviderInstaller.installIfNeededAsync(this, this);
        }
        mRetryProviderInstall = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onProviderInstalled()
    {
        // provider is updated, continue
        LogUtil.i(LOG_TAG, "onProviderInstalled");
        continueToSplash();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onProviderInstallFailed(int i, Intent intent)
    {
        LogUtil.e(LOG_TAG, "onProviderInstallFailed");
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int availabilityResult = availability.isGooglePlayServicesAvailable(this);
        // Play services available but the install still failed, continue without updating
        if (availabilityResult == ConnectionResult.SUCCESS)
        {
            onProviderInstallerNotAvailable();
        }
        else
        {
            // No resolution, continue without updating
            if (!availability.isUserResolvableError(availabilityResult) ||
                    !availability.showErrorDialogFragment(this, availabilityResult, REQUEST_GOOGLE_PLAY_SERVICES))
            {
                continueToSplash();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GOOGLE_PLAY_SERVICES)
        {
            // set a flag so the install is retried in onPostResume
            mRetryProviderInstall = true;
        }
    }

    private void onProviderInstallerNotAvailable()
    {
        LogUtil.e(LOG_TAG, "onProviderInstaller - not available");
        continueToSplash();
    }
}
