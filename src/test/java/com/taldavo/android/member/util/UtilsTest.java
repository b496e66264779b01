/*
 * Tests the static form checks in Utils against EditText fields under an English US configuration,
 * so error texts come from the English strings. Checks that depend on the installation read it
 * from the MemberAppData singleton, which setUp fills with a fresh configuration each test may
 * change and tearDown clears. As the first-name checks show, a failing validator sets the field's
 * error and a passing one clears an earlier error; the date helpers turn server timestamps into
 * Date values and durations in milliseconds.
 */
package com.taldavo.android.member.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** The rules of the form fields (names, e-mail, birth date, zip code, government id) and of dates from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can change middle-name handling or government id length after setUp has
     * installed it.
     */
    private InstallationConfiguration config;

    @Before
    public void setUp() {
        config = new InstallationConfiguration();
        // Utils reads the installation configuration from this singleton, so it has to be set
        // before any check that depends on it.
        MemberAppData.getInstance().setInstallationConfiguration(config);
    }

    @After
    public void tearDown() {
        // Clearing the singleton keeps this configuration from reaching later tests.
        MemberAppData.invalidate();
    }

    private EditText field(String text) {
        EditText field = new EditText(context);
        field.setText(text);
        return field;
    }

    @Test
    public void namesAreLettersWithSpacesDotsApostrophesAndDashes() {
        // Surrounding spaces are trimmed and a hyphen inside the name is allowed.
        assertTrue(Utils.validateFirstName(context, field(" Anne-Marie "), R.string.enrollment_validation_firstName));
        assertTrue(Utils.validateLastName(context, field("O'Brien Jr."), R.string.enrollment_validation_lastName));
        // Accented letters count as letters.
        assertTrue(Utils.validateLastName(context, field("Ñúñez"), R.string.enrollment_validation_lastName));

        EditText empty = field("  ");
        assertFalse(Utils.validateFirstName(context, empty, R.string.enrollment_validation_firstName));
        // Blank input counts as empty, and the error text comes from the string resource passed
        // in.
        assertEquals("Please enter a first name.", empty.getError().toString());
        // A name may not start with a dash, and a digit anywhere is refused.
        assertFalse(Utils.validateLastName(context, field("-Lee"), R.string.enrollment_validation_lastName));
        assertFalse(Utils.validateLastName(context, field("Lee2"), R.string.enrollment_validation_lastName));

        EditText corrected = field("Ann");
        corrected.setError("old");
        assertTrue(Utils.validateFirstName(context, corrected, R.string.enrollment_validation_firstName));
        // Passing clears the error left by earlier input.
        assertNull(corrected.getError());
    }

    @Test
    public void theMiddleNameFieldFollowsTheInstallation() {
        config.setMiddleNameHandling(InstallationConfiguration.MiddleNameHandling.NONE);
        assertFalse(Utils.isShowMiddleInitialOrNameEnabled());
        // When the installation hides the field, any input passes, even digits.
        assertTrue(Utils.validateMiddleInitialOrName(context, field("12"), null, R.string.enrollment_validation_middleName,
                R.string.enrollment_validation_middleInitial));

        config.setMiddleNameHandling(InstallationConfiguration.MiddleNameHandling.INITIAL);
        // With INITIAL the field holds one character: empty is allowed, a second letter is not.
        assertEquals(1, Utils.getMaxLengthForMiddleInitialOrName(context));
        assertTrue(Utils.validateMiddleInitialOrName(context, field(""), null, R.string.enrollment_validation_middleName,
                R.string.enrollment_validation_middleInitial));
        assertTrue(Utils.validateMiddleInitialOrName(context, field("J"), null, R.string.enrollment_validation_middleName,
                R.string.enrollment_validation_middleInitial));
        assertFalse(Utils.validateMiddleInitialOrName(context, field("Jo"), null, R.string.enrollment_validation_middleName,
                R.string.enrollment_validation_middleInitial));

        config.setMiddleNameHandling(InstallationConfiguration.MiddleNameHandling.FULLNAME);
        // With FULLNAME the limit is fifty characters and a space inside is allowed.
        assertEquals(50, Utils.getMaxLengthForMiddleInitialOrName(context));
        assertTrue(Utils.validateMiddleInitialOrName(context, field("Jo Ann"), null, R.string.enrollment_validation_middleName,
                R.string.enrollment_validation_middleInitial));
    }

    @Test
    public void anEmailAddressNeedsANameAndADomainAndItsCopyMayDifferInCase() {
        // Surrounding spaces are trimmed; the address needs an at sign and its domain needs a dot.
        assertTrue(Utils.validateEmail(context, field(" mia@example.com "), R.string.enrollment_validation_email));
        assertFalse(Utils.validateEmail(context, field("mia@example"), R.string.enrollment_validation_email));
        assertFalse(Utils.validateEmail(context, field("mia.example.com"), R.string.enrollment_validation_email));
        // isEmailValid treats null as invalid rather than throwing.
        assertFalse(Utils.isEmailValid(context, null));

        // With true, case and a trailing space are ignored; with false, a difference in case alone
        // fails.
        assertTrue(Utils.confirmTextMatch(context, field("Mia@Example.com"), field("mia@example.com "), true));
        assertFalse(Utils.confirmTextMatch(context, field("Mia@Example.com"), field("mia@example.com"), false));
    }

    @Test
    public void theBirthDateIsTypedMonthFirstAndMustBeARealDay() {
        // The date is read month first, so 04/12/1985 is 12 April.
        Calendar dob = Utils.getDateOfBirth(field("04/12/1985"));
        assertEquals(1985, dob.get(Calendar.YEAR));
        assertEquals(Calendar.APRIL, dob.get(Calendar.MONTH));
        assertEquals(12, dob.get(Calendar.DAY_OF_MONTH));
        // February 30 gives null instead of rolling over into March.
        assertNull(Utils.getDateOfBirth(field("02/30/1985")));
        assertNull(Utils.getDateOfBirth(field("")));

        assertTrue(Utils.validateDOB(context, dob, field("04/12/1985"), R.string.enrollment_validation_dob));
        assertFalse(Utils.validateDOB(context, null, field("02/30/1985"), R.string.enrollment_validation_dob));
        // A parsed date still fails when the field itself is empty.
        assertFalse(Utils.validateDOB(context, dob, field(""), R.string.enrollment_validation_dob));
    }

    @Test
    public void aUsZipCodeHasFiveDigitsAndMayHaveFourMore() {
        assertTrue(Utils.validateZipCode(context, field("02108"), null, R.string.enrollment_validation_zip_code));
        // Five digits, or five plus a dash and four more; four digits or a two-digit extension
        // fail.
        assertTrue(Utils.validateZipCode(context, field("02108-1234"), null, R.string.enrollment_validation_zip_code));
        assertFalse(Utils.validateZipCode(context, field("2108"), null, R.string.enrollment_validation_zip_code));
        assertFalse(Utils.validateZipCode(context, field("02108-12"), null, R.string.enrollment_validation_zip_code));
        // With false the address is optional and may be empty; with true even a single space
        // fails.
        assertTrue(Utils.validateAddress(context, field(""), R.string.enrollment_validation_address, false));
        assertFalse(Utils.validateAddress(context, field(" "), R.string.enrollment_validation_address, true));
    }

    @Test
    public void theGovernmentIdHasTheInstallationsNumberOfDigits() {
        config.setGovernmentIdLength(4);
        // Length 4 comes from the configuration; an id that is not required may be empty,
        // otherwise it needs exactly four digits.
        assertTrue(Utils.isGovernmentIdValid(context, false, ""));
        assertFalse(Utils.isGovernmentIdValid(context, true, ""));
        assertTrue(Utils.isGovernmentIdValid(context, true, "1234"));
        assertFalse(Utils.isGovernmentIdValid(context, true, "123"));
        assertFalse(Utils.isGovernmentIdValid(context, true, "12a4"));
    }

    @Test
    public void serverDatesAreReadWithOrWithoutFractionsOffsetsAndTimes() {
        // 1583073000000 is 2020-03-01 14:30 UTC; a fraction of a second and a Z are both accepted.
        assertEquals(1583073000000L, Utils.parseISODateTime("2020-03-01T14:30:00.000Z").getTime());
        // 14:30 at -05:00 is 19:30 UTC, 18000000 ms (five hours) after the value above, with or
        // without a colon in the offset.
        assertEquals(1583091000000L, Utils.parseISODateTime("2020-03-01T14:30:00-05:00").getTime());
        assertEquals(1583091000000L, Utils.parseISODateTime("2020-03-01T14:30:00-0500").getTime());
        // A non-ISO string or null gives null.
        assertNull(Utils.parseISODateTime("01/03/2020"));
        assertNull(Utils.parseISODateTime(null));
        // Half an hour between start and end is 1800000 ms, and a missing end gives null.
        assertEquals(Long.valueOf(1800000L), Utils.calculateDuration("2020-03-01T14:30:00Z", "2020-03-01T15:00:00Z"));
        assertNull(Utils.calculateDuration("2020-03-01T14:30:00Z", null));

        // The same instant written for New York in winter is 09:30 with offset -0500, no colon.
        assertEquals("2020-03-01T09:30:00-0500",
                Utils.formatISODateTime(new Date(1583073000000L), TimeZone.getTimeZone("America/New_York")));
        // 1583020800000 is 2020-03-01 00:00 UTC, shown as a plain year-month-day string.
        assertEquals("2020-03-01", Utils.getDateString(context, 1583020800000L));
    }
}
