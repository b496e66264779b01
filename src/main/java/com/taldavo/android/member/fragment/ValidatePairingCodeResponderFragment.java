package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.RestLink;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.DeviceIntegration;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment is used to send a device pairing code to the rest api service for validation.
 */
public class ValidatePairingCodeResponderFragment extends RestClientResponderFragment {

    /**
     * The Constant LOG_TAG.
     */
    protected static final String	LOG_TAG							= ValidatePairingCodeResponderFragment.class.getName();

    /**
     * The Constant DEVICE_INTEGRATIONS_LINK.
     */
    private static final String		DEVICE_INTEGRATIONS_LINK		= "deviceIntegrationsLink";

    /**
     * The Constant DEPENDENT.
     */
    private static final String		DEPENDENT						= "dependent";

    /**
     * The Constant PAIRING_CODE.
     */
    private static final String		PAIRING_CODE				= "pairingCode";

    /**
     * The Constant DEVICE_INTEGRATION.
     */
    private static final String		DEVICE_INTEGRATION				= "deviceIntegration";

    /**
     * The Constant PARAMS_MEMBER_ID.
     */
    private static final String		PARAMS_MEMBER_ID				= "memberId";

    /**
     * The Constant PARAMS_PROXY_MEMBER_ID.
     */
    private static final String		PARAMS_PROXY_MEMBER_ID			= "proxyMemberId";

    /**
     * The Constant PARAMS_INTEGRATION_TYPE.
     */
    private static final String		PARAMS_INTEGRATION_TYPE			= "integrationType";

    /**
     * The Constant PARAMS_ACCOUNT_KEY.
     */
    private static final String		PARAMS_ACCOUNT_KEY				= "accountKey";

    /**
     * The Constant PARAMS_VALUE_TYTO.
     */
    private static final String		PARAMS_VALUE_TYTO				= "TYTO";

    /**
     * Gets an instance of a {@link ValidatePairingCodeResponderFragment}.
     *
     * @param dependent to include
     * @param pairingCode to include
     * @param deviceIntegrationsLink to include
     * @return an instance of {@link ValidatePairingCodeResponderFragment}
     */
    public static ValidatePairingCodeResponderFragment newInstance(Dependent dependent, String pairingCode,
                                                                   ArrayList<RestLink> deviceIntegrationsLink) {
        final ValidatePairingCodeResponderFragment f = new ValidatePairingCodeResponderFragment();
        final Bundle args = new Bundle();
        args.putParcelable(DEPENDENT, dependent);
        args.putString(PAIRING_CODE, pairingCode);
        args.putParcelableArrayList(DEVICE_INTEGRATIONS_LINK, deviceIntegrationsLink);
        f.setArguments(args);
        return f;
    }

    /**
     * Gets the listener.
     * 
     * @return the listener
     */
    public OnValidatePairingCodeListener getListener() {
        return (OnValidatePairingCodeListener) getActivity();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleRestClientResult(int statusCode, String responseBody) {
        if (statusCode == 200 && responseBody != null) {
            final Gson gson = new Gson();
            boolean tytoVisit = false;
            final String type = "TYTO";
            try {
                final JSONObject json = new JSONObject(responseBody);
                JSONObject diJson = json.getJSONObject(DEVICE_INTEGRATION);
                DeviceIntegration deviceIntegration = gson.fromJson(diJson.toString(), DeviceIntegration.class);
                if (deviceIntegration.getType().equals(type)) {
                    tytoVisit = true;
                    deviceIntegration.getId();
                }
                getListener().onValidatePairingCode(deviceIntegration, tytoVisit);
            } catch (JSONException e) {
                LogUtil.d(LOG_TAG, "failed to get device Integration for json : "+responseBody);
            }
        } else {
            handleRestClientError(statusCode, responseBody);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendRequest() {
        final Bundle params = getArguments();
        final MemberAppData appData = MemberAppData.getInstance();
        final String accountKey = appData.getAccountKey();
        final String deviceToken = appData.getDeviceToken();

        String url = "";
        if (accountKey != null && params != null) {
            final Dependent dependent = params.getParcelable(DEPENDENT);
            final String pairingCode = params.getString(PAIRING_CODE);
            final ArrayList<RestLink> deviceIntegrationsLink = params.getParcelableArrayList(DEVICE_INTEGRATIONS_LINK);
            if (deviceIntegrationsLink != null && deviceIntegrationsLink.size()> 0) {
                for(RestLink link: deviceIntegrationsLink) {
                    if (link.getName().equals("create")) {
                        url = link.getUrl();
                    }
                }
            }
            final Bundle bundle = new Bundle();
            if (pairingCode != null)
                bundle.putString(PAIRING_CODE, pairingCode);
            Member member = appData.getMemberInfo();
            String proxyId = member.getId().getEncryptedId();
            // when pairing for a dependent, the logged in member acts as proxy
            if (dependent != null) {
                bundle.putString(PARAMS_MEMBER_ID, dependent.getId().getEncryptedId());
                bundle.putString(PARAMS_PROXY_MEMBER_ID, proxyId);
            } else {
                bundle.putString(PARAMS_MEMBER_ID, proxyId);
            }
            bundle.putString(PARAMS_INTEGRATION_TYPE, PARAMS_VALUE_TYTO);
            bundle.putString(PARAMS_ACCOUNT_KEY, accountKey);
            requestData(url, "", 2, accountKey, deviceToken, bundle);
        }
    }

    /**
     * The listener interface for receiving onValidatePairingCode events. The class that is interested in processing a
     * onValidatePairingCode event implements this interface, and the object created with that class is registered with a
     * component using the component's
     * {@link ValidatePairingCodeResponderFragment.OnValidatePairingCodeListener#onValidatePairingCode(com.taldavo.android.member.entities.member.DeviceIntegration, boolean)}
     * method. When the onValidatePairingCode event occurs, that object's appropriate method is invoked.
     */
    public interface OnValidatePairingCodeListener {

        /**
         * On validate pairing code event for a {@link OnValidatePairingCodeListener}.
         * 
         * @param deviceIntegration - a {@link DeviceIntegration}
         * @param tytoVisit - boolean to determine if tytoVisit
         */
        public abstract void onValidatePairingCode(DeviceIntegration deviceIntegration, boolean tytoVisit);
    }
}
