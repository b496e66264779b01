package com.taldavo.sdk.internal.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A named link to a server resource, as returned with an entity or a response.
 */
public class RestLink extends AbsParcelableEntity {

    public static final AbsParcelableEntity.EntityCreator<RestLink> CREATOR = new AbsParcelableEntity.EntityCreator<>(RestLink.class);

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("url")
    private String url;

    /**
     * The name is the key that AbsSDKEntity.getLink matches exactly. The url is the address the
     * link leads to.
     */
    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
