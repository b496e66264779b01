/*
 * Lets the user override the online care server base URL, either by typing it or by picking an
 * entry from a bundled server list. Both inputs write to one shared field, so Save validates
 * whichever of them changed last. A valid URL invalidates the member data singleton and is
 * committed to the "MyPrefsFile" preferences under "online_care_base_url". A confirmation dialog
 * then appears, and its OK button asks the host activity for a new login. The spinner position is
 * saved across recreation and applied again when the view is rebuilt.
 */
package com.taldavo.android.member.activity.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.Utils;

public class ConfigurationActivity extends BaseApplicationFragmentActivity {

    /**
     * This is a basic creation of an Activity associated to the Server settings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.settings_content);
        // Adds the fragment only on a first start; after recreation the fragment manager has
        // already restored it.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ConfigurationFragment configurationFragment = ConfigurationFragment.newInstance();
            ft.add(R.id.settings_content, configurationFragment);
            ft.commit();
        }

    }

    /**
     * The home item behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home goes through onBackPressed, and super handling still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The type Configuration fragment.
     */
    public static class ConfigurationFragment extends TrackingFragment {

        /**
         * Bundle key for the spinner position; it is read back with -1 as the default when absent.
         */
        private static final String SAVE_URL_SELECTION_INDEX = "url_selection_index";

        /**
         * Candidate URL from the text field or the spinner, whichever reported last; stays null
         * until either one reports a value.
         */
        private String onlineCareUrl;

        private Spinner spinnerServerList;

        /**
         * Creates a new instance.
         *
         * @return a new instance.
         */
        public static ConfigurationFragment newInstance() {
            return new ConfigurationFragment();
        }

        private void saveConfigurableSharedPrefs(String onlineCareUrl) {
            // The URL is written with commit, which stores synchronously, so the new value is
            // saved before the confirmation dialog appears.
            SharedPreferences settings = getActivity()
                    .getSharedPreferences("MyPrefsFile",
                            Activity.MODE_PRIVATE);
            settings.edit().putString("online_care_base_url", onlineCareUrl).commit();
        }

        private void showUpdatedAlertDialog(String errorDialog) {
            CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
            params.buildOneButtonDialog(errorDialog, R.string.misc_ok, true);
            CustomAlertDialogFragment.CustomAlertDialogListener listener = new CustomAlertDialogFragment.CustomAlertDialogListener() {

                // OK asks the host to log in again; the cast needs a
                // BaseApplicationFragmentActivity host, which ConfigurationActivity is.
                @Override
                public void onPositiveClick(int dialogReference) {
                    ((BaseApplicationFragmentActivity) getActivity()).requestLogin(false);
                }

                // Nothing to do here, since the dialog is built with a single button.
                @Override
                public void onNegativeClick(int dialogReference) {
                }
            };

            // The "configuration_updated" tag identifies this dialog to CustomAlertDialogFragment.
            CustomAlertDialogFragment.showDialog(getActivity(), "configuration_updated", params,
                    listener);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Without a container there is nothing to attach the layout to, so no view is created.
            if (container == null) {
                return null;
            }

            View v = inflater.inflate(R.layout.url_overrides, container, false);

            Button saveButton = (Button) v.findViewById(R.id.configuration_save_btn);
            final EditText onlineCareBaseUrlText = (EditText) v
                    .findViewById(R.id.configuration_online_care_base_url_text);
            // Fills in the URL currently in effect; this setText runs before the watcher is
            // attached, so it does not set onlineCareUrl.
            String onlineCareBaseUrlValue = Utils.getOnlineCareBaseUrl(getActivity());
            onlineCareBaseUrlText.setText(onlineCareBaseUrlValue);

            onlineCareBaseUrlText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    onlineCareUrl = onlineCareBaseUrlText.getText().toString();
                }
            });

            // Spinner entries come from a string-array resource, and each entry is read back as a
            // URL string when selected.
            String[] internalServerList = getResources().getStringArray(R.array.internal_server_list);
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, internalServerList);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerServerList = (Spinner) v.findViewById(R.id.online_care_url_spinner);
            spinnerServerList.setAdapter(spinnerArrayAdapter);

            saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // URLUtil.isValidUrl rejects null and empty input, so pressing Save before
                    // either input has reported a value shows the invalid URL dialog.
                    if (!URLUtil.isValidUrl(onlineCareUrl)) {
                        CustomAlertDialogFragment.showSimpleDialog(getActivity(),
                                "invalid_base_url",
                                getString(R.string.url_overrides_online_care_base_url_invalid));
                    } else {
                        // Runs only on the valid path, so an invalid entry leaves the member data
                        // and the stored URL unchanged.
                        MemberAppData.invalidate();

                        saveConfigurableSharedPrefs(onlineCareUrl);
                        showUpdatedAlertDialog(ConfigurationFragment.this.getActivity().getString(
                                R.string.url_overrides_updated));
                    }
                }
            });

            spinnerServerList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View arg1, int position, long id) {
                    // Takes the string at that adapter position; for example, choosing index 2
                    // stores the third entry of internal_server_list.
                    onlineCareUrl = (String) spinnerServerList.getItemAtPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            if (null != savedInstanceState) {
                // Restores only a real position; -1 means nothing was saved or nothing was
                // selected when it was saved.
                int selectionIndex = savedInstanceState.getInt(SAVE_URL_SELECTION_INDEX, -1);
                if (selectionIndex > -1) {
                    spinnerServerList.setSelection(selectionIndex);
                }
            }

            return v;
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            // getSelectedItemPosition gives -1 when nothing is selected, and the restore in
            // onCreateView skips that value.
            outState.putInt(SAVE_URL_SELECTION_INDEX, spinnerServerList.getSelectedItemPosition());
        }

    }

}
