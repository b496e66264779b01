/*
 * Loads the signed-in member's list of practices, either all of them or those matching a search
 * term, and passes it to the host activity. The searchTerm field links the two halves: sendRequest
 * sets it from the arguments before the call, and handleRestClientResult later reads it to pick
 * which listener callback to use. Parsing also records in MemberAppData whether the member has
 * more than one practice. Successful replies are marked for caching.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.practices.PracticeList;
import com.taldavo.android.member.entities.wrapper.PracticeListWrapper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.util.List;

public class PracticesResponderFragment extends RestClientResponderFragment {

    protected static final String LOG_TAG = PracticesResponderFragment.class.getName();

    private static final String SEARCH_TERM = "searchTerm";

    /**
     * Builds a fragment with no arguments, so sendRequest sends no search term and the full list
     * is reported through onPracticesUpdated.
     */
    public static PracticesResponderFragment newInstance() {
        return new PracticesResponderFragment();
    }

    public static PracticesResponderFragment newInstance(final String searchTerm) {
        final PracticesResponderFragment practicesResponderFragment = new PracticesResponderFragment();
        final Bundle args = new Bundle();
        args.putString(SEARCH_TERM, searchTerm);
        practicesResponderFragment.setArguments(args);
        return practicesResponderFragment;
    }

    private static final String MEMBER_PATH = "/restws/api/member/";
    private static final String PRACTICES = "/practiceList";
    private static final String NOTIFY_LINK_DEPENDENT = "notifyLinkDependent";


    /**
     * Stays null until sendRequest finds a term in the arguments. An empty term counts the same as
     * none when choosing the callback.
     */
    String searchTerm = null;

    public PracticesResponderFragment() {

    }

    @Override
    public boolean cacheResult(final Integer statusCode) {
        // True only for a status of exactly 200. A null status gives false rather than failing on
        // unboxing.
        return statusCode != null && statusCode.equals(200);
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String content) {

        // Failed or empty responses return without any callback, unlike the null-list case below.
        if (statusCode != 200 || content == null) {
            return;
        }

        final Gson gson = new Gson();

        final PracticeListWrapper practiceListWrapper = gson.fromJson(content, PracticeListWrapper.class);

        final PracticeList practiceList = practiceListWrapper.getWrapped();

        if (practiceList != null) {
            final MemberAppData memberAppData = MemberAppData.getInstance();
            final List<Practice> practices = practiceList.getPractices();
            // Zero or one practice sets the flag false, and two or more set it true.
            memberAppData.setHasMultiplePractices(practices.size() > 1);
            // With a null or empty term the result is reported as a plain refresh. Otherwise it is
            // reported as a search result together with the term.
            if(TextUtils.isEmpty(searchTerm))
                getListener().onPracticesUpdated(practiceList);
            else
                getListener().onPracticeSearchResultResponse(practiceList, searchTerm);

        } else {
            LogUtil.e(LOG_TAG, "Error while fetching PracticeList");
            // A parsed wrapper with no list is treated as an error by handing the 200 status and
            // the body to the base class error handling.
            handleRestClientError(statusCode, content);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast in getListener makes a host that does not implement OnPracticesUpdatedListener
        // fail when the activity is created.
        getListener();
    }

    public OnPracticesUpdatedListener getListener() {
        return (OnPracticesUpdatedListener) getActivity();
    }

    @Override
    public void sendRequest() {

        final Bundle data = new Bundle();

        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        final String accountKey = memberAppData.getAccountKey();
        final String deviceToken = memberAppData.getDeviceToken();
        final Bundle args = getArguments();
        // Arguments are null when the no-argument factory was used, hence the check before reading
        // the term.
        if(args!=null && args.containsKey(SEARCH_TERM)) {
            searchTerm = args.getString(SEARCH_TERM);
            data.putString(SEARCH_TERM, searchTerm);
        }

        // The path embeds the member's id, as in "/restws/api/member/<id>/practiceList". Without
        // an account key nothing is sent.
        if (accountKey != null)
            requestData(baseUrl, MEMBER_PATH + memberAppData.getMemberInfo().getId().getEncryptedId() + PRACTICES, 1, accountKey, deviceToken, data);
    }

    public interface OnPracticesUpdatedListener {
        void onPracticesUpdated(final PracticeList practiceList);

        void onPracticeSearchResultResponse(PracticeList practiceList, String searchTerm);
    }
}
