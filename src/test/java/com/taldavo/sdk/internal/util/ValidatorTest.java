/*
 * Exercises Validator's address, email, length, locale and zip checks, which add field keys and
 * error codes to a caller's map. It also covers ISO date-time formatting and parsing, and the
 * check objects that validateAll runs in order. Error keys are a prefix, a dot and the field name.
 */
package com.taldavo.sdk.internal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.gson.Gson;
import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.internal.entity.AddressImpl;
import com.taldavo.sdk.internal.entity.SDKLaunchParamsImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

    private static Address address(String json) {
        return new Gson().fromJson(json, AddressImpl.class);
    }

    @Test
    public void checksAnAddressPartByPartWhenAllIsAskedFor() {
        Map<String, String> errors = new HashMap<>();
        // With both leading flags true, a null address gives one FIELD_REQUIRED under the bare
        // prefix, not one per part.
        Validator.validateAddress(true, true, null, false, errors, "address");
        assertEquals(Collections.singletonMap("address", "FIELD_REQUIRED"), errors);

        errors.clear();
        Validator.validateAddress(false, false, null, false, errors, "address");
        assertTrue(errors.isEmpty());

        errors.clear();
        // With the fourth argument true, each missing part of an empty address is reported under
        // the prefix given, here "shipping".
        Validator.validateAddress(true, true, address("{}"), true, errors, "shipping");
        assertEquals("FIELD_REQUIRED", errors.get("shipping.address1"));
        assertEquals("FIELD_REQUIRED", errors.get("shipping.city"));
        assertEquals("FIELD_REQUIRED", errors.get("shipping.state"));
        assertEquals("FIELD_REQUIRED", errors.get("shipping.country"));
        assertEquals("FIELD_REQUIRED", errors.get("shipping.zipCode"));

        errors.clear();
        // With both flags false, an empty address passes even when parts are asked for.
        Validator.validateAddress(false, false, address("{}"), true, errors, "address");
        assertTrue(errors.isEmpty());

        errors.clear();
        // A 256-character street and a one-letter city both fail as FIELD_INVALID_FORMAT. With the
        // fourth argument false the absent country draws no error, so exactly two errors are
        // reported.
        char[] longStreet = new char[256];
        Arrays.fill(longStreet, 'a');
        Validator.validateAddress(true, true, address("{\"address1\":\"" + new String(longStreet) + "\",\"city\":\"B\","
                + "\"state\":{\"code\":\"MA\"},\"zipCode\":\"02108\"}"), false, errors, "address");
        assertEquals("FIELD_INVALID_FORMAT", errors.get("address.address1"));
        assertEquals("FIELD_INVALID_FORMAT", errors.get("address.city"));
        assertEquals(2, errors.size());
    }

    @Test
    public void checksEmailAddressesLengthsAndLocales() {
        assertTrue(Validator.isValidEmail("dana.reyes@example.com"));
        // Addresses with no dot in the domain, with a space, with a doubled dot or with a doubled
        // @ are rejected.
        assertFalse(Validator.isValidEmail("dana@example"));
        assertFalse(Validator.isValidEmail("dana reyes@example.com"));
        assertFalse(Validator.isValidEmail("dana..reyes@example.com"));
        assertFalse(Validator.isValidEmail("dana@@example.com"));
        char[] local = new char[190];
        Arrays.fill(local, 'd');
        // 190 local characters plus "@example.com" make a 202-character address, which is
        // rejected.
        assertFalse(Validator.isValidEmail(new String(local) + "@example.com"));

        // With the second argument true, null and empty fail; with it false, both pass.
        assertFalse(Validator.isValidLength(null, true));
        assertTrue(Validator.isValidLength(null, false));
        assertFalse(Validator.isValidLength("", true));
        assertTrue(Validator.isValidLength("", false));

        Map<String, String> errors = new HashMap<>();
        // The key is Locale.FRANCE's toString, "fr_FR", plus ".preferredLocale", and it is set
        // when the locale is not in the supported list.
        Validator.validatePreferredLocale(Locale.FRANCE, Collections.singletonList(Locale.US), errors);
        assertEquals(Collections.singletonMap("fr_FR.preferredLocale", "FIELD_INVALID_SELECTION"), errors);
        errors.clear();
        Validator.validatePreferredLocale(Locale.US, Collections.singletonList(Locale.US), errors);
        // With the first argument false nothing is required. With it true, an empty zip is
        // FIELD_REQUIRED under the bare key "zipCode" when the second argument is null.
        Validator.validateZipCode(false, null, null, errors);
        assertTrue(errors.isEmpty());
        Validator.validateZipCode(true, null, "", errors);
        assertEquals(Collections.singletonMap("zipCode", "FIELD_REQUIRED"), errors);
    }

    @Test
    public void writesAndReadsTheServersTimes() {
        // 1709649000000 ms is 14:30 UTC on 5 March 2024, so a null zone formats with +0000. New
        // York, still on standard time that day, is 5 hours behind, which gives 09:30-0500.
        Date time = new Date(1709649000000L);
        assertEquals("2024-03-05T14:30:00+0000", Validator.formatIsoDateTime(time, null));
        assertEquals("2024-03-05T09:30:00-0500", Validator.formatIsoDateTime(time, TimeZone.getTimeZone("America/New_York")));
        // Parsing applies the offset, so the New York text gives back the same instant.
        assertEquals(time, Validator.parseIsoDateTime("2024-03-05T09:30:00-0500"));
        // A date with no time part, or empty text, parses to null rather than throwing.
        assertNull(Validator.parseIsoDateTime("2024-03-05"));
        assertNull(Validator.parseIsoDateTime(""));
    }

    @Test
    public void stopsACallAtTheFirstFailedCheck() {
        // Checks run in order and the first to fail throws. The empty token fails the second
        // check, so the third, which would also fail, never runs.
        IllegalArgumentException failed = assertThrows(IllegalArgumentException.class, () -> Validator.validateAll(
                new Validator.BooleanFlagCheck("sdk initialization", true),
                new Validator.AuthenticatedStringCheck(""),
                new Validator.BooleanFlagCheck("sdk initialization", false)));
        assertEquals("consumer is missing or unauthenticated", failed.getMessage());
        // A failed flag check's message is its name followed by " is missing".
        assertEquals("sdk initialization is missing", assertThrows(IllegalArgumentException.class,
                () -> Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", false))).getMessage());

        ConsumerImpl consumer = new ConsumerImpl();
        // No consumer means nothing to check; a consumer without a token fails, and one with a
        // token passes.
        assertTrue(new Validator.ConsumerAuthCheck(null, null).isValid());
        assertFalse(new Validator.ConsumerAuthCheck(consumer, null).isValid());
        assertTrue(new Validator.ConsumerAuthCheck(consumer, "Bearer t").isValid());

        // The second date must be strictly after the first: a day before and the same day both
        // fail, and a null first date passes.
        assertFalse(new Validator.DateRangeCheck(new SDKLocalDate(2024, 3, 5), new SDKLocalDate(2024, 3, 4)).isValid());
        assertFalse(new Validator.DateRangeCheck(new SDKLocalDate(2024, 3, 5), new SDKLocalDate(2024, 3, 5)).isValid());
        assertTrue(new Validator.DateRangeCheck(null, new SDKLocalDate(2024, 3, 4)).isValid());

        // With the second argument true no launch feature is needed; with it false, the launch
        // parameters must carry APPOINTMENT.
        assertTrue(new Validator.AppointmentCheck(null, true).isValid());
        assertFalse(new Validator.AppointmentCheck(new SDKLaunchParamsImpl(Uri.parse("taldavo://launch?feature=VIDEO")), false).isValid());
        assertTrue(new Validator.AppointmentCheck(new SDKLaunchParamsImpl(Uri.parse("taldavo://launch?feature=APPOINTMENT")), false).isValid());

        VisitImpl visit = new Gson().fromJson("{\"disposition\":\"InProgress\",\"links\":[{\"name\":\"endVisit\",\"url\":\"http://h/end\"}]}", VisitImpl.class);
        assertTrue(new Validator.VisitInProgressCheck(visit).isValid());
        assertTrue(new Validator.LinkSupportCheck(visit, "endVisit").isValid());
        // A link check passes only when the entity carries a link of that name, so a consumer with
        // no links fails.
        assertFalse(new Validator.LinkSupportCheck(visit, "callback").isValid());
        assertFalse(new Validator.LinkSupportCheck(consumer, "dependents").isValid());
        // Text that is not a URL fails the operation check, and an empty list fails the list
        // check.
        assertFalse(new Validator.OperationSupportCheck("not a url").isValid());
        assertFalse(new Validator.NonEmptyListCheck(Collections.emptyList()).isValid());
    }
}
