/*
 * Engagement-start payload holding conference integrations and analytics event data, parceled as
 * JSON through AbsParcelableCreator.
 */
package com.taldavo.android.member.entities;

import java.util.List;

public class EngagementStartedData extends AbsParcelableEntity implements IConferenceIntegrations {

    /**
     * The generic creator needs the class object to know what type Gson should build.
     */
    public static final AbsParcelableCreator<EngagementStartedData> CREATOR = new AbsParcelableCreator<EngagementStartedData>(EngagementStartedData.class);

    List<ConferenceIntegration> conferenceIntegrations;
    AnalyticsEventData[] analyticsData;

    public AnalyticsEventData[] getAnalyticsData() {
        return analyticsData;
    }

    @Override
    public List<ConferenceIntegration> getConferenceIntegrations() {
        return conferenceIntegrations;
    }

    @Override
    public String getChatAIStatusUrl() {
        // Both chat URL getters simply use the IConferenceIntegrations default implementations.
        return IConferenceIntegrations.super.getChatAIStatusUrl();
    }

    @Override
    public String getChatAIUrl() {
        return IConferenceIntegrations.super.getChatAIUrl();
    }
}
