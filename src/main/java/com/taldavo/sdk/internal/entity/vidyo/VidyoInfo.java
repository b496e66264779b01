/*
 * Holds video-conference account details read from JSON by Gson: user name, password, an access
 * key, and room, member and entity ids. Only the user name, room id, password and entity id have
 * getters.
 */
package com.taldavo.sdk.internal.entity.vidyo;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VidyoInfo extends AbsSDKEntity {

    public static final AbsParcelableEntity.EntityCreator<VidyoInfo> CREATOR =
            new AbsParcelableEntity.EntityCreator<>(VidyoInfo.class);

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("password")
    private String password;

    /**
     * Filled from the JSON key pak.
     */
    @Expose
    @SerializedName("pak")
    private String accessKey;

    @Expose
    @SerializedName("roomId")
    private String roomId;

    @Expose
    @SerializedName("memberId")
    private String memberId;

    @Expose
    @SerializedName("entityId")
    private String entityId;

    public String getUserName() {
        return username;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getPassword() {
        return password;
    }

    /**
     * @return the entity id of the account's room, to join its conference
     */
    public String getIdentifier() {
        // Returns the value mapped from the entityId key.
        return entityId;
    }
}
