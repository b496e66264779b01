/*
 * Requests a scheduled appointment with a POST. newInstance stores the practice, the optional
 * provider and dependent, the phone number, the date, the reminder lead time, the byProvider flag
 * and the modality in the arguments. sendRequest turns these into request parameters: entities are
 * sent as their encrypted ids, the date as an ISO string in the member's time zone, and the
 * modality as text. Any value that is null is left out. A 200 or 201 reply calls
 * onAppointmentRequestComplete on the host. Every other code, including 204, goes to
 * handleRestClientError.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;
import java.util.Calendar;

/**
 * Requests a scheduled appointment with a practice, optionally with a chosen provider.
 */
public class RequestAppointmentResponderFragment extends RestClientResponderFragment {

    public static final String TAG = "RequestAppointmentResponderFragment";

    private static final String APPOINTMENT_PATH = "/restws/mem/entities/appointment/";
    private static final String PRACTICE = "practice";
    private static final String PROVIDER = "provider";
    private static final String DEPENDENT = "dependent";
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String APPOINTMENT_DATE = "appointmentDate";
    private static final String MINUTES_BEFORE_REMINDER = "minutesBeforeReminder";
    private static final String BY_PROVIDER = "byProvider";
    private static final String MODALITY = "modality";
    private static final String PRACTICE_ID = "practiceId";
    private static final String PROVIDER_ID = "providerId";
    private static final String DEPENDENT_ID = "dependentId";

    public interface OnRequestAppointmentListener {
        void onAppointmentRequestComplete();
    }

    public static RequestAppointmentResponderFragment newInstance(final Practice practice, final Provider provider,
                                                                  final Dependent dependent, final String phoneNumber,
                                                                  final Calendar appointmentDate,
                                                                  final int minutesBeforeReminder,
                                                                  final boolean byProvider, final Modality modality) {
        final RequestAppointmentResponderFragment fragment = new RequestAppointmentResponderFragment();
        final Bundle args = new Bundle();
        args.putParcelable(PRACTICE, practice);
        args.putParcelable(PROVIDER, provider);
        args.putParcelable(DEPENDENT, dependent);
        args.putString(PHONE_NUMBER, phoneNumber);
        // The Calendar is stored as a Serializable and cast back to Calendar in sendRequest.
        args.putSerializable(APPOINTMENT_DATE, appointmentDate);
        args.putInt(MINUTES_BEFORE_REMINDER, minutesBeforeReminder);
        args.putBoolean(BY_PROVIDER, byProvider);
        args.putParcelable(MODALITY, modality);
        fragment.setArguments(args);
        return fragment;
    }

    public OnRequestAppointmentListener getListener() {
        // Throws ClassCastException when the host activity lacks OnRequestAppointmentListener.
        return (OnRequestAppointmentListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener(); // ensure listener is implemented
    }

    @Override
    public void sendRequest() {
        final MemberAppData appData = MemberAppData.getInstance();
        final String accountKey = appData.getAccountKey();
        if (accountKey == null) {
            // With no account key stored, nothing is sent and the host is never called back.
            return;
        }
        final String deviceToken = appData.getDeviceToken();
        final Bundle args = getArguments();
        final Practice practice = args.getParcelable(PRACTICE);
        final Provider provider = args.getParcelable(PROVIDER);
        final Dependent dependent = args.getParcelable(DEPENDENT);
        final Calendar appointmentDate = (Calendar) args.getSerializable(APPOINTMENT_DATE);
        final Modality modality = args.getParcelable(MODALITY);

        final Bundle params = new Bundle();
        // A missing practice or practice id simply omits practiceId; the request is still sent.
        if (practice != null && practice.getId() != null) {
            params.putString(PRACTICE_ID, practice.getId().getEncryptedId());
        }
        if (provider != null && provider.getId() != null) {
            params.putString(PROVIDER_ID, provider.getId().getEncryptedId());
        }
        // the member itself is offered in the list of dependents, only real dependents are sent
        final Member member = appData.getMemberInfo();
        // Persistent ids are compared, so picking the member's own entry matches and no
        // dependentId is sent. A real dependent differs and is sent. When no member info is
        // stored, any dependent with an id is sent, and a stored member must have a non-null id.
        if (dependent != null && dependent.getId() != null && (member == null
                || !TextUtils.equals(dependent.getId().getPersistentId(), member.getId().getPersistentId()))) {
            params.putString(DEPENDENT_ID, dependent.getId().getEncryptedId());
        }
        // The phone number is copied even when it is null.
        params.putString(PHONE_NUMBER, args.getString(PHONE_NUMBER));
        if (appointmentDate != null) {
            // The date is formatted in the member's time zone, not the device's. A null date
            // leaves appointmentDate out.
            params.putString(APPOINTMENT_DATE, Utils.formatISODateTime(appointmentDate.getTime(),
                    Utils.getMemberTimeZone(getActivity())));
        }
        // The reminder minutes and the byProvider flag are always sent, since they are primitives
        // and always present in the arguments.
        params.putInt(MINUTES_BEFORE_REMINDER, args.getInt(MINUTES_BEFORE_REMINDER));
        params.putBoolean(BY_PROVIDER, args.getBoolean(BY_PROVIDER));
        if (modality != null) {
            params.putString(MODALITY, modality.toString());
        }

        // 2 = POST
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), APPOINTMENT_PATH, 2, accountKey, deviceToken, params);
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        // Only 200 and 201 count as success here; a 204 is treated as an error.
        if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
            getListener().onAppointmentRequestComplete();
        } else {
            handleRestClientError(statusCode, result);
        }
    }
}
