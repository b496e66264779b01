/*
 * A mutable set of four vital readings. Each reading is a boxed, nullable number, so a value that
 * was never recorded stays null instead of becoming zero.
 */
package com.taldavo.sdk.entity.visit;

import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * The consumer's vitals.
 */
public interface Vitals extends SDKEntity {

    @Nullable
    Integer getSystolic();

    void setSystolic(@Nullable Integer systolic);

    @Nullable
    Integer getDiastolic();

    void setDiastolic(@Nullable Integer diastolic);

    @Nullable
    Double getTemperature();

    void setTemperature(@Nullable Double temperature);

    @Nullable
    Double getWeight();

    void setWeight(@Nullable Double weight);
}
