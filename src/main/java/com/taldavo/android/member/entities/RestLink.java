package com.taldavo.android.member.entities;

import com.google.gson.annotations.Expose;

/**
 * <p>
 * A named link from an entity to a related web service resource.
 * </p>
 */
public class RestLink extends AbsParcelableEntity {

    public static final AbsParcelableCreator<RestLink> CREATOR = new AbsParcelableCreator<>(RestLink.class);

    @Expose
    private String name;
    @Expose
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
