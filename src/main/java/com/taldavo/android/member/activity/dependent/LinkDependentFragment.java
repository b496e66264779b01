/*
 * Lets the user ask another parent to share access to a dependent by entering that parent's email
 * address. onCreateView inflates the form, fills its informational and legal texts and wires the
 * send button through handlePartialMatchFound. When the address passes validation, a click shows a
 * thank-you dialog and right away hands the address to requestDependentAccess. That method
 * attaches a view-less AddDependentResponderFragment carrying the email. Confirming the dialog
 * ends the host activity with the ADD_DEPENDENT_REQUEST result code.
 */
package com.taldavo.android.member.activity.dependent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.fragment.AddDependentResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.Utils;

public class LinkDependentFragment extends TrackingFragment {
    /**
     * Fragment-manager tag for the responder, so requestDependentAccess can find and replace an
     * earlier instance.
     */
    private static final String ADD_DEPENDENT_RESPONDER_TAG = "AddDependentResponderFragment";
    private static boolean dualPane;

    /**
     * Argument key that newInstance writes and onCreateView reads back.
     */
    protected static final String DUAL_PANE = "dualPane";

    // possible state for handling link dependent check
    protected static final String PARTIAL_DEPENDENT_MATCH_FOUND = "dependentMatchFound";
    private static boolean matchFound;
    private static boolean lookForMatch;


    private Button linkDependentRequestButton;
    private TextView linkDependentInformText;
    private TextView linkDependentLegalText;

    private static final int SEND_OTHER_PARENT_EMAIL_ID = 2;
    private EditText linkDependentEmailAddress;

    private static final String SELECTED_INDEX = "selectedIndex";
    private static int selectedIndex;
    private static final String EMAIL_SENT_OTHER_PARENT_TAG = "emailSentOtherParent";

    /**
     * Result code set on the host activity after the email is sent; its value 1 is not
     * Activity.RESULT_OK (-1), so callers must compare against this constant.
     */
    protected static final int ADD_DEPENDENT_REQUEST = 1;


    public static LinkDependentFragment newInstance(boolean savedDualPane) {
        LinkDependentFragment fragment = new LinkDependentFragment();
        Bundle args = new Bundle();
        args.putBoolean(DUAL_PANE, savedDualPane);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Bundle extras = getArguments();
        // Expects the fragment to have been built through newInstance, because the arguments
        // Bundle is dereferenced without a null check.
        dualPane = extras.getBoolean(DUAL_PANE);

        View view = inflater.inflate(R.layout.link_dependent_fragment, container, false);

        linkDependentRequestButton = (Button) view
                .findViewById(R.id.send_link_dependent_request_button);

        linkDependentEmailAddress = (EditText) view
                .findViewById(R.id.other_parent_email_item_input);

        linkDependentInformText = (TextView) view
                .findViewById(R.id.request_dependent_info);

        linkDependentLegalText = (TextView) view
                .findViewById(R.id.link_dependent_legal_text);

        String infoText = getString(R.string.request_dependent_info_text);
        // The resource string is a format pattern whose placeholder is filled with the
        // config_onlineCareWeb string, using the app's supported locale, not the device default.
        infoText = String.format(Utils.getSupportedLocale(getContext()), infoText, getResources().getString(R.string.config_onlineCareWeb));
        linkDependentInformText.setText(infoText);
        String emailAddressString = getResources().getString(R.string.config_onlineCareWeb);
        // Same pattern for the legal text: the config_onlineCareWeb value is substituted into the
        // multi-parent legal template.
        String legalText = String.format(Utils.getSupportedLocale(getContext()), getResources().getString(R.string.link_dependent_multi_parent_legal_text), emailAddressString);
        linkDependentLegalText.setText(legalText);

        AccessibilityHelper.applyButtonBackground(getContext(), linkDependentRequestButton, R.drawable.btn_green_hi_contrast);

        // Only wires the button; nothing is sent until the user taps it.
        handlePartialMatchFound();

        return view;
    }

    private void handlePartialMatchFound() {

        linkDependentRequestButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens on the click unless the address passes Utils.validateEmail with
                // the given message resource.
                if (Utils.validateEmail(getActivity(),
                        linkDependentEmailAddress,
                        R.string.enrollment_validation_email)) {

                    CustomAlertDialogBuilderParams customAlertBuilder =
                            new CustomAlertDialogBuilderParams();

                    String infoMessage = getString(R.string.email_sent_text);
                    String email = linkDependentEmailAddress.getText().toString();
                    // The address is substituted into the email_sent_text template, then run
                    // through Utils.fromHtml and turned back to plain text, so HTML markup in the
                    // template does not reach the dialog as raw tags.
                    infoMessage = Utils.fromHtml(
                            String.format(Utils.getSupportedLocale(getContext()), infoMessage, email)).toString();
                    customAlertBuilder.buildOneButtonDialog(infoMessage,
                            R.string.misc_ok, false);
                    customAlertBuilder.setTitleText(getString(R.string.thank_you_text));

                    CustomAlertDialogFragment.CustomAlertDialogListener customAlertDialogListener =
                            new CustomAlertDialogFragment.CustomAlertDialogListener() {

                                @Override
                                public void onPositiveClick(int id) {
                                    // Confirming the dialog closes the whole activity, reporting
                                    // ADD_DEPENDENT_REQUEST to whoever started it.
                                    getActivity().setResult(ADD_DEPENDENT_REQUEST);
                                    getActivity().finish();
                                }

                                @Override
                                public void onNegativeClick(int id) {
                                    // nothing
                                }

                            };

                    // The dialog goes up before the request is queued; both happen in the same
                    // click, so the request does not wait for the user to press OK.
                    CustomAlertDialogFragment.showDialog(getActivity(),
                            EMAIL_SENT_OTHER_PARENT_TAG, customAlertBuilder,
                            customAlertDialogListener);
                    requestDependentAccess(linkDependentEmailAddress.getText().toString());
                }

            }
        });
    }


    /**
     * Runs the access request in a separate headless fragment rather than inside this one.
     */
    private void requestDependentAccess(String otherParentEmail) {

        FragmentManager fm = getActivity().getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(ADD_DEPENDENT_RESPONDER_TAG);

        // Remove any fragment with tag of ADD_DEPENDENT_RESPONDER in case
        // we already have one created

        if (prev != null) {
            // Removing and adding in one transaction leaves at most one responder attached under
            // this tag, so a second tap replaces the first request's fragment.
            ft.remove(prev);
        }

        // Added without a container id, so the responder has no view.
        ft.add(AddDependentResponderFragment.newInstance(otherParentEmail),
                ADD_DEPENDENT_RESPONDER_TAG);

        // commit schedules the transaction; the fragment is attached on a later pass of the main
        // thread, not immediately.
        ft.commit();

    }

}
