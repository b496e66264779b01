package com.taldavo.android.member.entities;

import java.util.List;

public class EngagementStartedData extends AbsParcelableEntity implements IConferenceIntegrations {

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
        return a_2.a(this);
    }

    @Override
    public String getChatAIUrl() {
        return a_2.b(this);
    }
}
