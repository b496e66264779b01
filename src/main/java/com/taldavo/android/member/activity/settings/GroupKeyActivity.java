/*
 * Collects a group key from the member and submits it through a headless responder fragment, then
 * handles its success or error callbacks in the activity. On a first start, the activity requests
 * an enrollment-mode login when no account key is held. It then adds the entry fragment and a
 * member updates polling fragment in the same transaction. Save validates the trimmed key and
 * replaces any earlier responder with a new one for that key. Success shows a toast and returns to
 * settings, while errors are sent back to the entry fragment, which marks the field.
 */
package com.taldavo.android.member.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.fragment.UpdateGroupKeyResponderFragment;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.Utils;

public class GroupKeyActivity
        extends BaseApplicationFragmentActivity
        implements UpdateGroupKeyResponderFragment.OnGroupKeyUpdatedListener {

    /**
     * Tag for the hint dialog opened from the info icon.
     */
    private static final String GROUP_KEYS_DIALOG_TAG = "GroupKeysDialog";
    /**
     * Lets updateGroupKey find and remove a responder left over from an earlier Save.
     */
    private static final String UPDATE_GROUP_KEY_RESPONDER_TAG = "UpdateGroupKeyResponder";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.settings_content);
        if (savedInstanceState == null) {
            MemberAppData memberAppData = MemberAppData.getInstance();

            // Not logged in yet: ask for login in enrollment mode
            if (memberAppData.getAccountKey() == null) {
                Bundle loginParams = new Bundle();
                loginParams.putBoolean("enrollment", true);
                // The login is requested before the fragments are added, and the transaction below
                // runs whether or not an account key exists.
                requestLogin(false, loginParams);
            }

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // Setting the content view
            GroupKeyFragment groupKeyFragment = new GroupKeyFragment();
            ft.add(R.id.settings_content, groupKeyFragment);

            // add fragment to fetch member updates
            ft.add(new MemberUpdatesPollingResponderFragment(),
                    "memberUpdatesPollingResponder");

            // Both fragments are committed together; the polling responder has no view and is
            // found by its tag.
            ft.commit();
        }

    }

    @Override
    public void onGroupKeyUpdated(String groupKey) {
        Toast.makeText(this, R.string.update_group_key_success_message, Toast.LENGTH_SHORT).show();
        final Intent settingsIntent = new Intent(this, SettingsActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing settings instance and clears the activities
        // above it, so the key screen does not stay on the stack.
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(settingsIntent);
        finish();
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

    @Override
    public void onUpdateGroupKeyError(RestClientError error) {
        // Finds the entry fragment by its container id; if none is attached, the error is not
        // shown.
        GroupKeyFragment fragment = (GroupKeyFragment) getSupportFragmentManager().findFragmentById(R.id.settings_content);
        if (fragment != null) {
            fragment.handleError(error);
        }
    }

    /**
     * The type Group key fragment.
     */
    public static class GroupKeyFragment extends TrackingFragment {

        protected static final String LOG_TAG = GroupKeyFragment.class.getName();
        private EditText groupKeyText;
        private View groupKeyTextLabel;
        private ImageView groupKeysIcon;

        private void updateGroupKey() {

            // Trimmed so leading or trailing spaces are neither counted by validation nor sent
            // with the key.
            String groupKey = groupKeyText.getText().toString().trim();

            // Validation uses the groupKey_error message; on failure nothing is submitted and
            // focus returns to the field.
            if (!Utils.validateHasText(getActivity(), groupKeyText, groupKeyTextLabel,
                    R.string.groupKey_error, 2)) {
                // Not valid. Set focus to the field with an error.
                groupKeyText.requestFocus();
                return;
            }

            // Removing old fragment, replacing with new one
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // Removal and addition share one transaction, so after commit only the new responder,
            // which carries this key, is registered under the tag.
            UpdateGroupKeyResponderFragment updateGroupKeyResponder =
                    (UpdateGroupKeyResponderFragment) fm.findFragmentByTag(UPDATE_GROUP_KEY_RESPONDER_TAG);
            if (updateGroupKeyResponder != null) {
                ft.remove(updateGroupKeyResponder);
            }

            updateGroupKeyResponder = UpdateGroupKeyResponderFragment
                    .newInstance(groupKey);
            ft.add(updateGroupKeyResponder, UPDATE_GROUP_KEY_RESPONDER_TAG);

            ft.commit();
        }

        public void handleError(RestClientError error) {
            // The same groupKey_error text is shown whatever the error holds; it is set as the
            // field error and as the label's content description for screen readers.
            String errorText = getResources().getString(R.string.groupKey_error);
            groupKeyText.setError(errorText);
            groupKeyTextLabel.setContentDescription(errorText);
            groupKeyText.requestFocus();
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // Without a container there is nothing to attach the layout to, so no view is created.
            if (container == null) {
                return null;
            }

            View v = inflater.inflate(R.layout.group_key, container, false);

            groupKeyText = (EditText) v
                    .findViewById(R.id.groupKey_key);

            groupKeysIcon = (ImageView) v.findViewById(R.id.groupKey_hint);
            groupKeyTextLabel = v
                    .findViewById(R.id.groupKey_key_label);

            Button btnSave = (Button) v.findViewById(R.id.groupKey_btn_Save);
            // The Save button's background is applied through AccessibilityHelper with the
            // high-contrast green drawable.
            AccessibilityHelper.applyButtonBackground(getContext(), btnSave, R.drawable.btn_green_hi_contrast);

            // Listener of Save button
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Focus is cleared before validation, so a failed check can move focus back to
                    // the field with requestFocus.
                    groupKeyText.clearFocus();
                    updateGroupKey();
                }
            });

            groupKeysIcon.setOnClickListener(view -> {

                final MemberAppData memberAppData = MemberAppData.getInstance();
                // Records the info button tap under "Service Key" before showing the hint dialog.
                memberAppData.getEventTrackerCollection().trackInfoButtonClick("Service Key");

                CustomAlertDialogFragment.showSimpleDialog(getActivity(), GROUP_KEYS_DIALOG_TAG,
                        R.string.group_key_hintText);
            });

            // setting views for accessibility
            AccessibilityHelper.initViewContentDescription(groupKeyText, groupKeyTextLabel);

            return v;

        }
    }

}
