package com.taldavo.android.member.entities;

import com.google.gson.annotations.Expose;

/**
 * <p>
 * A service joined to a visit's conference, such as the AI chat offered while waiting.
 * </p>
 */
public class ConferenceIntegration extends AbsParcelableEntity {

    /**
     * Android finds the creator through this public static field named CREATOR when unparceling.
     */
    public static final AbsParcelableCreator<ConferenceIntegration> CREATOR = new AbsParcelableCreator<>(ConferenceIntegration.class);

    /**
     * Matched against CHAT_AI_TYPE exactly, case included, to find the AI chat.
     */
    @Expose
    private String type;
    @Expose
    private String url;
    @Expose
    private String statusUrl;

    public String getStatusUrl() {
        return statusUrl;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
