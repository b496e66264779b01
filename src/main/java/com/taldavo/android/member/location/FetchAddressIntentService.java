package com.taldavo.android.member.location;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Handles queued work on a worker thread. Receives a ResultReceiver object and a location or an address through an intent. Tries to fetch the
 * address for that location or address, sending the result to the ResultReceiver.
 */
public class FetchAddressIntentService extends JobIntentService {

    private static final String LOG_TAG = FetchAddressIntentService.class.getName();

    private static final String PACKAGE_NAME = "com.taldavo.android.member.location";

    public static final int SUCCESS_RESULT = 0;

    public static final int FAILURE_RESULT = 1;

    /**
     * Extra and bundle keys are prefixed with the package name so they can't clash with other
     * extras on the same intent.
     */
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";

    public static final String RESULT_ADDRESS_KEY = PACKAGE_NAME + ".RESULT_ADDRESS_KEY";

    public static final String RESULT_ERROR_KEY = PACKAGE_NAME + ".RESULT_ERROR_KEY";

    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";

    public static final String ADDRESS_DATA_EXTRA = PACKAGE_NAME + ".ADDRESS_DATA_EXTRA";

    protected ResultReceiver mReceiver;

    /**
     * JobIntentService expects every enqueue for one service class to use the same job ID, and
     * both enqueueWork overloads pass this one.
     */
    private static final int JOB_ID = 300;

    /**
     * Tries to get the location address using a Geocoder. If successful, sends an address to a result receiver. If unsuccessful, sends an error
     * message instead. The {@link ResultReceiver} is passed to this Service through an extra.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        // Get the receiver passed to this service through an extra.
        mReceiver = intent.getParcelableExtra(RECEIVER);
        // With no receiver, the failure call below does nothing because deliverFailureToReceiver
        // checks mReceiver. Only the log records the problem.
        if (null == mReceiver) {
            LogUtil.e(LOG_TAG, "No receiver received. There is nowhere to send the results.");
            deliverFailureToReceiver("No receiver received. There is nowhere to send the results.");
            return;
        }

        // This stays empty on success. The messages set in the catch blocks are only logged and
        // never sent to the receiver.
        String errorMessage = "";
        Location location = intent.getParcelableExtra(LOCATION_DATA_EXTRA);
        final String zipcode = intent.getStringExtra(ADDRESS_DATA_EXTRA);

        // Either extra is enough. When both are present, the location is used for the lookup.
        if (location == null && TextUtils.isEmpty(zipcode)) {
            LogUtil.e(LOG_TAG, "no location data or address provided");
            deliverFailureToReceiver("no location data or address provided");
            return;
        }

        final Locale locale = Utils.getSupportedLocale(getBaseContext());
        List<Address> addresses = null;

        final Geocoder geocoder = new Geocoder(this, locale);
        // Both lookups ask for at most one result, so only addresses.get(0) is ever used.
        try {
            // Using getFromLocation() returns an array of Addresses for the area immediately
            // surrounding the given latitude and longitude. The results are a best guess and are
            // not guaranteed to be accurate.
            if (location != null)
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            else
                addresses = geocoder.getFromLocationName(zipcode, 1);

        } catch (IOException ioException) {
            // Catch network or other I/O problems.
            errorMessage = "Geocoder IO Exception";
            LogUtil.e(LOG_TAG, errorMessage, ioException);
        } catch (IllegalArgumentException e) {
            // Catch invalid latitude or longitude values.
            errorMessage = "Geocoder invalid args. Latitude = " + location.getLatitude()
                    + ", Longitude = " + location.getLongitude();
            LogUtil.e(LOG_TAG, errorMessage, e);
        }

        // Handle case where no address was found.
        if (addresses == null || addresses.size() == 0) {
            // A caught exception also ends up here because addresses stays null. The receiver then
            // gets FAILURE_RESULT with an empty error string.
            LogUtil.e(LOG_TAG, "no address found");
            deliverFailureToReceiver("");
        } else {
            Address address = addresses.get(0);
            deliverAddressToReceiver(SUCCESS_RESULT, address);
        }
    }

    private void deliverAddressToReceiver(int resultCode, Address address) {
        if (mReceiver != null) {
            Bundle bundle = new Bundle();
            // AddressResultReceiver reads the address back under this same key.
            bundle.putParcelable(RESULT_ADDRESS_KEY, address);
            mReceiver.send(SUCCESS_RESULT, bundle);
        }
    }

    private void deliverFailureToReceiver(String error) {
        if (mReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putString(RESULT_ERROR_KEY, error);
            mReceiver.send(FAILURE_RESULT, bundle);
        }
    }

    /**
     * Callers pass either a location or an address string with the receiver. The service needs the
     * receiver plus one of the two.
     */
    public static void enqueueWork(@NonNull final Context context, @NonNull final ResultReceiver resultReceiver,
                                   @NonNull final Location location) {
        final Intent intent = new Intent();
        intent.putExtra(RECEIVER, resultReceiver);
        intent.putExtra(LOCATION_DATA_EXTRA, location);
        enqueueWork(context, FetchAddressIntentService.class, JOB_ID, intent);
    }

    public static void enqueueWork(@NonNull final Context context, @NonNull final ResultReceiver resultReceiver,
                                   @NonNull final String address) {
        final Intent intent = new Intent();
        intent.putExtra(RECEIVER, resultReceiver);
        intent.putExtra(ADDRESS_DATA_EXTRA, address);
        enqueueWork(context, FetchAddressIntentService.class, JOB_ID, intent);
    }
}
