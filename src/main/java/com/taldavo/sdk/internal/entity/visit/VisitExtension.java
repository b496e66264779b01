package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An extension of a running visit offered to the consumer: its cost and how many minutes it adds.
 */
public class VisitExtension extends AbsSDKEntity {

    public static final AbsParcelableEntity.EntityCreator<VisitExtension> CREATOR = new AbsParcelableEntity.EntityCreator<>(VisitExtension.class);

    /**
     * A cost of 0 makes the offer free; isPaidExtensionOffered in VisitImpl counts only costs
     * above 0.
     */
    @Expose
    @SerializedName("extensionCost")
    private double extensionCost;

    /**
     * Given in minutes; an absent value reads as 0.
     */
    @Expose
    @SerializedName("extensionDuration")
    private int extensionDuration;

    @Expose
    @SerializedName("priority")
    private int priority;

    public double getExtensionCost() {
        return extensionCost;
    }

    /**
     * @return the minutes the extension adds
     */
    public int getExtensionDuration() {
        return extensionDuration;
    }

    public int getPriority() {
        return priority;
    }
}
