// Stands in for the Taldavo telehealth backend, which can't be had: practices, providers, pharmacies,
// appointments and secure messages.
package com.taldavo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The practices with their specialties and providers, searched and costed for the member; pharmacies; the
 * member's scheduled appointments; the secure messages between members and providers.
 */
final class CareRoutes {

    /** Appointment times are offered each hour from this hour to the last, in UTC. */
    private static final int FIRST_SLOT_HOUR = 13;
    private static final int LAST_SLOT_HOUR = 21;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    private final Store store;
    private final Map<String, byte[]> attachments = new HashMap<>();

    CareRoutes(final Store store) {
        this.store = store;
    }

    // region device integrations

    /** The Tyto exam devices of members: each with its match to the account and the exams taken on it. */
    private final Map<Store.Account, JsonObject> tytoDevices = new HashMap<>();
    /** The exams members shared with a visit, by id. */
    final List<String> sharedExams = new ArrayList<>();

    void tytoDevice(final String memberEmail, final String status, final String... exams) {
        final JsonObject device = new JsonObject();
        device.addProperty("id", store.newId("tyto"));
        device.addProperty("diStatus", status);
        final JsonArray examData = new JsonArray();
        for (String exam : exams) {
            final JsonObject data = new JsonObject();
            data.addProperty("id", store.newId("exam"));
            data.addProperty("type", exam);
            data.addProperty("date", System.currentTimeMillis());
            data.addProperty("selected", false);
            examData.add(data);
        }
        device.add("examData", examData);
        tytoDevices.put(store.accountByEmail(memberEmail), device);
        store.config().addProperty("checkForIntegrations", true);
    }

    /** The member's device integrations: the member's Tyto device and its match, with where its exams are shared. */
    private Reply deviceIntegrations(final Call call) {
        final JsonObject device = tytoDevices.get(store.account(call));
        final JsonArray integrations = new JsonArray();
        if (device != null) {
            integrations.add(integration(call, device));
        }
        final JsonObject result = new JsonObject();
        result.add("deviceIntegrations", integrations);
        final JsonArray links = new JsonArray();
        links.add(AccountRoutes.link("create", call.base + "/restws/api/deviceIntegration"));
        result.add("links", links);
        return Reply.ok(result);
    }

    /** The device as the app reads an integration, with where a pairing code is asked for. */
    private static JsonObject integration(final Call call, final JsonObject device) {
        final String href = call.base + "/restws/api/deviceIntegration/" + Store.text(device, "id");
        final JsonObject integration = new JsonObject();
        integration.add("id", device.get("id"));
        integration.addProperty("type", "TYTO");
        integration.add("diStatus", device.get("diStatus"));
        integration.addProperty("href", href + "/sharedExams");
        final JsonArray links = new JsonArray();
        links.add(AccountRoutes.link("requestPairingCode", href + "/pairingCode"));
        integration.add("links", links);
        return integration;
    }

    /** The codes e-mailed to members to pair their device, by account. */
    final Map<Store.Account, String> pairingCodes = new HashMap<>();

    /** E-mails the member a new code that pairs the member's device. */
    private Reply sendPairingCode(final Call call) {
        final Store.Account account = store.account(call);
        final JsonObject device = tytoDevices.get(account);
        if (device == null || !Store.text(device, "id").equals(call.vars.get("integration"))) {
            throw Reply.notFound("device integration " + call.vars.get("integration"));
        }
        pairingCodes.put(account, String.format(Locale.US, "%06d", new java.security.SecureRandom().nextInt(1_000_000)));
        return Reply.done();
    }

    /** Pairs the member's device with the code e-mailed to the member; another code is refused. */
    private Reply pair(final Call call) {
        final Store.Account account = store.account(call);
        store.person(account, call.param("memberId"));
        final JsonObject device = tytoDevices.get(account);
        if (device == null || !"TYTO".equals(call.param("integrationType"))
                || !String.valueOf(call.text("pairingCode")).equals(pairingCodes.get(account))) {
            return Reply.error(400, null, "The pairing code is not valid");
        }
        pairingCodes.remove(account);
        device.addProperty("diStatus", "PAIRED");
        final JsonObject result = new JsonObject();
        result.add("deviceIntegration", integration(call, device));
        result.add("links", new JsonArray());
        return Reply.ok(result);
    }

    /** The exams taken on the member's device (the app reads the device's type as "Tyto" here, as "TYTO" above). */
    private Reply examData(final Call call) {
        final JsonObject device = tytoDevices.get(store.account(call));
        if (device == null || !Store.text(device, "id").equals(call.vars.get("integration"))) {
            throw Reply.notFound("device integration " + call.vars.get("integration"));
        }
        final JsonObject integration = device.deepCopy();
        integration.addProperty("type", "Tyto");
        final JsonArray integrations = new JsonArray();
        integrations.add(integration);
        final JsonObject result = new JsonObject();
        result.add("deviceIntegrations", integrations);
        return Reply.ok(result);
    }

    private Reply shareExams(final Call call) {
        store.account(call);
        for (String id : call.list("sharedExamIdList")) {
            if (id != null && !id.isEmpty()) {
                sharedExams.add(id);
            }
        }
        return Reply.done();
    }

    // endregion

    void register(final Router router) {
        router.add("GET", "/restws/api/member/{member}/practiceList", this::practices);
        router.add("GET", "/restws/api/practice/{practice}", this::practice);
        router.add("GET", "/restws/api/practice/{practice}/specialties", this::practiceSpecialties);
        router.add("GET", "/restws/api/practiceCategorySearch", this::category);
        router.add("GET", "/restws/api/subCategorySearch", this::subCategory);
        router.add("GET", "/restws/api/availableModalities", this::availableModalities);
        router.add("GET", "/restws/mem/entities/providers/practice/{practice}", this::practiceProviders);
        router.add("GET", "/restws/mem/entities/providers/new/{type}", this::providersOfType);
        router.add("GET", "/restws/mem/entities/provider/{provider}/info", this::providerInfo);
        router.add("GET", "/restws/mem/entities/provider/{provider}/reviewConnection", this::reviewConnection);
        router.add("GET", "/restws/api/provider/{provider}/estimatedVisitCost", this::estimatedCost);
        router.add("GET", "/restws/api/providerSearch", this::searchProviders);
        router.add("GET", "/restws/api/providerFutureAvailabilitySearch", this::futureAvailability);
        router.add("GET", "/restws/anon/entities/pharmacy", this::pharmacies);
        router.add("GET", "/restws/anon/entities/pharmacy/nearMe", this::pharmaciesNearMe);

        router.add("GET", "/restws/mem/entities/appointments", this::appointments);
        router.add("POST", "/restws/mem/entities/appointment", this::requestAppointment);
        router.add("GET", "/restws/mem/entities/appointment/{engagement}", call -> Reply.ok(appointment(call)));
        router.add("PUT", "/restws/mem/entities/appointment/{engagement}", this::updateAppointment);
        router.add("POST", "/restws/api/appointment/{engagement}/cancel", this::cancelAppointment);

        router.add("GET", "/restws/mem/entities/contacts", this::contacts);
        router.add("GET", "/restws/mem/entities/secureMessages/batchMessages", this::messages);
        router.add("GET", "/restws/mem/entities/secureMessages/mailBoxChanges", this::messages);
        router.add("GET", "/restws/mem/entities/secureMessages/unreadCount", this::unreadCount);
        router.add("POST", "/restws/mem/entities/secureMessage", this::sendMessage);
        router.add("GET", "/restws/mem/entities/secureMessage/{message}", call -> Reply.ok(message(call)));
        router.add("PUT", "/restws/mem/entities/secureMessage/{message}/read", this::readMessage);
        router.add("DELETE", "/restws/mem/entities/secureMessage/{message}", this::deleteMessage);
        router.add("GET", "/restws/mem/entities/attachment/{attachment}", this::attachment);

        router.add("POST", "/restws/api/deviceIntegrations", this::deviceIntegrations);
        router.add("GET", "/restws/api/deviceIntegration/{integration}", this::examData);
        router.add("PUT", "/restws/api/deviceIntegration/{integration}/sharedExams", this::shareExams);
        router.add("PUT", "/restws/api/deviceIntegration/{integration}/pairingCode", this::sendPairingCode);
        router.add("POST", "/restws/api/deviceIntegration", this::pair);
    }

    // region practices and providers

    private Reply practices(final Call call) {
        store.account(call);
        final String term = lower(call.param("searchTerm"));
        final JsonArray practices = new JsonArray();
        for (JsonElement practice : store.list("practices")) {
            if (term.isEmpty() || lower(Store.text(practice.getAsJsonObject(), "name")).contains(term)) {
                practices.add(practice);
            }
        }
        final JsonObject list = new JsonObject();
        list.add("links", new JsonArray());
        list.add("practices", practices);
        list.add("categories", categories());
        return Reply.ok(AccountRoutes.wrap("practiceList", list));
    }

    /** The categories with the number of practices of each sub-category. */
    private JsonArray categories() {
        final JsonArray categories = store.list("categories").deepCopy();
        for (JsonElement category : categories) {
            for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("subCategories")) {
                sub.getAsJsonObject().addProperty("practiceCount", practicesOf(Store.idOf(sub.getAsJsonObject())).size());
            }
        }
        return categories;
    }

    private JsonArray practicesOf(final String subCategoryId) {
        final JsonArray practices = new JsonArray();
        for (JsonElement practice : store.list("practices")) {
            for (JsonElement id : practice.getAsJsonObject().getAsJsonArray("subCategoryIds")) {
                if (id.getAsJsonObject().get("encryptedId").getAsString().equals(subCategoryId)) {
                    practices.add(practice);
                }
            }
        }
        return practices;
    }

    private JsonObject practiceOf(final String id) {
        final JsonObject practice = store.byId("practices", id);
        if (practice == null) {
            throw Reply.notFound("practice " + id);
        }
        return practice;
    }

    private Reply practice(final Call call) {
        store.account(call);
        return Reply.ok(AccountRoutes.wrap("practice", practiceOf(call.vars.get("practice"))));
    }

    private Reply practiceSpecialties(final Call call) {
        store.account(call);
        final String practiceId = Store.idOf(practiceOf(call.vars.get("practice")));
        final String term = lower(call.param("searchTerm"));
        final JsonArray specialties = new JsonArray();
        for (JsonElement item : store.list("specialties")) {
            final JsonObject specialty = item.getAsJsonObject();
            if (practiceId.equals(Store.text(specialty, "practice"))
                    && (term.isEmpty() || lower(Store.text(specialty, "name")).contains(term))) {
                final JsonObject practiceSpecialty = Store.entity(Store.idOf(specialty));
                final JsonArray types = new JsonArray();
                for (JsonElement type : specialty.getAsJsonArray("providerTypes")) {
                    final JsonObject providerType = new JsonObject();
                    providerType.add("value", type.getAsJsonObject().get("title"));
                    providerType.add("resourceKey", type.getAsJsonObject().get("key"));
                    types.add(providerType);
                }
                practiceSpecialty.add("providerTypes", types);
                practiceSpecialty.add("onDemandSpecialty", specialty.get("id"));
                specialties.add(practiceSpecialty);
            }
        }
        final JsonObject body = new JsonObject();
        body.add("links", new JsonArray());
        body.add("specialties", specialties);
        return Reply.ok(body);
    }

    private Reply category(final Call call) {
        store.account(call);
        for (JsonElement category : categories()) {
            if (Store.idOf(category.getAsJsonObject()).equals(call.param("encryptedCategoryId"))) {
                return Reply.ok(AccountRoutes.wrap("practiceCategory", category));
            }
        }
        return Reply.notFound("category " + call.param("encryptedCategoryId"));
    }

    private Reply subCategory(final Call call) {
        store.account(call);
        for (JsonElement category : categories()) {
            for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("subCategories")) {
                final String id = Store.idOf(sub.getAsJsonObject());
                if (id.equals(call.param("encryptedSubcategoryId"))) {
                    final JsonObject subCategory = sub.getAsJsonObject().deepCopy();
                    subCategory.add("practices", practicesOf(id));
                    return Reply.ok(AccountRoutes.wrap("subCategory", subCategory));
                }
            }
        }
        return Reply.notFound("sub-category " + call.param("encryptedSubcategoryId"));
    }

    private Reply availableModalities(final Call call) {
        store.account(call);
        return Reply.ok(AccountRoutes.wrap("availableModalities", practiceOf(call.param("practiceId")).get("availableModalities")));
    }

    /**
     * The providers of a practice who serve the member's state, by availability, and its specialties; for a
     * practice that schedules, the providers free on the day asked for (the first day with free times when none).
     */
    private Reply practiceProviders(final Call call) {
        final Store.Account account = store.account(call);
        final JsonObject practice = practiceOf(call.vars.get("practice"));
        final boolean scheduling = practice.get("showScheduling").getAsBoolean();
        final String day = call.text("appointmentDate") != null ? appointmentDay(call.param("appointmentDate")).toString()
                : firstDayWithSlots(practice).toString();
        final String search = lower(call.param("searchText"));
        final String language = call.text("languageSpoken");
        final JsonArray online = new JsonArray();
        final JsonArray offline = new JsonArray();
        final JsonArray scheduled = new JsonArray();
        final JsonArray searched = new JsonArray();
        for (JsonElement item : store.list("providers")) {
            final JsonObject provider = item.getAsJsonObject();
            if (!Store.idOf(practice).equals(Store.text(provider, "practice"))
                    || (language != null && !speaks(provider, language))) {
                continue;
            }
            final JsonObject entity = provider(provider, day);
            if (!search.isEmpty()) {
                if (lower(fullName(provider)).contains(search)) {
                    searched.add(entity);
                }
                continue;
            }
            if (scheduling && entity.getAsJsonArray("availableAppointmentTimeSlots").size() > 0) {
                scheduled.add(entity);
            }
            if ("OFFLINE".equals(availability(provider))) {
                offline.add(entity);
            } else {
                online.add(entity);
            }
        }
        final JsonArray specialties = new JsonArray();
        for (JsonElement item : store.list("specialties")) {
            if (Store.idOf(practice).equals(Store.text(item.getAsJsonObject(), "practice"))) {
                specialties.add(item);
            }
        }
        final JsonObject body = new JsonObject();
        if (scheduling) {
            body.addProperty("appointmentDate", startOfDay(day, call));
        }
        body.add("onlineProviders", online);
        body.add("offlineProviders", offline);
        body.add("scheduledProviders", scheduled);
        body.add("searchedProviders", searched);
        body.add("practice", practice);
        body.add("onDemandSpecialties", specialties);
        body.addProperty("notifyLinkDependent", !account.accessRequests.isEmpty());
        return Reply.ok(body);
    }

    private Reply providersOfType(final Call call) {
        store.account(call);
        final JsonArray providers = new JsonArray();
        for (JsonElement item : store.list("providers")) {
            final JsonObject provider = item.getAsJsonObject();
            if (call.vars.get("type").equals(Store.text(provider.getAsJsonObject("specialty"), "key"))) {
                providers.add(provider(provider, null));
            }
        }
        return Reply.ok(AccountRoutes.wrap("providers", providers));
    }

    private Reply providerInfo(final Call call) {
        final Store.Account account = store.account(call);
        final JsonObject provider = providerOf(call.vars.get("provider"));
        final JsonObject info = providerInfo(account, provider);
        if (call.flag("includeAppointmentAvailability")) {
            info.add("availableAppointmentTimeSlots", slots(provider, call.param("appointmentDate")));
            info.addProperty("requestedAppointmentDate", startOfDay(call.param("appointmentDate"), call));
        }
        return Reply.ok(info);
    }

    /** A provider's profile for the member, as the app's {@code ProviderInfo} reads it, with the member's cost. */
    JsonObject providerInfo(final Store.Account account, final JsonObject provider) {
        final double cost = memberCost(account, provider);
        final JsonObject info = new JsonObject();
        info.addProperty("acceptsSecureMessages", true);
        info.addProperty("availability", availability(provider));
        info.add("boardCertificates", new JsonArray());
        info.addProperty("costIsZero", cost == 0);
        info.addProperty("currencyCode", Store.text(store.config(), "currencyCode"));
        final JsonObject education = new JsonObject();
        education.add("schoolName", provider.get("school"));
        // the app reads the time of graduation in milliseconds
        education.addProperty("gradYear", LocalDate.of(provider.get("gradYear").getAsInt(), 6, 1)
                .atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
        info.add("education", education);
        info.addProperty("extCost", money(0));
        info.addProperty("extCostValue", 0);
        final JsonArray languages = new JsonArray();
        for (JsonElement key : provider.getAsJsonArray("languages")) {
            for (JsonElement language : store.config().getAsJsonArray("spokenLanguages")) {
                if (key.getAsString().equals(Store.text(language.getAsJsonObject(), "key"))) {
                    languages.add(language);
                }
            }
        }
        info.add("languages", languages);
        info.addProperty("memberCost", money(cost));
        info.addProperty("memberCostValue", cost);
        info.addProperty("patientsWaiting", waiting(provider));
        info.add("practiceName", practiceOf(Store.text(provider, "practice")).get("name"));
        info.add("rating", provider.get("rating"));
        info.add("textGreeting", provider.get("greeting"));
        info.add("topicTypes", store.list("messageTopics").deepCopy());
        return info;
    }

    private Reply reviewConnection(final Call call) {
        final Store.Account account = store.account(call);
        final JsonObject provider = providerOf(call.vars.get("provider"));
        final Store.Person person = store.person(account, call.param("dependentId"));
        final JsonObject review = new JsonObject();
        review.addProperty("dependentId", person == account.self ? null : person.id());
        review.add("firstName", person.info.get("firstName"));
        review.add("lastName", person.info.get("lastName"));
        review.add("dob", person.info.get("dob"));
        review.add("gender", person.info.get("gender"));
        review.add("emailAddress", account.self.info.get("email"));
        review.add("phoneNumber", account.self.info.get("phoneNumber"));
        review.add("pharmacyInfo", account.pharmacy);
        review.addProperty("hasHealthHistory", !person.conditions.isEmpty() || !person.allergies.isEmpty()
                || !person.medications.isEmpty());
        review.add("providerCanPrescribe", provider.get("canPrescribe"));
        final JsonArray disclaimers = new JsonArray();
        disclaimers.add(store.seed.get("privacyDisclaimer"));
        review.add("disclaimers", disclaimers);
        return Reply.ok(review);
    }

    private Reply estimatedCost(final Call call) {
        final Store.Account account = store.account(call);
        final double cost = memberCost(account, providerOf(call.vars.get("provider")));
        return Reply.ok(AccountRoutes.wrap("estimatedCost", AccountRoutes.property("memberCost", money(cost))));
    }

    private Reply searchProviders(final Call call) {
        store.account(call);
        final String term = lower(call.param("searchTerm"));
        final String language = call.text("languageSpoken");
        final JsonArray results = new JsonArray();
        for (JsonElement item : store.list("providers")) {
            final JsonObject provider = item.getAsJsonObject();
            if ((term.isEmpty() || lower(fullName(provider)).contains(term)
                    || lower(Store.text(provider.getAsJsonObject("specialty"), "title")).contains(term))
                    && (language == null || speaks(provider, language))) {
                results.add(searchResult(provider));
            }
        }
        return Reply.ok(AccountRoutes.wrap("providers", results));
    }

    private Reply futureAvailability(final Call call) {
        store.account(call);
        final String term = lower(call.param("searchTerm"));
        final String practiceId = call.text("practiceId");
        final String subCategoryId = call.text("practiceSubCategoryId");
        final JsonArray available = new JsonArray();
        for (JsonElement item : store.list("providers")) {
            final JsonObject provider = item.getAsJsonObject();
            final String practice = Store.text(provider, "practice");
            boolean inSubCategory = subCategoryId == null;
            for (JsonElement practiceOfSub : subCategoryId == null ? new JsonArray() : practicesOf(subCategoryId)) {
                inSubCategory |= Store.idOf(practiceOfSub.getAsJsonObject()).equals(practice);
            }
            if ((practiceId == null || practiceId.equals(practice)) && inSubCategory
                    && (term.isEmpty() || lower(fullName(provider)).contains(term))) {
                final JsonObject result = new JsonObject();
                result.add("links", new JsonArray());
                result.add("providerSearchResult", searchResult(provider));
                result.add("availableAppointmentTimeSlots", slots(provider, call.param("appointmentDate")));
                available.add(result);
            }
        }
        final JsonObject body = new JsonObject();
        body.add("links", new JsonArray());
        body.addProperty("date", appointmentDay(call.param("appointmentDate")).toString());
        body.add("futureAvailableProviders", available);
        return Reply.ok(AccountRoutes.wrap("providers", body));
    }

    JsonObject providerOf(final String id) {
        final JsonObject provider = store.byId("providers", id);
        if (provider == null) {
            throw Reply.notFound("provider " + id);
        }
        return provider;
    }

    /** A provider as the app's {@code Provider} entity reads it. */
    JsonObject provider(final JsonObject provider, final String appointmentDate) {
        final JsonObject entity = Store.entity(Store.idOf(provider));
        for (String field : new String[] {"specialty", "firstName", "lastName", "title", "gender", "canPrescribe"}) {
            entity.add(field, provider.get(field));
        }
        entity.addProperty("availability", availability(provider));
        entity.addProperty("supportsMobile", true);
        entity.addProperty("phoneAvailable", !"OFFLINE".equals(availability(provider)));
        entity.addProperty("waitingRoomCount", waiting(provider));
        entity.add("availableAppointmentTimeSlots", slots(provider, appointmentDate));
        return entity;
    }

    /** A provider as the app's {@code ProviderSearchResult} entity reads it. */
    private JsonObject searchResult(final JsonObject provider) {
        final JsonObject result = Store.entity(Store.idOf(provider));
        result.add("firstName", provider.get("firstName"));
        result.add("lastName", provider.get("lastName"));
        result.add("canPrescribe", provider.get("canPrescribe"));
        result.addProperty("hasImage", false);
        final JsonObject type = new JsonObject();
        type.add("value", provider.getAsJsonObject("specialty").get("title"));
        type.add("resourceKey", provider.getAsJsonObject("specialty").get("key"));
        result.add("specialty", type);
        result.add("rating", provider.get("rating"));
        result.add("gender", provider.get("gender"));
        result.add("practice", practiceOf(Store.text(provider, "practice")));
        result.addProperty("visibility", availability(provider));
        result.addProperty("waitingRoomCount", waiting(provider));
        return result;
    }

    /** Offline, or available for a visit, or busy in one. */
    String availability(final JsonObject provider) {
        if (!provider.get("available").getAsBoolean()) {
            return "OFFLINE";
        }
        for (Store.Visit visit : store.visits.values()) {
            if (visit.provider == provider && "IN_PROGRESS".equals(visit.state)) {
                return "WEB_BUSY";
            }
        }
        return "WEB_AVAILABLE";
    }

    int waiting(final JsonObject provider) {
        int waiting = 0;
        for (Store.Visit visit : store.visits.values()) {
            if (visit.provider == provider && "WAITING".equals(visit.state)) {
                waiting++;
            }
        }
        return waiting;
    }

    /**
     * What a visit with the provider costs the member: the provider's price, or for a member whose health plan
     * covers visits, the plan's copay when it is lower.
     */
    double memberCost(final Store.Account account, final JsonObject provider) {
        final double price = provider.get("cost").getAsDouble();
        final JsonObject subscription = account.self.info.getAsJsonObject("subscription");
        if (subscription != null && subscription.has("healthPlan")) {
            final JsonElement copay = subscription.getAsJsonObject("healthPlan").get("copay");
            if (copay != null) {
                return Math.min(price, copay.getAsDouble());
            }
        }
        return price;
    }

    static String money(final double amount) {
        return String.format(Locale.US, "$%.2f", amount);
    }

    /** The provider's free appointment times on the day asked for (tomorrow when none), in UTC. */
    JsonArray slots(final JsonObject provider, final String date) {
        final LocalDate day = appointmentDay(date);
        final JsonArray slots = new JsonArray();
        for (int hour = FIRST_SLOT_HOUR; hour <= LAST_SLOT_HOUR; hour++) {
            final OffsetDateTime time = day.atTime(hour, 0).atOffset(ZoneOffset.UTC);
            boolean taken = false;
            for (JsonObject appointment : store.appointments.values()) {
                taken |= Store.idOf(provider).equals(Store.idOf(appointment.getAsJsonObject("provider")))
                        && "SCHEDULED".equals(Store.text(appointment, "mobileDisposition"))
                        && appointment.get("scheduledStartTimestamp").getAsLong() == time.toInstant().toEpochMilli();
            }
            if (!taken && time.isAfter(OffsetDateTime.now())) {
                slots.add(time.format(ISO));
            }
        }
        return slots;
    }

    /** The day of a date, or of a time at the offset it is written with; tomorrow when none. */
    private static LocalDate appointmentDay(final String date) {
        if (date == null || date.isEmpty()) {
            return LocalDate.now(ZoneOffset.UTC).plusDays(1);
        }
        final OffsetDateTime time = parseTime(date);
        return time != null ? time.toLocalDate() : LocalDate.parse(date.substring(0, 10));
    }

    /**
     * The first day of the next two weeks on which a provider of the practice has a free time (else tomorrow):
     * members book a day ahead at the earliest.
     */
    private LocalDate firstDayWithSlots(final JsonObject practice) {
        for (int days = 1; days <= 14; days++) {
            final LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(days);
            for (JsonElement provider : store.list("providers")) {
                if (Store.idOf(practice).equals(Store.text(provider.getAsJsonObject(), "practice"))
                        && slots(provider.getAsJsonObject(), day.toString()).size() > 0) {
                    return day;
                }
            }
        }
        return appointmentDay(null);
    }

    /**
     * The beginning of the day of a date in the member's time zone (sent by the app, else the member's own), as the
     * app reads an appointment date.
     */
    private static String startOfDay(final String date, final Call call) {
        String zone = call.text("timeZone");
        if (zone == null && call.account != null) {
            zone = Store.text(call.account.self.info, "timeZoneID");
        }
        return appointmentDay(date).atStartOfDay(java.time.ZoneId.of(zone == null ? "UTC" : zone)).format(ISO);
    }

    private static OffsetDateTime parseTime(final String text) {
        for (String pattern : new String[] {"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"}) {
            try {
                return OffsetDateTime.parse(text, DateTimeFormatter.ofPattern(pattern));
            } catch (DateTimeParseException e) {
                // next pattern
            }
        }
        return null;
    }

    static boolean speaks(final JsonObject provider, final String language) {
        for (JsonElement key : provider.getAsJsonArray("languages")) {
            if (key.getAsString().equals(language) || key.getAsString().equals("language." + language)) {
                return true;
            }
        }
        return false;
    }

    static String fullName(final JsonObject person) {
        return Store.text(person, "firstName") + " " + Store.text(person, "lastName");
    }

    private static String lower(final String text) {
        return text == null ? "" : text.trim().toLowerCase(Locale.US);
    }

    private Reply pharmacies(final Call call) {
        final String zip = call.text("zipCode");
        final String city = lower(call.param("city"));
        final String state = call.text("state");
        final JsonArray found = new JsonArray();
        for (JsonElement item : store.list("pharmacies")) {
            final JsonObject pharmacy = item.getAsJsonObject();
            if ((zip == null || zip.equals(Store.text(pharmacy, "zipCode")))
                    && (city.isEmpty() || city.equals(lower(Store.text(pharmacy, "city"))))
                    && (state == null || state.equalsIgnoreCase(Store.text(pharmacy, "state")))
                    && ofTypes(pharmacy, call.param("types"))) {
                found.add(pharmacy);
            }
        }
        return Reply.ok(AccountRoutes.wrap("pharmacies", found));
    }

    /** The pharmacies within 50 miles of the point, nearest first, with their distance. */
    private Reply pharmaciesNearMe(final Call call) {
        final double latitude;
        final double longitude;
        try {
            latitude = Double.parseDouble(call.param("latitude"));
            longitude = Double.parseDouble(call.param("longitude"));
        } catch (NumberFormatException | NullPointerException e) {
            return Reply.badRequest("The location is not valid");
        }
        final java.util.List<JsonObject> near = new java.util.ArrayList<>();
        for (JsonElement item : store.list("pharmacies")) {
            final JsonObject pharmacy = item.getAsJsonObject().deepCopy();
            final double miles = miles(latitude, longitude, pharmacy.get("latitude").getAsDouble(),
                    pharmacy.get("longitude").getAsDouble());
            if (miles <= 50 && ofTypes(pharmacy, call.param("types"))) {
                pharmacy.addProperty("distance", (float) miles);
                near.add(pharmacy);
            }
        }
        near.sort((a, b) -> Float.compare(a.get("distance").getAsFloat(), b.get("distance").getAsFloat()));
        final JsonArray found = new JsonArray();
        near.forEach(found::add);
        return Reply.ok(AccountRoutes.wrap("pharmacies", found));
    }

    private static boolean ofTypes(final JsonObject pharmacy, final String types) {
        return types == null || types.isEmpty() || types.toUpperCase(Locale.US).contains(Store.text(pharmacy, "pharmacyType"));
    }

    static double miles(final double lat1, final double lon1, final double lat2, final double lon2) {
        final double earthMiles = 3958.8;
        final double dLat = Math.toRadians(lat2 - lat1);
        final double dLon = Math.toRadians(lon2 - lon1);
        final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * earthMiles * Math.asin(Math.sqrt(a));
    }

    // endregion

    // region appointments

    private Reply appointments(final Call call) {
        final Store.Account account = store.account(call);
        final JsonArray list = new JsonArray();
        long newest = 0;
        for (JsonObject appointment : store.appointments.values()) {
            if (account.accountKey.equals(Store.text(appointment, "accountKey"))) {
                if ("SCHEDULED".equals(Store.text(appointment, "mobileDisposition"))) {
                    list.add(withCheckIn(appointment));
                }
                newest = Math.max(newest, appointment.get("modified").getAsLong());
            }
        }
        final JsonObject body = new JsonObject();
        body.add("appointments", list);
        body.addProperty("timestamp", newest);
        return Reply.ok(body);
    }

    /** Books a free time of the provider (or of a practice provider) for the member or a dependent. */
    private Reply requestAppointment(final Call call) {
        final Store.Account account = store.account(call);
        final Store.Person person = store.person(account, call.param("dependentId"));
        final OffsetDateTime time = call.param("appointmentDate") == null ? null : parseTime(call.param("appointmentDate"));
        if (time == null || !time.isAfter(OffsetDateTime.now())) {
            return Reply.badRequest("The appointment time is not valid");
        }
        final JsonObject provider = providerOf(call.param("providerId"));
        if (!slots(provider, call.param("appointmentDate")).contains(new com.google.gson.JsonPrimitive(time.withOffsetSameInstant(ZoneOffset.UTC).format(ISO)))) {
            return Reply.error(409, "PROVIDER_NOT_AVAILABLE", "The provider is not free at this time");
        }
        final JsonObject appointment = book(account, person, provider, time.toInstant().toEpochMilli(),
                call.param("modality") != null ? call.param("modality") : "VIDEO", call.param("phoneNumber"));
        appointment.addProperty("minutesBeforeReminder", call.param("minutesBeforeReminder"));
        return Reply.created(withCheckIn(appointment));
    }

    /** A new scheduled appointment of the member or a dependent with the provider. */
    JsonObject book(final Store.Account account, final Store.Person person, final JsonObject provider, final long start,
                    final String modality, final String phoneNumber) {
        final JsonObject practice = practiceOf(Store.text(provider, "practice"));
        final String id = store.newId("appt");
        final JsonObject appointment = new JsonObject();
        appointment.add("engagementId", Store.identity(id));
        appointment.addProperty("accountKey", account.accountKey);
        appointment.addProperty("modality", modality);
        appointment.add("provider", provider(provider, null));
        appointment.add("specialty", provider.get("specialty"));
        if (person != account.self) {
            appointment.add("dependent", person.info);
        }
        appointment.add("practiceName", practice.get("name"));
        appointment.add("practicePhoneNumber", practice.get("phone"));
        appointment.addProperty("initiatorPhoneNumber", phoneNumber);
        appointment.addProperty("scheduledStartTimestamp", start);
        appointment.addProperty("startMargin", 10);
        appointment.addProperty("mobileDisposition", "SCHEDULED");
        appointment.addProperty("showAppointmentCancelLink", true);
        appointment.addProperty("modified", System.currentTimeMillis());
        store.appointments.put(id, appointment);
        return appointment;
    }

    /**
     * The practice books an appointment for the member with the given e-mail address (by phone, say), starting the
     * given number of minutes from now.
     */
    String appointmentBooked(final String email, final String providerId, final int minutesFromNow, final String modality) {
        final Store.Account account = store.accountByEmail(email);
        if (account == null) {
            throw new IllegalArgumentException("no member with e-mail " + email);
        }
        final JsonObject appointment = book(account, account.self, providerOf(providerId),
                System.currentTimeMillis() + minutesFromNow * 60_000L, modality, Store.text(account.self.info, "phoneNumber"));
        return Store.idOfEngagement(appointment);
    }

    private JsonObject appointment(final Call call) {
        final Store.Account account = store.account(call);
        final JsonObject appointment = store.appointments.get(call.vars.get("engagement"));
        if (appointment == null || !account.accountKey.equals(Store.text(appointment, "accountKey"))) {
            throw Reply.notFound("appointment " + call.vars.get("engagement"));
        }
        return withCheckIn(appointment);
    }

    private Reply updateAppointment(final Call call) {
        final JsonObject appointment = store.appointments.get(Store.idOfEngagement(appointment(call)));
        if (call.text("phoneNumber") != null) {
            appointment.addProperty("initiatorPhoneNumber", call.param("phoneNumber"));
            appointment.addProperty("modified", System.currentTimeMillis());
        }
        return Reply.ok(withCheckIn(appointment));
    }

    private Reply cancelAppointment(final Call call) {
        final JsonObject appointment = store.appointments.get(Store.idOfEngagement(appointment(call)));
        if (!"SCHEDULED".equals(Store.text(appointment, "mobileDisposition"))) {
            return Reply.error(409, null, "The appointment can no longer be cancelled");
        }
        appointment.addProperty("mobileDisposition", "CANCELLED");
        appointment.addProperty("modified", System.currentTimeMillis());
        return Reply.status(204, null);
    }

    /** The appointment with its check-in status at this moment. */
    private static JsonObject withCheckIn(final JsonObject appointment) {
        final JsonObject copy = appointment.deepCopy();
        copy.remove("accountKey");
        copy.addProperty("checkInStatus", checkInStatus(appointment));
        return copy;
    }

    /** Whether the member may start the appointment at this moment: EARLY, ON_TIME (within its margin) or LATE. */
    static String checkInStatus(final JsonObject appointment) {
        final long start = appointment.get("scheduledStartTimestamp").getAsLong();
        final long margin = appointment.get("startMargin").getAsLong() * 60_000L;
        final long now = System.currentTimeMillis();
        return now < start - margin ? "EARLY" : now <= start + margin ? "ON_TIME" : "LATE";
    }

    // endregion

    // region secure messages

    private Reply contacts(final Call call) {
        store.account(call);
        final JsonArray contacts = new JsonArray();
        for (JsonElement provider : store.list("providers")) {
            final JsonObject contact = contact(provider.getAsJsonObject());
            contact.add("topicTypes", store.list("messageTopics").deepCopy());
            contacts.add(contact);
        }
        return Reply.ok(AccountRoutes.wrap("contacts", contacts));
    }

    static JsonObject contact(final JsonObject provider) {
        final JsonObject contact = new JsonObject();
        contact.add("id", provider.get("id"));
        contact.add("firstName", provider.get("firstName"));
        contact.add("lastName", provider.get("lastName"));
        contact.addProperty("displayName", "Dr. " + fullName(provider));
        contact.addProperty("userType", "PROVIDER");
        contact.addProperty("acceptsSecureMessages", true);
        contact.add("topicTypes", new JsonArray());
        return contact;
    }

    static JsonObject contact(final Store.Account account) {
        final JsonObject contact = new JsonObject();
        contact.add("id", account.self.info.get("id"));
        contact.add("firstName", account.self.info.get("firstName"));
        contact.add("lastName", account.self.info.get("lastName"));
        contact.addProperty("displayName", fullName(account.self.info));
        contact.addProperty("userType", "MEMBER");
        contact.addProperty("acceptsSecureMessages", true);
        return contact;
    }

    /**
     * A mailbox page (batch), or what changed since a time (mailbox changes, deleted messages included).
     */
    private Reply messages(final Call call) {
        final Store.Account account = store.account(call);
        final String type = call.param("messageType") == null ? "INBOX" : call.param("messageType");
        final boolean changes = call.path.contains("mailBoxChanges");
        final long since = call.text("since") == null ? 0 : Long.parseLong(call.param("since"));
        final java.util.List<JsonObject> mailbox = new java.util.ArrayList<>();
        for (JsonObject message : account.messages) {
            if (type.equals(Store.text(message, "messageType")) && message.get("modified").getAsLong() > since
                    && (changes || !message.get("isDeleted").getAsBoolean())) {
                mailbox.add(message);
            }
        }
        mailbox.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
        final int start = call.text("startIndex") == null ? 0 : Integer.parseInt(call.param("startIndex"));
        final int max = call.text("maxResults") == null ? mailbox.size() : Integer.parseInt(call.param("maxResults"));
        final JsonArray page = new JsonArray();
        for (int i = start; i < mailbox.size() && i < start + max; i++) {
            page.add(mailbox.get(i));
        }
        final JsonObject body = new JsonObject();
        body.add("messages", page);
        body.addProperty("totalCount", mailbox.size());
        return Reply.ok(body);
    }

    private Reply unreadCount(final Call call) {
        return Reply.ok(AccountRoutes.property("unreadCount", Store.unread(store.account(call))));
    }

    /** A member's message to a provider: kept in the member's sent mailbox. */
    private Reply sendMessage(final Call call) {
        final Store.Account account = store.account(call);
        final JsonObject provider = providerOf(call.param("toList"));
        if (call.text("subject") == null || call.text("body") == null) {
            return Reply.badRequest("A subject and a message are required");
        }
        final JsonObject message = newMessage("SENT", contact(account), contact(provider), call.param("subject"),
                call.param("body"), call.param("topicType"));
        final byte[] image = call.files.get("attachedImage");
        if (image != null) {
            addAttachment(message, call.fileNames.get("attachedImage"), image);
        }
        final String source = call.text("sourceMessageId");
        if (source != null && "Reply".equalsIgnoreCase(call.param("actionType"))) {
            for (JsonObject original : account.messages) {
                if (Store.idOf(original).equals(source)) {
                    original.addProperty("isReplied", true);
                    original.addProperty("modified", System.currentTimeMillis());
                }
            }
        }
        account.messages.add(message);
        return Reply.ok(message);
    }

    /** A provider's message to a member: it arrives unread in the member's inbox. */
    void providerSendsMessage(final String providerId, final String email, final String subject, final String body) {
        final Store.Account account = store.accountByEmail(email);
        if (account == null) {
            throw new IllegalArgumentException("no member with e-mail " + email);
        }
        final JsonObject message = newMessage("INBOX", contact(providerOf(providerId)), contact(account), subject, body, null);
        message.addProperty("isUnread", true);
        message.addProperty("canReply", true);
        account.messages.add(message);
    }

    JsonObject newMessage(final String type, final JsonObject sender, final JsonObject recipient,
                                  final String subject, final String body, final String topic) {
        final long now = System.currentTimeMillis();
        final JsonObject message = new JsonObject();
        message.add("id", Store.identity(store.newId("msg")));
        message.addProperty("subject", subject);
        message.addProperty("body", body);
        message.addProperty("bodyPreview", body.length() > 80 ? body.substring(0, 80) : body);
        message.addProperty("timestamp", now);
        message.addProperty("modified", now);
        message.addProperty("messageType", type);
        message.addProperty("isUnread", false);
        message.addProperty("isReplied", false);
        message.addProperty("isDeleted", false);
        message.addProperty("canReply", false);
        message.addProperty("topicTypeKey", topic);
        message.add("sender", sender);
        final JsonArray recipients = new JsonArray();
        recipients.add(recipient);
        message.add("recipients", recipients);
        message.addProperty("attachmentCount", 0);
        message.add("attachments", new JsonArray());
        message.addProperty("currencyCode", Store.text(store.config(), "currencyCode"));
        return message;
    }

    void addAttachment(final JsonObject message, final String name, final byte[] contents) {
        final String id = store.newId("att");
        attachments.put(id, contents);
        final JsonObject attachment = new JsonObject();
        attachment.add("id", Store.identity(id));
        attachment.addProperty("name", name);
        attachment.addProperty("size", contents.length);
        attachment.addProperty("type", name != null && name.toLowerCase(Locale.US).endsWith(".png") ? "image/png" : "image/jpeg");
        message.getAsJsonArray("attachments").add(attachment);
        message.addProperty("attachmentCount", message.getAsJsonArray("attachments").size());
    }

    private JsonObject message(final Call call) {
        final Store.Account account = store.account(call);
        for (JsonObject message : account.messages) {
            if (Store.idOf(message).equals(call.vars.get("message")) && !message.get("isDeleted").getAsBoolean()) {
                return message;
            }
        }
        throw Reply.notFound("message " + call.vars.get("message"));
    }

    private Reply readMessage(final Call call) {
        final JsonObject message = message(call);
        if (message.get("isUnread").getAsBoolean()) {
            message.addProperty("isUnread", false);
            message.addProperty("modified", System.currentTimeMillis());
        }
        return Reply.ok(new JsonObject());
    }

    private Reply deleteMessage(final Call call) {
        final JsonObject message = message(call);
        message.addProperty("isDeleted", true);
        message.addProperty("modified", System.currentTimeMillis());
        return Reply.ok(new JsonObject());
    }

    private Reply attachment(final Call call) {
        final Store.Account account = store.account(call);
        final String id = call.vars.get("attachment");
        for (JsonObject message : account.messages) {
            for (JsonElement attachment : message.getAsJsonArray("attachments")) {
                if (Store.idOf(attachment.getAsJsonObject()).equals(id) && attachments.containsKey(id)) {
                    return Reply.bytes(attachments.get(id));
                }
            }
        }
        return Reply.notFound("attachment " + id);
    }

    // endregion
}
