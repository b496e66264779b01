/*
 * Fetches the member's saved credit cards from the server and gives them to the hosting activity,
 * which must implement OnCreditCardsRetrievedListener. sendRequest builds the call from the
 * account key and device token held in MemberAppData, plus the configured base URL.
 * handleRestClientResult turns a status code and body into exactly one of the two callbacks.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.wrapper.CreditCardsWrapper;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class GetCreditCardsResponderFragment extends RestClientResponderFragment {

    public static final String TAG = GetCreditCardsResponderFragment.class.getSimpleName();

    private static final String GET_CREDIT_CARDS_PATH = "/restws/api/creditCards/";

    public static GetCreditCardsResponderFragment newInstance() {
        return new GetCreditCardsResponderFragment();
    }

    public GetCreditCardsResponderFragment() {
        super();
    }

    /**
     * Contract the host activity must implement. Each handled result fires exactly one of these
     * methods.
     */
    public interface OnCreditCardsRetrievedListener {
        public void onCreditCardsRetrieved(ArrayList<CreditCard> creditCards);
        public void onCreditCardsRetrievedError();
    }

    /**
     * The listener is the activity itself. A detached fragment yields null, and an activity that
     * doesn't implement the interface throws ClassCastException here.
     */
    public OnCreditCardsRetrievedListener getListener() {
        return (OnCreditCardsRetrievedListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The return value is discarded. The call only makes the cast run as soon as the activity
        // is attached, so a host missing the interface fails at once rather than when a response
        // arrives.
        getListener();
    }

    @Override
    public void sendRequest() {
        MemberAppData memberAppData = MemberAppData.getInstance();
        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        String userKey = memberAppData.getAccountKey();
        // With no account key, nothing is sent and no callback fires, so the host hears nothing.
        if (userKey == null) return;
        String password = memberAppData.getDeviceToken();
        requestData(baseUrl, GET_CREDIT_CARDS_PATH, 1, userKey, password, null);
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        if (statusCode == 200) {
            Gson gson = new Gson();
            CreditCardsWrapper wrapper = gson.fromJson(result, CreditCardsWrapper.class);
            // Gson returns null for a null or empty body, so a 200 with no content is reported as
            // an error.
            if (wrapper == null) {
                getListener().onCreditCardsRetrievedError();
                return;
            }
            ArrayList<CreditCard> creditCards = wrapper.getWrapped();
            getListener().onCreditCardsRetrieved(creditCards);
        } else {
            // Every status other than 200 takes the error callback, whatever the body holds.
            getListener().onCreditCardsRetrievedError();
        }
    }

}
