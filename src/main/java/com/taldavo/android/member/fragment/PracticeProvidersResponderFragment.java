/*
 * Fetches the providers of one practice, filtered by country, state, language and optional search
 * text and appointment date, and returns them to the hosting activity with the practice attached.
 * The fragment arguments carry the Practice and the filter values. sendRequest turns them into
 * request parameters, adds the member's current time and time zone, and posts to the
 * practice-providers path with the practice's encrypted ID appended. A 200 reply with a body is
 * parsed by Gson into PracticeProviders and passed on with the search text; every other reply
 * calls onPracticeProvidersError.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.PracticeProviders;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;

/**
 * Gets all providers in a practice.
 */
public class PracticeProvidersResponderFragment extends RestClientResponderFragment {
    private static final String TAG = PracticeProvidersResponderFragment.class.getName();

    /**
     * Keys used in the fragment arguments and, for most of them, as request parameter names as
     * well.
     */
    private static final String COUNTRY = "country";
    private static final String STATE = "state";
    private static final String LANGUAGE_SPOKEN = "languageSpoken";
    private static final String APPOINTMENT_DATE = "appointmentDate";
    private static final String PRACTICE = "practice";
    private static final String SEARCH_TEXT = "searchText";
    private static final String IN_SCHEDULING_CONTEXT = "inSchedulingContext";
    private static final String FILTER = "filter";
    private static final String USE_IMAGE_URLS = "useImageURLs";

    private static final String NOTIFY_LINK_DEPENDENT = "notifyLinkDependent";

    /**
     * Parameter names under which the member's local time and time-zone ID are sent.
     */
    private static final String USER_CURRENT_TIME = "currentTime";
    private static final String USER_TIME_ZONE = "timeZone";

    private static final String PRACTICE_PROVIDERS_PATH
            = "/restws/mem/entities/providers/practice/";

    /**
     * Short form without search text, date or scheduling flag. sendRequest then reads null for
     * both strings and skips them, and it sends inSchedulingContext as false, the Bundle default.
     */
    public static PracticeProvidersResponderFragment newInstance(Practice practice, String country,
                                                                 String state) {
        PracticeProvidersResponderFragment responder = new PracticeProvidersResponderFragment();

        Bundle args = new Bundle();
        args.putParcelable(PRACTICE, practice);
        args.putString(COUNTRY, country);
        args.putString(STATE, state);
        responder.setArguments(args);

        return responder;
    }

    public static PracticeProvidersResponderFragment newInstance(Practice practice, String country,
                                                                 String state, String searchText,
                                                                 String appointmentDate, boolean inSchedulingContext) {
        PracticeProvidersResponderFragment responder = new PracticeProvidersResponderFragment();

        Bundle args = new Bundle();
        args.putParcelable(PRACTICE, practice);
        args.putString(COUNTRY, country);
        args.putString(STATE, state);
        args.putString(SEARCH_TEXT, searchText);
        args.putString(APPOINTMENT_DATE, appointmentDate);
        args.putBoolean(IN_SCHEDULING_CONTEXT, inSchedulingContext);
        responder.setArguments(args);

        return responder;
    }

    @Override
    public boolean cacheResult(Integer statusCode) {
        // Only a 200 status is marked cacheable; a null status gives false.
        return statusCode != null && statusCode.equals(200);
    }


    public OnPracticeProvidersUpdatedListener getListener() {
        return (OnPracticeProvidersUpdatedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        if (statusCode == 200 && result != null) {
            Gson gson = new Gson();
            Bundle args = getArguments();
            Practice practice = args.getParcelable(PRACTICE);

            PracticeProviders practiceProviders = gson.fromJson(result, PracticeProviders.class);

            // The Practice from the arguments is attached to the parsed result, so the listener
            // receives the providers together with their practice.
            practiceProviders.setPractice(practice);
            // The search text is null when the short newInstance form was used.
            getListener().onPracticeProvidersUpdated(practiceProviders, args.getString(SEARCH_TEXT));
        } else {
            // Unlike several other responders, failures here skip the inherited error handler;
            // every non-200 or empty reply goes to this one callback.
            getListener().onPracticeProvidersError();
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Called only for its cast, so a host activity lacking OnPracticeProvidersUpdatedListener
        // fails here at creation.
        getListener();
    }

    @Override
    public void sendRequest() {
        Bundle args = getArguments();
        Practice practice = args.getParcelable(PRACTICE);
        // Without a practice or its ID there is nothing to append to the path, so nothing is sent
        // and no callback follows.
        if (practice == null || practice.getId() == null) {
            LogUtil.d(TAG, "Request not sent. Practice ID is null or empty");
            return;
        }
        String practiceId = practice.getId().getEncryptedId();
        String country = args.getString(COUNTRY);
        String state = args.getString(STATE);
        Bundle params = new Bundle();

        // account key and device token for the request
        MemberAppData memberAppData = MemberAppData.getInstance();
        String accountKey = memberAppData.getAccountKey();
        String publicKey = memberAppData.getDeviceToken();

        // set any POST params for this service:
        params.putString(COUNTRY, country);
        params.putString(STATE, state);
        // A fixed filter value is added only when the resource flag is set and no front camera is
        // found; otherwise no filter parameter is sent.
        if (getResources().getBoolean(R.bool.limitVidyoConversationToFrontFacingCamera)
                && !Utils.checkForFrontCamera(getActivity().getPackageManager())) {
            params.putString(FILTER, "3");
        }
        // The language key is sent only when non-empty, so a null key and an empty key are handled
        // alike.
        String languageSpoken = memberAppData.getLanguageKey(true);
        if (!TextUtils.isEmpty(languageSpoken)) {
            params.putString(LANGUAGE_SPOKEN, languageSpoken);
        }
        String searchText = args.getString(SEARCH_TEXT);
        if (!TextUtils.isEmpty(searchText)) {
            params.putString(SEARCH_TEXT, searchText);
        }
        params.putBoolean(IN_SCHEDULING_CONTEXT, args.getBoolean(IN_SCHEDULING_CONTEXT));
        // Sent unconditionally on every request, unlike the optional values around it.
        params.putBoolean(USE_IMAGE_URLS, true);

        String appointmentDate = args.getString(APPOINTMENT_DATE);

        if (!TextUtils.isEmpty(appointmentDate)) {
            params.putString(APPOINTMENT_DATE, appointmentDate);
        }

        Date currentTime = Calendar.getInstance().getTime();

        // format the ISO-8601 current time for the server in the member's timezone
        String memberTime = Utils.formatISODateTime(currentTime, Utils.getMemberTimeZone(getContext()));

        // The formatted time and the time-zone ID both come from the member's time zone, so the
        // server gets the local time alongside the zone it is expressed in.
        params.putString(USER_CURRENT_TIME, memberTime);
        params.putString(USER_TIME_ZONE, Utils.getMemberTimeZone(getContext()).getID());

        // For example an encrypted ID of abc gives /restws/mem/entities/providers/practice/abc.
        String path = PRACTICE_PROVIDERS_PATH + practiceId;
        // With no account key the parameters are built but no request is sent and no callback
        // follows.
        if (accountKey != null) {
            requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, 1, accountKey, publicKey, params);
        }
    }

    public interface OnPracticeProvidersUpdatedListener {
        public void onPracticeProvidersUpdated(PracticeProviders providers, String searchText);
        public void onPracticeProvidersError();
    }
}
