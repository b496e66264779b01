/*
 * Loads the member's existing dependents, fills in each dependent's subscription health plan from
 * the installation configuration, and delivers the result to the hosting activity. sendRequest
 * sends a request with no parameters, and only when an account key exists. handleRestClientResult
 * parses 200 responses with Gson, enriches the dependents through attachHealthPlanToDependents,
 * then calls the listener; other statuses go to the inherited error handling.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.entities.enrollment.HealthPlan;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.List;

public class MemberDependentResponderFragment extends RestClientResponderFragment {

    protected static final String LOG_TAG = MemberDependentResponderFragment.class.getName();
    private static final String EXISTING_DEPENDENT_PATH = "/restws/mem/entities/dependents";
    public static final String EXISITING_DEPENDENT_RESPONDER_TAG = "ExistingDependentResponderFragment";

    public MemberDependentResponderFragment() {
    }

    public static MemberDependentResponderFragment newInstance() {
        return new MemberDependentResponderFragment();
    }

    public OnExistingDependentListener getListener() {
        // Throws ClassCastException if the activity does not implement the listener, and returns
        // null when the fragment is detached.
        return (OnExistingDependentListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int status, String result) {
        if ( status == HttpURLConnection.HTTP_OK && result != null ) {
            final Gson gson = new Gson();
            final Dependents dependents = gson.fromJson(result, Dependents.class);

            // This runs before the listener is called, so the listener already sees the health
            // plans filled in.
            attachHealthPlanToDependents(dependents);

            OnExistingDependentListener listener = getListener();
            listener.onExistingDependentsRetrieved(dependents);
        }
        else {
            handleRestClientError(status, result);
        }
    }

    /**
     * Calling getListener at this point makes a host without the interface fail early with
     * ClassCastException.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Make sure the parent Activity implements the interface
        getListener();
    }

    public interface OnExistingDependentListener {
        void onExistingDependentsRetrieved(final Dependents dependents);
    }

    /**
     * Changes the parsed dependents in place. A subscription gets a plan only when it has none,
     * has a health plan id, and that id has a persistent id that the installation configuration
     * resolves. An existing plan is never replaced. For example, a subscription with no plan whose
     * id resolves to a known plan gets that plan; if the lookup returns null, the subscription is
     * left as it was.
     */
    private void attachHealthPlanToDependents(Dependents dependents) {
        // match up the installation health plans with the dependent info
        // so we can find their installation subscription where their healthplan is located
        InstallationConfiguration installConfig = MemberAppData.getInstance().getInstallationConfiguration();
        List<Dependent> existing = dependents.getExisting();
        for (Dependent aDep : existing) {
            Subscription subscr = aDep.getSubscription();
            if (subscr != null) {
                if (subscr.getHealthPlan() == null && subscr.getHealthPlanId() != null) {
                    // Let's match
                    HealthPlan healthPlan = null;
                    String persistentId = subscr.getHealthPlanId().getPersistentId();
                    if (persistentId != null) {
                        healthPlan = installConfig.getHealthPlanById(persistentId);
                    }
                    if (healthPlan != null) {
                        subscr.setHealthPlan(healthPlan);
                    }
                }
            }
        }
    }


    @Override
    public void sendRequest() {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String baseHandlerUrl = Utils.getOnlineCareBaseUrl(getActivity());

        final String accountKey = memberAppData.getAccountKey();
        final String authToken = memberAppData.getDeviceToken();
        // With no account key no request is made, and the listener is never called.
        if ( accountKey != null ) {
            final String basePath = EXISTING_DEPENDENT_PATH;
            final int methodId = 1;
            // No query parameters are needed; the account key and token identify the member whose
            // dependents are returned.
            requestData(baseHandlerUrl, basePath, methodId, accountKey, authToken, null);
        }
    }
}
