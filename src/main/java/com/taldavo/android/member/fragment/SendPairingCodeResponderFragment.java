/*
 * Asks the server to send a pairing code for one device integration and tells the host activity
 * whether the request succeeded. newInstance stores the integration in the arguments. sendRequest
 * takes the full address from the integration's "requestPairingCode" link and posts the account
 * key and integration id to it through the inherited requestData. handleRestClientResult maps the
 * response code to one of two callbacks on the host, which must implement
 * OnSendPairingCodeListener.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.DeviceIntegration;

import java.net.HttpURLConnection;

public class SendPairingCodeResponderFragment extends RestClientResponderFragment {

    protected static final String LOG_TAG = "com.taldavo.android.member.fragment.SendPairingCodeResponderFragment";
    private static final String DEVICE_INTEGRATION_DATA = "deviceIntegrationData";
    private static final String PARAMS_ACCOUNT_KEY = "accountKey";
    private static final String PARAMS_ID = "id";



    public static SendPairingCodeResponderFragment newInstance(final DeviceIntegration deviceIntegration) {
        final SendPairingCodeResponderFragment fragment = new SendPairingCodeResponderFragment();
        Bundle args = new Bundle();
        args.putParcelable(DEVICE_INTEGRATION_DATA, deviceIntegration);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One of these is called per response: success only for HTTP 200, error for any other code.
     */
    public interface OnSendPairingCodeListener {
        void onSendPairingCode();
        void onSendPairingCodeError();
    }

    /**
     * Casts the host activity, so a host lacking the interface raises ClassCastException.
     */
    public OnSendPairingCodeListener getListener() {
        return (OnSendPairingCodeListener) getActivity();
    }



    @Override
    public void handleRestClientResult(int respCode, String result) {
        if (respCode == HttpURLConnection.HTTP_OK) {
            getListener().onSendPairingCode();
        } else {
            getListener().onSendPairingCodeError();
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener(); // ensure parent has implemented host listener
    }

    @Override
    public void sendRequest() {
        final Bundle bundle = getArguments();
        final MemberAppData appData = MemberAppData.getInstance();
        final String accountKey = appData.getAccountKey();
        final String deviceToken = appData.getDeviceToken();
        // A missing account key, or a fragment created without arguments, means no request and no
        // callback.
        if (accountKey == null) return;
        if (bundle != null) {
            DeviceIntegration deviceIntegration = bundle.getParcelable(DEVICE_INTEGRATION_DATA);
            String pairingCodeURL = deviceIntegration.getLink("requestPairingCode").getUrl();
            final Bundle params = new Bundle();
            params.putString(PARAMS_ACCOUNT_KEY, accountKey);
            params.putString(PARAMS_ID, deviceIntegration.getId());
            // The link URL serves as the whole address, which is why the path passed to
            // requestData is empty.
            requestData(pairingCodeURL, "",
                    3, accountKey, deviceToken, params);
        }
    }
}
