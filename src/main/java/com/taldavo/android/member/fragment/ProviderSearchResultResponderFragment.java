/*
 * Runs a free-text provider search for the member, optionally filtered by spoken language, and
 * returns the parsed results to the host activity. newInstance stores the term and the language.
 * sendRequest adds the member id, remembers the term and calls the inherited requestData.
 * handleRestClientResult then reports the unwrapped result list together with that term, or an
 * error. Successful replies are marked for caching.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.providers.ProviderSearchResult;
import com.taldavo.android.member.entities.wrapper.ProviderSearchResultsWrapper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.util.List;

public class ProviderSearchResultResponderFragment extends RestClientResponderFragment {
    private static final String LOG_TAG = ProviderSearchResultResponderFragment.class.getName();

    public static final String PROVIDER_SEARCH_RESULT_RESPONDER_TAG = "ProviderSearchResultResponder";
    private static final String GET_PROVIDERS_WITH_SEARCH_TERM_PATH = "/restws/api/providerSearch";
    private static final String SEARCH_TERM = "searchTerm";
    private static final String LANGUAGE_SPOKEN = "languageSpoken";
    private static final String MEMBER_ID = "memberId";
    /**
     * The field is static, so every instance shares it. The term passed with any result is the one
     * from the most recent sendRequest of any instance of this class.
     */
    private static String searchTerm;

    public static ProviderSearchResultResponderFragment newInstance(final String searchTerm, final String language) {
        final ProviderSearchResultResponderFragment fragment = new ProviderSearchResultResponderFragment();
        final Bundle args = new Bundle();
        args.putString(SEARCH_TERM, searchTerm);
        args.putString(LANGUAGE_SPOKEN, language);
        fragment.setArguments(args);
        return fragment;
    }

    public ProviderSearchResultResponderFragment() {

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast in getListener makes a host without OnProviderSearchResultListener fail when
        // the activity is created.
        getListener();
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String content) {

        // A non-200 status or missing body is logged and sent to the error callback.
        if (statusCode != 200 || content == null) {
            LogUtil.i(LOG_TAG, "HTTP Error on getting provider search result");
            getListener().onProviderSearchResultError();
            return;
        }

        final Gson gson = new Gson();

        final ProviderSearchResultsWrapper providerSearchResultsWrapper = gson.fromJson(content, ProviderSearchResultsWrapper.class);

        // The term comes from the static field, not from this fragment's own arguments.
        getListener().onProviderSearchResultResponse(providerSearchResultsWrapper.getProviderSearchResults(), searchTerm);
    }

    @Override
    public boolean cacheResult(Integer statusCode) {
        // True only for exactly 200. A null status gives false without unboxing.
        return statusCode != null && statusCode.equals(200);
    }

    public OnProviderSearchResultListener getListener() {
        return (OnProviderSearchResultListener) getActivity();
    }

    @Override
    public void sendRequest() {

        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        final String accountKey = memberAppData.getAccountKey();
        // With no account key nothing is sent and no callback fires.
        if (accountKey == null) {
            return;
        }
        final String deviceToken = memberAppData.getDeviceToken();
        final Bundle args = getArguments();
        final Bundle data = new Bundle();

        data.putString(MEMBER_ID, memberAppData.getMemberInfo().getId().getEncryptedId());
        searchTerm = args.getString(SEARCH_TERM);
        // The term is read from the arguments twice, once for the field and once for the request,
        // and both reads give the same value.
        data.putString(SEARCH_TERM, args.getString(SEARCH_TERM));
        // The language is put into the data as given, even when it is null or empty.
        data.putString(LANGUAGE_SPOKEN, args.getString(LANGUAGE_SPOKEN));

        requestData(baseUrl, GET_PROVIDERS_WITH_SEARCH_TERM_PATH, 1, accountKey, deviceToken, data);
    }

    public interface OnProviderSearchResultListener {

        void onProviderSearchResultResponse(final List<ProviderSearchResult> providerSearchResults, String searchTerm);

        void onProviderSearchResultError();
    }
}
