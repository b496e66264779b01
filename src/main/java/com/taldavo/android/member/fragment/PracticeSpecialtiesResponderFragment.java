/*
 * Fetches the specialties of one practice, optionally narrowed by a search term, and hands the
 * parsed list to the host activity. newInstance stores the practice id and the term as arguments.
 * sendRequest later reads them, adds the member id and calls the inherited requestData, and the
 * reply comes back through handleRestClientResult. That method reports either the list or an error
 * through OnPracticeSpecialtiesListener, which the host activity must implement.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.practices.PracticeSpecialties;
import com.taldavo.android.member.entities.practices.PracticeSpecialty;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.util.List;

public class PracticeSpecialtiesResponderFragment extends RestClientResponderFragment {

    private static final String TAG = PracticeSpecialtiesResponderFragment.class.getName();

    private static final String PRACTICE_SPECIALTIES_PATH = "/restws/api/practice/";
    private static final String SPECIALTIES = "/specialties";
    private static final String PRACTICE_ID = "practiceId";
    private static final String SEARCH_TERM = "searchTerm";
    private static final String MEMBER_ID = "memberId";

    public static PracticeSpecialtiesResponderFragment newInstance(String practiceId, String searchTerm) {
        final PracticeSpecialtiesResponderFragment fragment = new PracticeSpecialtiesResponderFragment();
        final Bundle args = new Bundle();
        args.putString(PRACTICE_ID, practiceId);
        args.putString(SEARCH_TERM, searchTerm);
        fragment.setArguments(args);
        return fragment;
    }

    public PracticeSpecialtiesResponderFragment() {

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The return value is dropped. The cast inside getListener makes a host activity that does
        // not implement the listener fail here, when the activity is created, rather than later
        // when a result arrives.
        getListener();
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String content) {

        // Any status other than 200, or a missing body, goes to the error callback.
        if (statusCode != 200 || content == null) {
            getListener().onPracticeSpecialtiesError();
            return;
        }

        final Gson gson = new Gson();

        final PracticeSpecialties practiceSpecialties = gson.fromJson(content, PracticeSpecialties.class);

        // If Gson yields null, as it does for an empty body, neither callback fires.
        if (practiceSpecialties != null) {
            getListener().onPracticeSpecialtiesFound(practiceSpecialties.getPracticeSpecialties());
        }
    }

    public OnPracticeSpecialtiesListener getListener() {
        return (OnPracticeSpecialtiesListener) getActivity();
    }

    @Override
    public void sendRequest() {

        final Bundle args = getArguments();

        final String practiceId = args.getString(PRACTICE_ID);

        // Without a practice id no path can be built, so nothing is sent and the listener hears
        // nothing.
        if (TextUtils.isEmpty(practiceId)) {
            LogUtil.d(TAG, "Request not sent. Practice ID is null or empty");
            return;
        }

        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String accountKey = memberAppData.getAccountKey();
        final String deviceToken = memberAppData.getDeviceToken();

        // For practice id "p1" this gives "/restws/api/practice/p1/specialties".
        final String relativePath = PRACTICE_SPECIALTIES_PATH + practiceId + SPECIALTIES;

        final Bundle data = new Bundle();

        data.putString(MEMBER_ID, memberAppData.getMemberInfo().getId().getEncryptedId());
        data.putString(SEARCH_TERM, args.getString(SEARCH_TERM));

        // With no account key the request is skipped silently, again with no callback.
        if (accountKey != null) {
            requestData(Utils.getOnlineCareBaseUrl(getActivity()), relativePath, 1, accountKey, deviceToken, data);
        }
    }

    public interface OnPracticeSpecialtiesListener {
        void onPracticeSpecialtiesFound(List<PracticeSpecialty> practiceSpecialties);

        void onPracticeSpecialtiesError();
    }
}
