/*
 * Settings screen where a member picks the app language. The activity hosts one fragment that
 * fills a spinner with a prompt row, a system-settings row and the installation's spoken languages
 * sorted by display name. Choosing a row sets the fragment's languageKey. Save hands that key to
 * the application object, shows a toast and returns to SettingsActivity with clear-top. Back and
 * the up arrow set result code 100 and finish.
 */
package com.taldavo.android.member.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.provider.info.Language;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChangeLanguageActivity extends BaseApplicationFragmentActivity {
	private static final String LOG_TAG = ChangeLanguageActivity.class.getName();

	/**
	 * On Static Change Language Activity Back Pressed
	 */
	@Override
	public void onBackPressed() {
		LogUtil.d(LOG_TAG, "onBackPressed Called");
		// Result code 100 goes to the caller on every back or up exit, because
		// onOptionsItemSelected routes the home arrow here too.
		setResult(100);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.d(LOG_TAG, "onCreate returned");

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		setContentView(R.layout.settings_content);
		// Adds the fragment only on first creation; after recreation the fragment manager restores
		// the existing one, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ChangeLanguageFragment changeLanguageFragment = ChangeLanguageFragment.newInstance();
			ft.add(R.id.settings_content, changeLanguageFragment);
            ft.commit();

		}
	}

	public static class ChangeLanguageFragment extends TrackingFragment {
		List<Language> languages;
		/**
		 * Stays null until a spinner row is chosen, and is reset to null when the prompt row is
		 * selected, so Save may pass null to saveLanguageKey.
		 */
		String languageKey = null;

		/**
		 * Scans the whole list and keeps the last matching language. With no match, indexOf(null)
		 * gives -1, so the caller's +2 turns it into row 1, the system-settings row.
		 */
		private int getIndexOfLanguageKey(String languageKey) {
			Language languageSelected = null;
			for (Language language : languages) {
				if (language.getKey().equals(languageKey))
					languageSelected = language;
			}
			return languages.indexOf(languageSelected);
		}

		public static ChangeLanguageFragment newInstance() {
			return new ChangeLanguageFragment();
		}

		public void addListenerOnButton(View v) {

			// Getting reference to btn_Save
			Button btnSave = (Button) v.findViewById(R.id.btn_Save);
			AccessibilityHelper.applyButtonBackground(getContext(), btnSave, R.drawable.btn_green_hi_contrast);

			btnSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyApplication app = (MyApplication) getActivity().getApplication();
					app.saveLanguageKey(languageKey);

					Toast.makeText(getActivity(), R.string.change_language_success_message, Toast.LENGTH_SHORT).show();

					Intent nextIntent = new Intent(getActivity(), SettingsActivity.class);
					// If SettingsActivity is already in the back stack, clear-top removes the
					// activities above it instead of stacking a new copy; this activity then
					// finishes itself.
					nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(nextIntent);
					getActivity().finish();
				}
			});

		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            
            MemberAppData maData = MemberAppData.getInstance();
			InstallationConfiguration config = maData.getInstallationConfiguration();
			languages = config.getSpokenLanguages();

            // Sorting must happen before the spinner rows are built, because onItemSelected maps a
            // row back into this same sorted list by index.
            Collections.sort(languages, new Comparator<Language>() {
                @Override
                public int compare(Language lhs, Language rhs) {
                    // Null display names compare as empty strings, so those languages sort first.
                    String leftDisplayName = (lhs.getDisplayName() != null ? lhs.getDisplayName() : "");
                    String rightDisplayName = (rhs.getDisplayName() != null ? rhs.getDisplayName() : "");
                    return leftDisplayName.compareToIgnoreCase(rightDisplayName);
                }
            });
            
			View chooseLanguageLayout = inflater.inflate(R.layout.choose_language, container, false);

			// Row layout: 0 is the prompt, 1 is system settings, and row n≥2 is languages[n-2].
			// Preselection and onItemSelected both rely on this offset of 2.
			List<String> spinnerData = new ArrayList<>();
			spinnerData.add(getString(R.string.change_language_prompt));
			spinnerData.add(getString(R.string.language_system_settings));
			for (Language language : languages) {
				spinnerData.add(language.getDisplayName());
			}

			Spinner spinnerLanguages = (Spinner) chooseLanguageLayout.findViewById(R.id.choose_language_view_filter);

			ArrayAdapter<String> adapter = new SpinnerAdapterLocations(getActivity(), spinnerData);
			spinnerLanguages.setAdapter(adapter);

			// Preselection runs only when member info exists; otherwise the spinner keeps its
			// default row 0, the prompt.
			String memberLangKey = null;
			if (maData.getMemberInfo() != null) {
				memberLangKey = maData.getLanguageKey(false);
			}

			if (memberLangKey != null) {
				if (MemberAppData.LANGUAGE_SYSTEM_SETTINGS.equals(memberLangKey)){
					spinnerLanguages.setSelection(1);
				} else {
					// Example: a key at sorted index 3 selects row 5.
					spinnerLanguages.setSelection(this.getIndexOfLanguageKey(memberLangKey) + 2);
				}
			}

			spinnerLanguages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					// Example traces: row 0 gives -2 and clears the key; row 1 picks system
					// settings; row 4 gives index 2 and that language's key.
					int languageIdx = position - 2;
					if (position == 1) {
						// System Settings
						languageKey = MemberAppData.LANGUAGE_SYSTEM_SETTINGS;
					} else if (languageIdx > -1) {
						Language languageSelected = languages.get(languageIdx);
						languageKey = languageSelected.getKey();
                    } else {
                        languageKey = null;
                    }
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			addListenerOnButton(chooseLanguageLayout);

			return chooseLanguageLayout;
		}

		/*
		  Simple ArrayAdapter implementation. Override needed to change the First
		  option and make it not clickable.
		 */ 
		public class SpinnerAdapterLocations extends ArrayAdapter<String> {
			/**
			 * Keeps its own reference to the row list so getDropDownView can label rows by
			 * position.
			 */
			private final List<String> spinnerData;

			public SpinnerAdapterLocations(Context context, List<String> objects) {
				super(context, R.layout.form_filter_spinner, objects);
				this.spinnerData = objects;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				// Inflates a new row on every call instead of reusing convertView.
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (position == 0){
					// The prompt shows as an empty row in the open dropdown but still appears as
					// text when the spinner is closed.
					return inflater.inflate(R.layout.empty_spinner_dropdown_row, parent, false);
				} else {
					View row = inflater.inflate(R.layout.form_filter_dropdown, parent, false);
					TextView label = (TextView) row.findViewById(android.R.id.text1);
					label.setText(spinnerData.get(position));
					return row;
				}
			}


			@Override
			public boolean areAllItemsEnabled() {
				return false;
			}

			@Override
			public boolean isEnabled(int position) {
				// Only row 0 is disabled, so the prompt cannot be picked from the dropdown.
				return (position >= 1);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow takes the same path as back, and super is still called afterwards.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}
}
