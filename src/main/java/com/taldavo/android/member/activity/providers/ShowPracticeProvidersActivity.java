package com.taldavo.android.member.activity.providers;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.engagement.StartVisitActivity;
import com.taldavo.android.member.activity.menudrawer.AbsMenuDrawerActivity;
import com.taldavo.android.member.activity.menudrawer.AbsSimpleTextMenuDrawerItem;
import com.taldavo.android.member.activity.messages.NewMessageActivity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.Specialty;
import com.taldavo.android.member.entities.engagement.SpeedPass;
import com.taldavo.android.member.entities.filter.PracticeCategory;
import com.taldavo.android.member.entities.filter.PracticeSubCategory;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.practices.PracticeList;
import com.taldavo.android.member.entities.practices.PracticeSpecialty;
import com.taldavo.android.member.entities.provider.info.EstimatedVisitCost;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.PracticeProviders;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.providers.ProviderAvailabilitySearchResult;
import com.taldavo.android.member.entities.providers.ProviderFutureAvailabilitySearchResult;
import com.taldavo.android.member.entities.providers.ProviderSearchResult;
import com.taldavo.android.member.entities.providers.ProviderType;
import com.taldavo.android.member.fragment.CheckSpeedPassResponderFragment;
import com.taldavo.android.member.fragment.GetAccountInfoResponderFragment;
import com.taldavo.android.member.fragment.GetEstimatedVisitCostResponderFragment;
import com.taldavo.android.member.fragment.MemberDependentResponderFragment;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.fragment.PracticeProvidersResponderFragment;
import com.taldavo.android.member.fragment.PracticeResponderFragment;
import com.taldavo.android.member.fragment.PracticeSpecialtiesResponderFragment;
import com.taldavo.android.member.fragment.PracticesResponderFragment;
import com.taldavo.android.member.fragment.ProviderFutureAvailaibilitySearchResponderFragment;
import com.taldavo.android.member.fragment.ProviderInfoResponderFragment;
import com.taldavo.android.member.fragment.ProviderSearchResultResponderFragment;
import com.taldavo.android.member.fragment.RestClientResponderFragment;
import com.taldavo.android.member.fragment.ShareDependentResponderFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.ConsumerHomeHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.CustomIndeterminate;
import com.taldavo.android.member.util.LaunchUrlParamsHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Show the practices, providers and optionally the provider details in a multi-pane activity (Tablet mode) or a single
 * pane activity (single pane)
 */
public class ShowPracticeProvidersActivity extends AbsMenuDrawerActivity implements
    PracticesResponderFragment.OnPracticesUpdatedListener,
    PracticeProvidersResponderFragment.OnPracticeProvidersUpdatedListener,
    ProviderInfoResponderFragment.OnProviderInfoUpdatedListener, OnProviderInfoButtonClickedListener,
    MemberDependentResponderFragment.OnExistingDependentListener,
    GetAccountInfoResponderFragment.OnAccountInfoRetrievedListener,
    MatchmakerIntroFragment.MatchmakerStarterListener, PracticesFragment.OnPracticeListInteractionListener,
    ProvidersFragment.OnProviderListInteractionListener,
    ProviderFutureAvailaibilitySearchResponderFragment.OnProviderFutureAvailabilitySearchResultListener,
    ProvidersAvailableListFragment.PracticeProvidersAdapter.OnFirstAvailableSpecialtyListener,
    ShareDependentResponderFragment.OnShareDependentListener,
    CheckSpeedPassResponderFragment.OnCheckSpeedPassListener,
    ProviderSearchResultResponderFragment.OnProviderSearchResultListener,
    NameSearchResultListFragment.OnNameSearchResultListener,
    GetEstimatedVisitCostResponderFragment.OnGetEstimatedCostListener,
    PracticeSpecialtiesResponderFragment.OnPracticeSpecialtiesListener,
    PracticeResponderFragment.OnPracticeFoundListener {

    /**
     * Request code for the speed pass screen; onPostResume acts on result code 2 for it.
     */
    public static final int REQUEST_CODE_SEARCH_PROVIDER_SERVICES = 1;
    public static final int REQUEST_CODE_FILTER_PROVIDER_SERVICES = 2;
    public static final String PRACTICE_SERACH_RESPONDER_TAG = "PracticeSearchResponder";
    /**
     * Bundle key shared by the default details fragments, both as an argument and in saved state.
     */
    private static final String DEFAULT_LAYOUT_ID = "defaultLayoutID";
    protected static final String LOG_TAG = ShowPracticeProvidersActivity.class.getName();
    private static final String CONSUMER_HOME_ENABLED = "consumerHome";
    private static final String SEARCH_TERM = "searchTerm";
    private static final String FIRST_AVAILABLE = "firstAvailable";
    private static final String INIT_SEARCH_FROM_CUSTOM_HOME = "initiateSearchFromCustomHome";
    private static final String SHOW_ALL_SERVICES_FROM_CUSTOM_HOME = "showAllServicesFromCustomHome";
    private static final String SHOW_EMPTY_STATE = "showEmptyState";
    private static final String EMPTY_STATE_SHOWN_FOR_CURRENT_SELECTION = "isEmptyStateShown";
    static final String PROVIDER_INFO_RESPONDER_TAG = "ProviderInfoResponder";
    private static final String FILTER_PARAM_ID = "filterParamId";
    private static final String FILTER_PARAM_TITLE = "filterParamTitle";
    private static final String FILTER_PARAM_TYPE = "filterParamType";
    /**
     * In milliseconds, 10000 being 10 seconds; used when the configured timeout is 0 or less.
     */
    static final Integer DEFAULT_PROVIDER_TIMEOUT = 10000;
    /**
     * If true, the activity shows the list of practices.
     */
    static final String SHOWING_PRACTICES_LIST = "showingPracticesList";
    /**
     * If true, the activity shows the list of providers.
     */
    static final String SHOWING_PROVIDERS_LIST = "showingProvidersList";
    /**
     * If true, the activity shows the search results
     */
    static final String SHOWING_SEARCH_RESULTS = "showingSearchResults";
    /**
     * If shown Practice Name Search result screen
     */
    static final String SHOWING_NAME_SEARCH_RESULTS = "showingNameSearchResults";
    /**
     * If shown All Practice Name Search result screen
     */
    static final String SHOWING_ALL_NAME_SEARCH_RESULTS = "showingAllNameSearchResults";
    static final String NAME_SEARCH_VIEW_ALL_TITLE = "nameSearchViewAllTitle";
    static final String PRACTICES_RESPONDER_TAG = "PracticesResponder";
    static final String PRACTICE_PROVIDERS_RESPONDER_TAG = "PracticeProvidersResponder";
    static final String PROVIDER_FUTURE_AVAILABILITY_SEARCH_RESPONDER_TAG =
        "ProviderFutureAvailaibilitySearchResponderFragment";
    static final String ACCOUNT_INFO_RESPONDER_TAG = "accountInfoResponder";
    static final String PRACTICE = "practice";
    /**
     * If false/not set, the activity has not been filtered by a category or sub category.
     */
    static final String SHOWING_FILTERED_PRACTICE_LIST = "showingFilteredPractices";
    /**
     * If false, then the user is not in the scheduling context.
     */
    static final String IN_SCHEDULING_CONTEXT = "inSchedulingContext";
    /**
     * If false, then the user cannot be in the mixed context.
     */
    static final String IN_MIXED_CONTEXT = "inMixedContext";
    /**
     * To track Default SubCategory
     */
    static final String DEFAULT_PRACTICE_SUBCATEGORY = "defaultPracticeSubCategory";
    /**
     * To track Selected SubCategory
     */
    static final String SELECTED_PRACTICE_SUBCATEGORY = "selectedPracticeSubCategory";
    /**
     * To track Selected Category
     */
    static final String SELECTED_PRACTICE_CATEGORY = "selectedPracticeCategory";
    /**
     * Tag of the speed pass check responder in the fragment manager
     */
    public static final String CHECK_SPEED_PASS_RESPONDER_TAG = "CheckSpeedPassResponderFragment";
    /**
     * To indicate all scheduling results are displayed
     */
    static final String SHOWING_ALL_SCHEDULING_RESULTS = "showingAllSchedulingResults";
    /**
     * Holds the state for the displayed provider.
     */
    static final String SELECTED_PROVIDER = "selectedProvider";
    /**
     * Holds the state for the displayed provider info.
     */
    static final String SELECTED_PROVIDER_INFO = "selectedProviderInfo";
    /**
     * Flag to denote that provider details are currently shown.
     */
    static final String SHOWING_PROVIDER_DETAILS = "showingProviderDetails";
    /**
     * Flag to denote that the NOPP form should be displayed.
     */
    static final String SHOULD_SHOW_PROVIDER_NOPP = "shouldShowProviderNopp";
    /**
     * Indicates the request to reload provider list
     */
    public static final String REFRESH_PROVIDER_LIST = "refreshProviderList";
    public static final String PROVIDER_SEARCH_RESULT_RESPONDER_TAG = "ProviderSearchResultResponderFragment";
    public static final String PRACTICE_SEARCH_RESULT_RESPONDER_TAG = "PracticeSearchResultResponderFragment";
    public static final String PRACTICE_SPECIALTIES_RESPONDER_TAG = "PracticeSpecialtiesResponderFragment";
    /**
     * Handler used with the provider list timeout
     */
    Handler timeoutHandler;
    /**
     * The action bar.
     */
    ActionBar actionBar;
    /**
     * Practice being displayed
     */
    Practice practice;
    /**
     * Default practice category to be used by practice ui
     */
    PracticeSubCategory defaultPracticeSubCategory;
    /**
     * Choosen Practice Sub-Category by user through filter.
     */
    PracticeSubCategory practiceSubCategory;
    /**
     * Choosen Practice Category by user through filter.
     */
    PracticeCategory practiceCategory;
    /**
     * User's country code
     */
    String country;
    /**
     * User's state code
     */
    String state;
    /**
     * Provider being displayed.
     */
    Provider provider;
    /**
     * Provider info being displayed.
     */
    ProviderInfo providerInfo;
    /**
     * User's selected on-demand Appointment date.
     */
    Calendar appointmentDate;
    /**
     * Language preference
     */
    String languageKey;
    /**
     * If the multi-pane layout is shown.
     */
    boolean dualPane;
    /**
     * Flag to indicate whether or not the appointment date dropdown is shown (or not hidden) in the provider info
     * portion of the details.
     */
    boolean showAppointmentDateDropdown;
    /**
     * Flag to indicate that provider list is being shown
     */
    boolean showingProvidersList = false;
    /**
     * Flag to indicate that practice list is being shown
     */
    boolean showingPracticesList = false;
    /**
     * Flag to indicate that details are being shown
     */
    boolean showingDetails = false;
    /**
     * Flag to indicate we are already showing the MatchMaker intro screen
     */
    boolean showingMatchmakerIntro = false;
    /**
     * Flag to indicate we are already showing the searchResults
     */
    boolean showingSearchResults = false;
    /**
     * Flag to indicate we are already showing the filtered practices
     */
    boolean showingFilteredPractices = false;
    /**
     * Flag to indicate we are already showing the practices name search results
     */
    boolean showingNameSearchResults = false;
    /**
     * Flag to indicate we are already showing the all practices name search results
     */
    boolean showingAllNameSearchResults = false;
    /**
     * Flag to indicate we are already showing all active scheduling results
     */
    boolean showingAllSchedulingResults = false;
    /**
     * Flag to indicate we are in the scheduling context.
     */
    boolean inSchedulingContext = false;
    /**
     * Flag to indicate we are in the mixed context.
     */
    boolean inMixedContext = false;
    // Code is used for the get started flow
    private boolean speedPassOffered = false;
    /**
     * Activity results are stored here and acted on in onPostResume, then reset.
     */
    private int lastRequestCode;
    private String viewAllTitle = null;
    private int lastResultCode;
    /**
     * Flag to determine when the user has selected the Schedule Tab or the Available Now Tab
     * <p>
     * Use null to indicate the default behavior
     */
    private Boolean startOnSchedulingTab = null;
    /**
     * Starts true. It is recomputed per provider in requestProviderInfo and may be turned off
     * later by onPracticeSpecialtiesFound.
     */
    private boolean shouldShowProviderNOPP = true;
    private String onDemandSpecialtyIdForProvider = null;
    private boolean isConsumerHomeEnabled = false;
    private boolean isFirstAvailableEnabled;
    private boolean showAllServicesFromCustomHome = false;
    private boolean initSearchFromCustomHome = false;
    private boolean showEmptyState = false;
    private boolean isEmptyStateShown = false;
    /**
     * A non-null value with a null provider marks the First Available flow, and several callbacks
     * test that pair.
     */
    OnDemandSpecialty onDemandSpecialty;
    private String searchTerm;
    private String filterParamId = null;
    private String filterParamTitle = null;
    private String filterParamType = null;
    /**
     * False while the menu drawer is open, when titles are stored in lastTitle instead.
     */
    private boolean bOkToSetTitle = true;
    private boolean isFilterEnabled = false;
    private AbsSimpleTextMenuDrawerItem myDrawerItem = null;
    private ArrayList<Modality> availableModalities;
    private final String ONDEMAND_SPECIALTY_ID_FOR_PROVIDER = "onDemandSpecialtyIdForProvider";
    private InstallationConfiguration installationConfig;
    private EstimatedCostListener estimatedCostListener = null;

    /**
     * Helper to generate an intent for a particular practice category to this activity
     *
     * @param context  The context in which the intent is garner.
     * @param practice The practice provider list to be displayed.
     * @return An intent to start the ShowPracticeProvidersActivity with the passed-in Practice.
     */
    public static Intent makeIntent(final Context context, final Practice practice) {
        Intent intent = new Intent(context, ShowPracticeProvidersActivity.class);
        intent.putExtra(PRACTICE, practice);
        return intent;
    }

    /**
     * Retrieves the specified practice's specialties by executing a Fragment that retrieves data asynchronously.
     *
     * @param practiceId The practice ID to be retrieved.
     */
    private void fetchPracticeSpecialties(String practiceId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // get rid of old
        PracticeSpecialtiesResponderFragment oldResponder =
            (PracticeSpecialtiesResponderFragment) fm.findFragmentByTag(PRACTICE_SPECIALTIES_RESPONDER_TAG);

        // Only one specialties responder stays attached. Its answer goes to
        // onPracticeSpecialtiesFound, which reads the current provider.
        if (oldResponder != null) {
            ft.remove(oldResponder);
        }
        ft.add(PracticeSpecialtiesResponderFragment.newInstance(practiceId, searchTerm), PRACTICE_SPECIALTIES_RESPONDER_TAG);
        ft.commit();
    }

    /**
     * Get the cached {@link AbsSimpleTextMenuDrawerItem} for this activity
     *
     * @return AbsSimpleTextMenuDrawerItem
     */
    private AbsSimpleTextMenuDrawerItem getMyDrawerItem() {
        if (myDrawerItem == null) {
            myDrawerItem =
                (AbsSimpleTextMenuDrawerItem) getMenuDrawerItemForActivityClass(ShowPracticeProvidersActivity.class);
        }
        return myDrawerItem;
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // Search intent, either results if we're already showing the provider list, or search results of the
            // practices
            String query = intent.getStringExtra(SearchManager.QUERY);
            // Inside a practice, the query is sent as a provider filter for that practice.
            // Otherwise a name search runs across practices and providers.
            if (showingProvidersList) {
                refreshProviderList(query, null);
            } else {
                requestSearchResults(query);
            }
        } else if (intent.getBooleanExtra(REFRESH_PROVIDER_LIST, false)) {
            // Reset the search term when launched from another activity.
            searchTerm = "";
            refreshProviderList(null, null);
        } else {
            // Represents a category selection. Clear the search term.
            searchTerm = "";
            // A null practice makes init request the practice list.
            practice = intent.getParcelableExtra(PRACTICE);
            init();
        }
    }

    /**
     * Hide the visible details pane.
     */
    private void hideDetailsPane() {
        View divider = findViewById(R.id.details_divider);
        View details = findViewById(R.id.details_pane);

        if (divider != null) {
            divider.setVisibility(View.GONE);
        }

        if (details != null) {
            details.setVisibility(View.GONE);
        }
    }

    private void init() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        PracticesFragment practicesFragment = (PracticesFragment) fm.findFragmentById(R.id.practices);
        ProvidersFragment providersFragment = (ProvidersFragment) fm.findFragmentById(R.id.providers);
        SearchedProviderListFragment searchedProviderFragment =
            (SearchedProviderListFragment) fm.findFragmentById(R.id.searchedProviders);
        NameSearchResultListFragment nameSearchResultListFragment =
            (NameSearchResultListFragment) fm.findFragmentById(R.id.nameSearchResult);
        AvailableProvidersScheduleListFragment availabilitySearchResultFragment =
            (AvailableProvidersScheduleListFragment) fm.findFragmentById(R.id.availabilitySearchResult);

        // clear
        providersFragment.clear();
        // normal list mode
        // ensure that the proper lists are active
        ft.hide(practicesFragment);
        showingPracticesList = false;
        ft.hide(providersFragment);
        showingProvidersList = false;
        ft.hide(searchedProviderFragment);
        ft.hide(nameSearchResultListFragment);
        ft.hide(availabilitySearchResultFragment);
        showingAllSchedulingResults = false;

        // clear out the details if they were shown as a popup
        Fragment details = fm.findFragmentById(R.id.details);
        if (details != null) {
            ft.remove(details);
        }

        enableMenuDrawer();

        // show progress
        CustomIndeterminate.initInstance(this, practicesFragment);
        CustomIndeterminate.showDialog();

        // request the list of providers
        if (!TextUtils.isEmpty(searchTerm)) {
            requestSearchResults(searchTerm);
        } else {
            if (practice == null) {
                // hide the empty practices view directly
                View emptyPanel = findViewById(R.id.practices_empty);
                if (emptyPanel != null) {
                    emptyPanel.setVisibility(View.GONE);
                }

                // Recording the current state code stops onResumeFragments from treating it as a
                // change and requesting the list again.
                state = MemberAppData.getInstance().getStateCode();
                // for the menuDrawer we only request the list of practices
                requestPracticeList();
            } else {
                // if we have a practice result, we immediately go for the list of providers
                requestPracticeProvidersList(practice, null);
            }
        }

        // The request methods above commit their own transactions before this one.
        ft.commit();
    }

    /**
     * Set or initialize the appbar title with default value.
     */
    private void initializeTitle() {
        // When in this screen, we don't need to hang on to the 'practice'.
        practice = null;
        // A category takes precedence over a subcategory; onPracticeCategoryFilterUpdated sets
        // them so that only one is non-null.
        AbsParcelableEntity currentCategory = practiceCategory != null ? practiceCategory : practiceSubCategory;
        // While the menu drawer is open the title is stored in lastTitle instead of the action
        // bar, and the subtitle is not stored.
        if (bOkToSetTitle) {
            if (currentCategory != null) {
                actionBar.setTitle(currentCategory.toString());
            } else {
                actionBar.setTitle(getString(isFilterEnabled ? R.string.all_services : R.string.menu_practice_display));
            }

            actionBar.setSubtitle(R.string.practice_providers_subtitle);
        } else {
            if (currentCategory != null) {
                lastTitle = currentCategory.toString();
            } else {
                lastTitle = getString(isFilterEnabled ? R.string.all_services : R.string.menu_practice_display);
            }
        }
    }

    private void removeOldFragments(FragmentManager fm, FragmentTransaction ft) {
        // and now make sure any fragments hanging around for searches or previous attempts to get providers are cleaned
        // out.
        final String[] oldFragmentTags =
            {
                PROVIDER_FUTURE_AVAILABILITY_SEARCH_RESPONDER_TAG, PROVIDER_SEARCH_RESULT_RESPONDER_TAG,
                PRACTICE_SEARCH_RESULT_RESPONDER_TAG, PRACTICE_PROVIDERS_RESPONDER_TAG
            };

        // The removals go into the caller's transaction and take effect only when it commits.
        for (String tag : oldFragmentTags) {
            Fragment f = fm.findFragmentByTag(tag);
            if (f != null) {
                ft.remove(f);
            }
        }
    }

    /**
     * This method creates the fragment responsible for pulling the practice
     * for the passed in practiceId.
     * <p>
     * The practiceId should be a valid id. It is not validated prior to the fragment containing the responder being
     * created.
     *
     * @param practiceId The encrypted ID of the practice to be fetched.
     */
    private void requestPratice(String practiceId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // get rid of old
        Fragment oldResponder = fm.findFragmentByTag(PRACTICE_SERACH_RESPONDER_TAG);
        // Only one practice lookup stays attached; an earlier one is removed first.
        if (oldResponder != null) {
            ft.remove(oldResponder);
        }

        ft.add(PracticeResponderFragment.newInstance(practiceId), PRACTICE_SERACH_RESPONDER_TAG);
        ft.commit();
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        // Reads the keys written by onSaveInstanceState, so a field added to one must be added to
        // the other. Missing keys read as false or null.
        showingPracticesList = savedInstanceState.getBoolean(SHOWING_PRACTICES_LIST);
        showingProvidersList = savedInstanceState.getBoolean(SHOWING_PROVIDERS_LIST);
        showingSearchResults = savedInstanceState.getBoolean(SHOWING_SEARCH_RESULTS);
        showingNameSearchResults = savedInstanceState.getBoolean(SHOWING_NAME_SEARCH_RESULTS);
        showingAllNameSearchResults = savedInstanceState.getBoolean(SHOWING_ALL_NAME_SEARCH_RESULTS);
        viewAllTitle = savedInstanceState.getString(NAME_SEARCH_VIEW_ALL_TITLE);
        showingAllSchedulingResults = savedInstanceState.getBoolean(SHOWING_ALL_SCHEDULING_RESULTS);
        showingFilteredPractices = savedInstanceState.getBoolean(SHOWING_FILTERED_PRACTICE_LIST);
        inSchedulingContext = savedInstanceState.getBoolean(IN_SCHEDULING_CONTEXT);
        inMixedContext = savedInstanceState.getBoolean(IN_MIXED_CONTEXT);
        provider = savedInstanceState.getParcelable(SELECTED_PROVIDER);
        providerInfo = savedInstanceState.getParcelable(SELECTED_PROVIDER_INFO);
        defaultPracticeSubCategory = savedInstanceState.getParcelable(DEFAULT_PRACTICE_SUBCATEGORY);
        practiceSubCategory = savedInstanceState.getParcelable(SELECTED_PRACTICE_SUBCATEGORY);
        practiceCategory = savedInstanceState.getParcelable(SELECTED_PRACTICE_CATEGORY);
        showingDetails = savedInstanceState.getBoolean(SHOWING_PROVIDER_DETAILS);
        shouldShowProviderNOPP = savedInstanceState.getBoolean(SHOULD_SHOW_PROVIDER_NOPP);
        onDemandSpecialtyIdForProvider = savedInstanceState.getString(ONDEMAND_SPECIALTY_ID_FOR_PROVIDER);
        isFirstAvailableEnabled = savedInstanceState.getBoolean(FIRST_AVAILABLE);
        isConsumerHomeEnabled = savedInstanceState.getBoolean(CONSUMER_HOME_ENABLED);
        showAllServicesFromCustomHome = savedInstanceState.getBoolean(SHOW_ALL_SERVICES_FROM_CUSTOM_HOME);
        initSearchFromCustomHome = savedInstanceState.getBoolean(INIT_SEARCH_FROM_CUSTOM_HOME);
        showEmptyState = savedInstanceState.getBoolean(SHOW_EMPTY_STATE);
        isEmptyStateShown = savedInstanceState.getBoolean(EMPTY_STATE_SHOWN_FOR_CURRENT_SELECTION);
        filterParamId = savedInstanceState.getString(FILTER_PARAM_ID);
        filterParamTitle = savedInstanceState.getString(FILTER_PARAM_TITLE);
    }

    /**
     * Utility to show dialog when any requested category or subcategory not found
     */
    private void serviceNotFoundDialog(String message) {
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildOneButtonDialog(message, R.string.misc_ok, false);

        CustomAlertDialogFragment.showDialog(this, "subcategory_not_found_tag", params,
            new CustomAlertDialogFragment.CustomAlertDialogListener() {
                @Override
                public void onPositiveClick(int whichButton) {
                    // OK returns to the practice list without the empty state and ends any
                    // progress still showing.
                    updatePracticeList(false, null);
                    CustomIndeterminate.destroyInstance(LOG_TAG);
                }

                @Override
                public void onNegativeClick(int whichButton) {
                    // do nothing
                }
            });
    }

    /**
     * Determines if the NOPP should be shown based on the specialty types
     *
     * @param provider         Selected provider
     * @param onDemandSpecialty On-Demand specialty
     * @return boolean flag indicating if the NOPP should be shown
     */
    private boolean shouldShowProviderNOPP(Provider provider, OnDemandSpecialty onDemandSpecialty) {
        // Returns false only when the provider's specialty key equals the key of one of the
        // on-demand specialty's provider types. In that case it also records that specialty's
        // encrypted id for the visit. The provider must have a specialty.
        if ((onDemandSpecialty != null) && (onDemandSpecialty.getProviderTypes() != null)) {
            List<Specialty> providerTypes = onDemandSpecialty.getProviderTypes();
            for (Specialty spec : providerTypes) {
                if (spec.getKey().equals(provider.getSpecialty().getKey())) {
                    onDemandSpecialtyIdForProvider = onDemandSpecialty.getId().getEncryptedId();
                    return false;
                }
            }
            return true;
        } else {
            // With no on-demand specialty this returns true at once and asks the server for the
            // practice specialties. onPracticeSpecialtiesFound may later set the field to false,
            // so the value can change after this call returns. This branch reads practice, so a
            // practice must be set.
            fetchPracticeSpecialties(practice.getId().getEncryptedId());
            return true;
        }
    }

    private void showNameSearchResults() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ProvidersFragment providersFragment = (ProvidersFragment) fm.findFragmentById(R.id.providers);

        NameSearchResultListFragment nameSearchResultListFragment =
            (NameSearchResultListFragment) fm.findFragmentById(R.id.nameSearchResult);
        ft.show(nameSearchResultListFragment);

        ft.hide(providersFragment);
        // In dual pane, the details and title depend on what is being left. View All hides the
        // details, and a provider list only resets the title. Otherwise the practice placeholder
        // and the search title are shown.
        if (dualPane) {
            if (showingAllNameSearchResults) {
                hideDetailsPane();
            } else if (showingProvidersList) {
                actionBar.setTitle(R.string.practice_providers_subtitle);
            } else {
                showNoDetailsForPractice(true);
                actionBar.setTitle(R.string.search_practice_list_header);
                actionBar.setSubtitle(R.string.practice_providers_subtitle);
            }
        }
        showingProvidersList = false;
        disableMenuDrawer();
        ft.commit();
    }

    /**
     * Shows the practice list and removes the provider list and detail fragments.
     */
    private void showPracticeList() {
        LogUtil.d(LOG_TAG, "showing practice list");
        showEmptyState = false;
        // Marks the empty state as already shown, so showAllServices does not show it again for
        // this selection.
        isEmptyStateShown = true;
        showingPracticesList = true;
        showingProvidersList = false;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ProvidersFragment providersFragment = (ProvidersFragment) fm.findFragmentById(R.id.providers);
        PracticesFragment practicesFragment = (PracticesFragment) fm.findFragmentById(R.id.practices);
        SearchedProviderListFragment searchedProviderListFragment =
            (SearchedProviderListFragment) fm.findFragmentById(R.id.searchedProviders);
        NameSearchResultListFragment nameSearchResultListFragment =
            (NameSearchResultListFragment) fm.findFragmentById(R.id.nameSearchResult);
        AvailableProvidersScheduleListFragment availableProvidersScheduleListFragment =
            (AvailableProvidersScheduleListFragment) fm.findFragmentById(R.id.availabilitySearchResult);

        // reset the provider list (clears the practice)
        providersFragment.clear();

        // Update the UI with the appropriate filter choice.
        practicesFragment.setCurrentCategory(practiceCategory);
        practicesFragment.setCurrentSubCategory(practiceSubCategory);

        // The category filter takes precedence over the subcategory filter.
        if (practiceCategory != null) {
            practicesFragment.filterPracticesByCategory(false, null);
        } else {
            practicesFragment.filterPracticesBySubCategory(false, null);
        }

        if (dualPane) {
            hideDetailsPane();
        }
        removeOldFragments(fm, ft);
        // it's the practices list, clean up any other panels
        ft.hide(providersFragment);
        ft.hide(searchedProviderListFragment);
        ft.hide(nameSearchResultListFragment);
        ft.hide(availableProvidersScheduleListFragment);
        ft.show(practicesFragment);

        ft.commit();
        enableMenuDrawer();
        invalidateOptionsMenu();
    }

    private void startFirstAvailableIntake(PracticeProviders practiceProviders) {
        if (practiceProviders != null) {
            OnDemandSpecialty[] oDSpecialties = practiceProviders.getOnDemandSpecialties();
            // This needs a practice that shows Available Now and at least one on-demand specialty,
            // and only the first is used. Otherwise the support dialog shows the CSR phone number.
            // A null argument does nothing.
            if (practiceProviders.getPractice().isShowAvailableNow() && oDSpecialties != null && oDSpecialties.length > 0) {
                startFirstAvailable(oDSpecialties[0]);
            } else {
                //Show the support message as a dialog to user
                serviceNotFoundDialog(Utils.formatString(this,
                    getString(R.string.practice_accessibility_support_message),
                    MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber()));
            }
        }
    }

    private void startFirstAvailableMatchMaker(OnDemandSpecialty onDemandSpecialty) {
        LogUtil.d(LOG_TAG, "Start FirstAvailableMatchMaker");

        // set the provider to null because we don't use it
        trackFirstAvailableButtonClick(practice);
        // The tracking call above still reads practice. Clearing provider makes
        // onExistingDependentsRetrieved build the on-demand visit intent.
        provider = null;
        this.onDemandSpecialty = onDemandSpecialty;
        startMatchmaker();
    }

    private void trackFirstAvailableButtonClick(Practice practice) {
        //Send Analytics
        if (practice != null) {
            MemberAppData.getInstance().getEventTrackerCollection().trackFirstAvailableButtonClick(practice);
        }
    }

    private void updatePracticeList(boolean showEmptyState, String title) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ProvidersFragment providersFragment = (ProvidersFragment) fm.findFragmentById(R.id.providers);
        PracticesFragment practicesFragment = (PracticesFragment) fm.findFragmentById(R.id.practices);
        Fragment searchedProviderListFragment = fm.findFragmentById(R.id.searchedProviders);
        Fragment availabilitySearchResultFragment = fm.findFragmentById(R.id.availabilitySearchResult);
        Fragment nameSearchResultFragment = fm.findFragmentById(R.id.nameSearchResult);

        PracticeList practiceList = practicesFragment.getPracticeList();

        // With exactly one practice and no accessibility service, the list is skipped and that
        // practice's providers are requested directly. A null practices list shows the list as
        // usual.
        if ((practiceList.getPractices() != null) && (practiceList.getPractices().size() == 1) &&
            !AccessibilityHelper.isAccessibilityEnabled(this)) {
            ft.show(providersFragment);
            ft.hide(practicesFragment);
            showingProvidersList = true;
            showingPracticesList = false;
            practice = practiceList.getPractices().get(0);
            requestPracticeProvidersList(practice, null);
        } else {
            ConsumerHomeHelper.checkNotificationsForLinkingDependents(this);
            initializeTitle();

            // Set the default filter to be the first one in the list.
            if (practiceList.getCategories() != null && !practiceList.getCategories().isEmpty()) {
                PracticeCategory firstCategory = practiceList.getCategories().get(0);
                if (firstCategory.getSubCategories() != null && !firstCategory.getSubCategories().isEmpty()) {
                    defaultPracticeSubCategory = firstCategory.getSubCategories().get(0);
                }
            }

            practicesFragment.updatePractices(practiceList, practiceCategory, practiceSubCategory, showEmptyState,
                title);
            if (dualPane) {
                // These isHidden checks see visibility from before this transaction commits. The
                // details pane is hidden only if no other list was showing beforehand.
                if (providersFragment.isHidden() && availabilitySearchResultFragment.isHidden() &&
                    nameSearchResultFragment.isHidden() && searchedProviderListFragment.isHidden()) {
                    hideDetailsPane();
                }
            }

            ft.hide(providersFragment);
            ft.show(practicesFragment);
            showingProvidersList = false;
            showingPracticesList = true;
        }

        ft.hide(searchedProviderListFragment);
        ft.hide(nameSearchResultFragment);

        ft.hide(availabilitySearchResultFragment);

        enableMenuDrawer();

        // commit
        ft.commit();
        invalidateOptionsMenu();
    }

    @Override
    public void clearNameSearchProviderDetails() {
        showNoDetailsForPractice(false);
    }

    @Override
    public void clearProviderDetails() {
        showNoDetails(false);
    }

    /**
     * Return appointment date selected by member
     */
    @Override
    public Calendar getAppointmentDate() {
        return appointmentDate;
    }

    /**
     * Invoked to monitor timeout state for provider list.
     */
    public void handleProviderListTimeout() {
        LogUtil.d(LOG_TAG, "adding provider list timeout handler");

        //If the timeout handler is active, we need to cancel it to make sure our new
        //runnable is the actual active handler
        if (showingDetails) {
            if (timeoutHandler != null) {
                LogUtil.d(LOG_TAG, "Removing callback from handler");
                timeoutHandler.removeCallbacks(providerListRunnable);
            }

            // removeCallbacks only reaches messages posted to the same Handler, so the old one has
            // to be cleared before it is replaced. Otherwise two timeouts could be pending.
            timeoutHandler = new Handler();
            InstallationConfiguration config = MemberAppData.getInstance().getInstallationConfiguration();
            // The configured timeout is in seconds. For example, 30 gives a delay of 30000 ms,
            // while 0 or less falls back to DEFAULT_PROVIDER_TIMEOUT, which is 10000 ms.
            if (config.getProvidersListTimeout() > 0) {
                timeoutHandler.postDelayed(providerListRunnable, config.getProvidersListTimeout() * 1000);
            } else {
                timeoutHandler.postDelayed(providerListRunnable, DEFAULT_PROVIDER_TIMEOUT);
            }
        }
    }

    @Override
    public void onAccountInfoRetrieved(Member account) {
        LogUtil.d(LOG_TAG, "account info retrieved");

        FragmentManager fm = getSupportFragmentManager();
        ProvidersFragment providersFragment = (ProvidersFragment) fm.findFragmentById(R.id.providers);

        // When the service menu is selected, the base class handles the account info. Otherwise
        // this is the second step of requestPracticeProvidersList, which asks for the account
        // before the providers.
        if (!isServiceMenuSelected()) {
            MemberAppData instance = MemberAppData.getInstance();
            // State and country are read after the account has loaded, so the provider request
            // uses current values.
            state = instance.getStateCode();
            country = instance.getCountryCode();

            // if a practice is selected, then continue by requesting providers for that practice
            if (practice != null) {
                // request the practice providers
                FragmentTransaction ft = fm.beginTransaction();
                // get rid of old
                Fragment oldResponder = fm.findFragmentByTag(PRACTICE_PROVIDERS_RESPONDER_TAG);
                if (oldResponder != null) {
                    ft.remove(oldResponder);
                }

                ft.add(PracticeProvidersResponderFragment.newInstance(practice, country, state),
                    PRACTICE_PROVIDERS_RESPONDER_TAG);
                // commitAllowingStateLoss does not throw if the activity has already saved its
                // state. The added responder may then be missing after recreation.
                ft.commitAllowingStateLoss();
            }
        } else {
            super.onAccountInfoRetrieved(account);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lastRequestCode = requestCode;
        lastResultCode = resultCode;
    }

    /**
     * Overrode it so that the back navigation works
     */
    @Override
    public void onBackPressedWithMenuDrawer() {
        LogUtil.d(LOG_TAG, "onBackPressed Called");
        FragmentManager fm = getSupportFragmentManager();

        // search results in details
        SearchedProviderListFragment searchedProvidersListFragment =
            (SearchedProviderListFragment) fm.findFragmentById(R.id.searchedProviders);
        LogUtil.d(LOG_TAG, "is searchedProvidersListFragment visible " + searchedProvidersListFragment.isVisible());

        // providers in details
        ProvidersFragment providersFragment = (ProvidersFragment) fm.findFragmentById(R.id.providers);
        LogUtil.d(LOG_TAG, "is providersFragment visible " + providersFragment.isVisible());

        //Name search result in details
        NameSearchResultListFragment nameSearchResultListFragment =
            (NameSearchResultListFragment) fm.findFragmentById(R.id.nameSearchResult);
        LogUtil.d(LOG_TAG, "is nameSearchResultListFragment visible " + nameSearchResultListFragment.isVisible());

        // Provider Future Availability in details
        AvailableProvidersScheduleListFragment availableProvidersScheduleListFragment =
            (AvailableProvidersScheduleListFragment) fm.findFragmentById(R.id.availabilitySearchResult);
        LogUtil.d(LOG_TAG,
            "is availableProvidersScheduleListFragment visible " + availableProvidersScheduleListFragment.isVisible());

        // practices in details
        PracticesFragment practicesFragment = (PracticesFragment) fm.findFragmentById(R.id.practices);
        LogUtil.d(LOG_TAG, "is practicesFragment visible " + practicesFragment.isVisible());

        // The visible list fragments are tested first, then the flags for screens without a
        // visibility check, and the first match handles the press. Within each screen, open
        // details are closed before anything else.
        if (searchedProvidersListFragment.isVisible()) {
            // search results in details
            if (showingDetails) {
                showNoDetails(true);
            } else {
                // searched providers list is visible, the back button should cause a return
                // to the provider list
                showingSearchResults = false;
                refreshProviderList(null, null);
            }
        } else if (providersFragment.isVisible()) {
            // providers in details
            if (showingDetails) {
                showNoDetails(true);
            } else if (showingNameSearchResults) {
                showNameSearchResults();
            } else if (showingFilteredPractices) {
                // back to the available practices
                showPracticeList();
            } else {
                // clear previous search selection
                practiceSubCategory = null;
                practiceCategory = null;

                // Special case where there's only one practice, we don't return to the practice screen, but to LOGOUT.
                PracticeList practices = practicesFragment.getPracticeList();
                // With a single practice, back from its providers logs out instead of showing the
                // practice list.
                if (practices.getPractices().size() == 1) {
                    showLogOut();
                } else {
                    showPracticeList();
                }
            }
        } else if (showingAllSchedulingResults) {
            if (showingDetails) {
                showNoDetails(true);
            } else {
                // All scheduling results are visible, the back button should cause a return
                // to the practice list
                showingAllSchedulingResults = false;
                actionBar.setSubtitle(R.string.practice_providers_subtitle);
                showPracticeList();
            }
        } else if (showingAllNameSearchResults) {
            if (showingDetails) {
                showNoDetailsForPractice();
            } else {
                // View All Name search results is visible, the back button should cause a return
                // to the practice level list
                showingAllNameSearchResults = false;
                nameSearchResultListFragment.showMixedList();
                actionBar.setTitle(R.string.practice_providers_title);
            }
        } else if (showingNameSearchResults) {
            if (showingDetails) {
                showNoDetailsForPractice();
            } else {
                // Name search results is visible, the back button should cause a return
                // to the practice list
                showingNameSearchResults = false;
                searchTerm = null;

                // A search started from the custom home returns there with RESULT_OK instead of
                // showing the practice list.
                if (initSearchFromCustomHome && isConsumerHomeEnabled) {
                    initSearchFromCustomHome = false;
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    nameSearchResultListFragment.clearSearchMenu();
                    nameSearchResultListFragment.clearSelection();
                    showPracticeList();
                }
            }
        } else if (showingFilteredPractices) {
            // Need to reset the practice filtering
            showingFilteredPractices = false;
            practiceSubCategory = null;
            practiceCategory = null;

            if (isConsumerHomeEnabled && !showAllServicesFromCustomHome) {
                //setting Result OK will return us to the Custom Home as we are 'initiated from Custom Home'.
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                showPracticeList();
            }
        } else if (isConsumerHomeEnabled) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // practices list is visible, the back button should cause a log out
            showLogOut();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "on create called");

        BaseApplicationFragmentActivity.isReauthenticationRequired = true;

        Intent in = getIntent();

        practice = in.getParcelableExtra(PRACTICE);
        searchTerm = in.getStringExtra(SEARCH_TERM);
        isConsumerHomeEnabled = in.getBooleanExtra(CONSUMER_HOME_ENABLED, false);
        showAllServicesFromCustomHome = in.getBooleanExtra(SHOW_ALL_SERVICES_FROM_CUSTOM_HOME, false);
        initSearchFromCustomHome = in.getBooleanExtra(INIT_SEARCH_FROM_CUSTOM_HOME, false);
        showEmptyState = in.getBooleanExtra(SHOW_EMPTY_STATE, false);

        MemberAppData instance = MemberAppData.getInstance();
        installationConfig = instance.getInstallationConfiguration();
        state = instance.getStateCode();
        languageKey = instance.getLanguageKey(true);

        // ensure that we have a proper member id on which to act on
        if ((instance.getMemberInfo() == null) || (instance.getMemberInfo().getId() == null)) {
            finish();
        }

        setContentView(R.layout.show_providers);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.practice_providers_title);
            actionBar.setSubtitle(R.string.practice_providers_subtitle);
        }

        // see if we're in dual-pane mode
        dualPane = (findViewById(R.id.details) != null);

        // request the list of providers
        if (savedInstanceState == null) {
            // On first creation the lists are initialized and the member updates poller is added
            // once. After recreation the fragment manager restores the attached fragments, so the
            // poller is not added again.
            init();

            // The launch filter values are read after init() and applied when the practice list
            // arrives in onPracticesUpdated.
            filterParamId = in.getStringExtra(FILTER_PARAM_ID);
            filterParamTitle = in.getStringExtra(FILTER_PARAM_TITLE);
            filterParamType = in.getStringExtra(FILTER_PARAM_TYPE);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // set up the updates poller
            Fragment fMemberUpdatesPoller = new MemberUpdatesPollingResponderFragment();
            ft.add(fMemberUpdatesPoller, "memberUpdatesPollingResponder");
            ft.commit();
        } else {
            LogUtil.d(LOG_TAG, "Cleaning up old fragments");
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The provider info and dependents responders are removed on recreation, so those
            // requests have to be issued again.
            Fragment fProviderInfoResponder = fm.findFragmentByTag(PROVIDER_INFO_RESPONDER_TAG);
            if (fProviderInfoResponder != null) {
                ft.remove(fProviderInfoResponder);
            }

            Fragment fExistingDependentResponder = fm.findFragmentByTag("ExistingDependentResponderFragment");
            if (fExistingDependentResponder != null) {
                ft.remove(fExistingDependentResponder);
            }

            Fragment fragment = fm.findFragmentById(R.id.searchedProviders);

            if (fragment != null) {
                ft.hide(fragment);
            }

            ft.commit();

            // The same fields are read again in onRestoreInstanceState; reading them twice gives
            // the same values.
            restoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onExistingDependentsRetrieved(Dependents existingDependents) {
        LogUtil.d(LOG_TAG, "onExistingDependentsRetrieved called");

        // With neither a provider nor an on-demand specialty there is no visit to start, so the
        // dependents are dropped.
        if (provider == null && onDemandSpecialty == null) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        ProvidersFragment providersFragment = (ProvidersFragment) fm.findFragmentById(R.id.providers);

        Intent startVisitIntent;
        // No provider plus a specialty is the First Available path. The provider branch reads
        // practice and the providers fragment, so both must be present.
        if (provider == null && onDemandSpecialty != null) {
            startVisitIntent =
                StartVisitActivity.makeIntent(this, onDemandSpecialty, existingDependents, true, speedPassOffered, null,
                    availableModalities);
        } else {
            startVisitIntent =
                StartVisitActivity.makeIntent(this, provider, providerInfo, existingDependents,
                    providersFragment.isOtherProvidersAvailable(), speedPassOffered, shouldShowProviderNOPP,
                    onDemandSpecialtyIdForProvider, practice.getId(), availableModalities);
        }

        // With SINGLE_TOP, a StartVisitActivity already at the top receives this intent instead of
        // a second instance being created.
        startVisitIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(startVisitIntent);

        // if not TalkBack
        if (!AccessibilityHelper.isAccessibilityEnabled(this)) {
            showNoDetails();
        }
    }

    @Override
    public void onGetEstimatedCost(EstimatedVisitCost cost, String practiceProviderId, int requestId) {
        estimatedCostListener.updateVisitCost(cost, practiceProviderId, requestId);
    }

    @Override
    public void onGetEstimatedCostError(String practiceProviderId, int requestId) {
        // An error reaches the listener as a null cost.
        estimatedCostListener.updateVisitCost(null, practiceProviderId, requestId);
    }

    @Override
    protected void onMenuDrawerClosed() {
        super.onMenuDrawerClosed();
        // While the drawer is open, titles go to lastTitle; closing it allows the action bar title
        // to be set again.
        bOkToSetTitle = true;
    }

    @Override
    protected void onMenuDrawerOpened() {
        super.onMenuDrawerOpened();
        bOkToSetTitle = false;
    }

    @Override
    public void onMessageClicked(Provider provider, ProviderInfo providerInfo) {
        Intent newMessageIntent = new Intent(this, NewMessageActivity.class);
        newMessageIntent.putExtra("provider", provider);
        newMessageIntent.putExtra("providerInfo", providerInfo);
        newMessageIntent.putExtra("dualPane", true);

        this.startActivity(newMessageIntent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Could be a search intent or a refresh request intent.
        super.onNewIntent(intent);
        // getIntent() still returns the launch intent, so the new one is handled here directly.
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        // remove any callbacks from the handler
        if (timeoutHandler != null) {
            LogUtil.d(LOG_TAG, "Removing callback from handler");
            timeoutHandler.removeCallbacks(providerListRunnable);
        }
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // first check if we have a return from show details activity with result start visit
        if (lastRequestCode == 100) {
            // Result code 5 from the details screen asks for a refresh. The list refreshed is
            // whichever one is showing, tested in this order: all scheduling results, then name
            // search, then the provider list.
            if (lastResultCode == 5) {
                if (showingAllSchedulingResults) {
                    // results from the subcategory availability screen
                    refreshSubCategoryAvailability(appointmentDate);
                } else if (showingNameSearchResults) {
                    //Refresh Search Results
                    requestSearchResults(searchTerm);
                } else {
                    // otherwise a refresh from the provider list
                    refreshProviderList(null, appointmentDate);
                }
            }
            if (showingNameSearchResults) {
                disableMenuDrawer();
            }
        } else if (lastRequestCode == REQUEST_CODE_SEARCH_PROVIDER_SERVICES && lastResultCode == 2) {
            speedPassOffered = true;

            // without a provider but with a specialty, this is a case of FirstAvailable from a practice.
            // Otherwise a provider was selected.
            boolean isPlainFirstAvailable = provider == null && onDemandSpecialty != null;

            if (isPlainFirstAvailable) {
                startFirstAvailableMatchMaker(onDemandSpecialty);
            } else {
                startWithGetStartedFlow();
            }
        }
        // Reset so the same result is not handled again on the next resume.
        lastRequestCode = 0;
        lastResultCode = Activity.RESULT_CANCELED;
    }

    @Override
    public void onPracticeCategoryFilterUpdated(PracticeCategory selectedCategory, PracticeSubCategory selectedSubCategory) {
        // Category and subcategory are exclusive, so setting one clears the other. Both null
        // removes the filter and the filtered flag that back navigation reads.
        if (selectedCategory != null) {
            practiceCategory = selectedCategory;
            practiceSubCategory = null;
            showingFilteredPractices = true;
            actionBar.setTitle(selectedCategory.getTitle());
        } else {
            if (selectedSubCategory != null) {
                practiceSubCategory = selectedSubCategory;
                practiceCategory = null;
                showingFilteredPractices = true;
                actionBar.setTitle(selectedSubCategory.getName());
            } else {
                practiceSubCategory = null;
                practiceCategory = null;
                showingFilteredPractices = false;
                actionBar.setTitle(
                    getString(isFilterEnabled ? R.string.all_services : R.string.menu_practice_display));
                actionBar.setSubtitle("");
            }
        }
    }

    @Override
    public void onPracticeFoundFailure() {
        showEmptyState = false; //If a practice is not found, then do not show the empty state.

        showAllServices(null);
    }

    @Override
    public void onPracticeFoundSuccess(Practice practice) {
        PracticesFragment fPractices =
            (PracticesFragment) getSupportFragmentManager().findFragmentById(R.id.practices);
        // The fetched practice must also appear in the loaded list, matched by persistent id;
        // otherwise a not-available dialog is shown.
        Practice practiceExists = fPractices.getValidPractice(practice.getId().getPersistentId());

        if (practiceExists != null) {
            this.practice = practiceExists;
            requestPracticeProvidersList(practice, null);
        } else {
            String message = String.format(getString(R.string.practice_not_available), practice.getName());
            serviceNotFoundDialog(message);
        }

        // The launch id is cleared in both cases so the lookup is not repeated.
        LaunchUrlParamsHelper.setPracticeLaunchId(null);
    }

    @Override
    public void onPracticeProvidersError() {
        // re-show the list fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        PracticesFragment practicesFragment = (PracticesFragment) fm.findFragmentById(R.id.practices);
        ft.show(practicesFragment);

        // commit
        ft.commit();
    }

    @Override
    public void onPracticeProvidersUpdated(PracticeProviders practiceProviders, String filter) {
        LogUtil.d(LOG_TAG, "updating providers");
        // Under an accessibility service the provider list is skipped. Intake starts with the
        // first on-demand specialty, or a support dialog is shown when there is none.
        if (AccessibilityHelper.isAccessibilityEnabled(this)) {
            startFirstAvailableIntake(practiceProviders);
        } else { // not TalkBack

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            practice = practiceProviders.getPractice();
            ConsumerHomeHelper.checkNotificationsForLinkingDependents(this);

            if (bOkToSetTitle) {
                actionBar.setTitle(practice.getName());
            } else {
                lastTitle = practice.getName();
            }
            if (practiceProviders != null) {
                // capture the on-demand specialties list; if any, set flag
                if (practiceProviders.getOnDemandSpecialtiesCount() > 0) {
                    onDemandSpecialty = practiceProviders.getOnDemandSpecialties()[0];
                    isFirstAvailableEnabled = true;
                } else {
                    isFirstAvailableEnabled = false;
                }

                String appointmentDateStr = practiceProviders.getAppointmentDate();
                // setTimeZone keeps the parsed instant and only changes the zone the calendar
                // fields are read in. A blank value leaves the previous appointmentDate as it was.
                if (!Utils.isBlank(appointmentDateStr)) {
                    appointmentDate = Calendar.getInstance();
                    appointmentDate.setTime(Utils.parseISODateTime(appointmentDateStr));
                    appointmentDate.setTimeZone(Utils.getMemberTimeZone(this));
                }
            }
            Fragment practicesFragment = fm.findFragmentById(R.id.practices);
            ProvidersFragment providersFragment = (ProvidersFragment) fm.findFragmentById(R.id.providers);
            SearchedProviderListFragment searchedProviderListFragment =
                (SearchedProviderListFragment) fm.findFragmentById(R.id.searchedProviders);
            NameSearchResultListFragment nameSearchResultListFragment =
                (NameSearchResultListFragment) fm.findFragmentById(R.id.nameSearchResult);

            //Clear all fields of practice list fragments when we go to provider list
            ((PracticesFragment) practicesFragment).clearCurrentSelection();

            // While the all-scheduling-results screen is up, a providers response only resets the
            // details, and the list on screen stays.
            if (showingAllSchedulingResults) {
                clearProviderDetails();
            } else if (TextUtils.isEmpty(filter)) {
                // update the provider list
                providersFragment.updatePracticeProviders(practiceProviders);
                ft.hide(practicesFragment);
                showingPracticesList = false;
                ft.show(providersFragment);
                showingProvidersList = true;
                ft.hide(searchedProviderListFragment);
                ft.hide(nameSearchResultListFragment);
                showingSearchResults = false;
                enableMenuDrawer();

                // Select the proper tabs if needed
                if (startOnSchedulingTab != null) {
                    if (startOnSchedulingTab) {
                        providersFragment.selectScheduleTab();
                    } else {
                        providersFragment.selectAvailableTab();
                    }
                    startOnSchedulingTab = null;
                }
            } else {
                Provider[] providers;
                // Searched results come from the scheduled set in scheduling context and from the
                // searched set otherwise. A null array becomes empty so the list shows no rows.
                if (inSchedulingContext) {
                    providers = practiceProviders.getScheduledProviders();
                } else {
                    providers = practiceProviders.getSearchedProviders();
                }

                if (providers == null) {
                    providers = new Provider[0];
                }

                // The tab choice is read from the providers fragment before this transaction hides
                // it.
                boolean showScheduledTabs = providersFragment.isScheduleTabSelected();

                searchedProviderListFragment.setProviders(practiceProviders.getPractice(), providers, filter,
                    showScheduledTabs);
                ft.hide(practicesFragment);
                ft.hide(providersFragment);
                ft.show(searchedProviderListFragment);
                ft.hide(nameSearchResultListFragment);
                showingSearchResults = true;
                disableMenuDrawer();
            }

            ft.commit();
            CustomIndeterminate.destroyInstance(LOG_TAG);
        }
    }

    @Override
    public void onPracticeSearchResultResponse(PracticeList practiceList, String searchTerm) {
        LogUtil.d(LOG_TAG, "on Receiving Practice Search Result");
        showingNameSearchResults = true;
        showingAllNameSearchResults = false;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        NameSearchResultListFragment nameSearchResultListFragment =
            (NameSearchResultListFragment) fm.findFragmentById(R.id.nameSearchResult);

        PracticesFragment practicesFragment = (PracticesFragment) fm.findFragmentById(R.id.practices);
        ProvidersFragment providersFragment = (ProvidersFragment) fm.findFragmentById(R.id.providers);
        SearchedProviderListFragment availableProviderScheduleList =
            (SearchedProviderListFragment) fm.findFragmentById(R.id.searchedProviders);

        // Hide the Practice and Provider Lists
        ft.hide(practicesFragment);
        ft.hide(providersFragment);
        ft.hide(availableProviderScheduleList);

        supportInvalidateOptionsMenu();

        // Practice results arrive separately from the provider results sent in the same search;
        // both fill the same name search list.
        nameSearchResultListFragment.showSearchedPractices(practiceList.getPractices(), searchTerm);
        ft.show(nameSearchResultListFragment);
        ft.commit();
        disableMenuDrawer();
        actionBar.setTitle(R.string.practice_providers_title);
        CustomIndeterminate.destroyInstance(LOG_TAG);
    }

    @Override
    public void onPracticeSpecialtiesError() {
        // On error the NOPP flag keeps the value set by shouldShowProviderNOPP.
        LogUtil.d(LOG_TAG, "Error on getting the list of specialties for the practice");
    }

    @Override
    public void onPracticeSpecialtiesFound(List<PracticeSpecialty> specialties) {
        LogUtil.d(LOG_TAG, "List of specialties for the practice are found");
        // Only the first specialty is examined. A provider type whose name equals the provider's
        // specialty title turns the NOPP flag off and records that specialty's on-demand id, or
        // null if it has none. A provider must already be selected.
        if (specialties != null && !specialties.isEmpty()) {
            List<ProviderType> providerTypes = specialties.get(0).getProviderTypes();
            if (providerTypes != null && !providerTypes.isEmpty()) {
                for (ProviderType type : providerTypes) {
                    if (type.getName().equals(provider.getSpecialty().getTitle())) {
                        shouldShowProviderNOPP = false;
                        Identity onDemandSpecialtyId = specialties.get(0).getOnDemandSpecialtyId();
                        onDemandSpecialtyIdForProvider =
                            onDemandSpecialtyId != null ? onDemandSpecialtyId.getEncryptedId() : null;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onPracticesUpdated(PracticeList practiceList) {
        LogUtil.d(LOG_TAG, "updating practices");
        CustomIndeterminate.destroyInstance(LOG_TAG);

        // get the practices list
        PracticesFragment fPractices =
            (PracticesFragment) getSupportFragmentManager().findFragmentById(R.id.practices);

        if (fPractices != null) {
            fPractices.updatePractices(practiceList, null, null, false, null);
        }

        // Launch filter values are applied once, when the first practice list arrives. Each branch
        // clears them, so later list updates take the plain update at the bottom.
        if (!TextUtils.isEmpty(filterParamId) && LaunchUrlParamsHelper.isFilterParamTypeSubCategory(filterParamType)) {
            PracticeSubCategory subCategory = fPractices.getValidSubCategory(filterParamId);

            if (subCategory != null) {
                practiceSubCategory = subCategory;
                updatePracticeList(false, null);
            } else {
                // A missing subcategory shows the full list without the empty state; a missing
                // category below shows it with the empty state.
                showEmptyState = false; //If a subcategory is not found, then do not show the empty state.
                showAllServices(filterParamTitle);
            }

            LaunchUrlParamsHelper.setSubCategoryLaunchId(null);
            filterParamId = null;
            filterParamTitle = null;
        } else if (!TextUtils.isEmpty(filterParamId) && LaunchUrlParamsHelper.isFilterParamTypePractice(filterParamType)) {
            // The practice is looked up by id, and the answer arrives in onPracticeFoundSuccess or
            // onPracticeFoundFailure.
            requestPratice(filterParamId);
            filterParamId = null;
            filterParamTitle = null;
        } else if (!TextUtils.isEmpty(filterParamId) && LaunchUrlParamsHelper.isFilterParamTypeCategory(filterParamType)) {
            practiceCategory = fPractices.getValidPracticeCategory(filterParamId);

            if (practiceCategory != null) {
                updatePracticeList(false, null);
            } else {
                showEmptyState = true; //If a category is not found, then show empty state.
                showAllServices(filterParamTitle);
            }

            LaunchUrlParamsHelper.setPrimaryCategoryLaunchId(null);
            filterParamId = null;
            filterParamTitle = null;
        } else {
            updatePracticeList(showEmptyState, null);
        }
    }

    @Override
    public void onProviderFutureAvailabilitySearchResultError() {
        LogUtil.e(LOG_TAG, "on Error for Provider Future Availability Search Result");
    }

    @Override
    public void onProviderFutureAvailabilitySearchResultResponse(
        ProviderFutureAvailabilitySearchResult providerFutureAvalabilitySearchResults, String practiceId, String appointmentDateStr) {
        LogUtil.d(LOG_TAG, "on Receiving Provider Future Availability Search Result");

        // Set first, so back navigation and onResumeFragments treat this as the all-scheduling
        // screen.
        showingAllSchedulingResults = true;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        AvailableProvidersScheduleListFragment availableProvidersScheduleListFragment =
            (AvailableProvidersScheduleListFragment) fm.findFragmentById(R.id.availabilitySearchResult);
        PracticesFragment practicesFragment = (PracticesFragment) fm.findFragmentById(R.id.practices);
        ProvidersFragment providersFragment = (ProvidersFragment) fm.findFragmentById(R.id.providers);
        SearchedProviderListFragment searchedProviderListFragment =
            (SearchedProviderListFragment) fm.findFragmentById(R.id.searchedProviders);

        ft.hide(practicesFragment);
        ft.hide(providersFragment);
        ft.hide(searchedProviderListFragment);

        availableProvidersScheduleListFragment.updateProviderAvailabilitySearchResult(
            providerFutureAvalabilitySearchResults, appointmentDateStr);
        ft.show(availableProvidersScheduleListFragment);
        ft.commit();
        disableMenuDrawer();

        // Same title rule as initializeTitle: a category takes precedence over a subcategory.
        AbsParcelableEntity currentCategory = practiceCategory != null ? practiceCategory : practiceSubCategory;
        if (currentCategory != null) {
            actionBar.setTitle(currentCategory.toString());
        } else {
            actionBar.setTitle(getString(isFilterEnabled ? R.string.all_services : R.string.menu_practice_display));
        }

        actionBar.setSubtitle(R.string.available_providers_schedule_subtitle);
    }

    @Override
    public void onProviderInfoUpdated(ProviderInfo providerInfo) {
        LogUtil.d(LOG_TAG, "provider info updated");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ProvidersFragment providersFragment = (ProvidersFragment) fm.findFragmentById(R.id.providers);

        this.providerInfo = providerInfo;

        String[] timeSlots = providerInfo.getAvailableAppointmentTimeSlots();

        // The date comes from the first available time slot. Without slots the requested date is
        // used, and with neither the date passed to requestProviderInfo stays.
        if (timeSlots != null && timeSlots.length > 0) {

            appointmentDate = Calendar.getInstance();
            appointmentDate.setTime(Utils.parseISODateTime(timeSlots[0]));
            appointmentDate.setTimeZone(Utils.getMemberTimeZone(this));
        } else if (providerInfo.getRequestedAppointmentDate() != null) {
            appointmentDate = Calendar.getInstance();
            appointmentDate.setTime(Utils.parseISODateTime(providerInfo.getRequestedAppointmentDate()));
            appointmentDate.setTimeZone(Utils.getMemberTimeZone(this));
        }
        Intent startProviderDetails;
        if (dualPane) {
            // showingDetails must be set before handleProviderListTimeout, which schedules nothing
            // while it is false.
            showingDetails = true;
            // start the provider info timeout handler
            handleProviderListTimeout();

            Fragment fr =
                ShowProviderDetailActivity.ProviderInfoFragment.newInstance(providersFragment.getSelectedItemPosition(),
                    practice, provider, providerInfo, providersFragment.isOtherProvidersAvailable(),
                    inSchedulingContext, appointmentDate, showAppointmentDateDropdown, getApplicationContext(),
                    inMixedContext, shouldShowProviderNOPP, onDemandSpecialtyIdForProvider, isFirstAvailableEnabled);
            ft.replace(R.id.details, fr, "ProviderInfoFragment");
            ft.commitAllowingStateLoss();
        } else {
            startProviderDetails =
                ShowProviderDetailActivity.makeIntent(this, practice, provider, providerInfo,
                    providersFragment.isOtherProvidersAvailable(), inSchedulingContext, appointmentDate,
                    showAppointmentDateDropdown, inMixedContext, shouldShowProviderNOPP,
                    onDemandSpecialtyIdForProvider, isFirstAvailableEnabled);

            // request code 100 is handled in onPostResume
            startActivityForResult(startProviderDetails, 100);
            // In single-pane mode the details open in their own screen, so the list selection is
            // cleared at once.
            providersFragment.clearCurrentSelection();
        }
    }

    @Override
    public void onProviderSearchResultError() {
        LogUtil.e(LOG_TAG, "on Error for Provider Search Result");
    }

    @Override
    public void onProviderSearchResultResponse(List<ProviderSearchResult> providerSearchResults, String searchTerm) {
        LogUtil.d(LOG_TAG, "on Receiving Provider Search Result");
        showingNameSearchResults = true;
        showingAllNameSearchResults = false;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        NameSearchResultListFragment nameSearchResultListFragment =
            (NameSearchResultListFragment) fm.findFragmentById(R.id.nameSearchResult);

        PracticesFragment practicesFragment = (PracticesFragment) fm.findFragmentById(R.id.practices);
        ProvidersFragment providersFragment = (ProvidersFragment) fm.findFragmentById(R.id.providers);
        SearchedProviderListFragment availableProviderScheduleList =
            (SearchedProviderListFragment) fm.findFragmentById(R.id.searchedProviders);

        // Hide the Practice and Provider Lists
        ft.hide(practicesFragment);
        ft.hide(providersFragment);
        ft.hide(availableProviderScheduleList);

        supportInvalidateOptionsMenu();

        // Provider results arrive separately from the practice results sent in the same search;
        // both fill the same name search list.
        nameSearchResultListFragment.showSearchedProviders(providerSearchResults, searchTerm);
        ft.show(nameSearchResultListFragment);
        ft.commit();
        disableMenuDrawer();
        CustomIndeterminate.destroyInstance(LOG_TAG);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.d(LOG_TAG, "onRestoreInstanceState");
        restoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        LogUtil.d(LOG_TAG, "on resume fragments called");
        // we check some things here:
        MemberAppData instance = MemberAppData.getInstance();
        String currentLanguageKey = instance.getLanguageKey(true);
        String state = instance.getStateCode();

        boolean isDifferentLang = false;
        boolean isDifferentState = false;

        // The comparison is null-safe: both null counts as unchanged, and only one null counts as
        // changed.
        if (currentLanguageKey != null) {
            isDifferentLang = !currentLanguageKey.equals(languageKey);
        } else {
            isDifferentLang = languageKey != null;
        }

        if (state != null) {
            isDifferentState = !state.equals(this.state);
        } else {
            isDifferentState = this.state != null;
        }

        // 1. Was the state changed? When showing the practices list only the state is checked.
        if (practice == null) {
            if (isDifferentState) {
                this.state = state;
                // for the menuDrawer we only request the list of practices
                requestPracticeList();
            }
        } else {
            // if we show the providers list, then it is possible to have a state change and/or language change
            if (isDifferentState || isDifferentLang) {
                // The state or language changed, so we need to retrieve the proper provider details.
                this.state = state;
                languageKey = currentLanguageKey;
                refreshProviderList(null, null);
            }
        }

        // 2. Showing results from name search screen
        if (showingAllNameSearchResults) {
            disableMenuDrawer();
            actionBar.setTitle(viewAllTitle);
        } else if (showingAllSchedulingResults) {
            disableMenuDrawer();
        } else if (showingNameSearchResults && !showingProvidersList) {
            disableMenuDrawer();
        } else if (showingFilteredPractices && !showingProvidersList) {
            // A filtered practice list is redrawn from the restored category or subcategory.
            updatePracticeList(false, null);
        }

        supportInvalidateOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mirror of restoreInstanceState; every key written here is read back there.
        outState.putBoolean(SHOWING_PRACTICES_LIST, showingPracticesList);
        outState.putBoolean(SHOWING_PROVIDERS_LIST, showingProvidersList);
        outState.putBoolean(SHOWING_SEARCH_RESULTS, showingSearchResults);
        outState.putBoolean(SHOWING_NAME_SEARCH_RESULTS, showingNameSearchResults);
        outState.putBoolean(SHOWING_ALL_NAME_SEARCH_RESULTS, showingAllNameSearchResults);
        outState.putString(NAME_SEARCH_VIEW_ALL_TITLE, viewAllTitle);
        outState.putBoolean(SHOWING_ALL_SCHEDULING_RESULTS, showingAllSchedulingResults);
        outState.putBoolean(SHOWING_FILTERED_PRACTICE_LIST, showingFilteredPractices);
        outState.putBoolean(IN_SCHEDULING_CONTEXT, inSchedulingContext);
        outState.putBoolean(IN_MIXED_CONTEXT, inMixedContext);
        outState.putParcelable(DEFAULT_PRACTICE_SUBCATEGORY, defaultPracticeSubCategory);
        outState.putParcelable(SELECTED_PRACTICE_SUBCATEGORY, practiceSubCategory);
        outState.putParcelable(SELECTED_PRACTICE_CATEGORY, practiceCategory);
        outState.putParcelable(SELECTED_PROVIDER, provider);
        outState.putParcelable(SELECTED_PROVIDER_INFO, providerInfo);
        outState.putBoolean(SHOWING_PROVIDER_DETAILS, showingDetails);
        outState.putBoolean(SHOULD_SHOW_PROVIDER_NOPP, shouldShowProviderNOPP);
        outState.putString(ONDEMAND_SPECIALTY_ID_FOR_PROVIDER, onDemandSpecialtyIdForProvider);
        outState.putBoolean(FIRST_AVAILABLE, isFirstAvailableEnabled);
        outState.putBoolean(CONSUMER_HOME_ENABLED, isConsumerHomeEnabled);
        outState.putBoolean(SHOW_ALL_SERVICES_FROM_CUSTOM_HOME, showAllServicesFromCustomHome);
        outState.putBoolean(INIT_SEARCH_FROM_CUSTOM_HOME, initSearchFromCustomHome);
        outState.putBoolean(SHOW_EMPTY_STATE, showEmptyState);
        outState.putBoolean(EMPTY_STATE_SHOWN_FOR_CURRENT_SELECTION, isEmptyStateShown);
        outState.putString(FILTER_PARAM_ID, filterParamId);
        outState.putString(FILTER_PARAM_TITLE, filterParamTitle);
    }

    @Override
    public void onSpeedPassEligibilityResponse(SpeedPass speedPass) {
        LogUtil.d(LOG_TAG, "On Speed Pass Check response received : Speed Pass eligible");

        // First Available with practice or first available with a provider.
        boolean isFirstAvailable = provider == null && onDemandSpecialty != null;
        // Modalities are captured before the eligibility check, so both the speed pass branch and
        // the intake branch carry them to StartVisitActivity.
        availableModalities = Modality.convertStringArray(speedPass.getAvailableModalities());
        if (speedPass.getSpeedPassEligible()) {
            Intent intent;

            if (isFirstAvailable) {
                intent =
                    SpeedPassActivity.makeIntent(getApplicationContext(), false, speedPass, null, null,
                        onDemandSpecialty, practice);
            } else {
                intent =
                    SpeedPassActivity.makeIntent(getApplicationContext(), false, speedPass, provider, providerInfo,
                        null, practice);
            }
            // The result comes back through onActivityResult and is acted on in onPostResume under
            // this request code.
            startActivityForResult(intent, REQUEST_CODE_SEARCH_PROVIDER_SERVICES);

        } else {
            if (isFirstAvailable) {
                startFirstAvailableMatchMaker(onDemandSpecialty);
            } else {
                startWithGetStartedFlow();
            }
        }
    }

    @Override
    public void onTalkNowClicked() {
        showNoDetails();
    }

    @Override
    public void onShareDependentsGrantOrDeny() {
    }

    @Override
    public void onUnsharedDependentsReceived(String prevVisitId, String signature, String practiceId,
        Dependents unsharedDependents, String practiceProviderId) {
        LogUtil.d(LOG_TAG, "On Dependents list received");
        // The share screen opens only when at least one dependent is unshared.
        if (unsharedDependents.getExisting().size() > 0) {
            Intent intent =
                ShareDependentsActivity.makeIntent(this, dualPane, prevVisitId, signature, practiceId,
                    unsharedDependents, practiceProviderId);
            startActivity(intent);
        }
    }

    @Override
    public void refreshProviderList(String searchTerm, Calendar appointmentDate) {
        LogUtil.d(LOG_TAG, "refreshing provider list");
        MemberAppData instance = MemberAppData.getInstance();
        state = instance.getStateCode();
        country = instance.getCountryCode();
        languageKey = instance.getLanguageKey(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // clear out the details if they were shown as a popup
        Fragment details = fm.findFragmentById(R.id.details);
        if (details != null) {
            ft.remove(details);
        }

        // A null appointmentDate replaces any stored date, and no date is sent with the request.
        this.appointmentDate = appointmentDate;
        String adt =
            appointmentDate != null ? Utils.formatISODateTime(appointmentDate.getTime(), Utils.getMemberTimeZone(this))
                : null;

        // request the provider list
        FragmentTransaction atom = ft;
        // get rid of old
        Fragment oldResponder = fm.findFragmentByTag(PRACTICE_PROVIDERS_RESPONDER_TAG);
        if (oldResponder != null) {
            ft.remove(oldResponder);
        }

        // The searchTerm parameter shadows the field and goes only into this request; the field is
        // left unchanged. The answer arrives in onPracticeProvidersUpdated, where a non-empty term
        // shows the searched list.
        ft.add(PracticeProvidersResponderFragment.newInstance(practice, country, state, searchTerm, adt, inSchedulingContext),
            PRACTICE_PROVIDERS_RESPONDER_TAG);

        // atom and ft name the same transaction, so the removals and the add commit together.
        atom.commit();

        // reset the details pane
        showNoDetails();
    }

    @Override
    public void refreshSubCategoryAvailability(Calendar appointmentDate) {
        showSubCategoryAvailability(practiceSubCategory, appointmentDate);
    }

    /**
     * Requests the estimated visit cost; the result is passed on to the given listener.
     */
    @Override
    public void requestEstimatedCost(String virtualId, EstimatedCostListener listener,
        int requestId, boolean isRefresh) {
        // A null virtualId sends nothing and keeps the previous listener. Every result goes to the
        // latest listener, and requestId with the id tells the results apart.
        if (virtualId != null) {
            this.estimatedCostListener = listener;

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Earlier responders are not removed, so several requests can be pending under this
            // tag.
            ft.add(GetEstimatedVisitCostResponderFragment.newInstance(virtualId, requestId, isRefresh),
                "GetEstimatedCostResponderFragment");
            ft.commit();
        }
    }

    /**
     * Requests the list of practices to be displayed based on the state of this activity.
     */
    public void requestPracticeList() {
        LogUtil.d(LOG_TAG, "show Practice list");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // get rid of old
        Fragment fragment = fm.findFragmentByTag(PRACTICES_RESPONDER_TAG);
        if (fragment != null) {
            ft.remove(fragment);
        }

        // In dual pane the details stay hidden until a practice or provider is chosen.
        if (dualPane) {
            hideDetailsPane();
        }

        // the subcategory is now null
        practiceSubCategory = null;
        practiceCategory = null;
        // ask for the practice list
        ft.add(PracticesResponderFragment.newInstance(), PRACTICES_RESPONDER_TAG);
        // clear the cache of any other requests for providers
        Fragment providerResponder = fm.findFragmentByTag(PRACTICE_PROVIDERS_RESPONDER_TAG);
        if (providerResponder != null) {
            RestClientResponderFragment responder = (PracticeProvidersResponderFragment) providerResponder;
            responder.clearCache();
        }

        // remove the Practice Future Availability Result Fragment if any
        fragment = fm.findFragmentByTag(PROVIDER_FUTURE_AVAILABILITY_SEARCH_RESPONDER_TAG);
        if (fragment != null) {
            ft.remove(fragment);
        }
        ft.commit();
    }

    /**
     * Requests the providers of the selected practice.
     *
     * @param selectedPractice        the selected practice
     * @param startOnSchedulingTab flag indicating if the scheduling tab is to be selected (if true); otherwise the available
     *                             tab should be selected
     */
    @Override
    public void requestPracticeProvidersList(Practice selectedPractice,
        Boolean startOnSchedulingTab) {
        LogUtil.d(LOG_TAG, "show Practice provider list");

        // track the practice vertical selection
        MemberAppData appData = MemberAppData.getInstance();
        EventTrackerCollection trackers = appData.getEventTrackerCollection();
        if (trackers != null) {
            // selectedPractice is read here whenever trackers exist, so callers must pass a
            // non-null practice.
            trackers.trackSelectPractice(selectedPractice.getName());
        }

        practice = selectedPractice;
        // Capture the selected tab
        this.startOnSchedulingTab = startOnSchedulingTab;
        // See if we're in "scheduling" context
        this.inSchedulingContext = practice != null && !practice.isShowAvailableNow();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // First, clear out the old, just in case
        Fragment oldResponder = fm.findFragmentByTag(ACCOUNT_INFO_RESPONDER_TAG);
        if (oldResponder != null) {
            ft.remove(oldResponder);
        }

        String acctId = appData.getAccountKey();
        FragmentTransaction atom = ft;
        // Providers are not requested here. This adds the account info responder, and
        // onAccountInfoRetrieved requests the providers once the account arrives.
        atom.add(GetAccountInfoResponderFragment.newInstance(acctId), ACCOUNT_INFO_RESPONDER_TAG);

        atom.commit();
    }

    @Override
    public void requestProviderDetails(Provider provider, boolean inSchedulingContext, Calendar appointmentDate,
        boolean showAppointmentDateDropdown) {
        LogUtil.d(LOG_TAG, "Show details for provider=" + provider.getId().getEncryptedId());
        inMixedContext = false;

        requestProviderInfo(provider, inSchedulingContext, appointmentDate, showAppointmentDateDropdown);
    }

    /**
     * Request provider info via the DetailsFragment. This fragment wraps a Responder that does a RESTFul call via an
     * <code>AsyncTask</code> to aquire the requested data.
     *
     * @param selectedProvider           The provider who's information is being requested.
     * @param inSchedulingContext        if the provider is selected from the scheduling context (e.g., by selecting the schedule
     *                                   tab).
     * @param appointmentDate            date the member selected for on-demand appointment
     * @param showDateDropdown           flag to denote that the appointment date dropdown is to be shown or not (normally, after
     *                                   selecting from a scheduling tab, the dropdown is hidden)
     */
    public void requestProviderInfo(Provider selectedProvider, boolean inSchedulingContext, Calendar appointmentDate,
        boolean showDateDropdown) {
        LogUtil.d(LOG_TAG, "Show info for provider=" + selectedProvider.getId().getEncryptedId());

        // This call must come before onDemandSpecialty is cleared below. The check matches the
        // provider against the specialty taken from the practice's provider list. Once that field
        // is null, every later provider takes the server lookup branch until a new provider list
        // sets it again.
        shouldShowProviderNOPP = shouldShowProviderNOPP(selectedProvider, onDemandSpecialty);

        provider = selectedProvider;
        // Once a provider is chosen the on-demand specialty is cleared. The speed pass and
        // dependents flows then treat this as a visit with that provider.
        onDemandSpecialty = null;

        // Overwritten even with null, which drops any date from a previous provider.
        this.appointmentDate = appointmentDate;
        this.showAppointmentDateDropdown = showDateDropdown;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // remove the old providerinfo to be sure
        ProviderInfoResponderFragment oldProviderInfo =
            (ProviderInfoResponderFragment) fm.findFragmentByTag(PROVIDER_INFO_RESPONDER_TAG);
        if (oldProviderInfo != null) {
            ft.remove(oldProviderInfo);
        }

        // if in scheduling context, then we need to set the appointment time to be the scheduled date time
        String adt = "";
        // refreshProviderList sends null for a missing date, but here an absent date goes out as
        // an empty string.
        if (appointmentDate != null) {
            adt = Utils.formatISODateTime(appointmentDate.getTime(), Utils.getMemberTimeZone(this));
        }

        FragmentTransaction atom = ft;
        atom
            .add(ProviderInfoResponderFragment.newInstance(selectedProvider, inSchedulingContext, adt, true),
                PROVIDER_INFO_RESPONDER_TAG);
        atom.commitAllowingStateLoss();
    }

    /**
     * Searches for and then displays the practices results. These results are retrieved based on the search term.
     *
     * @param query The term to search on.
     */
    public void requestSearchResults(String query) {
        LogUtil.d(LOG_TAG, "Showing Search results");
        // The field keeps the query so onPostResume can repeat the search after the details screen
        // asks for a refresh.
        searchTerm = query;

        MemberAppData data = MemberAppData.getInstance();
        state = data.getStateCode();
        country = data.getCountryCode();
        languageKey = data.getLanguageKey(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // get rid of old
        Fragment providerSearchResultResponder = fm.findFragmentByTag(PROVIDER_SEARCH_RESULT_RESPONDER_TAG);
        if (providerSearchResultResponder != null) {
            ft.remove(providerSearchResultResponder);
        }

        // ask for the provider search results
        ft.add(ProviderSearchResultResponderFragment.newInstance(query, languageKey),
            PROVIDER_SEARCH_RESULT_RESPONDER_TAG);

        // get rid of old
        Fragment practiceSearchResultResponder = fm.findFragmentByTag(PRACTICE_SEARCH_RESULT_RESPONDER_TAG);
        if (practiceSearchResultResponder != null) {
            ft.remove(practiceSearchResultResponder);
        }

        // ask for the practice list
        ft.add(PracticesResponderFragment.newInstance(query), PRACTICE_SEARCH_RESULT_RESPONDER_TAG);

        showingNameSearchResults = true;
        showingAllNameSearchResults = false;

        // reset the details pane
        showNoDetailsForPractice();

        PracticesFragment practicesFragment = (PracticesFragment) fm.findFragmentById(R.id.practices);
        ft.hide(practicesFragment);
        ft.commit();
    }

    @Override
    public void setFilterEnabled(boolean isFilterable) {
        this.isFilterEnabled = isFilterable;
    }

    /**
     * Show all categories from practices screen
     */
    public void showAllServices(String title) {

        if (isConsumerHomeEnabled) {
            // The empty state appears at most once per selection. After showPracticeList sets
            // isEmptyStateShown, this passes false even when showEmptyState is set. Without
            // consumer home the member gets a not-available dialog instead.
            updatePracticeList(showEmptyState && !isEmptyStateShown, title);
            CustomIndeterminate.destroyInstance(LOG_TAG);
        } else {
            serviceNotFoundDialog(getString(R.string.subcategory_not_available));
        }
    }

    /**
     * Show default details pane.
     */
    public void showNoDetails() {
        showNoDetails(true);
    }

    public void showNoDetailsForPractice() {
        showNoDetailsForPractice(true);
    }

    @Override
    public void showSubCategoryAvailability(PracticeSubCategory practiceSubCategory,
        Calendar appointmentDate) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // remove the Practice Future Availability Result Fragment if any
        Fragment restClientResponder = fm.findFragmentByTag(PROVIDER_FUTURE_AVAILABILITY_SEARCH_RESPONDER_TAG);
        if (restClientResponder != null) {
            ft.remove(restClientResponder);
        }

        // An absent date is sent as an empty string.
        String date = "";
        if (appointmentDate != null) {
            date = Utils.formatISODateTime(appointmentDate.getTime(), Utils.getMemberTimeZone(this));
        }

        FragmentTransaction aFt = ft;
        aFt
            .add(
                ProviderFutureAvailaibilitySearchResponderFragment.newInstance(
                    practiceSubCategory == null ? defaultPracticeSubCategory : practiceSubCategory, null, date),
                PROVIDER_FUTURE_AVAILABILITY_SEARCH_RESPONDER_TAG);

        // reset the details pane
        showNoDetails();

        PracticesFragment practicesFragment = (PracticesFragment) fm.findFragmentById(R.id.practices);
        ft.hide(practicesFragment);
        aFt.commit();
    }

    @Override
    public void showingAllNameSearchResults(String title) {
        showingAllNameSearchResults = true;
        // viewAllTitle is saved, so onResumeFragments can restore this title after recreation.
        this.viewAllTitle = title;

        actionBar.setTitle(title);
        disableMenuDrawer();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // get rid of the practice providers responder
        Fragment restClientResponder = fm.findFragmentByTag(PRACTICE_PROVIDERS_RESPONDER_TAG);
        if (restClientResponder != null) {
            ft.remove(restClientResponder);
        }

        ft.commit();
    }

    @Override
    public void startFirstAvailable(OnDemandSpecialty onDemandSpecialty) {
        LogUtil.d(LOG_TAG, "Start FirstAvailable");

        // set the provider to null because we don't use it
        provider = null;
        this.onDemandSpecialty = onDemandSpecialty;

        LogUtil.d(LOG_TAG, "Check if this engagement is eligible for speedpass");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        /**
         * get rid of old CheckSpeedPassResponder
         **/
        Fragment oldSearchSpecialtyResponder = fm.findFragmentByTag(CHECK_SPEED_PASS_RESPONDER_TAG);
        if (oldSearchSpecialtyResponder != null) {
            ft.remove(oldSearchSpecialtyResponder);
        }

        // add the CheckSpeedPassResponder that checks if this practice is speed passable
        FragmentTransaction atom = ft;
        // The eligibility answer arrives in onSpeedPassEligibilityResponse. Because provider was
        // cleared above, that method takes the First Available branch. The specialty must have an
        // id.
        atom.add(CheckSpeedPassResponderFragment.newInstance(false, onDemandSpecialty.getId().getEncryptedId()),
            CHECK_SPEED_PASS_RESPONDER_TAG);
        atom.commit();

        EventTrackerCollection col = MemberAppData.getInstance().getEventTrackerCollection();
        // Tracking: start visit button press
        if (col != null) {
            // practice is read whenever trackers exist, so it must be set before First Available
            // starts.
            col.trackStartVisitButtonPress("start", practice.getName());
        }
    }

    /**
     * Starts the matchmaker by retrieving the member's existing dependents. The MemberDependentResponderFragment
     * returns the call to onExistingDependentsRetrieved.
     */
    @Override
    public void startMatchmaker() {
        LogUtil.d(LOG_TAG, "Start matchmaker");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        /**
         * get rid of old ExistingDependentResponder
         **/
        Fragment oldExistingDependentResponder = fm.findFragmentByTag("ExistingDependentResponderFragment");
        if (oldExistingDependentResponder != null) {
            ft.remove(oldExistingDependentResponder);
        }

        /**
         * Start a ExistingDependentResponder headless fragment that returns
         * to onExistingDependentsRetrieved
         **/
        FragmentTransaction atom = ft;
        atom.add(MemberDependentResponderFragment.newInstance(), "ExistingDependentResponderFragment");
        atom.commit();
    }

    public void startWithGetStartedFlow() {
        LogUtil.d(LOG_TAG, "This engagement is not speed pass eligible, start intake process");
        Member memberInfo = MemberAppData.getInstance().getMemberInfo();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // With a dependents section, intake waits for onExistingDependentsRetrieved. Otherwise
        // StartVisitActivity starts right away without a dependents list, and the details pane is
        // reset.
        if (memberInfo.isShowDependentsSection()) {
            // start the ExistingDependentResponder task which returns to onExistingDependentsRetrieved
            FragmentTransaction atom = ft;
            atom.add(MemberDependentResponderFragment.newInstance(), "ExistingDependentResponderFragment");
            atom.commit();
        } else {
            ProvidersFragment providersFragment = (ProvidersFragment) fm.findFragmentById(R.id.providers);

            boolean otherProvidersAvailability = false;
            if (providersFragment != null) {
                otherProvidersAvailability = providersFragment.isOtherProvidersAvailable();
            }
            // practice must be set here, since its id goes into the visit intent.
            Intent startVisitIntent =
                StartVisitActivity.makeIntent(getApplicationContext(), provider, providerInfo,
                    otherProvidersAvailability, speedPassOffered, shouldShowProviderNOPP, onDemandSpecialtyIdForProvider,
                    practice.getId(), availableModalities);
            startActivity(startVisitIntent);
            onTalkNowClicked();
        }
    }

    @Override
    public void trackScheduleTabSelection(boolean inScheduleTab) {
        this.inSchedulingContext = inScheduleTab;
    }

    /**
     * Show the no details layout for providers (dual-pane layout only).
     */
    private void showNoDetails(boolean clearSelection) {
        LogUtil.d(LOG_TAG, "Show no details");
        showingDetails = false;
        showingMatchmakerIntro = false;

        FragmentManager fm = getSupportFragmentManager();
        ProvidersFragment providersFragment = (ProvidersFragment) fm.findFragmentById(R.id.providers);
        ProviderListFragment searchedProvidersFragment =
            (SearchedProviderListFragment) fm.findFragmentById(R.id.searchedProviders);
        AvailableProvidersScheduleListFragment availableProvidersScheduleListFragment =
            (AvailableProvidersScheduleListFragment) fm.findFragmentById(R.id.availabilitySearchResult);

        // clear the selection
        if (clearSelection) {
            // Callers pass false when only the pane should change and the list selection must
            // stay.
            providersFragment.clearCurrentSelection();
            searchedProvidersFragment.clearSelection();
            availableProvidersScheduleListFragment.clearSelection();
        }

        if (dualPane) {
            View divider = findViewById(R.id.details_divider);
            View details = findViewById(R.id.details_pane);

            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }

            if (details != null) {
                details.setVisibility(View.VISIBLE);
            }

            // determine the message to show based on the state
            int layoutId;
            // Within a practice, the empty-schedule layout shows when the schedule tab has no
            // scheduled providers. Outside a practice the same rule applies to the all-scheduling
            // screen, and otherwise the default placeholder shows.
            if (practice != null) {
                if (providersFragment.isScheduleTabSelected() && !providersFragment.hasScheduledProvidersAvailable()) {
                    LogUtil.d(LOG_TAG, "showing provider_schedule_list_empty");
                    layoutId = R.layout.provider_schedule_list_empty;
                } else {
                    LogUtil.d(LOG_TAG, "showing provider default details");
                    layoutId = R.layout.provider_default_details;
                }
            } else {
                if (showingAllSchedulingResults && !availableProvidersScheduleListFragment.hasScheduledProvidersAvailable()) {
                    LogUtil.d(LOG_TAG, "showing provider schedule list empty");
                    layoutId = R.layout.provider_schedule_list_empty;
                } else {
                    LogUtil.d(LOG_TAG, "showing provider default details");
                    layoutId = R.layout.provider_default_details;
                }
            }

            // show the specified detail
            Fragment fr = new DefaultProviderDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(DEFAULT_LAYOUT_ID, layoutId);
            fr.setArguments(bundle);

            FragmentTransaction ft = fm.beginTransaction();
            // create the fragment
            ft.replace(R.id.details, fr, "DefaultProviderDetailsFragment");
            // commitAllowingStateLoss lets this run from response callbacks without throwing if
            // state was already saved.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Show the no details layout (dual-pane layout only).
     */
    private void showNoDetailsForPractice(boolean clearSelection) {
        LogUtil.d(LOG_TAG, "Show no details");
        showingDetails = false;
        showingMatchmakerIntro = false;

        FragmentManager fm = getSupportFragmentManager();
        PracticesFragment practicesFragment = (PracticesFragment) fm.findFragmentById(R.id.practices);
        NameSearchResultListFragment nameSearchResultListFragment =
            (NameSearchResultListFragment) fm.findFragmentById(R.id.nameSearchResult);

        // clear the selection
        if (clearSelection) {
            if (practicesFragment != null) {
                practicesFragment.clearCurrentSelection();
            }
            if (nameSearchResultListFragment != null) {
                nameSearchResultListFragment.clearSelection();
            }
        }

        if (dualPane) {
            View divider = findViewById(R.id.details_divider);
            View details = findViewById(R.id.details_pane);

            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }

            if (details != null) {
                details.setVisibility(View.VISIBLE);
            }

            Fragment fr = new DefaultPracticeDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(DEFAULT_LAYOUT_ID, R.layout.practice_default_details);
            fr.setArguments(bundle);

            FragmentTransaction ft = fm.beginTransaction();
            // create the fragment
            ft.replace(R.id.details, fr, "DefaultPracticeDetailsFragment");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Helper to generate an intent that starts this activity with a search term.
     */
    public static Intent makeIntent(Context context, String searchTerm, boolean consumerHomeEnabled,
        boolean showAllServicesFromCustomHome, boolean showEmptyState) {
        Intent intent = new Intent(context, ShowPracticeProvidersActivity.class);
        intent.putExtra(SEARCH_TERM, searchTerm);
        intent.putExtra(CONSUMER_HOME_ENABLED, consumerHomeEnabled);
        intent.putExtra(SHOW_ALL_SERVICES_FROM_CUSTOM_HOME, showAllServicesFromCustomHome);
        // a search term means the search was initiated from the custom home
        intent.putExtra(INIT_SEARCH_FROM_CUSTOM_HOME, searchTerm != null);
        intent.putExtra(SHOW_EMPTY_STATE, showEmptyState);
        return intent;
    }

    @Override
    public void requestProviderDetails(ProviderSearchResult searchResult, boolean inSchedulingContext,
        Calendar appointmentDate, boolean showAppointmentDateDropdown) {
        LogUtil.d(LOG_TAG, "Show details for searched provider=" + searchResult.getId().getEncryptedId());
        practice = searchResult.getPractice();

        // Scheduling context is kept only when the practice offers scheduling. Mixed context also
        // needs Available Now. For example, a scheduling request on a practice with both gives
        // true for both fields, and one with scheduling only gives inMixedContext false.
        this.inSchedulingContext = inSchedulingContext && practice != null && practice.isShowScheduling();
        // From here on, the unqualified inSchedulingContext is the parameter, not the field.
        // requestProviderInfo below therefore receives the caller's value, while the field keeps
        // the narrowed one.
        inMixedContext = inSchedulingContext && practice != null && practice.isShowAvailableNow()
            && practice.isShowScheduling();

        requestProviderInfo(Utils.convertSearchedProviderToProvider(searchResult), inSchedulingContext,
            appointmentDate, showAppointmentDateDropdown);
    }

    /**
     * Helper to generate an intent that starts this activity filtered by a launch parameter.
     */
    public static Intent makeIntent(Context context, boolean consumerHomeEnabled, String filterParamId,
        String filterParamTitle, String filterParamType) {
        // These values are applied once in onPracticesUpdated. The type selects subcategory,
        // category or practice handling.
        Intent intent = new Intent(context, ShowPracticeProvidersActivity.class);
        intent.putExtra(CONSUMER_HOME_ENABLED, consumerHomeEnabled);
        intent.putExtra(FILTER_PARAM_ID, filterParamId);
        intent.putExtra(FILTER_PARAM_TITLE, filterParamTitle);
        intent.putExtra(FILTER_PARAM_TYPE, filterParamType);
        return intent;
    }

    @Override
    public void requestProviderDetails(ProviderAvailabilitySearchResult availabilityResult,
        boolean inSchedulingContext, Calendar appointmentDate, boolean showAppointmentDateDropdown) {
        LogUtil.d(LOG_TAG, "Show details for searched provider availability");
        ProviderSearchResult searchResult = availabilityResult.getProviderSearchResult();
        practice = searchResult.getPractice();

        Provider selectedProvider = Utils.convertSearchedProviderToProvider(searchResult);
        // The time slots found by the availability search are copied onto the converted provider
        // before its info is requested.
        selectedProvider.setAvailableAppointmentTimeSlots(availabilityResult.getAvailableAppointmentTimeSlots());

        // Availability results always open in scheduling context and never in mixed context.
        this.inSchedulingContext = true;
        inMixedContext = false;

        requestProviderInfo(selectedProvider, inSchedulingContext, appointmentDate, showAppointmentDateDropdown);
    }

    /**
     * Fragment responsible for the provider's details when a default layout is required.
     */
    public static class DefaultProviderDetailsFragment extends Fragment {
        private int layoutId;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
            // The layout id arrives through setArguments and is also saved, so a recreated
            // fragment inflates the same layout.
            if (savedInstanceState != null) {
                layoutId = savedInstanceState.getInt(DEFAULT_LAYOUT_ID);
            }

            return inflater.inflate(layoutId, container, false);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt(DEFAULT_LAYOUT_ID, layoutId);
        }

        @Override
        public void setArguments(Bundle args) {
            super.setArguments(args);
            // args must be non-null, and a missing DEFAULT_LAYOUT_ID reads as 0.
            layoutId = args.getInt(DEFAULT_LAYOUT_ID);
        }
    }

    /**
     * Fragment responsible for the practice's details when a default layout is required.
     */
    public static class DefaultPracticeDetailsFragment extends Fragment {

        public static DefaultPracticeDetailsFragment newInstance() {
            return new DefaultPracticeDetailsFragment();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
            return inflater.inflate(R.layout.practice_default_details, container, false);
        }
    }

    @Override
    public boolean allowSuperOnBackPressed() {
        return false;
    }

    /**
     * This interface can be implemented by fragments that wish to retrieve associated estimated visit cost
     */
    public interface EstimatedCostListener {
        /**
         * Receives the estimated visit cost (null on error) for the given id and request
         */
        public void updateVisitCost(EstimatedVisitCost cost, String virtualId, int requestId);
    }

    /**
     * Clears the details pane once the provider list timeout is reached.
     */
    private class PracticeListRunnable implements Runnable {

        @Override
        public void run() {
            LogUtil.d(LOG_TAG, "Provider List Timeout has been reached: Clearing Details");
            // clear out details as call for provider info has timed out
            if (showingNameSearchResults) {
                showNoDetailsForPractice();
            } else {
                showNoDetails();
            }
        }
    }

    /**
     * Runnable that removes the provider info after the configured providers list timeout in seconds,
     * or DEFAULT_PROVIDER_TIMEOUT ms if none is configured.
     */
    private final Runnable providerListRunnable = new PracticeListRunnable();
}
