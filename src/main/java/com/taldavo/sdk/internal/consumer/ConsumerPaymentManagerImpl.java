/*
 * Loads and updates the payment card stored for a consumer or a visit over the consumer REST API,
 * and checks card requests locally before they are sent. Both getPaymentMethod overloads take the
 * "payment" link from the entity, check that the link is supported, and then share
 * fetchPaymentMethod. That method authenticates the link and queues the request with the caller's
 * callback. updatePaymentMethod runs validateCreatePaymentRequest into a fresh map first. It calls
 * the server only when that map stays empty; otherwise the field errors go to the callback's
 * validation-failure path.
 */
package com.taldavo.sdk.internal.consumer;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.billing.CreatePaymentRequest;
import com.taldavo.sdk.entity.billing.PaymentMethod;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.api.ConsumerAPI;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.billing.CreatePaymentRequestImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.network.RestCallback;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.util.Validator;
import com.taldavo.sdk.manager.ConsumerPaymentManager;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SDKValidatedCallback;
import com.taldavo.sdk.util.CreditCardUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the {@link ConsumerPaymentManager}
 *
 */

public class ConsumerPaymentManagerImpl extends BaseManager implements ConsumerPaymentManager {

    private static final String LOG_TAG = "com.taldavo.sdk.internal.c.d";

    public ConsumerPaymentManagerImpl(AWSDK sdk) {
        super(sdk);
    }

    /**
     * Works out the auth value for the link and checks it before the API client is built, so a
     * failed check stops the call before any network work. The result or error reaches the caller
     * only later, through the RestCallback wrapper.
     */
    private void fetchPaymentMethod(@NonNull String paymentLink, @NonNull SDKCallback<PaymentMethod, SDKError> callback) {
        String endpoint = userAuth(paymentLink);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(endpoint));

        final ConsumerAPI api = serviceFactory.getJsonApi(paymentLink, ConsumerAPI.class);
        api.getPaymentMethod(endpoint, endpoint(paymentLink)).enqueue(new RestCallback<>(callback));
    }

    @Override
    @NonNull
    public CreatePaymentRequest getNewCreatePaymentRequest(@NonNull Consumer consumer) {
        return new CreatePaymentRequestImpl(consumer);
    }

    @Override
    public void getPaymentMethod(@NonNull Consumer consumer, @NonNull SDKCallback<PaymentMethod, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "getPaymentMethod(consumer) starting");

        // The cast assumes the Consumer is an SDK entity that carries links; any other
        // implementation throws ClassCastException here.
        AbsSDKEntity consumerImpl = (AbsSDKEntity) consumer;

        // find the consumer's payment link to fetch the payment method
        String paymentLink = consumerImpl.getLink("payment").getUrl();

        // Fails the call when the consumer's links do not support "payment", before anything is
        // queued.
        Validator.validateAll(new Validator.LinkSupportCheck(consumerImpl, "payment"));

        fetchPaymentMethod(paymentLink, callback);
    }

    @Override
    public List<State> getValidPaymentMethodStates(@NonNull final Country country) {
        return getSdk().getCountryWithStates(country).getStates();
    }

    @Override
    public void updatePaymentMethod(@NonNull CreatePaymentRequest createPaymentRequest,
                                    @NonNull SDKValidatedCallback<PaymentMethod, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "updatePaymentMethod starting");

        CreatePaymentRequestImpl request = (CreatePaymentRequestImpl) createPaymentRequest;
        // The request must carry a payment link, or this check fails before any field validation
        // runs.
        Validator.validateAll(new Validator.BooleanFlagCheck("payment link", request.getPaymentLink() != null));

        // A fresh map, so only this request's errors decide between the validation-failure
        // callback and the server call.
        Map<String, String> validationErrors = new HashMap<>();
        validateCreatePaymentRequest(createPaymentRequest, validationErrors);
        if (!validationErrors.isEmpty()) {
            callback.onValidationFailure(validationErrors);
        } else {
            String paymentLink = request.getPaymentLink().getUrl();
            final ConsumerAPI api = serviceFactory.getJsonApi(paymentLink, ConsumerAPI.class);
            // Auth and endpoint both come from the request's own payment link, and the whole
            // request object is passed to the API call.
            api.updatePaymentMethod(userAuth(paymentLink), endpoint(paymentLink), request)
                    .enqueue(new RestCallback<>(callback));
        }
    }

    @Override
    public void validateCreatePaymentRequest(@NonNull CreatePaymentRequest paymentRequest,
                                             @NonNull Map<String, String> validationErrors) {
        // Each error goes into the caller's map under "createPaymentRequest.<field>" with a code
        // such as FIELD_REQUIRED. Entries already in the map are kept, and each check writes only
        // its own key.
        String prefix = "createPaymentRequest";
        // Card numbers are judged against the card types configured in the SDK.
        CreditCardUtil creditCardUtil = new CreditCardUtil(getSdk().getCreditCardTypes());

        // check credit card name
        if (TextUtils.isEmpty(paymentRequest.getNameOnCard()))
            validationErrors.put(prefix + ".nameOnCard", "FIELD_REQUIRED");

        // check credit card number
        boolean validCreditCard;
        if (TextUtils.isEmpty(paymentRequest.getCreditCardNumber())) {
            validationErrors.put(prefix + ".creditCardNumber", "FIELD_REQUIRED");
        } else {
            validCreditCard = creditCardUtil.isCreditCardNumberValid(paymentRequest.getCreditCardNumber());
            if (!validCreditCard)
                validationErrors.put(prefix + ".creditCardNumber", "FIELD_INVALID_FORMAT");
        }

        // check credit card security code
        if (TextUtils.isEmpty(paymentRequest.getCreditCardSecCode())) {
            validationErrors.put(prefix + ".creditCardSecCode", "FIELD_REQUIRED");
        } else {
            // The security code is checked together with the card number through the SDK's shared
            // card utility. It is checked even when the number was missing or rejected above.
            validCreditCard = getSdk().getCreditCardUtil().isSecurityCodeValid(paymentRequest.getCreditCardNumber(),
                    paymentRequest.getCreditCardSecCode());
            if (!validCreditCard)
                validationErrors.put(prefix + ".creditCardSecCode", "FIELD_INVALID_VALUE");
        }

        // check credit card month
        if (paymentRequest.getCreditCardMonth() < 1 || paymentRequest.getCreditCardMonth() > 12)
            validationErrors.put(prefix + ".creditCardMonth", "FIELD_OUT_OF_RANGE");

        // check credit card year & expiration date
        String expYear = Integer.toString(paymentRequest.getCreditCardYear());

        // Example: in March, thisMonth is 3. A card dated this year with month 2 counts as
        // expired, while month 3 passes, so a card stays usable through its whole expiry month.
        int thisMonth = Calendar.getInstance().get(Calendar.MONTH) + 1; //Calendar Months are 0 based
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // The year is checked as text. 25 becomes "25" and fails with FIELD_INVALID_FORMAT, and
        // -2025 becomes "-2025" (five characters) and fails the same way. The expiry comparison is
        // reached only for four-character years.
        if (expYear.length() != 4)
            validationErrors.put(prefix + ".creditCardYear", "FIELD_INVALID_FORMAT");
        else if ((paymentRequest.getCreditCardYear() < thisYear)
                || (paymentRequest.getCreditCardYear() == thisYear && paymentRequest.getCreditCardMonth() < thisMonth)) {
            // card is expired
            validationErrors.put(prefix + ".creditCardYear", "FIELD_INVALID_VALUE");
        }

        // check address
        if (TextUtils.isEmpty(paymentRequest.getAddress1())) {
            // An empty or null first address line is reported as missing; its length is checked
            // only when it has text.
            validationErrors.put(prefix + ".address1", "FIELD_REQUIRED");
        } else if (!Validator.isValidLength(paymentRequest.getAddress1(), false)) {
            validationErrors.put(prefix + ".address1", "FIELD_INVALID_FORMAT");
        }

        // check second address field (optional)
        if (!Validator.isValidLength(paymentRequest.getAddress2(), false))
            validationErrors.put(prefix + ".address2", "FIELD_INVALID_FORMAT");


        // zip code
        Validator.validateZipCode(true, prefix + ".creditCardZip", paymentRequest.getCreditCardZip(), validationErrors);

        // Runs once, after every field has been checked, and receives the prefix together with the
        // complete error map.
        reportValidationErrors(prefix, validationErrors);
    }

    @Override
    @NonNull
    public CreatePaymentRequest getNewCreatePaymentRequest(@NonNull Visit visit) {
        return new CreatePaymentRequestImpl(visit);
    }

    @Override
    public void getPaymentMethod(@NonNull Visit visit, @NonNull SDKCallback<PaymentMethod, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "getPaymentMethod(visit) starting");

        // The visit must be a VisitImpl; its wrapped entity supplies the links, so the rest of the
        // flow matches the consumer overload.
        AbsSDKEntity visitImpl = ((VisitImpl) visit).getEntity();

        // find the payment link to fetch the payment method
        String paymentLink = visitImpl.getLink("payment").getUrl();

        Validator.validateAll(new Validator.LinkSupportCheck(visitImpl, "payment"));

        fetchPaymentMethod(paymentLink, callback);
    }
}
