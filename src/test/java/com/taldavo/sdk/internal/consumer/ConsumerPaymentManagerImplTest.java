/*
 * Checks that the consumer payment manager's request validation writes error codes into a caller's
 * map, keyed as "createPaymentRequest." plus the field name. A blank request built for a member is
 * validated first, then the same request filled with good values, then again after four fields are
 * made bad. The map is cleared before the second pass, and the third pass reuses it because the
 * second left it empty.
 */
package com.taldavo.sdk.internal.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.taldavo.sdk.entity.billing.CreatePaymentRequest;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.manager.ConsumerPaymentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConsumerPaymentManagerImplTest {

    @Test
    public void checksACardBeforeItIsSent() throws Exception {
        // The manager comes from the SDK that the helper in ConsumerManagerImplTest builds.
        ConsumerPaymentManager payments = ConsumerManagerImplTest.sdk(true, false).getConsumerPaymentManager();
        ConsumerImpl member = new Gson().fromJson("{\"id\":{\"encryptedId\":\"mem-1\"},"
                + "\"links\":[{\"name\":\"payment\",\"url\":\"http://localhost/payment\"}]}", ConsumerImpl.class);
        CreatePaymentRequest card = payments.getNewCreatePaymentRequest(member);
        Map<String, String> errors = new HashMap<>();
        payments.validateCreatePaymentRequest(card, errors);
        assertEquals("FIELD_REQUIRED", errors.get("createPaymentRequest.nameOnCard"));
        assertEquals("FIELD_REQUIRED", errors.get("createPaymentRequest.creditCardNumber"));
        assertEquals("FIELD_REQUIRED", errors.get("createPaymentRequest.creditCardSecCode"));
        // A blank month and year get range and format codes, not FIELD_REQUIRED like the text
        // fields.
        assertEquals("FIELD_OUT_OF_RANGE", errors.get("createPaymentRequest.creditCardMonth"));
        assertEquals("FIELD_INVALID_FORMAT", errors.get("createPaymentRequest.creditCardYear"));
        assertEquals("FIELD_REQUIRED", errors.get("createPaymentRequest.address1"));
        assertEquals("FIELD_REQUIRED", errors.get("createPaymentRequest.creditCardZip"));

        Calendar now = Calendar.getInstance();
        card.setNameOnCard("Dana Reyes");
        card.setCreditCardNumber("4111111111111111");
        card.setCreditCardSecCode("123");
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; a card that expires in the
        // current month and year passes.
        card.setCreditCardMonth(now.get(Calendar.MONTH) + 1);
        card.setCreditCardYear(now.get(Calendar.YEAR));
        card.setCreditCardZip("02108");
        card.setAddress1("1 Elm St");
        errors.clear();
        payments.validateCreatePaymentRequest(card, errors);
        assertTrue(errors.toString(), errors.isEmpty());

        // The bad values are last year's expiry, month 13, a four-digit code on a number starting
        // with 4, and a number whose second-to-last digit goes from 1 to 2. That digit is doubled
        // in the Luhn sum, so the sum grows by 2 and no longer ends in 0.
        card.setCreditCardYear(now.get(Calendar.YEAR) - 1);
        card.setCreditCardMonth(13);
        card.setCreditCardSecCode("1234");
        card.setCreditCardNumber("4111111111111121");
        payments.validateCreatePaymentRequest(card, errors);
        assertEquals("FIELD_INVALID_VALUE", errors.get("createPaymentRequest.creditCardYear"));
        assertEquals("FIELD_OUT_OF_RANGE", errors.get("createPaymentRequest.creditCardMonth"));
        assertEquals("FIELD_INVALID_VALUE", errors.get("createPaymentRequest.creditCardSecCode"));
        assertEquals("FIELD_INVALID_FORMAT", errors.get("createPaymentRequest.creditCardNumber"));
    }
}
