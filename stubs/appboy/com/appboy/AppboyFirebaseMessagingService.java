// Stands in for the Braze (Appboy) SDK's Firebase push helper, which no registry serves.
// A plain stand-in: no Braze push is sent to this app, so every message is the app's own.
package com.appboy;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public class AppboyFirebaseMessagingService {

    public static boolean isBrazePushNotification(RemoteMessage remoteMessage) {
        return false;
    }

    public static boolean handleBrazeRemoteMessage(Context context, RemoteMessage remoteMessage) {
        return false;
    }
}
