package com.taldavo.sdk.internal.visitconsole.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.SystemConfigurationImpl;
import com.taldavo.sdk.internal.entity.TurnServerConfiguration;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceRoomData;
import com.taldavo.sdk.internal.visitconsole.visit.VisitTracker;

import java.util.List;
import java.util.Locale;

/**
 * Configuration of a video or chat console, handed to the console activity in its intent.
 * Holds what the console needs of the sdk and of the visit or video participant it runs for.
 */
public abstract class VideoConfig extends AbsParcelableEntity {

    /**
     * These are protected for subclasses to set. This class leaves them null.
     */
    protected VisitTracker visitContainer;
    protected ConferenceRoomData conferenceRoomData;

    private String endpoint;
    private String configEndpoint;
    private String participantId;
    private Locale preferredLocale;
    private boolean highContrastMode;
    private int maxVideoInvites;
    private List<TurnServerConfiguration> turnServerConfigurations;
    private VisitInfo visitInfo;

    /**
     * Transient, so it is not part of the config's written form. After the config is read from an
     * intent, initialize must set it again before getContext is used.
     */
    private transient Context context;

    protected VideoConfig(@NonNull final AWSDKImpl awsdk, @NonNull final AbsSDKEntity entity) {
        // Assumes the sdk's configuration is a SystemConfigurationImpl; any other type throws
        // ClassCastException here.
        final SystemConfigurationImpl systemConfiguration = (SystemConfigurationImpl) awsdk.getConfiguration();
        this.context = awsdk.getApplicationContext();
        this.endpoint = entity.getHref();
        // The base link "logMessage" must exist, or this throws a NullPointerException.
        this.configEndpoint = awsdk.getBaseLink("logMessage").getUrl();
        this.participantId = awsdk.getAnonymousAuth();
        this.preferredLocale = awsdk.getPreferredLocale();
        this.highContrastMode = awsdk.isEnableHighContrastMode();
        this.maxVideoInvites = systemConfiguration.getMaxVideoInvites();
        this.turnServerConfigurations = systemConfiguration.getTurnServerConfigurations();
        // The title is resolved once, in the locale of the context at construction time.
        // smallestScreenWidthDp ignores orientation: a 411 dp phone is MOBILE in either
        // orientation, and an 800 dp tablet is TABLET.
        this.visitInfo = new VisitInfo(context.getString(R.string.awsdk_console_title),
                context.getResources().getConfiguration().smallestScreenWidthDp < 600 ? "MOBILE" : "TABLET");
    }

    /**
     * Attaches the application context after the config was read from its intent.
     *
     * @param context the application context
     */
    public void initialize(@NonNull final Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * @return the url of the visit or video participant, polled by the console
     */
    public String getEndpoint() {
        return endpoint;
    }

    /**
     * @return the url of the remote log
     */
    public String getConfigEndpoint() {
        return configEndpoint;
    }

    /**
     * @return the authorization of a video participant's requests
     */
    public String getParticipantId() {
        return participantId;
    }

    public Locale getPreferredLocale() {
        return preferredLocale;
    }

    public boolean isHighContrastMode() {
        return highContrastMode;
    }

    public int getMaxVideoInvites() {
        return maxVideoInvites;
    }

    public boolean isMultipleVideoParticipantsEnabled() {
        // Any positive maximum enables this. A maximum of 0 or below disables it.
        return maxVideoInvites > 0;
    }

    public List<TurnServerConfiguration> getTurnServerConfigurations() {
        return turnServerConfigurations;
    }

    public ConferenceRoomData getConferenceRoomData() {
        return conferenceRoomData;
    }

    public VisitTracker getVisitContainer() {
        return visitContainer;
    }

    public VisitInfo getVisitInfo() {
        return visitInfo;
    }

    /**
     * What the console shows of the visit before it is polled.
     */
    public static class VisitInfo {
        private String title;
        private String deviceType;

        public VisitInfo(final String title, final String deviceType) {
            this.title = title;
            this.deviceType = deviceType;
        }

        public String getTitle() {
            return title;
        }

        /**
         * @return "MOBILE" on a phone, "TABLET" on a larger screen
         */
        public String getDeviceType() {
            return deviceType;
        }
    }
}
