// Stands in for the Taldavo telehealth backend, which can't be had: configuration, enrollment, sign-in and
// the member's own records.
package com.taldavo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The installation configuration and what the SDK reads at start; enrollment and authentication; the member's
 * details, dependents, health history, payment method, pharmacy and health plan.
 */
final class AccountRoutes {

    private static final int ADULT_AGE = 18;

    private final Store store;

    /** The sponsors' eligibility data: the subscribers each health plan has on file, by the plan's id. */
    final Map<String, List<JsonObject>> eligibilityOnFile = new LinkedHashMap<>();
    /** Whether the payers answer an eligibility check later rather than at once. */
    boolean payerAnswersLater;
    /** The eligibility checks still running, and those answered (true), by request id. */
    final Map<String, Boolean> eligibilityRequests = new LinkedHashMap<>();
    /** The accounts enrolled from the app (the others were enrolled on the web). */
    private final Set<Store.Account> mobileEnrolled = new HashSet<>();

    AccountRoutes(final Store store) {
        this.store = store;
    }

    void register(final Router router) {
        router.add("GET", "/restws/anon/entities/installationConfig", call -> Reply.ok(store.config()));
        router.add("POST", "/restws/api/sdk/validate", this::validateSdk);
        router.add("GET", "/restws/api/sdk/initialization", call -> Reply.ok(wrap("initialization", store.seed.get("sdk"))));
        router.add("POST", "/restws/api/sdk/logMessage", this::logMessage);
        router.add("GET", "/restws/anon/entities/enrollment/mem/disclaimer", call -> Reply.ok(store.seed.get("memberDisclaimer")));
        router.add("GET", "/restws/api/legalText/disclaimer", this::legalTextOfType);
        router.add("GET", "/restws/api/legalText/specialty", this::legalTextOfSpecialty);
        router.add("GET", "/restws/api/legalText/{id}", this::legalText);

        router.add("GET", "/restws/anon/entities/healthPlan/{plan}/cardImage", this::healthPlan);
        router.add("POST", "/restws/anon/entities/enrollment", this::enroll);
        router.add("GET", "/restws/anon/entities/enrollment/ediStatus", this::ediStatus);
        router.add("POST", "/restws/anon/entities/auth", this::authenticate);
        router.add("POST", "/restws/anon/entities/auth/engagement", this::authenticateForEngagement);
        router.add("PUT", "/restws/anon/entities/auth/completeEnrollment", this::completeEnrollment);
        router.add("PUT", "/restws/anon/entities/auth/update", this::updateAuthentication);
        router.add("PUT", "/restws/anon/entities/auth/upgrade", this::upgradeAuthentication);
        router.add("POST", "/restws/anon/entities/auth/findMember", this::findMember);

        router.add("GET", "/restws/mem/entities/member", call -> Reply.ok(store.account(call).self.info));
        router.add("PUT", "/restws/api/member/{member}", this::updateMember);
        router.add("GET", "/restws/mem/entities/member/checkForUpdates", this::checkForUpdates);
        router.add("GET", "/restws/mem/entities/member/emailAvailable", this::emailAvailable);
        router.add("PUT", "/restws/mem/entities/member/disclaimer", this::acceptDisclaimer);
        router.add("PUT", "/restws/mem/entities/member/updateLegalResidence", this::updateLegalResidence);
        router.add("PUT", "/restws/mem/entities/member/updateGroupKey", this::updateGroupKey);
        router.add("PUT", "/restws/mem/entities/member/updateHealthPlan", this::updateHealthPlan);
        router.add("PUT", "/restws/mem/entities/dependent/{dependent}/updateHealthPlan", this::updateHealthPlan);
        router.add("PUT", "/restws/mem/entities/member/primaryPharmacy", this::updatePharmacy);
        router.add("POST", "/restws/mem/entities/push_notification_token", this::pushToken);
        router.add("GET", "/restws/api/creditCards", call -> Reply.ok(wrap("creditCards", store.list("creditCards"))));
        router.add("GET", "/restws/api/member/{member}/payment", this::payment);
        router.add("PUT", "/restws/api/member/{member}/payment", this::updatePayment);
        router.add("GET", "/restws/api/member/{member}/appointmentReadiness", this::appointmentReadiness);
        router.add("PUT", "/restws/api/member/{member}/appointmentReadiness", this::updateAppointmentReadiness);

        router.add("GET", "/restws/mem/entities/dependents", this::dependents);
        router.add("POST", "/restws/mem/entities/dependents", this::addDependent);
        router.add("PUT", "/restws/mem/entities/dependents", this::editDependent);
        router.add("POST", "/restws/mem/entities/dependents/accessRequest", this::requestDependentAccess);
        router.add("GET", "/restws/mem/entities/dependents/getUnsharedDependents", this::unsharedDependents);
        router.add("POST", "/restws/mem/entities/dependents/grantShareRequest", this::grantShareRequest);
        router.add("POST", "/restws/mem/entities/dependents/denyShareRequest", this::denyShareRequest);

        router.add("GET", "/restws/mem/entities/healthSummary", call -> Reply.ok(healthSummary(store.account(call).self)));
        router.add("GET", "/restws/mem/entities/dependent/{dependent}/healthSummary",
                call -> Reply.ok(healthSummary(store.person(store.account(call), call.vars.get("dependent")))));
        router.add("GET", "/restws/mem/entities/medications", this::searchMedications);
        router.add("PUT", "/restws/mem/entities/healthSummary/updateHealthHistory", this::updateHealthHistory);
        router.add("PUT", "/restws/mem/entities/healthSummary/updateMedications", this::updateMedications);
        router.add("PUT", "/restws/mem/entities/healthSummary/updateVitals", this::updateVitals);
        router.add("POST", "/restws/mem/entities/healthSummary/documentRecord", this::uploadDocument);
        router.add("DELETE", "/restws/mem/entities/healthSummary/documentRecord/{document}", this::deleteDocument);
    }

    // region configuration and the SDK's start

    private Reply validateSdk(final Call call) {
        if (!store.config().get("clientKey").getAsString().equals(call.param("clientKey"))) {
            return SdkRoutes.error(401, "AUTH_INVALID_CLIENT", "The client key is not valid");
        }
        final JsonArray links = new JsonArray();
        links.add(link("initialization", call.base + "/restws/api/sdk/initialization"));
        links.add(link("logMessage", call.base + "/restws/api/sdk/logMessage"));
        SdkRoutes.addBaseLinks(links, call.base);
        final JsonObject authentication = new JsonObject();
        authentication.addProperty("href", call.base + "/restws/api/sdk/validate");
        authentication.add("links", links);
        final JsonObject body = wrap("sdkAuthentication", authentication);
        body.add("links", links);
        return Reply.ok(body);
    }

    private Reply logMessage(final Call call) {
        if (call.json == null || !call.json.isJsonObject()) {
            return Reply.badRequest("No log message");
        }
        store.logMessages.add(call.json.getAsJsonObject());
        return Reply.done();
    }

    private Reply legalTextOfType(final Call call) {
        store.account(call);
        final JsonObject text = store.find("legalTexts", "entityType", call.param("type"));
        return text == null ? Reply.notFound("legal text " + call.param("type")) : Reply.ok(wrap("LegalTextEntity", text));
    }

    /** The notice of privacy practices of the practices that give the specialty's visits (the app's "first available"). */
    private Reply legalTextOfSpecialty(final Call call) {
        store.account(call);
        if (store.byId("specialties", call.param("onDemandSpecialtyId")) == null) {
            return Reply.notFound("specialty " + call.param("onDemandSpecialtyId"));
        }
        return Reply.ok(wrap("LegalTextEntity", store.find("legalTexts", "entityType", "PRIVACY")));
    }

    private Reply legalText(final Call call) {
        store.account(call);
        final JsonObject text = store.byId("legalTexts", call.vars.get("id"));
        return text == null ? Reply.notFound("legal text " + call.vars.get("id")) : Reply.ok(wrap("LegalTextEntity", text));
    }

    private Reply healthPlan(final Call call) {
        for (JsonElement plan : store.config().getAsJsonArray("healthPlans")) {
            if (Store.idOf(plan.getAsJsonObject()).equals(call.vars.get("plan"))) {
                return Reply.ok(plan);
            }
        }
        return Reply.notFound("health plan " + call.vars.get("plan"));
    }

    // endregion

    // region enrollment and authentication

    private Reply enroll(final Call call) {
        final String email = call.text("email");
        if (call.text("firstName") == null || call.text("lastName") == null || email == null || call.text("dob") == null
                || call.text("gender") == null) {
            throw Reply.error(400, "VALIDATION_ENROLLMENT_ERROR", "Name, e-mail address, date of birth and gender are required");
        }
        if (store.accountByEmail(email) != null) {
            throw Reply.error(400, "VALIDATION_EMAIL_IN_USE", "The e-mail address is in use");
        }
        checkPassword(call.param("password"));
        checkAdult(call.param("dob"));
        final JsonObject legalState = store.state(call.param("state"));
        if (legalState == null || !legalState.get("legalResidence").getAsBoolean()) {
            throw Reply.error(400, "VALIDATION_ENROLLMENT_ERROR", "The state of residence is not served");
        }
        if (!"true".equals(call.param("ignoreExisting"))) {
            matchExistingAccounts(call);
        }
        if (call.text("healthPlanId") == null && !store.config().get("allowsDTCAccess").getAsBoolean()) {
            throw Reply.error(403, "AUTH_DTC_NOT_ALLOWED", "Only members of a sponsor can enroll");
        }
        final String eligibilityError;
        try {
            eligibilityError = checkEligibility(call, call.param("lastName"), call.param("dob"));
        } catch (EligibilityCheckStarted started) {
            return started.reply;
        }

        final JsonObject info = Store.entity(store.newId("mem"));
        person(info, call);
        info.addProperty("email", email);
        info.addProperty("username", email);
        info.addProperty("phoneNumber", call.param("phoneNumber"));
        info.addProperty("governmentId", call.param("governmentId"));
        info.addProperty("address1", call.param("address1"));
        info.addProperty("address2", call.param("address2"));
        info.addProperty("city", call.param("city"));
        info.addProperty("zipCode", call.param("zipCode"));
        if (store.state(call.param("addressState")) != null) {
            info.add("addressState", store.state(call.param("addressState")));
            info.add("addressCountry", countryOf(call.param("addressCountry"), call.param("addressState")));
        }
        info.add("state", legalState);
        info.add("country", countryOf(call.param("country"), call.param("state")));
        info.addProperty("membershipLevel", "BASIC");
        // no accessibility mode yet: the app sends the one the member chose on the device
        info.addProperty("appointmentReminderTextsEnabled", false);
        info.addProperty("showDependentsSection", true);
        info.addProperty("timeZoneID", "America/New_York");
        info.add("subscription", subscription(call, true));

        final Store.Account account = new Store.Account();
        account.self = new Store.Person(info);
        account.password = call.param("password");
        account.accountKey = Store.newSecret();
        account.disclaimerAccepted = true;
        store.accounts.put(account.accountKey, account);

        mobileEnrolled.add(account);

        final String[] session = store.signIn(account);
        final JsonObject enrolled = authInfo(account, session[0]);
        enrolled.add("memberID", info.get("id"));
        enrolled.addProperty("eligibilityError", eligibilityError);
        return Reply.created(enrolled).header("X-Authentication-Token", session[1]);
    }

    /**
     * The enrolling person matched against the accounts there are (unless the member chose to ignore them): the
     * same name and birth date is the member's own account, the same last name and birth date only a partial match.
     */
    private void matchExistingAccounts(final Call call) {
        final List<Store.Account> same = new ArrayList<>();
        final List<Store.Account> partly = new ArrayList<>();
        for (Store.Account account : store.accounts.values()) {
            final JsonObject info = account.self.info;
            if (call.param("lastName").trim().equalsIgnoreCase(Store.text(info, "lastName"))
                    && call.param("dob").equals(Store.text(info, "dob"))) {
                (call.param("firstName").trim().equalsIgnoreCase(Store.text(info, "firstName")) ? same : partly).add(account);
            }
        }
        final Reply match;
        if (same.size() > 1) {
            match = Reply.error(409, "VALIDATION_MULTIPLE_MATCHES_FOUND", "More than one account matches");
        } else if (same.size() == 1) {
            match = Reply.error(409, "VALIDATION_MEMBER_ENROLLED", "The member has an account");
            match.json.getAsJsonObject().addProperty("membershipLevel",
                    mobileEnrolled.contains(same.get(0)) ? "MOBILE_ENROLLED" : "WEB_ENROLLED");
        } else if (!partly.isEmpty()) {
            match = Reply.error(409, "VALIDATION_PARTIAL_MATCH_FOUND", "An account matches in part");
        } else {
            return;
        }
        throw match;
    }

    /** An eligibility check that goes on after the answer: the reply tells the app to wait for it. */
    private static final class EligibilityCheckStarted extends Exception {
        final Reply reply;

        EligibilityCheckStarted(final Reply reply) {
            this.reply = reply;
        }
    }

    /**
     * Checks the health plan subscription of the call with the plan's payer, for the subscriber named in the call
     * or else the given person: a subscriber the sponsor has on file, under that last name and birth date, is
     * eligible; with nothing on file for the plan anyone is, unless the plan takes only the members of its feed.
     * The member may ask to skip the check ({@code ignoreEligibility}).
     *
     * @return the eligibility error the enrollment goes on with (the payer did not answer), or null
     * @throws EligibilityCheckStarted when the payer answers later: the app polls the request, then sends it again
     */
    private String checkEligibility(final Call call, final String lastName, final String dob) throws EligibilityCheckStarted {
        final String planId = call.text("healthPlanId");
        if (planId == null || call.flag("ignoreEligibility")) {
            return null;
        }
        final String requestId = call.text("eligibilityRequestId");
        if (requestId != null && !eligibilityRequests.containsKey(requestId)) {
            throw Reply.badRequest("Unknown eligibility request " + requestId);
        }
        if (requestId != null && !eligibilityRequests.get(requestId)) {
            // the member stopped waiting: best effort, the member goes on without the payer's answer
            return "VALIDATION_ELIG_EXCEPTION";
        }
        if (requestId == null && payerAnswersLater) {
            final String id = store.newId("elig");
            eligibilityRequests.put(id, false);
            final JsonObject request = new JsonObject();
            request.addProperty("eligibilityRequestId", id);
            request.addProperty("eligibilityCheckRequired", false);
            request.addProperty("forDependent", call.vars.containsKey("dependent"));
            throw new EligibilityCheckStarted(Reply.status(202, request));
        }
        final String subscriberLastName = first(first(call.param("subLastName"), call.param("primSubscriberLastName")), lastName);
        final String subscriberDob = first(first(call.param("subDob"), call.param("primSubscriberDob")), dob);
        final List<JsonObject> onFile = eligibilityOnFile.getOrDefault(planId, new ArrayList<>());
        for (JsonObject subscriber : onFile) {
            if (Store.text(subscriber, "subscriberId").equalsIgnoreCase(call.param("subscriberId"))
                    && Store.text(subscriber, "lastName").equalsIgnoreCase(subscriberLastName)
                    && Store.text(subscriber, "dob").equals(subscriberDob)) {
                return null;
            }
        }
        final JsonObject plan = healthPlanOf(planId);
        if (plan != null && plan.has("feedControlled") && plan.get("feedControlled").getAsBoolean()) {
            throw Reply.error(400, "VALIDATION_HP_FEED_CONTROLLED", "The health plan enrolls its members itself");
        }
        if (!onFile.isEmpty()) {
            throw Reply.error(400, "VALIDATION_BAD_ELIG_INFO", "The subscriber is not eligible");
        }
        return null;
    }

    /** The state of an eligibility check: 202 while the payer has not answered, 200 once it has. */
    private Reply ediStatus(final Call call) {
        final Boolean answered = eligibilityRequests.get(call.param("eligibilityRequestId"));
        if (answered == null) {
            return Reply.notFound("eligibility request " + call.param("eligibilityRequestId"));
        }
        return answered ? Reply.ok(property("ediStatus", "COMPLETE")) : Reply.status(202, property("ediStatus", "PENDING"));
    }

    private JsonObject healthPlanOf(final String planId) {
        for (JsonElement plan : store.config().getAsJsonArray("healthPlans")) {
            if (planId.equals(Store.idOf(plan.getAsJsonObject()))) {
                return plan.getAsJsonObject();
            }
        }
        return null;
    }

    private Reply authenticate(final Call call) {
        final Store.Account account = store.accountByEmail(call.param("username"));
        if (account == null || !account.password.equals(call.param("password"))) {
            return Reply.error(401, null, "The user name or password is not correct");
        }
        return session(account);
    }

    /** A member opening a visit invitation on a device it has signed in on before. */
    private Reply authenticateForEngagement(final Call call) {
        final JsonObject appointment = store.appointments.get(call.param("engagementId"));
        final Store.Visit visit = store.visits.get(call.param("engagementId"));
        final Store.Account account = appointment != null ? store.accounts.get(Store.text(appointment, "accountKey"))
                : visit != null ? visit.account : null;
        if (account == null) {
            return Reply.error(404, null, "The visit was not found");
        }
        if (!account.deviceTokens.contains(call.param("deviceToken"))) {
            return Reply.error(403, null, "Sign in to join this visit");
        }
        return Reply.ok(authInfo(account, call.param("deviceToken")));
    }

    /** The rest of a partial enrollment: a new user name or password, the legal residence, the phone number. */
    private Reply completeEnrollment(final Call call) {
        final Store.Account account = signedIn(call);
        if (call.text("newUsername") != null && !call.param("newUsername").equalsIgnoreCase(call.param("username"))) {
            if (store.accountByEmail(call.param("newUsername")) != null) {
                throw Reply.error(400, "VALIDATION_EMAIL_IN_USE", "The e-mail address is in use");
            }
            account.self.info.addProperty("email", call.param("newUsername"));
            account.self.info.addProperty("username", call.param("newUsername"));
        }
        if (call.text("phoneNumber") != null) {
            account.self.info.addProperty("phoneNumber", call.param("phoneNumber"));
        }
        account.completeEnrollment = false;
        return session(account);
    }

    /** A new password (and legal residence) for the account, proved by its current user name and password. */
    private Reply updateAuthentication(final Call call) {
        return session(signedIn(call));
    }

    /**
     * The account of the user name and password of the call, given the new password and legal residence the call
     * may carry.
     */
    private Store.Account signedIn(final Call call) {
        final Store.Account account = store.accountByEmail(call.param("username"));
        if (account == null || !account.password.equals(call.param("password"))) {
            throw Reply.error(401, null, "The user name or password is not correct");
        }
        if (call.text("newPassword") != null) {
            checkPassword(call.param("newPassword"));
            account.password = call.param("newPassword");
        }
        if (store.state(call.param("legalResidencyState")) != null) {
            account.self.info.add("state", store.state(call.param("legalResidencyState")));
            account.self.info.add("country", countryOf(call.param("legalResidencyCountry"), call.param("legalResidencyState")));
        }
        return account;
    }

    /** A new session of the account: its auth info with a device token, and a bearer token in a header. */
    private Reply session(final Store.Account account) {
        final String[] session = store.signIn(account);
        return Reply.ok(authInfo(account, session[0])).header("X-Authentication-Token", session[1]);
    }

    /** A user name and password for an account that had none (paired by device), named by its account key. */
    private Reply upgradeAuthentication(final Call call) {
        final Store.Account account = store.accounts.get(call.param("accountKey"));
        if (account == null || !account.self.id().equals(call.param("accountId"))) {
            return Reply.error(401, null, "The account was not found");
        }
        final Store.Account other = store.accountByEmail(call.param("username"));
        if (call.text("username") == null || (other != null && other != account)) {
            throw Reply.error(400, "VALIDATION_EMAIL_IN_USE", "The e-mail address is in use");
        }
        checkPassword(call.param("password"));
        account.self.info.addProperty("email", call.param("username"));
        account.self.info.addProperty("username", call.param("username"));
        account.password = call.param("password");
        return session(account);
    }

    private Reply findMember(final Call call) {
        if (store.accountByEmail(call.param("email")) == null) {
            return Reply.error(404, null, "No account has this e-mail address");
        }
        return Reply.ok(new JsonObject());
    }

    private JsonObject authInfo(final Store.Account account, final String deviceToken) {
        final JsonObject info = account.self.info;
        final JsonObject auth = new JsonObject();
        auth.addProperty("accountKey", account.accountKey);
        auth.addProperty("deviceToken", deviceToken);
        final JsonObject member = new JsonObject();
        for (String field : new String[] {"firstName", "middleName", "middleInitial", "lastName", "dob", "email",
                "phoneNumber", "governmentId", "state"}) {
            if (info.has(field)) {
                member.add(field, info.get(field));
            }
        }
        auth.add("member", member);
        auth.addProperty("completeEnrollment", account.completeEnrollment);
        auth.addProperty("missingLegalResidency", !info.has("state"));
        auth.addProperty("updatedDisclaimer", !account.disclaimerAccepted);
        auth.add("memberDisclaimer", store.seed.get("memberDisclaimer"));
        return auth;
    }

    private void checkPassword(final String password) {
        for (JsonElement hint : store.config().getAsJsonArray("passwordHints")) {
            final String regex = Store.text(hint.getAsJsonObject(), "regex");
            if (password == null || !Pattern.compile(regex).matcher(password).find()) {
                throw Reply.error(400, "VALIDATION_BAD_PASSWORD", Store.text(hint.getAsJsonObject(), "text"));
            }
        }
    }

    private static void checkAdult(final String dob) {
        if (age(dob) < ADULT_AGE) {
            throw Reply.error(400, "VALIDATION_MEMBER_UNDERAGE", "You must be " + ADULT_AGE + " or older to enroll.");
        }
    }

    /** A dependent must be a child: the reply names the birth date before which one is not. */
    private static void checkChild(final String dob) {
        if (age(dob) >= ADULT_AGE) {
            throw Reply.error(400, "VALIDATION_DEPENDENT_OVERAGE",
                    LocalDate.now().minusYears(ADULT_AGE).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy")));
        }
    }

    private static int age(final String dob) {
        try {
            return Period.between(LocalDate.parse(dob), LocalDate.now()).getYears();
        } catch (DateTimeParseException | NullPointerException e) {
            throw Reply.error(400, "VALIDATION_ENROLLMENT_ERROR", "The date of birth is not valid");
        }
    }

    // endregion

    // region the member

    private Reply updateMember(final Call call) {
        final Store.Account account = store.account(call);
        final JsonObject info = account.self.info;
        if (!call.vars.get("member").equals(account.self.id())) {
            return Reply.error(403, null, "Not this member");
        }
        if (call.json == null) {
            // phone number, text reminders, accessibility
            if (call.param("phoneNumber") != null) {
                info.addProperty("phoneNumber", call.param("phoneNumber"));
            }
            if (call.param("appointmentReminderTextsEnabled") != null) {
                info.addProperty("appointmentReminderTextsEnabled", call.flag("appointmentReminderTextsEnabled"));
            }
            if (call.param("accessibilityModeEnabled") != null) {
                info.addProperty("accessibilityModeEnabled", call.flag("accessibilityModeEnabled"));
            }
            return Reply.ok(info);
        }

        // the account's details, and a new password proved by the current one
        final String newPassword = call.jsonText("newPassword");
        if (newPassword != null) {
            if (!account.password.equals(call.jsonText("currentPassword"))) {
                throw Reply.error(400, "VALIDATION_PASSWORD_DOES_NOT_MATCH", "The current password is not correct");
            }
            if (newPassword.equals(account.password)) {
                throw Reply.error(400, "VALIDATION_PASSWORD_ALREADY_IN_USE", "Choose a password you have not used");
            }
            checkPassword(newPassword);
        }
        final String email = call.jsonText("email");
        if (email != null && store.accountByEmail(email) != null && store.accountByEmail(email) != account) {
            throw Reply.error(409, "VALIDATION_EMAIL_IN_USE", "The e-mail address is in use");
        }
        for (String field : new String[] {"firstName", "lastName", "gender", "governmentId", "dob", "address1", "address2",
                "city", "zipCode"}) {
            if (call.jsonText(field) != null) {
                info.addProperty(field, call.jsonText(field));
            }
        }
        if (call.jsonText("middleName") != null) {
            info.addProperty(call.jsonText("middleName").length() == 1 ? "middleInitial" : "middleName", call.jsonText("middleName"));
        }
        if (call.jsonText("phone") != null) {
            info.addProperty("phoneNumber", call.jsonText("phone"));
        }
        if (email != null) {
            info.addProperty("email", email);
            info.addProperty("username", email);
        }
        if (call.jsonText("genderIdentityKey") != null) {
            info.add("genderIdentity", genderIdentity(call.jsonText("genderIdentityKey")));
        }
        if (store.state(call.jsonText("addressState")) != null) {
            info.add("addressState", store.state(call.jsonText("addressState")));
            info.add("addressCountry", countryOf(call.jsonText("addressCountry"), call.jsonText("addressState")));
        }
        if (newPassword != null) {
            account.password = newPassword;
        }
        return Reply.ok(wrap("member", consumer(info)));
    }

    /** The member as the app's {@code Consumer} entity reads it. */
    private static JsonObject consumer(final JsonObject info) {
        final JsonObject consumer = new JsonObject();
        consumer.add("links", new JsonArray());
        for (String field : new String[] {"firstName", "middleName", "middleInitial", "lastName", "governmentId", "email",
                "genderIdentity"}) {
            if (info.has(field)) {
                consumer.add(field, info.get(field));
            }
        }
        consumer.addProperty("fullName", Store.text(info, "firstName") + " " + Store.text(info, "lastName"));
        consumer.addProperty("dob", LocalDate.parse(Store.text(info, "dob")).atStartOfDay(java.time.ZoneOffset.UTC)
                .toInstant().toEpochMilli());
        consumer.add("genderEnum", info.get("gender"));
        consumer.add("phone", info.get("phoneNumber"));
        final JsonObject address = new JsonObject();
        address.add("links", new JsonArray());
        for (String field : new String[] {"address1", "address2", "city", "zipCode"}) {
            if (info.has(field)) {
                address.add(field, info.get(field));
            }
        }
        address.add("state", info.get("addressState"));
        address.add("country", info.get("addressCountry"));
        address.addProperty("formattedDisplayValue", String.join(", ", nonEmpty(Store.text(info, "address1"),
                Store.text(info, "city"), info.has("addressState") ? Store.text(info.getAsJsonObject("addressState"), "code") : null,
                Store.text(info, "zipCode"))));
        consumer.add("address", address);
        return consumer;
    }

    private Reply checkForUpdates(final Call call) {
        final Store.Account account = store.account(call);
        long since = 0;
        if (call.param("appointmentsSince") != null) {
            since = Long.parseLong(call.param("appointmentsSince"));
        }
        final JsonArray reminders = new JsonArray();
        long newest = 0;
        int count = 0;
        for (JsonObject appointment : store.appointments.values()) {
            if (account.accountKey.equals(Store.text(appointment, "accountKey"))
                    && "SCHEDULED".equals(Store.text(appointment, "mobileDisposition"))) {
                count++;
                final JsonObject reminder = new JsonObject();
                reminder.add("engagementId", appointment.get("engagementId"));
                reminder.add("scheduledStartTimestamp", appointment.get("scheduledStartTimestamp"));
                // a reminder is for an appointment that can be started now
                if ("ON_TIME".equals(CareRoutes.checkInStatus(appointment))) {
                    reminders.add(reminder);
                }
            }
            if (account.accountKey.equals(Store.text(appointment, "accountKey"))) {
                newest = Math.max(newest, appointment.get("modified").getAsLong());
            }
        }
        final JsonObject updates = new JsonObject();
        updates.add("inbox", property("unreadCount", Store.unread(account)));
        updates.addProperty("appointmentCount", count);
        updates.add("appointmentReminders", reminders);
        updates.addProperty("appointmentsModified", newest > since);
        updates.addProperty("appointmentsTimestamp", newest);
        updates.addProperty("notifyLinkDependent", !account.accessRequests.isEmpty());
        return Reply.ok(updates);
    }

    private Reply emailAvailable(final Call call) {
        final Store.Account account = store.account(call);
        final String email = call.param("email") != null ? call.param("email") : Store.text(account.self.info, "email");
        final Store.Account owner = store.accountByEmail(email);
        final JsonObject body = new JsonObject();
        body.addProperty("userExists", owner != null && owner != account);
        body.addProperty("passwordExpired", false);
        return Reply.ok(body);
    }

    private Reply acceptDisclaimer(final Call call) {
        store.account(call).disclaimerAccepted = call.flag("accepted");
        return Reply.ok(new JsonObject());
    }

    private Reply updateLegalResidence(final Call call) {
        final Store.Account account = store.account(call);
        final JsonObject state = store.state(call.param("stateCode"));
        if (state == null || !state.get("legalResidence").getAsBoolean()) {
            return Reply.error(400, "VALIDATION_ENROLLMENT_ERROR", "The state of residence is not served");
        }
        account.self.info.add("state", state);
        account.self.info.add("country", countryOf(call.param("countryCode"), call.param("stateCode")));
        return Reply.ok(new JsonObject());
    }

    private Reply updateGroupKey(final Call call) {
        final Store.Account account = store.account(call);
        final String groupKey = call.text("groupKey");
        if (groupKey == null || !groupKey.matches("[A-Za-z0-9]{4,}")) {
            final JsonObject error = Reply.error(400, "VALIDATION_BAD_GROUP_KEY", "The group key is not valid").json.getAsJsonObject();
            final JsonArray bad = new JsonArray();
            bad.add(String.valueOf(groupKey));
            error.add("badGroupKeys", bad);
            return Reply.status(400, error);
        }
        account.self.info.addProperty("membershipLevel", groupKey.toUpperCase());
        return Reply.ok(new JsonObject());
    }

    private Reply updateHealthPlan(final Call call) {
        final Store.Account account = store.account(call);
        final Store.Person person = store.person(account, call.vars.get("dependent"));
        try {
            checkEligibility(call, Store.text(person.info, "lastName"), Store.text(person.info, "dob"));
        } catch (EligibilityCheckStarted started) {
            return started.reply;
        }
        person.info.add("subscription", subscription(call, person == account.self));
        return Reply.ok(new JsonObject());
    }

    private Reply updatePharmacy(final Call call) {
        final Store.Account account = store.account(call);
        final JsonObject pharmacy = store.find("pharmacies", "pharmacyId", call.param("pharmacyId"));
        if (pharmacy == null) {
            return Reply.error(400, null, "The pharmacy was not found");
        }
        account.pharmacy = pharmacy;
        if (call.param("address1") != null) {
            final JsonObject address = new JsonObject();
            for (String field : new String[] {"address1", "address2", "city", "state", "zipCode"}) {
                address.addProperty(field.equals("zipCode") ? "zip" : field, call.param(field));
            }
            account.shippingAddress = address;
        }
        return Reply.ok(new JsonObject());
    }

    private Reply pushToken(final Call call) {
        final Store.Account account = store.account(call);
        if (call.text("registrationId") == null) {
            return Reply.badRequest("No registration id");
        }
        account.pushTokens.add(call.param("registrationId"));
        return Reply.ok(new JsonObject());
    }

    private Reply payment(final Call call) {
        final Store.Account account = store.account(call);
        if (account.payment == null) {
            return Reply.notFound("payment method");
        }
        return Reply.ok(wrap("payment", account.payment));
    }

    /** A card given as the app's {@code CreatePaymentRequest}: it is checked against the card types it names. */
    private Reply updatePayment(final Call call) {
        final Store.Account account = store.account(call);
        if (call.json == null || !call.json.isJsonObject()) {
            return Reply.badRequest("No card given");
        }
        final String number = call.jsonText("creditCardNumber");
        final JsonObject type = cardType(number);
        if (type == null) {
            return Reply.error(400, "CREDIT_CARD_VALIDATION_ERROR", "The card number is not valid");
        }
        final String code = call.jsonText("creditCardSecCode");
        if (code == null || code.length() != type.get("cvvLength").getAsInt()) {
            return Reply.error(400, "CREDIT_CARD_VALIDATION_ERROR", "The security code is not valid");
        }
        final JsonObject json = call.json.getAsJsonObject();
        checkExpiry(json.get("creditCardYear").getAsInt(), json.get("creditCardMonth").getAsInt());
        final JsonObject payment = new JsonObject();
        payment.addProperty("type", Store.text(type, "name"));
        payment.addProperty("lastDigits", number.substring(number.length() - 4));
        payment.addProperty("expired", false);
        account.payment = payment;
        return Reply.ok(wrap("payment", payment));
    }

    /**
     * A card's expiry as the app sends it: the year, and the month counted from 0 (January).
     */
    static void checkExpiry(final int year, final int monthIndex) {
        if (monthIndex < 0 || monthIndex > 11) {
            throw Reply.error(400, "CREDIT_CARD_VALIDATION_ERROR", "The expiration month is not valid");
        }
        if (!LocalDate.of(year, monthIndex + 1, 1).plusMonths(1).isAfter(LocalDate.now())) {
            throw Reply.error(400, "CREDIT_CARD_DECLINED_ERROR", "The card has expired");
        }
    }

    JsonObject cardType(final String number) {
        for (JsonElement card : store.list("creditCards")) {
            if (number != null && number.matches(Store.text(card.getAsJsonObject(), "regex"))) {
                return card.getAsJsonObject();
            }
        }
        return null;
    }

    private Reply appointmentReadiness(final Call call) {
        final Store.Account account = store.account(call);
        return Reply.ok(wrap("appointmentReadiness", readiness(account.self.info)));
    }

    private Reply updateAppointmentReadiness(final Call call) {
        final Store.Account account = store.account(call);
        if (call.param("techCheckPassed") != null) {
            account.self.info.addProperty("techCheckPassed", call.flag("techCheckPassed"));
        }
        return Reply.ok(wrap("appointmentReadiness", readiness(account.self.info)));
    }

    private static JsonObject readiness(final JsonObject info) {
        final boolean passed = info.has("techCheckPassed") && info.get("techCheckPassed").getAsBoolean();
        final JsonObject readiness = new JsonObject();
        readiness.addProperty("techCheckReady", passed);
        readiness.addProperty("readyForAppointment", passed);
        return readiness;
    }

    // endregion

    // region dependents

    private Reply dependents(final Call call) {
        final Store.Account account = store.account(call);
        final JsonObject body = dependents(account, null);
        body.add("member", account.self.info);
        return Reply.ok(body);
    }

    /** The account's dependents as the app's {@code Dependents} reads them, less those the other account has. */
    private JsonObject dependents(final Store.Account account, final Store.Account other) {
        final JsonArray existing = new JsonArray();
        for (Store.Person dependent : account.dependents) {
            if (other == null || !other.dependents.contains(dependent)) {
                existing.add(withProxies(account, dependent));
            }
        }
        final JsonObject body = new JsonObject();
        body.add("existing", existing);
        body.addProperty("canAddDependents", other == null);
        return body;
    }

    /** The dependent with the names of the other members who share it ({@code proxies}), if any. */
    private JsonObject withProxies(final Store.Account account, final Store.Person dependent) {
        final java.util.List<String> names = new java.util.ArrayList<>();
        for (Store.Account other : store.accounts.values()) {
            if (other != account && other.dependents.contains(dependent)) {
                names.add(Store.text(other.self.info, "firstName") + " " + Store.text(other.self.info, "lastName"));
            }
        }
        final JsonObject info = dependent.info.deepCopy();
        if (!names.isEmpty()) {
            info.addProperty("proxies", String.join(", ", names));
        }
        return info;
    }

    private Reply addDependent(final Call call) {
        final Store.Account account = store.account(call);
        if (call.text("firstName") == null || call.text("lastName") == null || call.text("dob") == null) {
            return Reply.error(400, "VALIDATION_ENROLLMENT_ERROR", "Name and date of birth are required");
        }
        checkChild(call.param("dob"));
        if (call.flag("performLookup") && childOfAnotherAccount(account, call)) {
            // the member may ask that child's parent to share it, or go on and add the child again
            final JsonObject body = new JsonObject();
            body.addProperty("matchFound", true);
            body.addProperty("eligibilityRequestId", store.newId("elig"));
            return Reply.ok(body);
        }
        final JsonObject info = Store.entity(store.newId("dep"));
        person(info, call);
        info.add("state", account.self.info.get("state"));
        info.add("country", account.self.info.get("country"));
        info.addProperty("governmentId", call.param("governmentId"));
        info.add("subscription", subscription(call, false));
        info.addProperty("canEditDependent", true);
        account.dependents.add(new Store.Person(info));
        final JsonObject body = new JsonObject();
        body.add("dependent", info.get("id"));
        return Reply.created(body);
    }

    /** Whether another account has a child with the call's first name, last name and birth date. */
    private boolean childOfAnotherAccount(final Store.Account account, final Call call) {
        for (Store.Account other : store.accounts.values()) {
            for (Store.Person child : other.dependents) {
                if (other != account && call.param("firstName").equalsIgnoreCase(Store.text(child.info, "firstName"))
                        && call.param("lastName").equalsIgnoreCase(Store.text(child.info, "lastName"))
                        && call.param("dob").equals(Store.text(child.info, "dob"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private Reply editDependent(final Call call) {
        final Store.Account account = store.account(call);
        final Store.Person dependent = store.person(account, call.param("dependentId"));
        if (dependent == account.self) {
            return Reply.badRequest("Not a dependent");
        }
        if (call.text("dob") != null) {
            checkChild(call.param("dob"));
        }
        person(dependent.info, call);
        dependent.info.addProperty("governmentId", call.param("governmentId"));
        dependent.info.add("subscription", subscription(call, false));
        return Reply.ok(new JsonObject());
    }

    /** Asks the account holder with the given e-mail address to share their dependents with this member. */
    private Reply requestDependentAccess(final Call call) {
        final Store.Account account = store.account(call);
        final Store.Account owner = store.accountByEmail(call.param("emailAddress"));
        if (owner == account) {
            return Reply.error(400, "VALIDATION_ENROLLMENT_ERROR", "No other account has this e-mail address");
        }
        if (owner == null) {
            // the e-mail invites its reader to enroll; whether the address has an account is not told
            return Reply.done();
        }
        final JsonObject request = new JsonObject();
        request.add("id", Store.identity(store.newId("req")));
        request.addProperty("requestor", account.accountKey);
        owner.accessRequests.add(request);
        // the app has told the member that an e-mail is on its way; it reads nothing back
        return Reply.done();
    }

    private Reply unsharedDependents(final Call call) {
        final Store.Account account = store.account(call);
        if (account.accessRequests.isEmpty()) {
            return Reply.ok(new JsonObject());
        }
        final JsonObject request = account.accessRequests.get(0);
        final Store.Account requestor = store.accounts.get(Store.text(request, "requestor"));
        final JsonObject body = dependents(account, requestor);
        body.add("id", request.get("id"));
        body.add("requestor", requestorOf(requestor));
        return Reply.ok(body);
    }

    /** The member asking for the dependents: name (with empty middle names) and gender as a symbol (F, M). */
    private static JsonObject requestorOf(final Store.Account requestor) {
        final JsonObject info = requestor.self.info;
        final JsonObject summary = new JsonObject();
        summary.add("id", info.get("id"));
        summary.add("firstName", info.get("firstName"));
        summary.addProperty("middleInitial", Store.text(info, "middleInitial") == null ? "" : Store.text(info, "middleInitial"));
        summary.addProperty("middleName", Store.text(info, "middleName") == null ? "" : Store.text(info, "middleName"));
        summary.add("lastName", info.get("lastName"));
        summary.addProperty("gender", "FEMALE".equals(Store.text(info, "gender")) ? "F" : "M");
        return summary;
    }

    private Reply grantShareRequest(final Call call) {
        final Store.Account account = store.account(call);
        store.grantAccess(account, accessRequest(account, call), call.list("dependentIds"));
        return Reply.done();
    }

    private Reply denyShareRequest(final Call call) {
        final Store.Account account = store.account(call);
        account.accessRequests.remove(accessRequest(account, call));
        return Reply.done();
    }

    private static JsonObject accessRequest(final Store.Account account, final Call call) {
        for (JsonObject request : account.accessRequests) {
            final String requestor = Store.text(request, "requestor");
            final String id = Store.idOf(request);
            if (id.equals(call.param("notificationId")) || requestor.equals(call.param("requestorId"))) {
                return request;
            }
        }
        throw Reply.notFound("share request");
    }

    // endregion

    // region health history

    JsonObject healthSummary(final Store.Person person) {
        final JsonObject summary = new JsonObject();
        summary.add("conditions", named("conditions", "termId", person.conditions));
        summary.add("allergies", named("allergies", "termId", person.allergies));
        final JsonArray medications = named("medications", "id", person.medications);
        summary.add("medications", medications);
        summary.add("immunizations", new JsonArray());
        summary.add("procedures", new JsonArray());
        return wrap("healthSummary", summary);
    }

    /** The names of the seed entries of the list with the given ids, as health summary items. */
    private JsonArray named(final String list, final String key, final Iterable<String> ids) {
        final JsonArray items = new JsonArray();
        for (String id : ids) {
            final JsonObject entry = store.find(list, key, id);
            if (entry != null) {
                items.add(property("name", Store.text(entry, "name")));
            }
        }
        return items;
    }

    private Reply searchMedications(final Call call) {
        store.account(call);
        final String term = call.text("medication") == null ? "" : call.param("medication").trim().toLowerCase();
        final JsonArray items = new JsonArray();
        for (JsonElement medication : store.list("medications")) {
            if (Store.text(medication.getAsJsonObject(), "name").toLowerCase().contains(term)) {
                items.add(medication);
            }
        }
        return Reply.ok(wrap("items", items));
    }

    private Reply updateHealthHistory(final Call call) {
        final Store.Person person = store.person(store.account(call), call.param("dependentId"));
        if (call.params.containsKey("conditions")) {
            person.conditions.clear();
            person.conditions.addAll(known("conditions", "termId", call, "conditions"));
        }
        if (call.params.containsKey("allergies")) {
            person.allergies.clear();
            person.allergies.addAll(known("allergies", "termId", call, "allergies"));
        }
        return Reply.ok(new JsonObject());
    }

    private Reply updateMedications(final Call call) {
        final Store.Person person = store.person(store.account(call), call.param("dependentId"));
        person.medications.clear();
        person.medications.addAll(known("medications", "id", call, "medications"));
        return Reply.ok(new JsonObject());
    }

    private java.util.List<String> known(final String list, final String key, final Call call, final String param) {
        for (String id : call.list(param)) {
            if (store.find(list, key, id) == null) {
                throw Reply.badRequest("Unknown " + list + " " + id);
            }
        }
        return call.list(param);
    }

    private Reply updateVitals(final Call call) {
        final Store.Person person = store.person(store.account(call), call.param("dependentId"));
        final JsonObject vitals = new JsonObject();
        try {
            if (call.param("systolic") != null && call.param("diastolic") != null) {
                vitals.addProperty("systolic", Integer.parseInt(call.param("systolic")));
                vitals.addProperty("diastolic", Integer.parseInt(call.param("diastolic")));
            }
            if (call.param("temperature") != null) {
                vitals.addProperty("temperature", Double.parseDouble(call.param("temperature")));
            }
            if (call.param("weight") != null) {
                vitals.addProperty("weight", Double.parseDouble(call.param("weight")));
            }
        } catch (NumberFormatException e) {
            return Reply.badRequest("The vitals are not numbers");
        }
        person.vitals = vitals;
        return Reply.ok(new JsonObject());
    }

    private Reply uploadDocument(final Call call) {
        final Store.Person person = store.person(store.account(call), call.param("dependentId"));
        final byte[] media = call.files.get("media");
        if (media == null || media.length == 0) {
            return Reply.error(400, "FILE_TYPE_INVALID", "No document was sent");
        }
        final String id = store.newId("doc");
        final JsonObject document = new JsonObject();
        document.addProperty("documentId", id);
        document.addProperty("fileName", call.param("fileName") != null ? call.param("fileName") : call.fileNames.get("media"));
        document.addProperty("mimeType", call.param("mimeType"));
        document.addProperty("size", media.length);
        person.documents.put(id, document);
        return Reply.created(document);
    }

    private Reply deleteDocument(final Call call) {
        final Store.Account account = store.account(call);
        final String id = call.vars.get("document");
        if (account.self.documents.remove(id) != null) {
            return Reply.ok(new JsonObject());
        }
        for (Store.Person dependent : account.dependents) {
            if (dependent.documents.remove(id) != null) {
                return Reply.ok(new JsonObject());
            }
        }
        return Reply.notFound("document " + id);
    }

    // endregion

    // region shared pieces

    /** Sets the name, birth date, gender and gender identity of a member or dependent from the call. */
    private void person(final JsonObject info, final Call call) {
        for (String field : new String[] {"firstName", "lastName", "dob", "gender"}) {
            if (call.text(field) != null) {
                info.addProperty(field, call.param(field));
            }
        }
        final String middle = call.text("middleInitial");
        if (middle != null) {
            info.addProperty(middle.length() == 1 ? "middleInitial" : "middleName", middle);
        }
        if (call.text("genderIdentityKey") != null) {
            info.add("genderIdentity", genderIdentity(call.param("genderIdentityKey")));
        } else if (!info.has("genderIdentity") && info.has("gender")) {
            // without gender identities on the form, the gender stands for the member's identity
            info.add("genderIdentity", genderIdentity(Store.text(info, "gender")));
        }
    }

    private JsonObject genderIdentity(final String key) {
        for (JsonElement item : store.config().getAsJsonArray("genderIdentities")) {
            if (key.equals(Store.text(item.getAsJsonObject(), "genderKey"))) {
                return item.getAsJsonObject();
            }
        }
        throw Reply.badRequest("Unknown gender identity " + key);
    }

    /** The health plan subscription sent with an enrollment, a dependent or a health plan update. */
    private JsonObject subscription(final Call call, final boolean primary) {
        final JsonObject subscription = new JsonObject();
        final String planId = call.text("healthPlanId");
        if (planId == null) {
            return subscription;
        }
        JsonObject plan = null;
        for (JsonElement item : store.config().getAsJsonArray("healthPlans")) {
            if (planId.equals(Store.idOf(item.getAsJsonObject()))) {
                plan = item.getAsJsonObject();
            }
        }
        if (plan == null || call.text("subscriberId") == null) {
            throw Reply.error(400, "VALIDATION_BAD_ELIG_INFO", "The health plan details are not valid");
        }
        subscription.add("healthPlan", plan);
        subscription.add("healthPlanId", plan.get("id"));
        subscription.addProperty("subscriberId", call.param("subscriberId"));
        subscription.addProperty("suffix", call.param("subscriberSuffix"));
        final String relation = call.text("relationship") != null ? call.text("relationship") : call.text("relToPrimSubscriber");
        subscription.addProperty("primarySubscriber", primary && (relation == null || "1".equals(relation)));
        if (relation != null && relation.matches("\\d+")) {
            subscription.addProperty("subscriberRelationship", Integer.parseInt(relation));
        }
        subscription.addProperty("subscriberFirstName", first(call.param("subFirstName"), call.param("primSubscriberFirstName")));
        subscription.addProperty("subscriberLastName", first(call.param("subLastName"), call.param("primSubscriberLastName")));
        subscription.addProperty("subscriberDateOfBirth", first(call.param("subDob"), call.param("primSubscriberDob")));
        return subscription;
    }

    private JsonObject countryOf(final String code, final String stateCode) {
        if (store.country(code) != null) {
            return store.country(code);
        }
        final JsonObject state = store.state(stateCode);
        return state == null ? null : store.country(Store.text(state, "countryCode"));
    }

    private static String first(final String a, final String b) {
        return a != null && !a.isEmpty() ? a : b;
    }

    private static java.util.List<String> nonEmpty(final String... values) {
        final java.util.List<String> list = new java.util.ArrayList<>();
        for (String value : values) {
            if (value != null && !value.isEmpty()) {
                list.add(value);
            }
        }
        return list;
    }

    static JsonObject wrap(final String name, final JsonElement value) {
        final JsonObject wrapper = new JsonObject();
        wrapper.add(name, value);
        wrapper.add("links", new JsonArray());
        return wrapper;
    }

    static JsonObject property(final String name, final Object value) {
        final JsonObject object = new JsonObject();
        if (value instanceof Number) {
            object.addProperty(name, (Number) value);
        } else if (value instanceof Boolean) {
            object.addProperty(name, (Boolean) value);
        } else {
            object.addProperty(name, value == null ? null : value.toString());
        }
        return object;
    }

    static JsonObject link(final String name, final String url) {
        final JsonObject link = new JsonObject();
        link.addProperty("name", name);
        link.addProperty("url", url);
        return link;
    }

    // endregion
}
