/*
 * Builds a full SDK from a saved state holding a small initialization, then checks the
 * ConsumerManager validators for enrollment, dependents and vitals. Each validator fills a map
 * from field key to error code instead of throwing, so tests read the codes by key. The two flags
 * given to sdk decide which enrollment fields are required.
 */
package com.taldavo.sdk.internal.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.gson.Gson;
import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.DependentUpdate;
import com.taldavo.sdk.entity.enrollment.ConsumerEnrollment;
import com.taldavo.sdk.entity.visit.Vitals;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.entity.InitializationImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.manager.ConsumerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConsumerManagerImplTest {

    /** An SDK restored from a saved state with the installation's configuration (gender support, address rule). */
    static AWSDK sdk(boolean genderSupport, boolean addressRequired) throws Exception {
        // Only the English and Spanish US locales are supported, one Visa card type is known and
        // Massachusetts is the only state, marked as a legal residence so getStateByCode("MA")
        // finds it.
        InitializationImpl initialization = new Gson().fromJson("{\"systemConfiguration\":{\"supportedLocales\":[\"en_US\",\"es_US\"],"
                + "\"isGenderSupportEnabled\":" + genderSupport + ",\"isConsumerAddressRequired\":" + addressRequired + ",\"editableFields\":[]},"
                + "\"creditCardTypes\":[{\"type\":\"VISA\",\"regex\":\"^4[0-9]{12}(?:[0-9]{3})?$\",\"securityCodeLength\":3}],"
                + "\"countries\":[{\"code\":\"US\",\"states\":[{\"code\":\"MA\",\"isLegalResidence\":true}]}]}", InitializationImpl.class);
        // These three keys let AWSDKImpl rebuild itself from the bundle instead of initializing
        // over the network.
        Bundle state = new Bundle();
        state.putString("awsdkBaseServiceUrl", "http://localhost");
        state.putString("awsdkClientKey", "taldavo-member-android");
        state.putParcelable("awsdkInitialization", initialization);
        return new AWSDKImpl(RuntimeEnvironment.getApplication(), state);
    }

    /**
     * A new map each call, so every check starts with no errors.
     */
    private static Map<String, String> enrollmentErrors(ConsumerManager consumers, ConsumerEnrollment enrollment) {
        Map<String, String> errors = new HashMap<>();
        consumers.validateConsumerEnrollment(enrollment, errors);
        return errors;
    }

    @Test
    public void checksAnEnrollmentBeforeItIsSent() throws Exception {
        AWSDK sdk = sdk(true, true);
        ConsumerManager consumers = sdk.getConsumerManager();
        ConsumerEnrollment enrollment = consumers.getNewConsumerEnrollment();
        // An address whose domain has no dot and a birth date in 2999, with every other field left
        // unset.
        enrollment.setEmail("dana@example");
        enrollment.setDob(new SDKLocalDate(2999, 1, 1));
        Map<String, String> errors = enrollmentErrors(consumers, enrollment);
        assertEquals("FIELD_INVALID_SELECTION", errors.get("acceptedDisclaimer"));
        assertEquals("FIELD_INVALID_FORMAT", errors.get("email"));
        // Legal residence and address are both required here because the address flag is on.
        assertEquals("FIELD_REQUIRED", errors.get("legalResidence"));
        assertEquals("FIELD_REQUIRED", errors.get("address"));
        assertEquals("FIELD_REQUIRED", errors.get("firstName"));
        assertEquals("FIELD_REQUIRED", errors.get("lastName"));
        // A future birth date has a valid format but an invalid value.
        assertEquals("FIELD_INVALID_VALUE", errors.get("dob"));
        // With gender support on, both biological sex and gender are required.
        assertEquals("FIELD_REQUIRED", errors.get("biologicalSex"));
        assertEquals("FIELD_REQUIRED", errors.get("gender"));

        enrollment.setDob(new SDKLocalDate(1985, 2, 30));
        enrollment.setPreferredLocale(Locale.FRANCE);
        errors = enrollmentErrors(consumers, enrollment);
        // An impossible day is a format error, unlike the future date above.
        assertEquals("FIELD_INVALID_FORMAT", errors.get("dob"));
        // A locale outside supportedLocales is reported under its own name followed by
        // .preferredLocale.
        assertEquals("FIELD_INVALID_SELECTION", errors.get("fr_FR.preferredLocale"));

        // Without gender support or the address rule, gender alone is still required once the rest
        // is filled in.
        ConsumerManager noGenderSupport = sdk(false, false).getConsumerManager();
        ConsumerEnrollment plain = noGenderSupport.getNewConsumerEnrollment();
        plain.setFirstName("Dana");
        plain.setLastName("Reyes");
        plain.setEmail("dana@example.com");
        plain.setDob(new SDKLocalDate(1985, 4, 12));
        plain.setAcceptedDisclaimer(true);
        // The state comes from the first SDK, built from the same countries.
        plain.setLegalResidence(sdk.getStateByCode("MA"));
        assertEquals(java.util.Collections.singletonMap("gender", "FIELD_REQUIRED"), enrollmentErrors(noGenderSupport, plain));
        plain.setGender("FEMALE");
        assertTrue(enrollmentErrors(noGenderSupport, plain).isEmpty());
    }

    @Test
    public void asksABirthDateOfANewDependentOnly() throws Exception {
        ConsumerManager consumers = sdk(false, false).getConsumerManager();
        Consumer child = new Gson().fromJson("{\"id\":{\"encryptedId\":\"dep-1\"},\"firstName\":\"Mia\",\"lastName\":\"Reyes\","
                + "\"gender\":\"FEMALE\",\"isDependent\":true}", ConsumerImpl.class);
        // The update comes from an existing child with no birth date and still passes.
        DependentUpdate update = consumers.getNewDependentUpdate(child);
        Map<String, String> errors = new HashMap<>();
        consumers.validateDependentUpdate(update, errors);
        assertTrue(errors.isEmpty());
        update.setFirstName("");
        // The same map is reused; it was empty, so afterwards it holds only the blank first name.
        consumers.validateDependentUpdate(update, errors);
        assertEquals(java.util.Collections.singletonMap("firstName", "FIELD_REQUIRED"), errors);

        Consumer parent = new Gson().fromJson("{\"id\":{\"encryptedId\":\"mem-1\"},\"consumerType\":\"DTC\"}", ConsumerImpl.class);
        errors.clear();
        // A new dependent, unlike an update, needs a birth date and a gender.
        consumers.validateDependentEnrollment(consumers.getNewDependentEnrollment(parent), errors);
        assertEquals("FIELD_REQUIRED", errors.get("dob"));
        assertEquals("FIELD_REQUIRED", errors.get("gender"));
    }

    @Test
    public void keepsVitalsWithinRangeAndBloodPressureInPairs() throws Exception {
        ConsumerManager consumers = sdk(true, false).getConsumerManager();
        Vitals vitals = consumers.getNewVitals();
        Map<String, String> errors = new HashMap<>();
        // A fresh Vitals has no values, and every field is optional.
        consumers.validateVitals(vitals, errors);
        assertTrue(errors.isEmpty());

        vitals.setSystolic(120);
        vitals.setDiastolic(80);
        vitals.setTemperature(98.6);
        vitals.setWeight(150.0);
        consumers.validateVitals(vitals, errors);
        assertTrue(errors.isEmpty());

        vitals.setSystolic(251);
        vitals.setDiastolic(-1);
        vitals.setTemperature(121.0);
        vitals.setWeight(1500.5);
        // Each value lies beyond its field's range, so each one gets FIELD_OUT_OF_RANGE under a
        // vitals. key.
        consumers.validateVitals(vitals, errors);
        assertEquals("FIELD_OUT_OF_RANGE", errors.get("vitals.systolic"));
        assertEquals("FIELD_OUT_OF_RANGE", errors.get("vitals.diastolic"));
        assertEquals("FIELD_OUT_OF_RANGE", errors.get("vitals.temperature"));
        assertEquals("FIELD_OUT_OF_RANGE", errors.get("vitals.weight"));

        errors.clear();
        vitals = consumers.getNewVitals();
        vitals.setSystolic(80);
        vitals.setDiastolic(90);
        consumers.validateVitals(vitals, errors);
        // A diastolic reading above the systolic one is an invalid value on the diastolic field.
        assertEquals("FIELD_INVALID_VALUE", errors.get("vitals.diastolic"));

        errors.clear();
        // With only diastolic left, the missing systolic is reported as part of a set and the
        // comparison is skipped.
        vitals.setSystolic(null);
        consumers.validateVitals(vitals, errors);
        assertEquals("FIELD_PART_OF_SET", errors.get("vitals.systolic"));
        assertFalse(errors.containsKey("vitals.diastolic"));
    }
}
