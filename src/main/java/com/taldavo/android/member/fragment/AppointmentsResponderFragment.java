/*
 * Loads the member's appointment list with a GET request. Only 200 responses are marked cacheable.
 * On success, handleRestClientResult records the list's timestamp in MemberAppData and then gives
 * the list to the host activity. Other results go to the shared error handler. Nothing is sent
 * without an account key.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.appointments.Appointments;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

/**
 * Appointments responder fragment
 */
public class AppointmentsResponderFragment extends RestClientResponderFragment {

    private static final String MEM_APPOINTMENTS_PATH = "/restws/mem/entities/appointments/";
    public static final String APPOINTMENTS_RESPONDER_TAG = "AppointmentsResponderFragment";

    public static AppointmentsResponderFragment newInstance() {
        return new AppointmentsResponderFragment();
    }

    public interface OnAppointmentsUpdatedListener {
        void onAppointmentsUpdated(Appointments appointments);
    }

    public OnAppointmentsUpdatedListener getListener() {
        return (OnAppointmentsUpdatedListener) getActivity();
    }

    @Override
    public boolean cacheResult(Integer resultCode) {
        // Null-safe check: a null code or any status other than 200 is not cached, so errors are
        // never replayed from the cache.
        return resultCode != null && resultCode.equals(HttpURLConnection.HTTP_OK);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener(); // ensure listener is implemented
    }

    @Override
    public void sendRequest() {
        MemberAppData data = MemberAppData.getInstance();
        String requestPath = MEM_APPOINTMENTS_PATH;
        final String accountKey = data.getAccountKey();
        if (accountKey != null) {
            final String deviceToken = data.getDeviceToken();
            String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
            // 1 = GET
            requestData(baseUrl, requestPath, 1, accountKey, deviceToken, null);
        }
    }

    @Override
    public void handleRestClientResult(final int resultCode, final String rawResult) {
        if (HttpURLConnection.HTTP_OK == resultCode && rawResult != null) {
            Gson gson = new Gson();
            Appointments appointments = gson.fromJson(rawResult, Appointments.class);
            // The timestamp is stored before the listener runs, so the listener already sees the
            // updated value in MemberAppData.
            MemberAppData.getInstance().setAppointmentsTimestamp(appointments.getTimestamp());
            getListener().onAppointmentsUpdated(appointments);
        }
        else {
            handleRestClientError(resultCode, rawResult);
        }

    }

}
