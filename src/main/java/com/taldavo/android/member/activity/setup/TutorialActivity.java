/*
 * Shows a two-page swipeable tutorial that leads to login or sign-up. A ViewPager holds the pages
 * and is bound to a circle indicator, and the indicator's page-change listener restyles or reveals
 * the login and sign-up buttons and the accessibility options link. The show and hide helpers
 * share the button-area views, which onCreate must look up before either helper runs. The
 * accessibility link opens the mode screen for a result, and a successful result hides the link.
 * Back goes to the splash screen, and both buttons finish this activity after starting the next
 * one.
 */
package com.taldavo.android.member.activity.setup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.AccessiblityModeActivity;
import com.taldavo.android.member.activity.LoginActivity;
import com.taldavo.android.member.activity.SplashActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;
import com.viewpagerindicator.CirclePageIndicator;

public class TutorialActivity extends AppCompatActivity {

    private static final String LOG_TAG = TutorialActivity.class.getName();

    /**
     * Request code for the accessibility mode screen. onActivityResult compares it with equals on
     * the boxed value, so a returned code of 1001 matches.
     */
    private static final Integer ACCESSIBILITY_PATH = 1001;

    private Integer activityResult;
    private Intent activityResultData;

    /**
     * These four views are assigned in onCreate. The show and hide helpers dereference all of
     * them, so neither helper may run before onCreate has looked them up.
     */
    private CirclePageIndicator indicator;
    private View tutorialsButtonLayout;
    private View tutorialsButtonOuterLayout;
    private View accessibilityOptions;

    /**
     * Tutorial page #1
     */
    public static class TutorialPage1Fragment extends Fragment {
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.tutorial_page_1, container, false);
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // FragmentPagerAdapter sets this hint when the page becomes current. A screen view is
            // tracked only then, and only while attached to an activity and when a tracker
            // collection exists.
            if (isVisibleToUser) {
                EventTrackerCollection eventTrackers = MemberAppData.getInstance()
                        .getEventTrackerCollection();
                if (eventTrackers != null && this.getActivity() != null) {
                    eventTrackers.trackScreen(this);
                }
            }
        }
    }

    /**
     * Tutorial page #2
     */
    public static class TutorialPage2Fragment extends Fragment {

        /**
         * create tutorial page 2 and automatically update if wcag is selected
         *
         * @param inflater           inflator for instantiating layouts
         * @param container          to setup layout params into
         * @param savedInstanceState not used
         * @return view for tutorial page 2
         */
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View pageView = inflater.inflate(R.layout.tutorial_page_2, container, false);
            TextView desc = pageView.findViewById(R.id.tutorial2_text2);
            // The wording is chosen once, when the view is inflated. A later change to the
            // accessibility setting shows up only after the view is created again.
            if (AccessibilityHelper.isAccessibilityEnabled(getContext())) {
                desc.setText(R.string.tutorial2_text2_wcag);
            }
            return pageView;
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser) {
                EventTrackerCollection eventTrackers = MemberAppData.getInstance()
                        .getEventTrackerCollection();
                if (eventTrackers != null && this.getActivity() != null) {
                    eventTrackers.trackScreen(this);
                }
            }
        }
    }

    /**
     * Adapter class containing tutorial pages.
     */
    public static class TutorialFragmentAdapter extends FragmentPagerAdapter {
        /**
         * Holds one fragment per page, at positions 0 and 1. After recreation the fragment manager
         * may reattach existing fragments instead of calling getItem, so instantiateItem
         * overwrites each slot with the instance actually in use.
         */
        Fragment[] fragments;

        /**
         * TutorialFragmentAdapter constructor
         *
         * @param fm Fragment manager to pass into parent
         */
        public TutorialFragmentAdapter(FragmentManager fm) {
            super(fm);
            fragments = new Fragment[2];
            fragments[0] = new TutorialPage1Fragment();
            fragments[1] = new TutorialPage2Fragment();
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 would throw ArrayIndexOutOfBoundsException; getCount
            // keeps the pager at two pages.
            return fragments[position];
        }

        /**
         * Override to keep the list of fragments in sync with the fragments the pager actually uses.
         *
         * @param container Container for pages.
         * @param position  Position of the page being instantiated.
         * @return the instantiated Fragment.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
            // Keeps the array pointing at the fragment the pager shows, which may be a restored
            // instance rather than the one built in the constructor.
            fragments[position] = createdFragment;
            return createdFragment;
        }
    }

    /**
     * Hide the accessibility options link.
     */
    private void hideAccessibilityOptionsLink() {
        // Removes the gradient backgrounds so the button area and the indicator use the plain
        // tutorial indicator color.
        tutorialsButtonOuterLayout.setBackground(null);
        tutorialsButtonLayout.setBackground(null);
        accessibilityOptions.setVisibility(View.GONE);
        indicator.setBackgroundColor(ContextCompat.getColor(this.getBaseContext(), R.color.tutorial_indicator_background));
    }

    /**
     * Show the accessibility options link.
     */
    private void showAccessibilityOptionsLink() {
        tutorialsButtonOuterLayout.setBackground(ContextCompat.getDrawable(this.getBaseContext(), R.drawable.bg_accessibility_top_gradient));
        tutorialsButtonLayout.setBackground(ContextCompat.getDrawable(this.getBaseContext(), R.drawable.bg_accessibility_center_gradient));
        accessibilityOptions.setVisibility(View.VISIBLE);
        indicator.setBackgroundColor(ContextCompat.getColor(this.getBaseContext(), R.color.tutorial_indicator_accessible_background));
    }

    /**
     * Update the state/visibility/color of the accessibility options link depending on accessibility settings.
     */
    private void updateAccessibilityOptionsLink() {
        // The link appears only when the feature is enabled and no mode has been chosen yet. For
        // example, with the feature on and no mode set, the link shows; once a mode is saved, it
        // hides.
        if (AccessibilityHelper.isAccessibilityFeatureEnabled() && !AccessibilityHelper.isAccessibilityModeSet(this.getBaseContext())) {
            showAccessibilityOptionsLink();
        } else {
            hideAccessibilityOptionsLink();
        }
    }

    /**
     * Update accessibility options link on successful change to the accessibility mode.
     *
     * @param requestCode the requested code.
     * @param resultCode the result code.
     * @param data the data returned.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the accessibility screen hides the link. A cancelled result leaves
        // the link as it was.
        if (ACCESSIBILITY_PATH.equals(requestCode) && android.app.Activity.RESULT_OK == resultCode) {
            hideAccessibilityOptionsLink();
        }
    }

    /**
     * Handles when the back button is pressed.
     * Navigates back to the splash screen.
     */
    @Override
    public void onBackPressed() {
        LogUtil.d(LOG_TAG, "onBackPressed Called");
        // Finishing after starting the splash screen removes the tutorial from the back stack.
        startActivity(SplashActivity.makeIntent(this, false));

        finish();
    }

    /**
     * Create the tutorial view.
     *
     * @param savedInstanceState the saved bundle.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int screenSize = getResources().getConfiguration().screenLayout;
        if (getResources().getConfiguration().smallestScreenWidthDp < 600) {
            // force portrait on phone-sized screens only
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (getSupportActionBar() != null) {
            // The null check covers themes without an action bar.
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        setContentView(R.layout.tutorial);

        // If the window is floating, roughly calcuate the screen height and resize the dialog if needed
        if (getWindow().isFloating()) {

            // Caps a floating window at 85% of the display height. For example, 2000 pixels gives
            // a cap of 1700.
            int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
            WindowManager.LayoutParams params = getWindow().getAttributes();

            // set the height if it is WRAP_CONTENT or Larger than maxHeight
            if ((params.height < 0 | params.height > maxHeight)) {
                params.height = maxHeight;
            }
            // The edited params take effect only once they are written back to the window.
            getWindow().setAttributes(params);
        }

        TutorialFragmentAdapter adapter = new TutorialFragmentAdapter(getSupportFragmentManager());
        final ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent what) {
                boolean handled = false;
                try {
                    // The returned value decides whether the pager's own touch handling, including
                    // swiping, still runs. Returning true consumes the event.
                    handled = v.performClick();
                } catch(IllegalArgumentException exception) {
                    // log it and report the touch as not handled
                    LogUtil.e(LOG_TAG, "runtime exception in setOnTouchListener", exception);
                }
                return handled;
            }
        });

        // Bind the page indicator to the view pager
        indicator = findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        // Snap makes the indicator jump only when the page changes, instead of following the
        // scroll offset.
        indicator.setSnap(true);

        // Read from resources, so the flag can differ by device configuration. It is captured as
        // final for use by the page listener.
        final boolean tutorialForceSwipeEnabled = getResources().getBoolean(R.bool.tutorial_force_swipe_enabled);

        final Button btnLogin = findViewById(R.id.tutorial_login);
        final Button btnSignUp = findViewById(R.id.tutorial_signup);
        tutorialsButtonOuterLayout = findViewById(R.id.tutorial_buttons_outer_layout);
        tutorialsButtonLayout = findViewById(R.id.tutorial_buttons_layout);
        accessibilityOptions = findViewById(R.id.accessibilityOptions);

        // The pager starts on page 0, so these initial states match what onPageSelected applies
        // for position 0.
        if (tutorialForceSwipeEnabled) {
            btnLogin.setBackgroundResource(R.drawable.btn_green_hi_contrast);
            btnSignUp.setBackgroundResource(R.drawable.btn_green_hi_contrast);
            btnLogin.setVisibility(View.GONE);
            btnSignUp.setVisibility(View.GONE);
            hideAccessibilityOptionsLink();
        } else {
            // use same color in Login/Sign-up buttons
            btnLogin.setBackgroundResource(R.drawable.btn_blue_hi_contrast);
            btnSignUp.setBackgroundResource(R.drawable.btn_blue_hi_contrast);
            updateAccessibilityOptionsLink();
        }

        // Each button click is tracked before navigating. Calling finish means back from the next
        // screen does not return to the tutorial.
        btnLogin.setOnClickListener(v -> {
            MemberAppData.getInstance().getEventTrackerCollection().trackButtonClick("Login");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });

        btnSignUp.setOnClickListener(v -> {
            MemberAppData.getInstance().getEventTrackerCollection().trackButtonClick("Signup");
            startActivity(new Intent(this, TellUsAboutYourselfActivity.class));
            finish();
        });

        final Button accessibilityOptionsLink = findViewById(R.id.accessibilityOptionsLink);
        accessibilityOptionsLink.setOnClickListener(v -> {
            // The link's visible text serves as the tracking label, and an empty label is not
            // tracked.
            String text = accessibilityOptionsLink.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                MemberAppData.getInstance().getEventTrackerCollection().trackLinkClick(text);
            }
            // The result comes back to onActivityResult under this request code.
            startActivityForResult(AccessiblityModeActivity.makeIntent(getBaseContext()), ACCESSIBILITY_PATH);
        });

        // The indicator is bound to the pager, so page changes are delivered through the
        // indicator's listener.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
                // Sent on every scroll state change so that accessibility services move focus to
                // the pager after a swipe.
                viewPager.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // nothing to do
            }

            @Override
            public void onPageSelected(int position) {
                // With force-swipe on, position 0 hides the buttons and the link. Position 1 shows
                // green buttons, and the link follows the accessibility settings. With force-swipe
                // off, the buttons stay visible and only their color changes.
                if (tutorialForceSwipeEnabled) {
                    if (position == 0) {
                        btnLogin.setVisibility(View.GONE);
                        btnSignUp.setVisibility(View.GONE);
                        hideAccessibilityOptionsLink();
                    } else {
                        btnLogin.setVisibility(View.VISIBLE);
                        btnSignUp.setVisibility(View.VISIBLE);
                        btnLogin.setBackgroundResource(R.drawable.btn_green_hi_contrast);
                        btnSignUp.setBackgroundResource(R.drawable.btn_green_hi_contrast);
                        updateAccessibilityOptionsLink();
                    }
                } else {
                    if (position == 0) {
                        // uses the same colors in login/sign-up buttons
                        btnLogin.setBackgroundResource(R.drawable.btn_blue_hi_contrast);
                        btnSignUp.setBackgroundResource(R.drawable.btn_blue_hi_contrast);
                    } else {
                        btnLogin.setBackgroundResource(R.drawable.btn_green_hi_contrast);
                        btnSignUp.setBackgroundResource(R.drawable.btn_green_hi_contrast);
                    }
                }
            }
        });

        // When shown as a floating window, a tap outside it does not close the tutorial.
        setFinishOnTouchOutside(false);
    }
}
