/*
 * Holds one reminder choice read from JSON by Gson: a label, a minutes count and a value string,
 * each with a read-only getter.
 */
package com.taldavo.sdk.internal.entity.consumer;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.consumer.ReminderOption;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link ReminderOption}.
 */
public class ReminderOptionImpl extends AbsSDKEntity implements ReminderOption {
    public static final AbsParcelableEntity.EntityCreator<ReminderOptionImpl> CREATOR
            = new AbsParcelableEntity.EntityCreator<>(ReminderOptionImpl.class);
    
    @SerializedName("label")
    @Expose
    private String label;
    
    /**
     * A missing minutes key leaves this at 0.
     */
    @SerializedName("minutes")
    @Expose
    private int minutes;
    
    @SerializedName("value")
    @Expose
    private String value;
    
    @NonNull
    @Override
    public String getLabel() {
        return label;
    }
    
    @Override
    public int getMinutes() {
        return minutes;
    }
    
    /**
     * value is a separate string from minutes, and nothing here keeps the two consistent.
     */
    @NonNull
    @Override
    public String getValue() {
        return value;
    }
}
