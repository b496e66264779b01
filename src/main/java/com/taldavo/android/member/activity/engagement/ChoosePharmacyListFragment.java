/*
 * Shows the host listener's pharmacies as a numbered, single-choice list, with a continue button
 * that submits the listener's current pharmacy. Selection is stored on each Pharmacy through
 * setSelected and drawn when the adapter is notified, so selecting and deselecting by index change
 * the model and then refresh the list. PharmaciesAdapter draws each row's name, address, type and
 * distance. It shows phone, fax and email for the selected row, or for every row when
 * accessibility is enabled. setPharmacies rebuilds the adapter for each new result set and adds an
 * accessibility delegate that repaints rows when they are clicked.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.pharmacies.Pharmacies;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.EmailAddressAccessibilityDelegate;
import com.taldavo.android.member.util.FaxNumberAccessibilityDelegate;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.PhoneNumberAccessibilityDelegate;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Choose Pharmacy fragment showing list of pharmacies
 */
public class ChoosePharmacyListFragment extends AbsChoosePharmacyFragment {

	private static final String LOG_TAG = ChoosePharmacyListFragment.class.getName();
	
	/**
	 * Rebuilt by setPharmacies for every new result set; null until a non-null set arrives.
	 */
	private PharmaciesAdapter pharmaciesAdapter = null;
	private ListView pharmaciesListView = null;

	/**
	 * @param showSelection: boolean indicating whether the selection button should be shown
     */
	public static ChoosePharmacyListFragment newInstance(boolean showSelection) {
	    // "showSelection" is read by shouldShowContinueButton.
	    final ChoosePharmacyListFragment result = new ChoosePharmacyListFragment();
		final Bundle args = new Bundle();
		args.putBoolean("showSelection", showSelection);
		result.setArguments(args);
		return result;
	}

	/**
	 * Deselect a pharmacy by index
	 * @param index of the pharmacy to deselect
	 */
	@Override
	protected void deselectPharmacyByIndex(int index) {
		// An index of -1, such as indexOf returns for a missing item, is ignored; otherwise the
		// row is cleared and the list scrolls back to the top.
		if (index > -1) {
			pharmaciesAdapter.getItem(index).setSelected(false);
			pharmaciesListView.smoothScrollToPosition(0);
			pharmaciesListView.setSelection(0);
			pharmaciesAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected int getTogglerMenuId() {
		// Menu resource this fragment supplies to the base class for its toggle.
		return R.menu.pharmacy_map_toggle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.choose_pharmacy_list, container, false);
		pharmaciesListView = (ListView) v.findViewById(R.id.choose_pharmacy_list_view);
		pharmaciesListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// setPharmacies uses pharmaciesListView, so this call must follow the findViewById above.
		final Pharmacies currentPharmacies = getListener().getCurrentPharmacies();
		if (currentPharmacies == null) {
		    LogUtil.e(LOG_TAG, "creating ChosePharmacyListFragment with null currentPharmacies");
        }
        setPharmacies(currentPharmacies);
		// The empty message appears only for a non-null empty list; a null list leaves it hidden.
		if (pharmacyList != null && pharmacyList.isEmpty()) {
			v.findViewById(R.id.choose_pharmacy_empty_list).setVisibility(View.VISIBLE);
		}

		pharmaciesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is backed by pharmacyList, so a row position is also its index in
                // that list.
                getListener().onPharmacySelected(pharmacyList.get(position));
            }
        });
		Button continueButton = (Button) v.findViewById(R.id.choose_pharmacy_list_btn);
		if(shouldShowContinueButton()) {
            AccessibilityHelper.applyButtonBackground(getContext(), continueButton,
                    R.drawable.btn_green_hi_contrast);
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submits the listener's current pharmacy, not the ListView's checked item.
                    Pharmacy pharm = getListener().getCurrentPharmacy();
                    if (pharm != null) {
                        submitSelectedPharmacy(pharm);
                    } else {
                        showPharmacyNotSelectedDialog();
                    }
                }
            });
        } else {
		    continueButton.setVisibility(View.GONE);
        }
		return v;
	}


    @Override
    public void onResume() {
        super.onResume();
        final Pharmacy selected = getListener().getCurrentPharmacy();
        if (selected != null) {
            // restore the current selection
            selectPharmacyByIndex(pharmacyList.indexOf(selected));
        }
    }

    @Override
	public void onStop() {
		super.onStop();
        // Stops selection-change callbacks from reaching this fragment while it is stopped.
        getListener().removeSelectionChangedListener(this);
	}

	/**
	 * @param index of the pharmacy to select
	 */
	@Override
	protected void selectPharmacyByIndex(int index) {
		// Marks the model as selected, scrolls the row into view, then notifies so getView redraws
		// it with the selected look.
		if (index > -1) {
			Pharmacy pharmacy = pharmaciesAdapter.getItem(index);
			pharmacy.setSelected(true);
			pharmaciesListView.smoothScrollToPosition(index);
			pharmaciesListView.setSelection(index);
			pharmaciesAdapter.notifyDataSetChanged();
			LogUtil.d(LOG_TAG, "pharmacy selected: " + pharmacy.getName());
		}
	}

	@Override
	public void setPharmacies(Pharmacies pharmacies) {
		// pharmacyList is read right after the base call to build the new adapter.
		super.setPharmacies(pharmacies);
		if (pharmacies != null && pharmacyList != null) {
		    // create a new Adapter for the current list
			pharmaciesAdapter = new PharmaciesAdapter(getActivity(), pharmacyList);
			pharmaciesListView.setAdapter(pharmaciesAdapter);
			// On a row click event, repaints every visible row: the clicked row gets the selected
			// background and check mark and receives accessibility focus, and the others are shown
			// unselected. Rows that are off screen are drawn later by getView.
			pharmaciesListView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
				@Override
				public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
					if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
						for (int i = 0; i < host.getChildCount(); i++) {
							View childView = host.getChildAt(i).findViewById(R.id.pharmacyListItem);
							View check = host.getChildAt(i).findViewById(R.id.choose_pharmacy_address_selected_check);
							if (host.getChildAt(i) == child) {
								childView.setBackgroundResource(R.drawable.bg_provider_selected);
								check.setVisibility(View.VISIBLE);
								host.getChildAt(i).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
							} else {
								childView.setBackgroundResource(R.drawable.bg_provider_unselected);
								check.setVisibility(View.GONE);
							}
						}
					}
					return super.onRequestSendAccessibilityEvent(host, child, event);
				}
			});
		}
	}

	@Override
	protected boolean shouldShowContinueButton() {
		// the button is shown when requested or in portrait orientation
		return getArguments().getBoolean("showSelection") || getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public class PharmaciesAdapter extends ArrayAdapter<Pharmacy> {
		public PharmaciesAdapter(Context context, List<Pharmacy> pharmacies) {
			super(context, R.layout.choose_pharmacy_list_item, pharmacies);
		}

		/**
		 * Shows the contact block and fills each field; an empty phone, fax or email is hidden and
		 * blanked so a recycled row does not show old text.
		 */
		private void setVisibilityForSelecetdLayout(ViewHolder holder, Pharmacy pharmacy) {
			holder.selectedLayout.setVisibility(View.VISIBLE);
			// Phone and fax digits are formatted with the formatter for the app's supported
			// locale.
			PhoneNumberFormatter phoneUtil = PhoneNumberFormatter.getInstanceForLocale(Utils.getSupportedLocale(getContext()));
			if (!(TextUtils.isEmpty(pharmacy.getPhone()))) {
				String formattedPhoneNumber = phoneUtil.displayStringForDigits(pharmacy.getPhone());
				holder.phone.setVisibility(View.VISIBLE);
				holder.phone.setText(formattedPhoneNumber);
			} else {
				holder.phone.setVisibility(View.GONE);
				holder.phone.setText("");
			}
			if (!(TextUtils.isEmpty(pharmacy.getFax()))) {
				String formattedFaxNumber = phoneUtil.displayStringForDigits(pharmacy.getFax());
				holder.fax.setVisibility(View.VISIBLE);
				holder.fax.setText(formattedFaxNumber);
			} else {
				holder.fax.setVisibility(View.GONE);
				holder.fax.setText("");
			}
			if (!(TextUtils.isEmpty(pharmacy.getEmail()))) {
				holder.email.setText(pharmacy.getEmail());
				holder.email.setVisibility(View.VISIBLE);
			} else {
				holder.email.setText("");
				holder.email.setVisibility(View.GONE);
			}
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// View-holder pattern: lookups run once per inflated row, and recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.choose_pharmacy_list_item, parent, false);
				holder = new ViewHolder();
				holder.pharmacyListItem = (LinearLayout) convertView.findViewById(R.id.pharmacyListItem);
				holder.index = (TextView) convertView.findViewById(R.id.choose_pharmacy_list_index);
				holder.name = (TextView) convertView.findViewById(R.id.choose_pharmacy_list_name);
				holder.distance = (TextView) convertView.findViewById(R.id.choose_pharmacy_list_distance);
				holder.type = (TextView) convertView.findViewById(R.id.choose_pharmacy_list_type);
				holder.address = (TextView) convertView.findViewById(R.id.choose_pharmacy_list_address);
				holder.cityStateZip = (TextView) convertView.findViewById(R.id.choose_pharmacy_list_cityStateZip);
				holder.phone = (TextView) convertView.findViewById(R.id.choose_pharmacy_list_phone);
				holder.fax = (TextView) convertView.findViewById(R.id.choose_pharmacy_list_fax);
				holder.email = (TextView) convertView.findViewById(R.id.choose_pharmacy_list_email);
				holder.selectedLayout = (LinearLayout) convertView.findViewById(R.id.choose_pharmacy_list_selected_layout);
				holder.check = (ImageView) convertView.findViewById(R.id.choose_pharmacy_address_selected_check);
				holder.pharmacyType = (TextView) convertView.findViewById(R.id.choose_pharmacy_list_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Reads from pharmacyList, the same list the adapter was built on.
			Pharmacy pharmacy = pharmacyList.get(pos);

			// set accessibility delegates on the contact fields
			if (AccessibilityHelper.isAccessibilityEnabled(getContext())) {
				setAccessibilityProperties(holder);
			}
			// Rows are numbered from 1, so position 0 shows "1.".
			holder.index.setText(Integer.toString(pos + 1) + ".");
			holder.name.setText(pharmacy.getName());
			holder.address.setText(pharmacy.getAddress1());
			holder.cityStateZip.setText(pharmacy.getCity() + ", " + pharmacy.getState() + " " + pharmacy.getZipCode());
			holder.pharmacyType.setText(pharmacy.getSpecialitiesToDisplaystr().toUpperCase());
			float miles = pharmacy.getDistance();
			// Distance is shown only for non-mail-order pharmacies with a positive distance. The
			// ".#" pattern keeps at most one decimal and no leading zero, so 2.46 shows "2.5", 0.5
			// shows ".5" and 3.0 shows "3".
			if ((!pharmacy.isMailOrder()) && (miles > 0)) {
				DecimalFormat df = new DecimalFormat(".#");
				String converted = df.format(miles);
				holder.distance.setText(converted + " " + getString(R.string.choose_pharmacy_distance_units));
			} else {
				holder.distance.setText("");
			}

			// Unselected rows hide the contact block and clear its text, so a recycled selected
			// row does not keep showing its details.
			if (!pharmacy.isSelected()) {
				//Use the background drawable to select/unselect a pharmacy.
				convertView.setBackgroundResource(R.drawable.bg_provider_unselected);
				holder.selectedLayout.setVisibility(View.GONE);
				//Clear contact info so a recycled view does not show stale details
				holder.phone.setText("");
				holder.fax.setText("");
				holder.email.setText("");
				holder.check.setVisibility(View.GONE);
			} else {
				convertView.setBackgroundResource(R.drawable.bg_provider_selected);
				setVisibilityForSelecetdLayout(holder, pharmacy);
				holder.check.setVisibility(View.VISIBLE);
			}

			// With accessibility enabled, contact details are always shown
			if (AccessibilityHelper.isAccessibilityEnabled(getContext())) {
				// Runs after the selection branch, so unselected rows also show their contact
				// details while keeping the unselected background.
				setVisibilityForSelecetdLayout(holder, pharmacy);
			}

			return convertView;
		}

		public void setAccessibilityProperties(ViewHolder holder) {
			// Turns off autolinking on phone and email while the custom accessibility delegates
			// are attached.
			holder.phone.setAutoLinkMask(0);
			holder.email.setAutoLinkMask(0);
			holder.phone.setAccessibilityDelegate(new PhoneNumberAccessibilityDelegate(ChoosePharmacyListFragment.this.getActivity()));
			holder.fax.setAccessibilityDelegate(new FaxNumberAccessibilityDelegate(ChoosePharmacyListFragment.this.getActivity()));
			holder.email.setAccessibilityDelegate(new EmailAddressAccessibilityDelegate(ChoosePharmacyListFragment.this.getActivity()));
		}

		/**
		 * Caches one row's child views; it is stored as the row's tag and reused when the row is
		 * recycled.
		 */
		public class ViewHolder {
			LinearLayout pharmacyListItem;
			TextView index;
			TextView name;
			TextView distance;
			TextView type;
			TextView address;
			TextView cityStateZip;
			TextView phone;
			TextView fax;
			TextView email;
			LinearLayout selectedLayout;
			ImageView check;
			TextView pharmacyType;

		}
	}
}
