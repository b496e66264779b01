/*
 * A provider summary as read by Gson: names, specialty, visibility and practice, each exposed
 * through the public ProviderInfo interface. Nested JSON objects are read into the concrete
 * ProviderTypeImpl and PracticeImpl and returned as their interface types. ProviderImpl extends
 * this class with a video id.
 */
package com.taldavo.sdk.internal.entity.provider;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.practice.PracticeInfo;
import com.taldavo.sdk.entity.provider.ProviderInfo;
import com.taldavo.sdk.entity.provider.ProviderType;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.practice.PracticeImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link ProviderInfo}.
 */
public class ProviderInfoImpl extends AbsIdEntity implements ProviderInfo {

    public static final AbsParcelableEntity.EntityCreator<ProviderInfoImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(ProviderInfoImpl.class);

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    /**
     * Read into ProviderTypeImpl, so the nested object must carry "typeCode" and "name".
     */
    @Expose
    @SerializedName("specialty")
    private ProviderTypeImpl specialty;

    /**
     * Kept as the raw string from JSON, with no conversion.
     */
    @Expose
    @SerializedName("visibility")
    private String visibility;

    /**
     * Read into PracticeImpl, so the nested object has that class's shape, including its
     * sub-category ids.
     */
    @Expose
    @SerializedName("practiceInfo")
    private PracticeImpl practiceInfo;

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @NonNull
    @Override
    public String getFullName() {
        // Plain concatenation with one space: "First" and "Last" give "First Last". A missing part
        // prints as the text "null", as in "null Last", so the result is never null.
        return firstName + " " + lastName;
    }

    @Override
    public ProviderType getSpecialty() {
        // Returned as ProviderType; its string form is its type code, as set in ProviderTypeImpl.
        return specialty;
    }

    @Override
    public String getVisibility() {
        return visibility;
    }

    @Override
    public PracticeInfo getPracticeInfo() {
        // The same PracticeImpl object that Gson read, returned as PracticeInfo.
        return practiceInfo;
    }
}
