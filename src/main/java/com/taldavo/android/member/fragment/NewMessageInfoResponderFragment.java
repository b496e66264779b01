/*
 * Loads the contacts that can receive a new secure message and passes them, parsed by Gson into
 * Contacts, to the hosting activity's OnContactInfoUpdatedListener. The request goes to the
 * contacts path on the online-care base URL with the stored account key and device token. Replies
 * that are not a 200 with a body go to the inherited error handler.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.contacts.Contacts;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * Gets all the recipient contact information for the list of available recipients
 */
public class NewMessageInfoResponderFragment extends RestClientResponderFragment {
    private static final String CONTACTS_PATH = "/restws/mem/entities/contacts/";

    public static NewMessageInfoResponderFragment newInstance() {
        // No arguments are set, because the request needs nothing beyond the stored account key
        // and device token.
        return new NewMessageInfoResponderFragment();
    }

    public OnContactInfoUpdatedListener getListener() {
        return (OnContactInfoUpdatedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        if (statusCode == 200 && result != null) {
            Gson gson = new Gson();
            Contacts contacts = gson.fromJson(result, Contacts.class);

            getListener().onContactInfoUpdated(contacts);
        } else {
            handleRestClientError(statusCode, result);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fails early with a ClassCastException if the host activity does not implement
        // OnContactInfoUpdatedListener.
        getListener();
    }

    @Override
    public void sendRequest() {
        MemberAppData memberAppData = MemberAppData.getInstance();
        String accountKey = memberAppData.getAccountKey();
        if (accountKey == null) return;
        String onlineCareBaseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        String publicKey = memberAppData.getDeviceToken();

        requestData(onlineCareBaseUrl, CONTACTS_PATH, 1, accountKey, publicKey, null);
    }

    public interface OnContactInfoUpdatedListener {
        public void onContactInfoUpdated(Contacts contacts);
    }
}
