/*
 * Lets the member choose where a pharmacy order ships: the home address from the member profile,
 * or another address typed into the form. onCreate loads the member and seeds the
 * alternate-address fields from saved state or the profile. onCreateView binds the views and calls
 * populateViews, which fills the form, attaches watchers and builds the state spinner. The
 * address1, address2, city, state and zip fields are the shared state: text watchers and the
 * spinner keep them in step with the views, onSaveInstanceState stores them, and
 * validateAndContinue reads them. Continue runs validation only when the other-address choice is
 * active, then hands the pharmacy and shipping data to the host listener.
 */
package com.taldavo.android.member.activity.engagement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.entities.pharmacies.ShippingContainer;
import com.taldavo.android.member.entities.states.State;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.Utils;
import com.taldavo.android.member.widget.CheckableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ShippingAddressFragment extends TrackingFragment {
    protected static final String LOG_TAG = ShippingAddressFragment.class.getName();
    /**
     * Keys for the saved-instance bundle; PHARMACY is instead the argument key set in newInstance
     * and read in validateAndContinue.
     */
    private static final String ADDRESS1 = "ADDRESS1";
    private static final String ADDRESS2 = "ADDRESS2";
    private static final String CITY = "CITY";
    private static final String STATE = "STATE";
    private static final String ZIP = "ZIP";
    private static final String PHARMACY = "pharmacy";
    private static final String STATE_ERROR_DIALOG_TAG = "StateErrorDialog";
    private TextView headerView;
    private View homeLayout;
    private View anotherSection;
    private TextView homeAddressView;
    private EditText address1View;
    private View address1ViewLabel;
    private EditText address2View;
    private View address2ViewLabel;
    private EditText cityView;
    private View cityViewLabel;
    private Spinner stateView;
    private EditText zipView;
    private View zipViewLabel;
    private Button continueButton;
    private CheckableRelativeLayout crlHome;
    private CheckableRelativeLayout crlAnother;
    /**
     * Set in onCreate from whether the profile's address1 is non-empty; when false, both choice
     * sections are hidden and checkChecks does nothing.
     */
    private boolean bHasHomeAddress = true;
    /**
     * Comes from the profile and decides the initial choice at the end of populateViews.
     */
    private boolean bUseAlternateAddress = false;
    /**
     * allStates comes from the installation configuration; allStatesListData holds the spinner
     * labels: placeholder at 0, an empty entry at 1, then the state names in allStates order, so
     * label index = state index + 2.
     */
    private List<State> allStates = new ArrayList<>();
    private List<String> allStatesListData = new ArrayList<>();
    private Member member;
    /**
     * Trimmed form values; state holds a state code, not a name, and is null when nothing or the
     * empty entry is chosen.
     */
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String zip;

    private ShippingAddressListener shippingAddressListener;

    /**
     * Keeps exactly one of the two sections checked; without a home address it leaves both
     * untouched, so isHomeChecked then reports whatever crlHome already holds.
     */
    private void checkChecks(boolean shouldBeHomeAddress) {
        if (bHasHomeAddress) {
            crlHome.setChecked(shouldBeHomeAddress);
            crlAnother.setChecked(!shouldBeHomeAddress);
        }
    }

    private boolean isHomeChecked() {
        return crlHome.isChecked();
    }

    /**
     * The pharmacy goes into the arguments so it survives fragment recreation and is passed on
     * unchanged to the listener.
     */
    public static ShippingAddressFragment newInstance(Pharmacy pharmacy) {
        ShippingAddressFragment fragment = new ShippingAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PHARMACY, pharmacy);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void populateViews() {
        if (!bHasHomeAddress) {
            headerView.setText(R.string.shipping_address_header_nohome);
            homeLayout.setVisibility(View.GONE);
            anotherSection.setVisibility(View.GONE);
        } else {
            // Builds the multi-line home text, e.g. address1 "A1", no address2, city "Town", state
            // code "ST", zip "12345" gives "A1\nTown ST, 12345"; a null state gives "Town ,
            // 12345".
            StringBuilder sb = new StringBuilder();
            sb.append(member.getAddress1()).append("\n");
            if (!TextUtils.isEmpty(member.getAddress2())) {
                sb.append(member.getAddress2()).append("\n");
            }
            sb.append(member.getCity())
                    .append(" ")
                    .append(member.getAddressState() != null ? member.getAddressState().getCode() : "")
                    .append(", ")
                    .append(member.getZipCode());
            homeAddressView.setText(sb);
        }
        // Restored values are written before the watchers are attached, so filling the form does
        // not switch the choice to the other address.
        if (!TextUtils.isEmpty(address1)) {
            address1View.setText(address1);
        }
        if (!TextUtils.isEmpty(address2)) {
            address2View.setText(address2);
        }
        if (!TextUtils.isEmpty(city)) {
            cityView.setText(city);
        }
        if (!TextUtils.isEmpty(zip)) {
            zipView.setText(zip);
        }
        address1View.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // no-op
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // no-op
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit selects the other address and mirrors the trimmed text into the field,
                // so saved state holds typed text even before validation runs.
                checkChecks(false);
                address1 = editable.toString().trim();
            }
        });
        address2View.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // no-op
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // no-op
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkChecks(false);
                address2 = editable.toString().trim();
            }
        });
        cityView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // no-op
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // no-op
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkChecks(false);
                city = editable.toString().trim();
            }
        });
        // The zip input type is set before its watcher is added.
        Utils.setInputType(getContext(), zipView);
        zipView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // no-op
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // no-op
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkChecks(false);
                zip = editable.toString().trim();
            }
        });
        // The home section and its address text both select home; the other section selects the
        // typed address.
        crlHome.setOnClickListener(new CheckClickListener(true));
        homeAddressView.setOnClickListener(new CheckClickListener(true));
        crlAnother.setOnClickListener(new CheckClickListener(false));
        setupStateSpinner();
        // Runs last so the watchers above cannot override it; the choice always follows the
        // profile flag, even when field values came from saved state.
        checkChecks(!bUseAlternateAddress);
    }

    private void setupStateSpinner() {
        InstallationConfiguration ic = MemberAppData.getInstance().getInstallationConfiguration();
        allStates = ic.getStates();
        // Placeholder and empty entry are added before the state names, matching the +2 offset
        // used below and in onItemSelected.
        allStatesListData.add(getResources().getString(R.string.tell_us_about_yourself_state_placeholderText));
        allStatesListData.add("");
        int selectedIndex = -1;
        if (!TextUtils.isEmpty(state)) {
            // If the code is not in allStates, indexOf gives -1 and the selection lands on 1, the
            // empty entry; a state at index 3 lands on position 5.
            State selectedState = ic.getState(state);
            // states follow the placeholder and the empty entry
            selectedIndex = allStates.indexOf(selectedState) + 2;
        }
        for (State s : allStates) {
            allStatesListData.add(s.getName());
        }
        stateView.setAdapter(new SpinnerAdapter(getActivity(), allStatesListData));
        if (selectedIndex > -1) {
            stateView.setSelection(selectedIndex);
        }
        // Consumes every touch by returning true, so the spinner opens only through performClick
        // on ACTION_DOWN, after the keyboard is hidden and the other address is selected.
        stateView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Utils.hideKeyboard(getActivity(), view);
                    checkChecks(false);
                    stateView.performClick();
                }
                return true;
            }
        });
        stateView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Maps spinner position back to allStates: position 5 gives index 3; position 1
                // (empty entry) jumps back to the placeholder and clears state; position 0 gives
                // -2 and changes nothing, so the setSelection(0) above does not loop.
                int actualPos = pos - 2;
                if (actualPos > -1) {
                    state = allStates.get(actualPos).getCode();
                } else if (actualPos == -1) {
                    stateView.setSelection(0);
                    state = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // no-op
            }
        });
    }

    /**
     * Trims and writes the text back (which fires the watcher), then lets Utils.validateAddress
     * decide; a false result moves focus and accessibility focus to the field so a screen reader
     * lands on it.
     */
    private boolean validateAddress1() {
        address1 = address1View.getText().toString().trim();
        address1View.setText(address1);
        boolean showErrorLabel = Utils.validateAddress(getActivity(), address1View, address1ViewLabel,
                R.string.enrollment_validation_address, true);
        if (!showErrorLabel) {
            address1View.requestFocus();
            address1View.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
        return showErrorLabel;
    }

    /**
     * Same steps as validateAddress1, differing only in the final flag passed to
     * Utils.validateAddress.
     */
    private boolean validateAddress2() {
        address2 = address2View.getText().toString().trim();
        address2View.setText(address2);
        boolean showErrorLabel = Utils.validateAddress(getActivity(), address2View, address2ViewLabel,
                R.string.enrollment_validation_address, false);
        if (!showErrorLabel) {
            address2View.requestFocus();
            address2View.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
        return showErrorLabel;
    }

    /**
     * With home chosen, no field is checked and the listener gets null shipping information.
     */
    private void validateAndContinue() {
        boolean isAddressValid = false;
        ShippingContainer shippingInformation = null;
        if (isHomeChecked()) {
            isAddressValid = true;
        } else {
            // The && chain stops at the first failing check, in the order address1, address2,
            // city, state, zip, so only that field gets focus or the dialog.
            boolean isAddressValidate = validateAddress1() && validateAddress2() && validateCity() && validateState()
                    && validateZip();
            shippingInformation = isAddressValidate ?
                    new ShippingContainer(address1, address2, city, state, zip) : null;
            isAddressValid = isAddressValidate;
        }
        if (isAddressValid) {
            // shippingAddressListener must have been set by onAttach or setListener before
            // continue is pressed.
            Pharmacy pharmacy = getArguments().getParcelable(PHARMACY);
            shippingAddressListener.onShippingAddressContinue(pharmacy, shippingInformation);
        }
    }

    /**
     * Trims and writes back like the address checks, then defers to Utils.validateHasText with a
     * minimum of 1.
     */
    private boolean validateCity() {
        city = cityView.getText().toString().trim();
        cityView.setText(city);
        boolean showErrorLabel = Utils.validateHasText(getActivity(), cityView, cityViewLabel,
                R.string.enrollment_validation_city, 1);
        if (!showErrorLabel) {
            cityView.requestFocus();
            cityView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
        return showErrorLabel;
    }

    /**
     * Reads the state field, not the spinner; a missing state shows a dialog under
     * STATE_ERROR_DIALOG_TAG instead of an inline label, and moves no focus.
     */
    private boolean validateState() {
        boolean showErrorLabel = !TextUtils.isEmpty(state);
        if (!showErrorLabel) {
            CustomAlertDialogFragment.showSimpleDialog(getActivity(), STATE_ERROR_DIALOG_TAG,
                    R.string.address_state_alertdialog);
        }
        return showErrorLabel;
    }

    /**
     * Unlike the other text fields, the zip is not trimmed and written back here; Utils reads
     * zipView directly.
     */
    private boolean validateZip() {
        boolean isZipValid = Utils.validateZipCode(getContext(), zipView, zipViewLabel,
                R.string.credit_card_zipCode_error);
        if (!isZipValid) {
            zipView.requestFocus();
            zipView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
        return isZipValid;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that implements the listener is wired automatically; any other host must
        // call setListener.
        if (context instanceof ShippingAddressListener) {
            setListener((ShippingAddressListener) context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        member = MemberAppData.getInstance().getMemberInfo();
        // Having a home address depends only on the profile's address1 being non-empty.
        bHasHomeAddress = !TextUtils.isEmpty(member.getAddress1());
        bUseAlternateAddress = member.useAlternateAddress();
        // Saved state wins over the profile so typed edits survive recreation; from the profile,
        // state stays null when no alternate state is set.
        if (savedInstanceState != null) {
            address1 = savedInstanceState.getString(ADDRESS1);
            address2 = savedInstanceState.getString(ADDRESS2);
            city = savedInstanceState.getString(CITY);
            state = savedInstanceState.getString(STATE);
            zip = savedInstanceState.getString(ZIP);
        } else {
            address1 = member.getAlternateAddress1();
            address2 = member.getAlternateAddress2();
            city = member.getAlternateCity();
            if (member.getAlternateAddressState() != null) {
                state = member.getAlternateAddressState().getCode();
            }
            zip = member.getAlternateZipCode();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shipping_address_fragment, container, false);
        headerView = (TextView) view.findViewById(R.id.shipping_address_header);
        homeLayout = view.findViewById(R.id.shipping_home_address_layout);
        anotherSection = view.findViewById(R.id.shipping_address_another_section);
        homeAddressView = (TextView) view.findViewById(R.id.shipping_address_home);
        address1View = (EditText) view.findViewById(R.id.shipping_address1);
        address2View = (EditText) view.findViewById(R.id.shipping_address2);
        cityView = (EditText) view.findViewById(R.id.shipping_city);
        stateView = (Spinner) view.findViewById(R.id.shipping_state);
        zipView = (EditText) view.findViewById(R.id.shipping_zip);
        continueButton = (Button) view.findViewById(R.id.shipping_address_continue_btn);
        crlHome = (CheckableRelativeLayout) view.findViewById(R.id.shipping_address_home_section);
        crlAnother = (CheckableRelativeLayout) view.findViewById(R.id.shipping_address_another_section);
        address1ViewLabel = view.findViewById(R.id.shipping_address1_label);
        address2ViewLabel = view.findViewById(R.id.shipping_address2_label);
        cityViewLabel = view.findViewById(R.id.shipping_city_label);
        zipViewLabel = view.findViewById(R.id.shipping_zip_label);

        // populateViews needs every view above already found, since it writes to them and builds
        // the spinner.
        populateViews();
        AccessibilityHelper.initViewContentDescription(address1View, address1ViewLabel);
        AccessibilityHelper.initViewContentDescription(address2View, address2ViewLabel);
        AccessibilityHelper.initViewContentDescription(cityView, cityViewLabel);
        AccessibilityHelper.initViewContentDescription(zipView, zipViewLabel);
        AccessibilityHelper.applyButtonBackground(getContext(), continueButton, R.drawable.btn_green_hi_contrast);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndContinue();
            }
        });

        getActivity().setTitle(R.string.your_visit_choose_pharmacy);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ADDRESS1, address1);
        outState.putString(ADDRESS2, address2);
        outState.putString(CITY, city);
        outState.putString(STATE, state);
        outState.putString(ZIP, zip);
    }

    public void setListener(ShippingAddressListener listener) {
        this.shippingAddressListener = listener;
    }

    /**
     * Selects home or the other address on click, fixed at construction.
     */
    private class CheckClickListener implements View.OnClickListener {
        private boolean bIsHomeAddress;

        public CheckClickListener(boolean bIsHome) {
            this.bIsHomeAddress = bIsHome;
        }

        @Override
        public void onClick(View v) {
            checkChecks(bIsHomeAddress);
        }
    }

    /**
     * Position 0, the placeholder, gets an empty dropdown row and is disabled, so it can show in
     * the closed spinner but cannot be picked; position 1, the empty entry, stays enabled and
     * picking it clears state.
     */
    public class SpinnerAdapter extends ArrayAdapter<String> {

        private final List<String> spinnerData;

        public SpinnerAdapter(Context context, List<String> data) {
            super(context, R.layout.form_filter_spinner, data);
            spinnerData = data;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (position == 0) {
                return inflater.inflate(R.layout.empty_spinner_dropdown_row, parent, false);
            }
            View view = inflater.inflate(R.layout.form_filter_dropdown, parent, false);
            TextView text = (TextView) view.findViewById(android.R.id.text1);
            text.setText(spinnerData.get(position));
            return view;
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

    /**
     * Required interface for hosting Activities.
     */
    public interface ShippingAddressListener {
        /**
         * Called only after validation passes; a null shippingInformation means the home address
         * was chosen.
         */
        void onShippingAddressContinue(Pharmacy pharmacy, ShippingContainer shippingInformation);
    }
}
