package com.taldavo.sdk.manager;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.billing.CreatePaymentRequest;
import com.taldavo.sdk.entity.billing.PaymentMethod;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.visit.Visit;

import java.util.List;
import java.util.Map;

/**
 * Manager for the Consumer's payment method.
 */
public interface ConsumerPaymentManager {

    /**
     * Create a new payment request for the Consumer.
     *
     * @param consumer the Consumer
     * @return the request
     */
    @NonNull
    CreatePaymentRequest getNewCreatePaymentRequest(@NonNull Consumer consumer);

    /**
     * Create a new payment request for a visit.
     *
     * @param visit the visit
     * @return the request
     */
    @NonNull
    CreatePaymentRequest getNewCreatePaymentRequest(@NonNull Visit visit);

    /**
     * Get the Consumer's payment method.
     *
     * @param consumer the Consumer
     * @param callback a callback to deliver the payment method
     */
    void getPaymentMethod(@NonNull Consumer consumer, @NonNull SDKCallback<PaymentMethod, SDKError> callback);

    /**
     * Get the payment method of a visit.
     *
     * @param visit    the visit
     * @param callback a callback to deliver the payment method
     */
    void getPaymentMethod(@NonNull Visit visit, @NonNull SDKCallback<PaymentMethod, SDKError> callback);

    /**
     * Get the states valid for a payment method's address.
     *
     * @param country the country
     * @return the states
     */
    List<State> getValidPaymentMethodStates(@NonNull Country country);

    /**
     * Update the payment method.
     *
     * @param createPaymentRequest the request
     * @param callback             a callback to deliver the new payment method
     */
    void updatePaymentMethod(@NonNull CreatePaymentRequest createPaymentRequest,
                             @NonNull SDKValidatedCallback<PaymentMethod, SDKError> callback);

    /**
     * Validate a payment request.
     *
     * @param paymentRequest   the request
     * @param validationErrors a map that receives the field errors
     */
    void validateCreatePaymentRequest(@NonNull CreatePaymentRequest paymentRequest, @NonNull Map<String, String> validationErrors);
}
