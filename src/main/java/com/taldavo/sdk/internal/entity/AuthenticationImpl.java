package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.Authentication;
import com.taldavo.sdk.entity.legal.LegalText;
import com.taldavo.sdk.internal.entity.legal.LegalTextImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link Authentication}. Its links lead to the consumer and, for a partial enrollment, to its completion.
 */
public class AuthenticationImpl extends AbsSDKEntity implements Authentication {

    public static final AbsParcelableEntity.EntityCreator<AuthenticationImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(AuthenticationImpl.class);

    @Expose
    @SerializedName("consumerAuthKey")
    private String consumerAuthKey;

    /**
     * This is a primitive, so a response without this key reads as false.
     */
    @Expose
    @SerializedName("needsToCompleteEnrollment")
    private boolean needsToCompleteEnrollment;

    /**
     * Null when the response has no outstandingDisclaimer key.
     */
    @Expose
    @SerializedName("outstandingDisclaimer")
    private LegalTextImpl outstandingDisclaimer;

    /**
     * @return the key identifying the consumer in the completion of the enrollment
     */
    public String getConsumerAuthKey() {
        return consumerAuthKey;
    }

    @Override
    public boolean needsToCompleteEnrollment() {
        return needsToCompleteEnrollment;
    }

    @Override
    public LegalText getOutstandingDisclaimer() {
        return outstandingDisclaimer;
    }
}
