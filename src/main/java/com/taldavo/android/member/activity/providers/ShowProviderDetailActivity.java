/*
 * Shows one provider's details and lets the member start an instant visit, book a scheduled slot
 * or send a message, depending on the flags that makeIntent packs into the intent. onCreate checks
 * for a session, unpacks the extras and hands the same bundle to ProviderInfoFragment, which
 * builds the screen from it in onCreateView. Pressing talk adds a CheckSpeedPassResponderFragment,
 * and its answer leads either to SpeedPassActivity (request code 1) or to the get-started flow,
 * which may fetch dependents before StartVisitActivity opens and this screen finishes. Picking a
 * slot opens RequestAppointmentActivity with request code 100, whose result can close this screen.
 */
package com.taldavo.android.member.activity.providers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.appointments.RequestAppointmentActivity;
import com.taldavo.android.member.activity.engagement.StartVisitActivity;
import com.taldavo.android.member.activity.messages.NewMessageActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.engagement.SpeedPass;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.provider.info.Language;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.MobileAvailability;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.states.State;
import com.taldavo.android.member.fragment.CheckSpeedPassResponderFragment;
import com.taldavo.android.member.fragment.DatePickerDialogFragment;
import com.taldavo.android.member.fragment.MemberDependentResponderFragment;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.fragment.ProviderInfoResponderFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.ImageUtils;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.taldavo.android.member.widget.ExpandableTextView;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Activity to show details of provider.
 * 
 */
public class ShowProviderDetailActivity extends BaseApplicationFragmentActivity implements
        OnProviderInfoButtonClickedListener,
        MemberDependentResponderFragment.OnExistingDependentListener,
        ProviderInfoResponderFragment.OnProviderInfoUpdatedListener,
        CheckSpeedPassResponderFragment.OnCheckSpeedPassListener {
    /**
     * Tag of the date picker dialog; the selector's touch handler looks it up to remove an older
     * dialog in the same transaction that shows the new one.
     */
    private static final String DATE_PICKER_TAG = "datePickerDialog";
    /**
     * makeIntent and newInstance write these keys, and onCreate and the fragment's onCreateView
     * read them back. The activity passes its intent extras straight to the fragment as arguments,
     * so both sides must keep using the same constants.
     */
    private static final String PROVIDER = "provider";
    private static final String PROVIDER_INFO = "providerInfo";
    private static final String FIRST_AVAILABLE = "firstAvailable";
    private static final String OTHER_PROVIDERS_AVAILABLE = "otherProvidersAvailable";
    /**
     * Each date change removes the responder under this tag before adding a new one, so at most
     * one provider info request is attached at a time.
     */
    private static final String PROVIDER_INFO_RESPONDER_TAG = "ProviderInfoResponder";
    /**
     * startVidyoActivity removes any fragment under this tag before adding a fresh eligibility
     * check.
     */
    public static final String CHECK_SPEED_PASS_RESPONDER_TAG = "CheckSpeedPassResponderFragment";
    private static final String APPOINTMENT_DATE = "appointmentDate";
    private static final String SCHEDULE_MODE = "scheduleMode";
    private static final String MIXED_MODE = "mixedMode";
    private static final String SHOULD_SHOW_PROVIDER_NOPP = "shouldShowProviderNopp";
    private static final String SHOW_APPOINTMENT_DATE_DROPDOWN = "showAppointmentDateDropdown";
    private static final String PRACTICE = "practice";
    private static final String ONDEMAND_SPECIALTY_ID_FOR_PROVIDER = "onDemandSpecialtyIdForProvider";
    private Provider provider;
    private ProviderInfo providerInfo;
    boolean dualPane;
    /**
     * Set in onCreate, either freshly created or found after recreation. It stays null when
     * onCreate returns early for login, which is why the forwarding callbacks check it.
     */
    protected ProviderInfoFragment providerInfoFragment;
    private boolean otherProvidersAvailable;
    private boolean shouldShowProviderNOPP;
    private String onDemandSpecialtyIdForProvider;

    private Calendar appointmentDate;
    private Practice practice;
    /**
     * Filled from the speed pass response in onSpeedPassEligibilityResponse and passed to
     * StartVisitActivity on the dependents path; null until a response has arrived.
     */
    private ArrayList<Modality> availableModalities;

    /**
     * Static, so there is one value per process, shared by this activity and every
     * ProviderInfoFragment. In this class it is only ever set to true, in the fragment's
     * onActivityResult, and it is read when StartVisitActivity is started.
     */
    private static boolean speedPassOffered;

    /**
     * @param context context
     * @param practice practice of the provider
     * @param provider provider to show details for
     * @param providerInfo providerInfo
     * @param otherProvidersAvailable other providers available
     * @param scheduleMode if true activity is in schedule mode, false for instant only mode
     * @param appointmentDate appointment date
     * @param showAppointmentDateDropdown show appointmentDate
     * @param mixedMode if true the activity is in mixed mode where either instant or scheduling option can be selected
     * @param shouldShowProviderNopp whether the provider NOPP should be shown
     * @param onDemandSpecialtyIdForProvider on demand specialty id for the provider
     * @param showFirstAvailable whether first available is enabled
     * @return intent for this activity
     */
    public static Intent makeIntent(final Context context,
                                    final Practice practice,
                                    final Provider provider,
                                    final ProviderInfo providerInfo,
                                    final boolean otherProvidersAvailable,
                                    final boolean scheduleMode,
                                    final Calendar appointmentDate,
                                    final boolean showAppointmentDateDropdown,
                                    final boolean mixedMode,
                                    boolean shouldShowProviderNopp,
                                    String onDemandSpecialtyIdForProvider,
                                    boolean showFirstAvailable) {
        // Every flag goes into the intent even when it is false, so readers see the explicit value
        // rather than their default.
        final Intent i = new Intent(context, ShowProviderDetailActivity.class);
        i.putExtra(PRACTICE, practice);
        i.putExtra(PROVIDER, provider);
        i.putExtra(PROVIDER_INFO, providerInfo);
        i.putExtra(OTHER_PROVIDERS_AVAILABLE, otherProvidersAvailable);
        i.putExtra(SCHEDULE_MODE, scheduleMode);
        i.putExtra(MIXED_MODE, mixedMode);
        i.putExtra(SHOULD_SHOW_PROVIDER_NOPP, shouldShowProviderNopp);
        i.putExtra(ONDEMAND_SPECIALTY_ID_FOR_PROVIDER, onDemandSpecialtyIdForProvider);
        i.putExtra(FIRST_AVAILABLE, showFirstAvailable);
        // The Calendar travels as ISO date-time text formatted in the member's time zone. onCreate
        // and onCreateView parse it back. A null date leaves the key out, and the readers then
        // leave their appointmentDate null.
        if (appointmentDate != null) {
            i.putExtra(APPOINTMENT_DATE,
                    Utils.formatISODateTime(appointmentDate.getTime(), Utils.getMemberTimeZone(context)));
        }
        i.putExtra(SHOW_APPOINTMENT_DATE_DROPDOWN, showAppointmentDateDropdown);
        return i;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 comes from requestAppointmentClickListener, which starts
        // RequestAppointmentActivity from this activity itself, so the code arrives here
        // unchanged.
        if (requestCode == 100) {
            if (resultCode == RequestAppointmentActivity.RESULT_CODE_APPOINTMENT_CONFIRMED) {
                // Passes the result back and drops out of the activity
                setResult(RequestAppointmentActivity.RESULT_CODE_APPOINTMENT_CONFIRMED);
                this.finish();
            } else if (resultCode == 1) {
                // Closes the provider details view
                this.finish();
            }
        }
        // A "not speed pass" result for code 1 is handed to the fragment, whose onActivityResult
        // marks the speed pass as offered and continues into the get-started flow.
        if (requestCode == 1 && resultCode == SpeedPassActivity.RESULT_CODE_NOT_SPEED_PASS) {
            providerInfoFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.provider_details);

        final MemberAppData appData = MemberAppData.getInstance();
        // Without a session the member has to log in
        if (appData.getDeviceToken() == null || appData.getAccountKey() == null) {
            // Returns before any fragment is created, so providerInfoFragment stays null and
            // nothing else on the screen is set up.
            requestLogin(false);
            return;
        }
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        final Intent i = getIntent();
        this.provider = i.getParcelableExtra(PROVIDER);
        this.providerInfo = i.getParcelableExtra(PROVIDER_INFO);
        this.otherProvidersAvailable = i.getBooleanExtra(OTHER_PROVIDERS_AVAILABLE, false);
        // makeIntent always sets this extra, so the true default applies only to intents built
        // some other way.
        this.shouldShowProviderNOPP = i.getBooleanExtra(SHOULD_SHOW_PROVIDER_NOPP, true);
        this.onDemandSpecialtyIdForProvider = i.getStringExtra(ONDEMAND_SPECIALTY_ID_FOR_PROVIDER);
        this.practice = i.getParcelableExtra(PRACTICE);
        // An unparsable string leaves appointmentDate null. setTimeZone after setTime keeps the
        // same instant and only changes the zone in which calendar fields are read.
        final String dateStr = i.getStringExtra(APPOINTMENT_DATE);
        if (dateStr != null) {
            final Date date = Utils.parseISODateTime(dateStr);
            if (date != null) {
                this.appointmentDate = Calendar.getInstance();
                this.appointmentDate.setTime(date);
                this.appointmentDate.setTimeZone(Utils.getMemberTimeZone(this));
            } else {
                this.appointmentDate = null;
            }
        }
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            this.providerInfoFragment = new ProviderInfoFragment();
            // The whole extras bundle becomes the fragment's arguments. This is why the fragment
            // reads the same keys that makeIntent writes, and why getShownIndex finds no "index"
            // here.
            this.providerInfoFragment.setArguments(getIntent().getExtras());
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.provider_details_content, this.providerInfoFragment);
            // A view-less polling responder is added under its tag. Like the detail fragment, it
            // is added only on first creation.
            ft.add(new MemberUpdatesPollingResponderFragment(), "memberUpdatesPollingResponder");
            ft.commit();
        } else {
            // After recreation the fragment manager has already restored the fragment into the
            // container, so it is looked up by container id instead of adding a second copy.
            this.providerInfoFragment = (ProviderInfoFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.provider_details_content);
        }
    }

    @Override
    public void onExistingDependentsRetrieved(final Dependents dependents) {
        LogUtil.d(LOG_TAG, "onExistingDependentsRetrieved called");
        // Reached after the MemberDependentResponderFragment added by startWithGetStartedFlow
        // reports back. It uses the modalities stored by this activity's
        // onSpeedPassEligibilityResponse and the static speedPassOffered flag, and it needs
        // practice from the intent to be non-null for its id.
        startActivity(StartVisitActivity.makeIntent(this,
                this.provider,
                this.providerInfo,
                dependents,
                this.otherProvidersAvailable,
                speedPassOffered,
                shouldShowProviderNOPP,
                onDemandSpecialtyIdForProvider,
                practice.getId(),
                availableModalities));
        // onTalkNowClicked finishes this activity, so going back from the visit screen skips the
        // provider details.
        onTalkNowClicked();
    }

    @Override
    public void onMessageClicked(Provider provider, ProviderInfo providerInfo) {
        LogUtil.d(LOG_TAG, "onMessageClicked called");
        // These extras use literal keys; "provider" and "providerInfo" equal the PROVIDER and
        // PROVIDER_INFO constants.
        final Intent i = new Intent(this, NewMessageActivity.class);
        i.putExtra("provider", provider);
        i.putExtra("providerInfo", providerInfo);
        i.putExtra("dualPane", false);
        startActivity(i);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow acts as back, but the call still falls through to super, and its return
        // value is what the method returns.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProviderInfoUpdated(ProviderInfo providerInfo) {
        LogUtil.d(LOG_TAG, "provider info updated");
        // The null check covers an activity whose onCreate returned for login before creating the
        // fragment.
        if (providerInfoFragment != null) {
            providerInfoFragment.onProviderInfoUpdated(providerInfo);
        }
    }

    //Pass along to the provider details fragment
    @Override
    public void onSpeedPassEligibilityResponse(SpeedPass speedPass) {
        LogUtil.d(LOG_TAG, "On Speed Pass Check response received");
        // The activity keeps its own modalities for the dependents path. The fragment converts and
        // keeps a separate copy for the direct path.
        availableModalities = Modality.convertStringArray(speedPass.getAvailableModalities());
        if (providerInfoFragment != null) {
            providerInfoFragment.onSpeedPassEligibilityResponse(speedPass);
        }
    }

    @Override
    public void onTalkNowClicked() {
        // Finishing removes the details screen once a visit has been started from it.
        finish();
    }

    /**
     * Fragment to show details of a provider, taking into account the current order context (talk/schedule).
     * 
     */
    public static class ProviderInfoFragment extends TrackingFragment implements
            ProviderInfoResponderFragment.OnProviderInfoUpdatedListener,
            CheckSpeedPassResponderFragment.OnCheckSpeedPassListener {
        /**
         * Both views are assigned in onCreateView before showTalkNowButton or hideTalkNowButton
         * uses them.
         */
        TextView availableNowText;
        Button talkNowButton;

        /**
         * onProviderInfoUpdated writes to the selector, the no-availability text and the adapter.
         * The adapter exists only when onCreateView ran in schedule mode with an appointment date.
         */
        TextView appointmentTimeSelector;
        TextView noAvailabilityText;
        AppointmentTimeAdapter appointmentTimeAdapter;
        Calendar appointmentDate;

        /**
         * These mirror the arguments and are copied again each time onCreateView builds the view.
         */
        boolean isFirstAvailableEnabled;
        boolean mixedMode;
        String onDemandSpecialtyIdForProvider;
        boolean otherProvidersAvailable;
        Practice practice;
        Provider provider;
        ProviderInfo providerInfo;
        boolean scheduleMode;
        boolean shouldShowProviderNOPP;
        boolean showAppointmentDateDropdown;

        /**
         * The button's tag, "select" or "wait" as set by showTalkNowButton, is used as the tracker
         * name. Tracking is skipped when there is no tracker collection or no tag, and the
         * eligibility check starts either way.
         */
        private final View.OnClickListener talkClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final EventTrackerCollection trackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
                if (trackerCollection != null) {
                    final String trackerName = (String) v.getTag();
                    if (trackerName != null) {
                        // Needs practice to have been read from the arguments, because its name is
                        // sent with the event.
                        trackerCollection.trackStartVisitButtonPress(trackerName, practice.getName());
                    }
                }
                startVidyoActivity();
            }
        };

        /**
         * The click only acts on AppointmentTimeButton views, which carry their own practice,
         * provider and slot time. The request is started from the host activity with code 100, so
         * the activity's onActivityResult handles the result.
         */
        private final View.OnClickListener requestAppointmentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final FragmentActivity activity = getActivity();
                if (activity != null && v instanceof AppointmentTimeButton) {
                    final AppointmentTimeButton button = (AppointmentTimeButton) v;
                    final Intent i = RequestAppointmentActivity.makeIntent(activity, button.getPractice(), button.getProvider(),
                            button.getAppointmentTime(), showAppointmentDateDropdown);
                    activity.startActivityForResult(i, 100);
                }
            }
        };

        private final View.OnClickListener messageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The listener is cleared in onDetach, so a click after detaching does nothing.
                if (listener != null) {
                    listener.onMessageClicked(provider, providerInfo);
                }
            }
        };

        /*Modalities w/ speed pass*/
        ArrayList<Modality> availableModalities;

        /**
         * Creates a new instance of this fragment.
         * 
         * @param shownIdx shown index
         * @param practice practice of the provider
         * @param provider provider to show details on (not the user)
         * @param providerInfo providerInfo
         * @param otherProvidersAvailable other providers available
         * @param scheduleMode if true the fragment is in schedule mode
         * @param appointmentDate appointment date
         * @param showAppointmentDateDropdown show appointmentDate
         * @param context context
         * @param mixedMode if true either instant or scheduling option can be selected
         * @param shouldShowProviderNOPP whether the provider NOPP should be shown
         * @param onDemandSpecialtyIdForProvider on demand specialty id for the provider
         * @param showFirstAvailable whether first available is enabled
         * @return fragment
         */
        public static ProviderInfoFragment newInstance(final int shownIdx, final Practice practice, final Provider provider,
                                                       final ProviderInfo providerInfo, final boolean otherProvidersAvailable,
                                                       final boolean scheduleMode, final Calendar appointmentDate,
                                                       final boolean showAppointmentDateDropdown,
                                                       final Context context, boolean mixedMode,
                                                       boolean shouldShowProviderNOPP,
                                                       String onDemandSpecialtyIdForProvider,
                                                       boolean showFirstAvailable) {

            // The "index" argument is written only here. Fragments built by the activity from its
            // intent extras have no index, and getShownIndex then falls back to 0.
            final ProviderInfoFragment pdf = new ProviderInfoFragment();

            final Bundle args = new Bundle();
            args.putInt("index", shownIdx);
            args.putParcelable(PRACTICE, practice);
            args.putParcelable(PROVIDER, provider);
            args.putParcelable(PROVIDER_INFO, providerInfo);
            args.putBoolean(OTHER_PROVIDERS_AVAILABLE, otherProvidersAvailable);
            args.putBoolean(SCHEDULE_MODE, scheduleMode);
            args.putBoolean(MIXED_MODE, mixedMode);
            args.putBoolean(SHOULD_SHOW_PROVIDER_NOPP, shouldShowProviderNOPP);
            args.putString(ONDEMAND_SPECIALTY_ID_FOR_PROVIDER, onDemandSpecialtyIdForProvider);
            args.putBoolean(FIRST_AVAILABLE, showFirstAvailable);
            // Uses the same ISO-in-member-zone text as makeIntent, so onCreateView parses both
            // kinds of arguments the same way.
            if (appointmentDate != null) {
                args.putString(APPOINTMENT_DATE,
                        Utils.formatISODateTime(appointmentDate.getTime(), Utils.getMemberTimeZone(context)));
            }
            args.putBoolean(SHOW_APPOINTMENT_DATE_DROPDOWN, showAppointmentDateDropdown);
            pdf.setArguments(args);
            return pdf;
        }

        /**
         * Assigned in onAttach from the host activity and cleared in onDetach.
         */
        OnProviderInfoButtonClickedListener listener;

        /** {@inheritDoc} */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Code 1 is the SpeedPassActivity request started in onSpeedPassEligibilityResponse.
            // Marking the pass as offered changes the value StartVisitActivity later receives, and
            // the get-started flow then continues.
            if (requestCode == 1 && resultCode == SpeedPassActivity.RESULT_CODE_NOT_SPEED_PASS) {
                ShowProviderDetailActivity.speedPassOffered = true;
                //Continue with the get started flow
                startWithGetStartedFlow();
            }
        }

        /** {@inheritDoc} */
        @Override
        public void onAttach(final Activity activity) {
            super.onAttach(activity);
            // A host that does not implement the listener fails at attach time, with its own name
            // in the message.
            try {
                listener = (OnProviderInfoButtonClickedListener) activity;
            } catch (final ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnProviderInfoButtonClickedListener");
            }
        }

        /** {@inheritDoc} */
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            // Without a container no view is built and none of the view fields are set.
            if (container == null) {
                return null;
            }
            final MemberAppData appData = MemberAppData.getInstance();
            final View v = inflater.inflate(R.layout.provider_details_fragment, container, false);
            // Arguments are read again on every view creation, so fields changed earlier, such as
            // a picked appointmentDate, are reset from the arguments.
            this.practice = getArguments().getParcelable(PRACTICE);
            provider = getArguments().getParcelable(PROVIDER);
            providerInfo = getArguments().getParcelable(PROVIDER_INFO);
            otherProvidersAvailable = getArguments().getBoolean(OTHER_PROVIDERS_AVAILABLE);
            showAppointmentDateDropdown = getArguments().getBoolean(SHOW_APPOINTMENT_DATE_DROPDOWN);
            scheduleMode = getArguments().getBoolean(SCHEDULE_MODE);
            mixedMode = getArguments().getBoolean(MIXED_MODE);
            shouldShowProviderNOPP = getArguments().getBoolean(SHOULD_SHOW_PROVIDER_NOPP);
            onDemandSpecialtyIdForProvider = getArguments().getString(ONDEMAND_SPECIALTY_ID_FOR_PROVIDER);
            // When first available is enabled, showTalkNowButton uses the default colour instead
            // of the available or busy colour.
            isFirstAvailableEnabled = getArguments().getBoolean(FIRST_AVAILABLE, false);
            // Starts empty on each view creation and is replaced when an eligibility response
            // arrives.
            availableModalities = new ArrayList<Modality>();
            final String dateStr = getArguments().getString(APPOINTMENT_DATE);
            if (dateStr != null) {
                final Date date = Utils.parseISODateTime(dateStr);
                if (date != null) {
                    this.appointmentDate = Calendar.getInstance();
                    this.appointmentDate.setTime(date);
                    this.appointmentDate.setTimeZone(Utils.getMemberTimeZone(getContext()));
                } else {
                    this.appointmentDate = null;
                }
            }
            // Returns before any widget is looked up, so talkNowButton and the other view fields
            // stay null in this case.
            if (provider == null || providerInfo == null) {
                return null;
            }
            final ImageView providerImage = (ImageView) v.findViewById(R.id.provider_details_image);
            // The placeholder image is shown while the provider's photo loads or when it cannot be
            // loaded.
            ImageUtils.loadImageIntoImageView(providerInfo.getProviderImageURL(), providerImage,
                    R.drawable.img_provider_photo_placeholder);

            final TextView providerFNLN = (TextView) v.findViewById(R.id.provider_details_first_name_last_name);
            providerFNLN.setText(getString(R.string.providerDetails_details_name, provider.getFirstName(),
                    provider.getLastName()));
            providerFNLN.setSelected(true);

            final TextView specialty = (TextView) v.findViewById(R.id.provider_details_specialty);
            // Expects the provider to carry a specialty, because its title is read without a
            // check.
            specialty.setText(provider.getSpecialty().getTitle());

            // The rating bar is shown only when the installation configuration enables ratings;
            // otherwise it keeps the visibility set in the layout.
            if (showProviderRatings()) {
                final RatingBar ratingBar = (RatingBar) v.findViewById(R.id.provider_details_ratingBar);
                ratingBar.setNumStars(5);
                ratingBar.setRating(providerInfo.getRating());
                ratingBar.setVisibility(View.VISIBLE);
            }

            final View appointmentSection = v.findViewById(R.id.provider_details_appointment_info_section);
            final TextView appointmentDateLabel = (TextView) v.findViewById(R.id.provider_details_appointment_date);
            appointmentTimeSelector = (TextView) v.findViewById(R.id.provider_details_appointment_date_selector);
            GridView availabilityList = (GridView) v.findViewById(R.id.provider_details_availability_grid);
            noAvailabilityText = (TextView) v.findViewById(R.id.provider_details_no_availability_text);
            final View cannotPrescribeSection = v.findViewById(R.id.provider_details_cannot_prescribe_section);
            final View cannotPrescribeDivider = v.findViewById(R.id.provider_details_cannot_prescribe_divider);
            availableNowText = (TextView) v.findViewById(R.id.provider_details_available_now);

            final TextView warningText = (TextView) v.findViewById(R.id.provider_details_warning);
            final TextView costText = (TextView) v.findViewById(R.id.provider_details_cost);
            final TextView languagesText = (TextView) v.findViewById(R.id.provider_details_languages);
            final TextView educationText = (TextView) v.findViewById(R.id.provider_details_education);
            final TextView yearsExperienceText = (TextView) v.findViewById(R.id.provider_details_yearsExperience);

            talkNowButton = (Button) v.findViewById(R.id.provider_details_btnTalkNow);
            final View messageSection = v.findViewById(R.id.provider_details_btnMessage_section);
            final Button messageButton = (Button) v.findViewById(R.id.provider_details_btnMessage_button);
            final ExpandableTextView providerGreeting = (ExpandableTextView) v.findViewById(R.id.provider_details_text_greeting);
            final View certificationsSection = v.findViewById(R.id.provider_details_certifications_section);
            final TextView certificationsText = (TextView) v.findViewById(R.id.provider_details_certifications);
            String warningMsg = null;
            // The talk button is hidden only in schedule-only mode (scheduleMode true, mixedMode
            // false). Mixed mode and instant mode both show it.
            if (!mixedMode && scheduleMode) {
                hideTalkNowButton();
            } else {
                showTalkNowButton();
            }

            // Schedule mode has three cases. With a date and the dropdown, a tappable selector is
            // shown. With a date and no dropdown, a fixed label is shown. With no date, an
            // unavailable message is shown and no slot list is built.
            if (scheduleMode) {
                appointmentSection.setVisibility(View.VISIBLE);
                if (appointmentDate!= null) {
                    if (showAppointmentDateDropdown) {
                        final String appointmentDateStr = Utils.formatAppointmentDate(getContext(), appointmentDate.getTime());
                        appointmentTimeSelector.setText(getAppointmentSelectorText(appointmentDateStr));
                        appointmentTimeSelector.setVisibility(View.VISIBLE);
                        // The date picker opens only on ACTION_UP. The handler returns false, so
                        // the touch is not consumed.
                        appointmentTimeSelector.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent evt) {
                                if( evt.getAction() == MotionEvent.ACTION_UP ) {
                                    // The picker gets a copy of the current date set to the
                                    // member's zone, so appointmentDate is replaced only when
                                    // onDateSet delivers a new Calendar.
                                    final Calendar dpInitialDate = Calendar.getInstance();
                                    dpInitialDate.setTime(appointmentDate.getTime());
                                    dpInitialDate.setTimeZone(Utils.getMemberTimeZone(getContext()));

                                    final FragmentTransaction ft = getFragmentManager().beginTransaction();
                                    final Fragment datePickerPrevious = getFragmentManager().findFragmentByTag(DATE_PICKER_TAG);
                                    if (datePickerPrevious != null) {
                                        ft.remove(datePickerPrevious);
                                    }
                                    final DatePickerDialogFragment datePicker = DatePickerDialogFragment.newInstance(false,
                                            Constants.YEAR_OF_BIRTH_OFFSET_DEFAULT.intValue());
                                    datePicker.setInitialDate(dpInitialDate);
                                    // Past dates cannot be picked.
                                    datePicker.setAllowPastDates(false);
                                    datePicker.setListener(new DatePickerDialogFragment.DatePickerDialogFragmentListener() {
                                        @Override
                                        public void onDateChanged(Calendar newDate) {
                                        }

                                        @Override
                                        public void onDateSet(DatePicker datePicker, Calendar newDate) {
                                            // The selector text changes at once. The slot list
                                            // refreshes later, when the responder added below
                                            // reports through onProviderInfoUpdated.
                                            appointmentDate = newDate;
                                            final String appointmentDateStr = Utils.formatAppointmentDate(getContext(), newDate.getTime());
                                            appointmentTimeSelector.setText(getAppointmentSelectorText(appointmentDateStr));
                                            final FragmentManager fm = getFragmentManager();
                                            final FragmentTransaction ft = fm.beginTransaction();
                                            // The old responder is removed and a new one is added
                                            // in one transaction, so only the request for the
                                            // newest date stays attached.
                                            final ProviderInfoResponderFragment oldResponder = (ProviderInfoResponderFragment) fm
                                                    .findFragmentByTag(PROVIDER_INFO_RESPONDER_TAG);
                                            if (oldResponder != null) {
                                                ft.remove(oldResponder);
                                            }
                                            // appointmentDate was just set to newDate, so this is
                                            // the chosen day as ISO text in the member's zone; the
                                            // empty string is used only if newDate is null.
                                            String formattedDate = appointmentDate != null ?
                                                    Utils.formatISODateTime(appointmentDate.getTime(), Utils.getMemberTimeZone(getContext()))
                                                    : "";
                                            ft.add(ProviderInfoResponderFragment.newInstance(provider, true, formattedDate, true),
                                                    PROVIDER_INFO_RESPONDER_TAG);
                                            // commitAllowingStateLoss commits without throwing
                                            // even if the activity's state has already been saved
                                            // when the dialog reports.
                                            ft.commitAllowingStateLoss();
                                        }
                                    });
                                    datePicker.show(ft, DATE_PICKER_TAG);
                                    // run the pending transaction so the dialog shows right away
                                    getFragmentManager().executePendingTransactions();
                                }
                                return false;
                            }
                        });
                    } else {
                        final String appointmentDateStr = Utils.formatAppointmentDate(getContext(), appointmentDate.getTime());
                        // The date string must not be empty, because substring(0, 1) throws on an
                        // empty string. Its first character is upper-cased with the default locale
                        // and the rest is kept as is.
                        appointmentDateLabel.setText(String.format(Utils.getSupportedLocale(getContext()),
                                    getString(R.string.providerDetails_schedule_appointment_text),
                                    appointmentDateStr.substring(0, 1).toUpperCase() + appointmentDateStr.substring(1) ));
                        appointmentDateLabel.setVisibility(View.VISIBLE);
                    }
                    // A null or empty slot array shows the no-availability text, but the adapter
                    // is still built with that array so onProviderInfoUpdated can refill it.
                    final String[] availableAppointmentTimeSlots = providerInfo.getAvailableAppointmentTimeSlots();
                    if (availableAppointmentTimeSlots == null || availableAppointmentTimeSlots.length == 0) {
                        noAvailabilityText.setVisibility(View.VISIBLE);
                    } else {
                        noAvailabilityText.setVisibility(View.GONE);
                    }
                    // display the list of available appointment times
                    appointmentTimeAdapter = new AppointmentTimeAdapter(getContext(), practice, provider, availableAppointmentTimeSlots,
                            providerInfo.getFormattedAvailableAppointmentTimeSlots(getContext()), requestAppointmentClickListener);
                    // The adapter gets the raw slot strings and their display forms side by side,
                    // together with the listener that turns a tapped slot into an appointment
                    // request.
                    availabilityList.setAdapter(appointmentTimeAdapter);
                    appointmentTimeAdapter.notifyDataSetChanged();
                    availabilityList.setVisibility(View.VISIBLE);
                } else {
                    // Without a date there is no adapter, so this branch leaves
                    // appointmentTimeAdapter null.
                    noAvailabilityText.setText(R.string.providerDetails_appointments_unavailable);
                    noAvailabilityText.setVisibility(View.VISIBLE);
                    appointmentTimeSelector.setVisibility(View.GONE);
                }
            }

            // The message section and its button share one listener, so tapping either one starts
            // a message. When the provider does not accept secure messages, both listeners are
            // removed and the section is hidden.
            if (providerInfo.isAcceptsSecureMessages()) {
                messageSection.setOnClickListener(messageClickListener);
                messageButton.setOnClickListener(messageClickListener);
                messageButton.setEnabled(true);
                messageSection.setVisibility(View.VISIBLE);
            } else {
                messageSection.setOnClickListener(null);
                messageButton.setOnClickListener(null);
                messageButton.setEnabled(false);
                messageSection.setVisibility(View.GONE);
            }

            // Block reasons are checked first, and each one disables the talk button. A warning is
            // considered only when the block reason is none of the three known values.
            if (providerInfo.getAdmittance() != null) {
                final String blockedReason = providerInfo.getAdmittance().getBlockReason();
                final String admittanceWarning = providerInfo.getAdmittance().getWarning();
                // Block logic, then warning logic when not blocked
                if ("noRelationship".equals(blockedReason)) {
                    talkNowButton.setEnabled(false);
                    warningMsg = getString(R.string.providerDetails_block_noRelationship);
                    appointmentSection.setVisibility(View.GONE);
                } else if ("poolConstrained".equals(blockedReason)) {
                    talkNowButton.setEnabled(false);
                    warningMsg = getString(R.string.providerDetails_block_other);
                } else if ("other".equals(blockedReason)) {
                    talkNowButton.setEnabled(false);
                    warningMsg = getString(R.string.providerDetails_block_other);
                    appointmentSection.setVisibility(View.GONE);
                } else if ("confirmRelationship".equals(admittanceWarning)) {
                    warningMsg = getString(R.string.providerDetails_warning_confirmRelationship);
                } else if ("poolConstrained".equals(admittanceWarning)) {
                    warningMsg = getString(R.string.providerDetails_warning_poolConstrained);
                }
            }
            // At most one warning or block message is shown; with none, the warning view is
            // hidden.
            if (warningMsg == null) {
                warningText.setVisibility(View.GONE);
            } else {
                warningText.setText(warningMsg);
                warningText.setVisibility(View.VISIBLE);
            }

            //attempt to get the current residence to check if the provider can prescribe or the user can be prescribed to
            final State currentResidence = appData.getCurrentResidence();
            final String cannotPrescribeMsg = getString(R.string.providerDetails_cannot_prescribe_label);

            // With no residence on record the section is shown, its divider keeps its layout
            // visibility, and an error is logged with a stack trace.
            if (currentResidence == null) {
                cannotPrescribeSection.setVisibility(View.VISIBLE);
                LogUtil.e(getTag(),
                        "Member does not have active residence information",
                        new InvalidParameterException(
                                "Member does not have active residence information"));
            } else if (Utils.isBlank(cannotPrescribeMsg)
                    || (provider.isCanPrescribe()
                        && !currentResidence.isRxDisabled())) {
                // The section is hidden when the label text is blank, or when the provider can
                // prescribe and the residence does not disable prescriptions. For example,
                // canPrescribe true with isRxDisabled false hides it, and canPrescribe true with
                // isRxDisabled true shows it.
                cannotPrescribeSection.setVisibility(View.GONE);
                cannotPrescribeDivider.setVisibility(View.GONE);
            } else {
                cannotPrescribeSection.setVisibility(View.VISIBLE);
                cannotPrescribeDivider.setVisibility(View.VISIBLE);
            }

            // The info section is hidden at the end unless cost, practice name, languages,
            // greeting or education sets this flag to false.
            boolean hideInfo = true;

            // Deferred billing applies only in schedule mode, when it is enabled and its text is
            // present.
            boolean enableDeferredBilling = scheduleMode &&
                    providerInfo.getEnabledDeferredBilling() &&
                    providerInfo.getDeferredBillingText() != null;

            // && binds tighter than ||, so this reads (no deferred billing and zero cost) or the
            // practice hides the estimate. A zero cost with deferred billing on still shows the
            // deferred text, but a practice that hides estimates hides the cost in every case.
            if (!enableDeferredBilling && providerInfo.isCostIsZero() || this.practice.isHideProviderVisitCostEstimate()) {
                v.findViewById(R.id.provider_details_cost_section).setVisibility(View.GONE);
                v.findViewById(R.id.provider_details_cost_divider).setVisibility(View.GONE);
            } else {
                if (enableDeferredBilling) {
                    costText.setText(providerInfo.getDeferredBillingText());
                } else {
                    costText.setText(Utils.getVisitCostText(getContext(),
                                practice.isAcceptInsuranceEnabled(),
                                providerInfo.getMemberCost()));
                }
                hideInfo = false;
            }
            // A practice name only keeps the info section visible; it is not written to a view
            // here.
            if (providerInfo.getPracticeName() != null && providerInfo.getPracticeName().length() > 0) {
                hideInfo = false;
            }
            // Display names are joined with the delimiter plus a space, so two languages become
            // the first name, the delimiter, a space and the second name.
            if (providerInfo.getLanguages() != null && providerInfo.getLanguages().length > 0) {
                final StringBuilder languagesBuilder = new StringBuilder();
                final String delimiter = getString(R.string.format_list_delimiter);
                final Language[] languages = providerInfo.getLanguages();
                languagesBuilder.append(languages[0].getDisplayName());
                for (int i = 1; i < languages.length; i++) {
                    languagesBuilder.append(delimiter);
                    languagesBuilder.append(" ");
                    languagesBuilder.append(languages[i].getDisplayName());
                }
                languagesText.setText(languagesBuilder.toString());
                hideInfo = false;
            } else {
                languagesText.setVisibility(View.GONE);
                v.findViewById(R.id.provider_details_languages_label).setVisibility(View.GONE);
                v.findViewById(R.id.provider_details_languages_divider).setVisibility(View.GONE);
            }
            if (providerInfo.getTextGreeting() != null && providerInfo.getTextGreeting().length() > 0) {
                providerGreeting.setText(providerInfo.getTextGreeting());
                hideInfo = false;
            } else {
                providerGreeting.setVisibility(View.GONE);
                v.findViewById(R.id.provider_details_text_greeting_divider).setVisibility(View.GONE);
            }
            if (providerInfo.getEducation() != null) {
                if (providerInfo.getEducation().getGradYear() != null) {
                    final Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(providerInfo.getEducation().getGradYear());
                    // The grad year arrives as epoch millis. Switching the calendar to UTC after
                    // setting the time makes the YEAR field the UTC year of that instant rather
                    // than the device zone's year.
                    cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                    int gradYear = cal.get(Calendar.YEAR);
                    if (providerInfo.getEducation().getSchoolName() == null ||
                            providerInfo.getEducation().getSchoolName().length() <= 0) {
                        // With a grad year but no school name, the education row is hidden while
                        // years of experience below is still shown.
                        educationText.setVisibility(View.GONE);
                        v.findViewById(R.id.provider_details_education_label).setVisibility(View.GONE);
                        v.findViewById(R.id.provider_details_education_divider).setVisibility(View.GONE);
                    } else {
                        educationText.setText(
                                getString(R.string.providerDetails_details_value_education,
                                        providerInfo.getEducation().getSchoolName(),
                                        String.valueOf(gradYear)));
                    }
                    final String expText = getString(R.string.providerDetails_details_value_yearsExperience);

                    // Experience is the current year in the device's default zone minus the grad
                    // year, so a graduation 12 years back shows 12.
                    int yearsOfExperience = Calendar.getInstance().get(Calendar.YEAR) - gradYear;
                    yearsExperienceText.setText(Utils.formatMessage(getContext(), expText, Integer.valueOf(yearsOfExperience)));
                    hideInfo = false;
                } else {
                    // Without a grad year, only the school name can be shown, and the experience
                    // row is always hidden.
                    if (providerInfo.getEducation().getSchoolName() == null ||
                            providerInfo.getEducation().getSchoolName().length() <= 0) {
                        educationText.setVisibility(View.GONE);
                        v.findViewById(R.id.provider_details_education_label).setVisibility(View.GONE);
                        v.findViewById(R.id.provider_details_education_divider).setVisibility(View.GONE);
                    } else {
                        educationText.setText(providerInfo.getEducation().getSchoolName());
                        hideInfo = false;
                    }
                    yearsExperienceText.setVisibility(View.GONE);
                    v.findViewById(R.id.provider_details_yearsExperience_label).setVisibility(View.GONE);
                }
            } else {
                educationText.setVisibility(View.GONE);
                v.findViewById(R.id.provider_details_education_label).setVisibility(View.GONE);
                v.findViewById(R.id.provider_details_education_divider).setVisibility(View.GONE);
                yearsExperienceText.setVisibility(View.GONE);
                v.findViewById(R.id.provider_details_yearsExperience_label).setVisibility(View.GONE);
            }
            // Certifications are joined with ", " and never change the hideInfo flag.
            if (providerInfo.getBoardCertificates() != null && providerInfo.getBoardCertificates().length > 0) {
                certificationsSection.setVisibility(View.VISIBLE);
                certificationsText.setText(
                        TextUtils.join(", ", providerInfo.getBoardCertificates()));
            }  else {
                certificationsSection.setVisibility(View.GONE);
            }

            if (hideInfo) {
                v.findViewById(R.id.provider_details_info_section).setVisibility(View.GONE);
            }
            return v;
        }

        /** {@inheritDoc} */
        @Override
        public void onDetach() {
            super.onDetach();
            // Clearing the listener stops message clicks from reaching an activity the fragment no
            // longer belongs to.
            this.listener = null;
        }

        @Override
        public void onProviderInfoUpdated(ProviderInfo providerInfo) {
            // Runs when the provider info responder reports for a newly picked date, and expects
            // the schedule views and adapter built in onCreateView.
            LogUtil.d(LOG_TAG, "provider info updated");
            this.providerInfo = providerInfo;
            String[] availableAppointmentTimeSlots = providerInfo.getAvailableAppointmentTimeSlots();
            if (availableAppointmentTimeSlots != null && availableAppointmentTimeSlots.length > 0) {
                // The first available slot becomes the shown date. With no slots, the requested
                // date is used, and with neither the previous appointmentDate is kept.
                appointmentDate = Calendar.getInstance();
                appointmentDate.setTime(Utils.parseISODateTime(availableAppointmentTimeSlots[0]));
                appointmentDate.setTimeZone(Utils.getMemberTimeZone(getContext()));
            } else if (providerInfo.getRequestedAppointmentDate() != null ) {
                // If we don't have any appointments filled, we should get back the requested date
                appointmentDate = Calendar.getInstance();
                appointmentDate.setTime(Utils.parseISODateTime(providerInfo.getRequestedAppointmentDate()));
                appointmentDate.setTimeZone(Utils.getMemberTimeZone(getContext()));
            }
            availableAppointmentTimeSlots = providerInfo.getAvailableAppointmentTimeSlots();
            if (availableAppointmentTimeSlots == null || availableAppointmentTimeSlots.length == 0) {
                noAvailabilityText.setVisibility(View.VISIBLE);
            } else {
                noAvailabilityText.setVisibility(View.GONE);
            }
            // appointmentDate must be non-null here, because its time is read without a check.
            final String appointmentDateStr = Utils.formatAppointmentDate(getContext(), appointmentDate.getTime());
            appointmentTimeSelector.setText(getAppointmentSelectorText(appointmentDateStr));

            // The existing adapter gets the new raw and formatted slots, so the grid keeps its
            // adapter and click listener.
            appointmentTimeAdapter.updateAppointmentData(availableAppointmentTimeSlots,
                    providerInfo.getFormattedAvailableAppointmentTimeSlots(getContext()));
            appointmentTimeAdapter.notifyDataSetChanged();
        }

        /*
        * Handles the speed pass eligibility response
        * */
        @Override
        public void onSpeedPassEligibilityResponse(SpeedPass speedPassResponse) {
            LogUtil.d(LOG_TAG, "This engagement is speed pass eligible");
            availableModalities = Modality.convertStringArray(speedPassResponse.getAvailableModalities());
            // An eligible visit opens SpeedPassActivity from this fragment with code 1, and its
            // result returns to this fragment's onActivityResult. Otherwise the get-started flow
            // starts at once.
            if (speedPassResponse.getSpeedPassEligible()){
                startActivityForResult(SpeedPassActivity.makeIntent(getContext(), false, speedPassResponse, provider, providerInfo, null, practice),
                        1);
            } else {
                //Continue flow same as without speed pass
                startWithGetStartedFlow();
            }
        }

        /*
        *Start with the get dependent flow if the app is configured to display dependents, or
        * continue with the startvisit activity if it is not
        * */
        public void startWithGetStartedFlow() {
            // When dependents are shown, a responder fetches them and the host's
            // onExistingDependentsRetrieved starts the visit. Otherwise the visit starts directly
            // with this fragment's own modalities.
            if (MemberAppData.getInstance().getMemberInfo().isShowDependentsSection()) {
                final FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(MemberDependentResponderFragment.newInstance(), "ExistingDependentResponderFragment");
                ft.commit();

            } else {
                startActivity(StartVisitActivity.makeIntent(getActivity(),
                        provider,
                        providerInfo,
                        otherProvidersAvailable,
                        speedPassOffered,
                        shouldShowProviderNOPP,
                        onDemandSpecialtyIdForProvider,
                        practice.getId(),
                        availableModalities));
                // The host finishes itself, so the details screen leaves the back stack once the
                // visit screen opens.
                listener.onTalkNowClicked();
            }
        }

        /** Checks whether the visit is eligible for speed pass before starting it */
        private void startVidyoActivity() {
            // Despite its name, this only starts the speed pass eligibility check. The response
            // arrives through OnCheckSpeedPassListener, and the host activity forwards it to this
            // fragment.
            LogUtil.d(LOG_TAG, "Check if this is engagement is eligible for speedpass");
            final FragmentManager fm = getFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            final Fragment previous = fm.findFragmentByTag(CHECK_SPEED_PASS_RESPONDER_TAG);
            if (previous != null) {
                ft.remove(previous);
            }
            // The check is keyed by the provider's encrypted id, so provider must be set and carry
            // an id.
            ft.add(CheckSpeedPassResponderFragment.newInstance(true, provider.getId().getEncryptedId()), CHECK_SPEED_PASS_RESPONDER_TAG);
            ft.commit();
        }

        private boolean showProviderRatings(){
            // Read from the installation configuration each time the view is built.
            return MemberAppData.getInstance().getInstallationConfiguration().isShowProviderRatings();
        }

        private void showTalkNowButton() {
            // The listener and enabled state are set first, and the unavailable branch below takes
            // them back.
            talkNowButton.setOnClickListener(talkClickListener);
            talkNowButton.setEnabled(true);
            final MobileAvailability availability = providerInfo.getAvailability();
            if (availability != null) {
                provider.getMobileAvailability();
            }

            final int patientsWaiting = providerInfo.getPatientsWaiting();

            // The three availability states are handled in turn. WEB_AVAILABLE offers talk with
            // the "select" tag. WEB_BUSY offers wait with the "wait" tag and an orange button.
            // Anything else, null included, shows unavailable and disables the button.
            if (MobileAvailability.WEB_AVAILABLE.equals(availability)) {
                availableNowText.setText(R.string.home_provider_available);
                talkNowButton.setText(R.string.home_providerButtons_talk);
                talkNowButton.setTag("select");

                availableNowText.setTextColor(getResources().getColor(isFirstAvailableEnabled ?
                        R.color.provider_default : R.color.provider_available));
            } else if (MobileAvailability.WEB_BUSY.equals(availability)) {
                // A waiting count of 0 or 1 uses the single-patient text, and 3 uses the plural
                // text with the count filled in. A negative count changes neither the text nor the
                // tag, but the colour and orange background are still applied.
                if (patientsWaiting == 1 || patientsWaiting == 0) {
                    final String waitingText = getString(R.string.home_provider_patients_waiting_one);
                    availableNowText.setText(waitingText);
                    talkNowButton.setText(R.string.home_providerButtons_wait);
                    talkNowButton.setTag("wait");
                } else if (patientsWaiting > 1) {
                    final String waitingText = getString(R.string.home_provider_patients_waiting_many,
                            patientsWaiting);
                    availableNowText.setText(waitingText);
                    talkNowButton.setText(R.string.home_providerButtons_wait);
                    talkNowButton.setTag("wait");
                }
                availableNowText.setTextColor(getResources().getColor(isFirstAvailableEnabled ?
                        R.color.provider_default : R.color.provider_busy));
                talkNowButton.setBackgroundResource(R.drawable.btn_orange);
            } else {
                availableNowText.setText(R.string.home_provider_unavailable);
                availableNowText.setTextColor(getResources().getColor(R.color.provider_unavilable));
                talkNowButton.setText(R.string.home_providerButtons_talk);
                talkNowButton.setTag("select");

                talkNowButton.setOnClickListener(null);
                talkNowButton.setEnabled(false);
            }
        }

        private void hideTalkNowButton() {
            // The status text becomes INVISIBLE so it keeps its space, while the button becomes
            // GONE and is also disabled.
            availableNowText.setVisibility(View.INVISIBLE);
            talkNowButton.setOnClickListener(null);
            talkNowButton.setEnabled(false);
            talkNowButton.setVisibility(View.GONE);
        }

        private String getAppointmentSelectorText(final String appointmentDateStr) {
            // Shared by the selector's initial text, the date picker callback and
            // onProviderInfoUpdated. The date string must not be empty, because substring(0, 1)
            // throws on an empty string.
            return String.format(Utils.getSupportedLocale(getContext()),
                    getString(R.string.providerDetails_schedule_appointment_text),
                    appointmentDateStr.substring(0, 1).toUpperCase() + appointmentDateStr.substring(1));
        }

        public int getShownIndex() {
            // Falls back to 0 when the arguments have no "index", as with fragments built from the
            // activity's intent extras.
            return this.getArguments().getInt("index", 0);
        }
    }
}
