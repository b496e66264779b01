/*
 * Holds one TURN server's url, username and password, read from JSON by Gson under the serialized
 * names below. It has getters only, so its values arrive by deserialization or through the parcel
 * CREATOR.
 */
package com.taldavo.sdk.internal.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A TURN server offered to the video console for its ICE candidates.
 */
public class TurnServerConfiguration extends AbsParcelableEntity {

    public static final AbsParcelableEntity.EntityCreator<TurnServerConfiguration> CREATOR = new AbsParcelableEntity.EntityCreator<>(TurnServerConfiguration.class);

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("password")
    private String password;

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
