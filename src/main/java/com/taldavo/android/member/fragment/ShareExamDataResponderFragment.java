/*
 * Shares a list of exam ids with a device integration over REST and tells the hosting activity
 * once the server accepts them. newInstance stores the integration and ids as fragment arguments,
 * and sendRequest reads them back together with the account key and device token from the shared
 * MemberAppData. The reply reaches handleRestClientResult, which notifies the host only on HTTP
 * 200 and passes any other code to handleRestClientError. The host activity must implement
 * OnShareExamDataListener.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.DeviceIntegration;

import java.net.HttpURLConnection;

/**
 * Responder Fragment that shares exam data with a device integration.
 * */

public class ShareExamDataResponderFragment extends RestClientResponderFragment {
    protected static final String LOG_TAG = "com.taldavo.android.member.fragment.ShareExamDataResponderFragment";
    private static final String DEVICE_INTEGRATION_DATA = "deviceIntegrationData";
    /**
     * The same key names the id array both in the fragment arguments and in the request
     * parameters.
     */
    private static final String EXAM_DATA = "sharedExamIdList";
    private static final String ACCOUNT_KEY = "accountKey";


    public static ShareExamDataResponderFragment newInstance(final DeviceIntegration deviceIntegration, final String[] sharedExamIdList ) {
        final ShareExamDataResponderFragment fragment = new ShareExamDataResponderFragment();
        Bundle args = new Bundle();
        args.putStringArray(EXAM_DATA, sharedExamIdList);
        args.putParcelable(DEVICE_INTEGRATION_DATA, deviceIntegration);
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnShareExamDataListener {
        void onShareExamData();
    }

    public OnShareExamDataListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        return (OnShareExamDataListener) getActivity();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Casting here makes a host without the interface fail at creation rather than when a
        // response arrives.
        getListener(); // ensure parent has implemented host listener
    }

    @Override
    public void handleRestClientResult(int respCode, String result) {
        if (respCode == HttpURLConnection.HTTP_OK) {
            getListener().onShareExamData();
        } else {
            handleRestClientError(respCode, result);
        }
    }

    @Override
    public void sendRequest() {
        final Bundle bundle = getArguments();
        final MemberAppData appData = MemberAppData.getInstance();
        final String accountKey = appData.getAccountKey();
        // Without an account key no request is sent, so the host never gets a callback.
        if (accountKey == null) return;
        final String deviceToken = appData.getDeviceToken();
        if (bundle != null) {
            String[] sharedExamIdList = bundle.getStringArray(EXAM_DATA);
            DeviceIntegration deviceIntegration = bundle.getParcelable(DEVICE_INTEGRATION_DATA);
            // The target URL comes from the integration itself, so the arguments must hold the
            // integration that newInstance stored.
            String shareFitnessIntegrationDevicesURL = deviceIntegration.getHref();
            final Bundle params = new Bundle();
            params.putStringArray(EXAM_DATA, sharedExamIdList);
            params.putString(ACCOUNT_KEY, accountKey);
            requestData(shareFitnessIntegrationDevicesURL, "",
                    3, accountKey, deviceToken, params);
        }
    }
}
