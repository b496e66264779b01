// Stands in for the Taldavo telehealth backend, which can't be had: the web services the SDK calls for an
// integrating app (its public managers), beside the app's own.
package com.taldavo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The SDK's side of the server. The SDK finds every address through links: those of the validate response (where
 * each job starts, {@link #addBaseLinks}) and those of the entities it is given (a member's health record,
 * dependents, payment method, pharmacy, appointments, mailboxes and visit reports; a practice's providers; a
 * provider's availability and cost). The entities are shaped as the SDK's entity classes read them, and are made
 * from the same {@link Store} as the app's: the same members, practices, providers, appointments, messages and visits.
 */
final class SdkRoutes {

    private static final String SDK = "/restws/api/sdk";
    private static final String MEMBER = SDK + "/members/{member}";
    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final int ADULT_AGE = 18;

    private final Store store;
    private final CareRoutes care;
    private final Map<String, List<String>> ivrCalls = new LinkedHashMap<>();
    /** The keys issued for mutual authentication, each with the account it signs in. */
    private final Map<String, Store.Account> mutualAuthKeys = new LinkedHashMap<>();
    /** The tracker entries of members and dependents: template, time and values. */
    private final Map<Store.Person, List<JsonObject>> trackers = new LinkedHashMap<>();

    SdkRoutes(final Store store, final CareRoutes care) {
        this.store = store;
        this.care = care;
    }

    /** The links of the validate response the SDK starts each of its jobs from. */
    static void addBaseLinks(final JsonArray links, final String base) {
        links.add(AccountRoutes.link("userAuthWithCredentials", base + SDK + "/auth"));
        links.add(AccountRoutes.link("enrollMember", base + SDK + "/members"));
        links.add(AccountRoutes.link("enrollmentDisclaimer", base + SDK + "/enrollmentDisclaimer"));
        links.add(AccountRoutes.link("memberSearch", base + SDK + "/memberSearch"));
        links.add(AccountRoutes.link("enrollDependent", base + SDK + "/dependents"));
        links.add(AccountRoutes.link("medicationSearch", base + SDK + "/medications"));
        links.add(AccountRoutes.link("platformTypes", base + SDK + "/platformTypes"));
        links.add(AccountRoutes.link("practiceSearch", base + SDK + "/practices"));
        links.add(AccountRoutes.link("providerSearch", base + SDK + "/providers"));
        links.add(AccountRoutes.link("practiceFutureAvailabilitySearch", base + SDK + "/futureAvailability/dates"));
        links.add(AccountRoutes.link("providerFutureAvailabilitySearch", base + SDK + "/futureAvailability/providers"));
        links.add(AccountRoutes.link("telehealthAppointment", base + SDK + "/telehealthAppointment"));
        links.add(AccountRoutes.link("pharmacySearch", base + SDK + "/pharmacies"));
        links.add(AccountRoutes.link("pharmaciesNearMe", base + SDK + "/pharmacies/nearMe"));
        links.add(AccountRoutes.link("recoverEmail", base + SDK + "/recoverEmail"));
        links.add(AccountRoutes.link("resetPassword", base + SDK + "/resetPassword"));
        links.add(AccountRoutes.link("mutualUserAuthWithKey", base + SDK + "/auth/mutual"));
        links.add(AccountRoutes.link("trackerTemplateSearch", base + SDK + "/trackerTemplates"));
    }

    void register(final Router router) {
        router.add("POST", SDK + "/auth", this::authenticate);
        router.add("POST", SDK + "/members", this::enroll);
        router.add("GET", SDK + "/enrollmentDisclaimer", this::enrollmentDisclaimer);
        router.add("GET", SDK + "/legalText/{text}", this::legalText);
        router.add("GET", SDK + "/memberSearch", this::memberSearch);
        router.add("GET", SDK + "/platformTypes", call -> Reply.ok(store.seed.getAsJsonObject("sdk").get("platformTypes")));
        router.add("GET", SDK + "/medications", this::searchMedications);

        router.add("GET", MEMBER, call -> Reply.ok(AccountRoutes.wrap("member", consumer(call, person(call)))));
        router.add("PUT", MEMBER, this::updateMember);
        router.add("PUT", MEMBER + "/disclaimer", this::acceptDisclaimer);
        router.add("PUT", MEMBER + "/legalResidence", this::setLegalResidence);
        router.add("GET", MEMBER + "/notifications", this::notifications);
        router.add("GET", MEMBER + "/dependents", this::dependents);
        router.add("POST", SDK + "/dependents", this::enrollDependent);

        router.add("GET", MEMBER + "/healthSummary", this::healthSummary);
        router.add("GET", MEMBER + "/allergies", call -> Reply.ok(terms("allergies", person(call).allergies)));
        router.add("PUT", MEMBER + "/allergies", call -> updateTerms(call, "allergies", person(call).allergies));
        router.add("GET", MEMBER + "/conditions", call -> Reply.ok(terms("conditions", person(call).conditions)));
        router.add("PUT", MEMBER + "/conditions", call -> updateTerms(call, "conditions", person(call).conditions));
        router.add("GET", MEMBER + "/medications", this::medications);
        router.add("PUT", MEMBER + "/medications", this::updateMedications);
        router.add("GET", MEMBER + "/vitals", call -> Reply.ok(AccountRoutes.wrap("vitals", person(call).vitals)));
        router.add("PUT", MEMBER + "/vitals", this::updateVitals);
        router.add("POST", MEMBER + "/documents", this::addDocument);
        router.add("GET", MEMBER + "/documents", this::documents);
        router.add("GET", MEMBER + "/documents/{document}/attachment", this::documentAttachment);
        router.add("DELETE", MEMBER + "/documents/{document}", this::removeDocument);

        router.add("GET", SDK + "/practices", this::searchPractices);
        router.add("GET", SDK + "/practices/{practice}", call -> Reply.ok(AccountRoutes.wrap("practice",
                practice(call, store.byId("practices", call.vars.get("practice"))))));
        router.add("GET", SDK + "/practices/{practice}/providers", this::practiceProviders);
        router.add("GET", SDK + "/practices/{practice}/specialties", this::practiceSpecialties);
        router.add("GET", MEMBER + "/practices", call -> Reply.ok(AccountRoutes.wrap("practices", practices(call))));
        router.add("GET", MEMBER + "/practicesWithCategories", this::practicesWithCategories);
        router.add("GET", SDK + "/providers", this::searchProviders);
        router.add("GET", SDK + "/providers/{provider}", call -> Reply.ok(AccountRoutes.wrap("provider",
                provider(call, care.providerOf(call.vars.get("provider"))))));
        router.add("GET", SDK + "/providers/{provider}/availability", this::availability);
        router.add("GET", SDK + "/providers/{provider}/estimatedCost", this::estimatedCost);
        router.add("GET", SDK + "/futureAvailability/dates", this::futureDates);
        router.add("GET", SDK + "/futureAvailability/providers", this::futureProviders);

        router.add("GET", MEMBER + "/appointments", this::appointments);
        router.add("POST", MEMBER + "/appointments", this::scheduleAppointment);
        router.add("GET", MEMBER + "/appointment", this::findAppointment);
        router.add("GET", SDK + "/telehealthAppointment", this::findAppointment);
        router.add("PUT", SDK + "/appointments/{appointment}", call -> Reply.ok(AccountRoutes.wrap("appointment",
                appointment(call, appointmentOf(call, call.vars.get("appointment"))))));
        router.add("PUT", SDK + "/appointments/{appointment}/cancel", this::cancelAppointment);
        router.add("GET", MEMBER + "/appointmentReadiness", call -> Reply.ok(readiness(account(call))));
        router.add("PUT", MEMBER + "/appointmentReadiness", this::updateReadiness);

        router.add("GET", MEMBER + "/payment", this::payment);
        router.add("PUT", MEMBER + "/payment", this::updatePayment);
        router.add("GET", SDK + "/pharmacies", this::searchPharmacies);
        router.add("GET", SDK + "/pharmacies/nearMe", this::pharmaciesNearMe);
        router.add("GET", MEMBER + "/pharmacy", this::pharmacy);
        router.add("PUT", MEMBER + "/pharmacy", this::updatePharmacy);
        router.add("GET", MEMBER + "/pharmacies", this::memberPharmacies);
        router.add("GET", MEMBER + "/shipping", this::shippingAddress);
        router.add("PUT", MEMBER + "/shipping", this::updateShippingAddress);

        router.add("GET", MEMBER + "/inbox", call -> mailbox(call, "INBOX"));
        router.add("GET", MEMBER + "/sent", call -> mailbox(call, "SENT"));
        router.add("GET", MEMBER + "/contacts", this::contacts);
        router.add("POST", MEMBER + "/messages", this::sendMessage);
        router.add("GET", MEMBER + "/messages/{message}", call -> messageDetail(call, message(call)));
        router.add("DELETE", MEMBER + "/messages/{message}", this::removeMessage);
        router.add("PUT", MEMBER + "/messages/{message}/read", this::markRead);

        router.add("GET", "/restws/api/visit/{visit}/ivrCallback", this::ivrCallback);
        router.add("POST", "/restws/api/visit/{visit}/guests", this::inviteGuest);

        router.add("GET", MEMBER + "/pastProviders", this::pastProviders);
        router.add("GET", MEMBER + "/visitReports", this::visitReports);
        router.add("GET", MEMBER + "/visitReports/{visit}", call -> visitReportDetail(call, call.vars.get("visit")));
        router.add("GET", MEMBER + "/visitReports/{visit}/pdf", call -> visitReportPdf(call, call.vars.get("visit")));
        router.add("GET", MEMBER + "/visitReport", call -> visitReportDetail(call, call.param("visitId")));
        router.add("GET", MEMBER + "/visitReport/pdf", call -> visitReportPdf(call, call.param("visitId")));

        router.add("POST", SDK + "/recoverEmail", this::recoverEmail);
        router.add("POST", SDK + "/resetPassword", this::resetPassword);
        router.add("POST", SDK + "/auth/mutual", this::authenticateMutual);
        router.add("POST", SDK + "/auth/completeEnrollment", this::completeEnrollment);
        router.add("PUT", MEMBER + "/serviceKey", this::addServiceKey);
        router.add("POST", MEMBER + "/requestDependentAccess", this::requestDependentAccess);
        router.add("GET", MEMBER + "/dependentAccessNotification", this::dependentAccessNotification);
        router.add("PUT", MEMBER + "/dependentAccessNotification/{request}/accept", this::acceptDependentAccess);
        router.add("PUT", MEMBER + "/dependentAccessNotification/{request}/decline", this::declineDependentAccess);
        router.add("GET", SDK + "/trackerTemplates", this::searchTrackerTemplates);
        router.add("POST", MEMBER + "/trackers", this::addTrackers);
        router.add("GET", MEMBER + "/trackers", this::searchTrackers);
        router.add("DELETE", MEMBER + "/trackers", this::deleteTrackers);
        router.add("POST", MEMBER + "/deviceIntegrationData", this::addDeviceIntegration);
        router.add("GET", SDK + "/images/{kind}", this::image);
        router.add("POST", "/restws/api/visit/{visit}/guests/existing", this::existingInvites);
    }

    /**
     * @return the phone numbers the server called back for the visit (IVR), oldest first
     */
    List<String> ivrCalls(final String visitId) {
        return ivrCalls.getOrDefault(visitId, new ArrayList<>());
    }

    /**
     * @return a new key that signs the member with the given e-mail address in (mutual authentication)
     */
    String issueMutualAuthKey(final String email) {
        final String key = Store.newSecret();
        mutualAuthKeys.put(key, store.accountByEmail(email));
        return key;
    }

    // region authentication and enrollment

    private Reply authenticate(final Call call) {
        checkClient(call.param("clientKey"));
        final Store.Account account = store.accountByEmail(call.param("username"));
        if (account == null || !account.password.equals(call.param("password"))) {
            return error(401, "AUTH_INVALID_CREDENTIALS", "The user name or password is not correct");
        }
        return authentication(call, account);
    }

    /** A key issued for the member (by the installation's own server) signs the member in, as a password does. */
    private Reply authenticateMutual(final Call call) {
        checkClient(call.param("clientKey"));
        final Store.Account account = call.text("mutualAuthKey") == null ? null : mutualAuthKeys.get(call.param("mutualAuthKey"));
        if (account == null) {
            return error(401, "AUTH_INVALID_CREDENTIALS", "The key is not valid");
        }
        return authentication(call, account);
    }

    /**
     * A new session of the account: its authentication, with the links of what the member must do first (accept
     * new terms, complete the enrollment), and a bearer token in a header.
     */
    private Reply authentication(final Call call, final Store.Account account) {
        final String[] signedIn = store.signIn(account);
        if (call.text("deviceToken") != null) {
            account.deviceTokens.add(call.param("deviceToken"));
        }
        final String memberHref = call.base + SDK + "/members/" + account.self.id();
        final JsonObject authentication = new JsonObject();
        authentication.addProperty("href", call.base + SDK + "/auth");
        authentication.addProperty("consumerAuthKey", account.accountKey);
        authentication.addProperty("needsToCompleteEnrollment", account.completeEnrollment);
        final JsonArray links = new JsonArray();
        links.add(AccountRoutes.link("memberDetails", memberHref));
        if (!account.disclaimerAccepted) {
            final JsonObject terms = store.find("legalTexts", "entityType", "MEMBER_TERMS");
            final JsonObject disclaimer = new JsonObject();
            disclaimer.add("id", sdkId(Store.idOf(terms)));
            disclaimer.add("links", links(AccountRoutes.link("getText", call.base + SDK + "/legalText/" + Store.idOf(terms))));
            authentication.add("outstandingDisclaimer", disclaimer);
            links.add(AccountRoutes.link("outstandingDisclaimer", memberHref + "/disclaimer"));
        }
        if (account.completeEnrollment) {
            links.add(AccountRoutes.link("completeEnrollment", call.base + SDK + "/auth/completeEnrollment"));
        }
        authentication.add("links", links);
        return Reply.ok(AccountRoutes.wrap("authentication", authentication)).header("X-Authentication-Token", signedIn[1]);
    }

    /** A new member, from the SDK's consumer enrollment; the SDK signs the member in after. */
    private Reply enroll(final Call call) {
        checkClient(call.user);
        final JsonObject body = body(call);
        final String email = text(body, "email");
        if (text(body, "firstName") == null || text(body, "lastName") == null || email == null
                || text(body, "dob") == null || text(body, "gender") == null) {
            return error(400, "VALIDATION_ENROLLMENT_ERROR", "Name, e-mail address, date of birth and gender are required");
        }
        if (!body.has("isAcceptedDisclaimer") || !body.get("isAcceptedDisclaimer").getAsBoolean()) {
            return error(400, "VALIDATION_ENROLLMENT_ERROR", "The terms of use must be accepted");
        }
        if (store.accountByEmail(email) != null) {
            return error(400, "VALIDATION_EMAIL_IN_USE", "The e-mail address is in use");
        }
        checkPassword(text(body, "password"));
        if (age(text(body, "dob")) < ADULT_AGE) {
            return error(400, "VALIDATION_MEMBER_UNDERAGE", String.valueOf(ADULT_AGE));
        }
        final JsonObject legalState = store.state(text(object(body, "legalResidence"), "code"));
        if (legalState == null || !legalState.get("legalResidence").getAsBoolean()) {
            return error(400, "VALIDATION_ENROLLMENT_ERROR", "The state of residence is not served");
        }

        final JsonObject info = Store.entity(store.newId("mem"));
        setPerson(info, body);
        info.addProperty("email", email);
        info.addProperty("username", email);
        setAddress(info, object(body, "address"));
        info.add("state", legalState);
        info.add("country", store.country(Store.text(legalState, "countryCode")));
        info.addProperty("membershipLevel", "BASIC");
        info.addProperty("accessibilityModeEnabled", false);
        info.addProperty("appointmentReminderTextsEnabled", false);
        info.addProperty("showDependentsSection", true);
        info.addProperty("timeZoneID", "America/New_York");
        info.add("subscription", new JsonObject());

        final Store.Account account = new Store.Account();
        account.self = new Store.Person(info);
        account.password = text(body, "password");
        account.accountKey = Store.newSecret();
        account.disclaimerAccepted = true;
        store.accounts.put(account.accountKey, account);
        return Reply.created(AccountRoutes.wrap("member", consumer(call, account, account.self)));
    }

    private Reply enrollmentDisclaimer(final Call call) {
        checkClient(call.user);
        return Reply.ok(legalTextBody(store.find("legalTexts", "entityType", "MEMBER_TERMS")));
    }

    private Reply legalText(final Call call) {
        checkClient(call.user);
        final JsonObject text = store.byId("legalTexts", call.vars.get("text"));
        return text == null ? Reply.notFound("legal text " + call.vars.get("text")) : Reply.ok(legalTextBody(text));
    }

    private static JsonObject legalTextBody(final JsonObject text) {
        final JsonObject body = new JsonObject();
        body.add("id", sdkId(Store.idOf(text)));
        body.add("legalText", text.get("legalText"));
        return AccountRoutes.wrap("legalTextBody", body);
    }

    private Reply acceptDisclaimer(final Call call) {
        final Store.Account account = account(call);
        if (person(call) != account.self) {
            return error(403, null, "Only the member accepts the terms of use");
        }
        account.disclaimerAccepted = call.flag("accepted");
        return Reply.done();
    }

    /** 200 when a member has the e-mail address, 404 when none has. */
    private Reply memberSearch(final Call call) {
        checkClient(call.user);
        return store.accountByEmail(call.param("email")) == null
                ? error(404, null, "No member has this e-mail address") : Reply.done();
    }

    private void checkClient(final String clientKey) {
        if (!Store.text(store.config(), "clientKey").equals(clientKey)) {
            throw error(401, "AUTH_INVALID_CLIENT", "The client key is not valid");
        }
    }

    private void checkPassword(final String password) {
        for (JsonElement hint : store.config().getAsJsonArray("passwordHints")) {
            if (password == null || !Pattern.compile(Store.text(hint.getAsJsonObject(), "regex")).matcher(password).find()) {
                throw error(400, "VALIDATION_BAD_PASSWORD", Store.text(hint.getAsJsonObject(), "text"));
            }
        }
    }

    private static int age(final String dob) {
        try {
            return Period.between(LocalDate.parse(dob), LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            throw error(400, "VALIDATION_ENROLLMENT_ERROR", "The date of birth is not valid");
        }
    }

    /** The rest of a partial enrollment: a password (typed twice) and the state of residence, each when given. */
    private Reply completeEnrollment(final Call call) {
        checkClient(call.param("clientKey"));
        final Store.Account account = call.text("consumerAuthKey") == null ? null : store.accounts.get(call.param("consumerAuthKey"));
        if (account == null) {
            return error(401, "AUTH_INVALID_CREDENTIALS", "The member was not found");
        }
        if (!account.completeEnrollment) {
            return error(409, null, "The enrollment is complete");
        }
        final String password = call.text("password");
        if (password != null && !password.equals(call.param("confirmPassword"))) {
            return error(400, "VALIDATION_PASSWORD_MISMATCH", "The passwords do not match");
        }
        if (password != null) {
            checkPassword(password);
        }
        final JsonObject state = store.state(call.param("legalResidence"));
        if (call.text("legalResidence") != null && (state == null || !state.get("legalResidence").getAsBoolean())) {
            return error(400, "VALIDATION_ENROLLMENT_ERROR", "The state of residence is not served");
        }
        if (password != null) {
            account.password = password;
        }
        if (state != null) {
            account.self.info.add("state", state);
            account.self.info.add("country", store.country(Store.text(state, "countryCode")));
        }
        account.completeEnrollment = false;
        return authentication(call, account);
    }

    /** The members (not their dependents) with the last name and date of birth of the call. */
    private List<Store.Account> membersNamed(final Call call) {
        final List<Store.Account> found = new ArrayList<>();
        for (Store.Account account : store.accounts.values()) {
            if (call.text("lastName") != null && call.text("lastName").equalsIgnoreCase(Store.text(account.self.info, "lastName"))
                    && String.valueOf(call.param("dob")).equals(Store.text(account.self.info, "dob"))) {
                found.add(account);
            }
        }
        return found;
    }

    /** The e-mail address of the member with the last name and date of birth, shown in part (d***@example.com). */
    private Reply recoverEmail(final Call call) {
        checkClient(call.user);
        final List<Store.Account> found = membersNamed(call);
        final JsonObject answer = new JsonObject();
        answer.add("links", new JsonArray());
        answer.addProperty("status", found.isEmpty() ? "EMAIL_NOT_FOUND" : found.size() > 1 ? "MULTIPLE_EMAILS_FOUND" : "EMAIL_FOUND");
        if (found.size() == 1) {
            final String email = Store.text(found.get(0).self.info, "email");
            answer.addProperty("email", email.charAt(0) + "***" + email.substring(email.indexOf('@')));
        }
        return Reply.ok(AccountRoutes.wrap("recoverEmail", answer));
    }

    /** A password reset, granted when a member has the e-mail address, last name and date of birth given. */
    private Reply resetPassword(final Call call) {
        checkClient(call.user);
        final Store.Account account = store.accountByEmail(call.param("email"));
        if (account == null || !membersNamed(call).contains(account)) {
            return error(404, "VALIDATION_MEMBER_NOT_FOUND", "No member has these details");
        }
        return Reply.done();
    }

    // endregion

    // region the member and dependents

    /** The member (or dependent) as the SDK's consumer entity reads it, with the links of its jobs. */
    private JsonObject consumer(final Call call, final Store.Account account, final Store.Person person) {
        final JsonObject info = person.info;
        final String href = call.base + SDK + "/members/" + person.id();
        final JsonObject consumer = new JsonObject();
        consumer.add("id", sdkId(person.id()));
        consumer.addProperty("href", href);
        for (String field : new String[] {"firstName", "middleInitial", "middleName", "lastName", "dob", "gender",
                "genderIdentity"}) {
            if (info.has(field)) {
                consumer.add(field, info.get(field));
            }
        }
        consumer.add("email", info.get("email"));
        consumer.add("phone", info.get("phoneNumber"));
        final JsonObject address = new JsonObject();
        for (String field : new String[] {"address1", "address2", "city", "zipCode"}) {
            address.add(field, info.get(field));
        }
        address.add("state", sdkState(info.getAsJsonObject("addressState")));
        address.add("country", info.get("addressCountry"));
        consumer.add("address", address);
        consumer.add("legalResidence", sdkState(info.getAsJsonObject("state")));
        consumer.addProperty("consumerType", "DTC");
        consumer.addProperty("isDependent", person != account.self);

        consumer.add("links", consumerLinks(href, person == account.self));
        return consumer;
    }

    /** The links of a member's (or, not self, a dependent's) jobs, under the href of the member or dependent. */
    private static JsonArray consumerLinks(final String href, final boolean self) {
        final List<String> names = new ArrayList<>(List.of("healthSummary", "allergies", "conditions", "medications",
                "vitals", "addHealthDocumentRecord", "healthDocumentRecords", "visitReports", "visitReportDataDeepLink",
                "visitReportPdfDeepLink", "appointments", "appointmentDeepLink", "scheduleAppointment", "pastProviders",
                "trackers", "deviceIntegrationData"));
        if (self) {
            names.addAll(List.of("dependents", "notifications", "legalResidence", "practices", "practicesWithCategories",
                    "payment", "pharmacy", "pharmacies", "shipping", "appointmentReadiness", "inbox", "sentMessages",
                    "secureMessageContacts", "sendMessage", "serviceKey", "requestDependentAccess",
                    "dependentAccessNotification"));
        }
        final JsonArray links = new JsonArray();
        for (String name : names) {
            links.add(AccountRoutes.link(name, href + "/" + LINK_PATHS.getOrDefault(name, name)));
        }
        return links;
    }

    /**
     * Adds to the SDK's visit (as the visit console reads it) the links an integrating app follows from it: the
     * payment method of the visit, the guests invited, and the jobs of the one the visit is for.
     */
    static void addVisitLinks(final JsonObject sdkVisit, final Store.Visit visit, final String base) {
        final JsonArray links = sdkVisit.getAsJsonArray("links");
        links.add(AccountRoutes.link("payment", base + SDK + "/members/" + visit.account.self.id() + "/payment"));
        links.add(AccountRoutes.link("existingInvites", base + "/restws/api/visit/" + visit.id + "/guests/existing"));
        final String href = base + SDK + "/members/" + visit.patient.id();
        final JsonObject member = sdkVisit.getAsJsonObject("member");
        member.addProperty("href", href);
        member.add("links", consumerLinks(href, visit.patient == visit.account.self));
    }

    private static final Map<String, String> LINK_PATHS = Map.of(
            "addHealthDocumentRecord", "documents", "healthDocumentRecords", "documents",
            "visitReportDataDeepLink", "visitReport", "visitReportPdfDeepLink", "visitReport/pdf",
            "appointmentDeepLink", "appointment", "scheduleAppointment", "appointments",
            "sentMessages", "sent", "secureMessageContacts", "contacts", "sendMessage", "messages");

    private JsonObject consumer(final Call call, final Store.Person person) {
        return consumer(call, account(call), person);
    }

    private static JsonObject sdkState(final JsonObject state) {
        if (state == null) {
            return null;
        }
        final JsonObject sdkState = new JsonObject();
        sdkState.add("code", state.get("code"));
        sdkState.add("name", state.get("name"));
        sdkState.addProperty("isLegalResidence", state.has("legalResidence") && state.get("legalResidence").getAsBoolean());
        return sdkState;
    }

    private Store.Account account(final Call call) {
        return call.account != null ? call.account : store.account(call);
    }

    /** The member or dependent named in the path, who must be of the signed-in account. */
    private Store.Person person(final Call call) {
        return store.person(account(call), call.vars.get("member"));
    }

    /** The member's new details (a consumer update), or a dependent's (a dependent update). */
    private Reply updateMember(final Call call) {
        final Store.Account account = account(call);
        final Store.Person person = person(call);
        final JsonObject body = body(call);
        if (text(body, "firstName") == null || text(body, "lastName") == null) {
            return error(400, "VALIDATION_REQUIRED_PARAMETER_MISSING", "The first and last name are required");
        }
        if (text(body, "dob") != null && person != account.self && age(text(body, "dob")) >= ADULT_AGE) {
            return error(400, "VALIDATION_DEPENDENT_OVERAGE", String.valueOf(ADULT_AGE));
        }
        if (person == account.self) {
            final String email = text(body, "email");
            if (email != null && store.accountByEmail(email) != null && store.accountByEmail(email) != account) {
                return error(409, "VALIDATION_EMAIL_IN_USE", "The e-mail address is in use");
            }
            if (email != null) {
                person.info.addProperty("email", email);
                person.info.addProperty("username", email);
            }
            if (body.has("phone")) {
                person.info.add("phoneNumber", body.get("phone"));
            }
            if (body.has("address") && body.get("address").isJsonObject()) {
                setAddress(person.info, object(body, "address"));
            }
        }
        setPerson(person.info, body);
        return Reply.ok(AccountRoutes.wrap(person == account.self ? "member" : "dependent", consumer(call, account, person)));
    }

    /** Name, middle name or initial, birth date, gender and gender identity, as the SDK sends them. */
    private void setPerson(final JsonObject info, final JsonObject body) {
        for (String field : new String[] {"firstName", "lastName", "dob", "gender", "middleInitial", "middleName"}) {
            if (text(body, field) != null) {
                info.addProperty(field, text(body, field));
            }
        }
        final String key = text(body, "genderIdentityKey");
        if (key != null) {
            JsonObject identity = null;
            for (JsonElement item : store.config().getAsJsonArray("genderIdentities")) {
                if (key.equals(Store.text(item.getAsJsonObject(), "genderKey"))) {
                    identity = item.getAsJsonObject();
                }
            }
            if (identity == null) {
                throw error(400, "VALIDATION_INVALID_PARAMETER", "Unknown gender identity " + key);
            }
            info.add("genderIdentity", identity);
        }
    }

    private void setAddress(final JsonObject info, final JsonObject address) {
        if (address == null) {
            return;
        }
        for (String field : new String[] {"address1", "address2", "city", "zipCode"}) {
            info.add(field, address.get(field));
        }
        final JsonObject state = store.state(text(object(address, "state"), "code"));
        if (state != null) {
            info.add("addressState", state);
            info.add("addressCountry", store.country(Store.text(state, "countryCode")));
        }
    }

    private Reply setLegalResidence(final Call call) {
        final Store.Account account = account(call);
        final JsonObject state = store.state(call.param("legalResidence"));
        if (state == null || !state.get("legalResidence").getAsBoolean()) {
            return error(400, "VALIDATION_ENROLLMENT_ERROR", "The state of residence is not served");
        }
        account.self.info.add("state", state);
        account.self.info.add("country", store.country(Store.text(state, "countryCode")));
        return Reply.done();
    }

    private Reply notifications(final Call call) {
        final Store.Account account = account(call);
        int inbox = 0;
        for (JsonObject message : account.messages) {
            if ("INBOX".equals(Store.text(message, "messageType")) && !message.get("isDeleted").getAsBoolean()) {
                inbox++;
            }
        }
        int appointments = 0;
        for (JsonObject appointment : store.appointments.values()) {
            if (account.accountKey.equals(Store.text(appointment, "accountKey"))
                    && "SCHEDULED".equals(Store.text(appointment, "mobileDisposition"))) {
                appointments++;
            }
        }
        final JsonObject notifications = new JsonObject();
        notifications.add("links", new JsonArray());
        notifications.addProperty("totalInboxCount", inbox);
        notifications.addProperty("unreadInboxCount", Store.unread(account));
        notifications.addProperty("dependentAccessRequestCount", account.accessRequests.size());
        notifications.addProperty("appointmentCount", appointments);
        notifications.addProperty("isTimeForNextAppointment", false);
        return Reply.ok(notifications);
    }

    private Reply dependents(final Call call) {
        final Store.Account account = account(call);
        final JsonArray dependents = new JsonArray();
        for (Store.Person dependent : account.dependents) {
            dependents.add(consumer(call, account, dependent));
        }
        return Reply.ok(AccountRoutes.wrap("dependents", dependents));
    }

    /** A key that opens the sponsor's services to the member (letters and digits), as the member's group key does. */
    private Reply addServiceKey(final Call call) {
        final Store.Account account = account(call);
        final String key = call.text("serviceKey");
        if (key == null || !key.matches("[A-Za-z0-9]{4,}")) {
            return error(400, "VALIDATION_BAD_SERVICE_KEY", "The service key is not valid");
        }
        account.self.info.addProperty("membershipLevel", key.toUpperCase(Locale.US));
        return Reply.done();
    }

    /** The dependents the member may see, its own and those other members share, once its password is given again. */
    private Reply requestDependentAccess(final Call call) {
        final Store.Account account = account(call);
        if (person(call) != account.self || !account.self.id().equals(call.param("memberId"))) {
            return error(403, null, "Only the member asks for access to dependents");
        }
        if (!account.password.equals(call.param("password"))) {
            return error(401, "AUTH_INVALID_CREDENTIALS", "The password is not correct");
        }
        return dependents(call);
    }

    /** The oldest request of another member for access to the member's dependents; no content when there is none. */
    private Reply dependentAccessNotification(final Call call) {
        final Store.Account account = account(call);
        if (account.accessRequests.isEmpty()) {
            return Reply.status(204, null);
        }
        final String href = call.base + SDK + "/members/" + account.self.id() + "/dependentAccessNotification/"
                + Store.idOf(account.accessRequests.get(0));
        final JsonObject request = new JsonObject();
        request.addProperty("href", href);
        request.add("links", links(AccountRoutes.link("acceptDependentAccessRequest", href + "/accept"),
                AccountRoutes.link("declineDependentAccessRequest", href + "/decline")));
        return Reply.ok(request);
    }

    private JsonObject accessRequest(final Store.Account account, final Call call) {
        for (JsonObject request : account.accessRequests) {
            if (Store.idOf(request).equals(call.vars.get("request"))) {
                return request;
            }
        }
        throw Reply.notFound("dependent access request " + call.vars.get("request"));
    }

    /** Shares the dependents chosen with the member who asked for access. */
    private Reply acceptDependentAccess(final Call call) {
        final Store.Account account = account(call);
        store.grantAccess(account, accessRequest(account, call), call.list("dependentIds"));
        return Reply.done();
    }

    private Reply declineDependentAccess(final Call call) {
        final Store.Account account = account(call);
        account.accessRequests.remove(accessRequest(account, call));
        return Reply.done();
    }

    /** A child of the member, from the SDK's dependent enrollment. */
    private Reply enrollDependent(final Call call) {
        final Store.Account account = account(call);
        final JsonObject body = body(call);
        if (!account.self.id().equals(text(body, "parentId"))) {
            return error(403, null, "Dependents are enrolled by their parent");
        }
        if (text(body, "firstName") == null || text(body, "lastName") == null || text(body, "dob") == null) {
            return error(400, "VALIDATION_ENROLLMENT_ERROR", "Name and date of birth are required");
        }
        if (age(text(body, "dob")) >= ADULT_AGE) {
            return error(400, "VALIDATION_DEPENDENT_OVERAGE", String.valueOf(ADULT_AGE));
        }
        final JsonObject info = Store.entity(store.newId("dep"));
        setPerson(info, body);
        info.add("state", account.self.info.get("state"));
        info.add("country", account.self.info.get("country"));
        info.add("subscription", new JsonObject());
        info.addProperty("canEditDependent", true);
        info.addProperty("proxies", account.self.id());
        final Store.Person dependent = new Store.Person(info);
        account.dependents.add(dependent);
        return Reply.created(AccountRoutes.wrap("dependent", consumer(call, account, dependent)));
    }

    // endregion

    // region the health record

    private Reply healthSummary(final Call call) {
        final Store.Person person = person(call);
        final JsonObject summary = new JsonObject();
        summary.add("links", new JsonArray());
        summary.add("allergies", records("allergies", "termId", person.allergies));
        summary.add("diagnoses", records("conditions", "termId", person.conditions));
        summary.add("prescriptions", records("medications", "id", person.medications));
        summary.add("procedures", new JsonArray());
        return Reply.ok(summary);
    }

    private JsonArray records(final String list, final String key, final Iterable<String> ids) {
        final JsonArray records = new JsonArray();
        for (String id : ids) {
            final JsonObject entry = store.find(list, key, id);
            if (entry != null) {
                final JsonObject record = AccountRoutes.property("description", Store.text(entry, "name"));
                record.add("links", new JsonArray());
                records.add(record);
            }
        }
        return records;
    }

    /**
     * The terms of a list (allergies or conditions), each marked current when the person has it. The SDK names a
     * term by a number: its place in the list, from 1.
     */
    private JsonArray terms(final String list, final java.util.Set<String> current) {
        final JsonArray terms = new JsonArray();
        final JsonArray all = store.list(list);
        for (int i = 0; i < all.size(); i++) {
            final JsonObject term = all.get(i).getAsJsonObject();
            final JsonObject item = healthItem(Store.text(term, "termId"), term);
            item.addProperty("termId", i + 1);
            item.addProperty("isCurrent", current.contains(Store.text(term, "termId")));
            terms.add(item);
        }
        return terms;
    }

    private Reply updateTerms(final Call call, final String list, final java.util.Set<String> current) {
        final JsonArray all = store.list(list);
        final List<String> chosen = new ArrayList<>();
        for (String number : call.list(list)) {
            final int index;
            try {
                index = Integer.parseInt(number) - 1;
            } catch (NumberFormatException e) {
                return error(400, "VALIDATION_INVALID_PARAMETER", "Unknown " + list + " " + number);
            }
            if (index < 0 || index >= all.size()) {
                return error(400, "VALIDATION_INVALID_PARAMETER", "Unknown " + list + " " + number);
            }
            chosen.add(Store.text(all.get(index).getAsJsonObject(), "termId"));
        }
        current.clear();
        current.addAll(chosen);
        return Reply.done();
    }

    private static JsonObject healthItem(final String id, final JsonObject entry) {
        final JsonObject item = new JsonObject();
        item.add("id", sdkId(id));
        item.add("links", new JsonArray());
        item.add("name", entry.get("name"));
        return item;
    }

    private JsonObject medication(final JsonObject medication) {
        final JsonObject item = healthItem(Store.idOf(medication), medication);
        final JsonArray all = store.list("medications");
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).equals(medication)) {
                item.addProperty("termId", i + 1);
            }
        }
        item.addProperty("isCurrent", true);
        return item;
    }

    private Reply medications(final Call call) {
        final JsonArray medications = new JsonArray();
        for (String id : person(call).medications) {
            medications.add(medication(store.byId("medications", id)));
        }
        return Reply.ok(medications);
    }

    private Reply searchMedications(final Call call) {
        account(call);
        final String term = call.text("searchTerm") == null ? "" : call.text("searchTerm").toLowerCase(Locale.US);
        final JsonArray found = new JsonArray();
        for (JsonElement medication : store.list("medications")) {
            if (Store.text(medication.getAsJsonObject(), "name").toLowerCase(Locale.US).contains(term)) {
                found.add(medication(medication.getAsJsonObject()));
            }
        }
        return Reply.ok(found);
    }

    private Reply updateMedications(final Call call) {
        final Store.Person person = person(call);
        for (String id : call.list("medications")) {
            if (store.byId("medications", id) == null) {
                return error(400, "VALIDATION_INVALID_PARAMETER", "Unknown medication " + id);
            }
        }
        person.medications.clear();
        person.medications.addAll(call.list("medications"));
        return Reply.done();
    }

    private Reply updateVitals(final Call call) {
        final Store.Person person = person(call);
        final JsonObject vitals = new JsonObject();
        vitals.add("links", new JsonArray());
        try {
            if (call.param("systolic") != null && call.param("diastolic") != null) {
                vitals.addProperty("systolic", Integer.parseInt(call.param("systolic")));
                vitals.addProperty("diastolic", Integer.parseInt(call.param("diastolic")));
            } else if (call.param("systolic") != null || call.param("diastolic") != null) {
                return error(400, "VALIDATION_INVALID_PARAMETER", "Blood pressure needs both numbers");
            }
            if (call.param("temperature") != null) {
                vitals.addProperty("temperature", Double.parseDouble(call.param("temperature")));
            }
            if (call.param("weight") != null) {
                vitals.addProperty("weight", Double.parseDouble(call.param("weight")));
            }
        } catch (NumberFormatException e) {
            return error(400, "VALIDATION_INVALID_PARAMETER", "The vitals are not numbers");
        }
        person.vitals = vitals;
        return Reply.done();
    }

    /** A document the member keeps in the health record: its name, its contents and an optional comment. */
    private Reply addDocument(final Call call) {
        final Store.Person person = person(call);
        final byte[] contents = call.parts.get("attachment");
        final String name = call.text("filename");
        if (contents == null || contents.length == 0 || name == null) {
            return error(400, "FILE_TYPE_INVALID", "No document was sent");
        }
        final String id = store.newId("doc");
        final JsonObject document = new JsonObject();
        document.addProperty("documentId", id);
        document.addProperty("fileName", name);
        document.addProperty("mimeType", mimeType(name));
        document.addProperty("size", contents.length);
        document.addProperty("comment", call.param("comment"));
        document.addProperty("content", Base64.getEncoder().encodeToString(contents));
        person.documents.put(id, document);
        return Reply.created(document(call, person, document));
    }

    private JsonObject document(final Call call, final Store.Person person, final JsonObject document) {
        final String href = call.base + SDK + "/members/" + person.id() + "/documents/" + Store.text(document, "documentId");
        final JsonObject record = new JsonObject();
        record.add("id", sdkId(Store.text(document, "documentId")));
        record.addProperty("href", href);
        record.add("links", new JsonArray());
        record.add("comment", document.get("comment"));
        final JsonObject attachment = new JsonObject();
        attachment.add("name", document.get("fileName"));
        attachment.add("links", links(AccountRoutes.link("getAttachment", href + "/attachment")));
        record.add("attachment", attachment);
        return record;
    }

    private Reply documents(final Call call) {
        final Store.Person person = person(call);
        final List<JsonObject> documents = new ArrayList<>(person.documents.values());
        if ("desc".equals(call.param("sortOrder"))) {
            java.util.Collections.reverse(documents);
        }
        final JsonArray records = new JsonArray();
        for (JsonObject document : documents) {
            records.add(document(call, person, document));
        }
        return Reply.ok(records);
    }

    private JsonObject documentOf(final Call call) {
        final JsonObject document = person(call).documents.get(call.vars.get("document"));
        if (document == null) {
            throw Reply.notFound("document " + call.vars.get("document"));
        }
        return document;
    }

    private Reply documentAttachment(final Call call) {
        final JsonObject document = documentOf(call);
        if (!document.has("content")) {
            return Reply.notFound("the contents of document " + call.vars.get("document"));
        }
        return Reply.bytes(Base64.getDecoder().decode(Store.text(document, "content")))
                .header("Content-Type", Store.text(document, "mimeType"));
    }

    private Reply removeDocument(final Call call) {
        person(call).documents.remove(Store.text(documentOf(call), "documentId"));
        return Reply.done();
    }

    private static String mimeType(final String name) {
        final String lower = name.toLowerCase(Locale.US);
        return lower.endsWith(".pdf") ? "application/pdf" : lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    // endregion

    // region practices and providers

    private JsonObject practice(final Call call, final JsonObject practice) {
        if (practice == null) {
            throw Reply.notFound("practice " + call.vars.get("practice"));
        }
        final String href = call.base + SDK + "/practices/" + Store.idOf(practice);
        final JsonObject entity = new JsonObject();
        entity.add("id", sdkId(Store.idOf(practice)));
        entity.addProperty("href", href);
        final String image = call.base + SDK + "/images/practice?id=" + Store.idOf(practice);
        entity.add("links", links(AccountRoutes.link("providersInPracticeSearch", href + "/providers"),
                AccountRoutes.link("specialtiesInPracticeSearch", href + "/specialties"),
                AccountRoutes.link("logo", image + "&size=LOGO_LARGE"), AccountRoutes.link("smallLogo", image + "&size=LOGO_SMALL"),
                AccountRoutes.link("cardOverlay", image + "&size=CARD_OVERLAY")));
        for (String field : new String[] {"name", "practiceType", "subtitle", "hours", "phone", "welcomeMessage"}) {
            entity.add(field, practice.get(field));
        }
        final JsonArray subCategoryIds = new JsonArray();
        for (JsonElement id : practice.getAsJsonArray("subCategoryIds")) {
            subCategoryIds.add(sdkId(id.getAsJsonObject().get("encryptedId").getAsString()));
        }
        entity.add("subCategoryIds", subCategoryIds);
        return entity;
    }

    private JsonArray practices(final Call call) {
        account(call);
        final JsonArray practices = new JsonArray();
        for (JsonElement practice : store.list("practices")) {
            practices.add(practice(call, practice.getAsJsonObject()));
        }
        return practices;
    }

    /** The practices a member (or anyone) can see, of a source (a practice's own id) or with a language spoken. */
    private Reply searchPractices(final Call call) {
        if (call.bearer != null) {
            account(call);
        } else {
            checkClient(call.user);
        }
        final JsonArray practices = new JsonArray();
        for (JsonElement item : store.list("practices")) {
            final JsonObject practice = item.getAsJsonObject();
            if ((call.text("practiceSourceId") == null || call.text("practiceSourceId").equals(Store.idOf(practice)))
                    && (call.text("languageSpoken") == null || spokenIn(practice, call.text("languageSpoken")))) {
                practices.add(practice(call, practice));
            }
        }
        return Reply.ok(AccountRoutes.wrap("practices", practices));
    }

    private boolean spokenIn(final JsonObject practice, final String language) {
        for (JsonElement provider : store.list("providers")) {
            if (Store.idOf(practice).equals(Store.text(provider.getAsJsonObject(), "practice"))
                    && CareRoutes.speaks(provider.getAsJsonObject(), language)) {
                return true;
            }
        }
        return false;
    }

    private Reply practicesWithCategories(final Call call) {
        final JsonObject body = new JsonObject();
        body.add("links", new JsonArray());
        body.add("practices", practices(call));
        final JsonArray categories = new JsonArray();
        for (JsonElement item : store.list("categories")) {
            final JsonObject category = new JsonObject();
            category.add("id", sdkId(Store.idOf(item.getAsJsonObject())));
            category.add("links", new JsonArray());
            category.add("name", item.getAsJsonObject().get("title"));
            final JsonArray subCategories = new JsonArray();
            for (JsonElement sub : item.getAsJsonObject().getAsJsonArray("subCategories")) {
                final JsonObject subCategory = new JsonObject();
                subCategory.add("id", sdkId(Store.idOf(sub.getAsJsonObject())));
                subCategory.add("links", new JsonArray());
                subCategory.add("name", sub.getAsJsonObject().get("name"));
                subCategories.add(subCategory);
            }
            category.add("subCategories", subCategories);
            categories.add(category);
        }
        body.add("categories", categories);
        return Reply.ok(AccountRoutes.wrap("practicesCategories", body));
    }

    private Reply practiceSpecialties(final Call call) {
        account(call);
        final String practiceId = Store.idOf(practice(call, store.byId("practices", call.vars.get("practice"))));
        final String term = call.text("searchTerm") == null ? "" : call.text("searchTerm").toLowerCase(Locale.US);
        final JsonArray specialties = new JsonArray();
        for (JsonElement item : store.list("specialties")) {
            final JsonObject specialty = item.getAsJsonObject();
            if (practiceId.equals(Store.text(specialty, "practice"))
                    && Store.text(specialty, "name").toLowerCase(Locale.US).contains(term)) {
                final JsonObject entity = new JsonObject();
                entity.add("id", sdkId(Store.idOf(specialty)));
                entity.add("links", links(AccountRoutes.link("logo", call.base + SDK + "/images/specialty?id=" + Store.idOf(specialty))));
                entity.add("name", specialty.get("name"));
                specialties.add(entity);
            }
        }
        return Reply.ok(AccountRoutes.wrap("onDemandSpecialties", specialties));
    }

    /** A provider as the SDK's provider entity reads it, with the links to its availability and cost. */
    private JsonObject provider(final Call call, final JsonObject provider) {
        final String href = call.base + SDK + "/providers/" + Store.idOf(provider);
        final JsonObject entity = new JsonObject();
        entity.add("id", sdkId(Store.idOf(provider)));
        entity.addProperty("href", href);
        entity.add("links", links(AccountRoutes.link("availability", href + "/availability"),
                AccountRoutes.link("estimatedCost", href + "/estimatedCost"),
                AccountRoutes.link("logo", call.base + SDK + "/images/provider?id=" + Store.idOf(provider))));
        entity.add("firstName", provider.get("firstName"));
        entity.add("lastName", provider.get("lastName"));
        final JsonObject specialty = new JsonObject();
        specialty.add("typeCode", provider.getAsJsonObject("specialty").get("key"));
        specialty.add("name", provider.getAsJsonObject("specialty").get("title"));
        entity.add("specialty", specialty);
        entity.addProperty("visibility", care.availability(provider));
        final JsonObject practice = store.byId("practices", Store.text(provider, "practice"));
        entity.add("practiceInfo", practice(call, practice));
        entity.add("rating", provider.get("rating"));
        return entity;
    }

    private Reply practiceProviders(final Call call) {
        account(call);
        final String practiceId = Store.idOf(practice(call, store.byId("practices", call.vars.get("practice"))));
        final JsonArray providers = new JsonArray();
        for (JsonElement item : store.list("providers")) {
            if (practiceId.equals(Store.text(item.getAsJsonObject(), "practice"))) {
                providers.add(provider(call, item.getAsJsonObject()));
            }
        }
        return Reply.ok(AccountRoutes.wrap("providers", limit(providers, call.param("limit"))));
    }

    /**
     * Providers of a practice, of a specialty (its practice and provider types), of provider types, of specialties
     * (by name), licensed in a state, speaking a language, or by name.
     */
    private Reply searchProviders(final Call call) {
        if (call.bearer != null) {
            account(call);
        } else {
            checkClient(call.user);
        }
        final JsonObject specialty = store.byId("specialties", call.text("onDemandSpecialtyId"));
        final String practiceId = call.text("practiceId") != null ? call.text("practiceId")
                : specialty != null ? Store.text(specialty, "practice") : null;
        final String term = call.text("searchTerm") == null ? "" : call.text("searchTerm").toLowerCase(Locale.US);
        final JsonArray providers = new JsonArray();
        for (JsonElement item : store.list("providers")) {
            final JsonObject provider = item.getAsJsonObject();
            final String type = Store.text(provider.getAsJsonObject("specialty"), "key");
            if ((practiceId == null || practiceId.equals(Store.text(provider, "practice")))
                    && (call.list("providerTypes").isEmpty() || call.list("providerTypes").contains(type))
                    && (specialty == null || ofType(specialty, type))
                    && (call.list("sourceIds").isEmpty()
                    || call.list("sourceIds").contains(Store.text(provider.getAsJsonObject("specialty"), "title")))
                    && (call.text("state") == null || provider.has("states")
                    && provider.getAsJsonArray("states").contains(new JsonPrimitive(call.text("state").toUpperCase(Locale.US))))
                    && (call.text("languageSpoken") == null || CareRoutes.speaks(provider, call.text("languageSpoken")))
                    && (term.isEmpty() || CareRoutes.fullName(provider).toLowerCase(Locale.US).contains(term)
                    || Store.text(provider.getAsJsonObject("specialty"), "title").toLowerCase(Locale.US).contains(term))) {
                providers.add(provider(call, provider));
            }
        }
        return Reply.ok(AccountRoutes.wrap("providers", limit(providers, call.param("maxResults"))));
    }

    /** Whether the specialty is served by providers of the type. */
    private static boolean ofType(final JsonObject specialty, final String type) {
        for (JsonElement item : specialty.getAsJsonArray("providerTypes")) {
            if (type.equals(Store.text(item.getAsJsonObject(), "key"))) {
                return true;
            }
        }
        return false;
    }

    /** A blank image of one pixel (PNG), the picture of each practice, provider and specialty here. */
    private static final byte[] BLANK_IMAGE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4//8/AAX+Av4N70a4AAAAAElFTkSuQmCC");

    /** The logo of a practice (in the size asked for), a provider or a specialty. */
    private Reply image(final Call call) {
        final String list = Map.of("practice", "practices", "provider", "providers", "specialty", "specialties")
                .get(call.vars.get("kind"));
        if (list == null || store.byId(list, call.param("id")) == null) {
            return Reply.notFound("image of " + call.vars.get("kind") + " " + call.param("id"));
        }
        return Reply.bytes(BLANK_IMAGE).header("Content-Type", "image/png");
    }

    /** The first entries of the list, as many as the limit asks (none: all). */
    private static JsonArray limit(final JsonArray list, final String limit) {
        final int max = limit == null || limit.isEmpty() ? 0 : Integer.parseInt(limit);
        if (max <= 0 || list.size() <= max) {
            return list;
        }
        final JsonArray first = new JsonArray();
        for (int i = 0; i < max; i++) {
            first.add(list.get(i));
        }
        return first;
    }

    /** The provider's free appointment times, from the day asked for (tomorrow when none), over the days asked. */
    private Reply availability(final Call call) {
        account(call);
        final JsonObject provider = care.providerOf(call.vars.get("provider"));
        return Reply.ok(AccountRoutes.wrap("availableDates", freeTimes(provider, call)));
    }

    private JsonArray freeTimes(final JsonObject provider, final Call call) {
        final LocalDate first = firstDay(call.param("appointmentDate"));
        final int days = call.text("limitInDays") == null ? 1 : Math.max(1, Integer.parseInt(call.param("limitInDays")));
        final JsonArray times = new JsonArray();
        for (int day = 0; day < days; day++) {
            for (JsonElement slot : care.slots(provider, first.plusDays(day).toString())) {
                times.add(slot);
            }
        }
        return times;
    }

    private static LocalDate firstDay(final String date) {
        if (date == null || date.isEmpty()) {
            return LocalDate.now(ZoneOffset.UTC).plusDays(1);
        }
        try {
            return OffsetDateTime.parse(date, DateTimeFormatter.ofPattern(ISO)).withOffsetSameInstant(ZoneOffset.UTC).toLocalDate();
        } catch (DateTimeParseException e) {
            throw error(400, "VALIDATION_INVALID_PARAMETER", "The date is not valid: " + date);
        }
    }

    private Reply estimatedCost(final Call call) {
        final Store.Account account = account(call);
        final JsonObject provider = care.providerOf(call.vars.get("provider"));
        final double cost = care.memberCost(account, provider);
        final JsonObject estimate = new JsonObject();
        estimate.add("links", new JsonArray());
        estimate.addProperty("cost", cost);
        estimate.addProperty("formattedCost", CareRoutes.money(cost));
        estimate.addProperty("currencyCode", Store.text(store.config(), "currencyCode"));
        return Reply.ok(AccountRoutes.wrap("estimatedVisitCost", estimate));
    }

    /** The practice's providers (of a name) with free appointment times over the days asked. */
    private List<JsonObject> availableProviders(final Call call) {
        account(call);
        final String term = call.text("searchTerm") == null ? "" : call.text("searchTerm").toLowerCase(Locale.US);
        final List<JsonObject> available = new ArrayList<>();
        for (JsonElement item : store.list("providers")) {
            final JsonObject provider = item.getAsJsonObject();
            if (Store.text(provider, "practice").equals(call.param("practiceId"))
                    && (call.text("languageSpoken") == null || CareRoutes.speaks(provider, call.text("languageSpoken")))
                    && CareRoutes.fullName(provider).toLowerCase(Locale.US).contains(term)
                    && freeTimes(provider, call).size() > 0) {
                available.add(provider);
            }
        }
        return available;
    }

    private Reply futureDates(final Call call) {
        final java.util.Set<String> days = new java.util.TreeSet<>();
        for (JsonObject provider : availableProviders(call)) {
            for (JsonElement time : freeTimes(provider, call)) {
                days.add(time.getAsString().substring(0, 10));
            }
        }
        final JsonArray dates = new JsonArray();
        for (String day : days) {
            dates.add(LocalDate.parse(day).atStartOfDay(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern(ISO)));
        }
        return Reply.ok(AccountRoutes.wrap("availableDates", limit(dates, call.param("maxResults"))));
    }

    private Reply futureProviders(final Call call) {
        final JsonArray providers = new JsonArray();
        for (JsonObject provider : availableProviders(call)) {
            final JsonObject entry = provider(call, provider);
            entry.add("availableAppointmentTimeSlots", freeTimes(provider, call));
            providers.add(entry);
        }
        final JsonObject available = new JsonObject();
        available.add("links", new JsonArray());
        available.add("providers", limit(providers, call.param("maxResults")));
        return Reply.ok(AccountRoutes.wrap("availableProviders", available));
    }

    // endregion

    // region appointments

    /** An appointment of the app's (the store's) as the SDK's appointment entity reads it. */
    private JsonObject appointment(final Call call, final JsonObject appointment) {
        final Store.Account account = account(call);
        final String id = Store.idOfEngagement(appointment);
        final String href = call.base + SDK + "/appointments/" + id;
        final JsonObject entity = new JsonObject();
        entity.add("id", sdkId(id));
        entity.addProperty("href", href);
        entity.add("links", links(AccountRoutes.link("cancelAppt", href + "/cancel")));
        final JsonObject provider = care.providerOf(Store.idOf(appointment.getAsJsonObject("provider")));
        entity.add("assignedProvider", provider(call, provider));
        final Store.Person person = patient(account, appointment);
        entity.add("member", consumer(call, account, person));
        if (person != account.self) {
            final JsonObject proxy = new JsonObject();
            proxy.add("id", sdkId(account.self.id()));
            proxy.add("links", new JsonArray());
            entity.add("memberProxy", proxy);
        }
        final JsonObject schedule = new JsonObject();
        schedule.add("links", new JsonArray());
        schedule.add("scheduledStartTime", appointment.get("scheduledStartTimestamp"));
        entity.add("schedule", schedule);
        entity.addProperty("checkInStatus", CareRoutes.checkInStatus(appointment));
        entity.add("practiceName", appointment.get("practiceName"));
        entity.addProperty("disposition", "SCHEDULED".equals(Store.text(appointment, "mobileDisposition")) ? "Scheduled" : "Deleted");
        final JsonObject specialty = new JsonObject();
        specialty.add("typeCode", provider.getAsJsonObject("specialty").get("key"));
        specialty.add("name", provider.getAsJsonObject("specialty").get("title"));
        entity.add("specialty", specialty);
        entity.add("modality", AccountRoutes.property("modalityType", Store.text(appointment, "modality")));
        entity.add("noteToPatient", appointment.get("reason"));
        entity.addProperty("sourceId", id);
        return entity;
    }

    private static Store.Person patient(final Store.Account account, final JsonObject appointment) {
        if (appointment.has("dependent")) {
            final String id = Store.idOf(appointment.getAsJsonObject("dependent"));
            for (Store.Person dependent : account.dependents) {
                if (dependent.id().equals(id)) {
                    return dependent;
                }
            }
        }
        return account.self;
    }

    private JsonObject appointmentOf(final Call call, final String id) {
        final Store.Account account = account(call);
        final JsonObject appointment = id == null ? null : store.appointments.get(id);
        if (appointment == null || !account.accountKey.equals(Store.text(appointment, "accountKey"))) {
            throw Reply.notFound("appointment " + id);
        }
        return appointment;
    }

    /** The person's scheduled appointments, from a day on when one is given. */
    private Reply appointments(final Call call) {
        final Store.Account account = account(call);
        final Store.Person person = person(call);
        final long from = call.text("startDate") == null ? 0
                : LocalDate.parse(call.param("startDate")).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        final JsonArray appointments = new JsonArray();
        for (JsonObject appointment : store.appointments.values()) {
            if (account.accountKey.equals(Store.text(appointment, "accountKey"))
                    && "SCHEDULED".equals(Store.text(appointment, "mobileDisposition"))
                    && patient(account, appointment) == person
                    && appointment.get("scheduledStartTimestamp").getAsLong() >= from) {
                appointments.add(appointment(call, appointment));
            }
        }
        return Reply.ok(AccountRoutes.wrap("appointments", appointments));
    }

    private Reply findAppointment(final Call call) {
        final String id = call.text("appointmentId") != null ? call.text("appointmentId")
                : call.text("sourceId") != null ? call.text("sourceId") : call.text("visitId");
        return Reply.ok(AccountRoutes.wrap("appointment", appointment(call, appointmentOf(call, id))));
    }

    /** Books a free time of a provider for the member or a dependent, as the app's appointments are kept. */
    private Reply scheduleAppointment(final Call call) {
        final Store.Account account = account(call);
        if (!account.self.id().equals(call.param("memberId"))) {
            return error(403, null, "Appointments are booked by the member");
        }
        final Store.Person person = store.person(account, call.param("dependentId"));
        final JsonObject provider = care.providerOf(call.param("providerId"));
        final OffsetDateTime time;
        try {
            time = OffsetDateTime.parse(String.valueOf(call.param("appointmentDate")), DateTimeFormatter.ofPattern(ISO));
        } catch (DateTimeParseException e) {
            return error(400, "VALIDATION_INVALID_PARAMETER", "The appointment time is not valid");
        }
        final String slot = time.withOffsetSameInstant(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern(ISO));
        if (!care.slots(provider, slot).contains(new JsonPrimitive(slot))) {
            return error(409, "PROVIDER_NOT_AVAILABLE", "The provider is not free at this time");
        }
        final JsonObject appointment = care.book(account, person, provider, time.toInstant().toEpochMilli(), "VIDEO",
                Store.text(account.self.info, "phoneNumber"));
        appointment.addProperty("reason", call.param("reason"));
        return Reply.created(new JsonObject());
    }

    private Reply cancelAppointment(final Call call) {
        final JsonObject appointment = appointmentOf(call, call.vars.get("appointment"));
        if (!"SCHEDULED".equals(Store.text(appointment, "mobileDisposition"))) {
            return error(409, null, "The appointment can no longer be cancelled");
        }
        appointment.addProperty("mobileDisposition", "CANCELLED");
        appointment.addProperty("modified", System.currentTimeMillis());
        return Reply.done();
    }

    private static JsonObject readiness(final Store.Account account) {
        final JsonObject readiness = new JsonObject();
        readiness.add("links", new JsonArray());
        readiness.addProperty("isTechCheckPassed", account.self.info.has("techCheckPassed")
                && account.self.info.get("techCheckPassed").getAsBoolean());
        return readiness;
    }

    private Reply updateReadiness(final Call call) {
        final Store.Account account = account(call);
        final JsonObject body = body(call);
        account.self.info.addProperty("techCheckPassed", body.has("isTechCheckPassed") && body.get("isTechCheckPassed").getAsBoolean());
        return Reply.ok(readiness(account));
    }

    // endregion

    // region payment, pharmacies and shipping

    private Reply payment(final Call call) {
        final Store.Account account = account(call);
        if (account.payment == null) {
            return error(404, null, "The member has no payment method");
        }
        final JsonObject payment = account.payment.deepCopy();
        payment.add("links", new JsonArray());
        return Reply.ok(payment);
    }

    /** A card as the SDK sends it: checked against the card types it names, the month counted from 1. */
    private Reply updatePayment(final Call call) {
        final Store.Account account = account(call);
        final JsonObject body = body(call);
        final String number = text(body, "creditCardNumber");
        JsonObject type = null;
        for (JsonElement card : store.list("creditCards")) {
            if (number != null && number.matches(Store.text(card.getAsJsonObject(), "regex"))) {
                type = card.getAsJsonObject();
            }
        }
        if (type == null) {
            return error(400, "CREDIT_CARD_VALIDATION_ERROR", "The card number is not valid");
        }
        final String code = text(body, "creditCardSecCode");
        if (code == null || code.length() != type.get("cvvLength").getAsInt()) {
            return error(400, "CREDIT_CARD_VALIDATION_ERROR", "The security code is not valid");
        }
        if (text(body, "nameOnCard") == null || text(body, "creditCardZip") == null) {
            return error(400, "CREDIT_CARD_VALIDATION_ERROR", "The name on the card and its zip code are required");
        }
        AccountRoutes.checkExpiry(body.get("creditCardYear").getAsInt(), body.get("creditCardMonth").getAsInt() - 1);
        final JsonObject payment = new JsonObject();
        payment.addProperty("type", Store.text(type, "name"));
        payment.addProperty("lastDigits", number.substring(number.length() - 4));
        payment.addProperty("expired", false);
        account.payment = payment;
        return payment(call);
    }

    private JsonObject pharmacy(final JsonObject pharmacy) {
        final JsonObject entity = pharmacy.deepCopy();
        entity.add("id", sdkId(Store.text(pharmacy, "pharmacyId")));
        entity.add("links", new JsonArray());
        return entity;
    }

    /** Pharmacies of a city, a street address, a state or a zip code. */
    private Reply searchPharmacies(final Call call) {
        checkClient(call.user);
        final String address = call.text("address") == null ? "" : call.text("address").toLowerCase(Locale.US);
        final JsonArray found = new JsonArray();
        for (JsonElement item : store.list("pharmacies")) {
            final JsonObject pharmacy = item.getAsJsonObject();
            if ((call.text("zipCode") == null || call.text("zipCode").equals(Store.text(pharmacy, "zipCode")))
                    && (call.text("city") == null || call.text("city").equalsIgnoreCase(Store.text(pharmacy, "city")))
                    && (call.text("state") == null || call.text("state").equalsIgnoreCase(Store.text(pharmacy, "state")))
                    && Store.text(pharmacy, "address1").toLowerCase(Locale.US).contains(address)) {
                found.add(pharmacy(pharmacy));
            }
        }
        return Reply.ok(found);
    }

    /** The pharmacies within the radius (miles) of the point, nearest first; mail-order ones when asked. */
    private Reply pharmaciesNearMe(final Call call) {
        checkClient(call.user);
        final double latitude;
        final double longitude;
        final double radius;
        try {
            latitude = Double.parseDouble(call.param("latitude"));
            longitude = Double.parseDouble(call.param("longitude"));
            radius = Double.parseDouble(call.param("radius"));
        } catch (NumberFormatException | NullPointerException e) {
            return error(400, "VALIDATION_INVALID_PARAMETER", "The location is not valid");
        }
        final List<JsonObject> near = new ArrayList<>();
        for (JsonElement item : store.list("pharmacies")) {
            final JsonObject pharmacy = pharmacy(item.getAsJsonObject());
            final boolean mailOrder = pharmacy.has("isMailOrder") && pharmacy.get("isMailOrder").getAsBoolean();
            final double miles = CareRoutes.miles(latitude, longitude, pharmacy.get("latitude").getAsDouble(),
                    pharmacy.get("longitude").getAsDouble());
            if (mailOrder ? call.flag("mailOrder") : miles <= radius) {
                pharmacy.addProperty("distance", (float) miles);
                near.add(pharmacy);
            }
        }
        near.sort((a, b) -> Float.compare(a.get("distance").getAsFloat(), b.get("distance").getAsFloat()));
        final JsonArray found = new JsonArray();
        near.forEach(found::add);
        return Reply.ok(found);
    }

    /** The member's preferred pharmacy; no content when the member has none. */
    private Reply pharmacy(final Call call) {
        final Store.Account account = account(call);
        return account.pharmacy == null ? Reply.status(204, null) : Reply.ok(pharmacy(account.pharmacy));
    }

    private Reply memberPharmacies(final Call call) {
        final Store.Account account = account(call);
        final JsonArray pharmacies = new JsonArray();
        if (account.pharmacy != null) {
            pharmacies.add(pharmacy(account.pharmacy));
        }
        return Reply.ok(pharmacies);
    }

    private Reply updatePharmacy(final Call call) {
        final Store.Account account = account(call);
        final JsonObject pharmacy = store.find("pharmacies", "pharmacyId", call.param("pharmacyId"));
        if (pharmacy == null) {
            return error(400, "VALIDATION_INVALID_PARAMETER", "The pharmacy was not found");
        }
        account.pharmacy = pharmacy;
        return Reply.done();
    }

    /** The address mail-order prescriptions go to, kept as the app keeps it; no content when there is none. */
    private Reply shippingAddress(final Call call) {
        final Store.Account account = account(call);
        if (account.shippingAddress == null) {
            return Reply.status(204, null);
        }
        final JsonObject address = new JsonObject();
        address.add("links", new JsonArray());
        address.add("address1", account.shippingAddress.get("address1"));
        address.add("address2", account.shippingAddress.get("address2"));
        address.add("city", account.shippingAddress.get("city"));
        address.add("state", sdkState(store.state(Store.text(account.shippingAddress, "state"))));
        address.add("zipCode", account.shippingAddress.get("zip"));
        return Reply.ok(address);
    }

    private Reply updateShippingAddress(final Call call) {
        final Store.Account account = account(call);
        if (call.text("address1") == null || call.text("city") == null || call.text("zipCode") == null
                || store.state(call.param("state")) == null) {
            return error(400, "VALIDATION_INVALID_PARAMETER", "The street, city, state and zip code are required");
        }
        final JsonObject address = new JsonObject();
        address.addProperty("address1", call.param("address1"));
        address.addProperty("address2", call.param("address2"));
        address.addProperty("city", call.param("city"));
        address.addProperty("state", call.param("state").toUpperCase(Locale.US));
        address.addProperty("zip", call.param("zipCode"));
        account.shippingAddress = address;
        return shippingAddress(call);
    }

    // endregion

    // region secure messages

    /** A message of the app's (the store's) as the SDK's mailbox message entity reads it. */
    private JsonObject message(final Call call, final JsonObject message) {
        final boolean inbox = "INBOX".equals(Store.text(message, "messageType"));
        final String href = call.base + SDK + "/members/" + account(call).self.id() + "/messages/" + Store.idOf(message);
        final JsonObject entity = new JsonObject();
        entity.add("id", sdkId(Store.idOf(message)));
        entity.addProperty("href", href);
        entity.add("links", inbox ? links(AccountRoutes.link("markRead", href + "/read")) : new JsonArray());
        entity.add("timestamp", message.get("timestamp"));
        entity.add("isDeleted", message.get("isDeleted"));
        final JsonArray recipients = new JsonArray();
        for (JsonElement recipient : message.getAsJsonArray("recipients")) {
            recipients.add(Store.text(recipient.getAsJsonObject(), "displayName"));
        }
        entity.add("nonMemberRecipients", recipients);
        entity.add("senderName", message.getAsJsonObject("sender").get("displayName"));
        entity.add("subject", message.get("subject"));
        entity.add("bodyPreview", message.get("bodyPreview"));
        entity.addProperty("hasAttachment", message.get("attachmentCount").getAsInt() > 0);
        entity.add("isReplied", message.get("isReplied"));
        if (inbox) {
            entity.add("isUnread", message.get("isUnread"));
            entity.add("selfRecipient", message.getAsJsonArray("recipients").get(0).getAsJsonObject().get("displayName"));
        }
        return entity;
    }

    /** A mailbox, or what changed in it since a time (deleted messages included). */
    private Reply mailbox(final Call call, final String type) {
        final Store.Account account = account(call);
        final long since = call.text("since") == null ? 0 : Long.parseLong(call.param("since"));
        final List<JsonObject> messages = new ArrayList<>();
        for (JsonObject message : account.messages) {
            if (type.equals(Store.text(message, "messageType")) && message.get("modified").getAsLong() >= since
                    && (since > 0 || !message.get("isDeleted").getAsBoolean())) {
                messages.add(message);
            }
        }
        messages.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
        final int start = call.text("startIndex") == null ? 0 : Integer.parseInt(call.param("startIndex"));
        final int max = call.text("maxResults") == null ? messages.size() : Integer.parseInt(call.param("maxResults"));
        final JsonArray page = new JsonArray();
        for (int i = start; i < messages.size() && i < start + max; i++) {
            page.add(message(call, messages.get(i)));
        }
        final JsonObject mailbox = new JsonObject();
        mailbox.add("links", new JsonArray());
        mailbox.add("messages", page);
        mailbox.addProperty("total", messages.size());
        mailbox.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        if ("INBOX".equals(type)) {
            mailbox.addProperty("unread", Store.unread(account));
        }
        return Reply.ok(AccountRoutes.wrap("mailbox", mailbox));
    }

    private JsonObject message(final Call call) {
        for (JsonObject message : account(call).messages) {
            if (Store.idOf(message).equals(call.vars.get("message")) && !message.get("isDeleted").getAsBoolean()) {
                return message;
            }
        }
        throw Reply.notFound("message " + call.vars.get("message"));
    }

    private Reply messageDetail(final Call call, final JsonObject message) {
        final JsonObject detail = message(call, message);
        detail.add("body", message.get("body"));
        return Reply.ok(AccountRoutes.wrap("messageDetail", detail));
    }

    private Reply removeMessage(final Call call) {
        final JsonObject message = message(call);
        message.addProperty("isDeleted", true);
        message.addProperty("modified", System.currentTimeMillis());
        return messageDetail(call, message);
    }

    private Reply markRead(final Call call) {
        final JsonObject message = message(call);
        if (!"INBOX".equals(Store.text(message, "messageType"))) {
            return error(400, "VALIDATION_INVALID_PARAMETER", "Only received messages are read");
        }
        message.addProperty("isUnread", false);
        message.addProperty("modified", System.currentTimeMillis());
        return messageDetail(call, message);
    }

    /** Whom the member can write to: the providers. */
    private Reply contacts(final Call call) {
        account(call);
        final JsonArray contacts = new JsonArray();
        for (JsonElement provider : store.list("providers")) {
            final JsonObject contact = CareRoutes.contact(provider.getAsJsonObject());
            contact.add("id", sdkId(Store.idOf(provider.getAsJsonObject())));
            contact.add("links", new JsonArray());
            contacts.add(contact);
        }
        return Reply.ok(AccountRoutes.wrap("contacts", contacts));
    }

    /** A member's message to a provider, kept in the member's sent mailbox; a reply marks its source replied. */
    private Reply sendMessage(final Call call) {
        final Store.Account account = account(call);
        if (call.text("toList") == null || call.text("subject") == null || call.text("body") == null) {
            return error(400, "VALIDATION_REQUIRED_PARAMETER_MISSING", "A recipient, a subject and a message are required");
        }
        final JsonObject provider = care.providerOf(call.text("toList").split(",")[0]);
        final JsonObject message = care.newMessage("SENT", CareRoutes.contact(account), CareRoutes.contact(provider),
                call.param("subject"), call.param("body"), call.param("topicType"));
        if (call.parts.get("attachment") != null) {
            care.addAttachment(message, call.param("filename"), call.parts.get("attachment"));
        }
        final String source = call.text("sourceMessageId");
        for (JsonObject original : account.messages) {
            if (Store.idOf(original).equals(source)) {
                original.addProperty("isReplied", true);
                original.addProperty("modified", System.currentTimeMillis());
            }
        }
        account.messages.add(message);
        final JsonObject body = new JsonObject();
        body.add("id", sdkId(Store.idOf(message)));
        body.add("links", new JsonArray());
        return Reply.created(body);
    }

    // endregion

    // region the visit: a phone callback, a guest

    private Store.Visit visitOf(final Call call) {
        final Store.Account account = account(call);
        final Store.Visit visit = store.visits.get(call.vars.get("visit"));
        if (visit == null || visit.account != account) {
            throw Reply.notFound("visit " + call.vars.get("visit"));
        }
        return visit;
    }

    private static boolean open(final Store.Visit visit) {
        return "WAITING".equals(visit.state) || "IN_PROGRESS".equals(visit.state);
    }

    /** The server calls the member's phone to join the visit by voice (the number given at intake, or the member's). */
    private Reply ivrCallback(final Call call) {
        final Store.Visit visit = visitOf(call);
        if (!open(visit)) {
            return error(409, "ENG_INVALID_DISPOSITION", "The visit is not waiting or in progress");
        }
        final String number = Store.text(visit.intake, "callback") != null ? Store.text(visit.intake, "callback")
                : Store.text(visit.account.self.info, "phoneNumber");
        if (number == null || number.isEmpty()) {
            return error(400, "VALIDATION_REQUIRED_PARAMETER_MISSING", "There is no phone number to call");
        }
        // The callback is only recorded here, for ivrCalls to read back, and no phone is called,
        // whereas the live service rings the number.
        ivrCalls.computeIfAbsent(visit.id, id -> new ArrayList<>()).add(number);
        return Reply.done();
    }

    /** Invites a guest by e-mail to the member's video visit, up to the installation's number of guests. */
    private Reply inviteGuest(final Call call) {
        final Store.Visit visit = visitOf(call);
        if (!open(visit) && !"CREATED".equals(visit.state)) {
            return error(409, "ENG_INVALID_DISPOSITION", "The visit is over");
        }
        final String email = call.text("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error(400, "VALIDATION_INVALID_PARAMETER", "The e-mail address is not valid");
        }
        int invited = 0;
        for (JsonObject invite : store.videoInvites.values()) {
            if (visit.id.equals(Store.text(invite, "visit"))) {
                invited++;
            }
        }
        if (invited >= store.config().get("maxVideoInvites").getAsInt()) {
            return error(400, "VALIDATION_TOO_MANY_INVITES", "No more guests can be invited to this visit");
        }
        final String id = store.newId("inv");
        final JsonObject invite = new JsonObject();
        invite.addProperty("visit", visit.id);
        invite.addProperty("email", email);
        // The invitation is only kept in the store, and no e-mail goes to the guest here, whereas
        // the live service sends the invitation by e-mail.
        store.videoInvites.put(id, invite);
        final JsonObject invitation = new JsonObject();
        invitation.add("id", sdkId(id));
        invitation.add("links", new JsonArray());
        invitation.addProperty("email", email);
        return Reply.created(AccountRoutes.wrap("videoInvitation", invitation));
    }

    /** The guests invited to the visit by e-mail, each invitation in use while the visit is open. */
    private Reply existingInvites(final Call call) {
        final Store.Visit visit = visitOf(call);
        final JsonArray invites = new JsonArray();
        for (JsonObject invite : store.videoInvites.values()) {
            if (visit.id.equals(Store.text(invite, "visit"))) {
                final JsonObject guest = new JsonObject();
                guest.add("links", new JsonArray());
                guest.add("email", invite.get("email"));
                guest.addProperty("isActive", open(visit) || "CREATED".equals(visit.state));
                invites.add(guest);
            }
        }
        return Reply.ok(AccountRoutes.wrap("guestInvites", invites));
    }

    // endregion

    // region visit reports

    private static String disposition(final Store.Visit visit) {
        return "ENDED".equals(visit.state) ? "Completed" : "CANCELED".equals(visit.state) ? "Deleted" : null;
    }

    /** The reports of the person's visits that are over, of the dispositions asked, from a day on when one is given. */
    private Reply visitReports(final Call call) {
        final Store.Person person = person(call);
        final List<String> dispositions = call.list("disposition");
        final long from = call.text("date") == null ? 0
                : LocalDate.parse(call.param("date")).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        final boolean includeDay = call.text("includesDate") == null || call.flag("includesDate");
        final JsonArray reports = new JsonArray();
        for (Store.Visit visit : store.visits.values()) {
            final String disposition = disposition(visit);
            if (visit.patient == person && disposition != null
                    && (dispositions.isEmpty() || dispositions.contains(disposition))
                    && (includeDay ? visit.created >= from : visit.created >= from + 86_400_000L)) {
                final String href = call.base + SDK + "/members/" + person.id() + "/visitReports/" + visit.id;
                final JsonObject report = new JsonObject();
                report.add("id", sdkId(visit.id));
                report.addProperty("href", href);
                report.add("links", links(AccountRoutes.link("data", href), AccountRoutes.link("report", href + "/pdf")));
                report.addProperty("rawDate", visit.created);
                final JsonObject schedule = new JsonObject();
                schedule.add("links", new JsonArray());
                schedule.addProperty("scheduledStartTime", visit.created);
                report.add("schedule", schedule);
                report.addProperty("disposition", disposition);
                report.addProperty("providerName", "Dr. " + CareRoutes.fullName(visit.provider));
                reports.add(report);
            }
        }
        return Reply.ok(AccountRoutes.wrap("visitReports", reports));
    }

    /** The providers the person saw in visits that are over, the latest first, as many as the limit asks. */
    private Reply pastProviders(final Call call) {
        final Store.Person person = person(call);
        final List<Store.Visit> past = new ArrayList<>();
        for (Store.Visit visit : store.visits.values()) {
            if (visit.patient == person && "ENDED".equals(visit.state)) {
                past.add(0, visit);
            }
        }
        final List<JsonObject> seen = new ArrayList<>();
        final JsonArray providers = new JsonArray();
        for (Store.Visit visit : past) {
            if (!seen.contains(visit.provider)) {
                seen.add(visit.provider);
                providers.add(provider(call, visit.provider));
            }
        }
        return Reply.ok(limit(providers, call.param("limit")));
    }

    private Store.Visit reportedVisit(final Call call, final String id) {
        final Store.Person person = person(call);
        final Store.Visit visit = id == null ? null : store.visits.get(id);
        if (visit == null || visit.patient != person || disposition(visit) == null) {
            throw Reply.notFound("visit report " + id);
        }
        return visit;
    }

    private Reply visitReportDetail(final Call call, final String id) {
        final Store.Visit visit = reportedVisit(call, id);
        final JsonObject detail = new JsonObject();
        detail.add("links", new JsonArray());
        detail.add("visitId", sdkId(visit.id));
        detail.addProperty("providerName", "Dr. " + CareRoutes.fullName(visit.provider));
        detail.addProperty("notes", visit.notes);
        detail.addProperty("diagnosis", visit.diagnosis);
        detail.addProperty("prescription", visit.prescription);
        return Reply.ok(AccountRoutes.wrap("visitReportData", detail));
    }

    /** The visit's report as a one-page PDF document. */
    private Reply visitReportPdf(final Call call, final String id) {
        final Store.Visit visit = reportedVisit(call, id);
        final List<String> lines = new ArrayList<>();
        lines.add("Visit report");
        lines.add("Patient: " + CareRoutes.fullName(visit.patient.info));
        lines.add("Provider: Dr. " + CareRoutes.fullName(visit.provider));
        lines.add("Date: " + Instant.ofEpochMilli(visit.created).atZone(ZoneOffset.UTC).toLocalDate());
        lines.add("Notes: " + (visit.notes == null ? "" : visit.notes));
        lines.add("Diagnosis: " + (visit.diagnosis == null ? "" : visit.diagnosis));
        lines.add("Prescription: " + (visit.prescription == null ? "" : visit.prescription));
        return Reply.bytes(pdf(lines)).header("Content-Type", "application/pdf");
    }

    /** A PDF document of one page with the lines of text. */
    static byte[] pdf(final List<String> lines) {
        final StringBuilder text = new StringBuilder("BT /F1 12 Tf 72 760 Td 16 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        }
        text.append("ET");
        final String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        final StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        final List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        final int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // endregion

    // region trackers and device data

    /** A tracker template of the seed, with its components, as the SDK's template entity reads it. */
    private static JsonObject trackerTemplate(final JsonObject template) {
        final JsonObject entity = template.deepCopy();
        entity.add("id", sdkId(Store.text(template, "uuid")));
        entity.add("links", new JsonArray());
        for (JsonElement component : entity.getAsJsonArray("components")) {
            component.getAsJsonObject().add("id", sdkId(Store.text(component.getAsJsonObject(), "uuid")));
            component.getAsJsonObject().add("links", new JsonArray());
        }
        return entity;
    }

    /** The tracker templates (blood pressure, weight, ...) whose title has the search term. */
    private Reply searchTrackerTemplates(final Call call) {
        account(call);
        final String term = call.text("searchTerm") == null ? "" : call.text("searchTerm").toLowerCase(Locale.US);
        final JsonArray templates = new JsonArray();
        for (JsonElement template : store.list("trackerTemplates")) {
            if (Store.text(template.getAsJsonObject(), "title").toLowerCase(Locale.US).contains(term)) {
                templates.add(trackerTemplate(template.getAsJsonObject()));
            }
        }
        return Reply.ok(AccountRoutes.wrap("trackerTemplates", templates));
    }

    private JsonObject trackerTemplateOf(final String uuid) {
        final JsonObject template = store.find("trackerTemplates", "uuid", uuid);
        if (template == null) {
            throw error(400, "VALIDATION_INVALID_PARAMETER", "Unknown tracker template " + uuid);
        }
        return template;
    }

    private static JsonObject component(final JsonObject template, final String uuid) {
        for (JsonElement component : template.getAsJsonArray("components")) {
            if (Store.text(component.getAsJsonObject(), "uuid").equals(uuid)) {
                return component.getAsJsonObject();
            }
        }
        throw error(400, "VALIDATION_INVALID_PARAMETER", "Unknown tracker component " + uuid);
    }

    private static long time(final String iso) {
        try {
            return OffsetDateTime.parse(String.valueOf(iso).replace(' ', '+'), DateTimeFormatter.ofPattern(ISO)).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            throw error(400, "VALIDATION_INVALID_PARAMETER", "The time is not valid: " + iso);
        }
    }

    /** Measurements taken at one time, each of a template's components and within its range. */
    private Reply addTrackers(final Call call) {
        final Store.Person person = person(call);
        final JsonObject body = body(call);
        final long date = time(text(body, "measurementDateTime"));
        final List<JsonObject> added = new ArrayList<>();
        for (JsonElement item : body.getAsJsonArray("entries")) {
            final JsonObject template = trackerTemplateOf(Store.text(item.getAsJsonObject(), "uuid"));
            final JsonArray data = new JsonArray();
            for (JsonElement point : item.getAsJsonObject().getAsJsonArray("data")) {
                final JsonObject component = component(template, Store.text(point.getAsJsonObject(), "uuid"));
                final double value = point.getAsJsonObject().get("value").getAsDouble();
                if (value < component.get("minimum").getAsDouble() || value > component.get("maximum").getAsDouble()) {
                    return error(400, "VALIDATION_INVALID_PARAMETER", Store.text(component, "title") + " is out of range");
                }
                final JsonObject dataPoint = component.deepCopy();
                dataPoint.add("id", sdkId(Store.text(component, "uuid")));
                dataPoint.add("links", new JsonArray());
                dataPoint.addProperty("value", value);
                dataPoint.addProperty("measurementDate", date);
                data.add(dataPoint);
            }
            final JsonObject tracker = new JsonObject();
            tracker.add("links", new JsonArray());
            tracker.add("template", template.get("uuid"));
            tracker.addProperty("date", date);
            tracker.addProperty("source", "CONSUMER");
            tracker.add("data", data);
            added.add(tracker);
        }
        trackers.computeIfAbsent(person, p -> new ArrayList<>()).addAll(added);
        return Reply.done();
    }

    /** The person's entries of the template asked for from the start time to the end time. */
    private List<JsonObject> trackersFound(final Call call) {
        final String template = Store.text(trackerTemplateOf(call.param("trackerTemplateId")), "uuid");
        final long start = time(call.param("startDate"));
        final long end = time(call.param("endDate"));
        final List<JsonObject> found = new ArrayList<>();
        for (JsonObject tracker : trackers.getOrDefault(person(call), new ArrayList<>())) {
            final long date = tracker.get("date").getAsLong();
            if (template.equals(Store.text(tracker, "template")) && date >= start && date <= end) {
                found.add(tracker);
            }
        }
        return found;
    }

    private Reply searchTrackers(final Call call) {
        final JsonArray found = new JsonArray();
        trackersFound(call).forEach(found::add);
        return Reply.ok(AccountRoutes.wrap("trackers", found));
    }

    private Reply deleteTrackers(final Call call) {
        trackers.getOrDefault(person(call), new ArrayList<>()).removeAll(trackersFound(call));
        return Reply.done();
    }

    /** A device integration of the person, for one of the member's visits when one is named. */
    private Reply addDeviceIntegration(final Call call) {
        final Store.Person person = person(call);
        final String visitId = call.jsonText("prerequisiteVisitId");
        final Store.Visit visit = visitId == null ? null : store.visits.get(visitId);
        if (visitId != null && (visit == null || visit.account != account(call))) {
            return Reply.notFound("visit " + visitId);
        }
        final String id = store.newId("di");
        final JsonObject integration = new JsonObject();
        integration.add("id", sdkId(id));
        integration.addProperty("href", call.base + SDK + "/members/" + person.id() + "/deviceIntegrationData/" + id);
        integration.add("links", new JsonArray());
        return Reply.created(integration);
    }

    // endregion

    // region shared pieces

    /** An identity as the SDK's {@code Id} reads it. */
    static JsonObject sdkId(final String id) {
        final JsonObject sdkId = new JsonObject();
        sdkId.addProperty("encryptedId", id);
        sdkId.addProperty("value", id);
        return sdkId;
    }

    private static JsonArray links(final JsonObject... links) {
        final JsonArray array = new JsonArray();
        for (JsonObject link : links) {
            array.add(link);
        }
        return array;
    }

    /** An error as the SDK reads it (its code in {@code errorCode}) and as the app does ({@code olcError}). */
    static Reply error(final int status, final String code, final String message) {
        final Reply reply = Reply.error(status, code, message);
        if (code != null) {
            reply.json.getAsJsonObject().addProperty("errorCode", code);
        }
        return reply;
    }

    private static JsonObject body(final Call call) {
        if (call.json == null || !call.json.isJsonObject()) {
            throw error(400, "VALIDATION_REQUIRED_PARAMETER_MISSING", "No JSON body was sent");
        }
        return call.json.getAsJsonObject();
    }

    private static JsonObject object(final JsonObject object, final String name) {
        final JsonElement value = object == null ? null : object.get(name);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    private static String text(final JsonObject object, final String name) {
        final String value = Store.text(object, name);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    // endregion
}
