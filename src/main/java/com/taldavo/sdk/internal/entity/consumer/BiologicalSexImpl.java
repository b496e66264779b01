package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.BiologicalSex;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link BiologicalSex}.
 */
public class BiologicalSexImpl extends AbsHashableEntity implements BiologicalSex {

    public static final AbsParcelableEntity.EntityCreator<BiologicalSexImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(BiologicalSexImpl.class);

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("abbreviation")
    private String abbreviation;

    /**
     * @param key          the value sent to the server, e.g. "MALE"
     * @param name         the name shown
     * @param abbreviation the short form shown
     */
    public BiologicalSexImpl(String key, String name, String abbreviation) {
        this.key = key;
        this.name = name;
        this.abbreviation = abbreviation;
    }

    /**
     * Only key is returned; name and abbreviation are left out of the hashable state.
     */
    @Override
    protected Object[] getHashable() {
        return new Object[] { key };
    }
}
