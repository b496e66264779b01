/*
 * Updates an appointment with a PUT, optionally carrying a new phone number, and reports the
 * appointment the server returns. The factory stores the engagement id and phone number, and
 * sendRequest builds the path from the id. The body holds "phoneNumber" only when the number is
 * non-empty, so a null or empty number sends an empty body. A 200 with a body is parsed and passed
 * to onAppointmentUpdated. Any other result calls onAppointmentError. Without an account key
 * nothing is sent.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

public class AppointmentUpdateResponderFragment extends RestClientResponderFragment {

    private static final String ENGAGEMENT_ID = "engagementId";
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String MEM_APPOINTMENT_PATH = "/restws/mem/entities/appointment/";
    public static final String APPOINTMENT_UPATE_RESPONDER_TAG = "AppointmentUpdateResponderFragment";

    public static AppointmentUpdateResponderFragment newInstance(String engagementId, final String phoneNumber) {
        AppointmentUpdateResponderFragment result = new AppointmentUpdateResponderFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ENGAGEMENT_ID, engagementId);
        arguments.putString(PHONE_NUMBER, phoneNumber);
        result.setArguments(arguments);
        return result;
    }

    /**
     * This nested interface is a distinct type from AppointmentResponderFragment's interface of
     * the same name, so the host activity must implement this one for the cast to succeed.
     */
    public interface OnAppointmentUpdatedListener {
        void onAppointmentUpdated(Appointment appointment);

        void onAppointmentError();
    }

    public OnAppointmentUpdatedListener getListener() {
        return (OnAppointmentUpdatedListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener(); // ensure listener is implemented
    }

    @Override
    public void sendRequest() {
        Bundle arguments = getArguments();
        String engagementId = arguments.getString(ENGAGEMENT_ID);
        String phoneNumber = arguments.getString(PHONE_NUMBER);
        MemberAppData data = MemberAppData.getInstance();
        String requestPath = MEM_APPOINTMENT_PATH + engagementId;
        final String accountKey = data.getAccountKey();
        if (accountKey != null) {
            final String deviceToken = data.getDeviceToken();
            String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
            Bundle requestData = new Bundle();
            if (!TextUtils.isEmpty(phoneNumber)) {
                requestData.putString(PHONE_NUMBER, phoneNumber);
            }
            // 3 = PUT
            requestData(baseUrl, requestPath, 3, accountKey, deviceToken, requestData);
        }
    }

    @Override
    public void handleRestClientResult(final int resultCode, final String rawResult) {
        if (HttpURLConnection.HTTP_OK == resultCode && rawResult != null) {
            Gson gson = new Gson();
            Appointment appointment = gson.fromJson(rawResult, Appointment.class);
            getListener().onAppointmentUpdated(appointment);
        }
        else {
            getListener().onAppointmentError();
        }
    }

}
