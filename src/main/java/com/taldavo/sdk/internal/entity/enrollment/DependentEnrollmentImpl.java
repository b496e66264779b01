/*
 * Enrollment data for a dependent: besides the consumer-update fields inherited from
 * BaseConsumerUpdateImpl, it records the consumer the dependent belongs to, by that consumer's
 * encrypted id, taken once when the object is built.
 */
package com.taldavo.sdk.internal.entity.enrollment;

import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.enrollment.DependentEnrollment;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.consumer.BaseConsumerUpdateImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link DependentEnrollment}.
 */
public class DependentEnrollmentImpl extends BaseConsumerUpdateImpl implements DependentEnrollment {

    /**
     * Typed to this class, separate from any creator a parent type declares.
     */
    public static final AbsParcelableEntity.EntityCreator<DependentEnrollmentImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(DependentEnrollmentImpl.class);

    @Expose
    @SerializedName("parentId")
    private String parentId;

    /**
     * @param parent the consumer the dependent is enrolled for
     */
    public DependentEnrollmentImpl(Consumer parent) {
        // The parent must be an AbsIdEntity, or the cast throws ClassCastException. Only the
        // encrypted form of its id is kept, not the consumer itself.
        parentId = ((AbsIdEntity) parent).getId().getEncryptedId();
    }
}
