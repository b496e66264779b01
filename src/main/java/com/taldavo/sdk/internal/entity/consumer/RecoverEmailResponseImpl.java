/*
 * Holds the reply to an email recovery request as a status string and an email string. Gson reads
 * both from JSON, and both are passed to the parent's hashing.
 */
package com.taldavo.sdk.internal.entity.consumer;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.consumer.RecoverEmailResponse;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link RecoverEmailResponse}.
 */
public class RecoverEmailResponseImpl extends AbsHashableEntity implements RecoverEmailResponse {
    
    public static final AbsParcelableEntity.EntityCreator<RecoverEmailResponseImpl> CREATOR
            = new AbsParcelableEntity.EntityCreator<>(RecoverEmailResponseImpl.class);
    
    @SerializedName("status")
    @Expose
    private String status;
    
    @SerializedName("email")
    @Expose
    private String email;
    
    /**
     * Supplies status and then email to the parent's hashing, so a change in either value changes
     * what it receives.
     */
    @Override
    protected Object[] getHashable() {
        return new Object[] { status, email };
    }
    
    /**
     * Returns the email field exactly as received; no masking is applied in this class.
     */
    @Override
    public String getRedactedEmail() {
        return email;
    }
    
    @NonNull
    @Override
    public String getStatus() {
        return status;
    }
}
