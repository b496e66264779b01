package com.taldavo.sdk.internal.entity.health;

import com.taldavo.sdk.entity.health.Allergy;
import com.taldavo.sdk.entity.health.Condition;
import com.taldavo.sdk.entity.health.Medication;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link Allergy}, {@link Condition} and {@link Medication}: an item of the consumer's health record.
 */
public class ConsumerHealthItemImpl extends AbsIdEntity implements Allergy, Condition, Medication {

    /**
     * Creator for parcels, shared by allergies, conditions and medications alike.
     */
    public static final AbsParcelableEntity.EntityCreator<ConsumerHealthItemImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(ConsumerHealthItemImpl.class);

    /**
     * Zero when the server sends no termId.
     */
    @Expose
    @SerializedName("termId")
    private long termId;

    /**
     * Sent and read as isCurrent; false until set.
     */
    @Expose
    @SerializedName("isCurrent")
    private boolean current;

    @Override
    public boolean isCurrent() {
        return current;
    }

    @Override
    public void setCurrent(boolean current) {
        this.current = current;
    }

    /**
     * @return the id of the item's term, sent when the declared items are updated
     */
    public long a() {
        return termId;
    }
}
