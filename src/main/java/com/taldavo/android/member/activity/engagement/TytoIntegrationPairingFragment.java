/*
 * Drives a multi-screen pairing flow inside a single fragment layout, where one info label, one
 * code-entry field and three buttons are reused for every screen. newInstance packs the dependent,
 * phone number, guest emails and starting mode into arguments, and onCreateView unpacks them and
 * dispatches to a show method. Each show method rewrites the label, button texts, visibilities and
 * click listeners in place, and button taps switch screens locally or call back into the hosting
 * activity through GetIntegrationPairingListener. The pairingCode field is kept in step with the
 * entry field and sent to the activity only after validation.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;

public class TytoIntegrationPairingFragment extends TrackingFragment {

    protected static final String LOG_TAG = TytoIntegrationPairingFragment.class.getName();
    /**
     * Values passed to newInstance pick the screen onCreateView shows first; any other value falls
     * back to the pair-account screen.
     */
    public static final int PAIRING_ACCOUNT_MODE = 0;
    public static final int PAIRING_CODE_RESENT_MODE = 1;
    public static final int PAIRING_CODE_RESEND_CONFIRMATION_MODE = 2;
    public static final int SKIP_PAIRING_MODE = 3;
    public static final int PAIRING_SUCCESS_MODE = 4;
    private static final String MODE = "mode";
    private static final String DEPENDENT = "dependent";
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String GUEST_EMAILS = "guestEmails";
    /**
     * Starting mode from the arguments. No show method changes it, so later checks, such as the
     * go-back button on the skip screen, still see the screen the fragment opened with.
     */
    private int mode;
    private TextView pairingInfoText;
    private View pairingCodeFieldLayout;
    private EditText pairingCodeField;
    private Button pairMyAccountBtn;
    private Button resendPairingCodeBtn;
    private Button continueWithoutPairingBtn;
    private Dependent dependent;
    private String phoneNumber;
    /**
     * Latest trimmed code text, updated on each edit by the text watcher and again by
     * validatePairingCode before it is handed to the listener.
     */
    private String pairingCode;

    /**
     * Set in onAttach from the hosting activity and used by every button that leaves this
     * fragment's screens.
     */
    private GetIntegrationPairingListener mListener;
    private ArrayList<String> guestEmails;

    public TytoIntegrationPairingFragment() {
        // Required empty constructor
    }

    /**
     * Create a new instance
     *
     */
    public static TytoIntegrationPairingFragment newInstance(final Dependent dependent, final String phoneNumber,
                                                             final ArrayList<String> guestEmails, final int mode) {

        final TytoIntegrationPairingFragment fragment = new TytoIntegrationPairingFragment();
        // The values travel in the arguments bundle rather than fields, so onCreateView can read
        // them back whenever the view is created.
        final Bundle args = new Bundle();
        args.putParcelable(DEPENDENT, dependent);
        args.putString(PHONE_NUMBER, phoneNumber);
        args.putStringArrayList(GUEST_EMAILS, guestEmails);
        args.putInt(MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Switches to code entry. Every show method reassigns the same buttons' text and click
     * listeners, so whichever ran last decides what a tap does.
     */
    private void showPairAccountMode() {
        final Member member = MemberAppData.getInstance().getMemberInfo();
        // Without member info the label keeps whatever text it already showed.
        if (member != null) {
            final String memberEmail = member.getEmail();
            pairingInfoText.setText(String.format(
                    Utils.getSupportedLocale(getContext()),
                    getString(R.string.pairing_code_sent), memberEmail));
        }
        pairMyAccountBtn.setText(R.string.pair_account);
        pairingCodeFieldLayout.setVisibility(View.VISIBLE);

        pairingCodeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // Only focus loss acts: the soft keyboard for the field's window is then hidden.
                if (hasFocus) {
                    return;
                }
                final InputMethodManager inputManager = (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        pairMyAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only codes that pass validation reach the listener; a failing code leaves focus
                // in the field.
                if (validatePairingCode()) {
                    mListener.userEnteredPairingCode(pairingCode);
                }
            }
        });

        resendPairingCodeBtn.setText(R.string.did_not_receive_pairing_code);
        resendPairingCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showResendConfirmationMode();
            }
        });

        // Made visible again here because the success and skip screens hide it.
        continueWithoutPairingBtn.setVisibility(View.VISIBLE);
        continueWithoutPairingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showSkipPairingMode();
            }
        });

    }

    private void showResendConfirmationMode() {
        final Member member = MemberAppData.getInstance().getMemberInfo();
        // Unlike showPairAccountMode, there is no null check on the member here before its email
        // is read.
        final String memberEmail = member.getEmail();
        pairingInfoText.setText(String.format(
                Utils.getSupportedLocale(getContext()),
                getString(R.string.resend_pairing_code_title_text),
                memberEmail));

        // No code is entered on this screen, so the entry field is hidden until the user returns
        // to code entry.
        pairingCodeFieldLayout.setVisibility(View.GONE);

        pairMyAccountBtn.setText(R.string.resend_pairing_code);
        pairMyAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mListener.resendPairingCode();
            }
        });

        // On this screen the secondary button leads back to code entry instead of to the resend
        // confirmation.
        resendPairingCodeBtn.setText(R.string.enter_code);
        resendPairingCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showPairAccountMode();
            }
        });

    }

    private boolean validatePairingCode() {
        // The code is trimmed and written back, so validation sees the same text that will be
        // sent. For example, " 4821 " becomes "4821" in both the field and pairingCode.
        pairingCode = pairingCodeField.getText().toString().trim();
        pairingCodeField.setText(pairingCode);
        // The result decides whether the click handler passes the code on; the pairing-code
        // message resource is given for a failed check.
        final boolean valid = Utils.validateAddress(getActivity(), pairingCodeField,
                R.string.pairing_code_validation, true);
        if (!valid) {
            pairingCodeField.requestFocus();
        }
        return valid;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        LogUtil.d(LOG_TAG, "onAttach called");
        try {
            // The hosting activity is expected to implement GetIntegrationPairingListener; a
            // failed cast is caught and mListener is not assigned.
            this.mListener = (GetIntegrationPairingListener) activity;
        } catch (final ClassCastException e) {
            // do nothing
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        LogUtil.d(LOG_TAG, "onCreate called");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        LogUtil.d(LOG_TAG, "onCreateView called");
        getActivity().setTitle(R.string.get_started_tyto_title);

        final View v = inflater.inflate(R.layout.tyto_integration_pairing_fragment, container,
                false);

        // The arguments written by newInstance are read back on each view creation, so the fields
        // match the bundle after the view is recreated.
        mode = getArguments().getInt(MODE);
        dependent = getArguments().getParcelable(DEPENDENT);
        phoneNumber = getArguments().getString(PHONE_NUMBER);
        guestEmails = getArguments().getStringArrayList(GUEST_EMAILS);

        pairingInfoText = v.findViewById(R.id.send_pairing_code_label);
        pairingCodeFieldLayout = v.findViewById(R.id.pairing_code_field_layout);
        pairMyAccountBtn = v.findViewById(R.id.submit_pairing_code_Btn);
        resendPairingCodeBtn = v.findViewById(R.id.resend_pairing_code_btn);
        pairingCodeField = v.findViewById(R.id.pairing_code_field);
        continueWithoutPairingBtn = v.findViewById(R.id.continue_without_pairing_btn);

        // Only afterTextChanged does work, so pairingCode tracks the trimmed field text even if
        // the user never taps the pair button.
        pairingCodeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start,
                                          final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start,
                                      final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                pairingCode = s.toString().trim();
            }
        });

        // Picks the first screen from the starting mode; later screen changes happen through
        // button taps or the public show methods.
        switch (mode) {
            case PAIRING_ACCOUNT_MODE:
                showPairAccountMode();
                break;
            case PAIRING_CODE_RESENT_MODE:
                showPairingCodeResentMode();
                break;
            case PAIRING_CODE_RESEND_CONFIRMATION_MODE:
                showResendConfirmationMode();
                break;
            case SKIP_PAIRING_MODE:
                showSkipPairingMode();
                break;
            case PAIRING_SUCCESS_MODE:
                showPairingSuccessMode(true);
                break;
            default:
                showPairAccountMode();
        }

        return v;
    }

    public void showPairingCodeResentMode() {
        // Runs the full pair-account setup first, then replaces only the label text. In the
        // reverse order, the setup would overwrite the "resent" message.
        showPairAccountMode();
        final Member member = MemberAppData.getInstance().getMemberInfo();
        final String memberEmail = member.getEmail();
        pairingInfoText.setText(String.format(Utils.getSupportedLocale(
                getContext()), getString(R.string.pairing_code_resent_to), memberEmail));
    }

    /**
     * Called from onCreateView with true, and publicly so the activity can report success with or
     * without the no-exam-data line.
     */
    public void showPairingSuccessMode(final boolean showNoExamsDataText) {
        if (showNoExamsDataText) {
            // Joins the paired message and the no-exam-data message with a newline, so they show
            // on two lines.
            final StringBuffer pairingSuccessText = new StringBuffer();
            pairingSuccessText.append(getString(R.string.account_paired_text));
            pairingSuccessText.append("\n");
            pairingSuccessText.append(getString(R.string.no_exams_data_text));
            pairingInfoText.setText(pairingSuccessText.toString());
        } else {
            pairingInfoText.setText(R.string.account_paired_text);
        }

        pairMyAccountBtn.setText(R.string.misc_ok);
        pairMyAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mListener.showExamData();
            }
        });

        // Hides every control except the label and the OK button, so the only way forward is
        // showExamData.
        resendPairingCodeBtn.setVisibility(View.GONE);
        pairingCodeFieldLayout.setVisibility(View.GONE);
        continueWithoutPairingBtn.setVisibility(View.GONE);
    }

    /**
     * Show the skipping pairing mode
     */
    public void showSkipPairingMode() {
        pairingInfoText.setText(R.string.tyto_skip_pairing_info_text);
        pairMyAccountBtn.setText(R.string.tyto_skip_pairing);
        pairMyAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mListener.continueWithoutPairing(dependent, phoneNumber, guestEmails);
            }
        });


        resendPairingCodeBtn.setText(R.string.tyto_go_back_to_pairing);
        resendPairingCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // If the fragment opened on the skip screen, there is no pairing screen here to
                // return to, so the activity's detection step is called instead.
                if (mode != SKIP_PAIRING_MODE) {
                    showPairAccountMode();
                } else {
                    mListener.tytoDetection();
                }
            }
        });

        // The skip screen needs only the label and two buttons.
        pairingCodeFieldLayout.setVisibility(View.GONE);
        continueWithoutPairingBtn.setVisibility(View.GONE);

    }

    /**
     * Listener interface for this fragment
     *
     */
    public interface GetIntegrationPairingListener {
        void resendPairingCode();

        void userEnteredPairingCode(String pairingCode);

        void tytoDetection();

        void showExamData();

        /**
         * Receives the dependent, phone number and guest emails unchanged from newInstance.
         */
        void continueWithoutPairing(final Dependent dependent, final String phoneNumber, ArrayList<String> guestEmails);
    }
}
