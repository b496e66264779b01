/*
 * Drives a pair of country and state dropdowns from the installation's allowed countries and
 * states, and records the codes the user picks. Each spinner's list starts with two header rows, a
 * prompt and a blank, followed by the real entries. Because of these rows, every selected position
 * is shifted by two before it is used to index the plain country or state list. Picking a country
 * rebuilds the state list for that country, or hides the state spinner when the country has
 * exactly one state. A one-shot index or a geolocation address can preselect the state, and an
 * optional listener hears about each country or state selection.
 */
package com.taldavo.android.member.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.countries.Country;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.states.State;

import java.util.ArrayList;
import java.util.List;

public class CountryStateSpinnerHelper {

    private static final String LOG_TAG = CountryStateSpinnerHelper.class.getName();
    /**
     * Allowance for the Country and State Spinner Headers. For determining the
     * right selected value.
     */
    private static final int SPINNER_HEADER_OFFSET = 2;

    // States allowed by current installation
    private List<State> states = new ArrayList<>();

    // Countries allowed by current installation
    private List<Country> countries = new ArrayList<>();

    /**
     * Supplies the resources for prompt text, the context for both adapters, and the target for
     * hiding the keyboard.
     */
    private Activity activity;

    // List to State Spinner
    private List<State> statesListData = new ArrayList<>();

    // List to country spinner
    private List<Country> countryListData = new ArrayList<>();

    private Spinner mCountrySpinner;

    private Spinner mStateSpinner;

    private InstallationConfiguration installationConfig;

    /**
     * Kept after setGeoLocationAddress so that each later rebuild of the state list can preselect
     * the state matching the address's admin area.
     */
    private Address geoLocationAddress;

    /**
     * Set by the state listener, or taken directly from a country that has exactly one state; null
     * while a header row is selected.
     */
    private String mStateCode = null;
    private String mCountryCode = null;
    private boolean isLegalResidence = false;

    /**
     * One-shot state position, including the two header rows, that is applied on the next
     * showStateSpinner call and then reset to -1.
     */
    private int stateSelectionIndex = -1;

    /**
     * May be null; both selection listeners check it before calling.
     */
    private OnCountryStateSelectedListener listener;

    /**
     * countries and countryListData are filled by buildCountryListData before the country adapter
     * is created, because the adapter is built over that list.
     */
    public CountryStateSpinnerHelper(Activity activity, Spinner mCountrySpinner, Spinner mStateSpinner,
                                     boolean isLegalResidence, OnCountryStateSelectedListener listener) {
        this.activity = activity;
        this.isLegalResidence = isLegalResidence;
        this.listener = listener;
        installationConfig = MemberAppData.getInstance().getInstallationConfiguration();
        this.mCountrySpinner = mCountrySpinner;
        buildCountryListData();
        this.mCountrySpinner.setAdapter(new SpinnerCountryAdapter(activity, countryListData));
        this.mCountrySpinner.setOnItemSelectedListener(getCountrySelectionListener());

        this.mCountrySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(activity, v);
                return false;
            }
        });

        this.mCountrySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    Utils.hideKeyboard(activity, view);
                }
            }
        });

        this.mStateSpinner = mStateSpinner;
        // With a single country, the country spinner is hidden and the first allowed country's
        // code is used, so its states can be shown straight away.
        if (!installationConfig.isMultiCountry()) {
            this.mCountrySpinner.setVisibility(View.GONE);
            // single country, get country code to show state(s).
            if (countries.size() > 0) {
                mCountryCode = countries.get(0).getCode();
            }
        }
        // For a multi-country installation, mCountryCode is still null here, so the state spinner
        // starts with only its two header rows.
        showStateSpinner(mCountryCode);
    }

    /**
     * Builds the country rows as [prompt, blank, countries...]. The spinner's own prompt is used
     * when it is set, otherwise a string resource.
     */
    private void buildCountryListData() {
        this.countries = installationConfig.getCountries();
        String promptText = (String)this.mCountrySpinner.getPrompt();
        if(promptText == null || promptText.isEmpty()){
            promptText = activity.getResources().getString(R.string.myLocation_country_title);
        }
        countryListData.add(new Country(promptText));
        countryListData.add(new Country(""));
        countryListData.addAll(countries);
    }

    /**
     * Rebuilds the state rows as [prompt, blank, states...]. When the country code is empty, only
     * the headers are added and the states field keeps whatever it last held.
     */
    private void buildStateListData(String countryCode) {
        statesListData.clear();
        String promptText = (String)this.mStateSpinner.getPrompt();
        if(promptText == null || promptText.isEmpty()){
            promptText = activity.getResources().getString(R.string.myLocation_state_title);
        }
        statesListData.add(new State(promptText));
        statesListData.add(new State(""));
        if(!TextUtils.isEmpty(countryCode)){
            if (isLegalResidence) {
                states = installationConfig.getLegalResidences(countryCode);
            } else {
                states = installationConfig.getLegalAddressStates(countryCode);
            }
            statesListData.addAll(states);
        }
    }

    private void showStateSpinner(String countryCode) {
        buildStateListData(countryCode);
        mStateSpinner.setVisibility(View.VISIBLE);
        // A new adapter is set on every call, because statesListData has just been rebuilt for the
        // given country.
        this.mStateSpinner.setAdapter(new SpinnerStateAdapter(activity, statesListData));
        this.mStateSpinner.setOnItemSelectedListener(getStateSelectionListener());
        this.mStateSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(activity, v);
                return false;
            }
        });

        this.mStateSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    Utils.hideKeyboard(activity, view);
                }
            }
        });

        // An explicit index set through setStateSelectionIndex wins over the geolocation match,
        // and it is consumed here so that it applies only once.
        if(stateSelectionIndex >= 0) {
            mStateSpinner.setSelection(stateSelectionIndex);
            stateSelectionIndex = -1;
        } else if(geoLocationAddress != null) {
            String stateCode = Utils.getStateCode(geoLocationAddress.getAdminArea());
            int index = 0;
            // The index counts the header rows too, so it is a spinner position and not an index
            // into states.
            for(State state : statesListData) {
                if(TextUtils.equals(state.getCode(), stateCode)) {
                    mStateSpinner.setSelection(index);
                    break;
                }
                index++;
            }
        }
    }

    /**
     * Position 0 is the prompt row, so selecting it leaves no state chosen.
     */
    public void clearStateSelection() {
        mStateSpinner.setSelection(0);
    }

    public void disableCountrySpinner() {
        mCountrySpinner.setEnabled(false);
        mCountrySpinner.setClickable(false);
    }

    public void disableStateSpinner() {
        mStateSpinner.setEnabled(false);
        mStateSpinner.setClickable(false);
    }

    public void enableCountrySpinner() {
        mCountrySpinner.setEnabled(true);
        mCountrySpinner.setClickable(true);
    }

    public void enableStateSpinner() {
        mStateSpinner.setEnabled(true);
        mStateSpinner.setClickable(true);
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    /**
     * Builds the listener that converts a spinner position into a country from the installation's
     * list.
     */
    public AdapterView.OnItemSelectedListener getCountrySelectionListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> view, View arg1, int position, long arg3) {
                // The two header rows are removed from the position, so position 2 gives
                // countries.get(0) and position 4 gives countries.get(2).
                final int countrySpinnerPosition = position - SPINNER_HEADER_OFFSET;

                if (countrySpinnerPosition > -1) {
                    final Country country = countries.get(countrySpinnerPosition);
                    mCountryCode = country.getCode();
                    // A country with exactly one state takes that state's code and hides the state
                    // spinner, so the state list is not rebuilt.
                    if (country.getStates() != null && country.getStates().size() == 1) {
                        // Country that has only one state
                        mStateCode = country.getStates().get(0).getCode();
                        mStateSpinner.setVisibility(View.GONE);
                    } else {
                        showStateSpinner(mCountryCode);
                    }
                } else {
                    // Only the blank row (offset -1) snaps back to the prompt and clears the
                    // country code. The prompt row (offset -2) leaves mCountryCode as it was.
                    if (countrySpinnerPosition == -1) {
                        mCountrySpinner.setSelection(0);
                        mCountryCode = null;
                    }
                }

                // Called for every selection, header rows included.
                if(listener != null) {
                    listener.onCountrySelected(isLegalResidence);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        };
    }

    public String getStateCode() {
        return mStateCode;
    }

    /**
     * Builds the listener that maps a spinner position to a state, using the same two-row offset
     * as the country listener.
     */
    public AdapterView.OnItemSelectedListener getStateSelectionListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> view, View arg1, int position, long arg3) {
                final int stateSpinnerPosition = position - SPINNER_HEADER_OFFSET;

                if (stateSpinnerPosition > -1) {
                    // Indexes states rather than statesListData because the header rows have
                    // already been subtracted. For example, position 3 gives states.get(1).
                    final State state = states.get(stateSpinnerPosition);
                    mStateCode = state.getCode();
                } else {
                    if (stateSpinnerPosition == -1) {
                        mStateSpinner.setSelection(0);
                    }
                    // Both header rows clear the state code; only the blank row also moves the
                    // spinner back to the prompt.
                    mStateCode = null;
                }

                if(listener != null) {
                    listener.onStateSelected(isLegalResidence);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        };
    }

    /**
     * An empty value selects the prompt row and takes the first allowed country's code. The
     * matching loop below still runs afterwards.
     */
    public void setCountry(String value) {
        if (TextUtils.isEmpty(value)) {
            mCountrySpinner.setSelection(0); // default header
            mCountryCode = countries.get(0).getCode();
        }

        // Searches countryListData so that i is the spinner position including headers. A value
        // with no match changes nothing.
        int i = 0;
        for(Country country : countryListData) {
            if(TextUtils.equals(country.getCode(), value)) {
                mCountrySpinner.setSelection(i);
                mCountryCode = value;
                break;
            }
            i++;
        }
    }

    /**
     * Touch-mode focus is only switched on here and is never switched back off.
     */
    public void setCountryFocussable(boolean isFocusAllowed) {
        mCountrySpinner.setFocusable(isFocusAllowed);
        if (isFocusAllowed) {
            mCountrySpinner.setFocusableInTouchMode(isFocusAllowed);
        }
    }

    /**
     * Selects the country whose name equals the address's country name, then selects the state
     * found from the admin area within the current state rows.
     */
    public void setGeoLocationAddress(Address address) {
        this.geoLocationAddress = address;
        if(geoLocationAddress != null) {
            String countryName = address.getCountryName();
            int i = 0;
            for(Country country : countryListData) {
                if (country.getName().equals(countryName)) {
                    mCountrySpinner.setSelection(i);
                    break;
                }
                i++;
            }

            String stateCode = Utils.getStateCode(address.getAdminArea());
            setState(stateCode);
        }
    }

    public void setListener(OnCountryStateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Matches value against the codes in statesListData, which holds the rows for the country
     * shown most recently.
     */
    public void setState(String value) {
        if (TextUtils.isEmpty(value)) {
            mStateSpinner.setSelection(0); // default header
        }

        int i = 0;
        for(State state : statesListData) {
            if(TextUtils.equals(state.getCode(), value)) {
                mStateSpinner.setSelection(i);
                break;
            }
            i++;
        }
    }

    public void setStateFocussable(boolean isFocusAllowed) {
        mStateSpinner.setFocusable(isFocusAllowed);
        if (isFocusAllowed) {
            mStateSpinner.setFocusableInTouchMode(isFocusAllowed);
        }
    }

    /**
     * Expects a spinner position that counts the two header rows.
     */
    public void setStateSelectionIndex(int i) {
        stateSelectionIndex = i;
    }

    public interface OnCountryStateSelectedListener {
        void onCountrySelected(boolean isLegalResidence);
        void onStateSelected(boolean isLegalResidence);
    }

    /**
     * Adapter over the country rows. Position 0, the prompt, draws as an empty dropdown row and
     * cannot be picked, but it still shows its name in the closed spinner.
     */
    public static class SpinnerCountryAdapter extends ArrayAdapter<Country> {
        private final List<Country> spinnerData;

        public SpinnerCountryAdapter(Context ctx, List<Country> spinnerData) {
            super(ctx, R.layout.form_filter_spinner, spinnerData);
            this.spinnerData = spinnerData;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            Context thisContext = getContext();
            LayoutInflater inflater = (LayoutInflater) thisContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int viewId;
            // The prompt row is left out of the open dropdown by inflating an empty row for it.
            if (position == 0) {
                viewId = R.layout.empty_spinner_dropdown_row;
                return inflater.inflate(viewId, parent, false);
            } else {
                viewId = R.layout.form_filter_dropdown;
                View vw = inflater.inflate(viewId, parent, false);
                TextView text1TextView = (TextView) vw.findViewById(android.R.id.text1);
                text1TextView.setText(spinnerData.get(position).getName());
                return vw;
            }
        }

        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            Context thisContext = getContext();
            LayoutInflater inflater = (LayoutInflater) thisContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int viewId = R.layout.form_filter_dropdown;
            View vw = inflater.inflate(viewId, parent, false);
            TextView text1TextView = (TextView) vw.findViewById(android.R.id.text1);
            text1TextView.setText(spinnerData.get(position).getName());
            return vw;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Only position 0 is disabled, so the blank row at position 1 can still be chosen and then
         * triggers the listener's reset.
         */
        @Override
        public boolean isEnabled(int position) {
            return position >= 1;
        }
    }

    /**
     * Adapter over the state rows; it renders and disables rows exactly as SpinnerCountryAdapter
     * does.
     */
    private static class SpinnerStateAdapter extends ArrayAdapter<State> {
        private final List<State> spinnerData;

        public SpinnerStateAdapter(Context ctx, List<State> spinnerData) {
            super(ctx, R.layout.form_filter_spinner, spinnerData);
            this.spinnerData = spinnerData;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            Context thisContext = getContext();
            LayoutInflater inflater = (LayoutInflater) thisContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int viewId;
            if (position == 0) {
                viewId = R.layout.empty_spinner_dropdown_row;
                return inflater.inflate(viewId, parent, false);
            } else {
                viewId = R.layout.form_filter_dropdown;
                View vw = inflater.inflate(viewId, parent, false);
                TextView text1TextView = (TextView) vw.findViewById(android.R.id.text1);
                text1TextView.setText(spinnerData.get(position).getName());
                return vw;
            }
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            Context thisContext = getContext();
            LayoutInflater inflater = (LayoutInflater) thisContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int viewId = R.layout.form_filter_dropdown;
            View vw = inflater.inflate(viewId, parent, false);
            TextView text1TextView = (TextView) vw.findViewById(android.R.id.text1);
            text1TextView.setText(spinnerData.get(position).getName());
            return vw;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= 1;
        }
    }
}
