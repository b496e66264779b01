/*
 * Builds and runs a slide-out navigation drawer for activities whose layout has one, backed by an
 * ExpandableListView of top-level items and their children. initMenuDrawer runs on every resume
 * but builds the items, click listeners and ActionBarDrawerToggle only once, guarded by
 * isMenuDrawerInitialized and menuDrawerDisabled. Top-level items live in mMenuList, which the
 * adapter shares, and child lists live in mChildren keyed by their group item, so the adapter and
 * both click listeners read the same two structures. Each supportInvalidateOptionsMenu call
 * removes or re-inserts the messages and calendar items as accessibility is turned on or off, then
 * refreshes every item's views. Log out goes through a two-button dialog whose positive click
 * records the event, clears account data and returns to the splash screen.
 */
package com.taldavo.android.member.activity.menudrawer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.SplashActivity;
import com.taldavo.android.member.activity.appointments.ShowAppointmentsActivity;
import com.taldavo.android.member.activity.consumerHome.ConsumerHomeActivity;
import com.taldavo.android.member.activity.messages.InboxActivity;
import com.taldavo.android.member.activity.messages.MessageDetailInboxActivity;
import com.taldavo.android.member.activity.messages.MessageDetailSentActivity;
import com.taldavo.android.member.activity.messages.SentItemsActivity;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.activity.settings.SettingsActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.GetAccountInfoResponderFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.ConsumerHomeHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base activity for pages whose layout contains the menu drawer. The layout is expected to provide
 * R.id.drawer_layout for the drawer layout and R.id.menu_drawer for the expandable list view that holds the
 * menu items.
 */
public abstract class AbsMenuDrawerActivity extends BaseApplicationFragmentActivity
        implements GetAccountInfoResponderFragment.OnAccountInfoRetrievedListener {
    protected static final String LOG_TAG = AbsMenuDrawerActivity.class.getName();

    /**
     * Positions at which updateMenuDrawerItemViews re-inserts the messages group and the calendar
     * item; they match the build order in initMenuDrawer, where index 0 is the services or home
     * item.
     */
    private static final int MESSAGES_MENU_ITEM_INDEX = 1;
    private static final int CALENDAR_MENU_ITEM_INDEX = 2;
    /**
     * Names of public no-argument MemberAppData methods looked up by reflection in
     * CountType.getCountMethod, so renaming either method makes that lookup throw
     * NoSuchMethodException.
     */
    private static final String METHOD_GETUNREADMSGTOTAL = "getUnreadMsgTotal";
    private static final String METHOD_GETAPPOINTMENTCOUNT = "getAppointmentCount";
    /**
     * Handed to the log-out MethodMenuDrawerItem; it matches the public showLogOut method of this
     * class by name.
     */
    private static final String METHOD_SHOWLOGOUT = "showLogOut";
    private static final Class<?> SHOW_PRACTICES_ACTIVITY = ShowPracticeProvidersActivity.class;
    private static final Class<?> SHOW_APPOINTMENTS_ACTIVITY = ShowAppointmentsActivity.class;
    private static final Class<?> SETTINGS_ACTIVITY = SettingsActivity.class;
    private static final Class<?> SPLASH_ACTIVITY = SplashActivity.class;
    private static final Class<?> INBOX_ACTIVITY = InboxActivity.class;
    private static final Class<?> INBOX_MSG_ACTIVITY = MessageDetailInboxActivity.class;
    private static final Class<?> SENT_ITEMS_ACTIVITY = SentItemsActivity.class;
    private static final Class<?> SENT_ITEM_MSG_ACTIVITY = MessageDetailSentActivity.class;
    private static final Class<?> CONSUMER_HOME_ACTIVITY = ConsumerHomeActivity.class;
    private static final String LOG_OUT_DIALOG_TAG = "LogOutDialog";
    public final String ACCOUNT_INFO_RESPONDER_TAG = "AccountInfoResponder";
    protected DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    protected ExpandableListView mDrawerList;
    /**
     * Top-level drawer items in display order; this same list instance is given to the adapter, so
     * any change here must be followed by notifyDataSetChanged on the adapter.
     */
    protected List<MenuDrawerItemIfc> mMenuList = new ArrayList<>();
    protected boolean isMenuDrawerInitialized = false;
    protected boolean isMenuDrawerOpen = false;
    /**
     * Index of the services item while its account refresh is pending; -1 means nothing is
     * pending, and onAccountInfoRetrieved then does nothing beyond resetting serviceMenuSelected.
     */
    protected int servicesGroupPosition = -1;
    /**
     * Title shown before the drawer opened, saved on open and restored on close, because opening
     * the drawer replaces the title with the app name.
     */
    protected String lastTitle;
    /**
     * Maps a group item to its child items; only the messages group is put here, and groups with
     * no entry report zero children.
     */
    private Map<MenuDrawerItemIfc, List<MenuDrawerItemIfc>> mChildren = new HashMap<>();
    /**
     * True from a click on the first group until onAccountInfoRetrieved is called.
     */
    private boolean serviceMenuSelected = false;
    /**
     * Stops initMenuDrawer from rebuilding the drawer on the next resume after disableMenuDrawer
     * has cleared isMenuDrawerInitialized.
     */
    private boolean menuDrawerDisabled = false;
    /**
     * Kept as fields even while left out of mMenuList, so updateMenuDrawerItemViews can remove and
     * re-insert the same instances.
     */
    private MenuDrawerItemIfc calendarMenuItem;
    private MenuDrawerItemIfc messagesItem;
    /**
     * Receives the log-out dialog's buttons; cancel does nothing and simply leaves the user where
     * they are.
     */
    private CustomAlertDialogFragment.CustomAlertDialogListener cadlLogout = new CustomAlertDialogFragment.CustomAlertDialogListener() {

        @Override
        public void onNegativeClick(int which) {
        }

        @Override
        public void onPositiveClick(int which) {
            Log.d(LOG_TAG, "logging out from dialog");
            // The tracker is read before clearAccount runs, so the logout event is recorded while
            // the account data still exists.
            MemberAppData member = MemberAppData.getInstance();
            EventTrackerCollection tracker = member.getEventTrackerCollection();
            if (tracker != null) {
                tracker.trackLogoutComplete();
            }

            Intent splashPage = new Intent(AbsMenuDrawerActivity.this, SPLASH_ACTIVITY);
            // CLEAR_TOP drops any activities above an existing splash instance in the task instead
            // of stacking a new one on top of them.
            splashPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            LogUtil.d(LOG_TAG, "Clearing MemberAppData");
            member.clearAccount();
            AbsMenuDrawerActivity.this.startActivity(splashPage);
        }

    };

    /**
     * overrides the beginning of an onBackPressed to give any open menu drawer the chance to handle the back press by
     * closing the drawer. If the drawer is not open in this method, it will pass control back to the activity after
     * calling onBackPressedWithMenuDrawer()
     */
    public void onBackPressed() {
        // An open drawer consumes the back press, so neither the subclass hook nor the default
        // back handling runs.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mDrawerList)) {
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            onBackPressedWithMenuDrawer();
            if (allowSuperOnBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Subclasses return false to keep the activity open after onBackPressedWithMenuDrawer has
     * handled the press.
     */
    public boolean allowSuperOnBackPressed() {
        return true;
    }

    /**
     * Choose to override this method to add handling after clicking the hardware back button or an
     * action bar "home" button. The caller will then choose whether to call super.onBackPressed() based on the value of
     * allowSuperOnBackPressed()
     */
    public void onBackPressedWithMenuDrawer() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Before the drawer is built, or after it is disabled, the toggle is missing or inactive,
        // so it is not told about the change.
        if (isMenuDrawerInitialized && mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (isMenuDrawerInitialized) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                // Tracking the menu key press is what lets the framework deliver a later long
                // press to onKeyLongPress; the short press itself is consumed and does nothing.
                event.startTracking();
                handled = true;
            }
        }
        if (handled) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (isMenuDrawerInitialized) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                handled = true;
                // A long press on the hardware menu key opens settings, but only while the drawer
                // is active.
                showSettings();
            }
        }
        if (handled) {
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    private void showSettings() {
        Intent settingsPage = new Intent(this, SETTINGS_ACTIVITY);
        // CLEAR_TOP reuses an existing settings activity in the task rather than stacking a second
        // one.
        settingsPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(settingsPage);
    }

    /**
     * called when the menu drawer open/close event occurs
     */
    protected void onMenuDrawerClosed() {
        trackMainNavInteraction("Close");
        isMenuDrawerOpen = false;
        // Through the override below, this also re-runs updateMenuDrawerItemViews so counts and
        // visibility are fresh each time the drawer changes state.
        supportInvalidateOptionsMenu();
    }

    protected void onMenuDrawerOpened() {
        trackMainNavInteraction("Open");
        isMenuDrawerOpen = true;
        supportInvalidateOptionsMenu();
    }

    /**
     * Event tracking is optional; with no tracker collection the open or close is just not
     * recorded.
     */
    private void trackMainNavInteraction(String action) {
        EventTrackerCollection tracker = MemberAppData.getInstance().getEventTrackerCollection();
        if (tracker != null) {
            tracker.trackMainNavInteraction(action);
        }
    }

    public boolean isMenuDrawerOpen() {
        return isMenuDrawerOpen;
    }

    /**
     * Call this function to deactivate the menu drawer's hamburger functionality, for use in cases where the menu drawer
     * would obscure modal content.
     */
    public void disableMenuDrawer() {
        // Does nothing until initMenuDrawer has found a drawer layout and created the toggle, so
        // calling it before the first resume has no effect.
        if (mDrawerLayout != null && mDrawerToggle != null) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            // Clearing the initialized flag makes the home button act as back and lets the menu
            // key handlers fall through to the default behaviour.
            isMenuDrawerInitialized = false;
            menuDrawerDisabled = true;
        }
    }

    /**
     * Call this function to enable the menu drawer's hamburger functionality, which was previously disabled with
     * {@link AbsMenuDrawerActivity#disableMenuDrawer}.
     */
    public void enableMenuDrawer() {
        if (mDrawerLayout != null && mDrawerToggle != null) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            mDrawerToggle.setDrawerIndicatorEnabled(true);
            // Restores the flag directly rather than rebuilding, so the existing items and
            // listeners are reused.
            isMenuDrawerInitialized = true;
            menuDrawerDisabled = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With the drawer active, the home button toggles it; otherwise the home button behaves
        // like back. Either way the superclass still gets the item afterwards.
        if (isMenuDrawerInitialized) {
            if (item.getItemId() == android.R.id.home) {
                if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                } else {
                    mDrawerLayout.openDrawer(mDrawerList);
                }
            }
        } else {
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the hamburger indicator with the drawer's restored open or closed state after the
        // activity has been recreated.
        if (isMenuDrawerInitialized && mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; initMenuDrawer's guards make each call after the first build a
        // no-op.
        initMenuDrawer();
    }

    /**
     * Subclasses can override this to choose which title is restored when the drawer closes.
     */
    protected String getLastTitleForMenuDrawer() {
        return getTitle().toString();
    }

    protected void setTitleFromMenuDrawer(int res) {
        setTitle(res);
    }

    protected void setTitleFromMenuDrawer(String title) {
        // A null or empty saved title, for example when the drawer closes before any title was
        // recorded, falls back to the activity's own label resource and then to the app name.
        if (TextUtils.isEmpty(title)) {
            try {
                setTitle(getPackageManager().getActivityInfo(getComponentName(), 0).labelRes);
            } catch (PackageManager.NameNotFoundException e) {
                Log.d(LOG_TAG, "couldn't get default name for activity for some reason", e);
                setTitle(R.string.app_name);
            }
        } else {
            setTitle(title);
        }
    }

    /**
     * Builds the drawer items and the drawer toggle once the layout contains a drawer layout. Messages and
     * calendar items are left out while accessibility is enabled.
     */
    protected void initMenuDrawer() {
        // The layout is looked up again on every call, so an activity without R.id.drawer_layout
        // never builds a drawer.
        mDrawerLayout = findViewById(R.id.drawer_layout);
        if (mDrawerLayout != null && !isMenuDrawerInitialized && !menuDrawerDisabled) {
            Log.d(LOG_TAG, "found a drawer layout, so initializing it");
            // mDrawerList is assumed to be present whenever a drawer layout is found; it is not
            // checked for null before use.
            mDrawerList = findViewById(R.id.menu_drawer);
            // Clears any earlier items so a rebuild after re-enabling does not append duplicates.
            mMenuList.clear();
            MemberAppData appData = MemberAppData.getInstance();
            List<MenuDrawerItemIfc> messagesList;
            int res = R.string.menu_practice_display;
            // Example: member info present with a non-empty custom homepage URL and accessibility
            // off gives the consumer home item; a missing member, an empty URL or accessibility on
            // gives the practice providers item.
            if (appData.getMemberInfo() == null || TextUtils.isEmpty(appData.getMemberInfo().getCustomConsumerHomepageURL()) || AccessibilityHelper.isAccessibilityEnabled(this)) {
                mMenuList.add(new ActivityMenuDrawerItem(this, res, false, SHOW_PRACTICES_ACTIVITY));
            } else {
                mMenuList.add(new ActivityMenuDrawerItem(this, res, false, CONSUMER_HOME_ACTIVITY));
            }
            // The messages group and calendar item are always created, even when accessibility
            // leaves them out, so updateMenuDrawerItemViews can insert them later.
            messagesItem = new GroupMenuDrawerItem(this, R.string.menu_messages_display);
            messagesList = new ArrayList<>();
            // Inbox shows the unread message count and is tied to both the inbox list and the
            // inbox message detail activity.
            ActivityMenuDrawerItem inboxItem = new ActivityMenuDrawerItem(this, R.string.menu_sub_inbox_display,
                    CountType.MESSAGES, true, INBOX_ACTIVITY, INBOX_MSG_ACTIVITY);
            ActivityMenuDrawerItem sentItem = new ActivityMenuDrawerItem(this, R.string.menu_sub_sent_display, true,
                    SENT_ITEMS_ACTIVITY, SENT_ITEM_MSG_ACTIVITY);
            messagesList.add(inboxItem);
            messagesList.add(sentItem);
            mChildren.put(messagesItem, messagesList);
            calendarMenuItem = new ActivityMenuDrawerItem(this, R.string.menu_appointments_display,
                    CountType.APPOINTMENTS, true, SHOW_APPOINTMENTS_ACTIVITY);
            // Leaves out the items that show counts when accessibility is on, giving [services,
            // settings, log out] instead of five items.
            if (!AccessibilityHelper.isAccessibilityEnabled(this)) {
                mMenuList.add(messagesItem);
                mMenuList.add(calendarMenuItem);
            }
            mMenuList.add(new ActivityMenuDrawerItem(this, R.string.menu_settings_display, true, SETTINGS_ACTIVITY));
            mMenuList.add(new MethodMenuDrawerItem(this, R.string.menu_logOut, METHOD_SHOWLOGOUT, false));
            // The adapter keeps a reference to mMenuList, so later edits to the list are what the
            // drawer shows.
            MenuDrawerItemAdapter adapter = new MenuDrawerItemAdapter(this, mMenuList);
            mDrawerList.setAdapter(adapter);
            mDrawerList.setOnGroupClickListener(new DrawerItemGroupClickListener());
            mDrawerList.setOnChildClickListener(new DrawerItemChildClickListener());
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
                @Override
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                    // Restores the title saved when the drawer opened before running the close
                    // hook.
                    setTitleFromMenuDrawer(lastTitle);
                    onMenuDrawerClosed();
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    // Saves the current title before replacing it with the app name; reversing
                    // these two calls would save the app name and restore it on close.
                    lastTitle = getLastTitleForMenuDrawer();
                    setTitleFromMenuDrawer(R.string.app_name);
                    onMenuDrawerOpened();
                }
            };
            mDrawerLayout.addDrawerListener(mDrawerToggle);
            // Draws the hamburger indicator in the drawer's current state right away instead of
            // waiting for the next open or close.
            mDrawerToggle.syncState();
            isMenuDrawerInitialized = true;
        }
    }

    public boolean isServiceMenuSelected() {
        return serviceMenuSelected;
    }

    @Override
    public void onAccountInfoRetrieved(Member member) {
        // Cleared even when no services click is pending, so the flag never stays set after the
        // account info arrives.
        serviceMenuSelected = false;
        if (servicesGroupPosition < 0) {
            return;
        }
        ActivityMenuDrawerItem newItem;
        int res = R.string.menu_practice_display;
        // Same choice as in initMenuDrawer, but it reads the freshly retrieved member, so the item
        // follows the latest homepage URL.
        if (TextUtils.isEmpty(member.getCustomConsumerHomepageURL()) || AccessibilityHelper.isAccessibilityEnabled(this)) {
            newItem = new ActivityMenuDrawerItem(this, res, false, SHOW_PRACTICES_ACTIVITY);
        } else {
            newItem = new ActivityMenuDrawerItem(this, res, false, CONSUMER_HOME_ACTIVITY);
        }
        // Replaces the services item in place and navigates from the new item, so the next drawer
        // render shows the refreshed target.
        mMenuList.set(servicesGroupPosition, newItem);
        newItem.go();
    }

    @Override
    public void supportInvalidateOptionsMenu() {
        super.supportInvalidateOptionsMenu();
        // Hooking the menu invalidation keeps drawer item visibility and counts in step with each
        // options menu refresh.
        updateMenuDrawerItemViews();
    }

    protected void updateMenuDrawerItemViews() {
        if (mDrawerList != null) {
            boolean needNotify = false;
            // Example: with accessibility on, [services, messages, calendar, settings, log out]
            // becomes [services, settings, log out]; turning it off re-inserts messages at 1 and
            // then calendar at 2, restoring the original order.
            if (AccessibilityHelper.isAccessibilityEnabled(this)) {
                boolean removedMessages = mMenuList.remove(messagesItem);
                boolean removedCalendar = mMenuList.remove(calendarMenuItem);
                if (removedMessages || removedCalendar) {
                    needNotify = true;
                }
            } else {
                // The size check skips insertion into an empty list, where adding at index 1 would
                // throw IndexOutOfBoundsException before the drawer is built.
                if (mMenuList.size() > 0 && !mMenuList.contains(messagesItem)) {
                    needNotify = true;
                    mMenuList.add(MESSAGES_MENU_ITEM_INDEX, messagesItem);
                }
                if (mMenuList.size() > 0 && !mMenuList.contains(calendarMenuItem)) {
                    needNotify = true;
                    mMenuList.add(CALENDAR_MENU_ITEM_INDEX, calendarMenuItem);
                }
            }
            // The adapter is notified only when the list actually changed, which avoids a full
            // redraw on every menu invalidation.
            if (needNotify) {
                ((MenuDrawerItemAdapter) mDrawerList.getExpandableListAdapter()).notifyDataSetChanged();
            }

        }
        // Refreshes every item and child on each call, whether or not the list changed.
        if (mDrawerList != null && mDrawerList.getExpandableListAdapter() != null) {
            ((MenuDrawerItemAdapter) mDrawerList.getExpandableListAdapter()).updateViews();
        }
    }

    /**
     * Depth-first search returning the first ActivityMenuDrawerItem whose target class equals the
     * given one, or null when the list is null or nothing matches. Children are searched only for
     * candidates that are ActivityMenuDrawerItem instances whose own target does not match.
     */
    private MenuDrawerItemIfc getMenuDrawerItemForActivityClass(List<MenuDrawerItemIfc> menuItemList,
                                                                Class<?> activityClass) {
        if (menuItemList != null) {
            for (MenuDrawerItemIfc candidate : menuItemList) {
                if (candidate instanceof ActivityMenuDrawerItem) {
                    ActivityMenuDrawerItem activityItem = (ActivityMenuDrawerItem) candidate;
                    if (activityItem.getTargetActivityClass().equals(activityClass)) {
                        return candidate;
                    } else {
                        //check the candidate's children
                        if (mChildren.containsKey(candidate)) {
                            MenuDrawerItemIfc hopes = getMenuDrawerItemForActivityClass(mChildren.get(candidate),
                                    activityClass);
                            if (hopes != null) {
                                return hopes;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches from the top-level list, so the search covers the whole drawer tree as limited
     * above.
     */
    protected MenuDrawerItemIfc getMenuDrawerItemForActivityClass(Class<?> activityClass) {
        return getMenuDrawerItemForActivityClass(mMenuList, activityClass);
    }

    /**
     * the kind of count a menu drawer item shows; specifically unread messages or appointments.
     */
    public static enum CountType {
        APPOINTMENTS(METHOD_GETAPPOINTMENTCOUNT), MESSAGES(METHOD_GETUNREADMSGTOTAL);

        private String countMethodName;

        private CountType(String countMethodNameToUse) {
            countMethodName = countMethodNameToUse;
        }

        /**
         * Looks the method up by name on each call; it must stay public and take no arguments for
         * the lookup to succeed.
         */
        public Method getCountMethod() throws NoSuchMethodException {
            return MemberAppData.class.getMethod(countMethodName);
        }
    }

    private class DrawerItemGroupClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Positions index straight into mMenuList, which the adapter also displays, so both
            // always agree on the order.
            MenuDrawerItemIfc item = mMenuList.get(groupPosition);
            if (item instanceof AbsSimpleTextMenuDrawerItem) {
                AbsSimpleTextMenuDrawerItem staticItem = (AbsSimpleTextMenuDrawerItem) item;
                trackMainNavInteraction(staticItem);
            }
            // Returning true consumes the click, so actionable items never expand; returning false
            // lets ExpandableListView expand or collapse the group itself.
            if (item.isActionable()) {
                mDrawerLayout.closeDrawer(mDrawerList);
                // The first position always holds the services or home item, so instead of
                // navigating right away it records the position and asks for an updated member;
                // navigation then happens in onAccountInfoRetrieved.
                if (groupPosition == 0) {
                    servicesGroupPosition = groupPosition;
                    serviceMenuSelected = true;
                    ConsumerHomeHelper.fetchUpdatedMemberForConsumerHome(AbsMenuDrawerActivity.this);
                } else {
                    // Clears any pending services navigation so a late account callback does not
                    // replace or open the first item.
                    servicesGroupPosition = -1;
                    item.go();
                }
                return true;
            }
            return false;
        }

        private void trackMainNavInteraction(AbsSimpleTextMenuDrawerItem item) {
            EventTrackerCollection tracker = MemberAppData.getInstance().getEventTrackerCollection();
            if (tracker != null) {
                // Only the four navigation labels are tracked; log out and any other text id are
                // not recorded here.
                int menuTextId = item.menuTextId;
                if (menuTextId == R.string.menu_practice_display) {
                    tracker.trackMainNavInteraction("Services");
                } else if (menuTextId == R.string.menu_messages_display) {
                    tracker.trackMainNavInteraction("Messages");
                } else if (menuTextId == R.string.menu_appointments_display) {
                    tracker.trackMainNavInteraction("Calendar");
                } else if (menuTextId == R.string.menu_settings_display) {
                    tracker.trackMainNavInteraction("Settings");
                }
            }
        }

    }

    private class DrawerItemChildClickListener implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // The group is resolved first because mChildren is keyed by group item, not by
            // position.
            MenuDrawerItemIfc item = mMenuList.get(groupPosition);
            List<MenuDrawerItemIfc> children = mChildren.get(item);
            if (children != null && !children.isEmpty()) {
                item = children.get(childPosition);
                // Non-actionable or missing children return false and the click is left to the
                // list's default handling.
                if (item != null && item.isActionable()) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    item.go();
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Reached from the log-out drawer item through its method name; the dialog's buttons are
     * handled by cadlLogout.
     */
    public void showLogOut() {
        Log.d(LOG_TAG, "showing logout dialog");
        CustomAlertDialogBuilderParams builderParams = new CustomAlertDialogBuilderParams();
        String message = getString(R.string.logOut_message);
        builderParams.buildTwoButtonDialog(message, R.string.logOut_title, R.string.misc_cancel, true);
        CustomAlertDialogFragment.showDialog(this, LOG_OUT_DIALOG_TAG, builderParams, cadlLogout);
    }

    /**
     * Lets drawer items reach their label and counter views without knowing whether they are drawn
     * as a group row or a child row.
     */
    public static interface MenuDrawerItemViewHolderIfc {

        public abstract TextView getCounterTextView();

        public abstract TextView getItemTextView();

    }

    /**
     * Presents mMenuList as groups and the mChildren entries as children; positions double as ids.
     */
    private class MenuDrawerItemAdapter extends BaseExpandableListAdapter {

        private List<MenuDrawerItemIfc> items = null;

        private MenuDrawerItemAdapter(Context context, List<MenuDrawerItemIfc> items) {
            this.items = items;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Groups without a child list yield null here and zero children in getChildrenCount.
            MenuDrawerItemIfc parent = items.get(groupPosition);
            List<MenuDrawerItemIfc> childMenuItemList = mChildren.get(parent);
            if (childMenuItemList != null) {
                return childMenuItemList.get(childPosition);
            }
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            // A missing child list or null item returns the recycled view as it is, without
            // binding any item to it.
            MenuDrawerItemIfc parentItem = items.get(groupPosition);
            List<MenuDrawerItemIfc> childMenuItemList = mChildren.get(parentItem);
            if (childMenuItemList != null) {
                MenuDrawerItemIfc item = childMenuItemList.get(childPosition);
                if (item != null) {
                    if (convertView == null) {
                        // Inflated from the application context, so the row does not take the
                        // activity's theme.
                        LayoutInflater inflater = LayoutInflater.from(getApplication());
                        convertView = inflater.inflate(R.layout.menu_drawer_sub_item, parent, false);
                        ChildViewHolder viewHolder = new ChildViewHolder(convertView);
                        convertView.setTag(viewHolder);
                    }
                    ChildViewHolder viewHolder = (ChildViewHolder) convertView.getTag();
                    // The holder is rebound on every call because recycled rows move between
                    // items; the item then writes its text and count into them.
                    item.setViewHolder(viewHolder);
                    item.updateViews();
                    if (item.isSelected()) {
                        // A selected child is highlighted and forces its group open, so the
                        // current page's entry stays visible.
                        convertView.setBackgroundResource(R.drawable.bg_settings_selected);
                        ((ExpandableListView) parent).expandGroup(groupPosition);
                    } else {
                        convertView.setBackgroundResource(0);
                    }
                }
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            MenuDrawerItemIfc parent = items.get(groupPosition);
            List<MenuDrawerItemIfc> childMenuItemList = mChildren.get(parent);
            if (childMenuItemList != null) {
                return childMenuItemList.size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Same recycling scheme as child rows, using the group layout and GroupViewHolder.
            MenuDrawerItemIfc item = items.get(groupPosition);
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getApplication());
                convertView = inflater.inflate(R.layout.menu_drawer_item, parent, false);
                GroupViewHolder viewHolder = new GroupViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            item.setViewHolder((GroupViewHolder) convertView.getTag());
            if (item.isSelected()) {
                convertView.setBackgroundResource(R.drawable.bg_settings_selected);
            } else {
                convertView.setBackgroundResource(0);
            }
            if (mChildren.get(item) != null) {
                if (item instanceof GroupMenuDrawerItem) {
                    List<MenuDrawerItemIfc> myKids = mChildren.get(item);
                    for (MenuDrawerItemIfc kid : myKids) {
                        // Auto-expands a group holding the selected child unless the user
                        // collapsed it; isExpanded is updated so the group item draws its open
                        // state.
                        if (kid.isSelected() && !isManuallyCollapsed(item)) {
                            ((ExpandableListView) parent).expandGroup(groupPosition);
                            isExpanded = true;
                            break;
                        }
                    }
                }
            }
            if (item instanceof GroupMenuDrawerItem) {
                ((GroupMenuDrawerItem) item).setIsExpanded(isExpanded);
            }
            item.updateViews();
            return convertView;
        }

        /**
         * Items that are not groups count as collapsed, so they are never auto-expanded.
         */
        private boolean isManuallyCollapsed(MenuDrawerItemIfc item) {
            if (item instanceof GroupMenuDrawerItem) {
                return ((GroupMenuDrawerItem) item).isManuallyCollapsed();
            }
            return true;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            MenuDrawerItemIfc item = items.get(groupPosition);
            if (item instanceof GroupMenuDrawerItem) {
                GroupMenuDrawerItem groupItem = (GroupMenuDrawerItem) item;
                groupItem.setManuallyCollapsed(true);
            }
        }

        public void updateViews() {
            updateItemViews(items);
        }

        /**
         * Recurses into each item's children so nested rows refresh along with their groups.
         */
        private void updateItemViews(List<MenuDrawerItemIfc> items) {
            for (MenuDrawerItemIfc item : items) {
                item.updateViews();
                List<MenuDrawerItemIfc> children = mChildren.get(item);
                if (children != null) {
                    updateItemViews(children);
                }
            }
        }

        class ChildViewHolder implements MenuDrawerItemViewHolderIfc {

            public TextView itemText;
            public TextView counterText;

            /**
             * Looks up the text and counter views of the sub-item row layout; a layout missing
             * either id leaves that field null.
             */
            public ChildViewHolder(View v) {
                itemText = v.findViewById(R.id.menu_drawer_sub_item_text);
                counterText = v.findViewById(R.id.menu_drawer_sub_item_counter);
            }

            @Override
            public TextView getCounterTextView() {
                return counterText;
            }

            @Override
            public TextView getItemTextView() {
                return itemText;
            }

        }

        class GroupViewHolder implements MenuDrawerItemViewHolderIfc {

            public TextView itemText;
            public TextView counterText;

            /**
             * Same as the child holder but for the top-level row layout's ids.
             */
            public GroupViewHolder(View v) {
                itemText = v.findViewById(R.id.menu_drawer_item_text);
                counterText = v.findViewById(R.id.menu_drawer_item_counter);
            }

            @Override
            public TextView getCounterTextView() {
                return counterText;
            }

            @Override
            public TextView getItemTextView() {
                return itemText;
            }

        }

    }

}
