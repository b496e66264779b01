/*
 * Offers buttons for the kind of pharmacy; each reports a fixed type string to the host activity,
 * which must implement OnPharmacyTypeSelectedListener. Retail and mail order are always set up.
 * The home-delivery button is set up only when the newInstance argument allows it, and is hidden
 * otherwise. Creating the view also sets the activity title.
 */
package com.taldavo.android.member.activity.engagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.util.AccessibilityHelper;

/**
 * Lets the member choose the kind of pharmacy: a retail store, mail order or, where offered, home delivery.
 */
public class ChoosePharmacyTypeFragment extends TrackingFragment {

    private static final String IS_HOME_DELIVERY_ENABLED = "isHomeDeliveryEnabled";
    /**
     * The listener receives exactly these strings.
     */
    private static final String RETAIL = "Retail";
    private static final String MAIL_ORDER = "MailOrder";
    private static final String HOME_DELIVERY = "HomeDelivery";

    /**
     * Implemented by the activity to get the chosen pharmacy type.
     */
    public interface OnPharmacyTypeSelectedListener {
        void onPharmacyTypeButtonSelected(String pharmacyType);
    }

    /**
     * @param isHomeDeliveryEnabled whether home delivery is offered
     */
    public static ChoosePharmacyTypeFragment newInstance(boolean isHomeDeliveryEnabled) {
        ChoosePharmacyTypeFragment fragment = new ChoosePharmacyTypeFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_HOME_DELIVERY_ENABLED, isHomeDeliveryEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The activity is cast when a button is tapped, not when the fragment attaches. A host without
     * the interface therefore fails with a ClassCastException only on a tap.
     */
    private void setupButton(Button button, final String pharmacyType) {
        AccessibilityHelper.applyButtonBackground(getContext(), button, R.drawable.btn_green_hi_contrast);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnPharmacyTypeSelectedListener) getActivity()).onPharmacyTypeButtonSelected(pharmacyType);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.choose_pharmacy_type, container, false);
        setupButton((Button) v.findViewById(R.id.choose_pharmacy_type_retail), RETAIL);
        setupButton((Button) v.findViewById(R.id.choose_pharmacy_type_mail_order), MAIL_ORDER);
        Button homeDeliveryButton = v.findViewById(R.id.choose_pharmacy_type_home_delivery);
        // The flag comes from the arguments set in newInstance, which are kept across recreation.
        // A hidden button gets no listener, and GONE takes no layout space.
        if (getArguments().getBoolean(IS_HOME_DELIVERY_ENABLED)) {
            setupButton(homeDeliveryButton, HOME_DELIVERY);
        } else {
            homeDeliveryButton.setVisibility(View.GONE);
        }
        // Set on every view creation, so returning to this fragment restores its title.
        getActivity().setTitle(R.string.choose_pharmacy_type_title);
        return v;
    }
}
