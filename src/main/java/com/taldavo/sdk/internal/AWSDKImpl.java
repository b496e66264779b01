/*
 * Implements the SDK entry point: the constructor installs logging, records diagnostics and
 * locates the native video libraries, throwing if none are found. Callers then call initialize,
 * which makes two chained requests. The first validates the client key against the base URL and
 * stores the returned REST links. The second uses the "initialization" link to fetch configuration
 * data. Most other methods, including authentication, the configuration getters and remote
 * logging, depend on restLinks and initialization, so they should only run after initialize
 * reports success; isInitialized gates the validated ones. Bundle save/restore carries that state
 * across process recreation, and feature managers come from a shared ComponentProvider that
 * receives this instance.
 */
package com.taldavo.sdk.internal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.Authentication;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.Language;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKLaunchParams;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.SystemConfiguration;
import com.taldavo.sdk.entity.UploadAttachment;
import com.taldavo.sdk.entity.billing.CreditCardType;
import com.taldavo.sdk.entity.consumer.BiologicalSex;
import com.taldavo.sdk.entity.consumer.PlatformType;
import com.taldavo.sdk.entity.consumer.ReminderOption;
import com.taldavo.sdk.entity.legal.LegalText;
import com.taldavo.sdk.exception.AWSDKInitializationException;
import com.taldavo.sdk.exception.AWSDKInstantiationException;
import com.taldavo.sdk.exception.UnsupportedLocaleException;
import com.taldavo.sdk.internal.api.AuthenticationAPI;
import com.taldavo.sdk.internal.api.ConfigurationAPI;
import com.taldavo.sdk.internal.consumer.AppointmentManager;
import com.taldavo.sdk.internal.consumer.ConsumerManagerImpl;
import com.taldavo.sdk.internal.consumer.ConsumerPaymentManagerImpl;
import com.taldavo.sdk.internal.consumer.ConsumerPharmacyManagerImpl;
import com.taldavo.sdk.internal.consumer.ConsumerSubscriptionManagerImpl;
import com.taldavo.sdk.internal.consumer.PracticeProvidersManagerImpl;
import com.taldavo.sdk.internal.consumer.SecureMessageManagerImpl;
import com.taldavo.sdk.internal.consumer.VisitManagerImpl;
import com.taldavo.sdk.internal.console.activity.ConsumerConsoleActivity;
import com.taldavo.sdk.internal.console.activity.GuestConsoleActivity;
import com.taldavo.sdk.internal.network.RestCallback;
import com.taldavo.sdk.internal.network.VoidCallback;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.AddressImpl;
import com.taldavo.sdk.internal.entity.AuthenticationImpl;
import com.taldavo.sdk.internal.entity.FileAttachmentImpl;
import com.taldavo.sdk.internal.entity.InitializationImpl;
import com.taldavo.sdk.internal.entity.LanguageImpl;
import com.taldavo.sdk.internal.entity.RestLink;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.SDKLaunchParamsImpl;
import com.taldavo.sdk.internal.entity.consumer.BiologicalSexImpl;
import com.taldavo.sdk.internal.entity.logging.LogMessageEntity;
import com.taldavo.sdk.internal.entity.logging.LogMessageParamEntity;
import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.entity.wrapper.AuthenticationWrapper;
import com.taldavo.sdk.internal.entity.wrapper.InitializationWrapper;
import com.taldavo.sdk.internal.entity.wrapper.LegalTextBodyWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SDKAuthenticationWrapper;
import com.taldavo.sdk.internal.logging.AndroidLogger;
import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.ApiCache;
import com.taldavo.sdk.internal.util.AuthTokenStore;
import com.taldavo.sdk.internal.util.ComponentProvider;
import com.taldavo.sdk.internal.util.DeviceInfo;
import com.taldavo.sdk.internal.util.DnsLookupTimer;
import com.taldavo.sdk.internal.util.ParcelableMapBundler;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.util.TestEnvironment;
import com.taldavo.sdk.internal.util.Validator;
import com.taldavo.sdk.internal.vidyo.VidyoLibraryPath;
import com.taldavo.sdk.internal.visitconsole.view.ConsumerChatActivity;
import com.taldavo.sdk.internal.visitconsole.view.ConsumerVideoActivity;
import com.taldavo.sdk.internal.visitconsole.view.GuestVideoActivity;
import com.taldavo.sdk.logging.AWSDKLogger;
import com.taldavo.sdk.manager.ConsumerAppointmentManager;
import com.taldavo.sdk.manager.ConsumerManager;
import com.taldavo.sdk.manager.ConsumerPaymentManager;
import com.taldavo.sdk.manager.ConsumerPharmacyManager;
import com.taldavo.sdk.manager.ConsumerSubscriptionManager;
import com.taldavo.sdk.manager.PracticeProvidersManager;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SecureMessageManager;
import com.taldavo.sdk.manager.VisitManager;
import com.taldavo.sdk.util.CreditCardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Provides the concrete implementation for the {@link AWSDK} interface.
 * <p>
 * Also provides additional convenience for internal components to obtain/store useful state
 */
public class AWSDKImpl implements AWSDK {

    /**
     * Uses the fully qualified class name as the log tag, so every message here carries the same
     * tag.
     */
    private static final String LOG_TAG = AWSDKImpl.class.getName();

    /**
     * saveInstanceState writes under these keys and restoreInstanceState reads them back, so the
     * two must stay in step.
     */
    private static final String BUNDLE_BASE_SERVICE_URL = "awsdkBaseServiceUrl";
    private static final String BUNDLE_CLIENT_KEY = "awsdkClientKey";
    private static final String BUNDLE_INITIALIZATION = "awsdkInitialization";
    private static final String BUNDLE_LAUNCH_PARAMS = "awsdkLaunchParams";
    private static final String BUNDLE_REST_LINKS = "awsdkRestLinks";
    private static final String BUNDLE_LOG_LEVEL = "awsdkDefaultLoggerLevel";
    private static final String BUNDLE_LOG_CATEGORIES = "awsdkDefaultLoggerCategories";
    private static final String BUNDLE_PREFERRED_LOCALE = "awsdkPreferredLocale";
    private static final String BUNDLE_ENABLE_HIGH_CONTRAST_MODE = "awsdkEnableHighContrastMode";

    /**
     * Private preferences file that holds only the persisted device token used in authentication
     * requests.
     */
    private static final String PREFS_NAME = "awsdk.sharedpreferences";
    private static final String KEY_PREFS_DEVICETOKEN = "deviceToken";

    /**
     * Set by initialize or restoreInstanceState; isInitialized requires both of these and
     * initialization to be non-null.
     */
    String baseServiceUrl;
    String clientKey;
    private final Context appContext;
    /**
     * Supplies device details for logs and authentication, and holds the caller UUID that
     * initialize assigns.
     */
    private final DeviceInfo configUtil;
    /**
     * Built with this instance; the manager getters below cast whatever its getComponent returns
     * to the public manager interface.
     */
    private final ComponentProvider managerFactory;
    /**
     * Converts the restLinks map to and from a Bundle for instance-state saving.
     */
    private final ParcelableMapBundler parcelableUtil;
    /**
     * Not final because setPreferredLocale clears it and replaces it with a new cache after a
     * locale change.
     */
    private ApiCache apiFactory;
    /**
     * Filled from the second initialize request or from a restored Bundle; until then
     * isInitialized is false.
     */
    private InitializationImpl initialization;
    /**
     * Filled from the validateSdk response, keyed by link names such as "initialization",
     * "userAuthWithCredentials", "platformTypes" and "logMessage".
     */
    private Map<String, RestLink> restLinks = null;

    /**
     * Read once from a boolean resource in the constructor and only exposed through
     * getIgnorePropagation; it is not saved in the Bundle.
     */
    private boolean ignorePropagation = false;
    /**
     * Starts from a resource value, can be overridden through the setter, and is saved and
     * restored with instance state.
     */
    private boolean enableHighContrastMode = false;
    /**
     * Last token returned by getDeviceToken; that method reloads it from preferences on every
     * call.
     */
    private String deviceToken = "";

    /**
     * Captured from the JVM default when the object is built and changed only by forceLocale.
     */
    private Locale preferredLocale = Locale.getDefault();

    // param driven - will be sent to us upon SDK launch
    private SDKLaunchParamsImpl launchParams;

    /**
     * Builds relative endpoint paths from full link URLs and the anonymous authorization value
     * from the client key.
     */
    private APIUtil apiUtil = new APIUtil();

    /**
     * The permissions required by the SDK.
     */
    @NonNull
    private String[] REQUIRED_PERMISSIONS_BASE = getPermissionsBase();

    /**
     * Constructs a new instance of this implementation.
     *
     * @param appContext the application context.
     * @throws AWSDKInstantiationException if the vidyo libraries cannot be found
     */
    public AWSDKImpl(@NonNull final Context appContext) throws AWSDKInstantiationException {
        // Keeps the application context instead of the argument, so a long-lived SDK object does
        // not hold on to an activity context.
        this.appContext = appContext.getApplicationContext();
        // The provider and API cache receive this instance so they can later read links, auth
        // headers and the client key from it.
        this.managerFactory = new ComponentProvider(this);
        this.parcelableUtil = new ParcelableMapBundler();
        this.apiFactory = new ApiCache(this);
        this.configUtil = new DeviceInfo(appContext);

        Resources resources = appContext.getResources();
        // The logger is installed first so that every following AppLogger call goes through it,
        // with its priority taken from a resource.
        AppLogger.setLogger(AndroidLogger.getInstance(appContext));
        getDefaultLogger().setPriority(resources.getInteger(R.integer.awsdk_default_logger_level));

        // From here to the permission list the constructor only writes diagnostic log lines and
        // changes no state.
        AppLogger.info(LOG_TAG, "AWSDK instance constructed");

        AppLogger.info(LOG_TAG, "AWSDK version: " + configUtil.getAppVersion());
        AppLogger.info(LOG_TAG, "AWSDK device name: " + configUtil.getModel());
        AppLogger.info(LOG_TAG, "AWSDK device model: " + configUtil.getDeviceName());
        AppLogger.info(LOG_TAG, "AWSDK device os: " + configUtil.getOsVersion());
        AppLogger.info(LOG_TAG, "AWSDK supported ABI: " + configUtil.getPrimaryAbi());
        AppLogger.info(LOG_TAG, "AWSDK initial connection type: " + configUtil.getConnectionType());
        // This runs before initialize assigns a UUID, so it logs whatever DeviceInfo holds at
        // construction.
        AppLogger.info(LOG_TAG, "AWSDK caller id: " + configUtil.getUuid());
        AppLogger.info(LOG_TAG, "AWSDK supported oc versions: " + resources.getString(R.string.supported_onlinecare_versions));
        AppLogger.info(LOG_TAG, "AWSDK app id: " + appContext.getPackageName());

        if (resources.getBoolean(R.bool.awsdk_internal_build)) {
            AppLogger.info(LOG_TAG, "AWSDK internal build");
        }

        AppLogger.info(LOG_TAG, "AWSDK build type: amwell");
        AppLogger.info(LOG_TAG, "AWSDK build debug: false");
        AppLogger.info(LOG_TAG, "AWSDK debug logging enabled: " + resources.getBoolean(R.bool.awsdk_enable_debug_logging));

        if (resources.getBoolean(R.bool.awsdk_dev_ssl_allow_all)) {
            AppLogger.info(LOG_TAG, "AWSDK dev mode - allow all ssl connections");
        }
        // Joins the required permissions with spaces into a single log line.
        StringBuilder requiredPermissionsSb = new StringBuilder();
        requiredPermissionsSb.append("AWSDK required permissions: ");
        for (final String perm : getRequiredPermissions()) {
            requiredPermissionsSb.append(perm).append(" ");
        }
        AppLogger.info(LOG_TAG, requiredPermissionsSb.toString());
        AppLogger.info(LOG_TAG, "AWSDK force video portrait: " + resources.getBoolean(R.bool.awsdk_video_force_portrait));
        AppLogger.info(LOG_TAG, "AWSDK ivr callback enabled: " + resources.getBoolean(R.bool.awsdk_enable_ivr_callback));
        AppLogger.info(LOG_TAG, "AWSDK visit mute background audio enabled: " + resources.getBoolean(R.bool.awsdk_enable_visit_mute_background_audio));
        AppLogger.info(LOG_TAG, "AWSDK okhttp connect timeout ms: " + resources.getInteger(R.integer.awsdk_okhttp_connect_timeout_ms));
        AppLogger.info(LOG_TAG, "AWSDK okhttp read timeout ms: " + resources.getInteger(R.integer.awsdk_okhttp_read_timeout_ms));
        AppLogger.info(LOG_TAG, "AWSDK Enable Automatic Gain Control: " + resources.getBoolean(R.bool.awsdk_enable_audio_automatic_gain_control));
        AppLogger.info(LOG_TAG, "AWSDK Hide disabled buttons in the video console: " + resources.getBoolean(R.bool.awsdk_enable_video_console_hide_disabled_buttons));
        AppLogger.info(LOG_TAG, "AWSDK Enable alert on visit start: " + resources.getBoolean(R.bool.awsdk_enable_visit_alert_on_start));
        AppLogger.info(LOG_TAG, "AWSDK Enable vibrate on visit start: " + resources.getBoolean(R.bool.awsdk_enable_visit_vibrate_on_start));

        // The background color is logged only when the feature flag is on.
        boolean vcBgColorEnabled = resources.getBoolean(R.bool.awsdk_video_console_enable_vidyo_background_color);
        AppLogger.info(LOG_TAG, "AWSDK Enable video console background color: " + vcBgColorEnabled);
        if (vcBgColorEnabled) {
            int vcBgColor;
            // From API 23 the theme-aware getColor overload is used; older levels fall back to the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= 23) {
                vcBgColor = resources.getColor(R.color.awsdk_video_console_vidyo_background_color, null);
            } else {
                vcBgColor = resources.getColor(R.color.awsdk_video_console_vidyo_background_color);
            }
            AppLogger.info(LOG_TAG, "AWSDK video console background color: " + vcBgColor);
        }

        AppLogger.info(LOG_TAG, "AWSDK video console visit text max lines: " + resources.getInteger(R.integer.awsdk_video_console_visit_text_max_lines));
        AppLogger.info(LOG_TAG, "AWSDK visitor connect timeout ms: " + resources.getInteger(R.integer.awsdk_visitor_connect_timeout_ms));
        AppLogger.info(LOG_TAG, "AWSDK provider connect timeout ms: " + resources.getInteger(R.integer.awsdk_provider_connect_timeout_ms));
        AppLogger.info(LOG_TAG, "AWSDK Enable redirect vidyo logs: " + resources.getBoolean(R.bool.awsdk_enable_redirect_vidyo_logs));
        AppLogger.info(LOG_TAG, "AWSDK Enable certificate pinning: " + resources.getBoolean(R.bool.awsdk_enable_certificate_pinning));

        // These two flags are the only resource values in the constructor that are kept as state.
        this.ignorePropagation = resources.getBoolean(R.bool.awsdk_ignore_parent_account_propagation);
        this.enableHighContrastMode = resources.getBoolean(R.bool.awsdk_enable_high_contrast_mode);

        AppLogger.info(LOG_TAG, "AWSDK Enable WCAG high contrast mode: " + enableHighContrastMode);

        // Done last so that every diagnostic is logged before a missing-library exception aborts
        // construction.
        setupVidyoLibraries();
    }

    @Override
    public void setEnableHighContrastMode(boolean enableHighContrastMode) {
        // Overrides the resource default for the rest of this instance's life and is included in
        // saved state.
        this.enableHighContrastMode = enableHighContrastMode;
    }

    /**
     * Constructs a new instance of this implementation from an instance state.
     *
     * @param appContext    the application context.
     * @param instanceState the instance state.
     * @throws AWSDKInstantiationException if the vidyo libraries cannot be found
     */
    public AWSDKImpl(@NonNull Context appContext, Bundle instanceState) throws AWSDKInstantiationException {
        // Restoring after full construction lets saved values such as logger priority and
        // high-contrast mode replace the resource defaults set by the base constructor.
        this(appContext);
        restoreInstanceState(instanceState);
    }

    /**
     * Returns the flag read from resources at construction.
     */
    public boolean getIgnorePropagation() {
        return ignorePropagation;
    }

    @Override
    public boolean isEnableHighContrastMode() {
        return enableHighContrastMode;
    }

    @Override
    public void saveInstanceState(Bundle instanceState) {
        // Writes nothing unless the SDK is initialized, so a Bundle saved before initialize
        // carries no SDK keys.
        if (instanceState != null && isInitialized()) {
            instanceState.putString(BUNDLE_BASE_SERVICE_URL, baseServiceUrl);
            instanceState.putString(BUNDLE_CLIENT_KEY, clientKey);
            instanceState.putParcelable(BUNDLE_INITIALIZATION, initialization);
            instanceState.putParcelable(BUNDLE_LAUNCH_PARAMS, launchParams);
            // Links are stored as a nested Bundle because the map itself is not put into the
            // Bundle directly.
            instanceState.putBundle(BUNDLE_REST_LINKS, parcelableUtil.toBundle(restLinks));
            // The locale is optional in the Bundle; restore checks containsKey before reading it.
            if (preferredLocale != null) {
                instanceState.putSerializable(BUNDLE_PREFERRED_LOCALE, preferredLocale);
            }
            // Logger priority and categories are stored so a recreated process keeps the same
            // logging setup.
            instanceState.putInt(BUNDLE_LOG_LEVEL, getDefaultLogger().getPriority());
            instanceState.putStringArray(BUNDLE_LOG_CATEGORIES, getDefaultLogger().getLogCategories());
            instanceState.putBoolean(BUNDLE_ENABLE_HIGH_CONTRAST_MODE, enableHighContrastMode);
            AppLogger.debug(LOG_TAG, "AWSDK - saved instance state");
        }
    }

    @Override
    public void restoreInstanceState(Bundle instanceState) {
        // A null Bundle leaves every field untouched, while a non-null one overwrites the fields
        // even when keys are absent.
        if (instanceState != null) {
            baseServiceUrl = instanceState.getString(BUNDLE_BASE_SERVICE_URL);
            clientKey = instanceState.getString(BUNDLE_CLIENT_KEY);
            launchParams = instanceState.getParcelable(BUNDLE_LAUNCH_PARAMS);
            initialization = instanceState.getParcelable(BUNDLE_INITIALIZATION);
            enableHighContrastMode = instanceState.getBoolean(BUNDLE_ENABLE_HIGH_CONTRAST_MODE, false);
            restLinks = parcelableUtil.fromBundle(instanceState.getBundle(BUNDLE_REST_LINKS));
            getDefaultLogger().setPriority(instanceState.getInt(BUNDLE_LOG_LEVEL));
            getDefaultLogger().setLogCategories(instanceState.getStringArray(BUNDLE_LOG_CATEGORIES));
            // The locale is handled after initialization and links are restored because
            // setPreferredLocale checks isInitialized and reads supported locales from that data.
            if (instanceState.containsKey(BUNDLE_PREFERRED_LOCALE)) {
                Locale preferred = (Locale) instanceState.getSerializable(BUNDLE_PREFERRED_LOCALE);
                if (preferred != null) {
                    try {
                        // Passing no listener means the initialization refetch this triggers
                        // completes silently; setPreferredLocale also replaces the API cache.
                        setPreferredLocale(preferred, null);
                    } catch (final UnsupportedLocaleException ule) {
                        // An unsupported saved locale is logged and dropped, leaving
                        // preferredLocale at its construction-time default.
                        AppLogger.error("DEFAULT", LOG_TAG, "unsupported locale", ule);
                    }
                }
            }
            AppLogger.debug(LOG_TAG, "AWSDK - restored instance state");
        }
    }

    @NonNull
    @Override
    public AWSDKLogger getDefaultLogger() {
        // AndroidLogger.getInstance is given the application context, the same logger the
        // constructor installed into AppLogger.
        return AndroidLogger.getInstance(getApplicationContext());
    }

    /**
     * {@inheritDoc}
     *
     * @param customLogger the logger to set
     */
    @Override
    public void setCustomLogger(@NonNull AWSDKLogger customLogger) {
        // The custom logger is attached as a delegate of the default logger rather than replacing
        // it.
        AndroidLogger.getInstance(getApplicationContext()).setDelegate(customLogger);
    }

    @VisibleForTesting
    public void setInitialization(InitializationImpl initialization) {
        // Lets tests inject initialization data without the network round trip.
        this.initialization = initialization;
    }

    public InitializationImpl getInitialization() {
        return initialization;
    }

    @Override
    public boolean isInitialized() {
        // All three fields are needed; for example, after validateSdk succeeds but before
        // initialization is fetched, the URL and key are set but this still returns false.
        return baseServiceUrl != null && clientKey != null && initialization != null;
    }

    /**
     * {@inheritDoc}
     *
     * @param listener The callback to be notified when initialization has been completed
     */
    @Override
    public void initialize(@NonNull Map<Integer, Object> initParams, @NonNull final SDKCallback<Void, SDKError> listener)
            throws AWSDKInitializationException {

        // initParams keys: 0 is the base service URL and 1 the client key (both required), 2 an
        // optional launch Uri, and 3 an optional caller UUID.
        AppLogger.debug(LOG_TAG, "starting initialize");

        // Only checks that keys 0 and 1 are present; the values themselves are not checked here.
        Validator.validateAll(new Validator.BooleanFlagCheck("initParams.baseServiceUrl", initParams.containsKey(0)),
                new Validator.BooleanFlagCheck("initParams.apiKey", initParams.containsKey(1)));

        // grab the params required for initialize only
        baseServiceUrl = (String) initParams.get(0);
        clientKey = (String) initParams.get(1);
        // Launch params are rebuilt from key 2 even when that entry is absent, which passes a null
        // Uri.
        launchParams = new SDKLaunchParamsImpl((Uri) initParams.get(2));
        // Without a supplied UUID a new random one is made on each initialize call and stored in
        // DeviceInfo.
        UUID uuid = (UUID) initParams.get(3);
        if (uuid == null) {
            uuid = UUID.randomUUID();
        }
        configUtil.setUuid(uuid);

        // Optional DNS timing for the base URL; its summary is sent by remote log once
        // initialization succeeds.
        DnsLookupTimer dnsTimer = DnsLookupTimer.getInstance(appContext);
        if (dnsTimer.isEnabled()) {
            dnsTimer.lookup(baseServiceUrl);
        } else {
            AppLogger.info(LOG_TAG, "DNS lookup disabled");
        }

        // Start time for the whole two-request initialization, read later by getSdkInitTimeLog.
        sdkInitStartTime = System.currentTimeMillis();

        // create the api interface and make the call
        apiFactory.getJsonApi(baseServiceUrl, ConfigurationAPI.class).validateSdk(clientKey).enqueue(new RestCallback<SDKAuthenticationWrapper, SDKErrorImpl>(listener) {
            @Override
            public void onResponse(Call<SDKAuthenticationWrapper> call, Response<SDKAuthenticationWrapper> response) {
                // A missing body is handed to RestCallback's default handling, which reports it to
                // the listener.
                if (response.body() != null) {
                    AppLogger.debug(LOG_TAG, "api key validated, fetching configuration");
                    restLinks = response.body().getLinkMap();
                    getInitialization(listener);
                } else {
                    super.onResponse(call, response);
                }
            }
        });
    }

    private long sdkInitStartTime;

    /**
     * Shared by initialize and setPreferredLocale; it reads the "initialization" link, sends
     * anonymous auth and, on success, replaces initialization and calls listener.onResponse(null,
     * null) directly.
     */
    private void getInitialization(@Nullable final SDKCallback<Void, SDKError> listener) {
        // fetch initialization
        AppLogger.debug(LOG_TAG, "fetching initialization data");
        RestLink initLink = restLinks.get("initialization");
        final String initUrl = initLink.getUrl();
        final ConfigurationAPI configurationApi = apiFactory.getJsonApi(initUrl, ConfigurationAPI.class);
        configurationApi.getInitialization(getAnonymousAuth(), apiUtil.getEndpoint(initUrl))
                .enqueue(new RestCallback<InitializationWrapper, SDKErrorImpl>(listener) {
                    @Override
                    public void onResponse(Call<InitializationWrapper> call, Response<InitializationWrapper> response) {
                        if (response.isSuccessful()) {
                            AppLogger.debug(LOG_TAG, "initialization fetched");
                            // Assigning initialization here is what makes isInitialized true,
                            // which the remoteLog calls below require.
                            initialization = response.body().getData();
                            listener.onResponse(null, null);

                            // log the dns lookup timer
                            DnsLookupTimer dnsTimer = DnsLookupTimer.getInstance(appContext);
                            if (dnsTimer.isEnabled()) {
                                remoteLog(dnsTimer.getSummary(), "member");
                            }

                            String sdkInitTimeLog = getSdkInitTimeLog();
                            AppLogger.debug(LOG_TAG, sdkInitTimeLog);
                            remoteLog(sdkInitTimeLog, "member");
                        } else {
                            super.onResponse(call, response);
                        }
                    }
                });
    }

    /**
     * Elapsed time is measured from sdkInitStartTime; for example, a start at 1000 ms, a current
     * time of 4500 ms and a configured limit of 3000 ms give "initialization succeeded (3500ms)"
     * plus the timeout warning.
     */
    private String getSdkInitTimeLog() {
        // Check initialization timeout
        int initTimeoutMs = appContext.getResources().getInteger(R.integer.awsdk_initialization_timeout_ms);
        long totalInitTimeMs = System.currentTimeMillis() - sdkInitStartTime;

        StringBuilder initTimeLog = new StringBuilder();
        initTimeLog.append("initialization succeeded (" + totalInitTimeMs + "ms)");

        // Strictly greater, so a time equal to the limit gets no warning.
        if (totalInitTimeMs > initTimeoutMs) {
            initTimeLog.append(" - warning this exceeded configured initialization timeout of " + initTimeoutMs + "ms");
            AppLogger.debug(LOG_TAG, initTimeLog.toString());
        }

        return initTimeLog.toString();
    }

    /**
     * Returns the base permissions required by the SDK.
     *
     * @return an array containing the base permissions.
     */
    private static String[] getPermissionsBase() {
        // Camera and microphone are always required; READ_PHONE_STATE is added only on API 22 and
        // below, so the array holds two or three entries.
        List<String> permissionsBase = new ArrayList<>();
        permissionsBase.add(Manifest.permission.CAMERA);
        permissionsBase.add(Manifest.permission.RECORD_AUDIO);
        if (Build.VERSION.SDK_INT <= 22) {
            permissionsBase.add(Manifest.permission.READ_PHONE_STATE);
        }
        return permissionsBase.toArray(new String[0]);
    }

    /**
     * Opens the SDK's own private preferences file.
     */
    private SharedPreferences getPrefs() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the token on every call and, if it is missing or empty, creates a random UUID and
     * saves it with apply, so later calls and app launches reuse the same token.
     */
    public String getDeviceToken() {
        deviceToken = getPrefs().getString(KEY_PREFS_DEVICETOKEN, "");
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = UUID.randomUUID().toString();
            AppLogger.debug(LOG_TAG, "generated new device token, saved to shared prefs");
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString(KEY_PREFS_DEVICETOKEN, deviceToken);
            editor.apply();
        } else {
            AppLogger.debug(LOG_TAG, "fetched device token from shared prefs");
        }
        return deviceToken;
    }

    @Override
    @NonNull
    public String[] getRequiredPermissions() {
        return REQUIRED_PERMISSIONS_BASE;
    }

    /**
     * Both native libraries must exist and be executable in the given directory; any failure is
     * logged file by file, and a RuntimeException during the checks yields false.
     */
    private boolean libraryExists(File path) {
        boolean libraryFound;
        try {
            File vidyoClientAppLibrary = new File(path, "libVidyoClientApp.so");
            File vidyoClientLibrary = new File(path, "libndkVideoClient.so");
            libraryFound = vidyoClientAppLibrary.exists() && vidyoClientAppLibrary.canExecute()
                    && vidyoClientLibrary.exists() && vidyoClientLibrary.canExecute();

            if (!libraryFound) {
                AppLogger.info(LOG_TAG, "vidyo libraries not found in - " + path);
                AppLogger.info(LOG_TAG, "libVidyoClientApp.so exists? - " + vidyoClientAppLibrary.exists());
                AppLogger.info(LOG_TAG, "libVidyoClientApp.so canExecute? - " + vidyoClientAppLibrary.canExecute());
                AppLogger.info(LOG_TAG, "libndkVideoClient.so exists? - " + vidyoClientLibrary.exists());
                AppLogger.info(LOG_TAG, "libndkVideoClient.so canExecute? - " + vidyoClientLibrary.canExecute());
            }

            return libraryFound;
        } catch (RuntimeException rte) {
            AppLogger.error(LOG_TAG, "runtime error in libraryExists", rte);
        }

        return false;
    }

    /**
     * Skipped under Robolectric; otherwise the app's native library dir is tried first and left as
     * the default path, then "lib" under the files dir, which must be registered with
     * VidyoLibraryPath.
     */
    private void setupVidyoLibraries() throws AWSDKInstantiationException {
        // don't run this block for testing for non-instrumented tests...
        if (!"amwell".toLowerCase().contains("test") && !TestEnvironment.isRobolectric()) {
            // prefer the app's native library dir, fall back to a "lib" dir in the app's files dir
            File vidyoLibDir = new File(appContext.getApplicationInfo().nativeLibraryDir);
            AppLogger.info(LOG_TAG, "AWSDK searching for vidyo libraries (native) in: " + vidyoLibDir.getAbsolutePath());
            if (libraryExists(vidyoLibDir)) {
                AppLogger.info(LOG_TAG, "AWSDK using native vidyo library location: " + vidyoLibDir.getAbsolutePath());
                return;
            }

            File altVidyoLibDir = new File(appContext.getFilesDir(), "lib");
            AppLogger.info(LOG_TAG, "AWSDK searching for vidyo libraries (alt) in: " + altVidyoLibDir.getAbsolutePath());
            if (libraryExists(altVidyoLibDir)) {
                AppLogger.info(LOG_TAG, "AWSDK using alt vidyo library location: " + altVidyoLibDir.getAbsolutePath());
                VidyoLibraryPath.setLibraryPath(altVidyoLibDir.getAbsolutePath());
                return;
            }

            // Reached only when neither directory has both libraries; the UnsatisfiedLinkError
            // wrapped in the thrown exception lists both paths searched.
            AppLogger.error(LOG_TAG, "native and alt vidyo libraries missing or not executable");

            String message = "Could not find native lib in native dir: " + vidyoLibDir.getAbsolutePath()
                    + "\nCould not find native lib in alternate dir: " + altVidyoLibDir.getAbsolutePath();
            throw new AWSDKInstantiationException(new UnsatisfiedLinkError(message));
        }
    }

    /**
     * Returns the bearer authorization for the stored consumer token of the given url.
     *
     * @param query the query url
     * @return the consumer auth, or null if no token is stored
     */
    public String getUserAuth(@NonNull String query) {
        // Looks up the consumer token stored for this URL and prefixes "Bearer "; an empty or
        // missing token yields null.
        String authorization;
        String token = AuthTokenStore.getInstance().getToken(query);
        if (!TextUtils.isEmpty(token)) {
            authorization = "Bearer " + token;
        } else {
            authorization = null;
        }
        return authorization;
    }

    /**
     * Returns the user auth for the given url, or the anonymous auth when there is none.
     *
     * @param query the query url
     * @return the user auth if available, otherwise the anonymous auth
     */
    public String getUserOrAnonymousAuth(@NonNull String query) {
        // Calls getUserAuth twice, once to test and once to return; the anonymous client-key auth
        // is the fallback.
        return !TextUtils.isEmpty(getUserAuth(query)) ? getUserAuth(query) : getAnonymousAuth();
    }

    /**
     * Returns the anonymous authorization built from the client key.
     *
     * @return the anonymous auth for all sdk requests
     */
    public String getAnonymousAuth() {
        // Derived only from the client key, so it is usable before any consumer logs in.
        return apiUtil.getSdkAnonymousAuthorization(clientKey);
    }

    /**
     * Clears the consumer authentication token.
     */
    @Override
    public void clearAuthentication() throws UnsupportedOperationException {
        // A failed initialization check is rethrown as UnsupportedOperationException; then only
        // the token stored for the base service URL is cleared.
        try {
            Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", isInitialized()));
        } catch (Exception ex) {
            throw new UnsupportedOperationException(ex);
        }
        AuthTokenStore.getInstance().clearToken(baseServiceUrl);
    }

    /**
     * Clears the consumer and provider authentication tokens.
     */
    @Override
    public void clearAllAuthentication() {
        // Unlike clearAuthentication this has no initialization check and empties the whole token
        // store.
        AuthTokenStore.getInstance().clearAll();
    }

    public Intent makeConsumerVisitIntent(@NonNull final VisitImpl visit, @Nullable final Intent parentLaunchIntent) {
        // The visit's modality type picks the screen: "CHAT" opens the chat activity, the RTC
        // video type opens the video activity, and anything else, including a null modality, falls
        // back to the console activity.
        if (visit.getModality() != null && "CHAT".equals(visit.getModality().getModalityType())) {
            return ConsumerChatActivity.makeIntent(getApplicationContext(), visit, this, parentLaunchIntent);
        } else if (visit.getModality() != null && "PEXIP_RTC_VIDEO".equals(visit.getModality().getModalityType())) {
            return ConsumerVideoActivity.makeIntent(getApplicationContext(), visit, this, parentLaunchIntent);
        } else {
            return ConsumerConsoleActivity.makeIntent(getApplicationContext(), visit, this, parentLaunchIntent);
        }
    }

    public Intent makeGuestVideoVisitIntent(@NonNull VideoParticipantImpl videoParticipant, @Nullable Intent parentLaunchIntent) {
        // Guests get the RTC video activity only for that modality type; every other case,
        // including null, uses the guest console.
        if (videoParticipant.getModality() != null
                && "PEXIP_RTC_VIDEO".equals(videoParticipant.getModality().getModalityType())) {
            return GuestVideoActivity.makeIntent(getApplicationContext(), videoParticipant, this, parentLaunchIntent);
        } else {
            return GuestConsoleActivity.makeIntent(getApplicationContext(), videoParticipant, this, parentLaunchIntent);
        }
    }

    /**
     * Shared success handler for both authentication methods: it passes the AuthenticationImpl to
     * the listener and then sends a remote log, while failures use RestCallback's default
     * handling.
     */
    private RestCallback<AuthenticationWrapper, SDKErrorImpl> getAuthenticationCallback(@NonNull final SDKCallback<Authentication, SDKError> listener) {
        return new RestCallback<AuthenticationWrapper, SDKErrorImpl>(listener) {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Call<AuthenticationWrapper> call, Response<AuthenticationWrapper> response) {
                if (response.isSuccessful()) {
                    final AuthenticationImpl authentication = response.body().getData();
                    // Logs the negation of needsToCompleteEnrollment, so true means the consumer
                    // is fully enrolled.
                    AppLogger.debug(LOG_TAG, "attempted to authenticate - consumer is fully enrolled? " + !authentication.needsToCompleteEnrollment());
                    listener.onResponse(authentication, null);
                    remoteLog("authentication succeeded", "member");
                } else {
                    super.onResponse(call, response);
                }
            }
        };
    }

    @Override
    public void authenticate(@NonNull String username, @NonNull String password, @NonNull final SDKCallback<Authentication, SDKError> listener) {
        // Credential login without a security answer, which is sent as null.
        authenticate(username, password, null, listener);
    }

    @Override
    public void authenticate(@NonNull String username, @NonNull String password,
                             @Nullable String securityAnswer, @NonNull final SDKCallback<Authentication, SDKError> listener) {
        // The initialization check comes first because the link lookup below needs the stored
        // links.
        Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", isInitialized()));

        final String authUrl = restLinks.get("userAuthWithCredentials").getUrl();
        // Sends the client key, credentials, optional security answer, the persisted device token
        // and the device model.
        apiFactory.getJsonApi(authUrl, AuthenticationAPI.class).authenticate(apiUtil.getEndpoint(authUrl), getClientKey(), username,
                password, securityAnswer, getDeviceToken(), configUtil.getModel()).enqueue(getAuthenticationCallback(listener));
    }

    @Override
    public void authenticateMutual(@NonNull String mutualKey, @NonNull SDKCallback<Authentication, SDKError> listener) {
        // Same flow as credential login but uses the "mutualUserAuthWithKey" link and a mutual key
        // instead of credentials.
        Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", isInitialized()));

        final String authUrl = restLinks.get("mutualUserAuthWithKey").getUrl();
        apiFactory.getJsonApi(authUrl, AuthenticationAPI.class).authenticateMutual(apiUtil.getEndpoint(authUrl), getClientKey(), mutualKey,
                getDeviceToken(), configUtil.getModel()).enqueue(getAuthenticationCallback(listener));
    }

    @NonNull
    @Override
    public VisitManager getVisitManager() {
        // Each manager getter asks the shared ComponentProvider by implementation class and casts
        // the result to the public interface.
        return (VisitManager) managerFactory.getComponent(VisitManagerImpl.class);
    }

    @NonNull
    @Override
    public ConsumerManager getConsumerManager() {
        return (ConsumerManager) managerFactory.getComponent(ConsumerManagerImpl.class);
    }

    @NonNull
    @Override
    public ConsumerAppointmentManager getConsumerAppointmentManager() {
        return (ConsumerAppointmentManager) managerFactory.getComponent(AppointmentManager.class);
    }

    @NonNull
    @Override
    public ConsumerPharmacyManager getConsumerPharmacyManager() {
        return (ConsumerPharmacyManager) managerFactory.getComponent(ConsumerPharmacyManagerImpl.class);
    }

    @NonNull
    @Override
    public ConsumerSubscriptionManager getConsumerSubscriptionManager() {
        return (ConsumerSubscriptionManager) managerFactory.getComponent(ConsumerSubscriptionManagerImpl.class);
    }

    @NonNull
    @Override
    public PracticeProvidersManager getPracticeProvidersManager() {
        return (PracticeProvidersManager) managerFactory.getComponent(PracticeProvidersManagerImpl.class);
    }

    @NonNull
    @Override
    public SecureMessageManager getSecureMessageManager() {
        return (SecureMessageManager) managerFactory.getComponent(SecureMessageManagerImpl.class);
    }

    @Override
    public List<BiologicalSex> getDefaultBiologicalSexes(@NonNull String maleBiologicalSex, @NonNull String femaleBiologicalSex) {
        // The abbreviation is the label's first character, or empty for an empty label; for
        // example "Male" gives "M" with code "MALE".
        List<BiologicalSex> defaultList = new ArrayList<>();
        defaultList.add(new BiologicalSexImpl("MALE", maleBiologicalSex, !TextUtils.isEmpty(maleBiologicalSex) ? "" + maleBiologicalSex.charAt(0) : ""));
        defaultList.add(new BiologicalSexImpl("FEMALE", femaleBiologicalSex, !TextUtils.isEmpty(femaleBiologicalSex) ? "" + femaleBiologicalSex.charAt(0) : ""));
        return defaultList;
    }

    @NonNull
    @Override
    public ConsumerPaymentManager getConsumerPaymentManager() {
        return (ConsumerPaymentManager) managerFactory.getComponent(ConsumerPaymentManagerImpl.class);
    }

    @NonNull
    @Override
    public Address getNewAddress() {
        // Returns a fresh mutable address each call for the caller to fill and validate.
        return new AddressImpl();
    }

    @NonNull
    @Override
    public UploadAttachment getNewUploadAttachment() {
        // Returns a new file attachment object for uploads.
        return new FileAttachmentImpl();
    }

    @NonNull
    @Override
    public SDKLaunchParams getLaunchParams() {
        // Returns the params parsed during initialize or the last updateLaunchParams call.
        return launchParams;
    }

    @Override
    public void updateLaunchParams(@NonNull Uri launchParams) {
        // Replaces the launch params with ones parsed from the new Uri.
        this.launchParams = new SDKLaunchParamsImpl(launchParams);
    }

    @NonNull
    @Override
    public SystemConfiguration getConfiguration() {
        // Requires initialization because the configuration is part of the fetched initialization
        // data.
        Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", isInitialized()));
        return initialization.getSystemConfiguration();
    }

    @Override
    public void setPreferredLocale(@NonNull Locale locale, @Nullable final SDKCallback<Void, SDKError> listener)
            throws UnsupportedLocaleException {
        // The locale is compared as Locale.toString against the server's supported strings; for
        // example Locale("es","US") becomes "es_US", and a missing match throws
        // UnsupportedLocaleException before any state changes.
        Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", isInitialized()));
        AppLogger.debug(LOG_TAG, "setting preferred locale to " + locale.toString());
        List<String> supported = getConfiguration().getSupportedLocalesAsString();
        String localeToSet = locale.toString();
        if (!supported.contains(localeToSet)) {
            AppLogger.error(LOG_TAG, "Cannot set preferred locale to  " + localeToSet + " - not supported");
            throw new UnsupportedLocaleException(localeToSet, supported);
        }

        // The locale is applied locally before the refetch, so preferredLocale changes even if the
        // network call later fails.
        forceLocale(locale);

        // The cache is cleared and rebuilt so that no API instance created before the locale
        // change is reused.
        apiFactory.clearCaches();
        apiFactory = new ApiCache(this);
        // The wrapper exists because getInitialization calls its listener unconditionally, while
        // this method accepts a null listener.
        getInitialization(new SDKCallback<Void, SDKError>() {
            @Override
            public void onResponse(@Nullable Void value, @Nullable SDKError error) {
                if (listener != null) {
                    listener.onResponse(value, error);
                }
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                if (listener != null) {
                    listener.onFailure(t);
                }
            }
        });
    }

    @NonNull
    @Override
    public Locale getPreferredLocale() {
        return preferredLocale;
    }

    private void forceLocale(final Locale loc) {
        // Sets the JVM default, pushes the locale into the app Resources configuration, then
        // records it as the preferred locale.
        Locale.setDefault(loc);
        Resources res = appContext.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        config.setLocale(loc);
        res.updateConfiguration(config, dm);
        preferredLocale = loc;
        AppLogger.debug("DEFAULT", LOG_TAG, "forced configuration locale to " + loc.toString());
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public List<PlatformType> getPlatformTypes() {
        // The raw List cast exposes the initialization's internal list as the public element type.
        Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", isInitialized()));

        return (List) initialization.getPlatformTypes();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public List<CreditCardType> getCreditCardTypes() {
        Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", isInitialized()));

        return (List) initialization.getCreditCardTypes();
    }

    @NonNull
    @Override
    public CreditCardUtil getCreditCardUtil() {
        // Builds a new utility from the initialized card types on each call, so it needs
        // initialization too.
        return new CreditCardUtil(getCreditCardTypes());
    }

    @Override
    public void validateAddress(@NonNull Address address, @NonNull Map<String, String> addressErrors) {
        // Errors are written into the caller's map, keyed with the "address" prefix; the
        // multi-country flag from configuration changes which fields are checked.
        Validator.validateAddress(true, true, address, getConfiguration().isMultiCountry(), addressErrors, "address");
        Validator.logValidationFailures("address", addressErrors);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public List<Language> getLanguages() {
        Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", isInitialized()));

        // Sorts the initialization's own language list in place with LanguageComparator and
        // returns that same list.
        List ll = initialization.getLanguages();
        Collections.sort(ll, new LanguageImpl.LanguageComparator());
        return ll;
    }

    /**
     * {@inheritDoc}
     *
     * @param type       the legal text type
     * @param successListener a callback to be notified when the legal text is fetched
     */
    @Override
    public void getLegalText(@NonNull LegalText type, @NonNull final SDKCallback<String, SDKError> successListener) {
        Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", isInitialized()));

        // The legal text entity carries its own "getText" link, so this depends on the concrete
        // AbsSDKEntity type behind the interface.
        final String legalTextUrl = ((AbsSDKEntity) type).getLink("getText").getUrl();
        apiFactory.getJsonApi(legalTextUrl, ConfigurationAPI.class)
                .getLegalTextBody(getAnonymousAuth(), apiUtil.getEndpoint(legalTextUrl))
                .enqueue(new RestCallback<LegalTextBodyWrapper, SDKErrorImpl>(successListener) {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(Call<LegalTextBodyWrapper> call, Response<LegalTextBodyWrapper> response) {
                        // On a body the listener gets just the legal text string; otherwise the
                        // default RestCallback error handling runs.
                        if (response.body() != null) {
                            successListener.onResponse(response.body().getData().getLegalText(), null);
                        } else {
                            super.onResponse(call, response);
                        }
                    }
                });
    }

    @NonNull
    @Override
    public List<Country> getSupportedCountries() {
        Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", isInitialized()));
        // Returns the initialized country list through a raw cast.
        return (List) initialization.getCountries();
    }

    @Override
    public List<State> getStates(@NonNull final Country country) {
        // Looks up the stored country equal to the argument, which carries the state list, rather
        // than reading states from the argument.
        return getCountryWithStates(country).getStates();
    }

    @Override
    public State getStateByCode(@NonNull String stateCode) {
        State retState = null;
        // Linear scan for the first state whose code equals the argument exactly; no match returns
        // null, and there is no initialization check here.
        List<State> states = initialization.getStates();
        for (final State state : states) {
            if (state.getCode().equals(stateCode)) {
                retState = state;
                break;
            }
        }
        return retState;
    }

    @NonNull
    @Override
    public List<Locale> getSupportedLocales() {
        Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", isInitialized()));
        // Each supported string is split on "_" into language and country, for example "en_US"
        // gives Locale("en","US"); a third token is ignored and a string without both tokens makes
        // nextToken throw.
        List<Locale> localeList = new ArrayList<>();
        for (String string : getConfiguration().getSupportedLocalesAsString()) {
            StringTokenizer st = new StringTokenizer(string, "_");
            String language = st.nextToken();
            String country = st.nextToken();
            localeList.add(new Locale(language, country));
        }
        return localeList;
    }

    @NonNull
    @Override
    public List<ReminderOption> getReminderOptions() {
        // Reads directly from initialization without the validation the other getters use.
        return (List) getInitialization().getReminderOptions();
    }

    @Override
    public void fetchPlatformTypes(@NonNull SDKCallback<List<PlatformType>, SDKError> listener) {
        Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", isInitialized()));
        // Uses the consumer's auth for the platformTypes link, which is null when no token is
        // stored, and passes the result straight to the listener.
        final String platformTypesUrl = getBaseLink("platformTypes").getUrl();
        apiFactory.getJsonApi(platformTypesUrl, ConfigurationAPI.class).getPlatformTypes(getUserAuth(platformTypesUrl), apiUtil.getEndpoint(platformTypesUrl)).enqueue(new RestCallback<>(listener));
    }

    public RestLink getBaseLink(@NonNull String linkAttribute) {
        // Returns null for a link name the server did not send.
        return restLinks.get(linkAttribute);
    }

    @NonNull
    public String getClientKey() {
        return clientKey;
    }

    public Country getCountryWithStates(@NonNull Country country) {
        // Matching uses equals through indexOf; a country not in the supported list gives index
        // -1, and get then throws IndexOutOfBoundsException.
        List<Country> supported = getSupportedCountries();
        return supported.get(supported.indexOf(country));
    }

    /**
     * Returns the application context stored by the constructor.
     */
    public Context getApplicationContext() {
        return appContext;
    }

    /**
     * Forwards runtime logs to remote logging endpoint asynchronously.
     *
     * @param message the log message
     * @param type    the type of log (e.g. "member")
     */
    public void remoteLog(@NonNull String message, @NonNull String type) {
        // Shorthand with no argument at INFO level.
        remoteLog(message, null, type);
    }

    /**
     * Forwards runtime logs to remote logging endpoint asynchronously.
     *
     * @param message the log message
     * @param type    the type of log (e.g. "member")
     * @param arg     an optional argument to log with the message
     */
    public void remoteLog(@NonNull String message, @Nullable String arg, @NonNull String type) {
        // Adds the default "INFO" level.
        remoteLog(message, arg, type, "INFO");
    }

    /**
     * Forwards runtime logs to remote logging endpoint asynchronously.
     *
     * @param message  the log message
     * @param type     the type of log (e.g. "member")
     * @param arg      an optional argument to log with the message
     * @param logLevel the level (e.g. "INFO")
     */
    public void remoteLog(@NonNull String message, @Nullable String arg, @NonNull String type, @NonNull String logLevel) {
        // Requires initialization and the "logMessage" link; the request carries the consumer's
        // auth, which may be null.
        AppLogger.debug(LOG_TAG, "start remote log: \"" + message + "\"");
        Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", isInitialized()));
        final String logUrl = getBaseLink("logMessage").getUrl();
        String consumerAuth = getUserAuth(logUrl);
        ConfigurationAPI configurationApi = apiFactory.getJsonApi(logUrl, ConfigurationAPI.class);

        LogMessageParamEntity logMessageParamEntity = new LogMessageParamEntity();
        logMessageParamEntity.setValue(arg);
        logMessageParamEntity.setType(type);

        LogMessageEntity logMessageEntity = new LogMessageEntity();
        // With a non-empty arg the message gets a " {0}" placeholder for the param value; for
        // example ("visit ended", "42", "member") sends "visit ended {0}" with value "42" and type
        // "member".
        if (!TextUtils.isEmpty(arg)) {
            logMessageEntity.setMessage(message + " {0}");
        } else {
            logMessageEntity.setMessage(message);
        }
        logMessageEntity.setLevel(logLevel);
        logMessageEntity.setParam(logMessageParamEntity);

        // Fire-and-forget: both callbacks are overridden, so any result is only debug-logged and
        // no caller is notified.
        configurationApi.logMessage(consumerAuth, apiUtil.getEndpoint(logUrl), logMessageEntity)
                .enqueue(new RestCallback<Void, SDKErrorImpl>(new VoidCallback()) {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            AppLogger.debug(LOG_TAG, "remote log message sent");
                        } else {
                            AppLogger.debug(LOG_TAG, "remote log message failed to send");
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        AppLogger.debug(LOG_TAG, "remote log message failed to send");
                    }
                });
    }
}
