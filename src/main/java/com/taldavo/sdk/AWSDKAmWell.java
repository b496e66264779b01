package com.taldavo.sdk;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.entity.wrapper.VideoParticipantWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitCostWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitWrapper;
import com.taldavo.sdk.internal.util.AuthTokenStore;
import com.taldavo.sdk.manager.SDKCallback;
import com.google.gson.Gson;

/**
 * Static helpers that accept the public AWSDK, Visit and JSON strings, and reach internal types by
 * casting. The AWSDK and Visit arguments must therefore be AWSDKImpl and VisitImpl instances; any
 * other implementation throws ClassCastException.
 */
public final class AWSDKAmWell {

    /**
     * Set the auth token for a specific instance.
     *
     * @param host      the URL identifying the instance to authenticate against
     * @param authToken the pre-existing auth token
     */
    public static void setAuthToken(@NonNull String host, @NonNull String authToken) {
        String hostName = Uri.parse(host).getHost().toLowerCase();
        AuthTokenStore.getInstance().setToken(hostName, authToken);
    }

    /**
     * Get the auth token previously stored in the SDK for a specific instance.
     *
     * @param host the host identifying the instance from which to retrieve the authToken
     * @return a String containing the auth token
     */
    public static String getAuthToken(@NonNull String host) {
        return AuthTokenStore.getInstance().getToken(host);
    }

    /**
     * Remove the token for a specific host.
     *
     * @param host the host whose token is removed
     */
    public static void clearAuthToken(@NonNull String host) {
        AuthTokenStore.getInstance().clearToken(host);
    }

    /**
     * Clear all auth tokens from storage.
     */
    public static void clearAuthTokens() {
        AuthTokenStore.getInstance().clearAll();
    }

    /**
     * Add the cost parsed from a JSON string to the given visit.
     * @param visit the visit to update
     * @param jsonString a String that contains a JSON representation of a visit cost.
     */
    public static void addVisitCostFromJson(@NonNull Visit visit, String jsonString) {
        Gson gson = new Gson();
        // The JSON must be a wrapper object whose data holds the cost. Gson returns null for null
        // or empty input, and the next line dereferences the wrapper.
        VisitCostWrapper visitCostWrapper = gson.fromJson(jsonString, VisitCostWrapper.class);
        ((VisitImpl) visit).setVisitCost(visitCostWrapper.getData());
    }

    /**
     * Retrieve a {@link Intent} that can be used to launch the guest console activity.
     *
     * @param awsdk    the current {@link AWSDK}
     * @param jsonString a String containing the JSON payload for the guest video participant
     * @param intent   the {@link Intent} that the SDK can add any data to before returning
     * @return a {@link Intent} that can be used to launch the guest video console activity.
     */
    public static Intent getGuestConsoleIntent(@NonNull AWSDK awsdk, @NonNull String jsonString, @NonNull Intent intent) {
        Gson gson = new Gson();
        // The participant has the same wrapper shape as the visit cost and is read from the
        // wrapper's data.
        VideoParticipantWrapper videoParticipantWrapper = gson.fromJson(jsonString, VideoParticipantWrapper.class);
        return ((AWSDKImpl) awsdk).makeGuestVideoVisitIntent(videoParticipantWrapper.getData(), intent);
    }

    /**
     * Retrieve a Visit from json representation.
     * @param jsonString the json representation of a visit.
     * @return a visit object populated from the json string.
     */
    public static Visit makeVisitFromJson(String jsonString) {
        Gson gson = new Gson();
        // Returns whatever the wrapper's data holds. The Visit is built only from the JSON,
        // without any AWSDK instance.
        VisitWrapper visitWrapper = gson.fromJson(jsonString, VisitWrapper.class);
        return visitWrapper.getData();
    }

    /**
     * Returns an {@link Intent} that can be used to launch the Consumer console.
     * @param awsdk the current AWSDK instance
     * @param consumerVisit {@link VisitImpl} the visit for which to launch the console
     * @param intent {@link Intent} the Intent to populate and return to use to launch the Console
     * @return an {@link Intent} that can be used to launch the Consumer console.
     */
    public static Intent getConsumerConsoleIntent(@NonNull AWSDK awsdk, @NonNull Visit consumerVisit, @NonNull Intent intent) {
        return ((AWSDKImpl) awsdk).makeConsumerVisitIntent((VisitImpl) consumerVisit, intent);
    }

    /**
     * Retrieve a consumer by its href.
     *
     * @param awsdk    an {@link AWSDK} instance.
     * @param href     the href identifying the consumer to retrieve.
     * @param callback the SDKCallback object to execute when this call completes.
     */
    public static void getConsumer(@NonNull AWSDK awsdk, @NonNull String href, @NonNull SDKCallback<Consumer, SDKError> callback) {
        // Only the href is set on a fresh ConsumerImpl. The result reaches the caller solely
        // through the callback passed to refreshConsumer.
        ConsumerImpl consumer = new ConsumerImpl();
        consumer.setHref(href);
        awsdk.getConsumerManager().refreshConsumer(consumer, callback);
    }
}
