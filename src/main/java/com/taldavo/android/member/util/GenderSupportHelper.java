/*
 * Sets up the biological sex and gender identity spinners inside a form container. The constructor
 * finds the views and fills their adapters from lists supplied by Utils; when identity support is
 * off it hides the identity layout and relabels the sex field as gender. Callers then read
 * selections as keys, preselect items by key, and validate both spinners together. Preselection
 * reloads the same Utils lists to turn a key into a position, so it relies on the spinners holding
 * adapters built from those lists.
 */
package com.taldavo.android.member.util;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.member.BiologicalSex;
import com.taldavo.android.member.entities.member.GenderIdentity;

import java.util.List;

public class GenderSupportHelper {
	/**
	 * Root view that every widget lookup in initGenderSpinners searches.
	 */
	private View containerView;

	/**
	 * Chooses the form layout at setup and is passed to both validity checks in
	 * validateGenderSelection.
	 */
	private boolean genderIdentityEnabled;

	private TextView biologicalSexTitle;
	private TextView genderIdentityTitle;
	private Spinner biologicalSexSpinner;
	private Spinner genderIdentitySpinner;
	private TextView biologicalSexInfoText;

	public GenderSupportHelper(FragmentActivity activity, View containerView, boolean genderIdentityEnabled) {
		this.containerView = containerView;
		this.genderIdentityEnabled = genderIdentityEnabled;

		// Lookups run here, so every getter and setter below can use the views as soon as the
		// object exists.
		initGenderSpinners(activity);
	}

	private void initGenderSpinners(FragmentActivity activity) {
		biologicalSexTitle = (TextView) containerView.findViewById(R.id.biologicalSexTitle);
		genderIdentityTitle = (TextView) containerView.findViewById(R.id.genderIdentityTitle);
		biologicalSexSpinner = (Spinner) containerView.findViewById(R.id.biologicalSexSpinner);
		genderIdentitySpinner = (Spinner) containerView.findViewById(R.id.genderSpinner);
		biologicalSexInfoText = (TextView) containerView.findViewById(R.id.biologicalSexInfoText);
		View genderLayout = containerView.findViewById(R.id.genderIdentityLayout);

		if (genderIdentityEnabled) {
			List<GenderIdentity> genderIds = Utils.getGenderIdentityList(activity);
			GenderSupportSpinnerAdapter adapter = new GenderSupportSpinnerAdapter(activity, genderIds);
			genderIdentitySpinner.setAdapter(adapter);

			biologicalSexInfoText.setVisibility(View.VISIBLE);

		} else {
			// With identity off, the identity spinner never gets an adapter, so its selection
			// reads as null later.
			genderLayout.setVisibility(View.GONE);

			//We need to replace the strings for the Gender title text.
			biologicalSexTitle.setText(activity.getString(R.string.gender_spinner_title));
			biologicalSexSpinner.setContentDescription(activity.getString(R.string.myAccount_gender));
			biologicalSexInfoText.setVisibility(View.GONE);
		}

		// The sex spinner gets its adapter in both modes, after the mode-specific setup.
		List<BiologicalSex> biologicalIds = Utils.getBiologicalSexList(activity);
		BiologicalSexSpinnerAdapter biologicalAdapter = new BiologicalSexSpinnerAdapter(activity, biologicalIds);
		biologicalSexSpinner.setAdapter(biologicalAdapter);

	}

	public Spinner getBiologicalSexSpinner() {
		return biologicalSexSpinner;
	}

	public String getFilteredBiologicalSexKey() {
		BiologicalSex gender = (BiologicalSex) biologicalSexSpinner.getSelectedItem();
		String genderEnum = gender != null ? gender.getGenderEnum() : null;
		// When identity support is off this is null, because the identity spinner has no adapter.
		String genderIdKey = getSelectedGenderIdentityKey();

		//special case to handle client defined gender text
		if (!(genderEnum != null) && ("MALE".equalsIgnoreCase(genderIdKey) ||
				   "FEMALE".equalsIgnoreCase(genderIdKey))) {
			// Uses the identity key only when the selected sex has no enum. For example, a null
			// enum with identity key "female" returns "female" unchanged, while a key of "OTHER"
			// leaves null.
			genderEnum = genderIdKey;
		}

		return genderEnum;
	}

	public Spinner getGenderIdentitySpinner() {
		return genderIdentitySpinner;
	}

	public String getSelectedGenderIdentityKey() {
		GenderIdentity genId = (GenderIdentity) genderIdentitySpinner.getSelectedItem();
		return genId != null ? genId.getGenderKey() : null;
	}

	public String getSelectedGenderIdentityText() {
		GenderIdentity genId = (GenderIdentity) genderIdentitySpinner.getSelectedItem();
		return genId != null ? genId.getGenderText() : null;
	}

	@SuppressLint("DefaultLocale")
	public String getTextForBiologicalSex(String biologicalSex) {
		String text;

		// Expects a non-null argument and ignores case. For example, "f" gives "FEMALE", "u" gives
		// "UNKNOWN" and "X" gives an empty string.
		if (biologicalSex.equalsIgnoreCase("M") ||
			biologicalSex.equalsIgnoreCase("MALE")) {
			text = "MALE";
		} else if (biologicalSex.equalsIgnoreCase("F") ||
				biologicalSex.equalsIgnoreCase("FEMALE")) {
			text = "FEMALE";
		} else if (biologicalSex.equalsIgnoreCase("U") ||
				biologicalSex.equalsIgnoreCase("UNKNOWN")) {
			text = "UNKNOWN";
		} else {
			text = "";
		}
		return text;
	}

	public void setFilteredBiologicalSexKey(FragmentActivity activity, String biologicalSex) {
		List<BiologicalSex> biologicalIds = Utils.getBiologicalSexList(activity);

		// Position 0 stays selected when the key is empty or nothing matches.
		int selectedSexPos = 0;

		// The loop does not stop at a match, so a later matching entry overrides an earlier one.
		for (BiologicalSex bioSex : biologicalIds) {
			if ((!TextUtils.isEmpty(biologicalSex) && !TextUtils.isEmpty(bioSex.getGenderEnum())) &&
					bioSex.getGenderEnum().equalsIgnoreCase(biologicalSex))
			{
				selectedSexPos = biologicalIds.indexOf(bioSex);
			}
		}
		// The position indexes a freshly loaded list and is applied to the spinner's adapter.
		biologicalSexSpinner.setSelection(selectedSexPos);
	}

	public void setGenderSupportTitleStyle(Typeface typeface) {
		genderIdentityTitle.setTypeface(typeface);
		biologicalSexTitle.setTypeface(typeface);
	}

	public void setSelectedGenderIdentityKey(FragmentActivity activity, String genderKey) {
		// An empty or null key leaves the current selection untouched.
		if (!TextUtils.isEmpty(genderKey)) {
			List<GenderIdentity> genderIds = Utils.getGenderIdentityList(activity);
			// A non-empty key with no match resets the selection to position 0.
			int selectedGenderPos = 0;

			for (GenderIdentity gender : genderIds) {
				if (!TextUtils.isEmpty(gender.getGenderKey()) &&
						gender.getGenderKey().equalsIgnoreCase(genderKey))
				{
					selectedGenderPos = genderIds.indexOf(gender);
				}
			}
			genderIdentitySpinner.setSelection(selectedGenderPos);
		}
	}

	public boolean validateGenderSelection(FragmentActivity activity) {
		// Both checks use the same flag. The sex check runs only if the identity check passes.
		return Utils.isGenderIdentityValid(activity, genderIdentitySpinner, genderIdentityEnabled) &&
				Utils.isBiologicalSexValid(activity, biologicalSexSpinner, genderIdentityEnabled);
	}
}
