/*
 * Builds the visit details screen before a visit starts. It collects a pharmacy choice, visit
 * topics and free text, triage answers, health summary and email summary opt-ins, privacy notice
 * acceptance, an optional feedback rating and photo attachments, then passes them to the host's
 * YourVisitListener. newInstance packs the provider and specialty data into arguments, and
 * onCreate turns them into fields, with saved state taking precedence. onCreateView binds every
 * view and then runs the setup methods, and onResume rebuilds the topic rows. Photos go through a
 * permission check, a capture screen and an upload in a headless fragment; photoUris is kept
 * index-aligned with the rows in photoAttachmentContainer. The continue button runs a chain of
 * checks in which only the first failing check shows a dialog.
 */
package com.taldavo.android.member.activity.engagement;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.MemberLegalEntityActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.WebViewActivity;
import com.taldavo.android.member.activity.photo.EditPhotoActivity;
import com.taldavo.android.member.activity.photo.TakePhotoActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.engagement.Disclaimer;
import com.taldavo.android.member.entities.engagement.DocumentRecord;
import com.taldavo.android.member.entities.engagement.EngagementBuilderResource;
import com.taldavo.android.member.entities.engagement.Intake;
import com.taldavo.android.member.entities.engagement.Topic;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.entities.provider.info.LegalEntity;
import com.taldavo.android.member.entities.providers.MobileAvailability;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.fragment.UploadDocumentResponderFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.EmailAddressAccessibilityDelegate;
import com.taldavo.android.member.util.FaxNumberAccessibilityDelegate;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.PharmacyUtils;
import com.taldavo.android.member.util.PhoneNumberAccessibilityDelegate;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;
import com.taldavo.android.member.widget.CheckableRelativeLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * An abstraction of the fragment for the Your Visit screen.
 */
public class YourVisitFragment extends TrackingFragment {
	
    /**
     * Dialog tag shared by both upload-failure dialogs, the retry version and the one-button
     * version.
     */
    private static final String DIALOG_UPLOAD_FAILED = "UPLOAD_FAILED";
    
    /**
     * Dialog tag used when a picked photo's Uri is already a key in uploadedPhotos.
     */
    private static final String DIALOG_PHOTO_ALREADY_ADDED = "PHOTO_ALREAD_ADDED";

    /**
     * Log identifier.
     */
    protected static final String TAG = YourVisitFragment.class.getName();

    /**
     * Dialog tag used by setupPharmacy when no pharmacy is set but the builder resource reports an
     * end-dated one.
     */
    private static final String PHARMACY_END_DATED_DIALOG_TAG = "pharmacyEndDatedDialog";

    /**
     * Tag that validateAndContinue uses to find and remove an earlier choose-pharmacy prompt
     * before it shows a new one.
     */
    private static final String SELECT_PHARMACY_DIALOG_TAG = "selectPharmacyDialog";

    /**
     * Argument key written by newInstance; it is true only when a provider was given and that
     * provider ignores the formulary setting.
     */
    private static final String IGNORE_FORMULARY = "ignoreFormulary";

    /**
     * Argument key that is true whenever newInstance received a non-null OnDemandSpecialty.
     */
    private static final String MATCH_MAKER_FLOW = "matchMakerFlow";
    
    private static final String SHOW_SHARE_HEALTH_SUMMARY = "showShareHealthSummary";
    
    private static final String ONDEMAND_SPECIALTY_ID = "onDemandSpecialtyId";
    
    /**
     * Argument key for a specialty id. getLegalText falls back to it when ONDEMAND_SPECIALTY_ID is
     * null.
     */
    private static final String ONDEMAND_SPECIALTY_ID_FOR_PROVIDER = "onDemandSpecialtyIdForProvider";
 
    private static final String ENGAGEMENT = "engagement";
    
    /**
     * Key used for the saved-state pharmacy and also as the extra name read from the
     * choose-pharmacy result intent.
     */
    private static final String PHARMACY = "pharmacy";

    private static final String SELECTED_VISIT_MODALITY = "selectedVisitModality";
    
    /**
     * Argument key that is true only when the provider's mobile availability equals
     * PHONE_AVAILABLE.
     */
    private static final String IVR_FLOW = "ivrFlow";
    
    /**
     * Saved-state key for the ordered list of attached photo Uris, including any photo still
     * uploading.
     */
    private static final String PHOTO_URIS = "photoUris";
    
    /**
     * Saved-state key whose value is the whole serialized HashMap from Uri to DocumentRecord.
     */
    private static final String UPLOADED_PHOTO_IDS = "uploadedImageIds";
    
    private static final String SHOW_DISCLAIMERS_DIALOG_TAG = "showDisclaimersDialog";

    /**
     * Saved-state key that preserves whether the pharmacy state-mismatch warning has already been
     * shown once.
     */
    private static final String SHOULD_SHOW_PHARMACY_LOCATION_WARNING = "shouldShowPharmacyLocationWarning";
    
    private static final String SHOULD_SHOW_PROVIDER_NOPP = "shouldShowProviderNOPP";

    /**
     * Request code that onActivityResult matches to accept a pharmacy returned by
     * ChoosePharmacyActivity.
     */
    private static final int SELECT_PHARMACY_REQUEST_CODE = 1001;
    
    /**
     * Request code for TakePhotoActivity. On RESULT_OK, the intent's data Uri is the new photo.
     */
    private static final int ADD_PHOTO_REQUEST_CODE = 1003;
    
    /**
     * Request code for EditPhotoActivity. On RESULT_OK, the returned Uri is treated as a photo to
     * delete.
     */
    private static final int EDIT_PHOTO_REQUEST_CODE = 1004;
    
    /**
     * Request code for the runtime camera and storage permission request, checked in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS = 10;
    
    /**
     * Position i in this list matches child i of photoAttachmentContainer. removePhotoRow and
     * onPhotoUploadSuccess rely on this to find a row from its Uri, so rows must be added and
     * removed in step with the list.
     */
    private ArrayList<Uri> photoUris = new ArrayList<Uri>();
	
	private LinearLayout photoAttachmentContainer;
    
    /**
     * Shown while an upload runs and swapped with attachPhotoButtonContainer, so only one upload
     * can be started at a time.
     */
    private LinearLayout attachmentUploadingContainer;
	
	private LinearLayout attachPhotoButtonContainer;
	
	private TextView attachPhotoText;
	
	/**
	 * Holds only photos whose upload succeeded. A key here makes the row open the editor, and it
	 * makes onPhotoAdded reject the same Uri again.
	 */
	private HashMap<Uri, DocumentRecord> uploadedPhotos = new HashMap<Uri, DocumentRecord>();
	
    /**
     * Remains null when the host context does not implement HealthSummaryListener, because
     * onAttach swallows the ClassCastException.
     */
    HealthSummaryListener healthSummaryListener;

    /**
     * Remains null when the host does not implement YourVisitListener. continueAfterValidate calls
     * it directly.
     */
    YourVisitListener    yourVisitListener;
    /**
     * Starts from the builder resource and is overwritten from the text field, or set to null, in
     * continueAfterValidate.
     */
    private String               otherTopic;
    private boolean              ignoreFormulary;
    /**
     * When true, the screen shows the on-call timeline image, uses the plural privacy notice
     * wording and opens legal text by specialty.
     */
    private boolean              matchMakerFlow;
    /**
     * When true, the email summary checkbox is shown and its value is reported. Otherwise
     * continueAfterValidate reports null.
     */
    private boolean				 ivrFlow;
    /**
     * Starts true and is cleared after the state-mismatch warning is shown once, so the next
     * continue tap skips that check.
     */
    private boolean              shouldShowPharmacyLocationWarning;
    private Disclaimer           disclaimer;
    private String               onDemandSpecialtyId;
    private String				onDemandSpecialtyIdForProvider;
    private Dependent            dependent;
    private boolean              showShareHealthSummary;
    private View                 pharmacyLayout;
    private View                 pharmacyView;
    private View                 pharmacyInfoView;
    private TextView             pharmacyNameText;
    private TextView             pharmacyAddress1Text;
    private TextView             pharmacyCityStateZipText;
    private TextView             pharmacyPhoneText;
    private TextView             pharmacyFaxText;
    private TextView             pharmacyEmailText;
    private TextView             pharmacyInstructionsText;
    private TextView             topicsLabel;
    private LinearLayout         topicsLayout;
    private LinearLayout         topicsList;
    private LinearLayout         triageQuestionList;
    private EditText             otherTopicText;
    private CheckableRelativeLayout otherTopicLayout;
    private List<Topic>          topics;
    private List<EditText>       triageAnswerEditTextList = new ArrayList<>();
    private View                 emailSummaryView;
    private CheckBox             emailSummaryCheckBox;
    private View                 shareHealthSummaryView;
    private ImageView            shareHealthSummaryImage;
    private TextView             shareHealthSummaryText;
    private CheckBox             shareHealthSummaryCheckBox;
    private CheckBox             disclaimerCheckBox;
    private View			     consumerFeedbackLayout;
    private TextView 			 consumerFeedbackText;
    private View                 consumerFeedbackView;
    private View				 consumerFeedbackErrorView;
    private ImageView            disclaimerImage;
    private TextView             disclaimerText;
    private Button               continueButton;
    private View				 emailSummaryDivider;
    /**
     * When false, setupPharmacy hides the whole pharmacy section and validateAndContinue never
     * asks for a pharmacy.
     */
    private boolean              providerCanPrescribe;
    /**
     * Set from the builder resource, then replaced by the saved-state value, and later by the
     * result of ChoosePharmacyActivity.
     */
    private Pharmacy	         pharmacy;
    /**
     * True only when the builder resource reports feedback as shown and the selected modality is a
     * phone visit.
     */
    private boolean				 isFeedbackShown;
    private String 				 feedbackQuestion;
    private String[] 			 feedbackResponses;
    /**
     * Stays null until a real response is picked, because the placeholder at spinner position 0
     * maps to null. validateAndContinue blocks on null while feedback is shown.
     */
    private String 				 feedbackAnswer;
    private Intake               triageIntake;
    private boolean              shouldShowProviderNOPP;
    private View                 disclaimerSection;
    private TextView             mailOrderAddress;
    private View mailOrderDivider;
    private View mailOrderSection;
    private TextView pharmacyTypeText;
    private View healthSummaryDivider;
    private Modality selectedVisitModality;
    private ImageView pharmacyIcon;
    private ImageView shippingAddressIcon;
    private TextView pillpackDescription;
    /**
     * Triggers the end-dated pharmacy dialog only when setupPharmacy finds no current pharmacy.
     */
    private boolean hasEndDatedPharmacy;
    private LegalEntity legalEntity;
    private boolean isHomeDeliveryEnabled;
    private String practiceId;
    private View otherTopicTextLabel;

    /**
     * Added to otherTopicText by setupTopics when the other-topic option is enabled in
     * configuration.
     */
    private TextWatcher otherTopicTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
            // not used
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // not used
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the free-text topic row's checked state in step with its text: typing "x"
            // checks the row, and clearing the text unchecks it.
            if (TextUtils.isEmpty(s)) {
                otherTopicLayout.setChecked(false);
            }
            else {
                otherTopicLayout.setChecked(true);
            }
        }

    };

    /**
     * Custom adapter for the consumer feedback spinner drop down
     */
	private class SpinnerAdapter extends ArrayAdapter<String> {

		/**
		 * Position 0 holds the placeholder prompt, and positions 1 and up hold the feedback
		 * responses in order.
		 */
		private final List<String> spinnerData;

		SpinnerAdapter(Context context, List<String> spinnerData) {
			super(context, R.layout.multiline_consumer_feedback_spinner, spinnerData);
			this.spinnerData = spinnerData;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Returns false because the placeholder row at position 0 is disabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Only the placeholder at position 0 cannot be picked from the open dropdown.
			return position >= 1;
		}

		@NonNull
		@Override
		public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
			LayoutInflater inflater =
					(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// In the open dropdown, the placeholder is drawn as an empty row. The closed spinner
			// still renders it through the default getView with the multiline layout.
			if (position == 0) {
				return inflater.inflate(R.layout.empty_spinner_dropdown_row, parent, false);
			} else {
				// A new row is inflated on every call and convertView is not reused, so each
				// response row is built fresh.
				View view = inflater.inflate(R.layout.multiline_consumer_feedback_dropdown_item,
						parent, false);

				TextView textView = view.findViewById(android.R.id.text1);
				textView.setText(spinnerData.get(position));

				return view;
			}
		}
	}

    /**
     * factory method to retain state for the Your Visit Fragment
     * 
     * @return a new instance of YourVisitFragment
     */
    public static YourVisitFragment newInstance(EngagementBuilderResource builderResource, Provider provider,
                                                OnDemandSpecialty onDemandSpecialty, boolean showShareHealthSummary,
                                                boolean shouldShowProviderNOPP, String onDemandSpecialtyIdForProvider,
                                                Modality selectedVisitModality) {
        // Turns the provider and specialty objects into plain bundle values, so onCreate never
        // needs the objects themselves.
        YourVisitFragment yourVisitFragment = new YourVisitFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ENGAGEMENT, builderResource);
        // Defaults to false when no provider is given.
        arguments.putBoolean(IGNORE_FORMULARY, provider != null && provider.isIgnoresFormularySetting());
        arguments.putBoolean(MATCH_MAKER_FLOW, onDemandSpecialty != null);
        // Stores the specialty's encrypted id, or null when there is no specialty. A specialty
        // also switches on MATCH_MAKER_FLOW.
        arguments.putString(ONDEMAND_SPECIALTY_ID, onDemandSpecialty != null ? onDemandSpecialty.getId().getEncryptedId() : null);
        arguments.putBoolean(SHOW_SHARE_HEALTH_SUMMARY, showShareHealthSummary);
        arguments.putBoolean(IVR_FLOW, provider != null && MobileAvailability.PHONE_AVAILABLE.equals(provider.getMobileAvailability()));
        arguments.putBoolean(SHOULD_SHOW_PROVIDER_NOPP, shouldShowProviderNOPP);
        arguments.putString(ONDEMAND_SPECIALTY_ID_FOR_PROVIDER, onDemandSpecialtyIdForProvider);
        arguments.putParcelable(SELECTED_VISIT_MODALITY, selectedVisitModality);
        yourVisitFragment.setArguments(arguments);

        return yourVisitFragment;
    }


	@Override
    public void onAttach(Context context) {
    	LogUtil.d(TAG, "onAttach");
        super.onAttach(context);
        // Both listener casts are optional. A host that implements neither leaves both fields null
        // instead of failing to attach.
        try {
        	yourVisitListener = (YourVisitListener) context;
        }
        catch (ClassCastException e) {
        	// not required
        }
        try {
        	healthSummaryListener = (HealthSummaryListener) context;
        }
        catch (ClassCastException e) {
        	// not required
        }
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	LogUtil.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

        EngagementBuilderResource builderResource = arguments.getParcelable(ENGAGEMENT);
        matchMakerFlow = arguments.getBoolean(MATCH_MAKER_FLOW);
        ivrFlow = arguments.getBoolean(IVR_FLOW);
        ignoreFormulary = arguments.getBoolean(IGNORE_FORMULARY);
        showShareHealthSummary = arguments.getBoolean(SHOW_SHARE_HEALTH_SUMMARY);
        onDemandSpecialtyId = arguments.getString(ONDEMAND_SPECIALTY_ID);
        shouldShowProviderNOPP = arguments.getBoolean(SHOULD_SHOW_PROVIDER_NOPP);
        onDemandSpecialtyIdForProvider = arguments.getString(ONDEMAND_SPECIALTY_ID_FOR_PROVIDER);
        selectedVisitModality = arguments.getParcelable(SELECTED_VISIT_MODALITY);
        // Default for a fresh screen. A saved state below replaces it with the value it held
        // before recreation.
        shouldShowPharmacyLocationWarning = true;

        // Without a builder resource, pharmacy, topics, disclaimer and the related flags all keep
        // their Java defaults, null or false.
        if (builderResource != null) {
            pharmacy = builderResource.getPharmacy();
            topics = builderResource.getTopics();
            otherTopic = builderResource.getOtherTopic();
            disclaimer = builderResource.getPrivacyDisclaimer();
            dependent = builderResource.getDependent();
            providerCanPrescribe = builderResource.isProviderCanPrescribe();
            // The && short-circuits, so selectedVisitModality must be non-null only when the
            // builder reports feedback as shown.
            isFeedbackShown = builderResource.isFeedbackShown() && selectedVisitModality.isPhone();
            feedbackQuestion = builderResource.getFeedbackQuestion();
            feedbackResponses = builderResource.getFeedbackResponses();
            triageIntake = builderResource.getTriageIntake();
            hasEndDatedPharmacy = builderResource.hasEndDatedPharmacy();
            legalEntity = builderResource.getLegalEntity();
            // Requires the builder's practice and its id to be non-null. The encrypted id is later
            // passed to the legal entity screen.
            practiceId = builderResource.getPractice().getId().getEncryptedId();
            isHomeDeliveryEnabled = builderResource.isHomeDeliveryEnabled();
        }
        // Saved state restores only what the user changed here (photos, finished uploads, chosen
        // pharmacy and the warning flag), and it overrides the builder's pharmacy.
        if (savedInstanceState != null) {
        	photoUris = savedInstanceState.getParcelableArrayList(PHOTO_URIS);
        	uploadedPhotos = (HashMap<Uri, DocumentRecord>) savedInstanceState.getSerializable(UPLOADED_PHOTO_IDS);
            pharmacy = savedInstanceState.getParcelable(PHARMACY);
            shouldShowPharmacyLocationWarning = savedInstanceState.getBoolean(SHOULD_SHOW_PHARMACY_LOCATION_WARNING);
        }
    }
	
    private void setupEmailSummary() {
    	// The email summary option and its divider appear only in the IVR flow.
    	if (ivrFlow) {
    		emailSummaryView.setVisibility(View.VISIBLE);
    		emailSummaryDivider.setVisibility(View.VISIBLE);
    	}
    	else {
    		emailSummaryView.setVisibility(View.GONE);
    		emailSummaryDivider.setVisibility(View.GONE);
    	}
    }

    private void setupShareHealthSummary() {
    	// Builds the health summary sharing row. When the feature is off, both the row and its
    	// divider are hidden.
    	if (showShareHealthSummary) {
    		shareHealthSummaryView.setVisibility(View.VISIBLE);
            boolean electronicRxEnabled = MemberAppData.getInstance().getInstallationConfiguration().isElectronicRxEnabled();
            String shareHealthText, shareHealthImageDescription;
            // Picks one of four texts from two inputs, whether a dependent is set and whether
            // electronic Rx is enabled. For example, a dependent with eRx enabled gets the
            // medication history dependent text. The icon description depends only on eRx.
            if (dependent == null) {
                if (electronicRxEnabled) {
                    shareHealthText = getString(R.string.share_health_summary_medication_history_text);
                    shareHealthImageDescription = getString(R.string.share_health_summary_medication_history_icon_wcag);
                }
                else {
                    shareHealthText = getString(R.string.share_health_summary_text);
                    shareHealthImageDescription = getString(R.string.share_health_summary_icon_wcag);
                }
            } else {
                if (electronicRxEnabled) {
                    shareHealthText = getString(R.string.share_health_summary_medication_history_dependent_text);
                    shareHealthImageDescription = getString(R.string.share_health_summary_medication_history_icon_wcag);
                }
                else {
                    shareHealthText = getString(R.string.share_health_summary_dependent_text);
                    shareHealthImageDescription = getString(R.string.share_health_summary_icon_wcag);
                }
            }
            shareHealthSummaryText.setText(shareHealthText);
            shareHealthSummaryImage.setContentDescription(shareHealthImageDescription);
            shareHealthSummaryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackInfoButtonClick("Health Summary");
                    healthSummaryListener.requestHealthSummary();
                }
            });
            // The checkbox announces the same text that is displayed beside it.
            shareHealthSummaryCheckBox.setContentDescription(shareHealthText);
            shareHealthSummaryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only unchecking notifies the listener. Checking the box is read later, in
                    // continueAfterValidate.
                    if (!isChecked) {
                        healthSummaryListener.onHealthSummaryUnChecked(buttonView);
                    }
                }
            });

            // The divider is hidden in the matchmaker flow when the provider cannot prescribe.
            if (matchMakerFlow && !providerCanPrescribe) {
                healthSummaryDivider.setVisibility(View.GONE);
            } else {
                healthSummaryDivider.setVisibility(View.VISIBLE);
            }

		}
		else {
			shareHealthSummaryView.setVisibility(View.GONE);
			healthSummaryDivider.setVisibility(View.GONE);
		}
	}

    /**
     * Setup and attach the likert dropdown to the share feedback section
     */
    private void setupFeedback() {
        // Fills the question and builds the dropdown when feedback applies. Otherwise the whole
        // feedback block is hidden.
        if (isFeedbackShown) {
            consumerFeedbackText.setText(feedbackQuestion);
            buildConsumerFeedbackDropDown(consumerFeedbackView);
        } else {
            consumerFeedbackLayout.setVisibility(View.GONE);
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	LogUtil.d(TAG, "onCreateView");

      // Sets the activity title each time the view is created.
      getActivity().setTitle(R.string.your_visit_title);
        View view = inflater.inflate(R.layout.your_visit_fragment, container, false);
        
        // Only the matchmaker flow swaps the timeline graphic.
        if (matchMakerFlow) {
            ImageView image = (ImageView) view.findViewById(R.id.engagement_timeline_image);
            image.setImageResource(R.drawable.img_intaketimeline_oncall_step_2);
        }
        
        pharmacyLayout = view.findViewById(R.id.your_visit_pharmacy_section);
        pharmacyView = view.findViewById(R.id.your_visit_choose_pharmacy);
        pharmacyInfoView = view.findViewById(R.id.your_visit_pharmacy_info);
        pharmacyNameText = (TextView)view.findViewById(R.id.your_visit_pharmacy_name);
        pharmacyAddress1Text = (TextView)view.findViewById(R.id.your_visit_pharmacy_address1);
        pharmacyCityStateZipText = (TextView)view.findViewById(R.id.your_visit_pharmacy_cityStateZip);
        pharmacyPhoneText = (TextView)view.findViewById(R.id.your_visit_pharmacy_phone);
        pharmacyFaxText = (TextView)view.findViewById(R.id.your_visit_pharmacy_fax);
        pharmacyEmailText = (TextView)view.findViewById(R.id.your_visit_pharmacy_email);
        pharmacyInstructionsText = (TextView)view.findViewById(R.id.your_visit_choose_pharmacy_instructions_text);
        topicsLabel = (TextView)view.findViewById(R.id.your_visit_topics_label);
        topicsLayout = (LinearLayout)view.findViewById(R.id.your_visit_topics_layout);
        topicsList = (LinearLayout)view.findViewById(R.id.your_visit_topics_list);
        triageQuestionList = (LinearLayout)view.findViewById(R.id.your_visit_triage_question_list);
        otherTopicLayout = (CheckableRelativeLayout)view.findViewById(R.id.your_visit_other_topic);
        otherTopicText = (EditText)view.findViewById(R.id.your_visit_other_topic_text);
        shareHealthSummaryView = view.findViewById(R.id.share_health_summary_section);
        shareHealthSummaryCheckBox = (CheckBox) view.findViewById(R.id.share_health_summary_checkbox);
        shareHealthSummaryText = (TextView) view.findViewById(R.id.share_health_summary_checkbox_text);
        shareHealthSummaryImage = (ImageView) view.findViewById(R.id.share_health_summary_image);
        emailSummaryView = view.findViewById(R.id.your_visit_email_summary_section);
        emailSummaryCheckBox = (CheckBox) view.findViewById(R.id.your_visit_email_summary_checkbox);
        disclaimerCheckBox = (CheckBox) view.findViewById(R.id.your_visit_disclaimer_checkbox);
        disclaimerImage = (ImageView) view.findViewById(R.id.your_visit_disclaimer_image);
        disclaimerText = (TextView) view.findViewById(R.id.your_visit_disclaimer_checkbox_text);
        consumerFeedbackLayout = view.findViewById(R.id.your_visit_consumer_feedback_layout);
        consumerFeedbackText = (TextView) view.findViewById(R.id.consumer_feedback_text);
        consumerFeedbackView = view.findViewById(R.id.consumer_feedback_view_filter);
        consumerFeedbackErrorView = view.findViewById(R.id.consumer_feedback_error);
        continueButton = (Button) view.findViewById(R.id.your_visit_continue_btn);
        disclaimerSection = view.findViewById(R.id.your_visit_disclaimer_section);
        mailOrderDivider = view.findViewById(R.id.your_visit_pharmacy_mail_order_divider);
        mailOrderSection = view.findViewById(R.id.your_visit_pharmacy_mail_order_section);
        mailOrderAddress = (TextView) view.findViewById(R.id.your_visit_pharmacy_mailorder_address);
        pharmacyTypeText = (TextView) view.findViewById(R.id.your_visit_pharmacy_type);
        healthSummaryDivider = view.findViewById(R.id.your_visit_health_summary_divider);
        emailSummaryDivider = view.findViewById(R.id.your_visit_email_summary_divider);
        pharmacyIcon = view.findViewById(R.id.your_visit_pharmacy_image);
        shippingAddressIcon = view.findViewById(R.id.your_visit_pharmacy_mail_order_image);
        pillpackDescription = view.findViewById(R.id.your_visit_pharmacy_pillpack_description);
        otherTopicTextLabel = view.findViewById(R.id.your_visit_other_topic_text_label);

        // Every view field must be bound before these calls, because each setup method reads them.
        // setupTopics is not called here; onResume runs it after the view exists.
        setupTriageQuestions();
        setupPharmacy();
        setupShareHealthSummary();
        setupEmailSummary();
        setupDisclaimer();
        setupFeedback();
        setupContinueButton();
        setupPhotoStuff(view);
        return view;
	}
	
	private void setupPhotoStuff(View view) {
		// A resource flag can hide the whole attachment section. When it does, the photo fields
		// stay unbound.
		boolean hideDocumentUpload = getContext().getResources().getBoolean(R.bool.hide_intake_document_upload);
		if (hideDocumentUpload) {
			View photoSection = view.findViewById(R.id.your_visit_photo_attachment_section);
			if (photoSection != null) {
				photoSection.setVisibility(View.GONE);
			}
			return;
		}
		photoAttachmentContainer = (LinearLayout)view.findViewById(R.id.photo_attachment_container);
		attachPhotoText = (TextView)view.findViewById(R.id.attach_photo_text);
		attachPhotoButtonContainer = (LinearLayout)view.findViewById(R.id.attach_photo_container);
        ImageView btnAttachment = (ImageView) view.findViewById(R.id.btn_attachment);
        // Tapping the icon only shows the photo disclaimer dialog. The text link below starts the
        // permission check and capture.
        btnAttachment.setOnClickListener((v) -> {
        	trackInfoButtonClick("Attach a Photo");
        	showAddPhotoDisclaimer();
        });
		attachmentUploadingContainer = (LinearLayout)view.findViewById(R.id.attachment_uploading_container);
		
		attachPhotoText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPermissions();
			}
		});
		
		// After recreation, rebuilds one row per restored Uri in list order, keeping rows
		// index-aligned. Only photos already in uploadedPhotos get the edit click.
		for (Uri photoUri: photoUris) {
			View row = addPhotoRow(photoUri);
			if (uploadedPhotos.containsKey(photoUri)) {
				row.setOnClickListener((v) -> editPhoto(photoUri));
			}
		}
	}
	
    @Override
    public void onResume() {
    	LogUtil.d(TAG, "onResume");
        super.onResume();
        // Topic rows are rebuilt on every resume, so their checked state comes from each Topic's
        // isSelected value.
        setupTopics();
    }
    
    private void setupTriageQuestions() {
    	// Builds one question row and one answer field per triage question.
    	synchronized (this) {    		
    		LogUtil.d(TAG, "setupTriageQuestions");
    		// Clears both the views and the answer list so that triageAnswerEditTextList always
    		// matches the displayed questions one to one.
    		triageQuestionList.removeAllViews();
    		triageAnswerEditTextList.clear();
    		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		
    		if (triageIntake != null && triageIntake.getQuestions() != null && !triageIntake.getQuestions().isEmpty()) {
    			int position = 0;
    			for (String triageQuestion: triageIntake.getQuestions()) {
    				View parent = inflater.inflate(R.layout.triage_question_list_item, triageQuestionList, false);
                    TextView questionTextView = (TextView) parent.findViewById(R.id.triage_question_text);
                    EditText answerEditText = (EditText)parent.findViewById(R.id.triage_question_answer_text);
                    // Answer fields get ids 0, 1, 2 and so on by position, so setLabelFor below
                    // can link each question row to its field.
                    answerEditText.setId(position);
                    // Question text is parsed as HTML, and its links open in the in-app web view.
                    setTextViewHTML(questionTextView, triageQuestion);
                    
                    triageAnswerEditTextList.add(answerEditText);
                    triageQuestionList.addView(parent, position);
    				LogUtil.d(TAG, "adding view at position " + position + " question " + triageQuestion);

    				parent.setContentDescription(triageQuestion);
    				parent.setLabelFor(answerEditText.getId());
                    
    				position++;
    			}				
    		}
    		else {
                // With no intake or no questions, the list is hidden and stays empty, so
                // continueAfterValidate reports null answers.
                triageQuestionList.setVisibility(View.GONE);
    		}
    	}
    }
    
    private void setupTopics() {
    	synchronized (this) {    		
    		LogUtil.d(TAG, "setupTopics");
    		// Removes earlier rows first, because this runs on every onResume.
    		topicsList.removeAllViews();
			boolean showOtherTopic = MemberAppData.getInstance().getInstallationConfiguration().getEnableOtherVisitTopic();
    		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		
    		if (topics != null && !topics.isEmpty()) {
    			int position = 0;
    			for (Topic topic: topics) {
    				View topicParent = inflater.inflate(R.layout.topics_list_item, topicsList, false);
    				TextView topicName = (TextView)topicParent.findViewById(R.id.topic_name);
    				topicName.setText(topic.getTitle());
                    topicParent.setOnClickListener(getTopicOnClickListener(topic));
                    // Restores the row's checked look from the model. Rows are inflated unchecked.
                    if (topic.isSelected()) {
                    	((Checkable)topicParent).setChecked(true);
                    }
                    topicsList.addView(topicParent, position);
    				
    				position++;
    			}
    			// The free-text topic is wired only when installation configuration enables it.
    			// Otherwise its field is hidden.
    			if (showOtherTopic) {
					AccessibilityHelper.initViewContentDescription(otherTopicText, otherTopicTextLabel);

                    otherTopicText.addTextChangedListener(otherTopicTextWatcher);
				}
				else {
					otherTopicText.setVisibility(View.GONE);
				}
    		}
    		else {
				// With no topics, an allowed free-text topic stands alone with a no-topics hint;
				// if free text is not allowed, the whole topics block is hidden.
				if (showOtherTopic) {
                	topicsLabel.setVisibility(View.GONE);
					otherTopicText.setHint(R.string.your_visit_no_topics);
				}
				else {
                	topicsLayout.setVisibility(View.GONE);
				}
    		}
    		// Hides the soft keyboard when the free-text topic loses focus.
    		otherTopicText.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            });
    	}
    }

    View.OnClickListener getTopicOnClickListener(final Topic topic) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                ((Checkable)v).toggle();
                topic.setSelected(!topic.isSelected());
            }
        };
    }
            
    private void trackInfoButtonClick(@NonNull final String informationType) {
        MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick(informationType);
    }

    private void setupDisclaimer() {
        String disclaimerText;
        // The singular provider privacy notice wording is used only outside the matchmaker flow
        // and when the provider notice applies. Otherwise the plural wording is used and the icon
        // gets a description.
        if (!matchMakerFlow && shouldShowProviderNOPP) {
            disclaimerText = getString(R.string.your_visit_privacy_policy, getString(R.string.legal_entity_nopp_title));
        } else {
            disclaimerText = getString(R.string.your_visit_privacy_policies, getString(R.string.legal_entity_nopps_title));
            disclaimerImage.setContentDescription(getString(R.string.your_visit_img_desc_nopps_icon_info_wcag));
        }
        disclaimerSection.setVisibility(View.VISIBLE);
        this.disclaimerText.setText(disclaimerText);
        // The info icon opens the legal text, and getLegalText applies the same flow condition to
        // choose the intent.
        disclaimerImage.setOnClickListener((v) -> {
        	trackInfoButtonClick("Privacy Policy");
            getLegalText();
        });
        disclaimerCheckBox.setContentDescription(disclaimerText);
    }

    private void getLegalText() {
        Intent intent;
        // This condition is the negation of the singular case in setupDisclaimer. Here the notices
        // are looked up by specialty and practice.
        if((matchMakerFlow || !shouldShowProviderNOPP) ) {
            String onDemandSpecID = onDemandSpecialtyId;
            // Prefers the specialty id from the arguments and falls back to the provider-side
            // specialty id.
            if (onDemandSpecialtyId == null) {
                onDemandSpecID = onDemandSpecialtyIdForProvider;
            }
            intent = MemberLegalEntityActivity.makeIntent(getContext(), dependent, onDemandSpecID, practiceId);
        } else {
            // The provider case opens the legal entity by encrypted id and disclaimer type; the id
            // is null when there is no legal entity.
            String legalEntityId = legalEntity != null ? legalEntity.getId().getEncryptedId() : null;
            intent = MemberLegalEntityActivity.makeIntent(getContext(), legalEntityId, disclaimer.getType());
        }
        startActivity(intent);
    }

    private void setupPharmacy() {
        // Three states: hidden when the provider cannot prescribe, a choose-pharmacy prompt when
        // none is set, and the pharmacy details otherwise.
        if (!providerCanPrescribe) {
            pharmacyLayout.setVisibility(View.GONE);
        }
        else if (pharmacy == null) {
            pharmacyLayout.setVisibility(View.VISIBLE);
            pharmacyView.setVisibility(View.VISIBLE);
            pharmacyView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showChoosePharmacy();
                }
            });
            pharmacyInfoView.setVisibility(View.GONE);

            // The end-dated notice appears each time this branch runs, such as on every
            // onCreateView while no pharmacy is set.
            if (hasEndDatedPharmacy) {
                CustomAlertDialogFragment.showSimpleDialog(getActivity(), PHARMACY_END_DATED_DIALOG_TAG, R.string.your_visit_end_dated_pharmacy);
            }
        }
        else {
        	// With accessibility on, auto-linking of phone and email is turned off and delegates
        	// are attached to phone, fax and email.
        	if (AccessibilityHelper.isAccessibilityEnabled(getContext())) {
        		pharmacyPhoneText.setAutoLinkMask(0);
        		pharmacyEmailText.setAutoLinkMask(0);
        		pharmacyPhoneText.setAccessibilityDelegate(new PhoneNumberAccessibilityDelegate(getActivity()));
        		pharmacyFaxText.setAccessibilityDelegate(new FaxNumberAccessibilityDelegate(getActivity()));
        		pharmacyEmailText.setAccessibilityDelegate(new EmailAddressAccessibilityDelegate(getActivity()));
        	}
        	pharmacyLayout.setVisibility(View.VISIBLE);
            pharmacyView.setVisibility(View.GONE);
            pharmacyInfoView.setVisibility(View.VISIBLE);

            pharmacyNameText.setText(pharmacy.getName());
            
            String address = "";
            // Joins the two address lines. For example, "12 Main St" and "Suite 4" give "12 Main
            // St, Suite 4"; a single line is used alone; with neither, the address view is hidden.
            if (pharmacy.getAddress1() != null) {
                if (pharmacy.getAddress2() != null)
                    address = pharmacy.getAddress1() + ", " + pharmacy.getAddress2();
                else
                    address = pharmacy.getAddress1();
            }
            else if (pharmacy.getAddress2() != null)
                address = pharmacy.getAddress2();

            if (!address.isEmpty()) {
                pharmacyAddress1Text.setText(address);
                pharmacyAddress1Text.setVisibility(View.VISIBLE);
            }
            else {
                pharmacyAddress1Text.setVisibility(View.GONE);
            }

            String city = Utils.stringNullToEmpty(pharmacy.getCity());
            String state = Utils.stringNullToEmpty(pharmacy.getState());
            String zip = Utils.stringNullToEmpty(pharmacy.getZipCode());

            // The line is hidden only when city, state and zip are all null or empty after
            // null-to-empty conversion.
            if (city.isEmpty() && state.isEmpty() && zip.isEmpty())
                pharmacyCityStateZipText.setVisibility(View.GONE);
            else {
                String cityStateZip = getString(R.string.pharmacy_city_state_zip, city, state, zip);
                pharmacyCityStateZipText.setText(cityStateZip);
                pharmacyCityStateZipText.setVisibility(View.VISIBLE);
            }

            AccessibilityHelper.setActionDescription(pharmacyInfoView, R.string.choose_pharmacy_wcag);
            pharmacyInfoView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showChoosePharmacy();
                }
            });
            // Compares the pharmacy type to "HomeDelivery" without regard to case.
            boolean isHomeDelivery = "HomeDelivery".equalsIgnoreCase(pharmacy.getPharmacyType());
            // For a pill pack pharmacy, both address lines are hidden, overriding the visibility
            // set above.
            if (pharmacy.isPillPack()) {
                pharmacyIcon.setImageResource(R.drawable.pill_pack_logo);
                shippingAddressIcon.setVisibility(View.INVISIBLE);
                pillpackDescription.setVisibility(View.VISIBLE);
                pharmacyCityStateZipText.setVisibility(View.GONE);
                pharmacyAddress1Text.setVisibility(View.GONE);
            } else {
                pharmacyIcon.setImageResource(R.drawable.img_pharmacy_added);
                shippingAddressIcon.setVisibility(View.VISIBLE);
                pillpackDescription.setVisibility(View.GONE);
            }
            // Mail order and home delivery show the member's formatted shipping address. Tapping
            // it reopens the chooser preset with the current pharmacy.
            if (pharmacy.isMailOrder() || isHomeDelivery) {
                String shippingAddress = PharmacyUtils.getFormattedShippingAddress(getActivity(), MemberAppData.getInstance().getMemberInfo());
                mailOrderAddress.setText(shippingAddress);
                mailOrderSection.setVisibility(View.VISIBLE);
                mailOrderDivider.setVisibility(View.VISIBLE);
                AccessibilityHelper.setActionDescription(mailOrderSection, R.string.choose_shipping_address_wcag);
                mailOrderSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showChoosePharmacy(pharmacy);
                    }
                });
            } else {
                mailOrderSection.setVisibility(View.GONE);
                mailOrderDivider.setVisibility(View.GONE);
            }
            // The home delivery label is used only when home delivery is enabled. Otherwise the
            // pharmacy's specialties string is shown. Both are upper-cased.
            if (isHomeDelivery && isHomeDeliveryEnabled) {
                pharmacyTypeText.setText(getString(R.string.choose_pharmacy_type_home_delivery).toUpperCase());
            } else {
                pharmacyTypeText.setText(pharmacy.getSpecialitiesToDisplaystr().toUpperCase());
            }

            // Phone and fax are formatted for the supported locale, email is shown as stored, and
            // empty values hide their view.
            PhoneNumberFormatter formatter = PhoneNumberFormatter.getInstanceForLocale(Utils.getSupportedLocale(getContext()));
            if(!TextUtils.isEmpty(pharmacy.getPhone())) {
                String phoneNum = formatter.displayStringForDigits(pharmacy.getPhone());
                pharmacyPhoneText.setText(phoneNum);
                pharmacyPhoneText.setVisibility(View.VISIBLE);
            } else {
                pharmacyPhoneText.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(pharmacy.getFax())) {
                String fax = formatter.displayStringForDigits(pharmacy.getFax());
                pharmacyFaxText.setText(fax);
                pharmacyFaxText.setVisibility(View.VISIBLE);
            } else {
                pharmacyFaxText.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(pharmacy.getEmail())) {
                pharmacyEmailText.setText(pharmacy.getEmail());
                pharmacyEmailText.setVisibility(View.VISIBLE);
            } else {
                pharmacyEmailText.setVisibility(View.GONE);
            }
        }
    }

    private void setupContinueButton() {
        AccessibilityHelper.applyButtonBackground(getContext(), continueButton, R.drawable.btn_green_hi_contrast);
        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                validateAndContinue();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen pharmacy arrives in the PHARMACY extra. setupPharmacy runs again to redraw
        // the section.
        if (requestCode == SELECT_PHARMACY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            this.pharmacy = data.getParcelableExtra(PHARMACY);

            String pharmacyType = this.pharmacy.getPharmacyType();
            EventTrackerCollection tracker = MemberAppData.getInstance().getEventTrackerCollection();
            // The tracker may be null, so tracking is skipped in that case.
            if (tracker != null) {
                tracker.trackPharmacySelection(pharmacyType);
            }
            setupPharmacy();
        }
        // The capture screen returns the photo as the intent's data Uri.
        if (requestCode == ADD_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
        	onPhotoAdded(data.getData());
        }
        else if (requestCode == EDIT_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
        	onPhotoDeleted(data.getData());
        }
    }
    
    /**
     * Converts the list to an array for the framework call. It does nothing for a null or empty
     * list.
     */
    private void requestPermissions(List<String> permissionsToRequest) {
    	if (permissionsToRequest != null && !permissionsToRequest.isEmpty()) {
            String[] permissions = new String[permissionsToRequest.size()];
            permissions = permissionsToRequest.toArray(permissions);
            requestPermissions(permissions, REQUEST_PERMISSIONS);    		
    	}
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    	LogUtil.d(TAG, "onRequestPermissionsResult");
    	// Continues to addPhoto only when no permission is found denied. A denial simply ends the
    	// flow, with no message.
    	if (requestCode == REQUEST_PERMISSIONS) {
    		 
    		 // the permission denied will be the first permission not granted, or null if all
    		 // requested permissions have been granted.
    		 String permissionDenied = null;
    		 
    		 // if at least 1 permission result was sent
    		 if(grantResults.length > 0) {
    		   
    		   // find the index of the first "denied" permission
    		   for(int i = 0; i < grantResults.length; i++) {
    		   	  if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
	    		   	 // A denied result with no matching permission name is skipped. If no other
	    		   	 // denial is found, addPhoto still runs.
	    		   	 if (i < permissions.length) {
	    		   		 permissionDenied=permissions[i];
		    		   	 break;
	    		   	 }
    		   	  }
    		   }
    		 }
    		 else if(permissions.length > 0) {
    		   
    		   // since no permissions were granted we can assume the first one is denied
    		   permissionDenied=permissions[0];
    		 }
    		 
    		 // all permissions granted, go on with adding the photo
    		 if(permissionDenied == null) {
    		   LogUtil.d(TAG, "onRequestPermissionsResult - all granted");
	    		addPhoto();
    		 }
    		}
    	else {
    		 super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	}
   }
    


    public void checkPermissions() {
		// Requests only the permissions still missing. For example, if the camera is granted but
		// storage is not, only storage is requested. If nothing is missing, capture starts at
		// once.
		List<String> permissionsToRequest = new ArrayList<String>(2);
    	int checkSelfPermissionCam = ContextCompat.checkSelfPermission(getActivity(),
													                    Manifest.permission.CAMERA);
    	int checkSelfPermissionStorage = ContextCompat.checkSelfPermission(getActivity(),
											                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
    	if (checkSelfPermissionCam != PackageManager.PERMISSION_GRANTED) {
    		permissionsToRequest.add(Manifest.permission.CAMERA);
    	}
    	if (checkSelfPermissionStorage != PackageManager.PERMISSION_GRANTED) {
    		permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    	}

    	if (!permissionsToRequest.isEmpty()) {
    		requestPermissions(permissionsToRequest);
    	}
    	else {
    		addPhoto();
    	}
    }
    
    public void addPhoto() {
        // Opens the capture screen. Its result comes back through onActivityResult with
        // ADD_PHOTO_REQUEST_CODE.
        Intent intent = new Intent(getActivity(), TakePhotoActivity.class);
        startActivityForResult(intent, ADD_PHOTO_REQUEST_CODE);
    }
    
    public void editPhoto(Uri uri) {
        // The record is null for a Uri that has not finished uploading. Rows get this click only
        // after a successful upload.
        DocumentRecord docRecord = uploadedPhotos.get(uri);
        Intent intent = EditPhotoActivity.makeIntent(getActivity(), uri, docRecord);
        startActivityForResult(intent, EDIT_PHOTO_REQUEST_CODE);
    }
	
	private View addPhotoRow(Uri photoUri) {
		Activity activity = getActivity();
        
        LogUtil.i(TAG, "photo uri" + photoUri.toString());
        
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Appends the row at the end, matching photoUris.add, so the row's child index equals the
        // Uri's list index.
        View newImageRow = layoutInflater.inflate(R.layout.photo_attachment_row, photoAttachmentContainer, false);
        photoAttachmentContainer.addView(newImageRow);
        ImageView imageView = (ImageView)newImageRow.findViewById(R.id.photo_attachment_image);
        // Picasso loads the Uri into the thumbnail, scaled to fit and center-cropped.
        RequestCreator requestCreator = Picasso.with(activity).load(photoUri);
        requestCreator.fit();
        requestCreator.centerCrop();
        requestCreator.into(imageView);
        
        TextView attachmentNameTextView = (TextView)newImageRow.findViewById(R.id.photo_attachment_name);
        String imageName = Utils.getNameFromUri(photoUri, activity.getContentResolver());
        attachmentNameTextView.setText(imageName);
        // After any row is added, the link text changes to the add-another wording.
        attachPhotoText.setText(R.string.add_another_image);

        return newImageRow;
	}
	
	private void removePhotoRow(Uri photoUri) {
		// Uses the list index as the child index. A Uri not in the list removes nothing, but focus
		// still moves to the attach button.
		int photoIndex = photoUris.indexOf(photoUri);
		if (photoIndex >= 0) {
			photoAttachmentContainer.removeViewAt(photoIndex);
			photoUris.remove(photoIndex);
			// The link text goes back to the first-image wording once the last photo is removed.
			attachPhotoText.setText((photoUris.isEmpty() ? R.string.add_image : R.string.add_another_image));
		}
        AccessibilityHelper.requestFocusOnView(attachPhotoButtonContainer, 1000);
	}
	
	private void onPhotoAdded(Uri photoUri) {
		// Only finished uploads are checked for duplicates, so a Uri that is still uploading is
		// not detected here.
		if (uploadedPhotos.containsKey(photoUri)) {
	        CustomAlertDialogFragment.showSimpleDialog(getActivity(), DIALOG_PHOTO_ALREADY_ADDED, R.string.attachment_already_added);
	        return;
		}
		
		photoUris.add(photoUri);
		// Hides the attach button during the upload so a second upload cannot start.
		attachmentUploadingContainer.setVisibility(View.VISIBLE);
		attachPhotoButtonContainer.setVisibility(View.GONE);
		View newRow = addPhotoRow(photoUri);
		// The dimmed alpha of 0.4 marks the row as pending. onPhotoUploadSuccess restores it to 1.
		newRow.setAlpha(0.4f);
		uploadPhoto(photoUri);
	}
	
	private void onPhotoDeleted(Uri photoUri) {
		// Drops the upload record before removing the row and the Uri from the list.
		uploadedPhotos.remove(photoUri);
		removePhotoRow(photoUri);
	}
	
	

	private void uploadPhoto(Uri photoUri) {
        String fileName = Utils.getNameFromUri(photoUri, getActivity().getContentResolver());
        View parent = getView();
        // Needs a non-null root view, because the progress bar is looked up through getView.
        View progressBar = parent.findViewById(R.id.attachment_uploading_progressbar);
        String progressBarCD = getString(R.string.attachment_uploading) + fileName;
        progressBar.setContentDescription(progressBarCD);
        AccessibilityHelper.requestFocusOnView(progressBar, 500L);
		// Uploads on behalf of the dependent when one is set, using the dependent's encrypted id.
		String dependentId = (dependent == null) ? null : dependent.getId().getEncryptedId(); 
	    UploadDocumentResponderFragment uploadDocumentFragment = UploadDocumentResponderFragment
	            .newInstance(photoUri, dependentId);
	    // The upload fragment is added by tag without a container. A retry calls this method again
	    // for the same Uri without adding a new row.
	    getFragmentManager().beginTransaction().add(uploadDocumentFragment, UploadDocumentResponderFragment.TAG).commit();
	    // Continue and all pharmacy entry points stay disabled until success or
	    // handleUploadFailure re-enables them.
	    disableNavigationButtons();
	}
	
	void onPhotoUploadSuccess(Uri photoUri, DocumentRecord uploadedDocument) {
		attachmentUploadingContainer.setVisibility(View.GONE);
		attachPhotoButtonContainer.setVisibility(View.VISIBLE);
        // Recording the upload makes the Uri count as a duplicate and gives its row the edit
        // action.
        uploadedPhotos.put(photoUri, uploadedDocument);
		// Finds the row by the Uri's list index. If the Uri was removed in the meantime, only the
		// containers and buttons are restored.
		int index = photoUris.indexOf(photoUri);
		if (index >= 0) {
			View newRow = photoAttachmentContainer.getChildAt(index);
			newRow.setAlpha(1f);
			newRow.setOnClickListener((v) -> editPhoto(photoUri));

		}
		enableNavigationButtons();
        MemberAppData.getInstance().getEventTrackerCollection().trackPhotoAttached();
	}
	
	private void handleUploadFailure(Uri photoUri) {
		// Rolls the photo back completely: it removes the row and the Uri, shows the attach button
		// again and re-enables navigation.
		removePhotoRow(photoUri);
		attachmentUploadingContainer.setVisibility(View.GONE);
		attachPhotoButtonContainer.setVisibility(View.VISIBLE);
		enableNavigationButtons();
	}
	
	public void onPhotoUploadFailure(final Uri photoUri, UploadDocumentResponderFragment.UploadDocumentFailureReason reason) {
		// Starts from a generic, retryable message. Network and unknown failures stay retryable.
		// Virus scan, invalid type, dependent not found and conflict are not. Any other reason
		// falls to the default, which is generic and not retryable.
		int resourceId = R.string.attachment_upload_failed_message_generic;
		boolean retryable = true;
		switch (reason) {
		case FILE_VIRUS_SCAN_FAILED:
			resourceId = R.string.attachment_upload_failed_message_virus;
			retryable = false;
			break;
		case FILE_TYPE_INVALID:
			resourceId = R.string.attachment_upload_failed_message_file_invalid;
			retryable = false;
			break;
		case NETWORK:
			resourceId = R.string.attachment_upload_failed_message_connectivity;
			break;
		case DEPENDENT_NOT_FOUND:
			resourceId = R.string.attachment_upload_failed_message_generic;
			retryable = false;
			break;
		case CONFLICT:
			resourceId = R.string.attachment_upload_failed_message_generic;
			retryable = false;
			break;
		case UNKNOWN:
			resourceId = R.string.attachment_upload_failed_message_generic;
			break;
		default:
			retryable = false;
			break;
		}
		
		String message = getString(resourceId);
		
        CustomAlertDialogBuilderParams builderParams = new CustomAlertDialogBuilderParams();
        builderParams.setTitleResId(R.string.attachment_upload_failed_title);
        // Retry uploads the same Uri again, leaving the dimmed row in place. Cancel rolls the
        // photo back.
        if (retryable) {
        	builderParams.buildTwoButtonDialog(message, R.string.attachment_upload_failed_retry, R.string.misc_cancel, false);
        	CustomAlertDialogFragment.showDialog(getActivity(), DIALOG_UPLOAD_FAILED, builderParams, new CustomAlertDialogFragment.CustomAlertDialogListener() {
	            public void onPositiveClick(int requestCode) {
	            	uploadPhoto(photoUri);
	            }
	
	            public void onNegativeClick(int requestCode) {
	            	handleUploadFailure(photoUri);
	            }
	        });
			
		}
		else {
        	// For non-retryable failures, the only button rolls the photo back.
        	builderParams.buildOneButtonDialog(message, R.string.misc_ok, false);
        	CustomAlertDialogFragment.showDialog(getActivity(), DIALOG_UPLOAD_FAILED, builderParams, 
        			new CustomAlertDialogFragment.CustomAlertDialogListener() {
	            public void onPositiveClick(int requestCode) {
	            	handleUploadFailure(photoUri);
	            }
	
	            public void onNegativeClick(int requestCode) {
	            	// 	 do nothing, shouldn't happen
	            }
	        }
        	);
		}
	}
	
	private void disableNavigationButtons() {
		// Locks every control that would leave the screen or start a visit while an upload is in
		// flight.
		continueButton.setEnabled(false);
		pharmacyView.setEnabled(false);
		pharmacyInfoView.setEnabled(false);
		mailOrderSection.setEnabled(false);
	}
	
	private void enableNavigationButtons() {
		continueButton.setEnabled(true);
		pharmacyView.setEnabled(true);
		pharmacyInfoView.setEnabled(true);
		mailOrderSection.setEnabled(true);
        AccessibilityHelper.requestFocusOnView(attachPhotoButtonContainer, 0);
	}
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	LogUtil.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        if (outState != null) {
        	// Saves the photo list, the map of finished uploads, the chosen pharmacy and the
        	// warning flag. onCreate reads them back, and setupPhotoStuff rebuilds the rows.
        	outState.putParcelableArrayList(PHOTO_URIS, photoUris);
        	outState.putSerializable(UPLOADED_PHOTO_IDS, uploadedPhotos);
            outState.putParcelable(PHARMACY, pharmacy);
            outState.putBoolean(SHOULD_SHOW_PHARMACY_LOCATION_WARNING, shouldShowPharmacyLocationWarning);
        }
    }
    
    public void showAddPhotoDisclaimer() {
        CustomAlertDialogBuilderParams builderParams = new CustomAlertDialogBuilderParams();
        // Shows an informational dialog with no listener. It does not start capture.
        builderParams.buildOneButtonDialog(R.string.add_photo_disclaimer_intake, R.string.misc_ok, true);
        CustomAlertDialogFragment.showDialog(getActivity(), "photo_disclaimer", builderParams,
                null);
    }

    private void showChoosePharmacy() {
        // Opens the pharmacy chooser with the formulary and home delivery flags. The result
        // returns under SELECT_PHARMACY_REQUEST_CODE.
        Intent chooseIntent = ChoosePharmacyActivity.makeIntent(getActivity(), ignoreFormulary, isHomeDeliveryEnabled);
        startActivityForResult(chooseIntent, SELECT_PHARMACY_REQUEST_CODE);
    }

    private void showChoosePharmacy(Pharmacy pharmacy) {
        // Same as above, but preset with the current pharmacy; it is used when the shipping
        // address row is tapped.
        Intent chooseIntent = ChoosePharmacyActivity.makeIntent(getActivity(), ignoreFormulary, pharmacy, isHomeDeliveryEnabled);
        startActivityForResult(chooseIntent, SELECT_PHARMACY_REQUEST_CODE);
    }

    private void validateAndContinue() {
    	
        // Each tap runs the checks in order, and only the first one that fails shows its message.
        // The order is: feedback answer, state mismatch, mail order shipping address, privacy
        // notice checkbox, then the choose-pharmacy prompt.
        Member member = MemberAppData.getInstance().getMemberInfo();
        String shippingAddress = PharmacyUtils.getFormattedShippingAddress(getActivity(), member);
    	// The member's state and its code must be non-null here. The code is compared with the
    	// pharmacy's state.
    	String memberState = Utils.stringNullToEmpty(member.getState().getCode());
        String pharmacyState = "";
        if (pharmacy != null) {
            pharmacyState = Utils.stringNullToEmpty(pharmacy.getState());
        }

        // Shows the inline error and moves accessibility focus to the dropdown instead of opening
        // a dialog.
        if (isFeedbackShown && feedbackAnswer == null) {
            consumerFeedbackErrorView.setVisibility(View.VISIBLE);
            consumerFeedbackErrorView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            AccessibilityHelper.requestFocusOnView(consumerFeedbackView, 2000);
        }
        else if (showPharmacyLocationMismatchWarning(memberState, pharmacyState)) {
            String memberStateName = Utils.getStateNameFromCode(memberState);
            String pharmacyStateName = Utils.getStateNameFromCode(pharmacyState);
            String dialogMessage = getString(R.string.your_visit_pharmacy_location_warning, memberStateName, pharmacyStateName);
            CustomAlertDialogFragment.showSimpleDialog(getActivity(), "privacyDialog", dialogMessage);
            // Shown once per fragment state; the next tap goes past this check even if the states
            // still differ.
            shouldShowPharmacyLocationWarning = false;
        }
        else if (pharmacy != null && pharmacy.isMailOrder() && shippingAddress.isEmpty()) {
            String dialogMessage = getString(R.string.your_visit_shipping_address_unavailable);
            CustomAlertDialogFragment.showSimpleDialog(getActivity(), "privacyDialog", dialogMessage);
        }
        else if (!disclaimerCheckBox.isChecked()) {
            // The notice title follows the same flow condition as setupDisclaimer, so the message
            // names the notice the user was shown.
            int titleId = matchMakerFlow || !shouldShowProviderNOPP ? R.string.legal_entity_nopps_title : R.string.legal_entity_nopp_title;
            String nopp = getString(titleId);
            String dialogMessage = getString(R.string.your_visit_privacy_policy_unchecked, nopp);
            CustomAlertDialogFragment.showSimpleDialog(getActivity(), "privacyDialog", dialogMessage);
        }
        else if (providerCanPrescribe && pharmacy == null
                && (!selectedVisitModality.isPhone() || !MemberAppData.getInstance().getMemberInfo().getState().isUnsupportedRxForPhoneVisits())) {
            // ask whether the member wants to choose a pharmacy before continuing
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Removes any earlier prompt with the same tag so only one is shown. The transaction
            // is added to the back stack.
            Fragment prev = getFragmentManager().findFragmentByTag(SELECT_PHARMACY_DIALOG_TAG);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            String dialogMessage = getString(R.string.your_visit_choose_pharmacy_text);
            CustomAlertDialogBuilderParams builderParams = new CustomAlertDialogBuilderParams();
            builderParams.buildTwoButtonDialog(dialogMessage, R.string.misc_yes, R.string.misc_no, false);

            final CustomAlertDialogFragment dialogFragment= CustomAlertDialogFragment.newInstance(builderParams);
            dialogFragment.setListener(new CustomAlertDialogFragment.CustomAlertDialogListener() {
                // Yes opens the chooser, and the visit does not continue until the user taps
                // continue again. No continues without a pharmacy.
                public void onPositiveClick(int requestCode) {
                	dialogFragment.dismiss();
                    showChoosePharmacy();
                }

                public void onNegativeClick(int requestCode) {
                	dialogFragment.dismiss();
                    continueAfterValidate();
                }
            });
            dialogFragment.show(ft, SELECT_PHARMACY_DIALOG_TAG);
        }
        else {
        	continueAfterValidate();
        }
    }

    private void continueAfterValidate() {
        Boolean shareHealthSummary;
        Boolean emailSummary;

        // Null means the option was not shown, which is kept distinct from an unchecked box
        // (false).
        if (showShareHealthSummary) {
            shareHealthSummary = shareHealthSummaryCheckBox.isChecked();
        }
        else {
            shareHealthSummary = null;
        }

        if (ivrFlow) {
            emailSummary = emailSummaryCheckBox.isChecked();
        }
        else {
            emailSummary = null;
        }

        // The test is the field's enabled state, not its visibility, so a hidden but enabled field
        // still supplies its text, which may be empty.
        if (otherTopicText.isEnabled()) {
            otherTopic = otherTopicText.getText().toString();
        }
        else {
            otherTopic = null;
        }
        // Answers follow question order. The list is null, not empty, when there were no triage
        // questions.
        ArrayList<String> triageQuestionAnswers = null;
        if (!triageAnswerEditTextList.isEmpty()) {
            triageQuestionAnswers = new ArrayList<String>();
            for (EditText answerET: triageAnswerEditTextList) {
                triageQuestionAnswers.add(answerET.getText().toString());
            }
        }
        // Hands the collected values to the host. The topics list carries each Topic's selected
        // flag as set by the row clicks.
        yourVisitListener.onYourVisitContinue(pharmacy, topics, otherTopic, triageQuestionAnswers, shareHealthSummary, emailSummary, feedbackAnswer);
    }

    private boolean showPharmacyLocationMismatchWarning(String memberState, String pharmacyState) {
        // Warns only for a Retail pharmacy, case ignored, when both state codes are non-empty and
        // differ. For example, member "CA" with a retail pharmacy in "NV" returns true while the
        // flag is set; an empty state on either side returns false.
        return shouldShowPharmacyLocationWarning && pharmacy != null && !TextUtils.isEmpty(pharmacy.getPharmacyType())
                && pharmacy.getPharmacyType().equalsIgnoreCase("Retail")
                && !memberState.isEmpty()
                && !pharmacyState.isEmpty()
                && !memberState.equals(pharmacyState);
    }

    /**
     * The host implements this to receive the results of the screen when the user continues.
     */
    interface YourVisitListener {
        void onYourVisitContinue(Pharmacy pharmacy, List<Topic> topics, String otherTopic, ArrayList<String> triageQuestionAnswers, Boolean shareHealthSummary, Boolean emailSummary, String feedbackAnswer);
    }

	protected void setTextViewHTML(TextView tv, String html) {
		// Parses the HTML, then swaps each URL span for a clickable span, so links open in the
		// in-app web view instead of an external handler.
		Spanned sp = fromHtml(html);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(sp);

        URLSpan[] spans = strBuilder.getSpans(0, sp.length(), URLSpan.class);
        for (URLSpan span : spans) {
            makeLinkClickable(strBuilder, span);
        }

		tv.setText(strBuilder);
		// LinkMovementMethod is needed for the clickable spans to receive taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

    /**
     * Replaces the URL span with one that opens the link in the in-app web view.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        // The new span copies the old span's range and flags, so the link covers exactly the same
        // text.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                // Ignores taps when the fragment is detached or its activity is finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Intent intent = WebViewActivity.makeIntent(getActivity(), span.getURL(), false);
                    startActivity(intent);
                }
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        // The original URL span is removed so that only the in-app handler reacts to the tap.
        strBuilder.removeSpan(span);
    }

    @SuppressWarnings("deprecation")
    private Spanned fromHtml(String html) {
        Spanned sp;
        // On API N and above, legacy mode is requested explicitly; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sp = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            sp = Html.fromHtml(html);
        }
        return sp;
    }

    /**
     * Sets up the consumer feedback spinner
     */
    private void buildConsumerFeedbackDropDown(View consumerFeedbackView) {
        // The feedback view must be a Spinner for this cast to succeed.
        Spinner dropDown = (Spinner) consumerFeedbackView;
        List<String> spinnerData = new ArrayList<>();
        // Inserts the placeholder at position 0, which shifts each response up by one position.
        spinnerData.add(getResources().getString(R.string.consumer_feedback_question_placeholderText));
        Collections.addAll(spinnerData, feedbackResponses);

        SpinnerAdapter dataAdapter = new SpinnerAdapter(getActivity(), spinnerData);
        dropDown.setAdapter(dataAdapter);
        dropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps a position back to a response. For example, with responses "Yes" and "No",
                // position 2 gives "No", while position 0 (the placeholder) gives null.
                if (position >= 1 && position <= feedbackResponses.length) {
                    feedbackAnswer = feedbackResponses[position - 1];
                } else {
                    feedbackAnswer = null;
                }
                // Any selection, including the placeholder, hides the inline error.
                // validateAndContinue shows it again if the answer is still null.
                consumerFeedbackErrorView.setVisibility(View.GONE);
                // The spinner's description combines the question with the shown item text, such
                // as the placeholder or the chosen response.
                consumerFeedbackView.setContentDescription(getString(R.string.consumer_feedback_question_answer_wcag, feedbackQuestion, spinnerData.get(position)));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The spinner is made visible only after its adapter and listener are set.
        dropDown.setVisibility(View.VISIBLE);
    }

}
