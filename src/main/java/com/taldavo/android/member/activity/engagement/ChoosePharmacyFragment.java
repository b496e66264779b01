/*
 * Lets the member enter a city and state or a ZIP, or use a prefilled current location, and starts
 * a pharmacy search by adding headless responder fragments to the activity's fragment manager.
 * onCreate adds an address-fetching responder. When setAddress is later called, the fragment
 * either prefills the search field with the geolocated city and state, or runs the search if the
 * search button asked for the typed text to be geocoded. The search button chooses between a
 * latitude/longitude search and geocoding the typed text first. The flags fetchLatLonFromAddress,
 * prefilledPharmacySearch and editedSearchField carry that choice between the button, the text
 * watcher and setAddress.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.states.State;
import com.taldavo.android.member.fragment.GetPharmaciesNearMeResponderFragment;
import com.taldavo.android.member.fragment.GetPharmaciesResponderFragment;
import com.taldavo.android.member.location.FetchAddressResponderFragment;
import com.taldavo.android.member.location.FetchLocationResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.security.InvalidParameterException;

public class ChoosePharmacyFragment extends TrackingFragment {
    private static final String LOG_TAG = ChoosePharmacyFragment.class.getName();

    /**
     * Bundle keys written by newInstance; onCreate reads the pharmacy type and setupFields reads
     * the formulary flag.
     */
    private static final String PHARMACY_TYPE = "pharmacyType";
    private static final String IGNORE_FORMULARY = "ignoreFormulary";

    /**
     * Tag under which showPharmacies adds the city/state/ZIP search responder.
     */
    protected static final String GET_PHARMACIES_RESPONDER_TAG = "GetPharmaciesResponderFragment";
    private static final String GET_PHARMACIES_NEAR_ME_RESPONDER_TAG = "GetPharmaciesNearMeResponderFragment";

    private ImageView clearSearchText;
    private EditText searchText;
    private View searchTextLabel;
    private Button searchButton;
    private String pharmacyType;
    /**
     * Set by the search button's geocoding branch so that setAddress runs showPharmacies instead
     * of prefilling the field.
     */
    private boolean fetchLatLonFromAddress;
    /**
     * Set by showCurrentLocation after it fills the field; until then the text watcher neither
     * marks edits nor toggles the clear button.
     */
    private boolean prefilledPharmacySearch;
    /**
     * Once the prefilled text changes, the search button geocodes the typed text instead of
     * reusing the stored latitude/longitude.
     */
    private boolean editedSearchField;
    private View formulariesSection;
    private TextView formulariesTitle;
    private ImageView formulariesInfo;

    /**
     * The host activity must implement OnChoosePharmacyListener, or this cast throws
     * ClassCastException when called.
     */
    private OnChoosePharmacyListener getListener() {
        return (OnChoosePharmacyListener) getActivity();
    }

    /**
     * Checks Google Play services availability; any result other than SUCCESS counts as
     * unavailable and forces the geocoding path.
     */
    private boolean isLocationServicesEnabled() {
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        return googleApiAvailability.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS;
    }

    /**
     * @param pharmacyType: String indicating the type of pharmacy to search for.
     * @param ignoreFormulary: Boolean indicating whether the formulary information should be ignored or not.
     * @return ChoosePharmacyFragment
     */
    static ChoosePharmacyFragment newInstance(String pharmacyType, boolean ignoreFormulary) {
        // Arguments go in a Bundle so the framework can restore them when it recreates the
        // fragment.
        ChoosePharmacyFragment fragment = new ChoosePharmacyFragment();
        Bundle args = new Bundle();
        args.putString(PHARMACY_TYPE, pharmacyType);
        args.putBoolean(IGNORE_FORMULARY, ignoreFormulary);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wires listeners onto the views that onCreateView has just looked up, so it must run after
     * those fields are assigned.
     */
    private void setupFields() {
        final MemberAppData appData = MemberAppData.getInstance();
        final State currentResidence = appData.getCurrentResidence();
        // Needs arguments to be set, as newInstance does; getArguments() is dereferenced here
        // without the null check used in onCreate.
        final boolean ignoreFormulary = this.getArguments().getBoolean(IGNORE_FORMULARY);
        if (currentResidence != null) {
            if (currentResidence.getFormularyActiveMessage() != null && !ignoreFormulary) {
                // the residence has a formulary message, enable the formulary ui
                formulariesSection.setVisibility(View.VISIBLE);
                // Inserts the member's state code into the message, formatted with the app's
                // supported locale.
                formulariesTitle.setText(String.format(Utils.getSupportedLocale(getContext()),
                        getString(R.string.choose_pharmacy_formularies_message),
                        appData.getStateCode()));
                formulariesInfo.setOnClickListener(v -> {
                    MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick("Pharmacy State Prescribing Limitations");
                    Intent formView = new Intent(getActivity(), StateFormulariesActivity.class);
                    // Hands the residence's formulary message to the detail screen under the
                    // "formularyMessage" extra.
                    formView.putExtra("formularyMessage", currentResidence.getFormularyActiveMessage());
                    startActivity(formView);
                });
            }
        } else {
            // Without a residence the formulary section keeps its layout visibility; the error is
            // logged and search setup still continues.
            LogUtil.e(getTag(), "Member does not have active residence information",
                    new InvalidParameterException("Member does not have active residence information"));
        }

        // describe the search field with its label for accessibility
        AccessibilityHelper.initViewContentDescription(searchText, searchTextLabel);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Show/hide the clear button if text is available...
                int textVisibility = View.GONE;

                // Reads the whole field rather than the changed span, so visibility reflects the
                // full current text.
                if (!TextUtils.isEmpty(ChoosePharmacyFragment.this.searchText.getText().toString())) {
                    textVisibility = View.VISIBLE;

                }
                // Only counts edits after the prefill, and only when the replaced and new lengths
                // differ; typing one character gives before 0, count 1 and marks the field edited.
                if (prefilledPharmacySearch && (before != count)) {
                    editedSearchField = true;
                    clearSearchText.setVisibility(textVisibility);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        clearSearchText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing fires onTextChanged, which also marks a prefilled field as edited.
                searchText.setText("");
                clearSearchText.setVisibility(View.GONE);
            }
        });

        AccessibilityHelper.applyButtonBackground(getContext(), searchButton, R.drawable.btn_green_hi_contrast);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input does not start a search; the host is told
                // instead.
                if (searchText.getText().toString().trim().isEmpty()) {

                    getListener().onNoLocationProvided();
                } else {
                    //Check if we have current location available.
                    Address address = MemberAppData.getInstance().getGeoLocationAddress();
                    //Check if the device has location services switched on and the user has not changed the pre-filled location.
                    if (address != null && isLocationServicesEnabled() && !editedSearchField) {
                        //Build pharmacies near me request.
                        GetPharmaciesNearMeResponderFragment pharmaciesNearMeResponder = GetPharmaciesNearMeResponderFragment.newInstance(Double.toString(address.getLatitude()),
                                Double.toString(address.getLongitude()), pharmacyType);
                        // A detached fragment has no activity, so the search is skipped.
                        if (getActivity() != null) {
                            getActivity().getSupportFragmentManager().beginTransaction().add(pharmaciesNearMeResponder, GET_PHARMACIES_NEAR_ME_RESPONDER_TAG).commit();
                        }
                    } else {
                        // geocode the entered text before searching for pharmacies
                        fetchLatLonFromAddress = true;
                        String enteredAddress = searchText.getText().toString().trim();

                        FetchLocationResponderFragment fetchLocationResponder = new FetchLocationResponderFragment();
                        Bundle bundle = new Bundle();
                        // The geocoding responder reads the typed text from the "address"
                        // argument.
                        bundle.putString("address", enteredAddress);
                        fetchLocationResponder.setArguments(bundle);
                        if (getActivity() != null) {
                            getActivity().getSupportFragmentManager().beginTransaction().add(fetchLocationResponder, "FetchLocationResponder").commit();
                        }
                    }
                }
            }
        });

    }

    /**
     * Builds "City, State" from the geolocated address: "Austin" and "TX" give "Austin, TX", a
     * state alone gives "TX", and neither gives an empty string that is still treated as a
     * prefill.
     */
    private void showCurrentLocation(Address address) {
        String currentLocation;
        if (address != null) {
            String city = Utils.getGeoLocationLocality(address);
            String state = Utils.getGeoLocationAdminArea(address);

            if (!TextUtils.isEmpty(city)) {
                currentLocation = city;
            } else {
                currentLocation = "";
            }

            if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(state)) {
                currentLocation += ", ";
            }

            if (!TextUtils.isEmpty(state)) {
                currentLocation += state;
            }

            LogUtil.d(LOG_TAG, "Current location = " + currentLocation);
            // The text is set before prefilledPharmacySearch becomes true, so the text watcher
            // does not count the prefill as a user edit.
            searchText.setText(currentLocation);
            prefilledPharmacySearch = true;
        } else {
            LogUtil.d(LOG_TAG, "unable to set location from " + address);
        }
    }

    /**
     * A non-null address searches by its latitude and longitude; a null address falls back to
     * parsing the search text.
     */
    private void showPharmacies(Address address) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        if (address != null) { // lat and long
            GetPharmaciesNearMeResponderFragment pharmaciesNearMeResponder = GetPharmaciesNearMeResponderFragment.newInstance(Double.toString(address.getLatitude()),
                    Double.toString(address.getLongitude()), pharmacyType);
            fragmentTransaction.add(pharmaciesNearMeResponder, GET_PHARMACIES_NEAR_ME_RESPONDER_TAG);
        } else {
            String searchString = searchText.getText().toString().trim();
            // Splits on a comma plus optional spaces: "Austin, TX" gives two parts used as city
            // and state, while "78701" or "a, b, c" do not give two parts, so the whole string is
            // sent as the ZIP.
            String[] coordinate = searchString.split(",\\s*");

            String city = null;
            String state = null;
            String zip = null;

            if (coordinate.length == 2) {
                city = coordinate[0];
                state = coordinate[1];
            } else {
                zip = searchString;
            }

            GetPharmaciesResponderFragment pharmaciesResponder = GetPharmaciesResponderFragment.newInstance(city, state, zip, pharmacyType);
            fragmentTransaction.add(pharmaciesResponder, GET_PHARMACIES_RESPONDER_TAG);
        }

        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the flags and pharmacy type across configuration changes, so
        // onCreate and the address fetch are not repeated.
        setRetainInstance(true);
        if (getArguments() != null) {
            pharmacyType = getArguments().getString(PHARMACY_TYPE);
        }
        // start geolocating now
        FetchAddressResponderFragment fetchAddressResponder = new FetchAddressResponderFragment();
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().add(fetchAddressResponder, "FetchAddressResponder").commit();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.choose_pharmacy, container, false);
        formulariesSection = v.findViewById(R.id.choose_pharmacy_formularies_section);
        formulariesTitle = (TextView) v.findViewById(R.id.choose_pharmacy_formularies_info);
        formulariesInfo = (ImageView) v.findViewById(R.id.choose_pharmacy_formularies_image);
        searchText = (EditText) v.findViewById(R.id.choose_pharmacy_search_text);
        clearSearchText = (android.widget.ImageView) v.findViewById(R.id.choose_pharmacy_search_text_clear);
        searchButton = (Button) v.findViewById(R.id.choose_pharmacy_searchBtn);
        searchTextLabel = v.findViewById(R.id.choose_pharmacy_search_text_label);
        // All view fields must be assigned before setupFields attaches listeners to them.
        setupFields();
        return v;
    }

    /**
     * Reads the shared geolocated address from MemberAppData, which may be null; the path taken
     * depends on whether the search button asked for geocoding.
     */
    public void setAddress() {
        //Check if we need to fetch pharmacies for the location or simply display the location.
        Address address = MemberAppData.getInstance().getGeoLocationAddress();
        if (fetchLatLonFromAddress) {
            showPharmacies(address);
        } else {
            showCurrentLocation(address);
        }
    }

    /**
     * Implemented by the host activity, which getListener casts to this type.
     */
    public interface OnChoosePharmacyListener {
        public void onNoLocationProvided();
    }
}
