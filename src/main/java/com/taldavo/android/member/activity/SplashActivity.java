/*
 * Runs the launch sequence. It stores the device data and the way the app was opened in the shared
 * MemberAppData singleton, shows a splash fragment, and then fetches the installation
 * configuration through a responder fragment, either after a delay or at once on quick launch.
 * When the configuration arrives, onInstallationConfigUpdated initialises the SDK and, whatever
 * the outcome, calls startApp. startApp routes on the stored launch type to a video invite,
 * engagement authentication, an update prompt, the inbox, consumer home, enrollment, login or the
 * normal passcode/login/tutorial choice. The engagement path goes on through the authentication
 * and account-info callbacks before an appointment screen opens.
 */
package com.taldavo.android.member.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.appointments.CheckForAppointmentActivity;
import com.taldavo.android.member.activity.appointments.StartAppointmentActivity;
import com.taldavo.android.member.activity.messages.InboxActivity;
import com.taldavo.android.member.activity.participant.StartVideoParticipantActivity;
import com.taldavo.android.member.activity.setup.TellUsAboutYourselfActivity;
import com.taldavo.android.member.activity.setup.TutorialActivity;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.UriType;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.AuthenticateForEngagementResponderFragment;
import com.taldavo.android.member.fragment.GetAccountInfoResponderFragment;
import com.taldavo.android.member.fragment.InstallationConfigurationResponderFragment;
import com.taldavo.android.member.tracking.CrashlyticsInitializer;
import com.taldavo.android.member.tracking.EventTracker;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.ConsumerHomeHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.ShakeEventHelper;
import com.taldavo.android.member.util.Utils;
import com.taldavo.android.member.util.VersionUtils;
import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.exception.AWSDKInitializationException;
import com.taldavo.sdk.manager.SDKCallback;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseApplicationFragmentActivity implements InstallationConfigurationResponderFragment.OnInstallationConfigUpdatedListener, AuthenticateForEngagementResponderFragment.AuthenticateMemberForEngagementListener, GetAccountInfoResponderFragment.OnAccountInfoRetrievedListener
{
    private static final String LOG_TAG = SplashActivity.class.getName();

    /**
     * Fragment tags used to find, replace or remove dialogs and headless responder fragments; each
     * must stay unique within this activity.
     */
    private static final String INTERNET_REQUIRED_DIALOG_TAG = "InternetRequiredDialog";

    private static final String INSTALLATION_CONFIG_RESPONDER_TAG = "InstallationConfigResponderFragment";

    private static final String UPDATE_APP_DIALOG_TAG = "UpdateAppDialog";

    private static final String THN_PAIRING_CODE_ERROR_TAG = "THNPairingCodeErrorDialog";

    private static final String THN_ENGAGEMENT_ERROR_TAG = "THNEngagementErrorDialog";

    private static final String AUTHENTICATE_FOR_ENGAGEMENT_RESPONDER_TAG = "AuthenticateForEngagementResponderFragment";

    private static final String ACCOUNT_INFO_RESPONDER_TAG = "AccountInfoResponder";

    // Data keys for uriType
    private static final String VIDEO_INVITE_ID = "videoInviteId";

    private static final String ENGAGEMENT_ID = "engagementId";

    /**
     * Query parameter holding the version set that the running app version is checked against in
     * setAppLaunchedUriType.
     */
    private static final String ANDROID_VERSION = "androidVersion";

    // Intent extra
    private static final String BYPASS_SPLASH_TIME = "bypassSplashTime";

    // the value of time delayed to display splash
    private int _splashTime = 5000;

    /**
     * Stays null on quick launch, so onResume posts no delayed fetch. Otherwise it is created at
     * the end of onCreate, or lazily when the no-internet dialog is confirmed.
     */
    private Handler handler; // only create splash handler if quick launch is not being performed

    /**
     * Read from the launching intent's extras; true skips the splash delay and the session-start
     * tracking in processNormalLaunch.
     */
    private boolean bypassSplashTime = false;

    /**
     * Posted by onResume after _splashTime (5000 ms) and removed in onPause. The config fetch
     * therefore runs only once the screen has stayed in front for the full delay, and every pause
     * restarts the countdown on the next resume.
     */
    private final Runnable splashRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            SplashActivity.this.getInstallationConfig();
        }

    };


    /* HELPER METHODS */

    /**
     * Determines how the app was launched and stores it in the MemberAppData
     *
     * @param intent - the launching intent
     */
    public void setAppLaunchedUriType(final Intent intent)
    {
        LogUtil.d(LOG_TAG, "Setting launch uri type");

        final MemberAppData memberAppData = MemberAppData.getInstance();
        final EventTrackerCollection eventTrackers = memberAppData.getEventTrackerCollection();

        // Branches below that set nothing, such as an unknown path segment or a supported version,
        // leave the value a new UriType starts with.
        final UriType launchedUri = new UriType();

        final Uri incomingUri = intent.getData();

        // A data URI means a deep link; without one, the new_message extra decides between a
        // notification start and a regular start.
        if (incomingUri != null)
        {
            final String pairingCode = incomingUri.getQueryParameter("pairingCode");

            if (!TextUtils.isEmpty(pairingCode))
            {
                CustomAlertDialogFragment.showSimpleDialog(SplashActivity.this, THN_PAIRING_CODE_ERROR_TAG, R.string.telehealth_now_pairing_code_error);
                // Returns before setLaunchedUriType, so MemberAppData keeps whatever launch type
                // it held before and the pairing-code link only produces the error dialog.
                return;
            }
            else
            {
                final String engagementId = incomingUri.getQueryParameter(ENGAGEMENT_ID);
                final String inviteId = incomingUri.getQueryParameter(VIDEO_INVITE_ID);
                final String version = incomingUri.getQueryParameter(ANDROID_VERSION);
                final String pathType = incomingUri.getLastPathSegment();
                // Precedence is videoInviteId, then engagementId, then androidVersion, then the
                // last path segment; a link with both an invite id and an engagement id is treated
                // as a video invite.
                if (inviteId != null)
                {
                    // Type 3 sends startApp straight to StartVideoParticipantActivity with the
                    // invite id stored as a param here.
                    launchedUri.setLaunchedURI(3);
                    launchedUri.addParam(VIDEO_INVITE_ID, inviteId);
                }
                else if (engagementId != null)
                {
                    // Type 1 makes startApp authenticate the member for this engagement id before
                    // any appointment screen opens.
                    launchedUri.setLaunchedURI(1);
                    launchedUri.addParam(ENGAGEMENT_ID, engagementId);

                    // track telehealth invite
                    if (null != eventTrackers)
                    {
                        eventTrackers.trackTelehealthInvite();
                    }
                }
                else if (version != null)
                {
                    final String appVersion = Utils.getDefaultAppVersion(this);
                    // Only an unsupported version sets type 99, which makes startApp offer a store
                    // update; a supported version leaves the default type.
                    if (!VersionUtils.isVersionSupportedBySet(appVersion, version))
                    {
                        // app update required
                        launchedUri.setLaunchedURI(99);
                    }
                }
                else if (pathType != null && pathType.equals("enrollment"))
                {
                    // Types 4 (path segment enrollment) and 5 (login) open their screens in
                    // startApp only when no account key is stored; with a key the activity just
                    // finishes.
                    launchedUri.setLaunchedURI(4);
                }
                else if (pathType != null && pathType.equals("login"))
                {
                    launchedUri.setLaunchedURI(5);
                }

            }
        }
        else if (!TextUtils.isEmpty(intent.getStringExtra("new_message")))
        {
            LogUtil.d(LOG_TAG, "Setting launch uri type APP_START_FROM_NEW_MESSAGE_NOTIFICATION");
            // Type 2 opens the inbox in startApp, but only when an account key exists; otherwise
            // it falls to the normal route.
            launchedUri.setLaunchedURI(2);
        }
        else
        {
            LogUtil.d(LOG_TAG, "Setting launch uri type APP_START_REGULAR");
            launchedUri.setLaunchedURI(0);
        }
        memberAppData.setLaunchedUriType(launchedUri);
    }

    /**
     * Sets up the device data in the MemberAppData
     */
    private void configMemberAppData()
    {
        LogUtil.d(LOG_TAG, "Configure MemberAppData ");
        // The cast requires the application class to be MyApplication.
        final MyApplication app = (MyApplication) this.getApplication();

        app.setDeviceId();
        app.setDeviceToken();
        app.setEnrollmentStatus();


        // save height and width of the device in pixels
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final DisplayMetrics metrics = new DisplayMetrics();
        // Called on every onCreate, including recreation, so the stored width and height follow
        // rotation.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        memberAppData.setDeviceHeight(metrics.heightPixels);
        memberAppData.setDeviceWidth(metrics.widthPixels);
    }

    /* UI helpers */

    public static Intent makeIntent(final Context context, final Boolean bypassSplashTime)
    {
        final Intent intent = new Intent(context, SplashActivity.class);
        // CLEAR_TOP finishes activities above an existing SplashActivity in the task; the extra is
        // written only when a value is given, so a null leaves onCreate's default of false.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // add extras
        if (bypassSplashTime != null)
        {
            intent.putExtra(BYPASS_SPLASH_TIME, bypassSplashTime.booleanValue());
        }

        return intent;
    }

    /* LIFECYCLE */

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate called");

        // reset reauthentication requirement
        isReauthenticationRequired = false;

        // Extras come from the launching intent, not from savedInstanceState, so bypassSplashTime
        // is read again after recreation.
        final Bundle bundle = this.getIntent().getExtras(); // retrieve data sent when launching this activity
        if (bundle != null)
        {
            bypassSplashTime = bundle.getBoolean(BYPASS_SPLASH_TIME);
        }

        // Runs before the fresh-start check, so device data is refreshed on recreation as well.
        configMemberAppData();

        // Tracking, launch-type detection and the splash fragment run only on a fresh start. After
        // recreation the fragment manager restores the splash fragment, and MemberAppData keeps
        // its stored launch type.
        if (savedInstanceState == null)
        {
            CrashlyticsInitializer.initialize(this);

            final MemberAppData memberAppData = MemberAppData.getInstance();
            final EventTracker eventTrackers = memberAppData.getEventTrackerCollection();

            if (null != eventTrackers)
            {
                eventTrackers.trackAppLaunchFromSplash(this, getIntent());
            }

            // determine if the app was launched from a URI type
            setAppLaunchedUriType(getIntent());
            // start the splash fragment
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            final SplashFragment splashFragment = SplashFragment.newInstance();
            // Added over android.R.id.content, so the splash layout fills the window without a
            // setContentView call.
            fragmentTransaction.add(android.R.id.content, splashFragment);
            fragmentTransaction.commit();

            // Quick launch with a configuration that already has an app name navigates at once;
            // without one, the configuration is fetched now instead of after the delay.
            if (bypassSplashTime)
            {
                if (memberAppData.getInstallationConfiguration() != null
                        && memberAppData.getInstallationConfiguration().getAppName() != null)
                {
                    LogUtil.d(LOG_TAG, "bypassing the splash time");

                    // starting main activity right away since the splash time was bypassed (quick launch)
                    startApp();
                    if (handler != null)
                    {
                        handler.removeCallbacks(splashRunnable);
                        handler = null;
                    }
                }
                else
                {
                    // need to get installation config
                    LogUtil.d(LOG_TAG, "Need to get installation config");
                    // Fetched immediately; the result arrives in onInstallationConfigUpdated,
                    // which then calls startApp.
                    getInstallationConfig();
                }
            }
        }

        // The handler exists only when not bypassing, and onResume schedules the fetch only when
        // it exists, so quick launch never waits for the delay.
        if (!bypassSplashTime && handler == null)
        {
            LogUtil.d(LOG_TAG, "handler created");
            handler = new Handler();
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause()
    {
        super.onPause();

        // remove pending splash callback
        if (handler != null)
        {
            LogUtil.d(LOG_TAG, "removing splashRunnable callback");
            // Leaving the screen before the delay ends cancels the pending fetch; the next
            // onResume starts the full delay again.
            handler.removeCallbacks(splashRunnable);
        }

        // Paired with registerListener in onResume, so shake detection is active only while this
        // screen is in front.
        ShakeEventHelper.unregisterListener();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        LogUtil.d(LOG_TAG, "onResume called");

        if (handler != null)
        {
            LogUtil.d(LOG_TAG, "starting splash delay");
            // Removing first keeps at most one pending runnable, so repeated resumes never queue
            // duplicate fetches.
            handler.removeCallbacks(splashRunnable);
            handler.postDelayed(splashRunnable, _splashTime);
        }
        ShakeEventHelper.registerListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResumeFragments()
    {
        super.onResumeFragments();

        final FragmentManager fm = getSupportFragmentManager();
        // ensure that the internet required dialog is removed
        Fragment fragment = fm.findFragmentByTag(INTERNET_REQUIRED_DIALOG_TAG);

        // Dismisses the no-internet dialog whenever the activity comes back to the foreground; if
        // the connection is still missing, the next getInstallationConfig shows it again.
        if (fragment != null)
        {
            final FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commit();
        }

    }

    /* BEHAVIOR */

    /**
     * Get installation configuration data from service
     */
    private void getInstallationConfig()
    {
        // ensure we have an active connection
        if (Utils.isInternetConnected(this))
        {
            // Remove and add share one transaction, so at most one config responder stays attached
            // under this tag even if a retry runs while an earlier one is present.
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
            // ensure that no previous instance of this requesting fragment is in queue
            Fragment fragment = fragmentManager.findFragmentByTag(INSTALLATION_CONFIG_RESPONDER_TAG);

            if (fragment != null)
            {
                fragTransaction.remove(fragment);
            }

            LogUtil.d(LOG_TAG, "Retrieving installation config");
            final InstallationConfigurationResponderFragment installationConfigFrag = InstallationConfigurationResponderFragment.newInstance();
            fragTransaction.add(installationConfigFrag, INSTALLATION_CONFIG_RESPONDER_TAG);
            // commitAllowingStateLoss lets this run from the delayed runnable or from onCreate
            // without failing if the state has already been saved.
            fragTransaction.commitAllowingStateLoss();
        }
        else
        {
            // query user to enable internet connection
            final String msg = Utils.formatMessage(this, getString(R.string.error_no_connection), getString(R.string.app_name));

            // Both buttons close the dialog. Only the positive one schedules another attempt after
            // the full splash delay, creating the handler if quick launch left it null; the
            // negative one leaves the splash showing with nothing scheduled.
            CustomAlertDialogFragment.showSimpleDialog(this, INTERNET_REQUIRED_DIALOG_TAG, msg, new CustomAlertDialogFragment.CustomAlertDialogListener()
            {
                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onNegativeClick(final int dialogId)
                {
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onPositiveClick(final int dialogId)
                {
                    final int splashDelay = _splashTime;
                    final Runnable splashDelayedRunnable = splashRunnable;
                    if (handler == null)
                    {
                        handler = new Handler();
                    }
                    // The runnable calls getInstallationConfig again, so each confirmation made
                    // while still offline brings this dialog back.
                    handler.postDelayed(splashDelayedRunnable, splashDelay);
                }
            });
        }
    }

    /**
     * Start the next activity
     */
    private void startApp()
    {
        LogUtil.d(LOG_TAG, "Start app");

        final MemberAppData memberAppData = MemberAppData.getInstance();
        // The type stored by setAppLaunchedUriType selects one branch. A null type, an unknown
        // value, and types 2 or 0 without an account key all reach processNormalLaunch.
        final UriType uriType = memberAppData.getLaunchedUriType();

        // Check for video invite
        if (uriType != null && uriType.getLaunchedURI() == 3)
        {
            // Start up the videoInvite
            final Intent startVideoInviteActivity = StartVideoParticipantActivity.makeIntent(this, (String) uriType.getParams().get(VIDEO_INVITE_ID));
            startActivity(startVideoInviteActivity);

        }
        else if (uriType != null && uriType.getLaunchedURI() == 1)
        {
            final String engagementId = (String) uriType.getParams().get(ENGAGEMENT_ID);
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragTransaction = fragmentManager.beginTransaction();

            // The headless fragment reports through onMemberAuthenticationForEngagementSuccessful,
            // Failed or Error below; the engagement id is read back from the params stored at
            // launch.
            final AuthenticateForEngagementResponderFragment authenticateForEngagementResponderFragment = AuthenticateForEngagementResponderFragment
                .newInstance(engagementId);
            fragTransaction.add(authenticateForEngagementResponderFragment, AUTHENTICATE_FOR_ENGAGEMENT_RESPONDER_TAG);
            fragTransaction.commitAllowingStateLoss();

        }
        else if (uriType != null && uriType.getLaunchedURI() == 99)
        {
            final String message = getString(R.string.update_for_feature);
            final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
            params.buildTwoButtonDialog(message, R.string.misc_ok, R.string.misc_cancel, false);

            CustomAlertDialogFragment.showDialog(this, UPDATE_APP_DIALOG_TAG, params, new CustomAlertDialogFragment.CustomAlertDialogListener()
            {
                @Override
                public void onPositiveClick(final int which)
                {
                    // The resource string is formatted with this package name to form the store
                    // link that ACTION_VIEW opens.
                    final String googleMarketUrl = getString(R.string.google_play_market_uri, getPackageName());
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleMarketUrl));
                    startActivity(intent);
                }

                @Override
                public void onNegativeClick(final int which)
                {
                    // Cancel resets the type to a regular start before taking the normal route, so
                    // a later startApp will not show the update prompt again.
                    uriType.setLaunchedURI(0);
                    processNormalLaunch();
                }
            });
        }
        else if (uriType != null && uriType.getLaunchedURI() == 2 && memberAppData.getAccountKey() != null)
        {
            LogUtil.d(LOG_TAG, "Starting from new message notification");
            // go straight to inbox
            final Intent startInboxIntent = InboxActivity.makeIntent(this);
            startActivity(startInboxIntent);
        }
        else if (uriType != null && uriType.getLaunchedURI() == 0 && memberAppData.getAccountKey() != null)
        {
            LogUtil.d(LOG_TAG, "Starting already authenticated");
            // go straight to the default consumer home
            startActivity(ConsumerHomeHelper.buildIntentForConsumerHome(this));
        }
        //Check for Enrollment flow
        else if (uriType != null && uriType.getLaunchedURI() == 4)
        {
            //Check if already Logged In
            if (memberAppData.getAccountKey() == null)
            {
                LogUtil.d(LOG_TAG, "Start enrollment");
                // The reset means that a later pass through startApp routes normally instead of
                // reopening enrollment.
                uriType.setLaunchedURI(0); // reset to a regular start
                final Intent enrollmentIntent = new Intent(this, TellUsAboutYourselfActivity.class);
                startActivity(enrollmentIntent);
            }
            else  //Open the application as it is
            {
                LogUtil.d(LOG_TAG, "Logged in so finish to return to existing activity");
                finish();
            }
        }
        //Check for Login Flow
        else if (uriType != null && uriType.getLaunchedURI() == 5)
        {
            //Check if already Logged In
            if (memberAppData.getAccountKey() == null)
            {
                LogUtil.d(LOG_TAG, "Start login");
                final Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(loginIntent);
            }
            else  //Open the application as it is
            {
                LogUtil.d(LOG_TAG, "Logged in so finish to return to existing activity");
                finish();
            }
        }
        else
        {
            processNormalLaunch();
        }
    }

    private void processNormalLaunch()
    {
        LogUtil.d(LOG_TAG, "Process normal launch");

        final MemberAppData memberAppData = MemberAppData.getInstance();
        final EventTracker eventTrackers = memberAppData.getEventTrackerCollection();

        // Session start is tracked only on a timed launch; quick launch skips it.
        if (!bypassSplashTime && null != eventTrackers)
        {
            eventTrackers.trackSessionStart(memberAppData.getEnrollmentStatus());
        }

        Intent launchIntent;
        // Checks run in order: a stored device id leads to passcode entry; otherwise a device
        // token leads to login; otherwise the configuration decides between the tutorial and
        // login. Example: an empty device id with a token set gives LoginActivity.
        if (!TextUtils.isEmpty(memberAppData.getDeviceId()))
        {
            launchIntent = new Intent(this, EnterPasscodeActivity.class);
        }
        else if (!TextUtils.isEmpty(memberAppData.getDeviceToken()))
        {
            launchIntent = new Intent(this, LoginActivity.class);
        }
        else if (MemberAppData.getInstance().getInstallationConfiguration().isshowWelcomeScreens())
        {
            launchIntent = new Intent(this, TutorialActivity.class);
        }
        else
        {
            launchIntent = new Intent(this, LoginActivity.class);
        }

        startActivity(launchIntent);

    }

    /* CALLBACKS */

    @Override
    public void onInstallationConfigUpdated()
    {
        LogUtil.d(LOG_TAG, "Installation config received. Starting app");

        // The SDK instance comes from the application object, so this cast also requires
        // MyApplication.
        final AWSDK awsdk = ((MyApplication) getApplication()).getAWSDK();
        final Map<Integer, Object> params = new HashMap<>();

        final String url = Utils.getOnlineCareBaseUrl(this);

        final MemberAppData memberAppData = MemberAppData.getInstance();
        // Without a configuration this only logs; startApp is not called and no navigation happens
        // from this path.
        if (memberAppData.getInstallationConfiguration() != null)
        {
            final String clientKey = memberAppData.getInstallationConfiguration().getClientKey();

            // SDK init params: base url, client key, caller id
            params.put(0, url);
            params.put(1, clientKey);
            params.put(3, memberAppData.getCallerId());

            try
            {
                // The response, the failure callback and a thrown initialization exception all end
                // in startApp, so an SDK problem is logged but navigation still happens.
                awsdk.initialize(params, new SDKCallback<Void, SDKError>()
                {
                    @Override
                    public void onResponse(@Nullable final Void aVoid, @Nullable final SDKError error)
                    {
                        if (error != null)
                        {
                            LogUtil.e(LOG_TAG, "sdk initialized error=" + error.toString());
                        }
                        else
                        {
                            LogUtil.i(LOG_TAG, "sdk initialized ok");
                        }
                        startApp();
                    }

                    @Override
                    public void onFailure(@NonNull final Throwable t)
                    {
                        LogUtil.e(LOG_TAG, "sdk initialized failure", t);
                        startApp();
                    }
                });
            }
            catch (AWSDKInitializationException e)
            {
                LogUtil.e(LOG_TAG, "sdk initialized exception", e);
                startApp();
            }
        }
        else
        {
            LogUtil.e(LOG_TAG, "Missing client key for SDK initialization");
        }
    }

    @Override
    public void onMemberAuthenticationForEngagementSuccessful()
    {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String accountKey = memberAppData.getAccountKey();
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
        // ensure that no previous instance of this requesting fragment is in queue
        final Fragment fragment = fragmentManager.findFragmentByTag(ACCOUNT_INFO_RESPONDER_TAG);

        if (fragment != null)
        {
            // Remove and add in one transaction keep a single account-info responder; its result
            // comes back in onAccountInfoRetrieved.
            fragTransaction.remove(fragment);
        }

        final GetAccountInfoResponderFragment getAccountInfoFragment = GetAccountInfoResponderFragment.newInstance(accountKey);
        fragTransaction.add(getAccountInfoFragment, ACCOUNT_INFO_RESPONDER_TAG);
        // Plain commit, unlike the config fetch, throws IllegalStateException if it runs after the
        // activity state was saved.
        fragTransaction.commit();
    }

    @Override
    public void onMemberAuthenticationForEngagementFailed()
    {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        Intent launchIntent;
        // After failed authentication the member is asked to sign in: passcode entry when a device
        // id is stored, login otherwise. Unlike processNormalLaunch, there is no tutorial branch
        // here.
        if (!TextUtils.isEmpty(memberAppData.getDeviceId()))
        {
            launchIntent = new Intent(this, EnterPasscodeActivity.class);
        }
        else
        {
            launchIntent = new Intent(this, LoginActivity.class);
        }

        startActivity(launchIntent);

    }

    @Override
    public void onMemberAuthenticationForEngagementError()
    {
        // Only a dialog is shown; no next activity is started from this callback.
        CustomAlertDialogFragment.showSimpleDialog(this, THN_ENGAGEMENT_ERROR_TAG, R.string.telehealth_now_engagement_not_found);
    }

    @Override
    public void onAccountInfoRetrieved(Member response)
    {
        Log.d(LOG_TAG, "onAccountInfoRetrieved Called");

        final MemberAppData memberAppData = MemberAppData.getInstance();
        final UriType uriType = memberAppData.getLaunchedUriType();

        Intent launchIntent;

        // Launch type 1 opens the appointment for the stored engagement id; any other type opens
        // CheckForAppointmentActivity.
        if (uriType.getLaunchedURI() == 1)
        {
            final String engagementId = (String) uriType.getParams().get(ENGAGEMENT_ID);
            // start StartAppointmentActivity
            launchIntent = StartAppointmentActivity.makeIntent(this, engagementId, true);
        }
        else
        {
            launchIntent = new Intent(this, CheckForAppointmentActivity.class);
        }
        startActivity(launchIntent);
    }

    /**
     * Fragment to display the splash screen when the activity first launches
     */
    public static class SplashFragment extends TrackingFragment
    {

        /**
         * A public no-argument constructor lets the fragment manager recreate the fragment.
         */
        public SplashFragment()
        {
        }

        static SplashFragment newInstance()
        {
            return new SplashFragment();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onCreate(final Bundle savedInstanceState)
        {
            // Retained across configuration changes, so rotation keeps this instance instead of
            // creating a new one.
            setRetainInstance(true);
            super.onCreate(savedInstanceState);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
        {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(R.layout.splash, container, false);
        }

        /**
         * Hide the logo background while paused
         */
        @Override
        public void onPause()
        {
            super.onPause();
            LogUtil.d(LOG_TAG, "onPause called");

            final View logoView = getActivity().findViewById(R.id.splash_logo_background);
            // The logo background is found in the activity's view tree; it is hidden while paused
            // and shown again in onResume.
            logoView.setVisibility(View.GONE);
        }

        @Override
        public void onResume()
        {
            super.onResume();
            LogUtil.d(LOG_TAG, "onResume called");

            final View logoView = getActivity().findViewById(R.id.splash_logo_background);
            logoView.setVisibility(View.VISIBLE);
        }
    }

}
