/*
 * Hosts the consumer home web page in a fragment and turns what happens on that page into
 * navigation to the provider list or the visit flow. onCreate picks the page URL and any filter
 * parameters from the launching intent and adds a polling responder fragment. onResume rebuilds
 * the web view fragment and, when a filter id is pending, opens the filtered provider list.
 * Category and subcategory links go to headless responder fragments whose callbacks open
 * ShowPracticeProvidersActivity. The first-available flow chains speed-pass check, dependent
 * lookup and StartVisitActivity, while static search-view state is shared by instances and kept
 * across recreation through the saved-state bundle.
 */
package com.taldavo.android.member.activity.consumerHome;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.engagement.StartVisitActivity;
import com.taldavo.android.member.activity.menudrawer.AbsMenuDrawerActivity;
import com.taldavo.android.member.activity.providers.ShareDependentsActivity;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.engagement.SpeedPass;
import com.taldavo.android.member.entities.filter.PracticeCategory;
import com.taldavo.android.member.entities.filter.PracticeSubCategory;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.CategorySearchResponderFragment;
import com.taldavo.android.member.fragment.CheckSpeedPassResponderFragment;
import com.taldavo.android.member.fragment.MemberDependentResponderFragment;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.fragment.ShareDependentResponderFragment;
import com.taldavo.android.member.fragment.SubCategorySearchResponderFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.ConsumerHomeHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LaunchUrlParamsHelper;
import com.taldavo.android.member.util.LogUtil;

import java.util.ArrayList;

/**
 * Implements the responder fragment callback interfaces, so each headless fragment added here
 * reports its result back to this activity.
 */
public class ConsumerHomeActivity extends AbsMenuDrawerActivity
        implements ConsumerHomeWebViewFragment.OnFragmentInteractionListener,
        ShareDependentResponderFragment.OnShareDependentListener,
        CategorySearchResponderFragment.OnCategorySearchResult,
        SubCategorySearchResponderFragment.OnSubCategorySearchResult,
        CheckSpeedPassResponderFragment.OnCheckSpeedPassListener,
        MemberDependentResponderFragment.OnExistingDependentListener {

    public static final String LOG_TAG = ConsumerHomeActivity.class.getName();
    /**
     * Request code for provider screens started from here; an OK result for it collapses and
     * clears the search menu in onActivityResult.
     */
    public static final int REQUEST_CONSUMER_HOME = 1;

    protected static final String TAG_TOO_SHORT = "searchTextTooShortDialog";

    /**
     * Fragment tags let each request method find and remove the previous responder of the same
     * kind before adding a new one.
     */
    private static final String CATEGORY_SEARCH_RESPONDER_TAG = "categorySearchResponder";
    private static final String CHECK_SPEED_PASS_RESPONDER_TAG = "CheckSpeedPassResponderFragment";
    /**
     * Intent extra key only; the filter and search keys below also serve as saved-state bundle
     * keys.
     */
    private static final String CONSUMER_HOME_WEB_PAGE_URL = "consumerHomePageUrl";
    private static final String FILTER_PARAM_ID = "filterParamId";
    private static final String FILTER_PARAM_TITLE = "filterParamTitle";
    private static final String FILTER_PARAM_TYPE = "filterParamType";
    private static final String SEARCH_TEXT = "searchText";
    private static final String SEARCH_VIEW_CLEARED = "searchViewCleared";
    private static final String SEARCH_VIEW_CLOSED = "searchViewClosed";
    private static final String SUBCATEGORY_SEARCH_RESPONDER_TAG = "subcategorySearchResponder";
    private static final String UNSUPPORTED_URL_DIALOG_TAG = "unsupportedUrlDialog";
    /**
     * Search state is static, so it is shared by every instance of this activity and outlives one
     * instance; onSaveInstanceState and onRestoreInstanceState copy it to and from the bundle as
     * well.
     */
    private static String searchText;
    /**
     * Reassigned by each initSearchMenu call; the search listeners and clearSearchMenu all act on
     * whichever view was bound last.
     */
    private static SearchView searchView;
    private static boolean searchViewCleared;
    /**
     * Starts true so that, before any search interaction, initSearchMenu leaves the search view
     * iconified.
     */
    private static boolean searchViewClosed = true;
    private ArrayList<Modality> availableModalities;
    private String consumerHomePageUrl;
    /**
     * When non-empty, every onResume opens the filtered provider list with request code 2;
     * onActivityResult nulls it when that request returns so it is not reopened.
     */
    private String filterParamId = null;
    private String filterParamTitle = null;
    private String filterParamType;
    private int lastRequestCode;
    private int lastResultCode;
    /**
     * Modality parsed from a first-available link, or null; onSpeedPassEligibilityResponse may
     * replace it with the first modality the practice offers.
     */
    private Modality modality;
    /**
     * Specialty id taken from a first-available link; it goes to the speed-pass responder and
     * becomes the encrypted id of the specialty passed to StartVisitActivity.
     */
    private String specialityId;

    /**
     * Without filter extras, onCreate reads null filter values, so onResume opens no filtered
     * list.
     */
    public static Intent makeIntent(final Context context, final String url) {
        final Intent intent = new Intent(context, ConsumerHomeActivity.class);
        intent.putExtra(CONSUMER_HOME_WEB_PAGE_URL, url);
        return intent;
    }

    public static Intent makeIntent(final Context context, final String url, final String filterParamId,
                                    final String filterParamTitle, final String filterParamType) {
        final Intent intent = new Intent(context, ConsumerHomeActivity.class);
        intent.putExtra(CONSUMER_HOME_WEB_PAGE_URL, url);
        intent.putExtra(FILTER_PARAM_ID, filterParamId);
        intent.putExtra(FILTER_PARAM_TITLE, filterParamTitle);
        intent.putExtra(FILTER_PARAM_TYPE, filterParamType);
        return intent;
    }

    /**
     * Submitted searches arrive with ACTION_SEARCH and are forwarded to the provider list; any
     * other intent collapses the search and rechecks dependent-linking notifications. setIntent
     * makes later getIntent calls see this intent.
     */
    private void handleIntent(final Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            requestSearchResults(intent.getStringExtra(SearchManager.QUERY));
        } else {
            clearSearchMenu();
            ConsumerHomeHelper.checkNotificationsForLinkingDependents(this);
        }
        setIntent(intent);
    }

    /**
     * Informational dialog only: both button callbacks do nothing.
     */
    private void showSearchQueryTooShortMessage() {
        final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildOneButtonDialog(R.string.provider_search_too_short, R.string.misc_ok, false);
        CustomAlertDialogFragment.showDialog(this, TAG_TOO_SHORT, params,
                new CustomAlertDialogFragment.CustomAlertDialogListener() {

                    public void onPositiveClick(final int requestId) {
                        // nop
                    }

                    public void onNegativeClick(final int requestId) {
                        // no-op
                    }
                });
    }

    /**
     * Tracking is skipped when the title is empty or no tracker collection is available.
     */
    private void trackServiceClick(final String title) {
        if (!TextUtils.isEmpty(title)) {
            final EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
            if (eventTrackerCollection != null) {
                eventTrackerCollection.trackServiceClick(title);
            }
        }
    }

    @Override
    public boolean allowSuperOnBackPressed() {
        return false;
    }

    /**
     * Removing the old responder and adding the new one in a single transaction leaves at most one
     * speed-pass responder under this tag; it answers through onSpeedPassEligibilityResponse.
     */
    public void checkSpeedPass() {

        LogUtil.d(LOG_TAG, "checkSpeedPass called");

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        final Fragment oldResponder = fm.findFragmentByTag(CHECK_SPEED_PASS_RESPONDER_TAG);
        if (oldResponder != null) {
            ft.remove(oldResponder);
        }

        final Fragment speedPassFragment = CheckSpeedPassResponderFragment.newInstance(false, specialityId);

        ft.add(speedPassFragment, CHECK_SPEED_PASS_RESPONDER_TAG);
        ft.commit();

    }

    /**
     * Does nothing until initSearchMenu has bound a view, so the static text and flags are not
     * reset before the menu exists.
     */
    public void clearSearchMenu() {
        if (searchView != null) {
            searchView.onActionViewCollapsed();
            searchText = "";
            searchViewClosed = true;
        }
    }

    public void handleNonSupportedViews() {
        CustomAlertDialogFragment.showSimpleDialog(this,
                UNSUPPORTED_URL_DIALOG_TAG,
                R.string.unsupported_url_message);
    }

    /**
     * Falls back to the full provider list with no query, as showAllServices(false) would.
     */
    public void handleWebPageLoadErrors() {
        startActivityForResult(ShowPracticeProvidersActivity.makeIntent(this, null, true, true, false),
                REQUEST_CONSUMER_HOME);
    }

    /**
     * Rebinds the static search view to the freshly inflated menu item and restores its open or
     * iconified state from the static search fields.
     */
    public void initSearchMenu(final Menu menu) {
        final MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        final SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        if (searchManager != null) {
            // Searchable info for this activity's component makes the SearchView deliver a
            // submitted query back here as an ACTION_SEARCH intent, which handleIntent routes.
            final ComponentName componentName = new ComponentName(getApplicationContext(),
                    ConsumerHomeActivity.class);
            final SearchableInfo searchable = searchManager.getSearchableInfo(componentName);
            searchView.setSearchableInfo(searchable);
        }
        searchView.setQueryHint(getString(R.string.search_hint));

        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // Records the live text so it survives recreation; empty text marks the view as
            // cleared, which initSearchMenu uses to keep an open but empty field expanded.
            // Returning false keeps the default behaviour.
            public boolean onQueryTextChange(final String newText) {
                if (TextUtils.isEmpty(newText)) {
                    searchText = "";
                    searchViewCleared = true;
                } else {
                    searchText = newText;
                    searchViewCleared = false;
                }
                searchView.setFocusable(true);
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                return false;
            }

            // Queries under three characters are consumed by returning true, so no search intent
            // is sent: "ab" shows the too-short dialog, while "abc" returns false and the
            // SearchView submits it.
            public boolean onQueryTextSubmit(final String query) {
                if (query == null || query.length() < 3) {
                    showSearchQueryTooShortMessage();
                    return true;
                }
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            // Returning true stops the SearchView's own close handling, so this resets the query,
            // collapses the view and marks it closed by hand.
            public boolean onClose() {

                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
                searchView.setFocusable(false);
                searchText = "";
                searchViewClosed = true;
                return true;
            }
        });
        searchView.setIconifiedByDefault(true);
        searchView.setQuery(searchText, false);

        // Stays iconified for empty text unless the user emptied an open field. Examples: text ""
        // with cleared true and closed false expands with an empty query; text "cardio" expands
        // with that query; text "" with closed true stays iconified. A null text counts as empty.
        if (TextUtils.isEmpty(searchText) && !(searchViewCleared && !searchViewClosed)) {
            searchView.setIconified(true);
        } else {
            searchItem.expandActionView();
            searchView.setQuery(searchText, false);
            searchView.setIconified(false);
        }
    }

    /**
     * Request code 2 is the filtered list launched from onResume; nulling filterParamId ends that
     * automatic relaunch.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lastRequestCode = requestCode;
        lastResultCode = resultCode;
        if (lastRequestCode == REQUEST_CONSUMER_HOME && lastResultCode == Activity.RESULT_OK) {
            clearSearchMenu();
        }
        // request code used when opening the filtered providers from onResume
        if (lastRequestCode == 2) {
            filterParamId = null;
        }

        // The saved codes matter only inside this call and are reset to zero before it returns.
        lastRequestCode = 0;
        lastResultCode = 0;

    }

    /**
     * Collapses any open search before showLogOut runs.
     */
    @Override
    public void onBackPressedWithMenuDrawer() {
        LogUtil.d(LOG_TAG, "onBackPressed Called");
        clearSearchMenu();
        showLogOut();

    }

    public void onCategorySearchFailure() {
        showAllServices(true);
    }

    /**
     * Opens the provider list filtered by the category's persistent id with the CATEGORY_ID filter
     * type; a null category falls back to all providers.
     */
    public void onCategorySearchSuccess(final PracticeCategory callBackCategory) {
        if (callBackCategory != null) {
            trackServiceClick(callBackCategory.getTitle());
            final String id = callBackCategory.getId().getPersistentId();
            final String filterTitle = callBackCategory.getTitle();
            final String filterType = LaunchUrlParamsHelper.FilterParamType.CATEGORY_ID.toString();
            startActivityForResult(ShowPracticeProvidersActivity.makeIntent(this, true,
                    id, filterTitle, filterType), REQUEST_CONSUMER_HOME);
        } else {
            // No category found; fall back to all providers.
            showAllServices(true);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Sets the shared static re-authentication flag from the base activity each time this
        // screen is created.
        BaseApplicationFragmentActivity.isReauthenticationRequired = true;
        setContentView(R.layout.consumer_home);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.practice_providers_title);
            ab.setSubtitle(R.string.practice_providers_subtitle);
            ab.setDisplayShowHomeEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        final Intent intent = getIntent();

        // The extra wins; without it, the member's custom homepage URL is used. onResume builds
        // the web view from the member's URL directly, not from this field.
        consumerHomePageUrl = intent.getStringExtra(CONSUMER_HOME_WEB_PAGE_URL);
        if (consumerHomePageUrl == null && MemberAppData.getInstance().getMemberInfo() != null) {
            consumerHomePageUrl = MemberAppData.getInstance().getMemberInfo().getCustomConsumerHomepageURL();
        }

        // Runs only on first creation: after recreation, filter id and title come from
        // onRestoreInstanceState, and the polling responder is not added a second time.
        // filterParamType is read only here.
        if (savedInstanceState == null) {
            filterParamId = intent.getStringExtra(FILTER_PARAM_ID);
            filterParamTitle = intent.getStringExtra(FILTER_PARAM_TITLE);
            filterParamType = intent.getStringExtra(FILTER_PARAM_TYPE);

            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            final MemberUpdatesPollingResponderFragment fragment = new MemberUpdatesPollingResponderFragment();

            ft.add(fragment, "memberUpdatesPollingResponder");
            ft.commit();

            enableMenuDrawer();
            clearSearchMenu();
            ConsumerHomeHelper.checkNotificationsForLinkingDependents(this);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.practices_menu, menu);
        // Must run before onPrepareOptionsMenu, which uses the static searchView without a null
        // check.
        initSearchMenu(menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The static view outlives this instance, so its query listener is detached here.
        if (searchView != null) {
            searchView.setOnQueryTextListener(null);
        }
        super.onDestroy();
    }

    /**
     * Builds a specialty carrying only the id from the first-available link, then starts the visit
     * with the dependents, the modalities from the speed-pass response and the chosen modality.
     * FLAG_ACTIVITY_SINGLE_TOP replaces the intent's flags.
     */
    public void onExistingDependentsRetrieved(final Dependents dependents) {
        LogUtil.d(LOG_TAG, "onExistingDependentsRetrieved called");

        final Identity id = new Identity();
        id.setEncryptedId(specialityId);
        final OnDemandSpecialty specialty = new OnDemandSpecialty();
        specialty.setId(id);
        final Intent newIntent = StartVisitActivity.makeIntent(this, specialty, dependents, true, false, null,
                availableModalities, modality);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(newIntent);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Search submissions and other new intents reach handleIntent here.
        handleIntent(intent);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        // hide the menu items when the MenuDrawer is open
        final boolean visible = !isMenuDrawerOpen();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            item.setVisible(visible);
        }

        searchView.clearFocus();
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        super.onPrepareOptionsMenu(menu);

        // Returning true keeps the menu displayed whatever the base class returns.
        return true;
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.d(LOG_TAG, "onRestoreInstanceState");
        searchText = savedInstanceState.getString(SEARCH_TEXT);
        // A missing key reads as false for both flags here, unlike the static default of true for
        // searchViewClosed.
        searchViewClosed = savedInstanceState.getBoolean(SEARCH_VIEW_CLOSED, false);
        searchViewCleared = savedInstanceState.getBoolean(SEARCH_VIEW_CLEARED, false);
        filterParamId = savedInstanceState.getString(FILTER_PARAM_ID);
        filterParamTitle = savedInstanceState.getString(FILTER_PARAM_TITLE);
    }

    /**
     * Does nothing beyond logging when member info is gone. Otherwise the menu is invalidated and
     * the web view fragment is removed and re-added, so the page is rebuilt on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(LOG_TAG, "Executing onResume");

        final Member memberInfo = MemberAppData.getInstance().getMemberInfo();
        if (memberInfo != null) {
            this.supportInvalidateOptionsMenu();

            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            final Fragment baseWebViewFragment = fm.findFragmentById(R.id.fragment_content);
            if (baseWebViewFragment != null) {
                ft.remove(baseWebViewFragment);
            }

            final ConsumerHomeWebViewFragment responder =
                    ConsumerHomeWebViewFragment.newInstance(memberInfo.getCustomConsumerHomepageURL());
            ft.add(R.id.fragment_content, responder);

            // commitAllowingStateLoss lets the transaction go through even if state has already
            // been saved.
            ft.commitAllowingStateLoss();

            // Passes a null title, so filterParamTitle is not used for this launch; the result
            // arrives with request code 2.
            if (!TextUtils.isEmpty(filterParamId)) {
                startActivityForResult(ShowPracticeProvidersActivity.makeIntent(this, true, filterParamId, null,
                        filterParamType), 2);
            }
        } else {
            LogUtil.i(LOG_TAG, "Member info has been cleared.");
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved because searchText is static; onRestoreInstanceState copies it back after
        // recreation.
        outState.putString(SEARCH_TEXT, searchText);
        outState.putBoolean(SEARCH_VIEW_CLOSED, searchViewClosed);
        outState.putBoolean(SEARCH_VIEW_CLEARED, searchViewCleared);
        outState.putString(FILTER_PARAM_ID, filterParamId);
        outState.putString(FILTER_PARAM_TITLE, filterParamTitle);
    }

    public void onShareDependentsGrantOrDeny() {
        // nop
    }

    /**
     * Chooses the visit modality and then always requests dependents. Examples: modality null with
     * [A, B] gives A; modality C with [A, B] logs an error and gives A; modality A with [A, B] is
     * kept; an empty list leaves modality unchanged, possibly null.
     */
    public void onSpeedPassEligibilityResponse(final SpeedPass speedPass) {

        LogUtil.d(LOG_TAG, "onSpeedPassEligibilityResponse called");
        availableModalities = Modality.convertStringArray(speedPass.getAvailableModalities());

        if (modality == null && availableModalities.size() != 0) {
            modality = availableModalities.get(0);
        } else if (modality != null && !availableModalities.isEmpty() && !availableModalities.contains(modality)) {
            final String message = "Custom homepage first available modality incorrect - practice does not support "
                    + modality.toString() + " using " + availableModalities.get(0);
            LogUtil.e(LOG_TAG, message, new IllegalArgumentException());
            modality = availableModalities.get(0);
        }

        requestDependents();

    }

    public void onSubCategorySearchFailure() {
        showAllServices(true);
    }

    public void onSubCategorySearchSuccess(final PracticeSubCategory callBackCategory) {
        if (callBackCategory != null) {
            trackServiceClick(callBackCategory.getName());
            final String id = callBackCategory.getId().getPersistentId();
            final String filterTitle = callBackCategory.getName();
            final String filterType = LaunchUrlParamsHelper.FilterParamType.SUB_CATEGORY_ID.toString();
            startActivityForResult(
                    ShowPracticeProvidersActivity.makeIntent(this, true, id, filterTitle, filterType),
                    REQUEST_CONSUMER_HOME);
        } else {
            // No subcategory found; fall back to all providers.
            showAllServices(true);
        }
    }

    /**
     * The share screen opens only when at least one existing unshared dependent comes back;
     * otherwise nothing happens.
     */
    public void onUnsharedDependentsReceived(final String firstName, final String lastName, final String gender,
                                             final Dependents unsharedDependents, final String dob) {

        LogUtil.d(LOG_TAG, "On Dependents list received");

        if (unsharedDependents.getExisting().size() > 0) {
            final Intent sharedDependents = ShareDependentsActivity.makeIntent(this, false, firstName,
                    lastName, gender, unsharedDependents, dob);

            startActivity(sharedDependents);
        }

    }

    /**
     * Same remove-then-add pattern as checkSpeedPass; the result comes back through the
     * existing-dependent listener, which leads to onExistingDependentsRetrieved.
     */
    public void requestDependents() {

        LogUtil.d(LOG_TAG, "requestDependents called");

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        final Fragment oldResponder = fm.findFragmentByTag("ExistingDependentResponderFragment");
        if (oldResponder != null) {
            ft.remove(oldResponder);
        }

        final Fragment fragment = MemberDependentResponderFragment.newInstance();

        ft.add(fragment, "ExistingDependentResponderFragment");
        ft.commit();
    }

    public void requestSearchResults(final String query) {
        final Intent intent = ShowPracticeProvidersActivity.makeIntent(this, query, true, false,
                false);

        // The provider list receives the query under the ACTION_SEARCH action.
        intent.setAction(Intent.ACTION_SEARCH);

        startActivityForResult(intent, REQUEST_CONSUMER_HOME);
    }

    public void showAllServices(final boolean animate) {
        startActivityForResult(ShowPracticeProvidersActivity.makeIntent(this, null, true, true, animate),
                REQUEST_CONSUMER_HOME);
    }

    /**
     * primaryCategoryId takes priority: "?primaryCategoryId=7&subCategoryId=9" starts only a
     * category search for "7". Only when that id is missing or empty is subCategoryId tried, and
     * with neither the full provider list opens.
     */
    public void showFilteredServices(String urlString) {
        Uri uri = Uri.parse(urlString);
        String categoryID = uri.getQueryParameter("primaryCategoryId");

        if (!TextUtils.isEmpty(categoryID)) {
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            final Fragment oldResponder = fm.findFragmentByTag(CATEGORY_SEARCH_RESPONDER_TAG);
            if (oldResponder != null) {
                ft.remove(oldResponder);
            }

            final Fragment fragment = CategorySearchResponderFragment.newInstance(categoryID);

            ft.add(fragment, CATEGORY_SEARCH_RESPONDER_TAG);
            ft.commit();
        } else {
            categoryID = uri.getQueryParameter("subCategoryId");
            if (!TextUtils.isEmpty(categoryID)) {
                final FragmentManager fm = getSupportFragmentManager();
                final FragmentTransaction ft = fm.beginTransaction();
                final Fragment oldResponder = fm.findFragmentByTag(SUBCATEGORY_SEARCH_RESPONDER_TAG);
                if (oldResponder != null) {
                    ft.remove(oldResponder);
                }

                final Fragment fragment = SubCategorySearchResponderFragment.newInstance(categoryID);

                ft.add(fragment, SUBCATEGORY_SEARCH_RESPONDER_TAG);
                ft.commit();
            } else {
                showAllServices(true);
            }
        }
    }

    /**
     * Starts the first-available chain from a link. specialtyId is null when absent; an empty or
     * missing modality sets modality to null, so the speed-pass response picks the practice's
     * first available one.
     */
    public void startFirstAvailableFlow(final Uri uri) {

        LogUtil.d(LOG_TAG, "Start FirstAvailable");
        specialityId = uri.getQueryParameter("specialtyId");
        final String firstAvailModality = uri.getQueryParameter("modality");

        if (!TextUtils.isEmpty(firstAvailModality)) {
            modality = new Modality(firstAvailModality);
        } else {
            modality = null;
        }

        checkSpeedPass();
    }
}
