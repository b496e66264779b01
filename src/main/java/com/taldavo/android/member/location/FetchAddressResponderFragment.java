/*
 * Obtains the device's last known location from Google Play services, has
 * FetchAddressIntentService turn it into an address, and hands the outcome to the hosting
 * activity. onStart connects the GoogleApiClient when no location is held and fine-location
 * permission is granted, and shows the shared CustomIndeterminate dialog. onConnected reads the
 * last location and calls startIntentService, and the service replies through
 * AddressResultReceiver into onFetchAddressResult. That method either delivers at once through
 * processFetchAddressResult or caches the result while the fragment is paused or detached, so
 * onResume can replay it. The location, the request status and the cached result are written to
 * the saved-state bundle and restored in onActivityCreated.
 */
package com.taldavo.android.member.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.core.content.ContextCompat;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.fragment.PermissionHelperFragment;
import com.taldavo.android.member.util.CustomIndeterminate;
import com.taldavo.android.member.util.LogUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

/**
 * A headless, retained Fragment to fetch an address from the provided location.
 */
public class FetchAddressResponderFragment extends PermissionHelperFragment
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = FetchAddressResponderFragment.class.getName();

    protected GoogleApiClient mGoogleApiClient;

    protected Location mLastLocation;

    /**
     * Null means no request has started; inProgress is set just before work is enqueued and
     * complete once any result, success or failure, arrives. isRequestSent and isRequestComplete
     * both derive from this one field.
     */
    protected transient RequestStatus requestStatus;

    /**
     * The Handler is bound to the looper of the thread that constructs the fragment, so
     * onReceiveResult runs on that thread rather than on the service's worker thread.
     */
    protected ResultReceiver resultReceiver = new AddressResultReceiver(new Handler());

    private transient boolean fragmentPaused;

    /**
     * Set when a result arrives while the fragment is paused or detached; onResume checks it so
     * the held result is delivered once and the flag is then cleared.
     */
    private transient boolean returnResultOnResume;

    private static final String CACHED_RESULT_CODE = "cachedResultCode";

    private static final String CACHED_ADDRESS = "cachedAddress";

    private static final String REQUEST_STATUS = "requestStatus";

    private static final String LOCATION = "location";

    private static final String[] REQUIRED_PERMISSIONS = new String[]{"android" +
            ".permission.ACCESS_FINE_LOCATION"};

    /**
     * Boxed so null can mean no result is cached; checkRequestStatus and onResume both require it
     * to be non-null before replaying.
     */
    private Integer cachedResultCode;

    private Address cachedAddress;

    /**
     * This method must be implemented by an activity hosting this fragment.
     * {@link #onFetchAddressDone()} will be called once event returns success or
     * failure.
     */
    public interface FetchAddressListener {
        void onFetchAddressDone();
    }

    /**
     * Possible states of this controller.
     */
    protected enum RequestStatus {
        inProgress, complete,
    }

    /**
     * Registers this fragment for both connection success and failure; it is called from onAttach,
     * so each attach builds a new client.
     */
    protected synchronized void buildGoogleApiClient(final Context context) {
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Verifies the state of the request and starts a new request if possible.
     */
    public void checkRequestStatus() {
        // With no location there is nothing to geocode, so connect and let onConnected fetch the
        // location and start the service.
        if (mLastLocation == null) {
            LogUtil.d(TAG, "checkRequestStatus. need geo location connecting to " + GoogleApiClient.class.getSimpleName());
            mGoogleApiClient.connect();
            return;
        }
        if (!isRequestSent()) {
            // Send
            LogUtil.d(TAG, "checkRequestStatus. send request for " + getClass().getSimpleName());
            startIntentService();
            return;
        }

        // Nothing here clears the cache, so a completed request with a cached result is replayed
        // to the listener on every call until clearCache runs.
        if (isRequestComplete() && cachedResultCode != null) {
            LogUtil.d(TAG, "checkRequestStatus. request is complete and have cached result for " + getClass().getSimpleName());
            processFetchAddressResult(cachedResultCode, cachedAddress);
            return;
        }

        if (isRequestComplete()) {
            LogUtil.d(TAG, "checkRequestStatus. result already handled for " + getClass().getSimpleName());
        } else {
            LogUtil.d(TAG, "checkRequestStatus. request sent but not complete for " + getClass().getSimpleName());
        }
    }

    /**
     * Clears any cached objects stored in memory. Useful if you need to
     * refresh the data in underlying fragment.
     */
    public void clearCache() {
        LogUtil.d(TAG, "clearing Cache for " + getClass().getSimpleName());
        this.cachedResultCode = null;
        this.cachedAddress = null;
    }

    protected void enqueueWork(final Context context) {
        // Hands mLastLocation and this fragment's receiver to the service; on the paths shown it
        // is reached through startIntentService after the location has been checked as non-null.
        FetchAddressIntentService.enqueueWork(context, resultReceiver, mLastLocation);
    }

    public FetchAddressListener getListener() {
        // Casts the host activity, which throws ClassCastException if the activity does not
        // implement FetchAddressListener; returns null while detached.
        return (FetchAddressListener) getActivity();
    }

    @Override
    protected String[] getRequiredPermissions() {
        return REQUIRED_PERMISSIONS;
    }

    /**
     * Returns true if the current request has completed.
     */
    public boolean isRequestComplete() {
        return RequestStatus.complete.equals(this.requestStatus);
    }

    /**
     * Returns true if a request has been sent.
     */
    public boolean isRequestSent() {
        return this.requestStatus != null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            LogUtil.d(TAG, "onActivityCreated with savedInstanceState");
            mLastLocation = savedInstanceState.getParcelable(LOCATION);
            // Cached fields are restored only when a request status was saved, which mirrors
            // onSaveInstanceState writing them only in that case.
            String requestStatusValue = savedInstanceState.getString(REQUEST_STATUS);
            if (requestStatusValue != null) {
                requestStatus = RequestStatus.valueOf(requestStatusValue);
                // -1 is returned when no code was saved; SUCCESS_RESULT (0) and FAILURE_RESULT (1)
                // both differ from it, so -1 leaves cachedResultCode null.
                Integer cachedResultCode = savedInstanceState.getInt(CACHED_RESULT_CODE, -1);
                if (cachedResultCode != -1)
                    this.cachedResultCode = cachedResultCode;
                this.cachedAddress = savedInstanceState.getParcelable(CACHED_ADDRESS);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The client is built with the activity as context; getListener then casts the activity
        // and fails fast if it lacks FetchAddressListener.
        buildGoogleApiClient(getActivity());
        // Ensure this controller's parent implements the appropriate controller
        // interface.
        getListener();
    }

    @Override
    public void onConnected(Bundle bundle) {
        LogUtil.d(TAG, "onConnected");

        // Each branch either starts the service or reports FAILURE_RESULT, so the listener still
        // hears back when there is no activity, no permission or no known location.
        if (getActivity() == null) {
            onFetchAddressResult(FetchAddressIntentService.FAILURE_RESULT, null);
        } else {
            // Either fine or coarse permission is enough to read the last location; failure is
            // reported only when both are denied.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                onFetchAddressResult(FetchAddressIntentService.FAILURE_RESULT, null);
            } else {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                if (mLastLocation != null) {
                    startIntentService();
                } else {
                    onFetchAddressResult(FetchAddressIntentService.FAILURE_RESULT, null);
                }
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogUtil.w(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
        onFetchAddressResult(FetchAddressIntentService.FAILURE_RESULT, null);
    }

    @Override
    public void onConnectionSuspended(int i) {
        LogUtil.i(TAG, "Connection suspended");
        // Reconnects instead of reporting failure; onConnected then runs again and repeats the
        // location lookup.
        mGoogleApiClient.connect();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the same instance, its receiver and any request in flight outlive recreation
        // of the activity.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
        // Removes this responder from the shared dialog and tears the dialog down only when no
        // other responder still uses it.
        final CustomIndeterminate dialog = CustomIndeterminate.getInstance();
        if (dialog != null) {
            dialog.unregisterResponder(this);
            if (dialog.hasNoResponders()) {
                CustomIndeterminate.destroyInstance("FetchAddressResponderFragment - on destroy");
            }
        }
    }

    /**
     * Called by the result receiver once the address lookup has finished.
     *
     * @param resultCode the result code of the lookup
     * @param address    the address found, or null
     */
    public void onFetchAddressResult(int resultCode, Address address) {
        // Marked complete before the paused/detached check, so a later checkRequestStatus finds
        // the cached result and replays it.
        this.requestStatus = RequestStatus.complete;
        if (getActivity() == null || fragmentPaused) {
            if (fragmentPaused) {
                LogUtil.d(TAG, "onFetchAddressResult. activity is paused. saving result for " +
                        FetchAddressResponderFragment.this.getClass().getSimpleName());
            } else {
                LogUtil.d(TAG, "onFetchAddressResult. activity is detached. saving result for " +
                        FetchAddressResponderFragment.this.getClass().getSimpleName());
            }
            // For example, a result arriving between onPause and onResume is stored here, and
            // onResume then passes it to processFetchAddressResult.
            returnResultOnResume = true;
            cachedResultCode = resultCode;
            cachedAddress = address;
        } else
            processFetchAddressResult(resultCode, address);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause");
        fragmentPaused = true;
    }

    @Override
    protected void onPermissionsDenied(final String reason) {
        // Denial is treated as a failed lookup, so the listener still gets onFetchAddressDone and
        // MemberAppData is left with a null address.
        onFetchAddressResult(FetchAddressIntentService.FAILURE_RESULT, null);
    }

    @Override
    protected void onPermissionsGranted() {
        // nothing to do without a live activity
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        checkRequestStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
        fragmentPaused = false;
        // The flag says a result was held back and the cached code confirms there is one to
        // deliver; the flag is cleared first so the next resume does not deliver it again.
        if (returnResultOnResume && cachedResultCode != null) {
            returnResultOnResume = false;
            LogUtil.d(TAG, "onResume. results held while paused for " + getClass().getSimpleName());
            processFetchAddressResult(cachedResultCode, cachedAddress);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        if (mLastLocation != null) {
            outState.putParcelable(LOCATION, mLastLocation);
        }
        if (requestStatus != null) {
            // Saved by enum name so RequestStatus.valueOf in onActivityCreated can rebuild it.
            outState.putString(REQUEST_STATUS, requestStatus.toString());
            if (cachedResultCode != null) {
                outState.putInt(CACHED_RESULT_CODE, cachedResultCode);
            }
            outState.putParcelable(CACHED_ADDRESS, cachedAddress);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart");

        // onStop unregisters both listeners, so they must be registered again on every start
        // before any connect.
        if (!mGoogleApiClient.isConnectionCallbacksRegistered(this)) {
            LogUtil.d(TAG, "registerConnectionCallbacks");
            mGoogleApiClient.registerConnectionCallbacks(this);
        }
        if (!mGoogleApiClient.isConnectionFailedListenerRegistered(this)) {
            LogUtil.d(TAG, "registerConnectionFailedListener");
            mGoogleApiClient.registerConnectionFailedListener(this);
        }

        // Connects only when no location is held yet and fine-location permission is granted; this
        // fragment is registered as a dialog responder so processFetchAddressResult or onDestroy
        // can later remove it.
        if (mLastLocation == null && ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            {
                LogUtil.d(TAG, "mGoogleApiClient connecting");
                mGoogleApiClient.connect();

                CustomIndeterminate.initInstance(getActivity(), this);
                CustomIndeterminate.showDialog();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop");
        // After disconnect() is called, the client is considered "dead".
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

        mGoogleApiClient.unregisterConnectionCallbacks(this);
        mGoogleApiClient.unregisterConnectionFailedListener(this);
    }

    /**
     * Send the results to the listener.
     *
     * @param resultCode the result code of the lookup
     * @param address    the address found, or null
     */
    public void processFetchAddressResult(int resultCode, Address address) {
        LogUtil.d(TAG, "processRestClientResult for " + getClass().getSimpleName());
        try {
            final MemberAppData appData = MemberAppData.getInstance();
            // Any code other than SUCCESS_RESULT clears the stored address, so readers of
            // MemberAppData see null rather than an address from an earlier lookup.
            if (resultCode == FetchAddressIntentService.SUCCESS_RESULT) {
                appData.setGeoLocationAddress(address);
            } else {
                appData.setGeoLocationAddress(null);
            }
            getListener().onFetchAddressDone();
        } catch (RuntimeException ee) {
            CustomIndeterminate.destroyInstance("FetchAddressResponder - error");
            LogUtil.e(TAG, "runtime exception in processFetchAddressResult", ee);
            clearCache();
        }

        final CustomIndeterminate dialog = CustomIndeterminate.getInstance();
        if (dialog != null) {
            dialog.unregisterResponder(this);
            if (dialog.hasNoResponders()) {
                CustomIndeterminate.destroyInstance("FetchAddressResponderFragment - on result");
            }
        }
    }

    /**
     * Reset this controller's status.
     */
    public void resetRequestStatus() {
        LogUtil.d(TAG, "reset request status for " + getClass().getSimpleName());
        // Returns to the not-sent state so startIntentService accepts a new request; any cached
        // result stays until clearCache.
        this.requestStatus = null;
    }

    public void startIntentService() {
        final Context context = getActivity();
        if (context == null) {
            LogUtil.w(TAG, "startIntentService for " + getClass().getSimpleName() + " - no activity, exiting.");
            return;
        }

        // do not allow multiple service calls
        if (this.isRequestSent()) {
            LogUtil.w(TAG, "startIntentService for " + getClass().getSimpleName() + " - service already started. exiting.");
            return;
        }

        // The status is set before enqueueing, so a second call, for example from both
        // checkRequestStatus and onConnected, is stopped by the isRequestSent check above.
        this.requestStatus = RequestStatus.inProgress;

        enqueueWork(context);
    }

    class AddressResultReceiver extends ResultReceiver {
        /**
         * Create a new ResultReceiver to receive results. Your {@link #onReceiveResult} method will be called from the thread running
         * <var>handler</var> if given, or from an arbitrary thread if null.
         *
         * @param handler the handler to receive results on
         */
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultBundle) {
            // A failure bundle carries only RESULT_ERROR_KEY, so the address is null in that case
            // and the error text is not passed on.
            final Address address = resultBundle.getParcelable(FetchAddressIntentService.RESULT_ADDRESS_KEY);
            onFetchAddressResult(resultCode, address);
        }
    }
}
