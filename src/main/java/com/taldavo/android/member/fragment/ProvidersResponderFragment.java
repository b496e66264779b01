/*
 * Fetches a page of newly listed providers for a state, optionally limited to one specialty, and
 * passes the parsed Providers to the host activity. newInstance stores the state, start index,
 * optional result limit and optional specialty key. sendRequest turns these into a path and query
 * extras, adds a camera filter and the member's language when they apply, and calls the inherited
 * requestData. Non-200 or empty replies go to the base class error handler, and successful ones
 * are marked for caching.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Specialty;
import com.taldavo.android.member.entities.providers.Providers;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

public class ProvidersResponderFragment extends RestClientResponderFragment {

    private static final String PROVIDERS_PATH = "/restws/mem/entities/providers/new/";
    private static final String PROV_TYPE = "provType";
    private static final String STATE = "state";
    private static final String START_INDEX = "startIndex";
    private static final String MAX_RESULTS = "maxResults";
    private static final String FILTER = "filter";
    private static final String LANGUAGE_SPOKEN = "languageSpoken";

    /**
     * Create a ProvidersResponderFragment as a listener for the events associated with
     * calling the mem/entities/providers web service.
     *
     * @param state          The state code.
     * @param startIndex     The start index for results.
     * @param maxResults     The maximum number of results; may be null.
     * @param specialty The type of provider; may be null for all providers.
     * @return A ProvidersResponderFragment as a listener for the events associated with
     * calling the mem/entities/providers web service. The relative path called
     * is /restws/mem/entities/providers/new/{provType}.
     */
    public static ProvidersResponderFragment newInstance(final String state,
                                                         final int startIndex,
                                                         final Integer maxResults,
                                                         final Specialty specialty) {

        final ProvidersResponderFragment fragment = new ProvidersResponderFragment();

        final Bundle args = new Bundle();
        args.putString(STATE, state);
        args.putInt(START_INDEX, startIndex);
        // When maxResults is null the key is left out. sendRequest then reads it as 0 and leaves
        // it out of the request.
        if (maxResults != null) {
            args.putInt(MAX_RESULTS, maxResults);
        }
        if (specialty != null) {
            // The specialty key becomes the last path segment in sendRequest.
            args.putString(PROV_TYPE, specialty.getKey());
        }

        fragment.setArguments(args);

        return fragment;
    }

    public ProvidersResponderFragment() {

    }

    @Override
    public boolean cacheResult(final Integer statusCode) {
        // True only for exactly 200. A null status gives false.
        return statusCode != null && statusCode.equals(200);
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String content) {

        if (statusCode != 200 || content == null) {
            // Errors go to the base class handler, so the listener only receives parsed results.
            handleRestClientError(statusCode, content);
            return;
        }

        final Gson gson = new Gson();

        final Providers provs = gson.fromJson(content, Providers.class);

        getListener().onProvidersUpdated(provs);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast in getListener makes a host without OnProvidersUpdatedListener fail when the
        // activity is created.
        getListener();
    }

    public OnProvidersUpdatedListener getListener() {
        return (OnProvidersUpdatedListener) getActivity();
    }

    @Override
    public void sendRequest() {

        final Bundle args = getArguments();
        final String state = args.getString(STATE);
        final int startIndex = args.getInt(START_INDEX);
        // Bundle.getInt returns 0 for a missing key, so an absent limit and an explicit 0 are
        // treated alike.
        final int maxResults = args.getInt(MAX_RESULTS);
        String provType = args.getString(PROV_TYPE);

        // A null or empty type falls back to "all", giving the path
        // "/restws/mem/entities/providers/new/all".
        if (TextUtils.isEmpty(provType)) {
            provType = "all";
        }

        final Bundle extras = new Bundle();

        extras.putString(STATE, state);

        // A start index of 0 is left out of the extras rather than sent.
        if (startIndex != 0) {
            extras.putInt(START_INDEX, startIndex);
        }

        if (maxResults != 0) {
            extras.putInt(MAX_RESULTS, maxResults);
        }

        // The filter is added only when the resource flag is on and the front-camera check returns
        // false. Otherwise no filter is sent.
        if (getResources().getBoolean(R.bool.limitVidyoConversationToFrontFacingCamera) &&
                !Utils.checkForFrontCamera(getActivity().getPackageManager())) {
            extras.putString(FILTER, "3");
        }

        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String accountKey = memberAppData.getAccountKey();
        final String deviceToken = memberAppData.getDeviceToken();
        final String language = memberAppData.getLanguageKey(true);

        // The language is sent only when it is non-empty.
        if (!TextUtils.isEmpty(language)) {
            extras.putString(LANGUAGE_SPOKEN, language);
        }

        // Without an account key nothing is sent and no callback fires.
        if (accountKey != null) {
            requestData(Utils.getOnlineCareBaseUrl(getActivity()), PROVIDERS_PATH + provType,
                    1, accountKey, deviceToken, extras);
        }
    }

    public interface OnProvidersUpdatedListener {
        void onProvidersUpdated(final Providers providers);
    }
}
