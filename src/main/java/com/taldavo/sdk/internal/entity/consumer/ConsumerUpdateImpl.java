package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.ConsumerUpdate;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

/**
 * Implementation of {@link ConsumerUpdate}.
 */
public class ConsumerUpdateImpl extends AbsConsumerUpdateImpl implements ConsumerUpdate {

    public static final AbsParcelableEntity.EntityCreator<ConsumerUpdateImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(ConsumerUpdateImpl.class);

    @Expose
    @SerializedName("phone")
    private String phone;

    /**
     * @param consumer       the consumer to update
     * @param editableFields the fields that may be changed for a consumer of type HP
     * @param sdk            the sdk, whose preferred locale the update starts with
     */
    public ConsumerUpdateImpl(Consumer consumer, Set<String> editableFields, AWSDKImpl sdk) {
        // The locale comes from the sdk, read when the update is built.
        super(consumer, editableFields, sdk.getPreferredLocale());
        // Phone is copied here because BaseConsumerUpdateImpl has no phone field, so
        // DependentUpdateImpl carries none.
        phone = consumer.getPhone();
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }
}
