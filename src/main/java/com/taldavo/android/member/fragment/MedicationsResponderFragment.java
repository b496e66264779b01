/*
 * Fetches medication data for the string given to newInstance and hands the parsed Medications to
 * the hosting activity. sendRequest passes the fragment's own arguments bundle as the request
 * parameters, so the "medication" value goes with the request. handleRestClientResult parses a 200
 * response with Gson and sends any other status to the inherited error handling.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.Medications;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

public class MedicationsResponderFragment extends RestClientResponderFragment {

    private static final String MEDICATIONS_PATH = "/restws/mem/entities/medications/";
    private static final String MEDICATION = "medication";

    public MedicationsResponderFragment() {}

    public interface OnMedicationsRetrievedListener {
        public void onMedicationsRetrieved(Medications medications);
    }

    public static MedicationsResponderFragment newInstance(String medication) {
        MedicationsResponderFragment frag = new MedicationsResponderFragment();
        Bundle args = new Bundle();
        args.putString(MEDICATION, medication);
        frag.setArguments(args);
        return frag;
    }

    public OnMedicationsRetrievedListener getListener() {
        // Throws ClassCastException when the activity does not implement the listener, and returns
        // null when the fragment is detached.
        return (OnMedicationsRetrievedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int status, String result) {
        // A 200 with a null body is treated as an error rather than passed on as empty
        // medications.
        if ( status == HttpURLConnection.HTTP_OK && result != null ) {
            // this is a deserializer, which constructs a Medications from a json string
            final Gson gson = new Gson();
            final Medications medications = gson.fromJson(result, Medications.class);
            OnMedicationsRetrievedListener listener = getListener();
            listener.onMedicationsRetrieved(medications);
        }
        else {
            handleRestClientError(status, result);
        }
    }

    /**
     * Calling getListener here makes a host that lacks the interface fail with ClassCastException
     * when the activity is created, not later when the first response arrives.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Make sure the parent activity implements the interface
        getListener();
    }

    @Override
    public void sendRequest() {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        String accountKey = memberAppData.getAccountKey();
        String authToken = memberAppData.getDeviceToken();

        final String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());

        final String basePath = MEDICATIONS_PATH;
        final int methodId = 1;
        // The arguments bundle is sent unchanged, so whatever newInstance stored becomes the
        // request parameters.
        requestData(baseUrl, basePath, methodId, accountKey, authToken, getArguments());
    }
}
