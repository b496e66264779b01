/*
 * Sets a member's primary pharmacy, optionally with a shipping address, and reports the result to
 * the hosting activity. newInstance stores the Pharmacy and ShippingContainer in the arguments.
 * sendRequest sends the pharmacy id plus the five address fields when a container is given, and it
 * keeps the container in a field. handleRestClientResult uses that field and the Pharmacy from the
 * arguments to report success on a 200. A 400 body is parsed into a RestClientError for the error
 * callback, and other failures go to the base class error handling. onActivityCreated casts the
 * activity early so a missing listener fails at once.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.entities.pharmacies.ShippingContainer;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

/**
 * A Fragment which responds to an update primary pharmacy call
 * 
 *
 */
public class UpdatePrimaryPharmacyResponderFragment extends RestClientResponderFragment
{
    /**
     * The path is fixed, so the chosen pharmacy is identified only by pharmacyId in the request
     * data.
     */
    private static final String PRIMARY_PHARMACY_PATH = "/restws/mem/entities/member/primaryPharmacy";
    private static final String PHARMACY = "pharmacy";
    private static final String SHIPPING_CONTAINER = "shippingContainer";
    private static final String PHARMACY_ID = "pharmacyId";
    private static final String ADDRESS1 = "address1";
    private static final String ADDRESS2 = "address2";
    private static final String CITY = "city";
    private static final String STATE = "state";
    private static final String ZIP = "zipCode";

    /**
     * Set in sendRequest and read in handleRestClientResult, so the success callback reports the
     * container that was actually sent; it stays null until sendRequest runs.
     */
    private ShippingContainer shippingContainer;

    public interface OnPrimaryPharmacyUpdatedListener
    {
        /**
         * The error callback receives the parsed server error, so the activity can show its
         * details.
         */
        void onPrimaryPharmacyUpdated(Pharmacy pharmacy, ShippingContainer shippingContainer);

        void onPrimaryPharmacyUpdatedError(RestClientError error);
    }

    /**
     * Instantiates a new fragment for updating a Members Primary Pharmacy.
     * 
     * @return A new instance of fragment {@link UpdatePrimaryPharmacyResponderFragment}
     */
    public static UpdatePrimaryPharmacyResponderFragment newInstance(Pharmacy pharmacy, ShippingContainer shippingContainer)
    {
        UpdatePrimaryPharmacyResponderFragment fragment = new UpdatePrimaryPharmacyResponderFragment();
        Bundle args = new Bundle();
        args.putParcelable(PHARMACY, pharmacy);
        // The container may be null, and in that case no address fields are sent.
        args.putParcelable(SHIPPING_CONTAINER, shippingContainer);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Gets the callback listener, which is the parent activity. If the activity does not implement the required
     * listener interface an exception is thrown.
     *
     * @return The listener.
     */    
    public OnPrimaryPharmacyUpdatedListener getListener() {
        return (OnPrimaryPharmacyUpdatedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String result)
    {
        if (statusCode == HttpURLConnection.HTTP_OK)
        {
            // The pharmacy is read again from the arguments rather than from the response, which
            // is not parsed on success.
            Pharmacy pharmacy = getArguments().getParcelable(PHARMACY);

            getListener().onPrimaryPharmacyUpdated(pharmacy, shippingContainer);
        }
        else if(statusCode == HttpURLConnection.HTTP_BAD_REQUEST)
        {
            // Gson returns null for a null or empty body, and that case falls through to the
            // generic handler below.
            RestClientError restClientError =  new Gson().fromJson(result, RestClientError.class);
            if (restClientError != null)
            {
                getListener().onPrimaryPharmacyUpdatedError(restClientError);
            }
            else
            {
                // A 400 whose body parses to nothing is treated like any other failure.
                handleRestClientError(statusCode, result);
            }

        }
        else
        {
            // Every status other than 200 and 400 goes to the base class error handling.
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
        final Bundle args = getArguments();
        Pharmacy pharmacy = args.getParcelable(PHARMACY);
        final String accountKey = memberAppData.getAccountKey();
        final String deviceToken = memberAppData.getDeviceToken();
        final Bundle map = new Bundle();

        // The pharmacy id is always sent, so newInstance must be given a non-null pharmacy.
        map.putString(PHARMACY_ID, pharmacy.getPharmacyId());
        
        //add the shipping address if a shipping container was given
        ShippingContainer shippingContainer = args.getParcelable(SHIPPING_CONTAINER);
        // All five address fields are added together when a container exists, and a null getter
        // result is stored as a null value under its key.
        if (shippingContainer != null)
        {
            map.putString(ADDRESS1, shippingContainer.getAddress1());
            map.putString(ADDRESS2, shippingContainer.getAddress2());
            map.putString(CITY, shippingContainer.getCity());
            map.putString(STATE, shippingContainer.getState());
            map.putString(ZIP, shippingContainer.getZip());
        }

        // Kept in a field so handleRestClientResult can pass the same container to the listener.
        this.shippingContainer = shippingContainer;
        
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), PRIMARY_PHARMACY_PATH, 3, accountKey, deviceToken, map);
    }

}
