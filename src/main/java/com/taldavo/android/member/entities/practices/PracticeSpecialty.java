/*
 * Describes one practice specialty through its identity, its provider types and the identity of a
 * linked on-demand specialty, using plain accessors.
 */
package com.taldavo.android.member.entities.practices;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.providers.ProviderType;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Class to represent the specialties of a Practice.
 */
public class PracticeSpecialty extends AbsEntity {
    /**
     * Android looks up a static field named CREATOR when unparceling. This one is built from the
     * class object.
     */
    public static final AbsParcelableEntity.AbsParcelableCreator<PracticeSpecialty> CREATOR = new AbsParcelableEntity.AbsParcelableCreator<>(
        PracticeSpecialty.class);

    private Identity id;
    private List<ProviderType> providerTypes;
    /**
     * The JSON key onDemandSpecialty maps onto this field, whose name adds an Id suffix. The id
     * and providerTypes fields use their own names as keys.
     */
    @SerializedName("onDemandSpecialty")
    private Identity onDemandSpecialtyId;

    public Identity getId() {
        return id;
    }

    public Identity getOnDemandSpecialtyId() {
        return onDemandSpecialtyId;
    }

    public List<ProviderType> getProviderTypes() {
        return providerTypes;
    }

    public void setId(final Identity id) {
        this.id = id;
    }

    public void setOnDemandSpecialtyId(final Identity onDemandSpecialtyId) {
        this.onDemandSpecialtyId = onDemandSpecialtyId;
    }

    /**
     * Stores the list reference as given, so a null or later-modified list shows through
     * getProviderTypes unchanged.
     */
    public void setProviderTypes(final List<ProviderType> providerTypes) {
        this.providerTypes = providerTypes;
    }
}
