/*
 * Lets the member pick a country and then a state or legal residence from the installation
 * configuration, and returns the choice to the caller as result extras. The activity passes its
 * countryCode extra to the fragment. When that extra is absent, the fragment lists countries
 * first; otherwise it goes straight to that country's states. Radio button ids are list positions,
 * so a checked id points back into the list currently shown. Save returns country_code and
 * state_code with RESULT_OK, and Cancel just finishes.
 */
package com.taldavo.android.member.activity.settings;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.countries.Country;
import com.taldavo.android.member.entities.states.State;

import java.util.List;

/**
 * Initial set-up of the views for country and state selection
 */
public class LocationPickerActivity extends BaseApplicationFragmentActivity {
    /**
     * Argument key for the preselected country; a null value means the fragment starts with the
     * country list.
     */
    private static final String COUNTRY = "country";

    @Override
    protected void onCreate(Bundle newState) {
        super.onCreate(newState);

        Intent intent = getIntent();

        // Adds the fragment to the window's content view only on a first creation, because a
        // restored instance already has it.
        if (newState == null) {
            FragmentManager fm = getSupportFragmentManager();

            FragmentTransaction ft = fm.beginTransaction();

            ft.add(android.R.id.content, LocationPickerFragment.newInstance(
                    intent.getStringExtra("countryCode")));
            ft.commit();
        }
    }

    /**
     * The type Location picker fragment.
     */
    public static class LocationPickerFragment extends Fragment {

        private String countryCode = null;
        private List<Country> countries;
        private List<State> states;
        private String stateCode = null;
        final MemberAppData memAppData = MemberAppData.getInstance();
        private Button saveButton;

        /**
         * Each button's id is its list position, for example the third country gets id 2, so
         * onCheckedChanged can index countries directly. The country that matches the stored code
         * starts checked, and getCountryCode must not be null here.
         */
        private void addCountryRadioButtons(final RadioGroup rg) {
            countries = memAppData.getInstallationConfiguration().getCountries();
            getActivity().setTitle(R.string.myLocation_country_title);
            for (int i = 0; i < countries.size(); i++) {
                Country country = countries.get(i);
                RadioButton rb = createRadioButton(country.getName());
                rb.setId(i);
                rg.addView(rb);
                if (memAppData.getCountryCode().equals(country.getCode())) {
                    rb.setChecked(true);
                }
            }
        }

        /**
         * Clears the group first, so the state buttons replace the country buttons and their ids
         * 0..n-1 index into states. The stored state code must not be null here.
         */
        private void addStateRadioButtons(final RadioGroup rg) {
            states = memAppData.getInstallationConfiguration().getLegalResidences(countryCode);
            rg.removeAllViews();
            getActivity().setTitle(R.string.myLocation_state_title);
            for (int i = 0; i < states.size(); i++) {
                State state = states.get(i);
                RadioButton rb = createRadioButton(state.getName());
                rb.setId(i);
                rg.addView(rb);
                if (memAppData.getStateCode().equals(state.getCode())) {
                    rb.setChecked(true);
                }
            }
        }

        private AppCompatRadioButton createRadioButton(String radioName) {
            AppCompatRadioButton rb = new AppCompatRadioButton(getActivity());
            rb.setTextAppearance(getActivity(), R.style.RadioButtonTaldaVo);
            rb.setCompoundDrawablePadding(50);
            rb.setTextColor(ColorStateList.valueOf(Color.BLACK));
            rb.setText(radioName);

            return rb;
        }

        @Override
        @Nullable
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.location_picker_dialog, container, false);
            RadioGroup rg = v.findViewById(R.id.radio_group_country_state);
            // getArguments is expected to be set, which holds when the fragment comes from
            // newInstance.
            countryCode = getArguments().getString(COUNTRY);
            if (countryCode == null) {
                addCountryRadioButtons(rg);
            } else {
                addStateRadioButtons(rg);
            }

            // The listener is attached after the first buttons and their initial check are added,
            // so that initial check is not taken as a choice.
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // A null countryCode means a country was tapped. If that country has exactly
                    // one state, entry 0 fills stateCode and Save is enabled at once. Otherwise
                    // the group is refilled with states, and because countryCode is now set, the
                    // next tap goes to the state branch.
                    if (null == countryCode) {
                        countryCode = countries.get(checkedId).getCode();
                        if (countries.get(checkedId).getStates().size() == 1) {
                            stateCode = countries.get(checkedId).getStates().get(0).getCode();
                            enableSave();
                        } else {
                            addStateRadioButtons(rg);
                        }
                    } else {
                        stateCode = states.get(checkedId).getCode();
                        enableSave();
                    }
                }
            });

            saveButton = (Button) v.findViewById(R.id.save_location_button);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent data = new Intent();
                    // The caller reads the choice from the country_code and state_code extras of
                    // the result intent.
                    data.putExtra("country_code", countryCode);
                    data.putExtra("state_code", stateCode);
                    getActivity().setResult(RESULT_OK, data);
                    getActivity().finish();
                }
            });

            Button cancelButton = (Button) v.findViewById(R.id.cancel_location_button);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishing without setResult leaves the result as RESULT_CANCELED.
                    getActivity().finish();
                }
            });

            return v;
        }

        /**
         * Called once a state code is known; it enables Save and sets its text to black.
         */
        private void enableSave() {
            saveButton.setTextColor(ColorStateList.valueOf(Color.BLACK));
            saveButton.setEnabled(true);
        }

        /**
         * Creates a new instance.
         *
         * @param country if not null is set as the current country
         * @return a new instance.
         */
        public static LocationPickerFragment newInstance(String country) {
            // Storing the country in the arguments keeps it across fragment recreation.
            LocationPickerFragment returnFragment = new LocationPickerFragment();

            Bundle bundle = new Bundle();

            bundle.putString(COUNTRY, country);
            returnFragment.setArguments(bundle);

            return returnFragment;
        }
    }
}
