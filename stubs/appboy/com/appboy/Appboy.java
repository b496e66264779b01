// Stands in for the Braze (Appboy) Android SDK's Appboy class, which no registry serves.
// A plain stand-in: it keeps the current user and drops the events it is given.
package com.appboy;

import android.content.Context;

import com.appboy.models.outgoing.AppboyProperties;

import java.math.BigDecimal;

public class Appboy {

    private static Appboy instance;
    private static IAppboyEndpointProvider endpointProvider;

    private final AppboyUser currentUser = new AppboyUser();

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    /**
     * Stored but never called; Braze asks it for the endpoint of its API requests.
     */
    public static void setAppboyEndpointProvider(IAppboyEndpointProvider provider) {
        endpointProvider = provider;
    }

    public AppboyUser getCurrentUser() {
        return currentUser;
    }

    public void changeUser(String userId) {
        currentUser.setUserId(userId);
    }

    public void logCustomEvent(String eventName) {
        logCustomEvent(eventName, null);
    }

    public void logCustomEvent(String eventName, AppboyProperties properties) {
        // events are not sent anywhere
    }

    public void logPurchase(String productId, String currencyCode, BigDecimal price, AppboyProperties properties) {
        // purchases are not sent anywhere
    }

    public void registerAppboyPushMessages(String registrationId) {
        // push registration is not sent anywhere
    }
}
