/*
 * Validates SDK inputs in two ways. Form-style methods such as validateAddress, validateZipCode,
 * validatePreferredLocale and validateFeedbackQuestion do not throw; they report problems by
 * putting a field key and an error code into a map the caller supplies, which
 * logValidationFailures can then print at debug level. Precondition checks are ValidationCheck
 * subclasses that the caller builds and passes to validateAll, which throws the first failure as
 * an IllegalArgumentException. The ISO date helpers parse and format with one shared pattern.
 */
package com.taldavo.sdk.internal.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.SDKLaunchParams;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.visit.ConsumerFeedbackQuestion;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.visit.ConsumerFeedbackQuestionImpl;

import okhttp3.HttpUrl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

@SuppressWarnings("squid:S1488")
public class Validator {
  private static final String logTag = "com.taldavo.sdk.internal.util.l";
  // Length properties
  private static int minLength = 1;
  /**
   * These bounds are baked into the two patterns below when the class loads, so changing them
   * later has no effect.
   */
  private static int maxLength = 255;

  private static final Pattern emailPattern;

  static {
    String emailRegex = "^([^@\\s\\.\"'\\(\\)\\[\\]\\{\\}\\\\/,:;]+\\.)*[^@\\s\\.\"'\\(\\)\\[\\]\\{\\}\\\\/,:;]+@[^@\\s\\.\"'\\(\\)\\[\\]\\{\\}\\\\/,:;]+(\\.[^@\\s\\.\"'\\(\\)\\[\\]\\{\\}\\\\/,:;]+)+$";
    emailPattern = Pattern.compile(emailRegex);
  }

  /**
   * This expands to ^.{1,255}$; because . does not match line terminators, text that contains a
   * newline fails.
   */
  private static final Pattern lengthPattern = Pattern.compile(String.format(new Locale("en"), "^.{%1$d,%2$d}$", minLength, maxLength));
  /**
   * The same as above but with a zero minimum, ^.{0,255}$, so an empty string passes.
   */
  private static final Pattern optionalLengthPattern = Pattern.compile(String.format(new Locale("en"), "^.{%1$d,%2$d}$", 0, maxLength));

  /**
   * Z writes and reads an RFC 822 offset such as +0000, not a literal Z suffix.
   */
  private static String dateFormat = "yyyy-MM-dd'T'HH:mm:ssZ";

  public static boolean isNotEmpty(String val) {
    return !TextUtils.isEmpty(val);
  }

  /**
   * Help parse an iso date time
   *
   * @param datetime Iso date time to parse
   * @return the parsed date, or null if the input is empty or invalid
   */
  public static Date parseIsoDateTime(String datetime) {
    // Both null and "" give null without any parse attempt.
    if (TextUtils.isEmpty(datetime)) return null;
    SimpleDateFormat sdfInput = new SimpleDateFormat(dateFormat, Locale.getDefault());
    Date date = null;
    try {
      date = sdfInput.parse(datetime);
    } catch (ParseException e) {
      AppLogger.error(logTag, "parseISODateTime - invalid date");
    }

    return date;
  }

  /**
   * Errors are keyed baseName plus a field suffix, for example "home.city". A null address is
   * flagged only when required is set. validateAll turns empty fields into FIELD_REQUIRED, while
   * fields that are filled in are checked for format either way.
   */
  public static void validateAddress(boolean required, boolean validateAll, Address address, boolean requireCountry, Map<String, String> errors, String baseName) {
    if (address == null) {
      if (required) {
        errors.put(baseName, "FIELD_REQUIRED");
      }
      return;
    }

    if (validateAll && TextUtils.isEmpty(address.getAddress1())) {
      errors.put(baseName + ".address1", "FIELD_REQUIRED");
    } else if (!TextUtils.isEmpty(address.getAddress1()) && !isValidLength(address.getAddress1(), required)) {
      errors.put(baseName + ".address1", "FIELD_INVALID_FORMAT");
    }

    if (!TextUtils.isEmpty(address.getAddress2()) && !isValidLength(address.getAddress2(), false)) {
      errors.put(baseName + ".address2", "FIELD_INVALID_FORMAT");
    }

    if (validateAll && TextUtils.isEmpty(address.getCity())) {
      errors.put(baseName + ".city", "FIELD_REQUIRED");
    } else if (!TextUtils.isEmpty(address.getCity()) && address.getCity().length() <= 1) {
      errors.put(baseName + ".city", "FIELD_INVALID_FORMAT");
    }

    if (validateAll && address.getState() == null) {
      errors.put(baseName + ".state", "FIELD_REQUIRED");
    }

    if (requireCountry && validateAll && address.getCountry() == null) {
      errors.put(baseName + ".country", "FIELD_REQUIRED");
    }

    // The ZIP code is only checked for presence, and only when validateAll is set.
    validateZipCode(validateAll, baseName + ".zipCode", address.getZipCode(), errors);
  }

  public static boolean isValidLength(String text, boolean strictLength) {
    if (text == null) {
      // A null counts as valid only in optional mode.
      return !strictLength;
    }

    return matchesPattern(text, strictLength ? lengthPattern : optionalLengthPattern);
  }

  public static boolean isValidEmail(String email) {
    // The length cap of under 200 characters is checked before the regex runs.
    return email.length() < 200 && matchesPattern(email, emailPattern);
  }

  private static boolean matchesPattern(String val, Pattern pattern) {
    return pattern.matcher(val).matches();
  }

  public static void validateZipCode(boolean validateAll, @Nullable String fieldName, @Nullable String zipCode, @NonNull Map<String, String> errors) {
    if (validateAll && TextUtils.isEmpty(zipCode)) {
      // Falls back to the bare "zipCode" key when no field name is given.
      errors.put(TextUtils.isEmpty(fieldName) ? "zipCode" : fieldName, "FIELD_REQUIRED");
    }
  }

  public static void validatePreferredLocale(Locale preferredLocale, @NonNull List<Locale> supportedLocales, @NonNull Map<String, String> errors) {
    if (preferredLocale != null && !supportedLocales.contains(preferredLocale)) {
      // The key is built from the locale's toString, for example "fr_CA.preferredLocale", not a
      // fixed field name.
      errors.put(preferredLocale + ".preferredLocale", "FIELD_INVALID_SELECTION");
    }
  }

  public static String formatIsoDateTime(Date date, TimeZone tz) {
    // Locale.US keeps the digits ASCII whatever the device locale. With no zone given, UTC is
    // used, so the epoch formats as 1970-01-01T00:00:00+0000.
    SimpleDateFormat sdfInput = new SimpleDateFormat(dateFormat, Locale.US);
    if (tz == null) {
      tz = TimeZone.getTimeZone("UTC");
    }
    sdfInput.setTimeZone(tz);

    return sdfInput.format(date);
  }

  /**
   * Checks run in argument order, and the first one that fails is thrown, so later checks are
   * never evaluated. Their constructors have already run, though, and any values they compute
   * exist already.
   */
  public static void validateAll(ValidationCheck... checks) {
    for (ValidationCheck vc : checks) {
      if (!vc.isValid()) {
        throw vc.toException();
      }
    }
  }

  public static void logValidationFailures(String messageTitle, Map<String, String> errors) {
    if (!errors.isEmpty()) {
      AppLogger.debug(logTag, "Validation failures for : " + messageTitle);
      for (String key : errors.keySet()) {
        String value = errors.get(key);
        AppLogger.debug(logTag, "field: " + key + ".  reason: " + value);
      }
    }
  }

  public static void validateFeedbackQuestion(@NonNull ConsumerFeedbackQuestion consumerFeedbackQuestion, @NonNull Map<String, String> errors) {
    // The cast requires the ConsumerFeedbackQuestionImpl implementation; any other implementation
    // throws ClassCastException.
    if (TextUtils.isEmpty(((ConsumerFeedbackQuestionImpl) consumerFeedbackQuestion).getAnswer())) {
      errors.put("consumerFeedbackQuestion.questionAnswer", "FIELD_REQUIRED");
    }
  }

  /**
   * The base rule is that a check passes when its value is non-null; subclasses override isValid
   * for other rules.
   */
  public static abstract class ValidationCheck<T> {

    protected T value;

    public ValidationCheck(T value) {
      this.value = value;
    }

    public abstract String getFailureMessage();

    public boolean isValid() {
      return value != null;
    }

    /**
     * Logs the exception at error level and returns it; validateAll is what throws it.
     */
    public RuntimeException toException() {
      RuntimeException ret = new IllegalArgumentException(getFailureMessage());
      AppLogger.error(logTag, "runtime validation - illegal argument", ret);
      return ret;
    }
  }

  public static abstract class NamedValueCheck<T> extends ValidationCheck<T> {
    protected String n;

    public NamedValueCheck(String n, T v) {
      super(v);
      this.n = n;
    }

    @Override
    public String getFailureMessage() {
      // For example, n "visit" gives "visit is missing".
      return n + " is missing";
    }
  }

  /**
   * The constructors of subclasses compute the whole condition up front, and isValid unboxes that
   * result.
   */
  public static abstract class BooleanCheck extends ValidationCheck<Boolean> {
    public BooleanCheck(Boolean v) {
      super(v);
    }

    @Override
    public boolean isValid() {
      return value;
    }
  }

  /**
   * Combines a boolean result with the named "is missing" message.
   */
  public static class BooleanFlagCheck extends NamedValueCheck<Boolean> {
    public BooleanFlagCheck(String n, Boolean v) {
      super(n, v);
    }

    @Override
    public boolean isValid() {
      return value;
    }
  }

  public static class DateRangeCheck extends BooleanCheck {
    public DateRangeCheck(SDKLocalDate startDate, SDKLocalDate endDate) {
      super(isDateRangeValid(startDate, endDate));
    }

    @Override
    public String getFailureMessage() {
      return "The given startDate is after the given endDate";
    }

    private static boolean isDateRangeValid(SDKLocalDate startDate, SDKLocalDate endDate) {
      // A missing date on either side passes. The comparison is strict, so equal dates fail:
      // 2024-05-01 to 2024-05-01 gives false.
      return (startDate == null || endDate == null || startDate.toDate().before(endDate.toDate()));
    }
  }

  public static class ConsumerAuthCheck extends ValidationCheck<Consumer> {
    private String authToken;

    public ConsumerAuthCheck(Consumer rv, String authToken) {
      super(rv);
      this.authToken = authToken;
    }

    @Override
    public String getFailureMessage() {
      return "consumer is unauthenticated";
    }

    @Override
    public boolean isValid() {
      // A null consumer passes this check; a consumer that is present needs a non-empty token.
      return !super.isValid() || !TextUtils.isEmpty(authToken);
    }
  }

  public static class OperationSupportCheck extends BooleanCheck {
    public OperationSupportCheck(String s) {
      // Valid when the string parses as an http or https URL.
      super(HttpUrl.parse(s) != null);
    }

    @Override
    public String getFailureMessage() {
      return "Requested operation is not supported, most likely due to an incompatible version.";
    }
  }

  public static class LinkSupportCheck extends BooleanCheck {
    public LinkSupportCheck(AbsSDKEntity entity, String name) {
      // Passes only when the entity has a non-empty link collection containing the named link.
      super(entity.getLinks() != null && !entity.getLinks().isEmpty() && entity.getLink(name) != null);
    }

    @Override
    public String getFailureMessage() {
      return "Requested method not supported. This is most likely due to an incompatible version.";
    }
  }

  public static class AppointmentReadinessCheck extends BooleanCheck {
    public AppointmentReadinessCheck(boolean available) {
      super(available);
    }

    @Override
    public String getFailureMessage() {
      return "Cannot update Appointment Readiness. This feature is disabled.";
    }
  }

  public static class AppointmentCheck extends ValidationCheck<SDKLaunchParams> {

    boolean allowMissing;

    public AppointmentCheck(SDKLaunchParams lp, boolean allowMissing) {
      super(lp);
      this.allowMissing = allowMissing;
    }

    @Override
    public boolean isValid() {
      // && binds tighter than ||, so a missing params object passes only when allowMissing is set;
      // otherwise the params must have the "APPOINTMENT" feature.
      return allowMissing && value == null || value.hasFeature("APPOINTMENT");
    }

    @Override
    public String getFailureMessage() {
      return "no appointment found";
    }
  }

  public static class AuthenticatedStringCheck extends ValidationCheck<String> {
    public AuthenticatedStringCheck(String authToken) {
      super(authToken);
    }

    @Override
    public boolean isValid() {
      return !TextUtils.isEmpty(value);
    }

    @Override
    public String getFailureMessage() {
      return "consumer is missing or unauthenticated";
    }
  }

  public static class VisitInProgressCheck extends ValidationCheck<Visit> {
    public VisitInProgressCheck(Visit visit) {
      super(visit);
    }

    @Override
    public boolean isValid() {
      // Comparing from the constant side keeps a null disposition from throwing, and the
      // disposition must equal "InProgress" exactly.
      return "InProgress".equals(value.getDisposition());
    }

    @Override
    public String getFailureMessage() {
      return "Visit disposition is not currently IN_PROGRESS.";
    }
  }

  public static class NonEmptyListCheck extends BooleanCheck {
    public NonEmptyListCheck(List list) {
      // A null list and an empty list are both rejected.
      super(list != null && list.size() > 0);
    }

    @Override
    public String getFailureMessage() {
      return "The list is null or has zero elements!";
    }
  }
}
