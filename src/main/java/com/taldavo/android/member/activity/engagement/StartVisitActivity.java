/*
 * Runs the member's steps before a visit, from a chosen provider, an on-demand specialty, an
 * appointment or a transferred engagement, through to a started visit. The static makeIntent
 * overloads pack the launch extras. onCreate unpacks them into fields and shows
 * GetStartedFragment. From then on, each screen or non-UI responder fragment reports back through
 * a listener method here, and that method adds the next fragment or starts the next activity. The
 * EngagementBuilderResource returned by the builder responder is the shared state: the your-visit,
 * medical history, medications and vitals screens fill it in turn, and it is then used to create
 * or update the engagement. Results from started activities are stored in onActivityResult and
 * acted on in onPostResume. The flow ends by handing off to the waiting room, matchmaker, payment
 * or review-insurance activities, each of which finishes this one.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.healthplan.HealthPlanFragment;
import com.taldavo.android.member.activity.setup.EDIHealthPlanFeedControlledActivity;
import com.taldavo.android.member.activity.setup.HealthPlanCardImageActivity;
import com.taldavo.android.member.entities.Admittance;
import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.billing.EligibilityExceptionType;
import com.taldavo.android.member.entities.engagement.Allergies;
import com.taldavo.android.member.entities.engagement.Conditions;
import com.taldavo.android.member.entities.engagement.DocumentRecord;
import com.taldavo.android.member.entities.engagement.EngagementBuilderResource;
import com.taldavo.android.member.entities.engagement.Medication;
import com.taldavo.android.member.entities.engagement.Medications;
import com.taldavo.android.member.entities.engagement.Topic;
import com.taldavo.android.member.entities.engagement.Vitals;
import com.taldavo.android.member.entities.healthSummary.HealthSummaryResponse;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.entities.member.EligibilityRequest;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.CheckAIChatStatusResponderFragment;
import com.taldavo.android.member.fragment.DependentHealthSummaryResponderFragment;
import com.taldavo.android.member.fragment.EngagementBuilderResponderFragment;
import com.taldavo.android.member.fragment.HealthPlanCardImageResponderFragment;
import com.taldavo.android.member.fragment.HealthSummaryResponderFragment;
import com.taldavo.android.member.fragment.MedicationsResponderFragment;
import com.taldavo.android.member.fragment.StartVidyoEngagementResponderFragment;
import com.taldavo.android.member.fragment.UpdateHealthPlanResponderFragment;
import com.taldavo.android.member.fragment.UpdateMemberHealthHistoryResponderFragment;
import com.taldavo.android.member.fragment.UpdateMemberMedicationsResponderFragment;
import com.taldavo.android.member.fragment.UpdateMemberVitalsResponderFragment;
import com.taldavo.android.member.fragment.UploadDocumentResponderFragment;
import com.taldavo.android.member.fragment.VidyoEngagementResponderFragment;
import com.taldavo.android.member.fragment.VidyoEngagementUpdateResponderFragment;
import com.taldavo.android.member.location.FetchAddressResponderFragment;
import com.taldavo.android.member.restws.RestClientEnrollmentError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.EngagementUtils;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity has no layout of its own. Every screen is placed in android.R.id.content, and each
 * listener interface here is a callback from one of those screens or from a non-UI responder
 * fragment added by tag.
 */
public class StartVisitActivity extends BaseApplicationFragmentActivity implements GetStartedFragment.GetStartedListener,
        FetchAddressResponderFragment.FetchAddressListener,
        EngagementBuilderResponderFragment.OnEngagementBuilderListener, YourVisitFragment.YourVisitListener,
        HealthSummaryListener, UpdateMemberHealthHistoryResponderFragment.OnMemberHealthHistoryUpdatedListener,
        MedicalHistoryFragment.MedicalHistoryListener, MedicationsFragment.MedicationsListener, VitalsFragment.VitalsListener,
        MedicationsResponderFragment.OnMedicationsRetrievedListener,
        UpdateMemberMedicationsResponderFragment.OnMemberMedicationsUpdatedListener,
        DependentHealthSummaryResponderFragment.OnDependentHealthSummaryUpdatedListener,
        HealthSummaryResponderFragment.OnHealthSummaryUpdatedListener, ReviewInsuranceFragment.ReviewInsuranceListener,
        HealthPlanCardImageResponderFragment.OnHealthPlanCardImageRetrievedListener,
        UpdateHealthPlanResponderFragment.OnHealthPlanUpdatedListener, HealthPlanFragment.OnHealthPlanListener,
        VidyoEngagementResponderFragment.OnVidyoEngagementCreatedListener,
        StartVidyoEngagementResponderFragment.OnStartVidyoEngagementListener,
        VidyoEngagementUpdateResponderFragment.OnVidyoEngagementUpdatedListener,
        UpdateMemberVitalsResponderFragment.OnMemberVitalsUpdatedListener,
        CustomAlertDialogFragment.CustomAlertDialogListener, UploadDocumentResponderFragment.UploadAttachmentListener,
        CheckAIChatStatusResponderFragment.CheckAIChatStatusListener {

    protected static final String LOG_TAG = StartVisitActivity.class.getName();

    // Intent extra keys. The makeIntent overloads write them and onCreate reads them back, so the
    // two sides must use the same constant.
    private static final String PROVIDER_INFO = "providerInfo";
    private static final String APPOINTMENT = "appointment";
    // Read from the MedicationsListActivity result in onPostResume. DEPENDENT, PHONE_NUMBER,
    // GUEST_EMAILS and DEVICE_INTEGRATION_ID below are read from the DeviceIntegrationActivity
    // result in onActivityResult.
    private static final String MEDICATION = "medication";
    private static final String DEPENDENT = "dependent";
    private static final String TRANSFER_FROM_ENGAGEMENT_ID = "transferFromEngagementId";
    private static final String GUEST_EMAILS = "guestEmails";
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String DEVICE_INTEGRATION_ID = "deviceIntegrationId";
    // Used to read the EngagementInfo from the cost-check and suppress-charge results, and to pass
    // the engagement on to VisitEndedActivity.
    private static final String ENGAGEMENT_INFO = "engagementInfo";
    private static final String SPEED_PASS_OFFERED = "speedPassOffered";
    // onHealthPlanInfoClicked uses this tag to find and remove an earlier card-image responder
    // before it adds a new one.
    private static final String HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG = "HealthPlanCardImageResponderFragment";
    private static final String MEDICATIONS_NOT_FOUND_DIALOG = "MedicationsNotFoundDialogTag";
    private static final String OTHER_PROVIDERS_AVAILABLE = "otherProvidersAvailable";

    private static final String SHOW_FIRST_AVAILABLE = "showFirstAvailable";
    private static final String ON_DEMAND_SELECTED_VISIT_MODALITY = "onDemandSelectedVisitModality";

    // Fragment tags for the alert dialogs shown through CustomAlertDialogFragment.
    private static final String INSURANCE_ERROR_DIALOG_TAG = "EnrollmentErrorDialog";
    private static final String LEGAL_TEXT_ERROR_DIALOG_TAG = "legalTextError";
    private static final String ENGAGEMENT_ERROR_DIALOG_TAG = "EngagementErrorDialog";
    private static final String DEPENDENTS = "dependents";

    // Request codes for startActivityForResult. They are Integer objects so that equals can
    // compare them both with the boxed int requestCode and with the nullable activityResult field,
    // which stays null when no result is pending.
    private static final Integer CHECK_COST_STATUS = Integer.valueOf(1000);
    private static final Integer MEDICATIONS_LIST_RESULT = Integer.valueOf(1010);

    // The result for this code is handled at once in onActivityResult rather than being deferred
    // to onPostResume.
    private static final Integer CHECK_DEVICE_INTEGRATIONS = Integer.valueOf(1001);
    private static final String PROVIDER = "provider";
    private static final String ELIGIBILITY_INFO_ERROR_DIALOG_TAG = "EligibilityInfoErrorDialog";

    private static final String ONDEMAND_SPECIALTY = "onDemandSpecialty";

    private static final String ONDEMAND_SPECIALTY_ID_FOR_PROVIDER = "onDemandSpecialtyIdForProvider";
    private static final String ENGAGEMENT_INVALID_DISPOSITION_DIALOG_TAG = "EngagementInvalidDispositionDialog";
    private static final String ENGAGEMENT_EXPIRED_DIALOG_TAG = "EngagementExpiredDialog";
    private static final String SHOULD_SHOW_PROVIDER_NOPP = "shouldShowProviderNOPP";
    private static final String AVAILABLE_MODALITIES = "availableModalities";
    private static final String PRACTICE_ID = "practiceId";
    // Its OK result is deferred like the others, and onPostResume then sends the engagement on to
    // payment or start.
    private static final Integer SUPPRESS_CHARGE_HEALTH_PLAN_REQUEST = Integer.valueOf(1011);

    // Request codes given to CustomAlertDialogFragment.newInstance for the engagement-update error
    // dialogs. onPositiveClick finishes the activity for either one.
    private static final int ENGAGEMENT_EXPIRED_DIALOG = 0;
    private static final int ENGAGEMENT_INVALID_DISPOSITION_DIALOG = 1;
    private static final String SHOW_DISCLAIMERS_DIALOG_TAG = "showDisclaimersDialog";
    // Name of the query parameter that onReviewInsuranceContinue rewrites in the member's custom
    // consumer homepage URL.
    public static final String MODALITY_SUPPORT = "modalitySupport";
    private static final String HEALTH_SUMMARY_UNCHECKED_DIALOG_TAG = "HealthSummaryUncheckedDialog";

    // Null in the on-demand flow. The appointment variant of makeIntent takes it from the
    // appointment; the other variants take it from the caller.
    private Provider mProvider;
    // A non-null value selects the specialty branches in the builder request, engagement creation
    // and the matchmaker hand-off.
    private OnDemandSpecialty onDemandSpecialty;
    private ProviderInfo mProviderInfo;
    // Set only by the transfer variant of makeIntent; it is passed to the provider form of the
    // builder request.
    private Identity transferFromEngagementId;
    private boolean otherProvidersAvailable;
    private boolean speedPassOffered;
    private boolean shouldShowProviderNOPP;
    private String onDemandSpecialtyIdForProvider;
    // Starts as the launch extra. It is replaced by the builder resource's practice id when that
    // resource has a practice, and it is stamped on the EngagementInfo before payment or start.
    private Identity practiceId;
    private ArrayList<Modality> availableModalities;
    // A preferred modality from the on-demand launch. When non-null, it selects the
    // GetStartedFragment factory that takes a preselected modality.
    private Modality onDemandSelectedVisitModality;
    // Set when GetStartedFragment continues and possibly changed on the review-insurance screen.
    // It is passed to the builder, your-visit, review-insurance and create/update requests.
    private Modality selectedVisitModality;
    // Created empty in onCreate. It collects device integration ids returned from
    // DeviceIntegrationActivity, and the builder resource receives the list once the builder
    // result arrives.
    private List<String> sharedDeviceIntegrationIds;
    // When non-null, the existing engagement is updated instead of a new one being created. It is
    // also stamped as the visit type on every EngagementInfo handled here.
    private Appointment appointment;

    private EngagementInfo mEngagementInfo;

    // Null until onEngagementBuilderRetrieved stores it, and kept across configuration changes
    // through onRetainCustomNonConfigurationInstance. The later screens' callbacks dereference it,
    // so they may only run after the builder result has been accepted.
    private EngagementBuilderResource engagementResource;

    // data to hold results from results for when "resume" is called.
    private Integer activityResult;
    // The Intent paired with activityResult. The device-integration branch also stores into it
    // without setting activityResult, and the next onPostResume clears both either way.
    private Intent activityResultData;

    public StartVisitActivity() {
        super();
    }

    // Provider launch without a dependents list. It always builds a Dependents holding only the
    // logged-in member, with adding dependents turned off, and it leaves out ONDEMAND_SPECIALTY,
    // so onCreate's required-argument check relies on providerInfo being non-null.
    public static Intent makeIntent(Context context, Provider provider, ProviderInfo providerInfo,
            boolean otherProvidersAvailable, boolean speedPassOffered, boolean shouldShowProviderNOPP,
            String onDemandSpecialtyIdForProvider, Identity practiceId, ArrayList<Modality> availableModalities) {
        // The member info is read from the app-wide singleton when the intent is built, not when
        // the activity starts.
        final MemberAppData appData = MemberAppData.getInstance();
        final Intent intent = new Intent(context, StartVisitActivity.class);
        intent.putExtra(PROVIDER, provider);
        // create a dependents - just the member.
        final Dependents dependents = new Dependents();
        dependents.setCanAddDependents(false);
        dependents.setMember(new Dependent(appData.getMemberInfo()));
        intent.putExtra(DEPENDENTS, dependents);
        intent.putExtra(OTHER_PROVIDERS_AVAILABLE, otherProvidersAvailable);
        intent.putExtra(SPEED_PASS_OFFERED, speedPassOffered);
        intent.putExtra(PROVIDER_INFO, providerInfo);
        intent.putExtra(SHOULD_SHOW_PROVIDER_NOPP, shouldShowProviderNOPP);
        intent.putExtra(ONDEMAND_SPECIALTY_ID_FOR_PROVIDER, onDemandSpecialtyIdForProvider);
        intent.putExtra(PRACTICE_ID, practiceId);
        intent.putParcelableArrayListExtra(AVAILABLE_MODALITIES, availableModalities);
        return intent;
    }

    // The same as the provider launch above, except that a caller-supplied Dependents is used as
    // given; only a null value falls back to a member-only list.
    public static Intent makeIntent(Context context, Provider provider, ProviderInfo providerInfo, Dependents dependents,
            boolean otherProvidersAvailable, boolean speedPassOffered,  boolean shouldShowProviderNOPP,
            String onDemandSpecialtyIdForProvider, Identity practiceId, ArrayList<Modality> availableModalities) {
        final Intent intent = new Intent(context, StartVisitActivity.class);
        intent.putExtra(PROVIDER, provider);
        intent.putExtra(OTHER_PROVIDERS_AVAILABLE, otherProvidersAvailable);
        if (dependents != null) {
            intent.putExtra(DEPENDENTS, dependents);
        } else { // create a dependents - just the member.
            final Dependents depens = new Dependents();
            depens.setCanAddDependents(false);
            final MemberAppData appData = MemberAppData.getInstance();
            depens.setMember(new Dependent(appData.getMemberInfo()));
            intent.putExtra(DEPENDENTS, depens);
        }
        intent.putExtra(SPEED_PASS_OFFERED, speedPassOffered);
        intent.putExtra(PROVIDER_INFO, providerInfo);
        intent.putExtra(SHOULD_SHOW_PROVIDER_NOPP, shouldShowProviderNOPP);
        intent.putExtra(ONDEMAND_SPECIALTY_ID_FOR_PROVIDER, onDemandSpecialtyIdForProvider);
        intent.putExtra(PRACTICE_ID, practiceId);
        intent.putParcelableArrayListExtra(AVAILABLE_MODALITIES, availableModalities);
        return intent;
    }

    // Delegates with a null preferred modality. The key is still written with a null value, so
    // onCreate's hasExtra check is true but the value read back is null, which leads to the same
    // screen as no preference.
    public static Intent makeIntent(Context context, OnDemandSpecialty onDemandSpecialty, Dependents dependents,
            boolean showFirstAvailable, boolean speedPassOffered, Identity practiceId,
                                    ArrayList<Modality> availableModalities) {
        return makeIntent(context, onDemandSpecialty, dependents, showFirstAvailable, speedPassOffered, practiceId,
                availableModalities, null);
    }

    // On-demand launch. It carries no provider or providerInfo, forces OTHER_PROVIDERS_AVAILABLE
    // to false and passes showFirstAvailable through to GetStartedFragment.
    public static Intent makeIntent(Context context, OnDemandSpecialty onDemandSpecialty, Dependents dependents,
            boolean showFirstAvailable, boolean speedPassOffered, Identity practiceId,
                                    ArrayList<Modality> availableModalities, Modality preferredModality) {
        final Intent intent = new Intent(context, StartVisitActivity.class);
        intent.putExtra(ONDEMAND_SPECIALTY, onDemandSpecialty);
        intent.putExtra(OTHER_PROVIDERS_AVAILABLE, false);
        intent.putExtra(SHOW_FIRST_AVAILABLE, showFirstAvailable);
        if (dependents != null) {
            intent.putExtra(DEPENDENTS, dependents);
        } else { // create a dependents - just the member.
            final Dependents depens = new Dependents();
            depens.setCanAddDependents(false); // force members that login to not be able to add dependents.
            final MemberAppData appData = MemberAppData.getInstance();
            depens.setMember(new Dependent(appData.getMemberInfo()));
            intent.putExtra(DEPENDENTS, depens);
        }
        intent.putExtra(SPEED_PASS_OFFERED, speedPassOffered);
        intent.putExtra(PRACTICE_ID, practiceId);
        intent.putParcelableArrayListExtra(AVAILABLE_MODALITIES, availableModalities);
        intent.putExtra(ON_DEMAND_SELECTED_VISIT_MODALITY, preferredModality);
        return intent;
    }

    // Appointment launch. The provider comes from the appointment. The dependents list holds
    // either the appointment's dependent as its only existing entry or, when there is none, the
    // logged-in member.
    public static Intent makeIntent(Context context, Appointment appointment, ProviderInfo providerInfo) {
        final MemberAppData appData = MemberAppData.getInstance();
        final Intent intent = new Intent(context, StartVisitActivity.class);
        intent.putExtra(APPOINTMENT, appointment);
        intent.putExtra(PROVIDER, appointment.getProvider());
        intent.putExtra(PROVIDER_INFO, providerInfo);
        intent.putExtra(OTHER_PROVIDERS_AVAILABLE, false);

        final Dependents dependents = new Dependents();
        dependents.setCanAddDependents(false); // force members that login to not be able to add dependents.

        if (appointment == null || appointment.getDependent() == null) {
            dependents.setMember(new Dependent(appData.getMemberInfo()));
        } else {
            final List<Dependent> existing = new ArrayList<>();
            existing.add(appointment.getDependent());
            dependents.setExisting(existing);
        }
        intent.putExtra(DEPENDENTS, dependents);
        // Restricts the modality choice to the appointment's single modality. Without one,
        // AVAILABLE_MODALITIES is left out and onCreate reads null.
        if (appointment != null && appointment.getModality() != null) {
            final ArrayList<Modality> modalities = new ArrayList<>();
            modalities.add(new Modality(appointment.getModality()));
            intent.putParcelableArrayListExtra(AVAILABLE_MODALITIES, modalities);
        }
        return intent;
    }

    // Transfer launch. It carries the previous engagement id and the visiting dependent, and it
    // wraps a non-null modality string in a one-element list.
    public static Intent makeIntent(Context context, Provider provider, ProviderInfo providerInfo, Identity engagementId,
                                    Dependent dependent, String modality) {
        final MemberAppData appData = MemberAppData.getInstance();
        final Intent intent = new Intent(context, StartVisitActivity.class);
        intent.putExtra(PROVIDER, provider);
        intent.putExtra(PROVIDER_INFO, providerInfo);
        intent.putExtra(OTHER_PROVIDERS_AVAILABLE, false);

        final Dependents dependents = new Dependents();
        dependents.setCanAddDependents(false); // force members that login to not be able to add dependents.
        if (dependent == null) {
            dependents.setMember(new Dependent(appData.getMemberInfo()));
        } else {
            final List<Dependent> existing = new ArrayList<>();
            existing.add(dependent);
            dependents.setExisting(existing);
        }
        intent.putExtra(DEPENDENTS, dependents);
        intent.putExtra(TRANSFER_FROM_ENGAGEMENT_ID, engagementId);
        if (modality != null) {
            final ArrayList<Modality> modalities = new ArrayList<>();
            modalities.add(new Modality(modality));
            intent.putParcelableArrayListExtra(AVAILABLE_MODALITIES, modalities);
        }
        return intent;
    }

    // Without a device token or account key, it only asks for login and leaves every field unset.
    // Otherwise it restores the launch extras into fields and, on first creation, shows
    // GetStartedFragment.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        final MemberAppData appData = MemberAppData.getInstance();
        if (appData.getDeviceToken() == null || appData.getAccountKey() == null) {
            requestLogin(false);
        } else {
            final Intent intent = getIntent();
            mProvider = intent.getParcelableExtra(PROVIDER);
            mProviderInfo = intent.getParcelableExtra(PROVIDER_INFO);
            onDemandSpecialty = intent.getParcelableExtra(ONDEMAND_SPECIALTY);
            final Dependents dependents = intent.getParcelableExtra(DEPENDENTS);
            appointment = intent.getParcelableExtra(APPOINTMENT);
            transferFromEngagementId = intent.getParcelableExtra(TRANSFER_FROM_ENGAGEMENT_ID);
            otherProvidersAvailable = intent.getBooleanExtra(OTHER_PROVIDERS_AVAILABLE, false);
            final boolean showFirst = intent.getBooleanExtra(SHOW_FIRST_AVAILABLE, false);
            speedPassOffered = intent.getBooleanExtra(SPEED_PASS_OFFERED, false);
            // A fresh list on each creation, so integration ids collected before the activity was
            // recreated are not carried over.
            sharedDeviceIntegrationIds = new ArrayList<>();
            // Defaults to true when the extra is missing, as it is for the on-demand, appointment
            // and transfer launches.
            shouldShowProviderNOPP = intent.getBooleanExtra(SHOULD_SHOW_PROVIDER_NOPP, true);
            onDemandSpecialtyIdForProvider = intent.getStringExtra(ONDEMAND_SPECIALTY_ID_FOR_PROVIDER);

            practiceId = intent.getParcelableExtra(PRACTICE_ID);

            availableModalities = intent.getParcelableArrayListExtra(AVAILABLE_MODALITIES);

            // hasExtra separates a launch with a preferred modality from one without. A key
            // written with a null value still reads back as null here.
            if (intent.hasExtra(ON_DEMAND_SELECTED_VISIT_MODALITY)) {
                onDemandSelectedVisitModality = intent.getParcelableExtra(ON_DEMAND_SELECTED_VISIT_MODALITY);
            } else {
                onDemandSelectedVisitModality = null;
            }

            // Each provider launch supplies providerInfo and the on-demand launch supplies a
            // specialty. A launch with neither throws.
            if (mProviderInfo == null && onDemandSpecialty == null) {
                throw new IllegalArgumentException("Both providerinfo and onDemandSpeciality are null");
            }

            // Only on first creation. After recreation the fragment manager restores these
            // fragments itself, and adding them again would duplicate them.
            if (savedInstanceState == null) {
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (onDemandSelectedVisitModality != null) {
                    transaction.add(android.R.id.content,
                            GetStartedFragment.newInstance(mProvider, onDemandSpecialty, dependents, showFirst,
                                    availableModalities, onDemandSelectedVisitModality));
                } else {

                    transaction
                            .add(android.R.id.content,
                                    GetStartedFragment.newInstance(mProvider, onDemandSpecialty, dependents, showFirst,
                                            availableModalities));
                }
                // A non-UI fragment added by tag only. Its completion callback,
                // onFetchAddressDone, does nothing here.
                transaction.add(new FetchAddressResponderFragment(), "fetchLocationFragment");
                transaction.commit();
            }

            // Recovers the builder resource handed over by the previous instance during a
            // configuration change. It is null on a fresh start.
            engagementResource = (EngagementBuilderResource) getLastCustomNonConfigurationInstance();
        }
    }

    // Passes the builder resource to the instance created after a configuration change, where
    // onCreate picks it up again.
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return engagementResource;
    }

    // When the chosen modality differs from the stored one, it records the new modality and
    // rewrites the modalitySupport parameter of the member's custom homepage URL. It then always
    // saves the subscription through UpdateHealthPlanResponderFragment, whose updated,
    // not-modified and error callbacks decide the next step.
    @Override
    public void onReviewInsuranceContinue(Subscription subscription, Modality modality) {
        // This compares references, not equals, so an equal but distinct Modality object also
        // counts as a change.
        if (this.selectedVisitModality != modality) {
            String supportedModalities = null;
            if (modality != null) {
                this.selectedVisitModality = modality;
                supportedModalities = this.selectedVisitModality.toString();
            } else if (subscription != null && subscription.getHealthPlan() != null) {
                // With no modality, the value comes from the health plan's modalities joined with
                // underscores; for example, a list of "video" and "phone" gives "video_phone".
                supportedModalities = TextUtils.join("_", subscription.getHealthPlan().getAvailableModalities());
            }
            final Member member = MemberAppData.getInstance().getMemberInfo();
            if (null != member.getCustomConsumerHomepageURL()) {
                final Uri uri = Uri.parse(member.getCustomConsumerHomepageURL());

                if (uri != null && supportedModalities != null) {
                    // Utils.replaceUriParameter sets the named query parameter, and the member's
                    // stored URL is replaced with the result.
                    final Uri updatedUri = Utils.replaceUriParameter(uri, MODALITY_SUPPORT, supportedModalities);
                    LogUtil.d(LOG_TAG, "updating chp url due to change in modality to " + this.selectedVisitModality.toString());
                    member.setCustomConsumerHomepageURL(updatedUri.toString());

                }
            }
        }
        // This runs whether or not the modality changed.
        final FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.add(
                UpdateHealthPlanResponderFragment.newInstance(subscription, engagementResource.getDependent(), true),
                "UpdateHealthPlanResponder");
        transaction.commit();
    }

    // Copies the your-visit answers into the builder resource, tracks the pharmacy choice, and
    // moves on to the next enabled health screen.
    @Override
    public void onYourVisitContinue(Pharmacy pharmacy, List<Topic> topics, String otherTopic,
            ArrayList<String> triageAnswers, Boolean shareHealthSummary, Boolean emailSummary, String feedbackAnswer) {
        LogUtil.d(LOG_TAG, "onYourVisitContinue Called");
        engagementResource.setPharmacy(pharmacy);
        engagementResource.setTopics(topics);
        engagementResource.setOtherTopic(otherTopic);
        engagementResource.setFeedbackAnswer(feedbackAnswer);
        engagementResource.setTriageAnswers(triageAnswers);

        // A null Boolean means the screen gave no answer, so the value already in the resource is
        // kept.
        if (shareHealthSummary != null) {
            engagementResource.setShareHealthSummary(shareHealthSummary);
        }

        if (emailSummary != null) {
            engagementResource.setEmailSummary(emailSummary);
        }
        final EventTrackerCollection trackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        if (trackerCollection != null) {
            // The pharmacy type is reported, or null when no pharmacy was chosen.
            trackerCollection
                    .trackPharmacyInitiation(pharmacy != null ? pharmacy.getPharmacyType() : null);
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        showNextAfterYourVisit(fragmentManager);
    }

    // Any non-phone modality goes through the Wi-Fi check before the device-integration step;
    // phone visits go straight to that step. The modality is dereferenced, so the screen must
    // always pass one.
    @Override
    public void onGetStartedContinue(Dependent dependent, String phoneNumber, ArrayList<String> guestEmails,
            Modality modality) {
        if (dependent != null) {
            LogUtil.d(LOG_TAG, "onGetStartedContinue Called for dependent");
        } else {
            LogUtil.d(LOG_TAG, "onGetStartedContinue Called");
        }
        selectedVisitModality = modality;
        if (!modality.isPhone()) {
            checkNetworkBandwidthForVideoVisit(dependent, phoneNumber, guestEmails);
        } else {
            checkForDeviceIntegrations(dependent, phoneNumber, guestEmails);
        }
    }

    // On Wi-Fi it proceeds at once. Off Wi-Fi, when limited-bandwidth video is allowed, a
    // two-button dialog lets the member continue anyway or stay put. When it is not allowed, a
    // one-button dialog with no listener is shown and the flow stops there.
    private void checkNetworkBandwidthForVideoVisit(final Dependent dependent, final String phoneNumber,
            final ArrayList<String> guestEmails ) {
        boolean isLimitedBandwidthVideoEnabled = EngagementUtils.isAllowLimitedBandwidthVideo();
        if (!Utils.isWifiConnected(this)) {
            if (isLimitedBandwidthVideoEnabled) {
                // Show popup for user to connect to wifi
                CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
                params.buildTwoButtonDialog(getString(R.string.provider_details_forceWifiVidyoConnectivity_description),
                        R.string.provider_details_wifi_connect,
                        R.string.provider_details_wifi_try_later, true);
                params.setPositiveButtonTextStyleId(R.style.TextAppearance_TaldaVo_Nano);
                params.setNegativeButtonTextStyleId(R.style.TextAppearance_TaldaVo_Nano);
                // The anonymous listener captures the member's choices so that the flow can resume
                // from the positive button.
                CustomAlertDialogFragment.showDialog(this, "wants_wifi", params,
                        new CustomAlertDialogFragment.CustomAlertDialogListener() {
                    @Override
                    public void onPositiveClick(int button) {
                        checkForDeviceIntegrations(dependent, phoneNumber, guestEmails);
                    }

                    @Override
                    public void onNegativeClick(int button) {
                        // No Action needed
                    }
                });
            } else {
                // Show dialog that wifi is required
                CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
                params.buildOneButtonDialog(R.string.provider_details_wifi_required, R.string.misc_ok, true);
                CustomAlertDialogFragment.showDialog(this, "needs_wifi", params, null);
            }
        } else {
            checkForDeviceIntegrations(dependent, phoneNumber, guestEmails);
        }
    }

    /**
     * Check to see whether we should check for device integrations
     *
     * @param dependent  The dependent member
     * @param phoneNumber The phone number
     * @param guestEmails The guest e-mails
     */
    private void checkForDeviceIntegrations(final Dependent dependent, final String phoneNumber,
            final ArrayList<String> guestEmails) {
        // Pairing is offered only when the installation config asks for it and accessibility is
        // off. The result returns to onActivityResult under CHECK_DEVICE_INTEGRATIONS, which then
        // continues through noIntegrationsToPairWith.
        if (MemberAppData.getInstance().getInstallationConfiguration().isCheckForIntegrations() && !AccessibilityHelper.isAccessibilityEnabled(this)) {
            startActivityForResult(DeviceIntegrationActivity.makeIntent(getApplicationContext(), dependent,
                            phoneNumber, guestEmails), CHECK_DEVICE_INTEGRATIONS);
        } else {
            noIntegrationsToPairWith(dependent, phoneNumber, guestEmails);
        }
    }

    // Requests the engagement builder data. It uses the specialty form for on-demand visits and
    // otherwise the provider form, which also carries the transfer id and otherProvidersAvailable.
    // The answer arrives in onEngagementBuilderRetrieved.
    public void noIntegrationsToPairWith(final Dependent dependent, final String phoneNumber,
            final ArrayList<String> guestEmails) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(onDemandSpecialty != null ? EngagementBuilderResponderFragment
                .newInstance(onDemandSpecialty, dependent, phoneNumber, guestEmails, selectedVisitModality)
                : EngagementBuilderResponderFragment
                .newInstance(mProvider, dependent, transferFromEngagementId, phoneNumber, otherProvidersAvailable,
                        guestEmails, selectedVisitModality), "EngagementBuilderResponderTag");
        transaction.commit();
    }

    // Removes any earlier card-image responder with the same tag so that only one request is
    // alive, then adds a new one for the url. The result comes back through
    // onHealthPlanCardImageRetrieved.
    @Override
    public void onHealthPlanInfoClicked(final String url) {
        // not a back stack entry
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        final Fragment existing = fragmentManager
                .findFragmentByTag(HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG);
        if (existing != null) {
            transaction.remove(existing);
        }
        transaction.add(HealthPlanCardImageResponderFragment.newInstance(url),
                HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG);
        transaction.commit();
    }

    @Override
    public void onHealthPlanCardImageRetrieved(String imageUrl) {
        LogUtil.d(LOG_TAG, "onHealthPlanCardImageRetrieved Called");
        // Opens the returned card image in its own activity; this activity stays underneath.
        startActivity(HealthPlanCardImageActivity.makeIntent(this, imageUrl));
    }

    // Stores the engagement for startWaitingRoom and posts visit tracking. With no status URL it
    // enters the waiting room directly. Otherwise it first checks the chat status, and the success
    // and failure callbacks both end in the waiting room.
    @Override
    public void onStartVidyoEngagement(EngagementInfo engagementInfo, EngagementStartedData engagementStartedData) {
        engagementInfo.setVisitType(appointment);
        mEngagementInfo = engagementInfo;
        // Post tracking info
        final EventTrackerCollection trackerList = MemberAppData.getInstance().getEventTrackerCollection();
        if (trackerList != null && engagementInfo != null) {
            trackerList.trackVisit(engagementInfo, engagementStartedData);
        }
        final String chatURL = engagementStartedData.getChatAIUrl();
        final String statusURL = engagementStartedData.getChatAIStatusUrl();
        if (TextUtils.isEmpty(statusURL)) {
            startWaitingRoom(chatURL);
        } else {
            fetchAIChatStatus(statusURL, chatURL);
        }
    }

    // The responder reports back through onStatusSuccess with a chat URL or through
    // onStatusFailure.
    private void fetchAIChatStatus(final String statusURL, final String chatURL) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(CheckAIChatStatusResponderFragment.newInstance(statusURL, chatURL), "CheckAIChatStatusResponderFragmentTag");
        transaction.commit();
    }

    // Maps a start failure to a dialog. Expired and invalid-disposition engagements each get their
    // own message. The six provider-availability reasons share a "provider not available" message
    // whose buttons do nothing, so the member stays on this screen. Any other reason gets a
    // generic network error naming the app.
    @Override
    public void onStartVidyoEngagementError(EngagementInfo engagementInfo, RestClientErrorReason reason) {
        engagementInfo.setVisitType(appointment);
        if (RestClientErrorReason.ENG_EXPIRED.equals(reason)) {
            // The appointment is read again from the launch intent into a local variable that
            // shadows the field; both come from the same extra.
            final Appointment appointment = getIntent().getParcelableExtra(APPOINTMENT);
            final String error;
            // Without a practice phone number the plain expired message is used; otherwise the
            // message that includes the practice number.
            if (appointment == null || Utils.isBlank(appointment.getPracticePhoneNumber())) {
                error = Utils.fromHtml(getString(R.string.appointment_error_expired)).toString();
            } else {
                error = Utils.fromHtml(getString(R.string.appointment_error_expired_call, appointment
                        .getPracticePhoneNumber())).toString();
            }
            CustomAlertDialogFragment.showSimpleDialog(this, ENGAGEMENT_EXPIRED_DIALOG_TAG, error,
                    this);
        } else if (RestClientErrorReason.ENG_INVALID_DISPOSITION.equals(reason)) {
            final Appointment appointment = getIntent().getParcelableExtra(APPOINTMENT);
            final String error;
            if (appointment == null || Utils.isBlank(appointment.getPracticePhoneNumber())) {
                // The same string resource is used in both branches; only the phone number
                // differs, falling back to the installation's CSR number.
                error = Utils.fromHtml(
                        getString(R.string.appointment_error_invalid, MemberAppData.getInstance()
                                .getInstallationConfiguration().getCsrPhoneNumber())).toString();
            } else {
                error = Utils.fromHtml(getString(R.string.appointment_error_invalid, appointment.getPracticePhoneNumber()))
                        .toString();
            }
            CustomAlertDialogFragment.showSimpleDialog(this, ENGAGEMENT_INVALID_DISPOSITION_DIALOG_TAG, error,
                    this);
        } else if (RestClientErrorReason.MATCHMAKER_NO_TICKET_AVAILABLE.equals(reason)
                || RestClientErrorReason.PROVIDER_BUSY.equals(reason)
                || RestClientErrorReason.PROVIDER_NOT_AVAILABLE.equals(reason)
                || RestClientErrorReason.PROVIDER_OFFLINE.equals(reason)
                || RestClientErrorReason.PROVIDER_NOT_LICENSED_FOR_MEMBER_STATE.equals(reason)
                || RestClientErrorReason.WAITING_ROOM_ACCESS_DENIED.equals(reason)) {
            final Provider provider = engagementInfo.getProvider();
            // The provider's first and last name joined by a single space fill the message
            // placeholder.
            final String providerName = provider.getFirstName() + " " + provider.getLastName();
            final String message = getString(R.string.provider_not_available, providerName);

            final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
            params.buildOneButtonDialog(Utils.fromHtml(message).toString(), R.string.misc_ok, false);
            CustomAlertDialogFragment.showDialog(this, ENGAGEMENT_ERROR_DIALOG_TAG, params,
                    new CustomAlertDialogFragment.CustomAlertDialogListener() {
                        @Override
                        public void onPositiveClick(int button) {
                        }

                        @Override
                        public void onNegativeClick(int button) {
                        }
                    });
        } else {
            // formatMessage receives the app name to fill into the generic network error text.
            final String error = Utils.formatMessage(this, getString(R.string.error_network_other),
                    getResources().getString(R.string.app_name));
            CustomAlertDialogFragment.showSimpleDialog(this, ENGAGEMENT_ERROR_DIALOG_TAG, error);
        }
    }

    // Requires mEngagementInfo, which onStartVidyoEngagement sets. The image selector is hidden
    // for chat modalities. Finishing keeps Back from returning into the pre-visit flow.
    private void startWaitingRoom(String chatUrl) {
        final boolean showImageSelector = !Modality.isChatModality(mEngagementInfo.getModality());
        startActivity(Utils.getWaitingRoomIntent(this, mEngagementInfo, mProviderInfo, showImageSelector, chatUrl));
        finish();
    }

    // The device-integration result is acted on here at once. Every other result is only stored
    // when it is RESULT_OK and is handled in onPostResume. A cancelled cost check ends the whole
    // flow.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (CHECK_DEVICE_INTEGRATIONS.equals(requestCode)) {
            // Both RESULT_FIRST_USER and RESULT_CANCELED continue the visit; RESULT_OK for this
            // request code does nothing.
            if (resultCode == RESULT_FIRST_USER || resultCode == RESULT_CANCELED) {
                activityResultData = data;

                // The dependent, phone number and guest emails originally sent to
                // DeviceIntegrationActivity are read back from its result data.
                final Dependent dependent = activityResultData.getParcelableExtra(DEPENDENT);
                final String phoneNumber = activityResultData.getStringExtra(PHONE_NUMBER);
                final ArrayList<String> guestEmails = activityResultData.getStringArrayListExtra(GUEST_EMAILS);

                final String deviceIntegrationId = activityResultData.getStringExtra(DEVICE_INTEGRATION_ID);
                // Only a returned integration id is recorded for shared exams; without one the
                // visit continues unpaired.
                if(deviceIntegrationId != null) {
                    sharedDeviceIntegrationIds.add(deviceIntegrationId);
                }
                noIntegrationsToPairWith(dependent, phoneNumber, guestEmails);
            }
        } else if (resultCode == RESULT_OK) {
            // Handling is deferred to onPostResume, when the fragments have resumed and new
            // transactions and dialogs can be committed.
            LogUtil.d(LOG_TAG, "on activity result called");
            activityResult = requestCode;
            activityResultData = data;
        } else if (CHECK_COST_STATUS.equals(requestCode) && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    protected void onPostResume() {
        // Acts on the one result stored by onActivityResult and then clears it, so that a later
        // resume does not process it twice.
        super.onPostResume();
        LogUtil.d(LOG_TAG, "onPostResume called");
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // we were called because of results
        if (CHECK_COST_STATUS.equals(activityResult)) {
            LogUtil.d(LOG_TAG, "handling check eligibility result");
            final EngagementInfo info = activityResultData.getParcelableExtra(ENGAGEMENT_INFO);
            // The cost-check result goes one of three ways: inaccurate subscriber info opens the
            // eligibility dialog, a suppressed charge opens the suppress-charge info activity, and
            // anything else goes to payment or start.
            if (EligibilityExceptionType.INACCURATE_PRIMARY_SUBSCRIBER_INFO.toString().equals(info.getEligRequestError()) || EligibilityExceptionType.INACCURATE_DEPENDENT_SUBSCRIBER_INFO.toString().equals(info.getEligRequestError())) {
                showEligibilityDataErrorDialog(info);
            } else if (info.getChargeSuppressed()) {
                showHealthPlanSuppressedChargedInfo(info);
            }
            else {
                showPaymentOrStartEngagement(info);
            }
        } else if (MEDICATIONS_LIST_RESULT.equals(activityResult)) {
            LogUtil.d(LOG_TAG, "handling medications list result");
            // The medication is added only when MedicationsFragment is the current content; any
            // other screen ignores the result.
            final Fragment fragment = fragmentManager.findFragmentById(android.R.id.content);
            // ONLY do this if we are currently the Medications fragment
            if (fragment instanceof MedicationsFragment) {
                final Medication med = activityResultData.getParcelableExtra(MEDICATION);
                ((MedicationsFragment) fragment).addMedication(med);
            }

        } else if (SUPPRESS_CHARGE_HEALTH_PLAN_REQUEST.equals(activityResult)) {
            LogUtil.d(LOG_TAG, "handling the suppress charge on health plan result");
            // After the suppress-charge screen the engagement proceeds as in the normal case.
            final EngagementInfo info = activityResultData.getParcelableExtra(ENGAGEMENT_INFO);
            showPaymentOrStartEngagement(info);
        }
        // reset the data, it should not get processed again.
        activityResult = null;
        activityResultData = null;
    }

    // Builds the message from the CSR phone number, choosing the dependent or the primary-member
    // text by whether the engagement has a dependent id. Confirm opens review insurance and skip
    // goes on to payment or start.
    private void showEligibilityDataErrorDialog(final EngagementInfo engagementInfo) {
        engagementInfo.setVisitType(appointment);
        final MemberAppData appData = MemberAppData.getInstance();
        String eligibilityInfoMessage = appData.getInstallationConfiguration().getCsrPhoneNumber();
        eligibilityInfoMessage =
                (engagementInfo.getDependentId() != null) ? (getString(R.string.edi_error_dependent_eligibility_info, eligibilityInfoMessage)) :
                        (getString(R.string.edi_error_eligibility_info, eligibilityInfoMessage));

        final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildTwoButtonDialog(Utils.fromHtml(eligibilityInfoMessage).toString(),
                R.string.misc_confirm_info, R.string.misc_skip, false);
        CustomAlertDialogFragment.showDialog(this, ELIGIBILITY_INFO_ERROR_DIALOG_TAG, params,
                new CustomAlertDialogFragment.CustomAlertDialogListener() {
                    @Override
                    public void onPositiveClick(int button) {
                        // edit insurance
                        startReviewInsuranceActivity(engagementInfo);
                    }

                    @Override
                    public void onNegativeClick(int button) {
                        showPaymentOrStartEngagement(engagementInfo);
                    }
                });
    }

    // The boolean is true only in the first-available flow without a provider. This activity
    // finishes so that review insurance replaces it.
    private void startReviewInsuranceActivity(final EngagementInfo engagementInfo) {
        engagementInfo.setVisitType(appointment);
        startActivity(ReviewInsuranceActivity.makeIntent(this, engagementInfo, mProviderInfo, appointment,
                mProvider == null && onDemandSpecialty != null, onDemandSpecialty));
        finish();
    }

    // A visit starts at once only when deferred billing is off, the cost is zero and no residency
    // check is needed; for example, zero cost with deferred billing on still goes to payment. A
    // direct start goes to the matchmaker when there is no provider in the first-available flow,
    // and otherwise to the start responder.
    private void showPaymentOrStartEngagement(final EngagementInfo info) {
        Log.i(LOG_TAG, "Engagement id: " + info.getEngagementId().getEncryptedId() + " has Deferred billing enabled : "
                + info.getEnabledDeferredBilling());
        // practiceId is the launch value or the builder resource's practice id.
        info.setPracticeId(practiceId);
        info.setVisitType(appointment);
        // don't go to payment info, Cost is 0, start the visit.
        if(!info.getEnabledDeferredBilling() && info.isZeroCostEngagement() && !info.isResidencyCheckRequired()) {
            // matchmaker, go there now.
            if (info.getProvider() == null && onDemandSpecialty != null) {
                startMatchmaker(info);
            } else {
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(StartVidyoEngagementResponderFragment.newInstance(info, true),
                        "StartVidyoEngagementResponderFragment");
                // commitAllowingStateLoss does not throw if this runs after the state has been
                // saved, for example from a dialog button.
                transaction.commitAllowingStateLoss();
            }
        } else {
            // hide this, the start fragment has not been pulled off of the stack.
            setVisible(false);
            // The activity was hidden just before this so the stale health screen is not seen
            // while payment opens, and it finishes after starting it.
            startActivity(PaymentInfoActivity.makeIntent(this, info, mProviderInfo, appointment,
                    mProvider == null && onDemandSpecialty != null, onDemandSpecialty));
            finish();
        }
    }

    // Its OK result comes back as SUPPRESS_CHARGE_HEALTH_PLAN_REQUEST and goes on to payment or
    // start in onPostResume.
    private void showHealthPlanSuppressedChargedInfo(final EngagementInfo info) {
        Log.i(LOG_TAG, "Engagement id: "+info.getEngagementId().getEncryptedId() + " has Suppressed Charge enabled : "+ info.getChargeSuppressed());
        info.setVisitType(appointment);
        startActivityForResult(HealthPlanSupressChargeInfoActivity.makeIntent(this, info), SUPPRESS_CHARGE_HEALTH_PLAN_REQUEST);
    }

    // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MatchmakerActivity in the
    // task. This activity then finishes.
    private void startMatchmaker(final EngagementInfo engagementInfo) {
        engagementInfo.setVisitType(appointment);
        final Intent intent = MatchmakerActivity.makeIntent(this, engagementInfo, onDemandSpecialty);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    // A cost status of "FAILED" shows a CSR-number error whose positive button ends the flow.
    // "PROCESSING" waits in CostCheckBeforeEngagementActivity, whose result returns as
    // CHECK_COST_STATUS. A null or any other status checks for inaccurate subscriber info before
    // going to payment or start.
    @Override
    public void onVidyoEngagementCreated(EngagementInfo engagementInfo) {
        engagementInfo.setVisitType(appointment);
        if (engagementInfo.getCostCalculationStatus() != null
                && engagementInfo.getCostCalculationStatus().equals("FAILED")) {
            final MemberAppData appData = MemberAppData.getInstance();
            final String phoneNumber = appData.getInstallationConfiguration().getCsrPhoneNumber();
            CustomAlertDialogFragment.showSimpleDialog(this, ENGAGEMENT_ERROR_DIALOG_TAG,
                    getString(R.string.retrieving_costs_error, phoneNumber),
                    new CustomAlertDialogFragment.CustomAlertDialogListener() {
                        @Override
                        public void onNegativeClick(int which) {
                        }

                        @Override
                        public void onPositiveClick(int which) {
                            finish();

                        }
                    });
        } else if (engagementInfo.getCostCalculationStatus() != null
                && engagementInfo.getCostCalculationStatus().equals("PROCESSING")) {
            startActivityForResult(CostCheckBeforeEngagementActivity.makeIntent(this, engagementInfo), CHECK_COST_STATUS);
        } else if (EligibilityExceptionType.INACCURATE_PRIMARY_SUBSCRIBER_INFO.toString().equals(engagementInfo.getEligRequestError()) || EligibilityExceptionType.INACCURATE_DEPENDENT_SUBSCRIBER_INFO.toString().equals(engagementInfo.getEligRequestError())) {
            showEligibilityDataErrorDialog(engagementInfo);
        } else {
            showPaymentOrStartEngagement(engagementInfo);
        }
    }

    // Only PROVIDER_OFFLINE is handled, by showing VisitEndedActivity and finishing; any other
    // reason leaves the current screen as it is.
    @Override
    public void onVidyoEngagementCreatedError(EngagementInfo engagementInfo, RestClientErrorReason reason) {
        engagementInfo.setVisitType(appointment);
        if (reason == RestClientErrorReason.PROVIDER_OFFLINE) {
            final Intent intent = new Intent(this, VisitEndedActivity.class);
            intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
            startActivity(intent);
            finish();
        }
    }

    // The appointment counterpart of onVidyoEngagementCreated, with the same order of status and
    // eligibility checks.
    @Override
    public void onVidyoEngagementUpdated(EngagementInfo engagementInfo) {
        engagementInfo.setVisitType(appointment);
        if (engagementInfo.getCostCalculationStatus() != null
                && engagementInfo.getCostCalculationStatus().equals("FAILED")) {
            final MemberAppData appData = MemberAppData.getInstance();
            final String phoneNumber = appData.getInstallationConfiguration().getCsrPhoneNumber();
            CustomAlertDialogFragment.showSimpleDialog(this, ENGAGEMENT_ERROR_DIALOG_TAG,
                    getString(R.string.retrieving_costs_error, phoneNumber),
                    new CustomAlertDialogFragment.CustomAlertDialogListener() {
                        @Override
                        public void onNegativeClick(int which) {
                        }

                        @Override
                        public void onPositiveClick(int which) {
                            finish();

                        }
                    });
        } else if (engagementInfo.getCostCalculationStatus() != null
                && engagementInfo.getCostCalculationStatus().equals("PROCESSING")) {
            startActivityForResult(CostCheckBeforeEngagementActivity.makeIntent(this, engagementInfo), CHECK_COST_STATUS);
        } else if (EligibilityExceptionType.INACCURATE_PRIMARY_SUBSCRIBER_INFO.toString()
                        .equals(engagementInfo.getEligRequestError())
                || EligibilityExceptionType.INACCURATE_DEPENDENT_SUBSCRIBER_INFO.toString()
                        .equals(engagementInfo.getEligRequestError())) {
            showEligibilityDataErrorDialog(engagementInfo);
        } else {
            showPaymentOrStartEngagement(engagementInfo);
        }
    }

    // Offline providers end at VisitEndedActivity. Expired and invalid-disposition updates show
    // one-button dialogs created with the ENGAGEMENT_* request codes and this activity as
    // listener, so their positive button finishes through onPositiveClick.
    @Override
    public void onVidyoEngagementUpdatedError(EngagementInfo engagementInfo, RestClientErrorReason reason) {
        engagementInfo.setVisitType(appointment);
        if (reason == RestClientErrorReason.PROVIDER_OFFLINE) {
            final Intent intent = new Intent(this, VisitEndedActivity.class);
            intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
            startActivity(intent);
            finish();
        } else if (RestClientErrorReason.ENG_EXPIRED.equals(reason)) {
            final FragmentTransaction transaction = getFragmentTransaction(ENGAGEMENT_EXPIRED_DIALOG_TAG);
            final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
            final Appointment appointment = getIntent().getParcelableExtra(APPOINTMENT);

            final String errorString;

            // The practice number is used only when the appointment has a non-blank one; otherwise
            // the plain expired text is shown.
            if (appointment != null && !Utils.isBlank(appointment.getPracticePhoneNumber())) {
                errorString = getString(R.string.appointment_error_expired_call,
                        appointment.getPracticePhoneNumber());
            } else {
                errorString = getString(R.string.appointment_error_expired);
            }

            params.buildOneButtonDialog(Utils.fromHtml(errorString).toString(),
                    R.string.misc_ok, false);
            final CustomAlertDialogFragment fragment = CustomAlertDialogFragment
                    .newInstance(ENGAGEMENT_EXPIRED_DIALOG, params);
            fragment.setListener(this);
            fragment.show(transaction, ENGAGEMENT_EXPIRED_DIALOG_TAG);
        } else if (RestClientErrorReason.ENG_INVALID_DISPOSITION.equals(reason)) {
            final FragmentTransaction transaction = getFragmentTransaction(ENGAGEMENT_INVALID_DISPOSITION_DIALOG_TAG);
            final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
            final Appointment appointment = getIntent().getParcelableExtra(APPOINTMENT);

            // The practice number when there is one, otherwise the installation's CSR number,
            // fills the invalid-disposition message.
            final String csrPhoneNumber;
            if (appointment == null || Utils.isBlank(appointment.getPracticePhoneNumber())) {
                csrPhoneNumber = MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber();
            } else {
                csrPhoneNumber = appointment.getPracticePhoneNumber();
            }

            final String errorMessage = getString(R.string.appointment_error_invalid, csrPhoneNumber);

            params.buildOneButtonDialog(Utils.fromHtml(errorMessage).toString(), R.string.misc_ok, false);
            final CustomAlertDialogFragment fragment = CustomAlertDialogFragment.newInstance(ENGAGEMENT_INVALID_DISPOSITION_DIALOG, params);
            fragment.setListener(this);
            fragment.show(transaction, ENGAGEMENT_INVALID_DISPOSITION_DIALOG_TAG);
        }
    }

    // Starts a transaction that first removes any fragment already holding the tag, so the new
    // dialog replaces it. The transaction is put on the back stack, and the dialog's show call
    // commits it.
    private FragmentTransaction getFragmentTransaction(String fragmentTag) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        final Fragment existingFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if(existingFragment != null ){
            transaction.remove(existingFragment);
        }

        transaction.addToBackStack(null);
        return transaction;
    }

    // Shows the dependent's summary in ShowHealthSummaryActivity, just as onHealthSummaryUpdated
    // does for the member.
    @Override
    public void onDependentHealthSummaryUpdated(HealthSummaryResponse data) {
        final Intent intent = new Intent(this, ShowHealthSummaryActivity.class);
        intent.putExtra("healthSummaryResponse", data);
        startActivity(intent);
    }

    @Override
    public void onFetchAddressDone() {
        // no-op
    }

    // When the admittance blocks the visit or reports a constrained pool, only a dialog is shown:
    // the resource is not stored and the flow stays on this screen. Otherwise it stores and
    // prepares the resource and replaces the content with YourVisitFragment on the back stack, so
    // Back returns to GetStarted.
    @Override
    public void onEngagementBuilderRetrieved(final EngagementBuilderResource resource) {
        LogUtil.d(LOG_TAG, "onEngagementBuilderRetrieved Called");
        final Admittance admittance = resource.getAdmittance();

        if (admittance != null && "noRelationship".equals(admittance.getBlockReason())) {
            CustomAlertDialogFragment.showSimpleDialog(this, "error_block_no_relationship",
                    R.string.providerDetails_block_noRelationship);
        } else if (admittance != null && "other".equals(admittance.getBlockReason())) {
            CustomAlertDialogFragment.showSimpleDialog(this, "error_block_other",
                    R.string.providerDetails_block_other);
        } else if (admittance != null && "poolConstrained".equals(admittance.getWarning())) {
            CustomAlertDialogFragment.showSimpleDialog(this, "error_block_poolConstrained",
                    R.string.providerDetails_block_other);
        } else {
            this.engagementResource = resource;
            this.engagementResource.setSpeedPassOffered(speedPassOffered);
            this.engagementResource.setFirstAvailableFlow(onDemandSpecialty != null);
            if (this.engagementResource.getPractice() != null) {
                // The builder's practice overrides the practice id from the launch intent.
                practiceId = this.engagementResource.getPractice().getId();
            }
            // Null only if onCreate took the login branch.
            if(sharedDeviceIntegrationIds != null) {
                this.engagementResource.setDeviceIntegrationIdsForSharedExams(sharedDeviceIntegrationIds);
            }
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            setTitle(R.string.your_visit_title);

            // True only when allergies, conditions, medications and vitals are all disabled, which
            // is when showNextAfterYourVisit skips every health screen.
            final boolean onlyYourVisitScreen = !engagementResource.isAllergiesEnabled()
                    && !engagementResource.isConditionsEnabled() && !engagementResource.isMedicationsEnabled()
                    && !engagementResource.isVitalsEnabled();
            // The tag lets getYourVisitFragment find this screen for upload results.
            transaction.replace(android.R.id.content, YourVisitFragment.newInstance(engagementResource,
                    mProvider, onDemandSpecialty, onlyYourVisitScreen, shouldShowProviderNOPP,
                    onDemandSpecialtyIdForProvider, selectedVisitModality), YourVisitFragment.TAG);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    // Finishes for the two engagement-update error dialogs; other request codes are ignored.
    @Override
    public void onPositiveClick(final int requestCode) {
        switch (requestCode) {
            case ENGAGEMENT_EXPIRED_DIALOG:
            case ENGAGEMENT_INVALID_DISPOSITION_DIALOG:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNegativeClick(final int requestCode) {
    }

    @Override
    public void onMedicationsRetrieved(Medications medications) {
        LogUtil.d(LOG_TAG, "onMedicationsRetrieved called");
        // Any non-null list, even an empty one, opens the picker. The chosen medication returns
        // through MEDICATIONS_LIST_RESULT.
        if (medications.getItems() != null) {
            startActivityForResult(MedicationsListActivity.makeIntent(this, medications),
                    MEDICATIONS_LIST_RESULT);
        } else {
            CustomAlertDialogFragment.showSimpleDialog(this, MEDICATIONS_NOT_FOUND_DIALOG,
                    R.string.medications_not_found);
        }
    }

    // Null conditions or allergies leave the resource's values as they were. Changes are saved
    // first, and onMemberHealthHistoryUpdated continues the flow; with nothing modified it moves
    // on at once.
    @Override
    public void onMedicalHistoryContinue(final Conditions conditions, final Allergies allergies,
                                         final Boolean shareHealthSummary) {
        if (conditions != null) {
            engagementResource.setConditions(conditions.getConditions());
        }
        if (allergies != null) {
            engagementResource.setAllergies(allergies.getAllergies());
        }
        if (shareHealthSummary != null) {
            engagementResource.setShareHealthSummary(shareHealthSummary);
        }

        final FragmentManager fragmentManager = getSupportFragmentManager();
        if ((conditions != null && conditions.hasModifiedConditions())
                || (allergies != null && allergies.hasModifiedAllergies())) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(UpdateMemberHealthHistoryResponderFragment.newInstance(engagementResource.getDependent(),
                    conditions, allergies), "UpdateMemberHealthHistoryFragment");
            transaction.commit();
        } else {
            showNextAfterMedicalHistory(fragmentManager);
        }
    }

    // Medications are always saved, whether or not they changed, and onMemberMedicationsUpdated
    // continues the flow.
    @Override
    public void onMedicationsContinue(ArrayList<Medication> medications, Boolean shareHealthSummary) {
        engagementResource.setMedications(medications);
        if (shareHealthSummary != null) {
            engagementResource.setShareHealthSummary(shareHealthSummary);
        }

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(UpdateMemberMedicationsResponderFragment
                .newInstance(engagementResource.getDependent(), medications), "UpdateMemberMedicationsResponderFragment");
        transaction.commit();
    }

    // Vitals are always saved, and onMemberVitalsUpdated continues the flow.
    @Override
    public void onVitalsContinue(Vitals vitals, Boolean shareHealthSummary) {
        engagementResource.setVitals(vitals);
        if (shareHealthSummary != null) {
            engagementResource.setShareHealthSummary(shareHealthSummary);
        }

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(UpdateMemberVitalsResponderFragment.newInstance(engagementResource.getDependent(), vitals),
                "UpdateMemberVitalsResponderFragment");
        transaction.commit();
    }

    // A null or empty dependent id fetches the member's own summary; otherwise the dependent's.
    // Both responders share one tag, and with no account key nothing is requested.
    @Override
    public void requestHealthSummary() {
        final MemberAppData appData = MemberAppData.getInstance();
        String dependentId = engagementResource.getDependentId();
        if (appData.getAccountKey() != null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(TextUtils.isEmpty(dependentId) ? HealthSummaryResponderFragment.newInstance(
                    appData.getAccountKey()) : DependentHealthSummaryResponderFragment.newInstance(appData.getAccountKey(),
                    dependentId), "HealthSummaryResponderFragment");
            transaction.commit();
        }
    }

    // Warns before sharing is turned off. The negative button re-checks the box and the positive
    // button leaves it unchecked.
    @Override
    public void onHealthSummaryUnChecked(final CompoundButton buttonView) {
        final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildTwoButtonDialog(getString(R.string.share_health_summary_warning),
                R.string.share_health_summary_warning_button_positive,
                R.string.share_health_summary_warning_button_negative, false);
        CustomAlertDialogFragment.showDialog(this, HEALTH_SUMMARY_UNCHECKED_DIALOG_TAG, params,
                new CustomAlertDialogFragment.CustomAlertDialogListener() {
                    @Override
                    public void onPositiveClick(int button) {
                    }

                    @Override
                    public void onNegativeClick(int button) {
                        // keep sharing the health summary
                        buttonView.setChecked(true);
                    }
                });
    }

    @Override
    public void onMemberHealthHistoryUpdated() {
        LogUtil.d(LOG_TAG, "onMemberHealthHistoryUpdated called");
        showNextAfterMedicalHistory(getSupportFragmentManager());
    }

    @Override
    public void onHealthSummaryUpdated(final HealthSummaryResponse healthSummaryResponse) {
        final Intent intent = new Intent(this, ShowHealthSummaryActivity.class);
        intent.putExtra("healthSummaryResponse", healthSummaryResponse);
        startActivity(intent);
    }

    @Override
    public void onStatusFailure() {
        // A failed status check still enters the waiting room, only without a chat URL.
        startWaitingRoom(null);
    }

    @Override
    public void onStatusSuccess(final String chatUrl) {
        startWaitingRoom(chatUrl);
    }

    @Override
    public void onMemberMedicationsUpdated() {
        showNextAfterMedications(getSupportFragmentManager());
    }

    @Override
    public void onMemberVitalsUpdated() {
        showNextAfterVitals(getSupportFragmentManager());
    }

    // The screens follow one chain: your visit, medical history, medications, vitals, then review
    // insurance or engagement creation. Each disabled screen is skipped by calling the next step
    // directly. For example, with medications on and vitals off, MedicationsFragment gets true as
    // its third argument.
    private void showNextAfterMedicalHistory(final FragmentManager fragmentManager) {
        if (engagementResource.getDependent() != null) {
            LogUtil.d(LOG_TAG, "showNextAfterMedicalHistory called for dependent");
        } else {
            LogUtil.d(LOG_TAG, "showNextAfterMedicalHistory called");
        }
        if (engagementResource.isMedicationsEnabled()) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(
                    android.R.id.content,
                    MedicationsFragment.newInstance(engagementResource.getMedications(),
                            onDemandSpecialty, !engagementResource.isVitalsEnabled(),
                            engagementResource.getDependent() != null));
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            showNextAfterMedications(fragmentManager);
        }
    }

    private void showNextAfterMedications(final FragmentManager fragmentManager) {
        if (engagementResource.getDependent() != null) {
            LogUtil.d(LOG_TAG, "showNextAfterMedications called for dependent");
        } else {
            LogUtil.d(LOG_TAG, "showNextAfterMedications called");
        }
        if (engagementResource.isVitalsEnabled()) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            // VitalsFragment always receives true for its third argument.
            transaction.replace(android.R.id.content,
                    VitalsFragment.newInstance(engagementResource.getVitals(), onDemandSpecialty, true,
                            engagementResource.getDependent() != null));
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            showNextAfterVitals(fragmentManager);
        }
    }

    private void showNextAfterVitals(final FragmentManager fragmentManager) {
        final Member appData = MemberAppData.getInstance().getMemberInfo();
        if (engagementResource.getDependent() != null) {
            LogUtil.d(LOG_TAG, "showNextAfterVitals called for dependent");
        } else {
            LogUtil.d(LOG_TAG, "showNextAfterVitals called");
        }
        // Review insurance appears only when the installation shows health plan info, the resource
        // accepts insurance and the member's isHP is false. Otherwise the engagement is created or
        // updated at once.
        if (MemberAppData.getInstance().getInstallationConfiguration().isShowHealthPlanInfo()
                && engagementResource.isAcceptInsuranceEnabled() && !appData.isHP()) {
            LogUtil.d(LOG_TAG, "showing review insurance");
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            final Subscription subscription;
            final boolean dependent;

            // A dependent's visit reviews the dependent's subscription; otherwise the member's
            // own.
            if (engagementResource.getDependent() != null) {
                subscription = engagementResource.getDependent().getSubscription();
                dependent = true;
            } else {
                subscription = appData.getSubscription();
                dependent = false;
            }
            // The third argument equals mProvider == null && onDemandSpecialty != null. For
            // example, an on-demand launch with no provider gives true.
            transaction.replace(
                    android.R.id.content,
                    ReviewInsuranceFragment.newInstance(subscription, dependent,
                            !(mProvider != null || onDemandSpecialty == null), selectedVisitModality));
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            createOrUpdateEngagement();
        }
    }

    private void showNextAfterYourVisit(final FragmentManager fragmentManager) {
        if (engagementResource.getDependent() != null) {
            LogUtil.d(LOG_TAG, "showNextAfterYourVisit called for dependent");
        } else {
            LogUtil.d(LOG_TAG, "showNextAfterYourVisit called");
        }
        // Medical history is shown if either allergies or conditions is enabled. isLastScreen is
        // true when neither medications nor vitals follow.
        if (!engagementResource.isAllergiesEnabled() && !engagementResource.isConditionsEnabled()) {
            showNextAfterMedicalHistory(fragmentManager);
        } else {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            final boolean isLastScreen = !engagementResource.isMedicationsEnabled()
                    && !engagementResource.isVitalsEnabled();
            transaction.replace(android.R.id.content,
                    MedicalHistoryFragment.newInstance(new Conditions(engagementResource.getConditions()),
                            new Allergies(engagementResource.getAllergies()), onDemandSpecialty, isLastScreen,
                            engagementResource.getDependent() != null));
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public void onHealthPlanNotModified() {
        createOrUpdateEngagement();
    }

    // A feed-controlled plan opens EDIHealthPlanFeedControlledActivity, and an enrollment error
    // shows the server message or a default text. Other reasons show nothing and the flow does not
    // advance.
    @Override
    public void onHealthPlanUpdatedError(Subscription subscription, RestClientEnrollmentError error) {
        LogUtil.d(LOG_TAG, "onHealthPlanUpdatedError Called");
        final RestClientErrorReason olcError = error.getOlcError();
        if (olcError == RestClientErrorReason.VALIDATION_HP_FEED_CONTROLLED) {
            final Intent intent = new Intent(this, EDIHealthPlanFeedControlledActivity.class);
            startActivity(intent);
        } else if (olcError == RestClientErrorReason.VALIDATION_ENROLLMENT_ERROR) {
            final String message =
                    TextUtils.isEmpty(error.getMessage()) ? getString(R.string.health_plan_update_error)
                            : error.getMessage();
            CustomAlertDialogFragment.showSimpleDialog(this, INSURANCE_ERROR_DIALOG_TAG, message);
        }
    }

    // Shows the generic update error instead of continuing to engagement creation.
    @Override
    public void onHealthPlanUpdatedPerformEligibilityCheck(Subscription subscription, EligibilityRequest r) {
        LogUtil.d(LOG_TAG, "onHealthPlanUpdatedPerformEligibilityCheck Called");
        CustomAlertDialogFragment.showSimpleDialog(this, INSURANCE_ERROR_DIALOG_TAG,
                R.string.health_plan_update_error);
    }

    @Override
    public void onHealthPlanUpdated(Subscription subscription) {
        createOrUpdateEngagement();
    }

    // An appointment means its engagement already exists and is updated; otherwise a new one is
    // created. Results arrive in onVidyoEngagementUpdated or onVidyoEngagementCreated.
    private void createOrUpdateEngagement() {
        if (appointment != null) {
            updateEngagement();
        } else {
            createEngagement();
        }
    }

    private void updateEngagement() {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(VidyoEngagementUpdateResponderFragment.newInstance(mProvider, engagementResource, appointment,
                        selectedVisitModality),
                "VidyoEngagementUpdateResponderFragment");
        transaction.commit();
    }

    private void createEngagement() {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The specialty form is used for on-demand visits; the provider form otherwise.
        transaction.add(onDemandSpecialty != null ? VidyoEngagementResponderFragment.newInstance(onDemandSpecialty,
                engagementResource, selectedVisitModality) : VidyoEngagementResponderFragment
                .newInstance(mProvider, engagementResource, selectedVisitModality),
                "VidyoEngagementResponderFragment");
        transaction.commit();
    }

    @Override
    public void onDocumentUploadSuccess(Uri photoUri, DocumentRecord documentRecord) {
        // Upload results are forwarded only while YourVisitFragment is still present; otherwise
        // they are dropped.
        final YourVisitFragment yourVisitFragment = getYourVisitFragment();
        if (yourVisitFragment != null) {
            yourVisitFragment.onPhotoUploadSuccess(photoUri, documentRecord);
        }
    }

    @Override
    public void onDocumentUploadFailure(Uri photoUri,
            UploadDocumentResponderFragment.UploadDocumentFailureReason reason) {
        final YourVisitFragment yourVisitFragment = getYourVisitFragment();
        if (yourVisitFragment != null) {
            yourVisitFragment.onPhotoUploadFailure(photoUri, reason);
        }
    }

    @Nullable
    private YourVisitFragment getYourVisitFragment() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        return (YourVisitFragment) fragmentManager.findFragmentByTag(YourVisitFragment.TAG);
    }

    // A retained fragment that holds a builder resource. setRetainInstance keeps the same instance
    // and its field across configuration changes.
    public static class StartVisitStateFragment extends TrackingFragment {

        EngagementBuilderResource engagementResource;

        public EngagementBuilderResource getEngagementresource() {
            return engagementResource;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        public void setEngagementResource(final EngagementBuilderResource resource) {
            this.engagementResource = resource;
        }
    }
}
