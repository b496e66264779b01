/*
 * Shows the pharmacy list as markers on a map, with a detail panel for the chosen pharmacy. The
 * map arrives asynchronously after onCreateView. setupMap then clears it and builds the markers
 * array, whose slot i belongs to pharmacyList.get(i), and routes marker clicks to the listener.
 * selectPharmacyByIndex and deselectPharmacyByIndex swap marker icons, move the camera and show or
 * hide the panel. The markers are rebuilt on every onResume through updateMap and whenever
 * setPharmacies supplies a non-empty list, and the embedded SupportMapFragment gets its lifecycle
 * calls forwarded by hand.
 */
package com.taldavo.android.member.activity.engagement;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.pharmacies.Pharmacies;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.AndroidUtils;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;
import com.google.android.m4b.maps.CameraUpdateFactory;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.MapsInitializer;
import com.google.android.m4b.maps.OnMapReadyCallback;
import com.google.android.m4b.maps.SupportMapFragment;
import com.google.android.m4b.maps.model.BitmapDescriptor;
import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

/**
 * pharmacyList and getListener() come from the base class; every method here indexes pharmacyList
 * and markers with the same position.
 */
public class ChoosePharmacyMapFragment extends AbsChoosePharmacyFragment {

    private static final String LOG_TAG =
            ChoosePharmacyMapFragment.class.getName();

    private GoogleMap map;
    private View pharmacySeparator;
    private LinearLayout pharmacySelectedLayout;
    private SupportMapFragment supportMapFragment;
    /**
     * Filled by initMarkers with one slot per pharmacy; a slot stays null when that pharmacy had a
     * zero latitude or longitude, so callers must null-check before use.
     */
    private Marker[] markers;
    private BitmapDescriptor pharmacyBitMap;
    private BitmapDescriptor pharmacySelectedBitMap;
    private BitmapDescriptor mailOrderBitMap;
    private TextView pharmacyIndex;
    private TextView pharmacyName;
    private TextView pharmacyAddress;
    private TextView pharmacyCityStateZip;
    private TextView pharmacyDistance;
    private TextView pharmacyType;
    private TextView pharmacyPhone;
    private TextView pharmacyFax;
    private TextView pharmacyEmail;
    private Button pharmacyButton;

    /**
     * When nothing is selected, the camera fits only the first ten pharmacies that have markers
     * rather than the whole list.
     */
    private static final int MAXIMUM_MARKERS_TO_CENTER_ON = 10;
    /**
     * Padding in pixels kept between the fitted markers and the map edge.
     */
    private static final int CENTER_MARKER_PADDING = 50;

    /**
     * The showSelection argument decides whether the detail panel is filled on selection and feeds
     * shouldShowContinueButton.
     */
    public static ChoosePharmacyMapFragment newInstance(boolean showSelection) {
        final Bundle args = new Bundle();
        args.putBoolean("showSelection", showSelection);

        final ChoosePharmacyMapFragment choosePharmacyMapFragment = new ChoosePharmacyMapFragment();
        choosePharmacyMapFragment.setArguments(args);
        return choosePharmacyMapFragment;
    }

    /**
     * Prefers the listener's current pharmacy: if it is still in the list, selecting it moves the
     * camera onto its marker and shows its details; otherwise the view is fitted to the unselected
     * markers.
     */
    private void centerCamera() {
        if (getListener() != null) {
            Pharmacy currentPharmacy = getListener().getCurrentPharmacy();
            if (currentPharmacy != null && pharmacyList.indexOf(currentPharmacy) > -1) {
                selectPharmacyByIndex(pharmacyList.indexOf(getListener().getCurrentPharmacy()));
                return;
            }
        }
        centerUnselectedPharmacies();
    }

    private void centerUnselectedPharmacies() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Number of markers to fit, capped at ten: 25 pharmacies give 10, 4 pharmacies give 4.
        int mode = pharmacyList.size() < MAXIMUM_MARKERS_TO_CENTER_ON ? pharmacyList.size() : MAXIMUM_MARKERS_TO_CENTER_ON;

        boolean hasPharmacyMarkers = false;
        int count = 0;
        if (markers != null && markers.length > 0) {
            // Walks pharmacy indices but counts only slots with a positioned marker, so with
            // markers[0] null the fitted set is indices 1 through 10.
            for (int i = 0; i < pharmacyList.size(); i++) {
                if (count < mode && markers[i] != null && markers[i].getPosition() != null) {
                    builder.include(markers[i].getPosition());
                    count++;
                    hasPharmacyMarkers = true;
                } else if (count == mode) {
                    break;
                }
            }
            // If no pharmacy had coordinates, nothing is fitted and the camera stays where it is.
            if (hasPharmacyMarkers) {
                try {
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), CENTER_MARKER_PADDING));
                } catch (IllegalStateException e) {
                    // The map has no size yet; retry once it has been laid out
                    final View mapView = supportMapFragment.getView();
                    // ViewTreeObserver throws when it is no longer alive, so the retry is only
                    // registered on a live observer.
                    if (mapView != null && mapView.getViewTreeObserver().isAlive()) {
                        // The listener removes itself on the first layout, so the deferred move
                        // happens once and without animation.
                        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), CENTER_MARKER_PADDING));
                            }
                        });
                    }
                }
            }
        }
    }


    /**
     * Selection takes priority over mail order: a selected mail-order pharmacy gets the selected
     * icon, and only unselected ones show the mail-order icon.
     */
    private BitmapDescriptor getMarkerIcon(String number, boolean isSelected, boolean isMailOrder) {
        BitmapDescriptor resourceId = pharmacyBitMap;
        if (isSelected) {
            resourceId = pharmacySelectedBitMap;
        } else if (isMailOrder) {
            resourceId = mailOrderBitMap;
        }
        return resourceId;
    }

    private void hidePharmacyDetails() {
        pharmacySeparator.setVisibility(View.GONE);
        pharmacySelectedLayout.setVisibility(View.GONE);
    }

    private void initMarkers() {
        // Marker colors are given as hue values
        pharmacyBitMap = BitmapDescriptorFactory.defaultMarker(210);
        pharmacySelectedBitMap = BitmapDescriptorFactory.defaultMarker(120);
        mailOrderBitMap = BitmapDescriptorFactory.defaultMarker(270);

        if (pharmacyList != null && !pharmacyList.isEmpty()) {
            // Drops the previous markers before the array is rebuilt, so an updated list leaves no
            // stale pins.
            map.clear();
            markers = new Marker[pharmacyList.size()];
            for (int i = 0; i < pharmacyList.size(); i++) {
                Pharmacy pharmacy = pharmacyList.get(i);
                // A pharmacy is skipped if either coordinate is exactly zero, which leaves its
                // slot null.
                if (pharmacy.getLatitude() != 0.0f && pharmacy.getLongitude() != 0.0f) {
                    Marker marker = map.addMarker(new MarkerOptions()
                            .position(new LatLng(pharmacy.getLatitude(), pharmacy.getLongitude()))
                            .title(pharmacy.getName())
                            .icon(getMarkerIcon(Integer.toString(i + 1), false, pharmacy.isMailOrder())));
                    markers[i] = marker;
                }
            }
        }
    }


    /**
     * Updates the Pharmacy's selected flag even when it has no marker. Selecting pans to the
     * marker without changing zoom; deselecting refits the view to the first markers.
     */
    private void setPharmacySelectionByIndex(int index, boolean isSelected) {
        if (index > -1 && markers != null && markers.length > 0) {
            // index must be below pharmacyList.size(); only negative values are filtered out here.
            Pharmacy pharmacy = pharmacyList.get(index);
            pharmacy.setSelected(isSelected);
            Marker marker = markers[index];
            if (marker != null) {
                marker.setIcon(getMarkerIcon(Integer.toString(index + 1), isSelected, pharmacy.isMailOrder()));
                if (isSelected) {
                    map.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                }
            }
            if (!isSelected) {
                centerUnselectedPharmacies();
            }
        }
    }


    /**
     * Does nothing while map is null, so calls from setPharmacies or onResume before onMapReady
     * are skipped and onMapReady later builds everything.
     */
    private void setupMap() {
        LogUtil.d(LOG_TAG, "Setting up the Google Map");

        if (map != null) {
            map.clear();
            // The my-location layer needs the fine location permission, so it is turned on only
            // when that permission is already granted.
            map.setMyLocationEnabled(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

            initMarkers();
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Maps the clicked marker back to its pharmacy by its position in the parallel
                    // markers array.
                    int index = Arrays.asList(ChoosePharmacyMapFragment.this.markers).indexOf(marker);
                    // Selection is reported to the listener rather than applied here. Returning
                    // false keeps the map's default click behaviour of centering on the marker and
                    // opening its info window.
                    getListener().onPharmacySelected(pharmacyList.get(index));
                    return false;
                }
            });
            // Both this one-shot callback and the map-loaded one below call centerCamera and then
            // unregister only themselves, so the camera can be centered twice, once on the first
            // camera move and once when loading finishes.
            map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                                                @Override
                                                public void onCameraMove() {
                                                    centerCamera();
                                                    map.setOnCameraMoveListener(null);
                                                }
                                            }
            );
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    centerCamera();
                    map.setOnMapLoadedCallback(null);
                }
            });
            // The map toolbar links out to the Google Maps app, so it is hidden when that app is
            // missing.
            if (!AndroidUtils.isGoogleMapsInstalled(getActivity())) {
                map.getUiSettings().setMapToolbarEnabled(false);
            }
        }
    }

    private void showPharmacyDetailsByIndex(int index) {
        // The panel is filled only for fragments created with showSelection true; otherwise
        // selection just changes the marker.
        if (index > -1 && getArguments().getBoolean("showSelection")) {

            Pharmacy pharmacy = pharmacyList.get(index);

            pharmacySeparator.setVisibility(View.VISIBLE);
            pharmacySelectedLayout.setVisibility(View.VISIBLE);

            // Shown as the one-based number, so index 2 reads "3.".
            pharmacyIndex.setText(Integer.toString(index + 1) + ".");
            pharmacyName.setText(pharmacy.getName());
            pharmacyAddress.setText(pharmacy.getAddress1());
            pharmacyCityStateZip.setText(
                    pharmacy.getCity() + ", " + pharmacy.getState() + " " + pharmacy.getZipCode()
            );

            PhoneNumberFormatter formatter = PhoneNumberFormatter.getInstanceForLocale(
                    Utils.getSupportedLocale(getContext()));

            // Empty fields hide their row and clear its text, so values from a previously shown
            // pharmacy don't linger.
            if (!TextUtils.isEmpty(pharmacy.getPhone())) {
                final String formattedPhone = formatter.displayStringForDigits(pharmacy.getPhone());
                pharmacyPhone.setVisibility(View.VISIBLE);
                pharmacyPhone.setText(formattedPhone);
            } else {
                pharmacyPhone.setVisibility(View.GONE);
                pharmacyPhone.setText("");
            }

            if (!TextUtils.isEmpty(pharmacy.getFax())) {
                final String formattedFax = formatter.displayStringForDigits(pharmacy.getFax());
                pharmacyFax.setVisibility(View.VISIBLE);
                pharmacyFax.setText(formattedFax);
            } else {
                pharmacyFax.setVisibility(View.GONE);
                pharmacyFax.setText("");
            }

            if (!TextUtils.isEmpty(pharmacy.getEmail())) {
                pharmacyEmail.setVisibility(View.VISIBLE);
                pharmacyEmail.setText(pharmacy.getEmail());
            } else {
                pharmacyEmail.setVisibility(View.GONE);
                pharmacyEmail.setText("");
            }

            pharmacyType.setText(pharmacy.getSpecialitiesToDisplaystr().toUpperCase());
            // Cleared first so mail-order pharmacies, and distances of zero or less, show no
            // distance.
            pharmacyDistance.setText("");
            if (!pharmacy.isMailOrder()) {
                float distanceVal = pharmacy.getDistance();
                if (distanceVal > 0.0f) {
                    // Prints at most one decimal and no leading zero: 12.34 shows as "12.3" and
                    // 0.5 as ".5", followed by the units string.
                    DecimalFormat df = new DecimalFormat(".#");
                    String distance = df.format(distanceVal) + " "
                            + getString(R.string.choose_pharmacy_distance_units);
                    pharmacyDistance.setText(distance);
                }
            }
        }
    }


    /**
     * Resets the marker icon and refits the camera, then hides the panel.
     */
    @Override
    protected void deselectPharmacyByIndex(int index) {
        setPharmacySelectionByIndex(index, false);
        hidePharmacyDetails();
    }

    @Override
    protected int getTogglerMenuId() {
        return R.menu.pharmacy_list_toggle;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.select_pharmacy_map, container, false);

        pharmacySeparator = v.findViewById(R.id.select_pharmacy_divider);
        pharmacySelectedLayout = (LinearLayout) v
                .findViewById(R.id.select_pharmacy_selected_layout);
        pharmacyIndex = (TextView) v.findViewById(R.id.select_pharmacy_index);
        pharmacyName = (TextView) v.findViewById(R.id.select_pharmacy_name);
        pharmacyDistance = (TextView) v.findViewById(R.id.select_pharmacy_distance);
        pharmacyType = (TextView) v.findViewById(R.id.select_pharmacy_type);
        pharmacyAddress = (TextView) v.findViewById(R.id.select_pharmacy_address);
        pharmacyCityStateZip = (TextView) v.findViewById(R.id.select_pharmacy_citystatezip);
        pharmacyPhone = (TextView) v.findViewById(R.id.select_pharmacy_phone);
        pharmacyFax = (TextView) v.findViewById(R.id.select_pharmacy_fax);
        pharmacyEmail = (TextView) v.findViewById(R.id.select_pharmacy_email);
        pharmacyButton = (Button) v.findViewById(R.id.select_pharmacy_button);

        // The map is a child fragment declared in the layout, and this fragment forwards onCreate
        // and the later lifecycle callbacks to it.
        supportMapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.select_pharmacy_map_view));
        supportMapFragment.onCreate(savedInstanceState);

        MapsInitializer.initialize(getActivity());

        // Until this callback runs, map is null and setupMap has no effect.
        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                setupMap();
            }
        });

        // The panel starts hidden and appears only once a pharmacy is selected.
        pharmacySeparator.setVisibility(View.GONE);
        pharmacySelectedLayout.setVisibility(View.GONE);

        if (shouldShowContinueButton()) {
            AccessibilityHelper.applyButtonBackground(getContext(), pharmacyButton,
                    R.drawable.btn_green_hi_contrast);
            pharmacyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Continue acts on the listener's current pharmacy, not on marker state; with
                    // none chosen, a dialog is shown instead.
                    final Pharmacy currentPharmacy = getListener().getCurrentPharmacy();
                    if (currentPharmacy != null) {
                        submitSelectedPharmacy(currentPharmacy);
                    } else {
                        showPharmacyNotSelectedDialog();
                    }
                }
            });
        } else {
            pharmacyButton.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        LogUtil.d(LOG_TAG, "onDestroyView");
        super.onDestroyView();
        supportMapFragment.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        supportMapFragment.onLowMemory();
    }

    @Override
    public void onPause() {
        LogUtil.d(LOG_TAG, "onPause");
        super.onPause();
        supportMapFragment.onPause();
    }

    @Override
    public void onResume() {
        LogUtil.d(LOG_TAG, "onResume");
        // The map fragment is resumed before the base class. updateMap then reloads the list from
        // the listener and rebuilds the markers.
        supportMapFragment.onResume();
        super.onResume();
        updateMap();
    }

    @Override
    public void onStop() {
        LogUtil.d(LOG_TAG, "onStop");
        super.onStop();
        if (map != null) {
            // Clears the marker click listener and unregisters this fragment from selection-change
            // notifications.
            map.setOnMarkerClickListener(null);
        }
        getListener().removeSelectionChangedListener(this);
        supportMapFragment.onStop();
    }

    /**
     * Highlights the marker and pans to it, then fills the detail panel.
     */
    @Override
    protected void selectPharmacyByIndex(int index) {
        setPharmacySelectionByIndex(index, true);
        showPharmacyDetailsByIndex(index);
    }

    @Override
    public void setPharmacies(Pharmacies pharmacies) {
        super.setPharmacies(pharmacies);
        if (pharmacyList != null && !pharmacyList.isEmpty()) {
            setupMap();
        }
    }

    @Override
    protected boolean shouldShowContinueButton() {
        // Reduces to showSelection or landscape orientation: without selection the continue button
        // appears only in landscape.
        return getArguments().getBoolean("showSelection") || (!getArguments().getBoolean("showSelection") && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Pulls the listener's current pharmacies into pharmacyList, then rebuilds the markers if the
     * map is ready.
     */
    public void updateMap() {
        updatePharmacyList(getListener().getCurrentPharmacies());
        setupMap();
    }

}
