/*
 * Builds the screen where a member confirms a requested appointment. It shows the chosen date and
 * provider, asks who the visit is for and how it will take place, and collects a callback phone
 * number. The practice, provider, modalities, date and dependents arrive in the arguments bundle
 * from newInstance and are read in onCreateView. The setup methods then fill the two single-choice
 * lists, restoring checked rows and newly added dependents from saved state. The continue button
 * checks that a person is chosen, validates and normalizes the phone number, and passes the
 * choices to the host activity through AppointmentRequestListener.
 */
package com.taldavo.android.member.activity.appointments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.dependent.AddDependentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.ModalityListAdapter;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;
import com.taldavo.android.member.util.ViewUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RequestAppointmentFragment extends TrackingFragment {
    protected static final String LOG_TAG = RequestAppointmentFragment.class.getName();
    /**
     * Holds dependents added through AddDependentActivity during this screen's life. They are
     * saved with the instance state so they can be put back into the list after the fragment is
     * recreated.
     */
    private static final String KEY_RECENTLY_ADDED_DEPENDENTS =
        "Appointments:RecentlyAddedDependents";
    private static final String KEY_PRACTICE = "Appointments:Practice";
    private static final String KEY_AVAILABLE_MODALITIES = "Appointments:AvailableModalities";
    private static final String KEY_PROVIDER = "Appointments:Provider";
    private static final String KEY_DEPENDENTS = "Appointments:Dependents";
    private static final String KEY_CHECKED_DEPENDENT = "Appointments:CheckedDependent";
    private static final String KEY_CHECKED_MODALITY = "Appointments:CheckedModality";
    private static final String KEY_APPOINTMENT_DATES = "Appointments:Dates";

    private AppointmentViewHolder holder;
    private DependentsAdapter dependentsAdapter;
    private ModalityListAdapter modalitiesAdapter;
    private ArrayList<Modality> availableModalities;
    private ArrayList<Dependent> recentlyAddedDependents;
    private Calendar appointmentDate;
    private Provider provider;
    private Dependents dependents;
    private PhoneNumberFormatter phoneFormatter;
    private String normalizedPhoneNumber;

    /**
     * Returns the host activity as a listener, or null when the host does not implement
     * AppointmentRequestListener. The continue handler checks for null and shows a generic error
     * dialog instead of calling it.
     */
    private AppointmentRequestListener getActivityListener() {
        final FragmentActivity activity = getActivity();
        return activity instanceof AppointmentRequestListener
            ? ((AppointmentRequestListener) activity)
            : null;
    }

    /**
     * Creates the fragment with all its inputs packed into arguments, so they survive recreation.
     * The Calendar goes in as a Serializable, and onCreateView casts it back under the same key.
     */
    public static RequestAppointmentFragment newInstance(final Practice practice, final Provider provider,
                                                         final ArrayList<Modality> modalities, final Calendar selectedDates, final Dependents dependents) {
        final RequestAppointmentFragment fragment = new RequestAppointmentFragment();
        final Bundle args = new Bundle();
        args.putParcelable(KEY_PRACTICE, practice);
        args.putParcelable(KEY_PROVIDER, provider);
        args.putParcelableArrayList(KEY_AVAILABLE_MODALITIES, modalities);
        args.putParcelable(KEY_DEPENDENTS, dependents);
        args.putSerializable(KEY_APPOINTMENT_DATES, selectedDates);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads the error text and fills in the digit count expected by the locale's phone format. The
     * result is set as the EditText's inline error. phoneFormatter must already exist, so this
     * only works after onCreateView has created it.
     */
    private void setPhoneError(@StringRes final int errorResourceId) {
        final String errorText = getString(errorResourceId);
        final String errorMessage =
            Utils.formatMessage(getContext(), errorText, this.phoneFormatter.countDigitsInFormat());
        this.holder.phoneNumberView.setError(errorMessage);
    }

    /**
     * Builds the "who is this for" list in a fixed order: the member at position 0, then existing
     * dependents, then any dependents added earlier in this session. DependentsAdapter and the
     * continue handler both rely on position 0 being the member.
     */
    private void setUpDependentsLayout(final View view, @Nullable final Bundle savedInstanceState) {
        int checkedDependent = 0;
        this.recentlyAddedDependents = null;
        // After recreation, restores the previously checked row and the session-added dependents.
        // Without this, a dependent added before rotation would disappear from the list.
        if (savedInstanceState != null) {
            checkedDependent = savedInstanceState.getInt(KEY_CHECKED_DEPENDENT, 0);
            this.recentlyAddedDependents =
                savedInstanceState.getParcelableArrayList(KEY_RECENTLY_ADDED_DEPENDENTS);
        }

        final ArrayList<Dependent> dependents = new ArrayList<>();
        // The add link switches to its "add another" wording as soon as any row besides the member
        // exists, whether the rows are existing or newly added dependents.
        boolean showAddAnother = false;
        dependents.add(this.dependents.getMember());
        if (!this.dependents.getExisting().isEmpty()) {
            dependents.addAll(this.dependents.getExisting());
            showAddAnother = true;
        }

        if (this.recentlyAddedDependents != null) {
            dependents.addAll(this.recentlyAddedDependents);
            showAddAnother = true;
        }
        if (showAddAnother) {
            this.holder.addDependentsView
                .setText(R.string.appointment_request_addAnotherDependent);
        }
        // add adapter
        this.dependentsAdapter = new DependentsAdapter(view.getContext(), dependents);
        this.holder.dependentsContainer.setAdapter(this.dependentsAdapter);
        // The saved or default checked position is applied only while the list has fewer than two
        // rows. In that case the member is selected by default, since they are the only row.
        if (this.holder.dependentsContainer.getCount() < 2) {
            this.holder.dependentsContainer.setItemChecked(checkedDependent, true);
        }
        this.dependentsAdapter.notifyDataSetChanged();
        // The add-dependent link is shown only when the dependents data allows adding, even though
        // its label was set above.
        ViewUtils.setVisibleOrGone(this.holder.addDependentsView, this.dependents.isCanAddDependents());
        // set item click listener
        this.holder.dependentsContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, final long id) {
                RequestAppointmentFragment.this.holder.dependentsContainer
                    .setItemChecked(position, true);
            }
        });
        // set the listener on the ADD DEPENDENT view
        this.holder.addDependentsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Intent intent =
                    AddDependentActivity.makeIntent(RequestAppointmentFragment.this.getActivity(), false);
                startActivityForResult(intent, Constants.CHOOSE_WHO_REQUEST);
            }
        });
    }

    /**
     * Fills the modality list and puts a non-selectable header in front of it. List positions are
     * therefore shifted by one relative to adapter positions.
     */
    private void setUpModalitiesLayout(final View view, @Nullable final Bundle savedInstanceState) {
        LogUtil.d(LOG_TAG, "setUpModalitiesLayout called");
        // The default of 1 selects the first modality, because position 0 is the header. A
        // restored value is the raw list position saved in onSaveInstanceState, which already
        // includes that header offset.
        int checkedModality = 1;
        if (savedInstanceState != null) {
            checkedModality = savedInstanceState.getInt(KEY_CHECKED_MODALITY, 0);
        }
        this.modalitiesAdapter = new ModalityListAdapter(view.getContext(), availableModalities);
        this.holder.modalitiesContainer.setAdapter(this.modalitiesAdapter);

        final View headerView = getLayoutInflater().inflate(R.layout.get_started_visit_modality_header, null);
        // add the views to the appropriate layouts
        this.holder.modalitiesContainer.addHeaderView(headerView, null, false);
        this.holder.modalitiesContainer.setAdapter(this.modalitiesAdapter);
        this.holder.modalitiesContainer.setItemChecked(checkedModality, true);

        // With zero or one modality there is nothing to choose, so the whole section is hidden.
        // The continue handler still reads the list: a pre-checked row is used if there is one,
        // and otherwise it falls back to video.
        if (availableModalities.size() <= 1) {   // Hide view if there is only 1 modality to choose from
            this.holder.modalitiesLayout.setVisibility(View.GONE);
        }

        // set the listener on the list views
        this.holder.modalitiesContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, final long id) {
                LogUtil.d(LOG_TAG, "VisitModalityListView onItemClick called");
                RequestAppointmentFragment.this.holder.modalitiesContainer
                    .setItemChecked(position, true);
            }
        });
    }


    /*
      Initialize the top banner
     */
    private void setupTopBanner() {
        // The banner text is the capitalized date, then the "at" connector, then the time in the
        // member's time zone. Spans then make only the connector normal weight and smaller.
        final Date dateOnly = appointmentDate.getTime();
        final String tempDate = Utils.formatMessage(getContext(),
            getString(R.string.appointment_details_startDate_banner), dateOnly);
        // Only the first character is uppercased, for example "tuesday, may 4" becomes "Tuesday,
        // may 4". The substring calls require the formatted date to be non-empty.
        final String date = tempDate.substring(0, 1).toUpperCase() + tempDate.substring(1);
        final String time = Utils.formatMessageTimeZone(getContext(),
            Utils.getMemberTimeZone(getContext()), getString(R.string.appointment_details_startTime),
            dateOnly);
        final String at = getString(R.string.request_appointment_banner_at);
        final String dateTimeTextForm = date + at + time;

        final SpannableString topBannerDateTime = new SpannableString(dateTimeTextForm);

        // The connector starts right after the date and spans its own length. For example, a
        // 10-character date and a 4-character " at " give a span from 10 to 14, which is 0.8 times
        // normal size and not bold.
        final int dateLength = date.length();
        final int startATIndex = dateLength;
        final int endATIndex = startATIndex + at.length();

        topBannerDateTime.setSpan(new StyleSpan(Typeface.NORMAL),
            startATIndex, endATIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        topBannerDateTime.setSpan(new RelativeSizeSpan((float) .8),
            startATIndex, endATIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        this.holder.appointmentDateView.setText(topBannerDateTime);
        // Formats the second banner line as "name, specialty" using the app's supported locale.
        final String providerText = String.format(Utils.getSupportedLocale(getContext()), "%s, %s",
            provider.fullName(), provider.getSpecialty());
        this.holder.providerView.setText(providerText);
    }

    /**
     * Shows a single OK dialog tagged "appointment_time_error" for any message resource. The
     * continue handler uses it when the host activity is not a listener.
     */
    private void showErrorDialog(@StringRes final int messageResId) {
        final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildOneButtonDialog(messageResId, R.string.misc_ok, true);
        CustomAlertDialogFragment.showDialog(getActivity(), "appointment_time_error", params, null);
    }

    /**
     * A number passes only if it is non-empty and the locale formatter accepts it. On failure the
     * inline error is set here, and the caller moves focus to the field.
     */
    private boolean validatePhoneNumber(final String phoneNumber, final int errorId) {
        final boolean validated =
            !TextUtils.isEmpty(phoneNumber) && this.phoneFormatter.isValidPhoneNumber(phoneNumber, false);
        if (!validated) {
            setPhoneError(errorId);
        }
        return validated;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a successful result from the add-dependent screen is handled. Other request codes,
        // cancellations and results without a "dependent" extra leave the list unchanged.
        if (requestCode == Constants.CHOOSE_WHO_REQUEST && resultCode == Activity.RESULT_OK) {
            final Dependent newDependent = data.getParcelableExtra("dependent");
            if (newDependent != null) {
                // The new dependent is appended and checked as the last row, so it becomes the
                // current selection.
                this.dependentsAdapter.add(newDependent);
                this.holder.dependentsContainer
                    .setItemChecked(this.dependentsAdapter.getCount() - 1, true);
                this.dependentsAdapter.notifyDataSetChanged();
                // The dependent is also recorded in recentlyAddedDependents so onSaveInstanceState
                // keeps it. setUpDependentsLayout puts it back after recreation.
                if (this.recentlyAddedDependents == null) {
                    this.recentlyAddedDependents = new ArrayList<>();
                }
                this.recentlyAddedDependents.add(newDependent);

                // since we have a new dependent, change from "add dependent" to
                // "add another
                // dependent"
                this.holder.addDependentsView
                    .setText(R.string.appointment_request_addAnotherDependent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The formatter is created first because the phone prefill below uses it. Later validation
        // and normalization depend on it too.
        this.phoneFormatter =
            PhoneNumberFormatter
                .getInstanceForLocale(Utils.getSupportedLocale(getContext()));

        final View view = inflater.inflate(R.layout.request_appointment, container, false);
        this.holder = new AppointmentViewHolder(view);

        // All arguments must be present before the setup calls. setupTopBanner dereferences
        // appointmentDate and provider, and setUpDependentsLayout dereferences dependents.
        final Bundle args = getArguments();
        final Practice practice = getArguments().getParcelable(KEY_PRACTICE);

        this.availableModalities = getArguments().getParcelableArrayList(KEY_AVAILABLE_MODALITIES);
        this.provider = args.getParcelable(KEY_PROVIDER);
        this.dependents = args.getParcelable(KEY_DEPENDENTS);
        this.appointmentDate = (Calendar) args.getSerializable(KEY_APPOINTMENT_DATES);

        setupTopBanner();
        setUpDependentsLayout(view, savedInstanceState);
        setUpModalitiesLayout(view, savedInstanceState);

        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String member = memberAppData.getMemberInfo().getPhoneNumber();
        // The member's stored number is prefilled only on first creation. After recreation the
        // EditText's restored content is kept, including any edits the user made.
        if (savedInstanceState == null) {
            this.holder.phoneNumberView.setText(this.phoneFormatter.displayStringForDigits(member));
        }
        // Reformats the phone number as the user types. Validation and normalization read this
        // formatted text and strip it back to digits.
        this.holder.phoneNumberView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        // When the practice requires payment for scheduled visits, the button reads "continue",
        // since another step follows. Otherwise it shows the request-appointment label.
        final boolean paymentRequired = practice.isPaymentRequiredForScheduledVisits();
        String paymentRequiredButtonStr = paymentRequired ? getString(R.string.misc_continue)
            : getString(R.string.appointment_button_text);
        this.holder.continueButton.setText(paymentRequiredButtonStr);

        this.holder.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // if the applicant is not checked show a message to the applicant to check one.
                if (RequestAppointmentFragment.this.holder.dependentsContainer.getCheckedItemCount() == 0) {
                    final CustomAlertDialogBuilderParams params =
                        new CustomAlertDialogBuilderParams();
                    params.buildOneButtonDialog(R.string.get_started_member_selection_required,
                        R.string.misc_ok, true);
                    CustomAlertDialogFragment
                        .showDialog(RequestAppointmentFragment.this.getActivity(), "member_select",
                            params, null);
                } else {
                    final String phoneNumber =
                        RequestAppointmentFragment.this.holder.phoneNumberView.getText().toString();
                    final boolean validated =
                        validatePhoneNumber(phoneNumber,
                            R.string.appointment_error_phone_text);
                    if (validated) {
                        // The formatted text is reduced to a raw number before it is handed to the
                        // listener. Only a number that passed validation reaches this step.
                        RequestAppointmentFragment.this.normalizedPhoneNumber = RequestAppointmentFragment.this.phoneFormatter
                            .normalizedRawPhoneNumberForDigits(phoneNumber);
                        if (getActivityListener() != null) {
                            // Position 0 is the member, so the listener receives a null dependent
                            // to mean the member themselves. Any higher position gives the
                            // dependent in that row.
                            final int p = RequestAppointmentFragment.this.holder.dependentsContainer
                                .getCheckedItemPosition();
                            final Dependent dependent =
                                p > 0 ? RequestAppointmentFragment.this.dependentsAdapter
                                    .getItem(p) : null;
                            final Modality modality;
                            // Converts the checked list row to an adapter index by removing the
                            // header. For example, row 2 with one header gives index 1. If nothing
                            // is checked, the list returns -1, which becomes -2 here and falls
                            // back to the video modality.
                            final int position =
                                (RequestAppointmentFragment.this.holder.modalitiesContainer
                                    .getCheckedItemPosition() - RequestAppointmentFragment.this.holder.modalitiesContainer
                                    .getHeaderViewsCount());
                            if (position >= 0) {
                                modality =
                                    RequestAppointmentFragment.this.modalitiesAdapter.getItem(position);
                            } else {
                                modality = Modality.VIDEO_MODALITY;
                            }
                            // The fourth argument, memberRequestId, is always passed as 0 from
                            // this screen.
                            getActivityListener().updateAppointmentRequest(dependent, modality,
                                RequestAppointmentFragment.this.normalizedPhoneNumber, 0);
                        } else {
                            showErrorDialog(R.string.appointment_error_unknown_text);
                        }
                    } else {
                        RequestAppointmentFragment.this.holder.phoneNumberView.requestFocus();
                    }
                }
            }
        });
        // Sets the activity title each time the view is created, so the screen's heading stays
        // correct after recreation.
        getActivity().setTitle(R.string.appointment_request_header);
        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the session-added dependents and the raw checked positions of both lists. The
        // setup methods read these keys back. The modality position includes the header offset.
        outState.putParcelableArrayList(KEY_RECENTLY_ADDED_DEPENDENTS,
            this.recentlyAddedDependents);
        outState.putInt(KEY_CHECKED_DEPENDENT, this.holder.dependentsContainer.getCheckedItemPosition());
        outState.putInt(KEY_CHECKED_MODALITY, this.holder.modalitiesContainer.getCheckedItemPosition());
    }

    /**
     * The host activity implements this to receive the member's choices. updateAppointmentRequest
     * gets a null dependent when the member is the patient, the chosen modality, the normalized
     * phone number and a request id.
     */
    public interface AppointmentRequestListener {
        void updateAppointmentRequest(Dependent dependent, Modality modality,
                                      String normalizedPhoneNumber, int memberRequestId);

        void sendAppointmentRequest();
    }

    // for the dependents list view
    private static class DependentsAdapter extends ArrayAdapter<Dependent> {
        public DependentsAdapter(final Context context, final List<Dependent> dependents) {
            super(context, R.layout.dependents_menu_item, dependents);
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView,
                            @NonNull final ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                final LayoutInflater inflater =
                    (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView =
                    inflater.inflate(R.layout.choose_who_menu_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // grab the dependent
            final Dependent dependent = getItem(position);
            // A dependent without an id is treated as a placeholder row. At position 1 it reads
            // "add dependent" and at any later position "add another", and in both cases the check
            // mark and date of birth are hidden.
            if ((position == 1) && (dependent.getId() == null)) {
                // if the second row, and this is a new dependent, then it should say "add
                // dependent"
                holder.check.setVisibility(View.GONE);
                holder.name.setText(R.string.choose_who_add_dependent);
                holder.dateOfBirth.setText("");
            } else if ((position > 1) && (dependent.getId() == null)) {
                holder.check.setVisibility(View.GONE);
                // if any subsequent rows, and this is a new dependent, then it
                // should say
                // "add another"
                holder.name.setText(R.string.choose_who_add_another);
                holder.dateOfBirth.setText("");
            } else {
                holder.check.setVisibility(View.VISIBLE);
                // other than the above cases, we just have existing dependents
                if (position == 0) {
                    holder.name.setText(R.string.choose_who_me);
                } else {
                    holder.name.setText(dependent.getFullName());
                }
                // center the text
                final RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) holder.name.getLayoutParams();
                // With no date of birth to show, the second line is hidden and the name is
                // centered vertically. Otherwise the date is shown and the centering rule is
                // cleared by passing 0, so a recycled row does not keep the centered layout.
                if ((position == 0) || (dependent.getDob() == null)) {
                    holder.dateOfBirth.setVisibility(View.GONE);
                    params.addRule(RelativeLayout.CENTER_VERTICAL,
                        RelativeLayout.TRUE);
                } else {
                    // format the dob
                    final Date dobDate = Utils.convertDateString(getContext(), dependent.getDob());
                    final DateFormat dobFormat =
                        Utils.getDateFormat(holder.check.getContext());
                    final String dobStr = dobFormat.format(dobDate);
                    // set the text
                    final Context context = holder.check.getContext();
                    final String dobText = context.getString(R.string.choose_who_dob, dobStr);
                    holder.dateOfBirth.setText(dobText);
                    holder.dateOfBirth.setVisibility(View.VISIBLE);
                    params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                }
            }
            return convertView;
        }

        /**
         * Caches the three row views found once per inflated row so later getView calls skip
         * findViewById.
         */
        private class ViewHolder {
            final View check;
            final TextView name;
            final TextView dateOfBirth;

            public ViewHolder(final View view) {
                this.check = view.findViewById(R.id.choose_who_name_check);
                this.name = view.findViewById(R.id.choose_who_name_text);
                this.dateOfBirth = view.findViewById(R.id.choose_who_dob_text);
            }
        }
    }

    /**
     * Looks up all of the fragment's views once when the layout is inflated. The other methods
     * reach those views through this holder.
     */
    private static class AppointmentViewHolder {
        final TextView appointmentDateView;
        final TextView providerView;
        final ListView dependentsContainer;
        final TextView addDependentsView;
        final View modalitiesLayout;
        final ListView modalitiesContainer;
        final EditText phoneNumberView;
        final Button continueButton;

        public AppointmentViewHolder(final View view) {
            this.appointmentDateView = view.findViewById(R.id.request_appointment_date);
            this.providerView = view.findViewById(R.id.request_appointment_provider);
            this.dependentsContainer =
                view.findViewById(R.id.request_appointment_dependentsView);
            this.addDependentsView = view.findViewById(R.id.request_appointment_addDependent);
            this.modalitiesLayout =
                view.findViewById(R.id.request_appointment_modalities_layout);
            this.modalitiesContainer =
                view.findViewById(R.id.request_appointment_modalitiesView);
            this.phoneNumberView = view.findViewById(R.id.request_appointment_phone_number);
            this.continueButton = view.findViewById(R.id.request_appointment_continue);
        }
    }
}
