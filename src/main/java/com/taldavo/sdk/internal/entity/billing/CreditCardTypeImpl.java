/*
 * Describes one accepted card type from server JSON: its type name, a regex a card number can be
 * checked against, and the security code length. It has no setters.
 */
package com.taldavo.sdk.internal.entity.billing;

import com.taldavo.sdk.entity.billing.CreditCardType;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link CreditCardType}.
 */
public class CreditCardTypeImpl extends AbsHashableEntity implements CreditCardType {

    public static final AbsParcelableEntity.EntityCreator<CreditCardTypeImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(CreditCardTypeImpl.class);

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("regex")
    private String regex;

    /**
     * Stays 0 when the JSON omits "securityCodeLength".
     */
    @Expose
    @SerializedName("securityCodeLength")
    private int securityCodeLength;

    @Override
    public String getRegex() {
        return regex;
    }

    @Override
    public int getSecurityCodeLength() {
        return securityCodeLength;
    }

    @Override
    protected Object[] getHashable() {
        // Only type is hashable; regex and securityCodeLength are left out, and type itself has no
        // getter here.
        return new Object[] { type };
    }
}
