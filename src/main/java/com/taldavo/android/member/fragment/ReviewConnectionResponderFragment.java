package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.provider.reviewConnection.ReviewConnection;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Rest client responder for a provider's Review Connection
 */
public class ReviewConnectionResponderFragment extends RestClientResponderFragment {
    /**
     * The request path is MEM_PROVIDER_PATH + encrypted provider id + REVIEW_CONNECTION_PATH, for
     * example "/restws/mem/entities/provider/" + id + "/reviewConnection".
     */
    private static final String MEM_PROVIDER_PATH = "/restws/mem/entities/provider/";
    private static final String REVIEW_CONNECTION_PATH = "/reviewConnection";

    private final static String PROVIDER_IDENTITY = "providerIdentity";
    private final static String DEPENDENT_IDENTITY = "dependentIdentity";
    private static final String DEPENDENT_ID = "dependentId";

    public static final String REVIEW_CONNECTION_RESPONDER_TAG = ReviewConnectionResponderFragment.class.getSimpleName();

    /**
     * Convenience constructor used when a Provider entity is being held by the caller
     * 
     * @param provider
     *            Provider to connect
     * @param dependent
     *            (optional) Dependent to connect
     * @return A ReviewConnectionResponderFragment
     */
    public static ReviewConnectionResponderFragment newInstance(Provider provider, Dependent dependent) {
        ReviewConnectionResponderFragment crf = new ReviewConnectionResponderFragment();
        Bundle args = new Bundle();
        // provider must be non-null. The dependent identity is stored only when a dependent is
        // given.
        args.putParcelable(PROVIDER_IDENTITY, provider.getId());
        if (dependent != null) {
            args.putParcelable(ReviewConnectionResponderFragment.DEPENDENT_IDENTITY, dependent.getId());
        }
        crf.setArguments(args);
        return crf;
    }

    /**
     * Constructor that takes a ProviderIdentity and an optional DependentIdentity
     *
     * @param providerIdentity
     *            Identity of the Provider to connect
     * @param dependentIdentity
     *            (optional) Dependent to connect
     * @return A ReviewConnectionResponderFragment
     */
    public static ReviewConnectionResponderFragment newInstance(Identity providerIdentity, Identity dependentIdentity) {
        ReviewConnectionResponderFragment crf = new ReviewConnectionResponderFragment();
        Bundle args = new Bundle();
        args.putParcelable(PROVIDER_IDENTITY, providerIdentity);
        // dependentIdentity may be null. It is stored as null and read back as null in
        // sendRequest.
        args.putParcelable(ReviewConnectionResponderFragment.DEPENDENT_IDENTITY, dependentIdentity);
        crf.setArguments(args);
        return crf;
    }

    /**
     * Implemented by the host activity to receive the ReviewConnection
     */
    public interface OnReviewConnectionUpdatedListener {
        /* Single method to return the ReviewConnection object */
        public void onReviewConnectionUpdated(ReviewConnection reviewConnection);
    }

    public OnReviewConnectionUpdatedListener getListener() {
        // The host activity must implement OnReviewConnectionUpdatedListener, otherwise this cast
        // throws ClassCastException.
        return (OnReviewConnectionUpdatedListener) getActivity();
    }

    /**
     * Parses the ReviewConnection and passes it to the listener
     */
    @Override
    public void handleRestClientResult(int resultCode, String result) {
        // Only a 200 with a non-empty body is parsed. A 200 with an empty body is handled as an
        // error. Dates in the response use the yyyy-MM-dd format.
        if (resultCode == 200 && result != null) {
            GsonBuilder gsonb = new GsonBuilder();
            gsonb.setDateFormat("yyyy-MM-dd");
            Gson gson = gsonb.create();
            ReviewConnection reviewConnection = gson.fromJson(result, ReviewConnection.class);
            getListener().onReviewConnectionUpdated(reviewConnection);
        } else {
            handleRestClientError(resultCode, result);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // Called only to fail early with ClassCastException if the host does not implement the
        // listener.
        getListener();
    }

    @Override
    public void sendRequest() {
        // get the argument values
        Bundle args = getArguments();
        Identity providerIdentity = args.getParcelable(PROVIDER_IDENTITY);
        Identity dependentIdentity = args.getParcelable(DEPENDENT_IDENTITY);

        // we return early if the user is not logged in
        MemberAppData appData = MemberAppData.getInstance();
        // The provider identity is dereferenced before the login check, so it must be present in
        // the arguments.
        String providerID = providerIdentity.getEncryptedId();
        String accountKey = appData.getAccountKey();
        // Returning before requestData leaves requestStatus null, so checkRequestStatus tries
        // again on the next call.
        if (accountKey == null) { // we are not logged in
            return;
        }

        // build the request
        String urlString = MEM_PROVIDER_PATH + providerID + REVIEW_CONNECTION_PATH;
        String deviceId = appData.getDeviceToken();
        int httpVerb = 1;
        // params is always non-null, so the overload with the default file name is used. The
        // bundle is empty when there is no dependent.
        Bundle params = new Bundle();
        if (dependentIdentity != null) {
            params.putString(DEPENDENT_ID, dependentIdentity.getEncryptedId());
        }

        requestData(Utils.getOnlineCareBaseUrl(getActivity()), urlString, httpVerb, accountKey, deviceId, params);
    }
}
