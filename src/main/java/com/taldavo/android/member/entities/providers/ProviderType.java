/*
 * Holds a provider type's name and resource key as Gson-exposed fields, and offers a Parcelable
 * creator built from this class. Only the resource key is returned from getHashable, so the name
 * plays no part in what the hashing base class sees.
 */
package com.taldavo.android.member.entities.providers;

import com.taldavo.android.member.entities.AbsHashableEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The structure representing a provider type.
 */
public class ProviderType extends AbsHashableEntity {

    /**
     * The Parcelable creator.
     */
    public static final AbsParcelableEntity.AbsParcelableCreator<ProviderType> CREATOR = new AbsParcelableEntity
            .AbsParcelableCreator<ProviderType>(ProviderType.class);
    /**
     * Read from and written to the JSON key "value", not "name".
     */
    @Expose
    @SerializedName("value")
    private String name;
    @Expose
    private String resourceKey;

    /**
     * Constructor.
     */
    public ProviderType() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object[] getHashable() {
        // Leaving the name out means two types with the same resourceKey give equal hashable
        // arrays, even if their names differ.
        return new Object[]{resourceKey};
    }

    /**
     * Returns the provider type name.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the resource key.
     */
    public String getResourceKey() {
        return resourceKey;
    }
}
