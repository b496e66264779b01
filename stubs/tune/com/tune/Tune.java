// Stands in for the TUNE (HasOffers) Android SDK's Tune class, which no registry serves.
// A plain stand-in: it keeps the user data and the deep link listener and drops the events.
package com.tune;

import android.content.Context;

public class Tune implements ITune {

    private static Tune instance;
    private static boolean debugMode;

    private boolean existingUser;
    private String userId;
    private TuneDeeplinkListener deeplinkListener;

    /**
     * The context and keys are ignored here, unlike the SDK, whose init uses them to set up
     * measurement.
     */
    public static synchronized ITune init(Context context, String advertiserId, String conversionKey) {
        if (instance == null) {
            instance = new Tune();
        }
        return instance;
    }

    public static synchronized ITune getInstance() {
        return instance;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    @Override
    public void setExistingUser(boolean existing) {
        this.existingUser = existing;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void registerDeeplinkListener(TuneDeeplinkListener listener) {
        this.deeplinkListener = listener;
    }

    @Override
    public void unregisterDeeplinkListener() {
        this.deeplinkListener = null;
    }

    @Override
    public void measureEvent(String eventName) {
        measureEvent(new TuneEvent(eventName));
    }

    @Override
    public void measureEvent(TuneEvent event) {
        // events are not sent anywhere
    }
}
