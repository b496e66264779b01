/*
 * Base for the pharmacy-choosing fragments, which stay in step with the hosting activity's current
 * pharmacy. On attach it registers itself as a selection listener with the activity, which must
 * implement OnPharmacySelectedListener, and it unregisters on detach. setPharmacies stores the
 * list. pharmacySelectionChanged turns the old and new pharmacies into list indexes for the
 * subclass's deselect and select methods. The options menu appears only in single-pane mode, and
 * submission is forwarded to the activity.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.pharmacies.Pharmacies;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.util.CustomAlertDialogFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Base class for a fragment for choose the pharmacy in the "Choose Pharmacy" screen.
 */
public abstract class AbsChoosePharmacyFragment extends TrackingFragment implements OnPharmacySelectionChangedListener {

    protected static final String INDEX_TERMINATOR = ".";

    protected static final String SHOW_SELECTION = "showSelection";

    private static final String LOG_TAG = AbsChoosePharmacyFragment.class.getCanonicalName();

    private static final String PHARMACY_NOT_SELECTED_DIALOG = "PharmacyNotSelectedDialogTag";

    /**
     * Null until setPharmacies receives non-null data; until then selection changes are ignored.
     */
    protected List<Pharmacy> pharmacyList;

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        super.onAttach(activity);
        ((OnPharmacySelectedListener) activity).addSelectionChangedListener(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toggler menu is offered only when the activity is not showing both panes; the
        // activity is attached here because onAttach runs first.
        setHasOptionsMenu(!getListener().isDualPane());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(getTogglerMenuId(), menu);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach so a detached fragment stops receiving selection
        // changes.
        getListener().removeSelectionChangedListener(this);
    }

    @Override
    public void pharmacySelectionChanged(final Pharmacy oldPharmacy, final Pharmacy newPharmacy) {
        if (pharmacyList == null || pharmacyList.isEmpty()) {
            return;
        }

        // indexOf relies on Pharmacy equality; a pharmacy not in the list gives -1, which is
        // passed to the subclass unchanged.
        if (oldPharmacy != null) {
            deselectPharmacyByIndex(pharmacyList.indexOf(oldPharmacy));
        }
        if (newPharmacy != null) {
            selectPharmacyByIndex(pharmacyList.indexOf(newPharmacy));
        }
    }

    @Override
    public void setPharmacies(final Pharmacies pharmacies) {
        // A null list is ignored, so the previous pharmacies stay in place.
        if (pharmacies != null) {
            updatePharmacyList(pharmacies);
        }
    }

    protected abstract void deselectPharmacyByIndex(final int oldPharmacyIndex);

    protected abstract int getTogglerMenuId();

    protected OnPharmacySelectedListener getListener() {
        return (OnPharmacySelectedListener) getActivity();
    }

    protected abstract void selectPharmacyByIndex(final int newPharmacyIndex);

    protected abstract boolean shouldShowContinueButton();

    protected void showPharmacyNotSelectedDialog() {
        CustomAlertDialogFragment.showSimpleDialog(getActivity(), PHARMACY_NOT_SELECTED_DIALOG, R.string.choose_pharmacy_not_selected);
    }

    protected void submitSelectedPharmacy(Pharmacy selectedPharmacy) {
        getListener().submitPharmacy(selectedPharmacy);
    }

    protected void updatePharmacyList(final Pharmacies pharmacies) {
        // Arrays.asList gives a fixed-size list backed by the returned array, so adding or
        // removing entries throws.
        pharmacyList = Arrays.asList(pharmacies.getPharmacies());
    }
}
