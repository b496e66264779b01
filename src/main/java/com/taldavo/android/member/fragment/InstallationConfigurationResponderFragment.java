/*
 * Fetches the installation configuration with anonymous credentials and stores it in the
 * MemberAppData singleton before notifying the activity, which must implement
 * OnInstallationConfigUpdatedListener. Because the callback carries no data, the activity reads
 * the new configuration from MemberAppData. Non-200 results go to the inherited error handling.
 * When onErrorDialogDismissed runs, the fragment destroys the CustomIndeterminate instance and
 * starts SplashActivity again.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.SplashActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.util.CustomIndeterminate;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * Retrieves the installation configuration and stores it in the member app data.
 */
@SuppressWarnings("WeakerAccess")
public class InstallationConfigurationResponderFragment extends RestClientResponderFragment {

    private static final String INSTALLATION_CONFIGURATION_PATH = "/restws/anon/entities/installationConfig";

    /**
     * Callback interface which enables a parent activity to respond to an updated installation configuration
     */
    public interface OnInstallationConfigUpdatedListener {
        void onInstallationConfigUpdated();
    }

    /**
     * No arguments are set, since the request needs no per-instance input.
     */
    public static InstallationConfigurationResponderFragment newInstance() {
        return new InstallationConfigurationResponderFragment();
    }

    public OnInstallationConfigUpdatedListener getListener() {
        return (OnInstallationConfigUpdatedListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Casts the activity, so a missing listener implementation fails early
        getListener();
    }

    @Override
    public void sendRequest() {
        // Anonymous credentials from resources take the place of an account key and device token,
        // so this works before login.
        String anonUser = getString(R.string.online_care_anon_user);
        String anonPassword = getString(R.string.online_care_anon_password);

        requestData(Utils.getOnlineCareBaseUrl(getActivity()), INSTALLATION_CONFIGURATION_PATH, 1, anonUser, anonPassword, null);
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        if (statusCode == 200 && result != null) {
            InstallationConfiguration ic = new Gson().fromJson(result, InstallationConfiguration.class);
            // Stored before the listener call, so the callback can already read the new
            // configuration.
            MemberAppData.getInstance().setInstallationConfiguration(ic);
            getListener().onInstallationConfigUpdated();
        } else {
            handleRestClientError(statusCode, result);
        }

    }

    /**
     * Overrides the base class hook, replacing its behaviour with a return to the splash screen.
     */
    @Override
    public void onErrorDialogDismissed() {
        // Fall back to the splash screen
        FragmentActivity activity = getActivity();
        // The fragment may be detached by the time the dialog closes; then nothing happens.
        if (activity != null) {
            CustomIndeterminate.destroyInstance("InstallationConfigurationResponderFragment error dialog dismissed");
            // Starts the splash screen from this fragment, using the attached activity as context.
            startActivity(SplashActivity.makeIntent(activity, false));
        }
    }
}
