/*
 * Requests detailed information for one provider, optionally with appointment availability for a
 * given date, and passes the parsed ProviderInfo to the host activity. newInstance packs the
 * provider, the availability flag, the date and a progress-dialog flag into the arguments.
 * onCreate reads the dialog flag into a field that showProgressDialog reports to the base class,
 * and sendRequest builds the provider path and the optional query data. Non-200 or empty replies
 * go to the inherited handleRestClientError instead of the listener.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.util.Calendar;

public class ProviderInfoResponderFragment extends RestClientResponderFragment {

    private static final String MEM_PROVIDER_PATH = "/restws/mem/entities/provider/";
    private static final String INFO_PATH = "/info";
    private static final String PROVIDER = "provider";
    private static final String SHOW_PROGRESS_DIALOG = "showProgressDialog";
    private static final String AVAILABILITY = "includeAppointmentAvailability";
    private static final String APPOINTMENT_DATE = "appointmentDate";
    private static final String USER_CURRENT_TIME = "currentTime";
    private static final String USER_TIME_ZONE = "timeZone";

    /**
     * Copied from the arguments in onCreate, so it is set before any request runs and again
     * whenever the fragment is recreated from its arguments.
     */
    private boolean showProgressDialog;

    public static ProviderInfoResponderFragment newInstance(final Provider provider, boolean includeAppointmentAvailability, String appointmentDate, boolean showProgressDialog) {
        final ProviderInfoResponderFragment fragment = new ProviderInfoResponderFragment();
        final Bundle args = new Bundle();
        args.putParcelable(PROVIDER, provider);
        args.putBoolean(AVAILABILITY, includeAppointmentAvailability);
        args.putString(APPOINTMENT_DATE, appointmentDate);
        args.putBoolean(SHOW_PROGRESS_DIALOG, showProgressDialog);
        fragment.setArguments(args);
        return fragment;
    }

    public ProviderInfoResponderFragment() {

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast in getListener makes a host without OnProviderInfoUpdatedListener fail when the
        // activity is created.
        getListener();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        // getBoolean gives false when the key is missing.
        showProgressDialog = args.getBoolean(SHOW_PROGRESS_DIALOG);
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String content) {

        if (statusCode != 200 || content == null) {
            // Errors go to the base class handler, so the listener only ever receives a parsed
            // result.
            handleRestClientError(statusCode, content);
            return;
        }

        final Gson gson = new Gson();
        final ProviderInfo providerInfo = gson.fromJson(content, ProviderInfo.class);
        // The parsed object is passed on as it is. Gson returns null for an empty body.
        getListener().onProviderInfoUpdated(providerInfo);
    }

    @Override
    public void sendRequest() {

        final Bundle args = getArguments();
        // The provider arrives as a Parcelable and is cast back to Provider.
        final Provider provider = (Provider) args.getParcelable(PROVIDER);

        final String loadMoreId = getResources().getString(R.string.home_loadMore);

        // the "load more" placeholder entry is not a real provider
        if (provider == null || provider.getId().getEncryptedId().equals(loadMoreId))
            return;

        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String providerId = provider.getId().getEncryptedId();
        final String accountKey = memberAppData.getAccountKey();

        // Without an account key nothing is sent and the listener never hears back.
        if (accountKey != null) {

            // For provider id "p1" the path is "/restws/mem/entities/provider/p1/info".
            final String path = MEM_PROVIDER_PATH + providerId + INFO_PATH;
            final String deviceToken = memberAppData.getDeviceToken();

            // Stays null when availability is not requested, so the call then carries no query
            // data at all.
            Bundle data = null;

            if (args.getBoolean(AVAILABILITY)) {
                data = new Bundle();
                // Inside this branch the flag is always true.
                data.putBoolean(AVAILABILITY, args.getBoolean(AVAILABILITY));
                data.putString(APPOINTMENT_DATE, args.getString(APPOINTMENT_DATE));
                data.putString(USER_CURRENT_TIME, Utils.formatISODateTime(Calendar.getInstance().getTime(), Utils.getMemberTimeZone(getContext())));
                // The member time zone is looked up a second time here, this time for its id.
                data.putString(USER_TIME_ZONE, Utils.getMemberTimeZone(getContext()).getID());
            }
            requestData(Utils.getOnlineCareBaseUrl(getActivity()), path,
                    1, accountKey, deviceToken, data);
        }
    }

    @Override
    public boolean showProgressDialog() {
        return showProgressDialog;
    }

    public ProviderInfoResponderFragment.OnProviderInfoUpdatedListener getListener() {
        return (ProviderInfoResponderFragment.OnProviderInfoUpdatedListener) getActivity();
    }


    public interface OnProviderInfoUpdatedListener {
        void onProviderInfoUpdated(ProviderInfo providerInfo);
    }
}
