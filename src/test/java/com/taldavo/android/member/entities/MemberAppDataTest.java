/*
 * Checks what the member singleton keeps in MyPrefsFile through the application's save and set
 * methods, so that it survives a new run of the app. It also checks what signing out clears and
 * how a system-settings language is resolved against the installation's spoken languages. Each
 * test starts from a fresh singleton, because the state under test lives in one shared instance.
 */
package com.taldavo.android.member.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Member;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * What the app keeps of a member between its runs (the device token, the enrollment status and the language, in
 * MyPrefsFile) and what it forgets when the member signs out.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberAppDataTest {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Drops the shared instance, so values set by one test do not carry into the next.
        MemberAppData.invalidate();
    }

    @Test
    public void theDeviceTokenStatusAndLanguageSurviveANewRunOfTheApp() {
        app.saveDeviceToken("token-1");
        app.saveEnrollmentStatus("Y");
        app.saveLanguageKey("language.es");

        // Dropping the instance stands for a new run of the app: nothing is in memory until the
        // app's set methods load it back from the preferences.
        MemberAppData.invalidate();
        assertNull(MemberAppData.getInstance().getDeviceToken());
        app.setDeviceId();
        app.setDeviceToken();
        app.setEnrollmentStatus();
        // The device id was never saved, so loading it yields an empty string rather than null.
        assertEquals("", MemberAppData.getInstance().getDeviceId());
        assertEquals("token-1", MemberAppData.getInstance().getDeviceToken());
        assertEquals("Y", MemberAppData.getInstance().getEnrollmentStatus());
        assertEquals("language.es", app.getSharedPreferences("MyPrefsFile", 0).getString("language_key", null));

        // Removing the device id clears it from memory to null but leaves the device token as it
        // was.
        app.removeDeviceId();
        assertNull(MemberAppData.getInstance().getDeviceId());
        assertEquals("token-1", MemberAppData.getInstance().getDeviceToken());
    }

    @Test
    public void signingOutForgetsTheMemberButNotTheDevice() {
        MemberAppData data = MemberAppData.getInstance();
        data.setDeviceToken("token-1");
        data.setAccountKey("key");
        data.setMemberInfo(new Member());
        data.setUnreadCount(3);

        // Signing out clears the account key and the member and brings the unread total to zero,
        // while the device token is kept.
        data.clearAccount();
        assertNull(data.getAccountKey());
        assertNull(data.getMemberInfo());
        assertEquals(0, data.getUnreadMsgTotal());
        assertEquals("token-1", data.getDeviceToken());
    }

    @Test
    public void theDevicesLanguageIsUsedOnlyWhenTheInstallationOffersIt() {
        // The default locale is set to US English so that the device's language is English.
        Locale.setDefault(Locale.US);
        MemberAppData data = MemberAppData.getInstance();
        data.setLanguageKey(MemberAppData.LANGUAGE_SYSTEM_SETTINGS);
        data.setInstallationConfiguration(new Gson().fromJson(
                "{\"spokenLanguages\":[{\"key\":\"language.en\",\"displayName\":\"English\"}]}",
                InstallationConfiguration.class));
        // With true, the system-settings key resolves to the device's language, language.en,
        // because the installation offers it. With false, the stored key comes back unchanged.
        assertEquals("language.en", data.getLanguageKey(true));
        assertEquals(MemberAppData.LANGUAGE_SYSTEM_SETTINGS, data.getLanguageKey(false));

        data.setInstallationConfiguration(new Gson().fromJson(
                "{\"spokenLanguages\":[{\"key\":\"language.es\",\"displayName\":\"Spanish\"}]}",
                InstallationConfiguration.class));
        // Once only Spanish is offered, the device's English has no match, so the resolved key is
        // null.
        assertNull(data.getLanguageKey(true));
    }
}
