/*
 * Fetches exam data for one device integration from the REST service and passes the id and exam
 * data of the first "Tyto" integration to the host activity. newInstance stores the integration id
 * in the arguments, and sendRequest reads it back to build the request path.
 * handleRestClientResult parses the JSON with Gson and reports through the activity, which must
 * implement OnFetchExamDataListener.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.DeviceIntegrations;
import com.taldavo.android.member.entities.member.TytoExamData;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

public class FetchExamDataResponderFragment extends RestClientResponderFragment {

    private static final String FETCH_DEVICE_INTEGRATION_EXAM_DATA_PATH = "/restws/api/deviceIntegration/"; // NON-NLS
    private static final String DEVICE_INTEGRATION_ID = "deviceIntegrationId"; // NON-NLS

    public static final String FETCH_EXAM_DATA_RESPONDER_TAG = "FetchExamDataResponderFragment"; // NON-NLS
    protected static final String LOG_TAG = FetchExamDataResponderFragment.class.getName(); // NON-NLS


    /**
     * @param deviceIntegrationId
     */
    public static FetchExamDataResponderFragment newInstance(final String deviceIntegrationId) {
        // The id travels in the arguments Bundle, so it survives the fragment being recreated by
        // the framework.
        final FetchExamDataResponderFragment fragment = new FetchExamDataResponderFragment();
        final Bundle args = new Bundle();
        args.putString(DEVICE_INTEGRATION_ID, deviceIntegrationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The return value is discarded; the cast fails here, early, if the host activity does not
        // implement OnFetchExamDataListener.
        getListener();
    }

    @Override
    public void sendRequest() {
        final MemberAppData mad = MemberAppData.getInstance();
        final String server = Utils.getOnlineCareBaseUrl(getActivity());
        final String sessionKey = mad.getAccountKey();
        // Without an account key nothing is sent, so the listener is never called.
        if (sessionKey != null) {
            final String deviceToken = mad.getDeviceToken();
            final String deviceIntegrationId = getArguments().getString(DEVICE_INTEGRATION_ID);
            // For an id of "42" the path becomes "/restws/api/deviceIntegration/42".
            final String url = FETCH_DEVICE_INTEGRATION_EXAM_DATA_PATH + deviceIntegrationId;
            final Bundle params = new Bundle();
            params.putString("accountKey", sessionKey);
            requestData(server, url, 1, sessionKey, deviceToken, params);
        }
    }

    @Override
    public void handleRestClientResult(final int responseCode, final String rawJson) {
        if (responseCode == 200 && rawJson != null) {
            final Gson gson = new Gson();
            final DeviceIntegrations deviceIntegrations = gson.fromJson(rawJson, DeviceIntegrations.class);
            // A successful response with an empty integration array ends here without any listener
            // call or error.
            if (deviceIntegrations != null && deviceIntegrations.getDeviceIntegrations().length > 0) {
                // take the exam data of the first Tyto device integration
                TytoExamData[] examData = null;
                String deviceIntegrationId = null;
                // The loop stops at the first match; if no integration has type "Tyto", the
                // listener receives null for both the id and the exam data.
                for (int i = 0; i < deviceIntegrations.getDeviceIntegrations().length; i++) {
                    if ("Tyto".equals(deviceIntegrations.getDeviceIntegrations()[i].getType())) {
                        examData = deviceIntegrations.getDeviceIntegrations()[i].getExamData();
                        deviceIntegrationId = deviceIntegrations.getDeviceIntegrations()[i].getId();
                        break;
                    }
                }
                getListener().onFetchExamData(deviceIntegrationId, examData);
            }
        } else {
            // A 200 response with a null body also lands here, along with every non-200 code.
            handleRestClientError(responseCode, rawJson);
        }
    }


    public OnFetchExamDataListener getListener() {
        return (OnFetchExamDataListener) getActivity();
    }

    /**
     * The host activity must implement this interface, because getListener casts the activity to
     * it.
     */
    public interface OnFetchExamDataListener {
        /**
         * @param deviceIntegrationId
         * @param examData
         */
        void onFetchExamData(final String deviceIntegrationId, final TytoExamData[] examData);
    }
}
