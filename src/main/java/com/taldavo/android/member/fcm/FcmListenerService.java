/*
 * Receives Firebase Cloud Messaging pushes and token refreshes for the member app.
 * onMessageReceived hands Braze pushes to the Braze SDK. For all other pushes it reads the "type"
 * data field: an unread-count change updates the shared count in MemberAppData, and other types
 * post a notification that opens SplashActivity, unless the application flags suppression or
 * accessibility is enabled. onNewToken acts only when an account key is stored: it caches the
 * token, optionally registers it with Appboy, and queues a REST update whose status the shared
 * resultReceiver logs.
 */
package com.taldavo.android.member.fcm;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.SplashActivity;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Utils;
import com.appboy.Appboy;
import com.appboy.AppboyFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Push notification handler
 */
public class FcmListenerService extends FirebaseMessagingService {

    private static final String LOG_TAG = FcmListenerService.class.getName();
    /**
     * The same id is used to create the channel and to build the notification, so on Android O and
     * later the notification is posted to the channel this class registers.
     */
    public static final String NOTIFICATION_CHANNEL_ID =
            "defaultChannelId"; // NON-NLS
    /**
     * A single fixed id means each new notification replaces any earlier one still showing instead
     * of stacking beside it.
     */
    public static final int NOTIFICATION_ID = 1;

    /**
     * Keys read from the push data payload.
     */
    private static final String TYPE_KEY = "type"; // NON-NLS
    private static final String UNREAD_COUNT_KEY = "unread_count"; // NON-NLS
    private static final String NOTIFICATION_MESSAGE_KEY = "message"; // NON-NLS

    /**
     * Values of the "type" field that get special handling; any other value, or no type at all,
     * falls through to the message-based path.
     */
    private static final String NOTIFICATION_TYPE_NEW_MESSAGE = "new_message"; // NON-NLS
    private static final String NOTIFICATION_TYPE_UNREAD_COUNT_CHANGED = "unread_count_changed"; // NON-NLS

    /**
     * The Handler is created while the service object is constructed, so results are delivered on
     * that thread's Looper; the receiver only logs and does not retry.
     */
    private final ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Only an exact 200 counts as success here; any other code, including 204, is logged
            // as a failure with its status.
            if (resultCode == 200) {
                Log.d(LOG_TAG, "Update to registration Id ok"); // NON-NLS
            } else {
                Log.d(LOG_TAG,
                        "Update to registration Id failed status=" + resultCode); // NON-NLS
            }
        }
    };

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody, PendingIntent pendingIntent) {

        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not change its importance, so this call can safely repeat on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.default_notification_channel_name);
            String description = getString(R.string.default_notification_channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // If the manager is unavailable the channel is not registered, but the builder below
            // still posts the notification.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        // smallIcon is required
        // autoCancel will dismiss the notification when the user selects it

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setContentTitle(getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText((messageBody)))
                .setContentText(messageBody)
                .setContentIntent(pendingIntent);
        // Because NOTIFICATION_ID is fixed, this call replaces whatever this service last posted.
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Send a rest request to update the server with the registration Id.
     *
     * @param refreshedToken the refreshed registration Id
     */
    private void sendRequest(String refreshedToken) {
        Log.d(LOG_TAG, "Sending request to update registration Id.");
        MemberAppData memberAppData = MemberAppData.getInstance();
        final String pathSegment = "/restws/mem/entities/push_notification_token/"; // NON-NLS
        final String accountKey = memberAppData.getAccountKey();
        final String deviceToken = memberAppData.getDeviceToken();

        Bundle extras = new Bundle();
        extras.putString("accountKey", accountKey); // NON-NLS
        extras.putString("registrationId", refreshedToken); // NON-NLS
        Intent intent = new Intent();

        // The server base URL comes from Utils and the fixed path is appended to it, giving for
        // example base + "/restws/mem/entities/push_notification_token/".
        intent.setData(Uri.parse(Utils.getOnlineCareBaseUrl(this) + pathSegment));
        intent.putExtra("com.taldavo.android.restws.EXTRA_PARAMS", extras); // NON-NLS
        intent.putExtra("com.taldavo.android.restws.EXTRA_HTTP_VERB", 2); // NON-NLS
        intent.putExtra("com.taldavo.android.restws.RESULT_RECEIVER", resultReceiver); // NON-NLS
        // Basic auth uses the stored account key as the user and the device token as the password.
        // This is the same pair the responder fragments pass to requestData.
        intent.putExtra("com.taldavo.android.restws.EXTRA_HTTP_BASICAUTH_USER", accountKey); // NON-NLS
        intent.putExtra("com.taldavo.android.restws.EXTRA_HTTP_BASICAUTH_PASSWORD", deviceToken); // NON-NLS

        // The work is queued and this method returns at once; the HTTP status arrives later in
        // resultReceiver.
        RestClientService.enqueueWork(this, intent);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only fields of the push; the lookups below return null for any key the sender left
        // out.
        Map<String, String> messageData = remoteMessage.getData();
        // Braze pushes are checked first, so they never reach the type handling or suppression
        // logic below.
        if (AppboyFirebaseMessagingService.isBrazePushNotification(remoteMessage)) {
            Log.d(LOG_TAG, "forwarding message to braze"); // NON-NLS
            AppboyFirebaseMessagingService.handleBrazeRemoteMessage(getApplicationContext(), remoteMessage);
        } else {
            String notificationType = messageData.get(TYPE_KEY);

            Log.d(LOG_TAG, "Received message notificationType=" + notificationType); // NON-NLS

            boolean supressNotifications = false;
            MyApplication myApplication = null;
            Application app = getApplication();
            // If the application object is not a MyApplication, the app-level suppression flag is
            // treated as off.
            if (app instanceof MyApplication) {
                myApplication = (MyApplication) app;
            }
            if (myApplication != null && myApplication.isSuppressNotifications()) {
                supressNotifications = true;
            }
            // Accessibility suppresses notifications even when the app-level flag is off.
            if (AccessibilityHelper.isAccessibilityEnabled(getApplicationContext())) {
                Log.d(LOG_TAG, "Accessibility mode enabled suppressing notifications"); // NON-NLS
                supressNotifications = true;
            }
            // Unread-count updates are applied before the suppression check, so they happen even
            // while notifications are suppressed.
            if (NOTIFICATION_TYPE_UNREAD_COUNT_CHANGED.equals(notificationType)) {
                Log.d(LOG_TAG, "Updating unread count"); // NON-NLS
                String newUnreadCountString = messageData.get(UNREAD_COUNT_KEY);
                // The value must be a decimal integer string. For example "3" sets the count to 3,
                // while a missing or non-numeric value makes parseInt throw NumberFormatException.
                MemberAppData.getInstance().setUnreadCount(Integer.parseInt(newUnreadCountString));
            } else {
                if (!supressNotifications) {
                    // New-message pushes show fixed localized text rather than any text in the
                    // payload, and they mark the launch intent with a "new_message" extra.
                    if (NOTIFICATION_TYPE_NEW_MESSAGE.equals(notificationType)) {
                        Log.d(LOG_TAG, "Creating Secure Message Notification"); // NON-NLS
                        String notificationText = getString(R.string.push_notification_message_received);
                        Intent notificationIntent = SplashActivity.makeIntent(this, true);
                        // If SplashActivity is already in the task, any activities above it are
                        // cleared, and a top instance is reused rather than a second copy started.
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        notificationIntent.putExtra("new_message", "X"); // NON-NLS
                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                        // Adds the manifest-declared parent activities ahead of the target, so
                        // Back from the opened screen goes through the app's hierarchy.
                        stackBuilder.addNextIntentWithParentStack(notificationIntent);
                        PendingIntent resultPendingIntent = stackBuilder
                                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                        sendNotification(notificationText, resultPendingIntent);
                    } else {
                        // handle as message based.
                        String pushMessage = messageData.get(NOTIFICATION_MESSAGE_KEY);
                        // TextUtils.isEmpty treats both null and "" as empty, so a push of an
                        // unknown type without a message produces no notification.
                        if (!TextUtils.isEmpty(pushMessage)) {
                            Log.d(LOG_TAG, "Creating Message Notification"); // NON-NLS
                            Intent notificationIntent = SplashActivity.makeIntent(this, true);
                            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                            stackBuilder.addNextIntentWithParentStack(notificationIntent);
                            PendingIntent resultPendingIntent = stackBuilder
                                    .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                            sendNotification(pushMessage, resultPendingIntent);
                        } else {
                            Log.d(LOG_TAG, "Not sending notification because no message content found"); // NON-NLS
                        }
                    }
                } else {
                    Log.d(LOG_TAG, "Ignoring message as notification are suppressed"); // NON-NLS
                }
            }
        }
    }

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        Log.d(LOG_TAG, "Refreshed FCM Registration Id");
        MemberAppData memberAppData = MemberAppData.getInstance();
        // With no stored account key, the token is neither cached nor sent to the server or to
        // Appboy.
        if (memberAppData.getAccountKey() != null) {
            // this will update the fcm registration id cached in MemberAppData.
            memberAppData.setFcmRegistrationId(refreshedToken);
            // A resource flag decides whether the token is also registered with Appboy. The server
            // update below runs either way.
            boolean appBoyEnabled = getResources().getBoolean(R.bool.appboy_enabled);

            // register this device for push messaging with Appboy
            if (appBoyEnabled) {
                Appboy appBoy = Appboy.getInstance(getApplicationContext());
                appBoy.registerAppboyPushMessages(refreshedToken);
                Log.d(LOG_TAG, "Registered for Appboy Push Messages.");
            }

            sendRequest(refreshedToken);
        }
    }
}
