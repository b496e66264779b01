/*
 * Application subclass that prepares process-wide state when the app starts. Multidex is installed
 * in attachBaseContext, then onCreate calls init. init restores the saved language key into the
 * MemberAppData singleton, registers seven event trackers and initializes them, and finally builds
 * the AWSDK instance. The save and restore helpers keep the "MyPrefsFile" preferences and the
 * MemberAppData singleton in step for the device id, device token, enrollment status and language
 * key. A static handler and a notification-suppression flag are stored for other components to
 * read or set.
 */
package com.taldavo.android.member.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.tracking.AdWordsTracker;
import com.taldavo.android.member.tracking.AppBoyTracker;
import com.taldavo.android.member.tracking.BranchTracker;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.tracking.FacebookTracker;
import com.taldavo.android.member.tracking.GoogleAnalyticsTracker;
import com.taldavo.android.member.tracking.TuneTracker;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.AWSDKFactory;
import com.taldavo.sdk.exception.AWSDKInstantiationException;

public class MyApplication extends Application {

    /**
     * Integer codes exposed for messages; the values are distinct but not contiguous, so pick an
     * unused number when adding one.
     */
    public static final int MSG_BOX = 1001;
    public static final int CALL_RECEIVED = 1002;
    public static final int GET_ENGAGEMENT_STATUS = 1003;
    public static final int END_ENGAGEMENT = 1005;
    public static final int JOIN_CONFERENCE = 1007;
    public static final int REFRESH_VIDYO = 1013;
    public static final int CONFIRM_CANCEL = 1017;
    public static final int CONFIRM_END = 1018;
    public static final int UPDATE_VIDEO_METRICS = 1019;
    public static final int PICTURE_SAVED = 1020;
    public static final int PICTURE_PREVIEW = 1021;
    public static final int NETWORK_INTERFACE_CHANGED = 1022;
    public static final int GET_WAITING_ROOM_STATUS = 1028;
    public static final int CONFERENCE_ERROR = 1010;
    public static final int CONNECTED = 1004;
    private static String TAG = "MyApplication";
    /**
     * Static, so the one handler set through setHandler is shared by the whole process rather than
     * tied to an instance.
     */
    static Handler hdlr;

    private boolean suppressNotifications = false;
    /**
     * Stays null if AWSDKFactory throws in init, so callers of getAWSDK must allow for null.
     */
    private AWSDK awsdk = null;


    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installed here because attachBaseContext runs before onCreate, so classes in secondary
        // dex files can load by the time init runs.
        MultiDex.install(this);
    }

    public AWSDK getAWSDK() {
        return awsdk;
    }

    protected void init() {
        MemberAppData memberAppData = MemberAppData.getInstance();
        // Mode 0 is Context.MODE_PRIVATE; the key reads as null until saveLanguageKey has stored
        // one.
        memberAppData.setLanguageKey(getSharedPreferences("MyPrefsFile", 0).getString("language_key", null));
        EventTrackerCollection eventTrackerCollection = memberAppData.getEventTrackerCollection();

        eventTrackerCollection.addEventTracker(new AdWordsTracker());
        eventTrackerCollection.addEventTracker(new AppBoyTracker());
        eventTrackerCollection.addEventTracker(new FacebookTracker());
        eventTrackerCollection.addEventTracker(new GoogleAnalyticsTracker());
        // This tracker comes from MemberAppData rather than being built here, so the same instance
        // is shared with the singleton.
        eventTrackerCollection.addEventTracker(memberAppData.getOptimizely());
        eventTrackerCollection.addEventTracker(new BranchTracker());
        eventTrackerCollection.addEventTracker(new TuneTracker());

        // Runs after all seven trackers are added, so each one above is in the collection when
        // tracking is initialized.
        eventTrackerCollection.initializeTracking(this);

        try {
            awsdk = AWSDKFactory.getAWSDK(getApplicationContext());
        } catch (AWSDKInstantiationException e) {
            LogUtil.e(TAG, "Unable to instantiate AWSDK instance", e);
        }

    }

    public boolean isSuppressNotifications() {
        return suppressNotifications;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    /**
     * Remove the deviceId from shared preferences.
     */

    public void removeDeviceId() {
        SharedPreferences sharedPrefs = getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.remove("my_device_id");
        // commit writes synchronously on the calling thread before the singleton is updated; its
        // success result is ignored.
        editor.commit();
        MemberAppData memberAppData = MemberAppData.getInstance();
        // After this, setDeviceId would load an empty string rather than null, because that method
        // defaults a missing key to "".
        memberAppData.setDeviceId(null);
    }

    /**
     * Save deviceToken to shared preferences.
     */

    public void saveDeviceToken(String token) {
        SharedPreferences sharedPrefs = getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("my_device_token", token);
        editor.commit();
        MemberAppData memberAppData = MemberAppData.getInstance();
        // The singleton receives the same token even if the commit above reports failure.
        memberAppData.setDeviceToken(token);
    }

    /**
     * Save member enrollment status to shared preferences.
     */

    public void saveEnrollmentStatus(String status) {
        SharedPreferences sharedPrefs = getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("my_enrollment_status", status);
        editor.commit();
        MemberAppData memberAppData = MemberAppData.getInstance();
        memberAppData.setEnrollmentStatus(status);
    }

    /**
     * Save member language preference to shared preferences.
     */

    public void saveLanguageKey(String languageKey) {
        SharedPreferences sharedPrefs = getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("language_key", languageKey);
        editor.commit();
        MemberAppData memberAppData = MemberAppData.getInstance();
        memberAppData.setLanguageKey(languageKey);
    }

    /**
     * Retrieve the deviceId from shared preferences.
     */

    public void setDeviceId() {
        SharedPreferences sharedPrefs = getSharedPreferences("MyPrefsFile", 0);
        // A missing key yields an empty string, so the singleton never receives null from this
        // method.
        String val = sharedPrefs.getString("my_device_id", "");
        MemberAppData memberAppData = MemberAppData.getInstance();
        memberAppData.setDeviceId(val);
    }

    /**
     * Retrieve deviceToken from shared preferences.
     */

    public void setDeviceToken() {
        SharedPreferences sharedPrefs = getSharedPreferences("MyPrefsFile", 0);
        String val = sharedPrefs.getString("my_device_token", "");
        MemberAppData memberAppData = MemberAppData.getInstance();
        memberAppData.setDeviceToken(val);
    }

    /**
     * Retrieve member enrollment status from shared preferences.
     */

    public void setEnrollmentStatus() {
        SharedPreferences sharedPrefs = getSharedPreferences("MyPrefsFile", 0);
        // Defaults to "N" when no status has been saved, for example on first launch before
        // saveEnrollmentStatus runs.
        String val = sharedPrefs.getString("my_enrollment_status", "N");
        MemberAppData memberAppData = MemberAppData.getInstance();
        memberAppData.setEnrollmentStatus(val);
    }

    public void setHandler(Handler handler) {
        hdlr = handler;
    }

    public void setSuppressNotifications(boolean suppress) {
        this.suppressNotifications = suppress;
    }
}
