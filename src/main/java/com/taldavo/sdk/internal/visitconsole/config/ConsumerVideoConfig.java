/*
 * Builds the video configuration for the consumer side of a visit. The base configuration is set
 * up from the SDK and the visit. A visit tracker then wraps the same visit. The conference room
 * data is filled from the visit's conference, with the consumer's full name as display name and
 * limits taken from the SDK's system configuration.
 */
package com.taldavo.sdk.internal.visitconsole.config;

import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.SystemConfigurationImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceRoomData;
import com.taldavo.sdk.internal.visitconsole.visit.VisitTracker;

public class ConsumerVideoConfig extends VideoConfig {
    public static final AbsParcelableEntity.EntityCreator<ConsumerVideoConfig> CREATOR = new AbsParcelableEntity.EntityCreator<>(ConsumerVideoConfig.class);

    public ConsumerVideoConfig(AWSDKImpl awsdk, VisitImpl visit) {
        super(awsdk, visit);
        visitContainer = new VisitTracker(visit);
        conferenceRoomData = new ConferenceRoomData(visit.getConference(), visit.getConsumer().getFullName(), (SystemConfigurationImpl)awsdk.getConfiguration());
    }
}
