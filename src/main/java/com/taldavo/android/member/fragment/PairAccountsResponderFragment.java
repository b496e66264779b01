/*
 * Pairs this device with a member account by sending the device ID and a PIN to the
 * paired-accounts path on the umbrella REST URL. The reply's status code picks one of five
 * OnPairedAccountsUpdatedListener callbacks: success, invalid PIN, invalid device, incompatible
 * version or a general server error. Success also stores the first returned account key in
 * MemberAppData, which the other responder fragments read before they send their own requests.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.pairedAccounts.PairedAccount;
import com.taldavo.android.member.entities.pairedAccounts.PairedAccounts;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * Handles pairing the device with an account.
 */
public class PairAccountsResponderFragment extends RestClientResponderFragment {

    private static final String PAIRED_ACCOUNTS_PATH = "/entities/pairedAccounts";

    private static final String PIN = "pin";

    public static PairAccountsResponderFragment newInstance(String pin) {
        PairAccountsResponderFragment responder = new PairAccountsResponderFragment();

        Bundle args = new Bundle();
        args.putString(PIN, pin);
        responder.setArguments(args);

        return responder;
    }

    public OnPairedAccountsUpdatedListener getListener() {
        return (OnPairedAccountsUpdatedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        if (statusCode == 200 && result != null) {
            Gson gson = new Gson();
            MemberAppData memberAppData = MemberAppData.getInstance();

            // get the result, store the first account's key for later
            PairedAccounts pairedAccounts = gson.fromJson(result, PairedAccounts.class);
            PairedAccount[] accountsResult = pairedAccounts.getPairedAccounts();
            // With an empty account array the stored key becomes null, so the account-bound
            // requests in the other responders return without sending.
            memberAppData.setAccountKey(accountsResult.length > 0 ? accountsResult[0].getAccountKey() : null);

            LogUtil.i(getTag(), "Device is now paired with account");
            getListener().onPairedAccountsUpdated(pairedAccounts);
        } else if (statusCode == 401) {

            LogUtil.w(getTag(), "Attempted to pair account, but PIN was invalid.");

            // PIN is wrong; keep other data as-is
            getListener().onInvalidPin();
        } else if (statusCode == 404) {

            LogUtil.w(getTag(), "Could not find account to pair; member's data is being reset.");

            // Clear the local device ID value so we can get a valid id
            ((MyApplication) getActivity().getApplication()).removeDeviceId();
            // The listener runs after the device ID has been removed, so whatever it starts begins
            // without the old ID; the 401 and 400 branches leave local data untouched.
            getListener().onInvalidDevice();
        } else if (statusCode == 400) {

            LogUtil.w(getTag(), "Attempted to pair account, but received a bad request - possibly an incompatible version.");

            getListener().onVersionIncompatible();
        } else {
            // Any status not matched above lands here, such as a 500, and so does a 200 whose body
            // is null.
            getListener().onServerError(statusCode);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getListener();
    }

    @Override
    public void sendRequest() {
        Bundle args = getArguments();
        String pin = args.getString(PIN);

        MemberAppData memberAppData = MemberAppData.getInstance();
        String umbrellaRestWSUrl = Utils.getUmbrellaRestWSUrl(getActivity());
        String deviceId = memberAppData.getDeviceId();

        // Unlike the other responders, no account key is required: the device ID and PIN fill the
        // two credential positions, and the success branch is what stores a key.
        requestData(umbrellaRestWSUrl, PAIRED_ACCOUNTS_PATH, 1, deviceId, pin, null);
    }

    public interface OnPairedAccountsUpdatedListener {
        public void onPairedAccountsUpdated(PairedAccounts accounts);
        public void onInvalidPin();
        public void onInvalidDevice();
        public void onServerError(int statusCode);

        void onVersionIncompatible();
    }
}
