/*
 * Parcelable bundle of what is needed to join one conference room: its address, room credentials,
 * display name, the selected modality type and two limits copied from system configuration. The
 * constructor that takes a conference fills every field in one pass, and the class exposes only
 * getters.
 */
package com.taldavo.sdk.internal.visitconsole.player;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.SystemConfigurationImpl;
import com.taldavo.sdk.internal.entity.visit.Conference;

public class ConferenceRoomData extends AbsParcelableEntity {
    public static final AbsParcelableEntity.EntityCreator<ConferenceRoomData> CREATOR = new AbsParcelableEntity.EntityCreator<>(ConferenceRoomData.class);

    private String url;
    private String roomId;
    private String userName;
    private String password;
    private String displayName;
    private int maxMobileVideoBandwidthKbps;
    private int iceWebTimeoutSeconds;
    private String modalityType;

    /**
     * Leaves every string field null and both limits at zero.
     */
    public ConferenceRoomData() {
    }

    public String getUrl() {
        return url;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getMaxMobileVideoBandwidthKbps() {
        return maxMobileVideoBandwidthKbps;
    }

    public int getIceWebTimeoutSeconds() {
        return iceWebTimeoutSeconds;
    }

    public String getModalityType() {
        return modalityType;
    }

    public ConferenceRoomData(@NonNull final Conference conference, String displayName, SystemConfigurationImpl systemConfiguration) {
        modalityType = conference.getSelectedModalityType();
        this.url = "https://" + conference.getServiceUrl();
        this.roomId = conference.getRoomId();
        // The room id is used both as the room id and as the user name, while the access code
        // serves as the password.
        this.userName = conference.getRoomId();
        this.password = conference.getAccessCode();
        this.displayName = displayName;
        // The bandwidth cap (kilobits per second, as named) and the ICE timeout (seconds) come
        // from system configuration, not from the conference.
        this.maxMobileVideoBandwidthKbps = systemConfiguration.getMaxMobileVideoBandwidthKbps();
        this.iceWebTimeoutSeconds = systemConfiguration.getIceWebTimeoutSeconds();
    }
}
