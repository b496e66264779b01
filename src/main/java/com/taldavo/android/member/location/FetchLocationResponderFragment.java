package com.taldavo.android.member.location;

import android.content.Context;
import android.os.Bundle;

import com.taldavo.android.member.util.LogUtil;
import com.google.android.gms.common.ConnectionResult;

/**
 * A headless, retained Fragment to fetch the location of an address the member entered (a city and state,
 * or a zip code), given in the arguments under "address". The address found is reported like the one of
 * {@link FetchAddressResponderFragment}, so the device location and its permission are not needed.
 */
public class FetchLocationResponderFragment extends FetchAddressResponderFragment {

    private static final String TAG = FetchLocationResponderFragment.class.getName();

    private static final String ADDRESS = "address";

    @Override
    public void checkRequestStatus() {
        // isRequestSent keeps repeated status checks on this retained fragment from starting the
        // service twice.
        if (!isRequestSent()) {
            LogUtil.d(TAG, "checkRequestStatus. send request for " + getClass().getSimpleName());
            startIntentService();
        }
    }

    @Override
    protected void enqueueWork(final Context context) {
        // The entered address replaces the device location as the input. A missing "address"
        // argument passes null on.
        FetchAddressIntentService.enqueueWork(context, resultReceiver, getArguments().getString(ADDRESS));
    }

    @Override
    protected String[] getRequiredPermissions() {
        // Null means no runtime permission is requested, since only the entered address is looked
        // up.
        return null;
    }

    /**
     * The device location is not used.
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Only logs, so nothing is done with the location client's connection.
        LogUtil.d(TAG, "onConnected - device location not needed");
    }

    /**
     * The device location is not used.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed connection does not affect the lookup, which needs only the entered address.
        LogUtil.d(TAG, "onConnectionFailed - device location not needed");
    }
}
