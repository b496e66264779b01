/*
 * Runs the screen where a member picks a primary pharmacy. The member first chooses a pharmacy
 * type, then either searches for pharmacies or, for home delivery, gets a list fetched for their
 * own address. The results are shown as a list, a map or both, and mail-order or home-delivery
 * picks go through a shipping-address form. The choice is submitted through a headless responder
 * fragment, and on success the pharmacy is returned as the activity result. Three containers
 * (type/search, results, shipping address) are shown one at a time, and the selection state is
 * kept in fields that are saved and restored across recreation.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.pharmacies.Pharmacies;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.entities.pharmacies.ShippingContainer;
import com.taldavo.android.member.fragment.GetPharmaciesNearMeResponderFragment;
import com.taldavo.android.member.fragment.GetPharmaciesResponderFragment;
import com.taldavo.android.member.fragment.UpdatePrimaryPharmacyResponderFragment;
import com.taldavo.android.member.location.FetchAddressResponderFragment;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.PharmacyUtils;
import com.taldavo.android.member.util.Utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Implements the listener interfaces declared by the fragments it hosts, so search results,
 * selections, shipping-address input and update outcomes all arrive here as callbacks.
 */
public class ChoosePharmacyActivity extends BaseApplicationFragmentActivity
    implements UpdatePrimaryPharmacyResponderFragment.OnPrimaryPharmacyUpdatedListener, OnPharmacySelectedListener,
    GetPharmaciesResponderFragment.OnPharmaciesRetrievedListener, GetPharmaciesNearMeResponderFragment.OnPharmaciesNearMeRetrievedListener,
    ChoosePharmacyFragment.OnChoosePharmacyListener,
    ShippingAddressFragment.ShippingAddressListener, ChoosePharmacyTypeFragment.OnPharmacyTypeSelectedListener, FetchAddressResponderFragment.FetchAddressListener  {

    private static final String LOG_TAG = ChoosePharmacyActivity.class.getName();

    /**
     * Extra key under which the updated pharmacy is returned to the caller in
     * onPrimaryPharmacyUpdated.
     */
    private static final String PHARMACY = "pharmacy";
    private static final String PHARMACY_TYPE = "pharmacyType";

    /**
     * Filtered search results; null until a non-empty retrieval arrives, and reset to null by
     * hidePharmacies.
     */
    private Pharmacies currentPharmacies = null;
    /**
     * Selected pharmacy; set from the preselected extra, automatically when filtering leaves
     * exactly one result, or by onPharmacySelected; onBackPressed reads its type while the
     * shipping form is showing.
     */
    private Pharmacy currentPharmacy = null;
    /**
     * Read from the intent only on first creation and not saved in the instance state; when set,
     * the type chooser is skipped and the shipping form opens directly.
     */
    private Pharmacy preselectedPharmacy = null;
    /**
     * True when the layout provides both a list and a map container, decided once in onCreate.
     */
    private boolean bDualPane = false;
    /**
     * Not saved across recreation, so after a restore in single pane the mode returns to LIST.
     */
    private ViewMode currentMode = ViewMode.LIST;

    /**
     * Set by showShippingAddressFragment and cleared only by the back handling; it drives both
     * onBackPressed and how onCreate restores the screen.
     */
    private boolean bShowingShippingAddress = false;
    private static final String MAP_FRAGMENT_TAG = "MAP_FRAGMENT_TAG";
    private static final String UPDATE_PRIMARY_PHARMACY_RESPONDER_FRAGMENT = "UpdatePrimaryResponderTag";
    private static final String NO_PHARMACIES_FOUND_DIALOG = "NoPharmaciesFoundDialogTag";
    private static final String IS_HOME_DELIVERY_ENABLED = "IS_HOME_DELIVERY_ENABLED";

    private static final String CURRENT_PHARMACIES = "currentPharmacies";
    /**
     * Bundle key under which the whole selected Pharmacy parcelable is stored.
     */
    private static final String CURRENT_PHARMACY = "currentPharmacyIndex";
    private static final String SHOWING_SHIPPING_ADDRESS = "showingShippingAddress";
    private static final String SELECTED_PHARMACY_TYPE = "selectedPharmacyType";
    private static final String IGNORE_FORMULARY = "ignoreFormulary";
    private static final String PRESELECTED_PHARMACY = "preselectedPharmacy";
    /**
     * A result with this request code and RESULT_OK is forwarded to this activity's own caller,
     * and the activity then finishes.
     */
    private static final int SELECT_PHARMACY_REQUEST_CODE = 1001;
    /**
     * A HashSet, so registering the same listener twice notifies it once; listeners get the new
     * result list and each selection change.
     */
    private final Set<OnPharmacySelectionChangedListener> changeListeners = new HashSet<OnPharmacySelectionChangedListener>();
    /**
     * Type chosen on the first screen; it filters every retrieved list and is saved across
     * recreation.
     */
    private String selectedPharmacyType;

    /**
     * DUALPANE is set only in onCreate when both panes exist; the menu toggles switch between LIST
     * and MAP.
     */
    private static enum ViewMode {

        /**
         * List mode.
         */
        LIST,
        /**
         * Map mode.
         */
        MAP,
        /**
         * Dual pane mode
         */
        DUALPANE
    }

    /**
     * Replaces whatever the container holds, so repeated toggling never stacks fragments; the tag
     * may be null.
     */
    private void addFragmentToFrame(Fragment fragment, int transactionResid,
                                    String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(transactionResid, fragment, tag);
        ft.commit();
    }

    /**
     * Records a tracking event, then starts the primary-pharmacy update through a headless
     * fragment whose outcome returns via onPrimaryPharmacyUpdated or
     * onPrimaryPharmacyUpdatedError.
     */
    private void commitSelectedPharmacy(Pharmacy pharmacy, ShippingContainer shippingContainer) {
        EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        // Mail order is tracked as "mo"; otherwise "ret" is tracked only when an address line
        // exists, so a pharmacy with neither gets no event.
        if (eventTrackerCollection != null) {
            if (pharmacy.isMailOrder()) {
                eventTrackerCollection.trackStartVisitPharmacyAdd("mo");
            }
            else if (pharmacy.getAddress1() != null || pharmacy.getAddress2() != null) {
                eventTrackerCollection.trackStartVisitPharmacyAdd("ret");
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Any earlier responder with the same tag is removed in the same transaction, so only the
        // latest submission stays attached.
        Fragment lastFragment = fragmentManager.findFragmentByTag(UPDATE_PRIMARY_PHARMACY_RESPONDER_FRAGMENT);
        if (lastFragment != null) {
            ft.remove(lastFragment);
        }
        ft.add(UpdatePrimaryPharmacyResponderFragment.newInstance(pharmacy, shippingContainer), UPDATE_PRIMARY_PHARMACY_RESPONDER_FRAGMENT);
        // Does not throw if the activity state was already saved, but the transaction may then be
        // lost on recreation.
        ft.commitAllowingStateLoss();
    }

    /**
     * Home delivery uses the member's own city, state code and ZIP code rather than a search form;
     * results arrive in onPharmaciesRetrieved.
     */
    private void fetchHomeDeliveryPharmacies() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        final Member member = MemberAppData.getInstance().getMemberInfo();
        if (member != null) {
            ft.add(GetPharmaciesResponderFragment.newInstance(member.getCity(), member.getState().getCode(), member.getZipCode(), "HomeDelivery"), "GetPharmaciesResponderFragment");
            ft.commit();
        } else {
            // With no member cached, nothing is requested and the type chooser stays on screen.
            LogUtil.e(LOG_TAG, "member is null");
        }
    }

    /**
     * Returns to the type/search container and drops both the results and the selection.
     */
    private void hidePharmacies() {
        currentPharmacies = null;
        currentPharmacy = null;
        findViewById(R.id.select_pharmacy).setVisibility(View.VISIBLE);
        findViewById(R.id.pharmacy_details).setVisibility(View.GONE);
        findViewById(R.id.pharmacy_shipping_address).setVisibility(View.GONE);
        // The list and map toggles may be absent from a layout, hence the null checks.
        View pharmacyListToggle = findViewById(R.id.pharmacy_list_toggle);
        if (pharmacyListToggle != null) {
            pharmacyListToggle.setVisibility(View.GONE);
        }
        View mapToggle = findViewById(R.id.pharmacy_map_toggle);
        if (mapToggle != null) {
            mapToggle.setVisibility(View.GONE);
        }

        if (bDualPane) {
            removeMapPane();
        }
    }

    /**
     * Intent without a preselected pharmacy, so the screen opens on the type chooser.
     */
    public static Intent makeIntent(Context context, boolean ignoreFormulary, boolean isHomeDeliveryEnabled) {
        Intent intent = new Intent(context, ChoosePharmacyActivity.class);
        intent.putExtra(IGNORE_FORMULARY, ignoreFormulary);
        intent.putExtra(IS_HOME_DELIVERY_ENABLED, isHomeDeliveryEnabled);
        return intent;
    }

    private void notifyPharmacySelectionListeners(final Pharmacies pharmacies) {
        for (OnPharmacySelectionChangedListener l : changeListeners) {
            l.setPharmacies(pharmacies);
        }
    }

    private void pharmaciesNotFound() {
        CustomAlertDialogFragment.showSimpleDialog(this, NO_PHARMACIES_FOUND_DIALOG,
                R.string.choose_pharmacy_noResults);
    }

    /**
     * A null, missing or empty list only shows the no-results dialog and leaves the current state
     * untouched.
     */
    private void pharmaciesRetrieved(Pharmacies pharmacies) {
        if (pharmacies == null || pharmacies.getPharmacies() == null
                || pharmacies.getPharmacies().length <= 0) {
            pharmaciesNotFound();
        } else {
            currentPharmacies = new Pharmacies();
            currentPharmacies.setPharmacies(PharmacyUtils.getFilteredPharmacies(pharmacies, selectedPharmacyType));
            // With more than one filtered result, currentPharmacy keeps whatever it held before.
            if (currentPharmacies.getPharmacies().length == 1) {
                currentPharmacy = currentPharmacies.getPharmacies()[0];
            }
            // Example: the filter leaves one pharmacy of type HomeDelivery, which is selected and
            // goes straight to the shipping form; with three results, the results view is shown
            // instead.
            if (currentPharmacy != null && currentPharmacy.getPharmacyType().equalsIgnoreCase("HomeDelivery")) {
                showShippingAddressFragment();
            } else {
                showPharmacies();
            }
            // Listeners are told about the new list in both branches, after the view has changed.
            notifyPharmacySelectionListeners(currentPharmacies);
        }
    }

    /**
     * Commits only when a map fragment is attached to the map container.
     */
    private void removeMapPane() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ChoosePharmacyMapFragment mapFrag = (ChoosePharmacyMapFragment) fm.findFragmentById(R.id.pharmacy_map);
        if (mapFrag != null) {
            ft.remove(mapFrag);
            ft.commit();
        }
    }

    /**
     * In dual pane the list goes into pharmacy_list while showMapPane fills pharmacy_map; in
     * single pane, pharmacy_details alternates between the list and the map.
     */
    private void setLayoutFragment() {
        int viewResId = bDualPane ? R.id.pharmacy_list : R.id.pharmacy_details;

        // Only the map is tagged, so it can later be found by tag.
        String fragTag = currentMode == ViewMode.MAP ? MAP_FRAGMENT_TAG : null;
        AbsChoosePharmacyFragment storeFrag = null;
        if (currentMode == ViewMode.MAP) {
            storeFrag = ChoosePharmacyMapFragment.newInstance(true);
        } else if (currentMode == ViewMode.LIST) {
            storeFrag = ChoosePharmacyListFragment.newInstance(true);
        } else if (currentMode == ViewMode.DUALPANE) {
            showMapPane();
            storeFrag = ChoosePharmacyListFragment.newInstance(false);
        }
        addFragmentToFrame(storeFrag, viewResId, fragTag);
    }

    /**
     * The positive button calls customer support; the negative one only dismisses, leaving the
     * form as it was.
     */
    private void showErrorDialog(String errorMessage) {
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildTwoButtonDialog(errorMessage, R.string.contact_support, R.string.misc_edit, false);
        CustomAlertDialogFragment.showDialog(this, "PHARMACY_ERROR_TAG", params, new CustomAlertDialogFragment.CustomAlertDialogListener() {
            @Override
            public void onPositiveClick(int i) {
                Utils.callCustomerSupport(getApplicationContext());
            }
            @Override
            public void onNegativeClick(int i) {

            }
        });
    }

    /**
     * Any map already present is removed before a new one is added to the map container.
     */
    private void showMapPane() {
        LogUtil.d(LOG_TAG, "showMapPane");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ChoosePharmacyMapFragment mapFrag = (ChoosePharmacyMapFragment) fm.findFragmentById(R.id.pharmacy_map);
        if (mapFrag != null) {
            ft.remove(mapFrag);
        }
        // With accessibility enabled the map container is hidden and no map is added.
        if (AccessibilityHelper.isAccessibilityEnabled(getBaseContext())) {
            findViewById(R.id.pharmacy_map).setVisibility(View.GONE);
        } else {
            ft.add(R.id.pharmacy_map, ChoosePharmacyMapFragment.newInstance(false));
            ft.commit();
        }
    }

    /**
     * Shows the results container and fills it for the current mode.
     */
    private void showPharmacies() {
        findViewById(R.id.select_pharmacy).setVisibility(View.GONE);
        findViewById(R.id.pharmacy_shipping_address).setVisibility(View.GONE);
        findViewById(R.id.pharmacy_details).setVisibility(View.VISIBLE);
        setLayoutFragment();
    }

    /**
     * A null bundle makes the overload always add a new shipping form.
     */
    private void showShippingAddressFragment() {
        showShippingAddressFragment(null);
    }

    /**
     * Updates the cached member in place; a null container only clears the use-alternate flag and
     * leaves the old alternate fields as they were.
     */
    private void updateMemberAlternateAddress(ShippingContainer shippingContainer) {
        final Member member = MemberAppData.getInstance().getMemberInfo();
        member.setUseAlternateAddress(shippingContainer != null);
        if (shippingContainer != null) {
            member.setAlternateAddress1(shippingContainer.getAddress1());
            member.setAlternateAddress2(shippingContainer.getAddress2());
            // The state code from the form is resolved to a state object through the installation
            // configuration.
            member.setAlternateAddressState(MemberAppData.getInstance().getInstallationConfiguration().getState(shippingContainer.getState()));
            member.setAlternateCity(shippingContainer.getCity());
            member.setAlternateZipCode(shippingContainer.getZip());
        }
    }

    @Override
    public void addSelectionChangedListener(OnPharmacySelectionChangedListener l) {
        changeListeners.add(l);
    }

    @Override
    public Pharmacies getCurrentPharmacies() {
        return currentPharmacies;
    }

    @Override
    public Pharmacy getCurrentPharmacy() {
        return currentPharmacy;
    }

    @Override
    public boolean isDualPane() {
        return bDualPane;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or with any other result code, are ignored.
        if (requestCode == SELECT_PHARMACY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                setResult(resultCode, data);
                finish();
            }
        }
    }

    /**
     * Back steps through the screens: a home-delivery shipping form that was not preselected goes
     * back to the type chooser; any other shipping form with results goes back to the results;
     * results go back to the chooser; otherwise the default applies, which pops a search fragment
     * from the back stack or finishes.
     */
    @Override
    public void onBackPressed() {

        if (bShowingShippingAddress && "HomeDelivery".equalsIgnoreCase(currentPharmacy.getPharmacyType()) && preselectedPharmacy == null) {
            bShowingShippingAddress = false;
            hidePharmacies();
        } else if (bShowingShippingAddress && getCurrentPharmacies() != null) { // Currently selecting shipping address, just hide and
            // show details
            LogUtil.d(LOG_TAG, "onBackPressed hiding shipping address, show pharamacy deatils");
            bShowingShippingAddress = false;
            showPharmacies();
        } else if (!bShowingShippingAddress && !findViewById(R.id.select_pharmacy).isShown()) {
            LogUtil.d(LOG_TAG, "onBackPressed hiding pharmacy details");
            hidePharmacies();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A saved state is restored from the fields alone, relying on the FragmentManager to restore
     * the fragments themselves.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "in onCreate");
        setContentView(R.layout.select_pharmacy);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Dual pane depends only on which containers the inflated layout contains.
        bDualPane = findViewById(R.id.pharmacy_list) != null && findViewById(R.id.pharmacy_map) != null;

        if (bDualPane) {
            currentMode = ViewMode.DUALPANE;
        }
        if (savedInstanceState == null) {
            preselectedPharmacy = getIntent().getParcelableExtra(PRESELECTED_PHARMACY);
            if (preselectedPharmacy != null) {
                currentPharmacy = preselectedPharmacy;
                showShippingAddressFragment();
            }
            else {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                boolean isHomeDeliveryEnabled = getIntent().getBooleanExtra(IS_HOME_DELIVERY_ENABLED, false);
                // Not added to the back stack, so the default back action from the type chooser
                // finishes the activity.
                ft.add(R.id.select_pharmacy, ChoosePharmacyTypeFragment.newInstance(isHomeDeliveryEnabled));
                ft.commit();
            }
        } else {
            currentPharmacy = savedInstanceState.getParcelable(CURRENT_PHARMACY);
            currentPharmacies = savedInstanceState.getParcelable(CURRENT_PHARMACIES);
            bShowingShippingAddress = savedInstanceState.getBoolean(SHOWING_SHIPPING_ADDRESS);
            selectedPharmacyType = savedInstanceState.getString(SELECTED_PHARMACY_TYPE);
            if (bShowingShippingAddress) {
                // Passing the saved bundle makes the overload skip adding a second shipping form
                // and only restore visibility and the flag.
                showShippingAddressFragment(savedInstanceState);
            } else if (currentPharmacies != null) {
                showPharmacies();
            }
        }
    }

    /**
     * Asks the search fragment in the select_pharmacy container to fill in its address once the
     * location lookup is done.
     */
    @Override
    public void onFetchAddressDone() {
        ChoosePharmacyFragment fragment = (ChoosePharmacyFragment) getSupportFragmentManager().findFragmentById(R.id.select_pharmacy);
        if(fragment != null) {
            fragment.setAddress();
        }
    }

    @Override
    public void onNoLocationProvided() {
        CustomAlertDialogFragment.showSimpleDialog(this, NO_PHARMACIES_FOUND_DIALOG,
                R.string.choose_pharmacy_location_required);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int viewResId;

        // The toggles replace the list pane in dual pane and the single details pane otherwise.
        if (bDualPane) {
            viewResId = R.id.pharmacy_list;
        } else {
            viewResId = R.id.pharmacy_details;
        }

        if (item.getItemId() == R.id.pharmacy_list_toggle) {
            currentMode = ViewMode.LIST;
            addFragmentToFrame(ChoosePharmacyListFragment.newInstance(true), viewResId, null);
        } else if (item.getItemId() == R.id.pharmacy_map_toggle) {
            currentMode = ViewMode.MAP;
            addFragmentToFrame(ChoosePharmacyMapFragment.newInstance(true), viewResId, MAP_FRAGMENT_TAG);
        } else if (item.getItemId() == android.R.id.home) {
            // Makes the Up button follow the same staged steps as back.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A failed search and an empty search both show the same no-results dialog.
     */
    @Override
    public void onPharmaciesError() {
        LogUtil.d(LOG_TAG, "onPharmaciesError called");
        pharmaciesNotFound();
    }

    @Override
    public void onPharmaciesNearMeError() {
        LogUtil.d(LOG_TAG, "onPharmaciesNearMeError called");
        pharmaciesNotFound();
    }

    @Override
    public void onPharmaciesNearMeRetrieved(Pharmacies pharmacies) {
        LogUtil.d(LOG_TAG, "onPharmaciesNearMeRetrieved called");
        pharmaciesRetrieved(pharmacies);
    }

    @Override
    public void onPharmaciesRetrieved(Pharmacies pharmacies) {
        LogUtil.d(LOG_TAG, "onPharmaciesRetrieved called");
        pharmaciesRetrieved(pharmacies);
    }

    /**
     * Listeners receive the old and new pharmacy before the field changes, so getCurrentPharmacy
     * still returns the old one during the callback.
     */
    @Override
    public void onPharmacySelected(Pharmacy p) {
        notifyPharmacySelectionListeners(currentPharmacy, p);
        currentPharmacy = p;
    }

    @Override
    public void onPharmacyTypeButtonSelected(String pharmacyType) {
        selectedPharmacyType = pharmacyType;
        // Exact, case-sensitive match; home delivery skips the search screen entirely.
        if (pharmacyType.equals("HomeDelivery")) {
            fetchHomeDeliveryPharmacies();
        }
        else {
            FragmentManager fm = getSupportFragmentManager();
            boolean ignoreFormulary = getIntent().getBooleanExtra(IGNORE_FORMULARY, false);
            FragmentTransaction ft = fm.beginTransaction();
            // The search fragment is put on the back stack over the type chooser, so the default
            // back action returns to the chooser.
            ft.addToBackStack(null);
            ft.add(R.id.select_pharmacy, ChoosePharmacyFragment.newInstance(pharmacyType, ignoreFormulary));
            ft.commit();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With accessibility enabled the list/map toggles are removed; returning true still lets
        // the empty menu be shown.
        if (AccessibilityHelper.isAccessibilityEnabled(getBaseContext())) {
            menu.clear();
        }
        return true;
    }

    @Override
    public void onPrimaryPharmacyUpdated(Pharmacy pharmacy, ShippingContainer shippingAddress) {
        // The member's alternate address is updated only after the server accepts the change.
        updateMemberAlternateAddress(shippingAddress);
        Intent output = new Intent();
        output.putExtra(PHARMACY, pharmacy);

        setResult(RESULT_OK, output);
        finish();
    }

    @Override
    public void onPrimaryPharmacyUpdatedError(RestClientError error) {
        RestClientErrorReason olcError = error.getOlcError();
        String errorMessage = error.getMessage();
        // An ineligible-address error is replaced with a localized home-delivery message; other
        // errors show the server's message.
        if (olcError == RestClientErrorReason.CONSUMER_ADDRESS_NOT_ELIGIBLE_FOR_PHARMACY) {
            errorMessage = getString(R.string.home_delivery_invalid_state);
        }

        showErrorDialog(errorMessage);
    }

    /**
     * The preselected pharmacy and the view mode are not saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(CURRENT_PHARMACY, currentPharmacy);
        outState.putParcelable(CURRENT_PHARMACIES, currentPharmacies);
        outState.putBoolean(SHOWING_SHIPPING_ADDRESS, bShowingShippingAddress);
        outState.putString(SELECTED_PHARMACY_TYPE, selectedPharmacyType);
    }

    //region ShippingAddressFragment.ShippingAddressListener Implementation
    @Override
    public void onShippingAddressContinue(Pharmacy p, ShippingContainer shippingContainer) {
        // The shipping form's container travels with the pharmacy into the update request.
        commitSelectedPharmacy(p, shippingContainer);
    }
    //endregion

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches no view consumed; a down event that
        // Utils.isOutOfBounds flags hides the keyboard and closes the screen.
        if (event.getAction() == MotionEvent.ACTION_DOWN && Utils.isOutOfBounds(event, this, this)) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            IBinder binder = null;
            if (getWindow() != null && getWindow().getDecorView() != null) {
                binder = getWindow().getDecorView().getWindowToken();
            }
            if (inputMethodManager != null && binder != null) {
                inputMethodManager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            finish();
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void removeSelectionChangedListener(OnPharmacySelectionChangedListener l) {
        changeListeners.remove(l);
    }

    /**
     * Mail order opens the shipping form, which is built from currentPharmacy, not from the
     * argument; other pharmacies are committed at once with no container, which later clears the
     * alternate-address flag.
     */
    @Override
    public void submitPharmacy(Pharmacy pharmacy) {
        if (pharmacy.isMailOrder()) {
            showShippingAddressFragment();
        }
        else {
            commitSelectedPharmacy(pharmacy, null);
        }
    }

    /**
     * The listener is set directly on the new fragment instance; the view changes and the flag are
     * applied in both cases.
     */
    protected void showShippingAddressFragment(Bundle savedInstanceState) {

        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ShippingAddressFragment shippingFragment = ShippingAddressFragment.newInstance(currentPharmacy);
            shippingFragment.setListener(this);
            ft.add(R.id.pharmacy_shipping_address, shippingFragment);
            ft.commit();
        }
        findViewById(R.id.pharmacy_shipping_address).setVisibility(View.VISIBLE);
        findViewById(R.id.select_pharmacy).setVisibility(View.GONE);
        findViewById(R.id.pharmacy_details).setVisibility(View.GONE);

        bShowingShippingAddress = true;

    }

    /**
     * Notifies each listener with the previous and the newly selected pharmacy.
     */
    private void notifyPharmacySelectionListeners(final Pharmacy previousPharmacy, final Pharmacy selectedPharmacy) {
        for (OnPharmacySelectionChangedListener l : changeListeners) {
            l.pharmacySelectionChanged(previousPharmacy, selectedPharmacy);
        }
    }

    /**
     * Intent with a preselected pharmacy, which makes onCreate open the shipping form directly.
     */
    public static Intent makeIntent(Context context, final boolean ignoreFormulary, Pharmacy pharmacy, boolean isHomeDeliveryEnabled) {
        Intent intent = new Intent(context, ChoosePharmacyActivity.class);
        intent.putExtra(ChoosePharmacyActivity.IGNORE_FORMULARY, ignoreFormulary);
        intent.putExtra(PRESELECTED_PHARMACY, pharmacy);
        intent.putExtra(IS_HOME_DELIVERY_ENABLED, isHomeDeliveryEnabled);
        return intent;
    }
}
