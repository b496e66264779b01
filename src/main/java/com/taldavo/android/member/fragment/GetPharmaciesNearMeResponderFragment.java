/*
 * Searches for pharmacies near a location and gives the parsed Pharmacies to the host activity
 * through OnPharmaciesNearMeRetrievedListener. The latitude, longitude and types strings are
 * stored in the arguments. The whole arguments Bundle is then passed to requestData as the request
 * parameters, so the Bundle keys are the parameter names. The credentials come from string
 * resources instead of the member session, so the search doesn't depend on a signed-in member.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.pharmacies.Pharmacies;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

public class GetPharmaciesNearMeResponderFragment extends RestClientResponderFragment {

    private static final String PHARMACY_PATH = "/restws/anon/entities/pharmacy/nearMe";
    /**
     * These keys double as request parameter names; renaming one changes the request.
     */
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String TYPES = "types";

    /**
     * The values are stored as given, with no parsing or range check. A null value is still put in
     * the Bundle.
     */
    public static GetPharmaciesNearMeResponderFragment newInstance(String latitude, String longitude, String types) {
        GetPharmaciesNearMeResponderFragment result = new GetPharmaciesNearMeResponderFragment();
        Bundle args = new Bundle();
        args.putString(LATITUDE, latitude);
        args.putString(LONGITUDE, longitude);
        args.putString(TYPES, types);
        result.setArguments(args);
        return result;
    }

    public GetPharmaciesNearMeResponderFragment() {
        super();
    }

    public interface OnPharmaciesNearMeRetrievedListener {
        public void onPharmaciesNearMeRetrieved(Pharmacies pharmacies);
        public void onPharmaciesNearMeError();
    }

    public OnPharmaciesNearMeRetrievedListener getListener() {
        // Casts the host activity. A host that doesn't implement the interface throws
        // ClassCastException.
        return (OnPharmaciesNearMeRetrievedListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Result unused; this forces that cast to run once the activity is attached.
        getListener();
    }

    @Override
    public void sendRequest() {
        String userKey = getString(R.string.online_care_anon_user);
        String password = getString(R.string.online_care_anon_password);
        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        // The arguments are sent unchanged, so any key added to them also reaches the server.
        requestData(baseUrl, PHARMACY_PATH, 1, userKey, password, getArguments());
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        // A 200 with a null body counts as an error.
        if (statusCode == 200 && result != null) {
            Gson gson = new Gson();
            Pharmacies pharmacies = gson.fromJson(result, Pharmacies.class);
            getListener().onPharmaciesNearMeRetrieved(pharmacies);
        } else {
            getListener().onPharmaciesNearMeError();
        }
    }

}
