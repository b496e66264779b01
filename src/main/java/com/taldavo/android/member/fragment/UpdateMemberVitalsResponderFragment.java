/*
 * Sends a member's or dependent's vitals to the health summary update endpoint and notifies the
 * hosting activity on success. newInstance stores the Vitals and an optional Dependent in the
 * arguments. sendRequest copies only the present readings into a flat Bundle of named values, and
 * adds a dependentId when a dependent was given. handleRestClientResult treats any 200 as success
 * without reading the body and sends all other statuses to the base class error handling, since
 * the listener has no error callback. onActivityCreated casts the activity early so a missing
 * listener fails at once.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.Vitals;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

/**
 * A Fragment which responds to an update of a Members vitals and invokes the provided listener.
 * 
 *
 */
public class UpdateMemberVitalsResponderFragment extends RestClientResponderFragment
{
    protected static final String LOG_TAG = UpdateMemberVitalsResponderFragment.class.getName();

    /**
     * The path is fixed, so the person is identified by the optional dependentId in the request
     * data rather than in the URL.
     */
    private static final String UPDATE_VITALS_PATH = "/restws/mem/entities/healthSummary/updateVitals";
    private static final String DEPENDENT = "dependent";
    private static final String VITALS = "vitals";
    private static final String DEPENDENT_ID = "dependentId";
    private static final String SYSTOLIC = "systolic";
    private static final String DIASTOLIC = "diastolic";
    private static final String TEMPERATURE = "temperature";
    private static final String WEIGHT = "weight";

    /**
     * There is only a success callback; failures go through handleRestClientError instead.
     */
    public interface OnMemberVitalsUpdatedListener
    {
        void onMemberVitalsUpdated();
    }

    /**
     * Instantiates a new fragment for updating a Members Vitals
     * 
     * @return A new instance of fragment {@link UpdateMemberVitalsResponderFragment}
     */
    public static UpdateMemberVitalsResponderFragment newInstance(Dependent dependent, Vitals vitals)
    {
        UpdateMemberVitalsResponderFragment fragment = new UpdateMemberVitalsResponderFragment();
        Bundle args = new Bundle();
        args.putParcelable(VITALS, vitals);
        // The dependent is stored only when present, so sendRequest reads null for the member's
        // own vitals and leaves dependentId out.
        if (dependent != null)
        {
            args.putParcelable(DEPENDENT, dependent);
        }

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Gets the callback listener, which is the parent activity. If the activity does not implement the required
     * listener interface an exception is thrown.
     *
     * @return The listener.
     */
    public OnMemberVitalsUpdatedListener getListener() {
        return (OnMemberVitalsUpdatedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String result)
    {
        // Only the status is checked, so the response body is ignored on success.
        if (statusCode == HttpURLConnection.HTTP_OK)
        {
            LogUtil.d(LOG_TAG, "Updated Member Vitals Successful");
            getListener().onMemberVitalsUpdated();
        }
        else
        {
            handleRestClientError(statusCode, result);
        }

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // ensure parent has implemented listener interface
        getListener();
    }

    @Override
    public void sendRequest()
    {
        MemberAppData memberAppData = MemberAppData.getInstance();
        final String accountKey = memberAppData.getAccountKey();
        final String deviceToken = memberAppData.getDeviceToken();

        // DEPENDENT is absent from the arguments when newInstance got a null dependent, so this
        // yields null.
        final Dependent dependent = getArguments().getParcelable(DEPENDENT);
        Vitals vitals = getArguments().getParcelable(VITALS);

        final Bundle map = new Bundle();

        if (dependent != null)
        {
            map.putString(DEPENDENT_ID, dependent.getId().getEncryptedId());
        }

        // Blood pressure is sent only as a pair; with systolic 120 and diastolic null, neither key
        // is added.
        if ((vitals.getSystolic() != null) && (vitals.getDiastolic() != null))
        {
            // The Integer getters are unboxed into putInt, which is safe here because both were
            // just checked for null.
            map.putInt(SYSTOLIC, vitals.getSystolic());
            map.putInt(DIASTOLIC, vitals.getDiastolic());
        }

        // Temperature and weight are each optional on their own and are sent as doubles.
        if (vitals.getTemperature() != null)
        {
            map.putDouble(TEMPERATURE, vitals.getTemperature());
        }

        if (vitals.getWeight() != null)
        {
            map.putDouble(WEIGHT, vitals.getWeight());
        }

        // Only the readings that are present, plus any dependentId, reach the server in this map.
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), UPDATE_VITALS_PATH, 3, accountKey, deviceToken, map);
    }

}
