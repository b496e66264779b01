/*
 * Searches for pharmacies by city, state, ZIP code and types, and gives the parsed Pharmacies to
 * the host activity through OnPharmaciesRetrievedListener. newInstance stores the four strings in
 * the arguments, and sendRequest passes that Bundle to requestData as the request parameters. The
 * credentials come from string resources rather than the member session.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.pharmacies.Pharmacies;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

public class GetPharmaciesResponderFragment extends RestClientResponderFragment {

	private static final String PHARMACY_PATH = "/restws/anon/entities/pharmacy";
	private static final String CITY = "city";
	/**
	 * The Bundle keys are sent as parameter names, so this one must stay "zipCode" with that exact
	 * casing.
	 */
	private static final String ZIPCODE = "zipCode";
	private static final String STATE = "state";
	private static final String TYPES = "types";

	/**
	 * Any of the strings may be null; each is stored as given.
	 */
	public static GetPharmaciesResponderFragment newInstance(String city, String state, String zipcode, String types) {
		GetPharmaciesResponderFragment result = new GetPharmaciesResponderFragment();
		Bundle args = new Bundle();
		args.putString(CITY, city);
		args.putString(STATE, state);
		args.putString(ZIPCODE, zipcode);
		args.putString(TYPES, types);
		result.setArguments(args);
		return result;
	}

	public GetPharmaciesResponderFragment() {
		super();
	}

	public interface OnPharmaciesRetrievedListener {
		public void onPharmaciesRetrieved(Pharmacies pharmacies);
		public void onPharmaciesError();
	}

	public OnPharmaciesRetrievedListener getListener() {
		// Casts the host activity. A host that doesn't implement the interface throws
		// ClassCastException.
		return (OnPharmaciesRetrievedListener) getActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The return value is dropped; this only triggers the cast early.
		getListener();
	}

	@Override
	public void sendRequest() {
		String userKey = getString(R.string.online_care_anon_user);
		String password = getString(R.string.online_care_anon_password);
		String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
		// The arguments Bundle is the parameter set, so extra keys added to it would be sent as
		// well.
		requestData(baseUrl, PHARMACY_PATH, 1, userKey, password, getArguments());
	}

	@Override
	public void handleRestClientResult(int statusCode, String result) {
		// A null body is an error even when the status is 200.
		if (statusCode == 200 && result != null) {
			Gson gson = new Gson();
			Pharmacies pharmacies = gson.fromJson(result, Pharmacies.class);
			getListener().onPharmaciesRetrieved(pharmacies);
		} else {
			getListener().onPharmaciesError();
		}
	}

}
