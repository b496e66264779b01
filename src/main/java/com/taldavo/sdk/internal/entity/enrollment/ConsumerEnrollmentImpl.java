/*
 * Gathers the details of a new consumer's enrollment: the profile fields inherited from
 * AbsConsumerUpdateImpl, plus password, consumer auth key, legal residence and disclaimer
 * acceptance. It starts with no consumer behind it. Every field is empty except the preferred
 * locale, which is taken from the sdk.
 */
package com.taldavo.sdk.internal.entity.enrollment;

import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.enrollment.ConsumerEnrollment;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.StateImpl;
import com.taldavo.sdk.internal.entity.consumer.AbsConsumerUpdateImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link ConsumerEnrollment}.
 */
public class ConsumerEnrollmentImpl extends AbsConsumerUpdateImpl implements ConsumerEnrollment {

    public static final AbsParcelableEntity.EntityCreator<ConsumerEnrollmentImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(ConsumerEnrollmentImpl.class);

    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("consumerAuthKey")
    private String consumerAuthKey;

    @Expose
    @SerializedName("legalResidence")
    private StateImpl legalResidence;

    /**
     * Stays false until setAcceptedDisclaimer(true) is called.
     */
    @Expose
    @SerializedName("isAcceptedDisclaimer")
    private boolean acceptedDisclaimer;

    /**
     * @param sdk the sdk, whose preferred locale the enrollment starts with
     */
    public ConsumerEnrollmentImpl(AWSDKImpl sdk) {
        // Uses the constructor without a consumer, which leaves editableFields null, so isEditable
        // returns true for every field name.
        super(sdk.getPreferredLocale());
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getConsumerAuthKey() {
        return consumerAuthKey;
    }

    @Override
    public void setConsumerAuthKey(String consumerAuthKey) {
        this.consumerAuthKey = consumerAuthKey;
    }

    @Override
    public State getLegalResidence() {
        return legalResidence;
    }

    @Override
    public void setLegalResidence(State legalResidence) {
        // Only StateImpl instances pass this cast; another State implementation throws
        // ClassCastException, and null clears the residence.
        this.legalResidence = (StateImpl) legalResidence;
    }

    @Override
    public boolean isAcceptedDisclaimer() {
        return acceptedDisclaimer;
    }

    @Override
    public void setAcceptedDisclaimer(boolean acceptedDisclaimer) {
        this.acceptedDisclaimer = acceptedDisclaimer;
    }
}
