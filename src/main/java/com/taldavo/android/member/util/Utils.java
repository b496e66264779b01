package com.taldavo.android.member.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.Address;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.engagement.PhoneWaitingRoomActivity;
import com.taldavo.android.member.activity.engagement.WaitingRoomActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.Specialty;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.BiologicalSex;
import com.taldavo.android.member.entities.member.GenderIdentity;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.providers.ProviderSearchResult;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.ProviderInfoResponderFragment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.Format;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Helpers used all over the app: the server addresses, the preferences, formatting and parsing of dates, times
 * and messages, validation of the form fields, keyboard, network and device state.
 */
public class Utils {

    private static final String LOG_TAG = Utils.class.getName();

    /**
     * Renaming the file or the keys loses the values already saved on devices.
     */
    private static final String PREFS_NAME = "MyPrefsFile";
    private static final String PREF_ONLINE_CARE_BASE_URL = "online_care_base_url";
    private static final String PREF_MEMBER_TIMEZONE = "member_timezone";

    /**
     * Z gives the offset without a colon, for example 2020-03-01T14:30:00-0500.
     */
    private static final String ISO_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    /**
     * The forms are tried in order with strict parsing. parse needs only the start of the text to
     * match, so longer forms must come first: if yyyy-MM-dd came first, 2020-03-01T14:30:00Z would
     * come back as midnight. XXX takes Z or -05:00 and Z takes -0500. The last two forms have no
     * offset and are read in the device's time zone.
     */
    private static final String[] ISO_DATE_TIME_PARSE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd"
    };
    private static final String RFC_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";
    private static final String DATE_STRING_FORMAT = "yyyy-MM-dd";

    /**
     * A name starts with a letter of any script, followed by letters, spaces, periods, apostrophes
     * and hyphens, for example "O'Brien-Smith". Digits are rejected.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("^[\\p{L}][\\p{L} .'\\-]*$");
    private static final Pattern MIDDLE_INITIAL_PATTERN = Pattern.compile("^\\p{L}$");
    /**
     * Matches 12345 or 12345-6789 and nothing else.
     */
    private static final Pattern US_ZIP_CODE_PATTERN = Pattern.compile("^\\d{5}(-\\d{4})?$");
    /**
     * One or more digits from 0 to 9; an empty string fails.
     */
    private static final Pattern DIGITS_PATTERN = Pattern.compile("^\\d+$");

    private static final int MIDDLE_NAME_MAX_LENGTH = 50;
    private static final int MIDDLE_INITIAL_MAX_LENGTH = 1;
    private static final String OBFUSCATED_GOVERNMENT_ID = "***-**-****";

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * A LinkedHashMap keeps the order of the puts below, so the states are listed alphabetically
     * by name. getStates returns this shared instance, so callers must not change it.
     */
    private static final Map<String, String> STATES = new LinkedHashMap<>();

    static {
        STATES.put("Alabama", "AL");
        STATES.put("Alaska", "AK");
        STATES.put("Arizona", "AZ");
        STATES.put("Arkansas", "AR");
        STATES.put("California", "CA");
        STATES.put("Colorado", "CO");
        STATES.put("Connecticut", "CT");
        STATES.put("Delaware", "DE");
        STATES.put("District of Columbia", "DC");
        STATES.put("Florida", "FL");
        STATES.put("Georgia", "GA");
        STATES.put("Hawaii", "HI");
        STATES.put("Idaho", "ID");
        STATES.put("Illinois", "IL");
        STATES.put("Indiana", "IN");
        STATES.put("Iowa", "IA");
        STATES.put("Kansas", "KS");
        STATES.put("Kentucky", "KY");
        STATES.put("Louisiana", "LA");
        STATES.put("Maine", "ME");
        STATES.put("Maryland", "MD");
        STATES.put("Massachusetts", "MA");
        STATES.put("Michigan", "MI");
        STATES.put("Minnesota", "MN");
        STATES.put("Mississippi", "MS");
        STATES.put("Missouri", "MO");
        STATES.put("Montana", "MT");
        STATES.put("Nebraska", "NE");
        STATES.put("Nevada", "NV");
        STATES.put("New Hampshire", "NH");
        STATES.put("New Jersey", "NJ");
        STATES.put("New Mexico", "NM");
        STATES.put("New York", "NY");
        STATES.put("North Carolina", "NC");
        STATES.put("North Dakota", "ND");
        STATES.put("Ohio", "OH");
        STATES.put("Oklahoma", "OK");
        STATES.put("Oregon", "OR");
        STATES.put("Pennsylvania", "PA");
        STATES.put("Puerto Rico", "PR");
        STATES.put("Rhode Island", "RI");
        STATES.put("South Carolina", "SC");
        STATES.put("South Dakota", "SD");
        STATES.put("Tennessee", "TN");
        STATES.put("Texas", "TX");
        STATES.put("Utah", "UT");
        STATES.put("Vermont", "VT");
        STATES.put("Virginia", "VA");
        STATES.put("Washington", "WA");
        STATES.put("West Virginia", "WV");
        STATES.put("Wisconsin", "WI");
        STATES.put("Wyoming", "WY");
    }

    private Utils() {
    }

    // region server addresses

    /**
     * @return the base URL of the online care server: the one saved in the preferences (by the configuration
     * screen or a launch link of an internal build), else the one the app was built with.
     */
    public static String getOnlineCareBaseUrl(Context context) {
        // An empty saved URL counts as none.
        String url = getSharedPreferenceString(context, PREF_ONLINE_CARE_BASE_URL);
        if (TextUtils.isEmpty(url)) {
            url = context.getString(R.string.online_care_base_url);
        }
        return url;
    }

    /**
     * @return the URL of the web services of the umbrella site, which pairs devices with accounts.
     */
    public static String getUmbrellaRestWSUrl(Context context) {
        return context.getString(R.string.umbrella_site_restws_url);
    }

    // endregion

    // region preferences

    public static boolean getSharedPreferenceBoolean(Context context, String key, boolean defaultValue) {
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static String getSharedPreferenceString(Context context, String key) {
        return getSharedPreferences(context).getString(key, null);
    }

    public static boolean hasSharedPreferenceValue(Context context, String key) {
        return getSharedPreferences(context).contains(key);
    }

    public static void writeSharedPreferenceBoolean(Context context, String key, boolean value) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Saves a string in the preferences; a null value removes the key.
     */
    public static void writeSharedPreferenceString(Context context, String key, String value) {
        // apply writes to disk in the background, but reads through the same preferences see the
        // new value at once.
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // endregion

    // region locale and time zone

    /**
     * @return the locale of the language the member chose, else the locale of the device's settings.
     */
    public static Locale getSupportedLocale(Context context) {
        // The language code follows the prefix. The device's country is kept, so formats that
        // depend on the region still follow the device.
        String languageKey = MemberAppData.getInstance().getLanguageKey(true);
        if (languageKey != null && languageKey.startsWith(MemberAppData.LANGUAGE_KEY_PREFIX)) {
            return new Locale(languageKey.substring(MemberAppData.LANGUAGE_KEY_PREFIX.length()),
                    Locale.getDefault().getCountry());
        }
        return context.getResources().getConfiguration().locale;
    }

    /**
     * @return true if times are shown in the time zone of the member's account rather than the device's.
     */
    public static boolean isUseMemberTimeZone(Context context) {
        // Defaults to true when it has never been set.
        return getSharedPreferenceBoolean(context, PREF_MEMBER_TIMEZONE, true);
    }

    /**
     * @return the time zone of the member's account if the member chose it and it is known, else the device's
     */
    public static TimeZone getMemberTimeZone(Context context) {
        Member member = MemberAppData.getInstance().getMemberInfo();
        if (isUseMemberTimeZone(context) && member != null && !TextUtils.isEmpty(member.getTimeZoneID())) {
            // TimeZone.getTimeZone returns GMT for an id it does not know, rather than failing.
            return TimeZone.getTimeZone(member.getTimeZoneID());
        }
        return TimeZone.getDefault();
    }

    // endregion

    // region dates and times

    /**
     * @return the date and time in ISO 8601 form (e.g. 2020-03-01T14:30:00-0500) in the time zone given
     */
    public static String formatISODateTime(Date date, TimeZone timeZone) {
        // Locale.US keeps digits and field names the same whatever the device's language.
        SimpleDateFormat format = new SimpleDateFormat(ISO_DATE_TIME_FORMAT, Locale.US);
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    /**
     * @return the date of an ISO 8601 date and time (with or without fraction and offset), or null if it is not one
     */
    public static Date parseISODateTime(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return null;
        }
        for (String pattern : ISO_DATE_TIME_PARSE_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // With strict parsing, out-of-range fields such as month 13 fail instead of rolling
            // over.
            format.setLenient(false);
            try {
                return format.parse(dateTime);
            } catch (ParseException e) {
                // try the next form
            }
        }
        LogUtil.w(LOG_TAG, "unparseable date and time: " + dateTime);
        return null;
    }

    /**
     * @return the date and time in RFC 3339 form, with the device's offset
     */
    public static String formatRFCDateTime(Date date) {
        // No time zone is set, so the offset is the device's default zone, for example
        // 2020-03-01T14:30:00-05:00.
        return new SimpleDateFormat(RFC_DATE_TIME_FORMAT, Locale.US).format(date);
    }

    /**
     * @return the milliseconds from the first to the second ISO 8601 date and time, or null if either is missing
     */
    public static Long calculateDuration(String startDateTime, String endDateTime) {
        Date start = parseISODateTime(startDateTime);
        Date end = parseISODateTime(endDateTime);
        if (start == null || end == null) {
            return null;
        }
        // The result is negative when the end is before the start.
        return end.getTime() - start.getTime();
    }

    /**
     * @return the day of an appointment as shown to the member, e.g. "Mon, Mar 2"
     */
    public static String formatAppointmentDate(Context context, Date date) {
        // The skeleton lets the locale choose the order and punctuation; the day is taken in the
        // member's time zone.
        return formatDate(context, "EEEMMMd", date);
    }

    /**
     * @return the day of an exam reading, e.g. "monday, March 2"
     */
    public static String formatExamDataDateTime(Context context, Date date) {
        return formatDate(context, "EEEEMMMMd", date);
    }

    private static String formatDate(Context context, String skeleton, Date date) {
        Locale locale = getSupportedLocale(context);
        SimpleDateFormat format = new SimpleDateFormat(
                android.text.format.DateFormat.getBestDateTimePattern(locale, skeleton), locale);
        format.setTimeZone(getMemberTimeZone(context));
        return format.format(date);
    }

    /**
     * @return the time of day in the time zone given, in the device's 12 or 24 hour form
     */
    public static String formatTime(Context context, Date date, TimeZone timeZone) {
        DateFormat format = android.text.format.DateFormat.getTimeFormat(context);
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    /**
     * @return the form in which dates of birth are shown and typed, with a four digit year
     */
    public static DateFormat getDateFormat(Context context) {
        Locale locale = getSupportedLocale(context);
        // The returned format is lenient by default; getDateOfBirth turns leniency off before
        // parsing.
        return new SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(locale, "MMddyyyy"), locale);
    }

    /**
     * @return the date of birth typed in the field, or null if there is none
     */
    public static Calendar getDateOfBirth(EditText dateOfBirthText) {
        String text = dateOfBirthText.getText().toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        DateFormat format = getDateFormat(dateOfBirthText.getContext());
        // With strict parsing, 02/30/1990 is rejected instead of becoming March 2.
        format.setLenient(false);
        try {
            // The calendar uses the device's default time zone, the same zone the text was parsed
            // in.
            Calendar dateOfBirth = Calendar.getInstance();
            dateOfBirth.setTime(format.parse(text));
            return dateOfBirth;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * @return the date of a date string of the server (yyyy-MM-dd), or null
     */
    public static Date convertDateString(Context context, String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            // No time zone is set, so the date is midnight in the device's zone, unlike
            // getDateString, which uses UTC.
            return new SimpleDateFormat(DATE_STRING_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            LogUtil.w(LOG_TAG, "unparseable date: " + date);
            return null;
        }
    }

    /**
     * @return the date string of the server (yyyy-MM-dd) for a day given as milliseconds (UTC midnight)
     */
    public static String getDateString(Context context, long date) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_STRING_FORMAT, Locale.US);
        // UTC keeps a UTC-midnight value on its own day; west of UTC the device's zone would give
        // the day before. For example, 1583020800000 gives 2020-03-01.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(date));
    }

    public static Integer getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * @return the format for the time stamp of a message: the time for today's messages, day and month for this
     * year's, the full date for older ones
     */
    public static int getSmartDateFormatResId(long time) {
        // Compared in the device's calendar and time zone. The year is checked first, so the same
        // day of an earlier year counts as older, and any later day of this year counts as this
        // year.
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
                return R.string.messageList_timestamp_today;
            }
            return R.string.messageList_timestamp_thisYear;
        }
        return R.string.messageList_timestamp_older;
    }

    // endregion

    // region text

    /**
     * Formats a {@link MessageFormat} pattern ({0}, {1,number}, {0,date,...}) in the member's locale.
     */
    public static String formatMessage(Context context, String pattern, Object... args) {
        // Single quotes are escapes in MessageFormat, so an apostrophe in the pattern has to be
        // written twice.
        return new MessageFormat(pattern, getSupportedLocale(context)).format(args);
    }

    /**
     * Formats a {@link MessageFormat} pattern whose dates and times are shown in the time zone given.
     */
    public static String formatMessageTimeZone(Context context, TimeZone timeZone, String pattern, Object value) {
        MessageFormat messageFormat = new MessageFormat(pattern, getSupportedLocale(context));
        // Every date and time placeholder gets the zone; number and other formats keep theirs.
        // Only {0} is filled.
        for (Format format : messageFormat.getFormats()) {
            if (format instanceof DateFormat) {
                ((DateFormat) format).setTimeZone(timeZone);
            }
        }
        return messageFormat.format(new Object[]{value});
    }

    /**
     * Formats a {@link String#format} pattern (%1$s, %d) in the member's locale.
     */
    public static String formatString(Context context, String format, Object... args) {
        return String.format(getSupportedLocale(context), format, args);
    }

    public static Spanned fromHtml(String html) {
        // This form of Html.fromHtml needs API level 24 or later.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static boolean isBlank(CharSequence text) {
        // Whitespace-only text counts as blank. trim removes only characters up to U+0020, so a
        // non-breaking space does not count as whitespace here.
        return text == null || text.toString().trim().isEmpty();
    }

    public static String stringNullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String[] stringArrayListToArray(List<String> list) {
        return list == null ? new String[0] : list.toArray(new String[0]);
    }

    public static String bytesToHex(byte[] bytes) {
        // Each byte gives two characters; bytes must not be null.
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble comes first. Masking after the shift drops the sign bits, so byte -1
            // (0xff) gives "ff".
            hex[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
            hex[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(hex);
    }

    /**
     * @return the SHA-256 hash of the specialty key, so that trackers are not sent the key itself
     */
    public static String obfuscateSpecialtyKey(String specialtyKey) {
        if (specialtyKey == null) {
            return null;
        }
        try {
            // The same key always gives the same 64 hex characters, so values can still be matched
            // without sending the key.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return bytesToHex(digest.digest(specialtyKey.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.w(LOG_TAG, "SHA-256 not available", e);
            // Without SHA-256 the key itself is returned, unhashed.
            return specialtyKey;
        }
    }

    public static String getFullName(Context context, String firstName, String middleName, String lastName) {
        // The middle name joins the first name, so the format's two arguments are first-and-middle
        // and last.
        String first = TextUtils.isEmpty(middleName) ? firstName : firstName + " " + middleName;
        return String.format(getSupportedLocale(context), context.getString(R.string.format_name_withoutMiddleInitial),
                first, lastName);
    }

    public static String getFormattedPhoneNumber(Context context, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        // Empty or null input gives an empty string before the formatter is reached.
        return PhoneNumberFormatter.getInstanceForLocale(getSupportedLocale(context)).displayStringForDigits(phoneNumber);
    }

    public static String getObfuscatedGovernmentId() {
        return OBFUSCATED_GOVERNMENT_ID;
    }

    /**
     * @return the estimated cost of a visit, with a note that insurance may lower it if the practice accepts
     * insurance
     */
    public static String getVisitCostText(Context context, boolean acceptsInsurance, String memberCost) {
        if (acceptsInsurance) {
            return context.getString(R.string.provider_details_cost_with_insurance, memberCost);
        }
        return memberCost;
    }

    public static Uri replaceUriParameter(Uri uri, String key, String newValue) {
        // The query is rebuilt in its original order, and every value of the key becomes a single
        // new one. For example, ?a=1&k=2&k=3 with k=9 gives ?a=1&k=9. A key that is not there is
        // appended at the end.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        boolean replaced = false;
        for (String name : uri.getQueryParameterNames()) {
            if (name.equals(key)) {
                builder.appendQueryParameter(key, newValue);
                replaced = true;
            } else {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        if (!replaced) {
            builder.appendQueryParameter(key, newValue);
        }
        return builder.build();
    }

    public static Typeface getUbuntuTypeface(Context context) {
        // The context is not used.
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    // endregion

    // region states and geo location

    /**
     * @return the US states and territories, name to code
     */
    public static Map<String, String> getStates() {
        return STATES;
    }

    public static String getStateCode(String stateName) {
        // The name has to match exactly, including case; unknown names give null.
        return stateName == null ? null : STATES.get(stateName);
    }

    public static String getStateNameFromCode(String stateCode) {
        for (Map.Entry<String, String> state : STATES.entrySet()) {
            if (state.getValue().equals(stateCode)) {
                return state.getKey();
            }
        }
        // An unknown code is returned as given, so a region outside the list still shows
        // something.
        return stateCode;
    }

    /**
     * @return the street line of a geocoded address (house number and street)
     */
    public static String getGeoLocationAddress1(Address address) {
        // The house number goes before the street, so "221" and "Main St" give "221 Main St".
        if (address.getThoroughfare() != null) {
            return address.getSubThoroughfare() != null
                    ? address.getSubThoroughfare() + " " + address.getThoroughfare()
                    : address.getThoroughfare();
        }
        // Without a street, the first full address line is used. The index is -1 when there are
        // none, which gives an empty string.
        return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
    }

    /**
     * @return the second address line of a geocoded address (building, suite), or an empty string
     */
    public static String getGeoLocationAddress2(Address address) {
        return stringNullToEmpty(address.getPremises());
    }

    public static String getGeoLocationLocality(Address address) {
        // May be null when both are missing.
        return address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
    }

    /**
     * @return the state code of a geocoded address, or its administrative area as given when it is not a US state
     */
    public static String getGeoLocationAdminArea(Address address) {
        // A full US state name becomes its code, so "Texas" gives "TX".
        String stateCode = getStateCode(address.getAdminArea());
        return stateCode != null ? stateCode : address.getAdminArea();
    }

    // endregion

    // region members' names

    /**
     * @return true if the installation asks for a middle initial or middle name
     */
    public static boolean isShowMiddleInitialOrNameEnabled() {
        InstallationConfiguration.MiddleNameHandling handling = getMiddleNameHandling();
        // With no configuration, no middle name or initial is asked for.
        return handling != null && handling != InstallationConfiguration.MiddleNameHandling.NONE;
    }

    /**
     * @return true if the installation asks for a full middle name rather than an initial
     */
    public static boolean isShowMiddleName() {
        return getMiddleNameHandling() == InstallationConfiguration.MiddleNameHandling.FULLNAME;
    }

    private static InstallationConfiguration.MiddleNameHandling getMiddleNameHandling() {
        InstallationConfiguration configuration = MemberAppData.getInstance().getInstallationConfiguration();
        return configuration != null ? configuration.getMiddleNameHandling() : null;
    }

    public static int getMaxLengthForMiddleInitialOrName(Context context) {
        return isShowMiddleName() ? MIDDLE_NAME_MAX_LENGTH : MIDDLE_INITIAL_MAX_LENGTH;
    }

    public static String getHintTextForMiddleInitialOrName(Context context) {
        return context.getString(isShowMiddleName() ? R.string.hint_middle_name : R.string.hint_middle_initial);
    }

    /**
     * @return the gender identities of the installation, after a first "select" entry without key
     */
    public static List<GenderIdentity> getGenderIdentityList(Context context) {
        List<GenderIdentity> list = new ArrayList<>();
        // The prompt entry has a null key, which isGenderIdentityValid treats as nothing chosen.
        list.add(new GenderIdentity(null, context.getString(R.string.misc_select_prompt)));
        InstallationConfiguration configuration = MemberAppData.getInstance().getInstallationConfiguration();
        if (configuration != null && configuration.getGenderIdentities() != null) {
            list.addAll(configuration.getGenderIdentities());
        }
        return list;
    }

    /**
     * @return the biological sexes of the installation (male and female if it names none), after a first "select"
     * entry without value
     */
    public static List<BiologicalSex> getBiologicalSexList(Context context) {
        List<BiologicalSex> list = new ArrayList<>();
        // The prompt entry has a null enum, which isBiologicalSexValid treats as nothing chosen.
        list.add(new BiologicalSex(null, context.getString(R.string.misc_select_prompt), null));
        InstallationConfiguration configuration = MemberAppData.getInstance().getInstallationConfiguration();
        // An empty list from the configuration counts as none and brings in male and female. For
        // gender identities, an empty list leaves only the prompt.
        if (configuration != null && configuration.getBiologicalSexes() != null
                && !configuration.getBiologicalSexes().isEmpty()) {
            list.addAll(configuration.getBiologicalSexes());
        } else {
            list.add(new BiologicalSex("MALE", context.getString(R.string.misc_sex_male), "M"));
            list.add(new BiologicalSex("FEMALE", context.getString(R.string.misc_sex_female), "F"));
        }
        return list;
    }

    /**
     * @return true if gender identities are not asked for, or one is chosen; otherwise tells the member.
     */
    public static boolean isGenderIdentityValid(FragmentActivity activity, Spinner genderIdentitySpinner,
                                                boolean genderIdentityEnabled) {
        if (!genderIdentityEnabled) {
            return true;
        }
        // The cast holds only for spinners filled with GenderIdentity items, such as through
        // GenderSupportSpinnerAdapter.
        GenderIdentity selected = (GenderIdentity) genderIdentitySpinner.getSelectedItem();
        if (selected == null || TextUtils.isEmpty(selected.getGenderKey())) {
            CustomAlertDialogFragment.showSimpleDialog(activity, "gender_identity_required",
                    R.string.validation_gender_identity_required);
            return false;
        }
        return true;
    }

    /**
     * @return true if a biological sex (the gender, when gender identities are not asked for) is chosen; otherwise
     * tells the member.
     */
    public static boolean isBiologicalSexValid(FragmentActivity activity, Spinner biologicalSexSpinner,
                                               boolean genderIdentityEnabled) {
        BiologicalSex selected = (BiologicalSex) biologicalSexSpinner.getSelectedItem();
        if (selected == null || TextUtils.isEmpty(selected.getGenderEnum())) {
            // The message speaks of gender rather than biological sex when gender identity is not
            // asked for.
            CustomAlertDialogFragment.showSimpleDialog(activity, "biological_sex_required",
                    genderIdentityEnabled ? R.string.validation_biological_sex_required
                            : R.string.validation_gender_required);
            return false;
        }
        return true;
    }

    // endregion

    // region validation of fields

    /**
     * Shows an error on a field and its label.
     *
     * @param requestFocus whether the field takes the focus
     */
    public static void setError(EditText field, View label, String message, boolean requestFocus) {
        field.setError(message);
        if (label != null) {
            // The label's content description carries the error, so screen readers also read it
            // from the label.
            label.setContentDescription(message);
        }
        if (requestFocus) {
            field.requestFocus();
        }
    }

    public static void clearError(EditText field, View label) {
        field.setError(null);
        if (label != null) {
            label.setContentDescription(null);
        }
    }

    /**
     * Clears the error of a field and gives its label back its own description.
     */
    public static void clearError(EditText field, View label, String description) {
        field.setError(null);
        if (label != null) {
            label.setContentDescription(description);
        }
    }

    /**
     * Shows or clears the error without moving the focus, so checking several fields in a row does
     * not jump between them.
     */
    private static boolean validate(Context context, EditText field, View label, int errorResId, boolean valid) {
        if (valid) {
            clearError(field, label);
        } else {
            setError(field, label, context.getString(errorResId), false);
        }
        return valid;
    }

    private static String trimmedText(EditText field) {
        return field.getText().toString().trim();
    }

    public static boolean validateHasText(Context context, EditText field, int errorResId, int minLength) {
        return validateHasText(context, field, null, errorResId, minLength);
    }

    public static boolean validateHasText(Context context, EditText field, View label, int errorResId, int minLength) {
        // Length is counted after trimming, so spaces alone never reach a minLength above zero.
        return validate(context, field, label, errorResId, trimmedText(field).length() >= minLength);
    }

    private static boolean isName(String text) {
        return NAME_PATTERN.matcher(text).matches();
    }

    public static boolean validateFirstName(Context context, EditText field, int errorResId) {
        return validateFirstName(context, field, null, errorResId);
    }

    public static boolean validateFirstName(Context context, EditText field, View label, int errorResId) {
        return validate(context, field, label, errorResId, isName(trimmedText(field)));
    }

    public static boolean validateLastName(Context context, EditText field, int errorResId) {
        return validateLastName(context, field, null, errorResId);
    }

    public static boolean validateLastName(Context context, EditText field, View label, int errorResId) {
        return validate(context, field, label, errorResId, isName(trimmedText(field)));
    }

    /**
     * The middle name is optional; when given it must be a name.
     */
    public static boolean validateMiddleName(Context context, EditText field, int errorResId) {
        return validateMiddleName(context, field, null, errorResId);
    }

    public static boolean validateMiddleName(Context context, EditText field, View label, int errorResId) {
        String text = trimmedText(field);
        // An empty or space-only middle name is valid.
        return validate(context, field, label, errorResId, text.isEmpty() || isName(text));
    }

    /**
     * The middle initial is optional; when given it must be one letter.
     */
    public static boolean validateMiddleInitial(Context context, EditText field, int errorResId) {
        return validateMiddleInitial(context, field, null, errorResId);
    }

    public static boolean validateMiddleInitial(Context context, EditText field, View label, int errorResId) {
        String text = trimmedText(field);
        // After trimming, exactly one letter of any script.
        return validate(context, field, label, errorResId, text.isEmpty() || MIDDLE_INITIAL_PATTERN.matcher(text).matches());
    }

    /**
     * Validates the middle name or middle initial, whichever the installation asks for.
     */
    public static boolean validateMiddleInitialOrName(Context context, EditText field, View label,
                                                      int middleNameErrorResId, int middleInitialErrorResId) {
        // When the installation asks for neither, the field is not checked at all.
        if (!isShowMiddleInitialOrNameEnabled()) {
            return true;
        }
        return isShowMiddleName()
                ? validateMiddleName(context, field, label, middleNameErrorResId)
                : validateMiddleInitial(context, field, label, middleInitialErrorResId);
    }

    public static boolean validateNameOnCreditCard(Context context, EditText field, View label, int errorResId) {
        return validate(context, field, label, errorResId, isName(trimmedText(field)));
    }

    public static boolean isEmailValid(Context context, String email) {
        // Trimmed before matching, so surrounding spaces are accepted.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean validateEmail(Context context, EditText field, int errorResId) {
        return validateEmail(context, field, null, errorResId);
    }

    public static boolean validateEmail(Context context, EditText field, View label, int errorResId) {
        return validate(context, field, label, errorResId, isEmailValid(context, trimmedText(field)));
    }

    /**
     * @return true if both fields hold the same text
     */
    public static boolean confirmTextMatch(Context context, EditText field, EditText confirmField, boolean ignoreCase) {
        String text = trimmedText(field);
        String confirmText = trimmedText(confirmField);
        // Both sides are trimmed, so surrounding spaces never count as a difference.
        return ignoreCase ? text.equalsIgnoreCase(confirmText) : text.equals(confirmText);
    }

    public static boolean validateDOB(Context context, Calendar dateOfBirth, EditText field, int errorResId) {
        return validateDOB(context, dateOfBirth, field, null, errorResId);
    }

    /**
     * @return true if a date of birth was given
     */
    public static boolean validateDOB(Context context, Calendar dateOfBirth, EditText field, View label, int errorResId) {
        // Both a parsed date and non-empty text are needed, so a leftover date with a cleared
        // field fails.
        return validate(context, field, label, errorResId, dateOfBirth != null && !trimmedText(field).isEmpty());
    }

    /**
     * Validates an address line: a required one must not be empty.
     */
    public static boolean validateAddress(Context context, EditText field, int errorResId, boolean required) {
        return validateAddress(context, field, null, errorResId, required);
    }

    public static boolean validateAddress(Context context, EditText field, View label, int errorResId, boolean required) {
        return validate(context, field, label, errorResId, !required || !trimmedText(field).isEmpty());
    }

    public static boolean validateCity(Context context, EditText field, View label, int errorResId) {
        return validate(context, field, label, errorResId, isName(trimmedText(field)));
    }

    /**
     * A US zip code has five digits, optionally followed by a dash and four digits; elsewhere it must not be empty.
     */
    public static boolean validateZipCode(Context context, EditText field, View label, int errorResId) {
        String zip = trimmedText(field);
        // The country of the member's locale decides, not the country of the address.
        boolean valid = Locale.US.getCountry().equals(getSupportedLocale(context).getCountry())
                ? US_ZIP_CODE_PATTERN.matcher(zip).matches()
                : !zip.isEmpty();
        return validate(context, field, label, errorResId, valid);
    }

    /**
     * Makes the zip code field numeric for US zip codes.
     */
    public static void setInputType(Context context, EditText zipCodeField) {
        if (Locale.US.getCountry().equals(getSupportedLocale(context).getCountry())) {
            zipCodeField.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            // Elsewhere letters are allowed and typed in capitals.
            zipCodeField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        }
    }

    /**
     * @return true if the government id is absent and not required, or has the installation's length in digits
     */
    public static boolean isGovernmentIdValid(Context context, boolean required, String governmentId) {
        if (TextUtils.isEmpty(governmentId)) {
            return !required;
        }
        InstallationConfiguration configuration = MemberAppData.getInstance().getInstallationConfiguration();
        // Without a configuration, or with a length of zero or less, any number of digits is
        // accepted. With length 9, 123456789 passes but 123-45-6789 does not.
        int length = configuration != null ? configuration.getGovernmentIdLength() : 0;
        return DIGITS_PATTERN.matcher(governmentId).matches() && (length <= 0 || governmentId.length() == length);
    }

    /**
     * @param year       the expiration year, or the spinner's prompt
     * @param monthIndex the position in the month spinner: 0 is its prompt, 1 to 12 the months
     * @return true if no expiration date is chosen or the card expired before the current month
     */
    public static boolean isCreditCardExpired(String year, int monthIndex) {
        // A non-numeric year, such as the spinner's prompt, or the month prompt at index 0, counts
        // as expired.
        if (year == null || !DIGITS_PATTERN.matcher(year).matches() || monthIndex < 1 || monthIndex > 12) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        int expirationYear = Integer.parseInt(year);
        int currentYear = now.get(Calendar.YEAR);
        // A card stays valid through its expiration month: with March of this year chosen, it
        // counts as expired only from April on. Calendar.MONTH counts from 0, hence the plus one.
        return expirationYear < currentYear
                || (expirationYear == currentYear && monthIndex < now.get(Calendar.MONTH) + 1);
    }

    // endregion

    // region keyboard and touch

    public static void hideKeyboard(Context context, View view) {
        View target = view;
        // Without a view, the activity's focused view, or else its decor view, gives the window
        // token. A context that is not an activity, with no view given, hides nothing.
        if (target == null && context instanceof Activity) {
            target = ((Activity) context).getCurrentFocus();
            if (target == null) {
                target = ((Activity) context).getWindow().getDecorView();
            }
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && target != null) {
            inputMethodManager.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // This toggles, so call it only while the keyboard is hidden; if it is already shown,
            // it is hidden instead.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * @return true if the touch is outside the window of the activity (used by activities shown as dialogs)
     */
    public static boolean isOutOfBounds(MotionEvent event, Context context, Activity activity) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // Coordinates are relative to the window. The slop widens its edges, so a touch just past
        // the edge still counts as inside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = activity.getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    // endregion

    // region network and device

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        // No connectivity service or no active network counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean checkForFrontCamera(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The maker is not repeated when the model name already starts with it, so maker "Maker"
        // and model "Maker X1" give "Maker X1".
        if (model != null && manufacturer != null && !model.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US))) {
            return manufacturer + " " + model;
        }
        return model;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * @return the version name of the installed app, or null if it cannot be read
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(LOG_TAG, "package not found", e);
            return null;
        }
    }

    /**
     * @return the app version checked against the versions the server supports
     */
    public static String getDefaultAppVersion(Context context) {
        return context.getString(R.string.default_app_version);
    }

    public static String getRevisionNumber(Context context) {
        return context.getString(R.string.build_revision);
    }

    // endregion

    // region files

    /**
     * @return the display name of the file at the uri, else the last segment of its path
     */
    public static String getNameFromUri(Uri uri, ContentResolver contentResolver) {
        String name = null;
        // Only content uris are queried for a display name. Other uris use the last path segment,
        // which may be null.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = contentResolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return name;
    }

    public static String getMimeTypeFromUri(Uri uri, Context context) {
        String mimeType = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            mimeType = context.getContentResolver().getType(uri);
        }
        if (mimeType == null) {
            // Falls back to the extension of the uri; an unknown or missing extension leaves the
            // type null.
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (extension != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
            }
        }
        return mimeType;
    }

    // endregion

    // region screens

    /**
     * Dials the customer support number of the installation.
     */
    public static void callCustomerSupport(Context context) {
        InstallationConfiguration configuration = MemberAppData.getInstance().getInstallationConfiguration();
        String phoneNumber = configuration != null ? configuration.getCsrPhoneNumber() : null;
        // Without a configured number, the dialer opens with an empty number.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + stringNullToEmpty(phoneNumber)));
        // NEW_TASK lets this be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * @return the intent of the waiting room of the engagement: the phone waiting room for a phone visit, else the
     * video and chat waiting room
     */
    public static Intent getWaitingRoomIntent(Context context, EngagementInfo engagementInfo, ProviderInfo providerInfo,
                                              boolean showWaitingRoomVideo, String aiChatUrl) {
        // Every modality other than phone goes to the video and chat waiting room.
        if (Modality.isPhoneModality(engagementInfo.getModality())) {
            return PhoneWaitingRoomActivity.makeIntent(context, engagementInfo, providerInfo);
        }
        return WaitingRoomActivity.makeIntent(context, engagementInfo, providerInfo, showWaitingRoomVideo, aiChatUrl);
    }

    /**
     * Asks the server for the provider's details; the activity is told through
     * {@link ProviderInfoResponderFragment.OnProviderInfoUpdatedListener}.
     */
    public static void fetchProviderInfo(Provider provider, FragmentActivity activity, String responderTag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Any earlier responder with the same tag is removed in the same transaction, so only one
        // responder answers under that tag.
        Fragment oldResponder = fragmentManager.findFragmentByTag(responderTag);
        if (oldResponder != null) {
            transaction.remove(oldResponder);
        }
        transaction.add(ProviderInfoResponderFragment.newInstance(provider, false, "", true), responderTag);
        // Allowing state loss lets this run after the activity has saved its state; the responder
        // is then not kept if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * @return the provider of a search result, as the provider lists hold it
     */
    public static Provider convertSearchedProviderToProvider(ProviderSearchResult searchResult) {
        Provider provider = new Provider();
        provider.setId(searchResult.getId());
        provider.setFirstName(searchResult.getFirstName());
        provider.setLastName(searchResult.getLastName());
        provider.setCanPrescribe(searchResult.isCanPrescribe());
        provider.setProviderImageURL(searchResult.getImageUrl());
        // Enum values are stored by name; missing ones stay unset on the provider.
        if (searchResult.getGender() != null) {
            provider.setGender(searchResult.getGender().name());
        }
        if (searchResult.getVisibility() != null) {
            provider.setAvailability(searchResult.getVisibility().name());
        }
        if (searchResult.getWaitingRoomCount() != null) {
            provider.setWaitingRoomCount(searchResult.getWaitingRoomCount());
        }
        if (searchResult.getSpecialty() != null) {
            // Specialty is filled by Gson from a JSON object with key and title properties, so
            // those names must match how Specialty is read.
            JsonObject specialty = new JsonObject();
            specialty.addProperty("key", searchResult.getSpecialty().getResourceKey());
            specialty.addProperty("title", searchResult.getSpecialty().getName());
            provider.setSpecialty(new Gson().fromJson(specialty, Specialty.class));
        }
        return provider;
    }

    // endregion
}
