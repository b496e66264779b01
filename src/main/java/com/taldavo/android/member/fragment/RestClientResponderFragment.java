package com.taldavo.android.member.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.SplashActivity;
import com.taldavo.android.member.activity.setup.AccessNotEnabledActivity;
import com.taldavo.android.member.activity.setup.ScheduledMaintenanceActivity;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.CustomAlertDialogFragment.CustomAlertDialogListener;
import com.taldavo.android.member.util.CustomIndeterminate;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.taldavo.sdk.AWSDKAmWell;
import com.google.gson.Gson;

/**
 * This is the base class for a fragment that can handle rest client service requests.<br/>
 * <br/>
 * It provides the following functionality:<br/>
 * -- method {@link #sendRequest()} to be implemented. it should call {@link #requestData} to initiate request to webservice.<br/>
 * -- method {@link #handleRestClientResult(int, String)} to be implemented. it receives the raw json string returned from the rest call<br/>
 * -- convenience method {@link #requestData} to be called by the fragment to initiate the service call<br/>
 * -- methods to handle showing progress indicators when a request is sent and results are received.<br/>
 * -- handling rest client errors<br/>
 * <br/>
 * Attached fragment should NOT override the result receiver "onReceiveResult" method<br/>
 * <br/>
 * Consider overriding these methods:<br/>
 * -- {@link #clearCache()}<br/>
 * -- {@link #onResume()}<br/>
 * <br/>
 * But DON'T FORGET to call the super class when overriding these methods.
 */
public abstract class RestClientResponderFragment extends PermissionHelperFragment {
    /**
     * Lifecycle of one request. A null requestStatus means no request has been sent, inProgress
     * means it is waiting for the service, and complete means a result has arrived, whether or not
     * it has been handled yet.
     */
    protected enum RequestStatus {
        inProgress,
        complete
    }

    private static final String TAG = RestClientResponderFragment.class.getName();
    private static final String SCHEDULED_MAINTENANCE_TAG = "scheduledMaintenanceFragment";

    /**
     * Survives activity re-creation only because onCreate retains this instance. isRequestSent and
     * checkRequestStatus depend on it not being reset when the host activity is rebuilt.
     */
    protected transient RequestStatus requestStatus;
    private transient boolean fragmentPaused;
    private transient boolean returnResultOnResume;

    /**
     * Non-null exactly while a result is held for later delivery or kept by cacheResult.
     * cachedResultResponse may still be null for an empty body, so test the code, not the
     * response.
     */
    private Integer cachedResultCode;
    private String cachedResultResponse;
    private String generalErrorText;

    private static final String ERROR_DIALOG_TAG = "ErrorDialog";

    /**
     * Called to initiate the webservice call.  You can use {@link #requestData} to assist handling
     * to the webservice.
     */
    public abstract void sendRequest();

    /**
     * Perform any parsing or other handling of the rest client result.  You should call {@link #handleRestClientError}
     * when a non-200 response code is received.
     * 
     * @param resultCode the http result code
     * @param result the returned json string (from the body of the response) if there body returned was not empty. may be null
     */
    public abstract void handleRestClientResult(int resultCode, String result);

    /**
     * Whether or not to use a progress spinner to indicate that we are waiting for results from the webservice.
     * default return value is true.
     * 
     * @return true if dialog will be used, false otherwise
     */
    public boolean showProgressDialog() {
        return true;
    }

    /**
     * @return the text used on the progress dialog
     */
    protected CharSequence getProgressDialogMessage() {
        return getString(R.string.home_loading);
    }

    /**
     * Whether the result with the given code should be kept after it has been processed.
     *
     * @param resultCode result code of the processed result
     * @return default <b>false</b>, do not cache results
     */
    public boolean cacheResult(Integer resultCode) {
        return false;
    }

    /**
     * Just clears the result-related caches, but not the displayed messages and dialogs
     */
    public void clearCache() {
        LogUtil.d(TAG,"clearing Cache for "+getClass().getSimpleName());
        cachedResultCode = null;
        cachedResultResponse = null;
        // requestStatus is kept as is
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        generalErrorText = getString(R.string.error_network_failure);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, its request status, cached result and resultReceiver across
        // rotation. A result that arrives while the activity is being rebuilt therefore lands
        // here, and checkRequestStatus can pick it up instead of sending the request again.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress indicator is shared by several responders. This fragment only unregisters
        // itself, and the indicator is destroyed only when no responder is left, so another
        // fragment's spinner is not dismissed.
        if (showProgressDialog()) {
            CustomIndeterminate pd = CustomIndeterminate.getInstance();
            if (pd != null) {
                pd.unregisterResponder(this);
                if (pd.hasNoResponders()) {
                    CustomIndeterminate.destroyInstance("RestClientresponder - on destroy");
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentPaused = true;
    }

    public void onResume() {
        super.onResume();
        fragmentPaused = false;
        // returnResultOnResume is set only when the fragment was paused at delivery time. A
        // detached delivery is instead picked up by checkRequestStatus.
        if (returnResultOnResume && cachedResultCode != null) {
            // Cleared before processing so the held result is delivered only once, even if
            // processing leads to another resume.
            returnResultOnResume = false;
            LogUtil.d(TAG,"onResume. results held while paused for "+getClass().getSimpleName());
            // we've been holding rest client result
            processRestClientResult(cachedResultCode, cachedResultResponse);
            // With the default cacheResult returning false, the held result is dropped after this
            // single delivery.
            if (!cacheResult(cachedResultCode)) {
                clearCache();
            }
        }
    }

    /**
     * Check if request is sent and if not, send request, otherwise check for cached results to handle.
     *
     */
    public void checkRequestStatus() {
        // The fragment may be re-created while a request is in progress or after its result arrived,
        //  so the result must be handled here without being duplicated or lost.
        if (!isRequestSent()) {
            LogUtil.d(TAG,"checkRequestStatus. send request for "+getClass().getSimpleName());
            sendRequest();
        } else if (isRequestComplete() && cachedResultCode != null) {
            LogUtil.d(TAG,"checkRequestStatus. request is complete and have cached result for "+getClass().getSimpleName());
            // process the rest client result that we found available when the activity/fragment got re-created
            processRestClientResult(cachedResultCode, cachedResultResponse);
            if (!cacheResult(cachedResultCode)) {
                clearCache();
            }
        }else if (isRequestComplete()) {
            LogUtil.d(TAG,"checkRequestStatus. result already handled for "+getClass().getSimpleName());

        }else {
            // return hasn't happened yet
            LogUtil.d(TAG,"checkRequestStatus. request sent but not complete for "+getClass().getSimpleName());
        }
    }

    /**
     * True for both inProgress and complete, so requestData refuses to send again until
     * resetRequestStatus is called.
     */
    public boolean isRequestSent() {
        return requestStatus != null;
    }

    public boolean isRequestComplete() {
        return RequestStatus.complete.equals(requestStatus);
    }

    /**
     * Allows the request to be sent again
     */
    public void resetRequestStatus() {
        LogUtil.d(TAG,"reset request status for "+getClass().getSimpleName());
        // Only the status is reset. A cached result stays until clearCache is called.
        requestStatus = null;
    }

    /**
     * new Handler() binds to the looper of the thread constructing the fragment, so
     * onReceiveResult runs there, normally the main thread, where touching views and dialogs is
     * allowed.
     */
    private final ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Same unregister-then-destroy-if-last rule as onDestroy, so the spinner stops as soon
            // as this request answers.
            if (showProgressDialog()) {
                CustomIndeterminate pd = CustomIndeterminate.getInstance();
                if (pd != null) {
                    pd.unregisterResponder(RestClientResponderFragment.this);
                    if (pd.hasNoResponders()) {
                        CustomIndeterminate.destroyInstance("RestClientresponder - on result");
                    }
                }
            }
            // A missing bundle or missing key yields a null response, which is treated the same as
            // an empty body.
            byte[] response = null;
            if(null != resultData && resultData.containsKey("com.taldavo.android.restws.REST_RESULT")) {
                response = resultData.getByteArray("com.taldavo.android.restws.REST_RESULT");
            }
            onRestClientResult(resultCode, response);
        }
    };

    public ResultReceiver getResultReceiver() {
        return resultReceiver;
    }

    /**
     * You should NOT override this method in the child fragment
     *
     * Consumes the rest client result. If the fragment is attached and not paused, the result is
     * processed right away, otherwise it is held until it can be processed.<br/>
     * An empty response is passed on as {@code null}.<br/>
     *
     * If you override this, you should call {@link #processRestClientResult(int, String)}
     * to call {@link #handleRestClientResult(int, String)}
     *
     * @param resultCode Http result code we return to clients after receiving the result
     * @param resultData Parse our the bytes returned and convert to a String
     */
    public void onRestClientResult(int resultCode, byte[] resultData) {
        // Marked complete before deciding whether to deliver. If the fragment is re-created,
        // checkRequestStatus will then use the cache rather than send again.
        requestStatus = RequestStatus.complete;
        String response = null;
        if (resultData != null && resultData.length > 0) {
            // Decoded with the platform default charset, which is UTF-8 on Android.
            response = new String(resultData);
        }
        // In both cases the result is stored. Only the paused case sets returnResultOnResume; a
        // detached result waits for checkRequestStatus.
        if(getActivity() == null || fragmentPaused) {
            // currently view is paused or detached, so we hold on to response until resumed.
            if (fragmentPaused) {
                returnResultOnResume = true;
                LogUtil.d(TAG, "onRestClientResult. activity is paused. saving result for " + getClass().getSimpleName());
            } else {
                LogUtil.d(TAG, "onRestClientResult. activity is detached. saving result for " + getClass().getSimpleName());
            }

            cachedResultCode = resultCode;
            cachedResultResponse = response;
        } else {
            // ok fragment is attached so can return result to view right away
            processRestClientResult(resultCode, response);
            // The result was already delivered. It is kept only so that a later checkRequestStatus
            // can replay it.
            if (cacheResult(resultCode)) {
                cachedResultCode = resultCode;
                cachedResultResponse = response;
            }
        }
    }

    /**
     * Passes the result to {@link #handleRestClientResult(int, String)} and shows a general error dialog
     * if handling it fails.
     *
     * @param resultCode HTTP result code - any result code is allowed.
     * @param response Response string
     *
     */
    public void processRestClientResult(int resultCode, String response) {
        LogUtil.d(TAG,"processRestClientResult for "+getClass().getSimpleName());
        // Only RuntimeExceptions from the subclass handler are caught. The cache is cleared so
        // that the failing result is not replayed on resume or re-creation.
        try {
            handleRestClientResult(resultCode, response);
        } catch (java.lang.RuntimeException e) {
            // handling the result failed unexpectedly, so tell the user something went wrong.
            if (showProgressDialog()) {
                // The shared indicator is destroyed outright here, not unregistered, so a spinner
                // left up by the failed handler cannot stay on screen.
                CustomIndeterminate.destroyInstance("RestClientresponder - error");
            }

            LogUtil.e(TAG, "runtime exception in processRestClientResult result=" + response, e);
            // show a message explaining the condition
            showCustomErrorDialog(getActivity(), null, generalErrorText);
            clearCache();
        }
    }

    public void onErrorDialogDismissed() {
        // nothing to do by default.
    }

    /**
     * Shows an error dialog or screen matching a failed rest client call.
     *
     * @param resultCode result code indicated by rest client
     * @param result the web services result. maybe null in some cases
     */
    public void handleRestClientError(int resultCode, String result) {
        LogUtil.e(TAG, "Rest client error httpStatus=" + resultCode+" response="+result);

        // Runs before the activity check, so the spinner is taken down even when no dialog can be
        // shown.
        if (showProgressDialog()) {
            CustomIndeterminate.destroyInstance("RestClientresponder - error");
        }
        if(null == getActivity()) {
            LogUtil.e(TAG, "Rest client error and no activity");
            return;
        }

        String title = getString(R.string.error_general_title);
        String message;

        // olcError wins. umbrellaError is read only when olcError is absent, so at most one of the
        // two reasons is non-null.
        RestClientErrorReason errorReason = null;  // olcError
        RestClientErrorReason infoReason = null;   // umbrellaError
        String csrPhone = null;

        if (result != null) {
            // If parsing fails, both reasons and csrPhone stay null. A 503 then falls through to
            // the scheduled maintenance screen, which is why the 503 case is only logged as a
            // warning.
            try {
                // Use the error object to pull out only what is really needed.
                RestClientError error =
                        new Gson().fromJson(result, RestClientError.class);
                csrPhone = error.getCsrPhoneNumber();
                if (error.getOlcError() != null) {
                    errorReason = error.getOlcError();
                } else if (error.getUmbrellaError() != null) {
                    infoReason = error.getUmbrellaError();
                }
            } catch (java.lang.RuntimeException e) {
                // the response could not be parsed, so the built-in error messages are used.
                LogUtil.w(TAG, "problem parsing restClientError response for " + getClass().getSimpleName() + ". not valid JSON.", e);
                if (resultCode == 503) {
                    LogUtil.w(TAG, "... response code is 503, so parsing problem may be ok");
                }
                LogUtil.d(TAG, "Response body: "+result);
            }
        }

        InstallationConfiguration installConfig = MemberAppData.getInstance().getInstallationConfiguration();

        // A phone number from the server only fills an empty configuration value and never
        // overwrites an existing one.
        if (csrPhone != null && installConfig.getCsrPhoneNumber() == null) {
            // keep the csr phone number from the error if the config does not have one yet
            installConfig.setCsrPhoneNumber(csrPhone);
        }

        // A code of 0 is treated as a connection failure, not an HTTP status.
        if (resultCode == 0) {
            message = getString(R.string.error_network_failure);

        } else if (resultCode == 500) {
            message = getString(R.string.error_network_500);

        } else if (resultCode == 503 && errorReason == RestClientErrorReason.AUTH_SYSTEM_UNSTABLE) {
            // show message about the system being unstable
            message = getString(R.string.error_system_unstable);

        } else if (resultCode == 503 && errorReason == RestClientErrorReason.AUTH_ACCOUNT_LOCKED) {
            // show message about a locked account
            String tmp = getString(R.string.error_account_locked);
            String csr = installConfig.getCsrPhoneNumber();
            message = Utils.formatMessage(getContext(), tmp, csr);

        } else if (resultCode == 503 && errorReason == RestClientErrorReason.AUTH_ACCOUNT_INACTIVE) {
            // show message about activating an an account
            String tmp = getString(R.string.error_account_inactive);
            String csr = installConfig.getCsrPhoneNumber();
            message = Utils.formatMessage(getContext(), tmp, csr);

        } else if (resultCode == 503 && errorReason == RestClientErrorReason.AUTH_IOS_DISABLED) {
            // show the access not enabled screen
            Intent intent = new Intent(getActivity(), AccessNotEnabledActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the front,
            // finishing the activities above it, instead of stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return;

        } else if (resultCode == 503) {
            Intent intent = new Intent(getActivity(), ScheduledMaintenanceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return;

        } else if (resultCode == 400
                && (RestClientErrorReason.VERSION_INCOMPATIBLE.equals(errorReason)
                    || RestClientErrorReason.VERSION_INCOMPATIBLE.equals(infoReason))) {
            // the app version is no longer supported, so prompt for an upgrade.
            showUpgradeDialog();
            return;

        } else if (resultCode == 401) {
            // account session expired.
            String tmp = getString(R.string.error_account_session_expired);
            String csr = installConfig.getCsrPhoneNumber();
            showInvalidPairingDialog( Utils.formatMessage(getContext(), tmp, csr));
            return;

        } else if (resultCode == 403) {
            message = getString(R.string.error_network_403);

        } else if (resultCode == 409) {
            String tmp = getString(R.string.error_network_409);
            String owcUrl = getString(R.string.config_onlineCareWeb);
            message = Utils.formatMessage(getContext(), tmp, owcUrl);

        } else {
            // include app name to be used in the non-401 error message
            String tmp = getString(R.string.error_network_other);
            String appName = getString(R.string.app_name);
            message = Utils.formatMessage(getContext(), tmp, appName);
        }

        showCustomErrorDialog(getActivity(), title, message);
    }

    /**
     * simpler dialog for cases when the error message does not come from rest client and we control the content.
     *
     * @param activity
     * @param title used when not null
     * @param text message to display
     */
    protected void showCustomErrorDialog(final Activity activity, String title, String text) {
        // Silently does nothing when there is no live activity to host the dialog.
        if(null == activity || activity.isFinishing()) {
            return;
        }
        CustomAlertDialogBuilderParams builderParams = new CustomAlertDialogBuilderParams();
        builderParams.buildOneButtonDialog(text, R.string.misc_ok, true);

        if (!TextUtils.isEmpty(title)) {
            builderParams.setTitleText(title);
        }

        CustomAlertDialogListener posListener = new CustomAlertDialogListener() {

            @Override
            public void onPositiveClick(int whichButton) {
                onErrorDialogDismissed();
            }

            @Override
            public void onNegativeClick(int whichButton) {
                // no negative button
            }
        };

        // The host activity must be a FragmentActivity, otherwise this cast throws
        // ClassCastException.
        CustomAlertDialogFragment.showDialog((FragmentActivity) activity, ERROR_DIALOG_TAG, builderParams, posListener);
    }

    /**
     * @param text message to display
     */
    private void showInvalidPairingDialog(final String text) {
        // dissociate the device and show login screen
        final Activity activity = getActivity();
        if(null == activity || activity.isFinishing()) {
            return;
        }
        CustomAlertDialogBuilderParams builderParams = new CustomAlertDialogBuilderParams();
        // OK clears the stored account and device id, both in MemberAppData and in the
        // application. It then restarts at the splash screen and finishes the current activity.
        builderParams.buildOneButtonDialog(text, R.string.misc_ok, false);
        CustomAlertDialogListener posListener = new CustomAlertDialogListener() {

            @Override
            public void onPositiveClick(int whichButton) {
                MemberAppData data = MemberAppData.getInstance();
                data.clearAccount();
                data.setDeviceId(null);

                if (getActivity() != null) {
                    ((MyApplication) getActivity().getApplication()).removeDeviceId();
                }
                // Uses the activity captured when the dialog was built, since getActivity() may be
                // null by the time OK is pressed.
                Intent intent = SplashActivity.makeIntent(activity, false);
                startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void onNegativeClick(int whichButton) {
                // no negative button
            }
        };

        CustomAlertDialogFragment.showDialog(this, "invalid_pairing", builderParams, posListener);
    }

    /**
     * Show a dialog to prompt to upgrade the app on the device.
     */
    private void showUpgradeDialog() {
        final Activity activity = getActivity();
        if(null == activity || activity.isFinishing()) {
            return;
        }
        String message = getString(R.string.error_network_400);
        CustomAlertDialogBuilderParams builderParams = new CustomAlertDialogBuilderParams();
        // OK opens the store page built from this package name. Cancel only calls
        // onErrorDialogDismissed.
        builderParams.buildTwoButtonDialog(message, R.string.misc_ok, R.string.misc_cancel, false);
        CustomAlertDialogListener listener = new CustomAlertDialogListener() {

            @Override
            public void onNegativeClick(int whichButton) {
                onErrorDialogDismissed();
            }

            @Override
            public void onPositiveClick(int whichButton) {
                // launch play store for this app
                Uri uri = Uri.parse(getString(R.string.google_play_market_uri, getActivity().getPackageName()));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        };
        CustomAlertDialogFragment.showDialog(this, "upgrade_dialog", builderParams, listener);
    }

    /**
     * Requests data with a JSON body and no params or file name.
     *
     * @param baseUrl
     * @param path
     * @param httpVerb
     * @param accountKey
     * @param deviceId
     * @param body object to be converted to JSON and sent in request body. may be null.
     */
    public void requestData(String baseUrl, String path, int httpVerb,
            String accountKey, String deviceId, Object body) {
        // No params and no file name, so the only payload is the JSON body.
        requestData(baseUrl, path, httpVerb, accountKey, deviceId, null, null, body);
    }

    /**
     * Requests data with the given params and the default file name.
     * 
     * @param baseUrl
     * @param path
     * @param httpVerb
     * @param accountKey
     * @param deviceId
     * @param params
     */
    public void requestData(String baseUrl, String path, int httpVerb,
            String accountKey, String deviceId, Bundle params) {
        // The file name defaults to "attachedImage" and there is no JSON body.
        requestData(baseUrl, path, httpVerb, accountKey, deviceId, params, "attachedImage", null);
    }

    /**
     * Convenience method for requesting data from the rest client service.<br/>
     * The actual urlString is a concatenation of the baseUrl and path.<br/>
     * <br/>
     * @param baseUrl base url for rest service
     * @param path service method name combined with arguments.  does not include base url.
     * @param httpVerb http verb code
     * @param accountKey
     * @param deviceId
     * @param params
     * @param fileName for multipart content
     * @param body object to be converted to JSON and sent in request body. may be null.
     */
    public void requestData(String baseUrl, String path, int httpVerb,
                            String accountKey, String deviceId, Bundle params, String fileName, Object body) {

        // The checks run in this order: activity, already sent, connectivity. Any of them failing
        // leaves requestStatus untouched, so a request stopped by a missing connection can still
        // be sent later.
        Activity activity = getActivity();
        if (activity == null) {
            LogUtil.w(TAG, "requestData for " + getClass().getSimpleName() + " - no activity, exiting.");
            return;
        }
        // request should only be sent once.  check that it hasn't already been sent (and if it has, exit)
        if (isRequestSent()) {
            LogUtil.w(TAG, "requestData for " + getClass().getSimpleName() + " - request already sent. exiting.");
            return;
        }

        // we have to have an internet connection to do anything!
        if (!Utils.isInternetConnected(activity.getApplicationContext())) {
            LogUtil.e(TAG, "requestData for " + getClass().getSimpleName() + " - no internet connection. exiting.");
            String error = Utils.formatMessage(getContext(),
                    getString(R.string.error_no_connection), getString(R.string.app_name));
            showCustomErrorDialog(getActivity(), null, error);
            return;
        }

        // now we know real request is proceeding.
        requestStatus = RequestStatus.inProgress;

        if (showProgressDialog()) {
            // Registers this fragment as a responder. It is unregistered in onReceiveResult or
            // onDestroy.
            CustomIndeterminate.initInstance(activity, this);
            CustomIndeterminate.showDialog();
        }

        Intent intent = new Intent();
        intent.setData(Uri.parse(baseUrl + path));
        if (params != null) {
            intent.putExtra("com.taldavo.android.restws.EXTRA_PARAMS", params);
        }
        if (body != null) {
            String json = new Gson().toJson(body);
            intent.putExtra("com.taldavo.android.restws.EXTRA_JSON_PARAM", json);
        }
        if (fileName != null) {
            intent.putExtra("com.taldavo.android.restws.EXTRA_FILENAME_PARAM", fileName);
        }
        intent.putExtra("com.taldavo.android.restws.EXTRA_HTTP_VERB", httpVerb);
        // The service replies through this receiver, which ends up in onReceiveResult above.
        intent.putExtra("com.taldavo.android.restws.RESULT_RECEIVER", resultReceiver);

        MemberAppData data = MemberAppData.getInstance();

        // look up the auth token for the base url
        String token = null;
        // With an empty baseUrl no token is looked up, so basic auth is used.
        if (!TextUtils.isEmpty(baseUrl)) {
            token = AWSDKAmWell.getAuthToken(baseUrl);
        }

        // only send bearer auth token when account info matches current (paired) account!
        if (token != null && (accountKey == null || accountKey.equals(data.getAccountKey())) ) {
            intent.putExtra("com.taldavo.android.restws.EXTRA_HTTP_BEARERAUTH_TOKEN", token);
        }else {
            // otherwise fall back to basic auth with account key and device id.
            intent.putExtra("com.taldavo.android.restws.EXTRA_HTTP_BASICAUTH_USER", accountKey);
            intent.putExtra("com.taldavo.android.restws.EXTRA_HTTP_BASICAUTH_PASSWORD", deviceId);
        }

        // start the service
        RestClientService.enqueueWork(activity, intent);
    }

    /**
     * Once permissions are granted, the request status is checked
     * as long as the activity is still available.
     */
    @Override
    protected void onPermissionsGranted() {
        // After permissions are granted, a request is only checked or sent while the host activity
        // is alive and not finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            // parent activity is gone or finishing, don't make any service calls
            return;
        }
        checkRequestStatus();
    }

    @Override
    protected void onPermissionsDenied(String permission) {
        // nothing to do by default.
    }

}
