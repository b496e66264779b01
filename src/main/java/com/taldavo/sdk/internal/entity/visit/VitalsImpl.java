/*
 * Carries four vital-sign readings mapped to JSON under their own keys; callers can both read and
 * set each one through the Vitals interface, so the same object serves for values received and
 * values to send.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.Vitals;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link Vitals}.
 */
public class VitalsImpl extends AbsSDKEntity implements Vitals {

    public static final AbsParcelableEntity.EntityCreator<VitalsImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(VitalsImpl.class);

    /**
     * A boxed Integer rather than int, so null can stand for a reading not given, kept apart from
     * a real 0; the same holds for the other three fields.
     */
    @Expose
    @SerializedName("systolic")
    private Integer systolic;

    @Expose
    @SerializedName("diastolic")
    private Integer diastolic;

    @Expose
    @SerializedName("temperature")
    private Double temperature;

    @Expose
    @SerializedName("weight")
    private Double weight;

    @Override
    public Integer getSystolic() {
        return systolic;
    }

    /**
     * Each setter stores the value as given, null included, with no range check.
     */
    @Override
    public void setSystolic(Integer systolic) {
        this.systolic = systolic;
    }

    @Override
    public Integer getDiastolic() {
        return diastolic;
    }

    @Override
    public void setDiastolic(Integer diastolic) {
        this.diastolic = diastolic;
    }

    @Override
    public Double getTemperature() {
        return temperature;
    }

    @Override
    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    @Override
    public Double getWeight() {
        return weight;
    }

    @Override
    public void setWeight(Double weight) {
        this.weight = weight;
    }
}
