/*
 * Builds the video configuration for a guest participant by filling the conference room data from
 * the participant's conference and the SDK's system configuration; unlike the consumer
 * constructor, this one sets no visit tracker.
 */
package com.taldavo.sdk.internal.visitconsole.config;

import android.content.Context;
import android.text.TextUtils;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.SystemConfigurationImpl;
import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceRoomData;

public class GuestVideoConfig extends VideoConfig {
    public static final AbsParcelableEntity.EntityCreator<GuestVideoConfig> CREATOR = new AbsParcelableEntity.EntityCreator<>(GuestVideoConfig.class);

    public GuestVideoConfig(AWSDKImpl awsdk, VideoParticipantImpl videoParticipant) {
        super(awsdk, videoParticipant);
        Context appContext = awsdk.getApplicationContext();
        // A null or empty participant name falls back to the localized default guest name, so the
        // room data never gets a blank display name.
        String displayName = TextUtils.isEmpty(videoParticipant.getDisplayName()) ? appContext.getString(R.string.awsdk_visit_default_guest_display_name) :
                videoParticipant.getDisplayName();
        conferenceRoomData = new ConferenceRoomData(videoParticipant.getConference(), displayName, (SystemConfigurationImpl)awsdk.getConfiguration());
    }
}
