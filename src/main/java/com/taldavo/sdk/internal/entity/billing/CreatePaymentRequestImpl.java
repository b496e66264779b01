/*
 * Collects card and billing address details that a caller sets one by one. It also keeps the
 * "payment" link of the consumer or visit given at construction, so the request knows where it
 * goes. Every card and address field carries @Expose and a serialized name matching its JSON key,
 * while the link has neither. As a result the link travels with the object but is not one of the
 * request's data fields.
 */
package com.taldavo.sdk.internal.entity.billing;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.billing.CreatePaymentRequest;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.RestLink;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link CreatePaymentRequest}, sent to the "payment" link of the consumer or visit it was made for.
 */
public class CreatePaymentRequestImpl extends AbsParcelableEntity implements CreatePaymentRequest {

    public static final AbsParcelableEntity.EntityCreator<CreatePaymentRequestImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(CreatePaymentRequestImpl.class);

    private RestLink paymentLink;

    @Expose
    @SerializedName("nameOnCard")
    private String nameOnCard;

    @Expose
    @SerializedName("creditCardNumber")
    private String creditCardNumber;

    @Expose
    @SerializedName("creditCardSecCode")
    private String creditCardSecCode;

    /**
     * Stored as a plain int with no range check. A month never set stays 0 and is serialized as 0,
     * and the same holds for an unset year.
     */
    @Expose
    @SerializedName("creditCardMonth")
    private int creditCardMonth;

    @Expose
    @SerializedName("creditCardYear")
    private int creditCardYear;

    @Expose
    @SerializedName("creditCardZip")
    private String creditCardZip;

    @Expose
    @SerializedName("address1")
    private String address1;

    @Expose
    @SerializedName("address2")
    private String address2;

    /**
     * @param entity the consumer or visit whose payment method is set
     */
    public CreatePaymentRequestImpl(@NonNull SDKEntity entity) {
        // The cast requires entity to extend AbsSDKEntity, otherwise it throws ClassCastException.
        // The link is looked up by the name "payment" only once, here in the constructor.
        paymentLink = ((AbsSDKEntity) entity).getLink("payment");
    }

    public RestLink getPaymentLink() {
        return paymentLink;
    }

    @Override
    public String getNameOnCard() {
        return nameOnCard;
    }

    @Override
    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    @Override
    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    @Override
    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    @Override
    public String getCreditCardSecCode() {
        return creditCardSecCode;
    }

    @Override
    public void setCreditCardSecCode(String creditCardSecCode) {
        this.creditCardSecCode = creditCardSecCode;
    }

    @Override
    public int getCreditCardMonth() {
        return creditCardMonth;
    }

    @Override
    public void setCreditCardMonth(int creditCardMonth) {
        this.creditCardMonth = creditCardMonth;
    }

    @Override
    public int getCreditCardYear() {
        return creditCardYear;
    }

    @Override
    public void setCreditCardYear(int creditCardYear) {
        this.creditCardYear = creditCardYear;
    }

    @Override
    public String getCreditCardZip() {
        return creditCardZip;
    }

    @Override
    public void setCreditCardZip(String creditCardZip) {
        this.creditCardZip = creditCardZip;
    }

    @Override
    public String getAddress1() {
        return address1;
    }

    @Override
    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    @Override
    public String getAddress2() {
        return address2;
    }

    @Override
    public void setAddress2(String address2) {
        this.address2 = address2;
    }
}
