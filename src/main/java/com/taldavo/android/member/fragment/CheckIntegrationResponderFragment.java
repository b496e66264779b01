/*
 * Asks the server whether device integrations exist for the signed-in member or one of their
 * dependents, and reports the outcome to the hosting activity. newInstance packs the optional
 * dependent, phone number and guest emails into the arguments. sendRequest reads them back,
 * chooses which member the query is for, and issues the request. handleRestClientResult turns
 * every response into exactly one of the two OnCheckIntegrationListener callbacks, found or not
 * found, so the activity never receives a raw error from this fragment.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.DeviceIntegrations;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Responds to a request for {@link DeviceIntegrations} status.
 */
public class CheckIntegrationResponderFragment extends RestClientResponderFragment {

    protected static final String LOG_TAG =
            "com.taldavo.android.member.fragment.CheckIntegrationResponderFragment";

    private static final String DEPENDENT = "dependent";
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String GUEST_EMAILS = "guestEmails";

    private static final String CHECK_INTEGRATION_PATH = "/restws/api/deviceIntegrations";

    public static final String CHECK_INTEGRATION_RESPONDER_TAG = "CheckIntegrationResponderFragment";

    /**
     * These three fields are filled from the arguments each time sendRequest runs, not in
     * newInstance.
     */
    private Dependent dependent;
    private String phoneNumber;
    private ArrayList<String> guestEmails;

    /**
     * Return a new instance of this {@link Fragment}, passing in optional information associated with
     * the request for deviceIntegrations.
     *
     * @param dependent     the dependent, if any
     * @param phoneNumber   the phone number, if any
     * @param guestEmails   the list of guest emails, if any
     * @return a new instance of this {@link Fragment}
     */

    public static CheckIntegrationResponderFragment newInstance(final Dependent dependent,
                                                                final String phoneNumber,
                                                                final ArrayList<String> guestEmails) {
        final CheckIntegrationResponderFragment fragment = new CheckIntegrationResponderFragment();
        Bundle args = new Bundle();
        args.putParcelable(DEPENDENT, dependent);
        args.putString(PHONE_NUMBER, phoneNumber);
        args.putStringArrayList(GUEST_EMAILS, guestEmails);
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnCheckIntegrationListener {
        /**
         * Raised when device integrations are found for the user.
         */
        void onDeviceIntegrationsFound(final DeviceIntegrations deviceIntegrations);

        /**
         * Raised when no device integrations are found for the user.
         */
        void onDeviceIntegrationsNotFound();
    }

    // methods

    @Override
    public void handleRestClientResult(int operationId, String responseData) {
        if (operationId == 200 && responseData != null) {
            final DeviceIntegrations deviceIntegrations =
                    new Gson().fromJson(responseData, DeviceIntegrations.class);
            // Integrations count as found only when the parsed object exists and holds at least
            // one entry. An empty array or a null parse result is reported as not found.
            if (deviceIntegrations != null && deviceIntegrations.getDeviceIntegrations().length > 0) {
                getListener().onDeviceIntegrationsFound(deviceIntegrations);
            } else {
                getListener().onDeviceIntegrationsNotFound();
            }
        } else {
            // Any other operationId, or a null body, is also reported as not found rather than
            // passed to handleRestClientError.
            getListener().onDeviceIntegrationsNotFound();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The result is discarded; the cast in getListener fails here, at attach time, if the
        // activity does not implement OnCheckIntegrationListener.
        getListener();
    }

    public OnCheckIntegrationListener getListener() {
        return (OnCheckIntegrationListener) getActivity();
    }

    @Override
    public void sendRequest() {
        final MemberAppData appData = MemberAppData.getInstance();
        final String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        final String url = CHECK_INTEGRATION_PATH;
        final String accountKey = appData.getAccountKey();
        // With no account key no request is made at all, so neither listener callback ever fires
        // for this fragment.
        if (accountKey == null) {
            return;
        }
        final String appToken = appData.getDeviceToken();

        final Bundle args = getArguments();
        dependent = args.getParcelable(DEPENDENT);
        phoneNumber = args.getString(PHONE_NUMBER);
        guestEmails = args.getStringArrayList(GUEST_EMAILS);
        final Bundle optionalParams = new Bundle();
        final String primaryMemberKey = appData.getMemberInfo().getId().getEncryptedId();
        // The Dependent is used through its Member type. A null dependent means the query is for
        // the primary member.
        final Member member = dependent;
        if (member != null) {
            // For a dependent, memberId names the dependent and proxyMemberId names the primary
            // member. For example, dependent "d1" under primary "p1" sends memberId=d1 and
            // proxyMemberId=p1, while no dependent sends memberId=p1 alone.
            optionalParams.putString("memberId", member.getId().getEncryptedId());
            optionalParams.putString("proxyMemberId", primaryMemberKey);
        } else {
            optionalParams.putString("memberId", primaryMemberKey);
        }

        // The account key is sent both as a named parameter here and as an argument to
        // requestData.
        optionalParams.putString("accountKey", accountKey);

        requestData(baseUrl, url, 2, accountKey, appToken, optionalParams);
    }
}
