package com.taldavo.android.member.entities.enrollment;

import com.taldavo.android.member.entities.AbsIdEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.Modality;

import java.util.List;

/**
 * A health plan the installation accepts.
 */
public class HealthPlan extends AbsIdEntity {

    /**
     * CREATOR is the name Android looks up to rebuild a Parcelable, so the field must keep that
     * name.
     */
    public static final AbsParcelableEntity.AbsParcelableCreator<HealthPlan> CREATOR = new AbsParcelableEntity.AbsParcelableCreator<>(HealthPlan.class);

    private String name;
    private boolean usesSuffix;
    private boolean subscriberQuestionDisplayed;
    private boolean feedControlled;
    private boolean imageAvailable;
    private String cardImage;
    private List<Modality> availableModalities;

    /**
     * @return the visit modalities the plan covers
     */
    public List<Modality> getAvailableModalities() {
        // The list itself is returned, not a copy, so changes to it change the plan; it is null if
        // never set.
        return availableModalities;
    }

    /**
     * @return the image of the plan's member card, Base64 encoded
     */
    public String getCardImage() {
        return cardImage;
    }

    public String getName() {
        return name;
    }

    /**
     * A primitive flag, so an unset value reads as false.
     */
    public boolean getUsesSuffix() {
        return usesSuffix;
    }

    /**
     * @return true if the plan's eligibility comes from a feed, so the member cannot change it
     */
    public boolean isFeedControlled() {
        return feedControlled;
    }

    public boolean isImageAvailable() {
        return imageAvailable;
    }

    public boolean isSubscriberQuestionDisplayed() {
        return subscriberQuestionDisplayed;
    }
}
