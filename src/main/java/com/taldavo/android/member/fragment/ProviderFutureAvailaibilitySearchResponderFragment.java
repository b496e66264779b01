/*
 * Searches for providers with future appointment availability, scoped either to a practice or to a
 * practice subcategory, and reports the result to the host activity. Each of the two factories
 * stores its scope id, the search term and the appointment date in the arguments. sendRequest adds
 * the member id, the current time and time zone, an optional spoken language and a limit, then
 * calls the inherited requestData. It also copies the term and date into fields, so
 * handleRestClientResult can pass them back with the parsed result. Successful replies are marked
 * for caching.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.filter.PracticeSubCategory;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.ProviderFutureAvailabilitySearchResult;
import com.taldavo.android.member.entities.wrapper.ProviderFutureAvailabilitySearchResultWrapper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.TimeZone;

public class ProviderFutureAvailaibilitySearchResponderFragment extends RestClientResponderFragment {
    private static final String LOG_TAG = ProviderFutureAvailaibilitySearchResponderFragment.class.getName();

    public static final String PROVIDER_FUTURE_AVAILABIITY_SEARCH_RESPONDER_TAG = "ProviderFutureAvailaibilitySearchResponder";
    private static final String PROVIDER_FUTURE_AVAILABILITY_SEARCH_PATH = "/restws/api/providerFutureAvailabilitySearch";
    private static final String PRACTICE_ID = "practiceId";
    private static final String PRACTICE_SUBCATEGORY_ID = "practiceSubCategoryId";
    private static final String SEARCH_TERM = "searchTerm";
    private static final String APPOINTMENT_DATE = "appointmentDate";
    private static final String MEMBER_ID = "memberId";
    private static final String LANGUAGE_SPOKEN = "languageSpoken";
    private static final String MAX_RESULTS = "limit";
    private static final String USER_CURRENT_TIME = "currentTime";
    private static final String USER_TIME_ZONE = "timeZone";

    /**
     * Scopes the search to a subcategory. When the subcategory or its id is null the key is left
     * out, and sendRequest then puts a null subcategory id into the request data.
     */
    public static ProviderFutureAvailaibilitySearchResponderFragment newInstance(final PracticeSubCategory practiceSubCategory, final String searchTerm, final String appointmentDate) {
        final ProviderFutureAvailaibilitySearchResponderFragment fragment = new ProviderFutureAvailaibilitySearchResponderFragment();
        final Bundle args = new Bundle();
        if(practiceSubCategory!=null && practiceSubCategory.getId()!=null)
            args.putString(PRACTICE_SUBCATEGORY_ID, practiceSubCategory.getId().getEncryptedId());
        args.putString(SEARCH_TERM, searchTerm);
        args.putString(APPOINTMENT_DATE, appointmentDate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Works like the subcategory factory but scopes the search to a practice. Each factory stores
     * at most one of the two scope keys.
     */
    public static ProviderFutureAvailaibilitySearchResponderFragment newInstance(final Practice practice, final String searchTerm, final String appointmentDate) {
        final ProviderFutureAvailaibilitySearchResponderFragment fragment = new ProviderFutureAvailaibilitySearchResponderFragment();
        final Bundle args = new Bundle();
        if(practice!=null && practice.getId()!=null)
            args.putString(PRACTICE_ID, practice.getId().getEncryptedId());
        args.putString(SEARCH_TERM, searchTerm);
        args.putString(APPOINTMENT_DATE, appointmentDate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both fields are set in sendRequest and handed to the listener with the result, so the
     * listener receives the query that the response answers.
     */
    private String searchTerm;
    private String appointmentDateString;

    public ProviderFutureAvailaibilitySearchResponderFragment() {

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast in getListener makes a host without the listener interface fail when the
        // activity is created.
        getListener();
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String content) {

        // A non-200 status or missing body is logged and reported through the error callback.
        if (statusCode != 200 || content == null) {
            LogUtil.i(LOG_TAG, "HTTP Error on getting provider search result");
            getListener().onProviderFutureAvailabilitySearchResultError();
            return;
        }

        final Gson gson = new Gson();

        final ProviderFutureAvailabilitySearchResultWrapper providerFutureAvailabilitySearchResultWrapper = gson.fromJson(content, ProviderFutureAvailabilitySearchResultWrapper.class);

        // The wrapper is unwrapped here, and the result is passed on with the term and date
        // captured when the request was sent.
        getListener().onProviderFutureAvailabilitySearchResultResponse(providerFutureAvailabilitySearchResultWrapper.getProviderFutureAvailabilitySearchResult(), searchTerm, appointmentDateString);
    }

    @Override
    public boolean cacheResult(Integer statusCode) {
        // True only for exactly 200. A null status gives false.
        return statusCode != null && statusCode.equals(200);
    }

    public OnProviderFutureAvailabilitySearchResultListener getListener() {
        return (OnProviderFutureAvailabilitySearchResultListener) getActivity();
    }

    @Override
    public void sendRequest() {

        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        final String accountKey = memberAppData.getAccountKey();
        // Without an account key the method returns before reading the arguments, and no callback
        // fires.
        if (accountKey == null) {
            return;
        }
        final String deviceToken = memberAppData.getDeviceToken();
        final Bundle args = getArguments();
        final Bundle data = new Bundle();

        data.putString(MEMBER_ID, memberAppData.getMemberInfo().getId().getEncryptedId());

        // Both scope keys are always copied. The one the factory did not set goes in as null.
        data.putString(PRACTICE_ID, args.getString(PRACTICE_ID));
        data.putString(PRACTICE_SUBCATEGORY_ID, args.getString(PRACTICE_SUBCATEGORY_ID));
        searchTerm = args.getString(SEARCH_TERM);
        data.putString(SEARCH_TERM, searchTerm);

        // One time zone is used for both the formatted current time and the zone id sent alongside
        // it.
        final TimeZone tz = Utils.getMemberTimeZone(getContext());
        appointmentDateString = args.getString(APPOINTMENT_DATE);
        data.putString(APPOINTMENT_DATE, appointmentDateString);
        // The current moment from Calendar.getInstance() is sent as an ISO date-time string in
        // that zone.
        data.putString(USER_CURRENT_TIME, Utils.formatISODateTime(Calendar.getInstance().getTime(), tz));
        data.putString(USER_TIME_ZONE, tz.getID());
        // The language is sent only when it is non-empty.
        final String language = memberAppData.getLanguageKey(true);
        if (!TextUtils.isEmpty(language)) {
            data.putString(LANGUAGE_SPOKEN, language);
        }
        // Bundle.getInt returns 0 for a missing key, and neither factory here stores this key, so
        // with arguments from these factories the value sent is 0.
        int maxDays = args.getInt(MAX_RESULTS);
        data.putInt(MAX_RESULTS, maxDays);

        // The search path contains no ids. Every parameter travels in the data bundle.
        requestData(baseUrl, PROVIDER_FUTURE_AVAILABILITY_SEARCH_PATH, 1, accountKey, deviceToken, data);
    }

    public interface OnProviderFutureAvailabilitySearchResultListener {

        void onProviderFutureAvailabilitySearchResultResponse(final ProviderFutureAvailabilitySearchResult providerFutureAvailabilitySearchResult, String searchTerm, String appointmentDate);

        void onProviderFutureAvailabilitySearchResultError();
    }
}
