// Stands in for the Taldavo telehealth backend, which can't be had: visits, from the intake to the wrap-up.
package com.taldavo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A visit (engagement): the intake the app builds it from, its creation with its cost, coupon and billing,
 * its start into the provider's waiting room, the status the app polls (waiting, chat, the conference once the
 * provider joins, the end), the member's end or cancellation, and the wrap-up with its rating and report.
 * The same visit is served to the SDK's visit console ({@code /restws/api/visit/...}).
 * <p>
 * States: CREATED, WAITING, IN_PROGRESS, ENDED, CANCELED.
 */
final class VisitRoutes {

    private static final String VISIT = "/restws/mem/entities/vidyoEngagement/{visit}";
    private static final String SDK_VISIT = "/restws/api/visit/{visit}";

    private final Store store;
    private final CareRoutes care;
    /** The conference node of the practices whose video visits use Pexip. */
    final PexipNode pexip = new PexipNode();

    VisitRoutes(final Store store, final CareRoutes care) {
        this.store = store;
        this.care = care;
    }

    void register(final Router router) {
        router.add("GET", "/restws/mem/entities/engagementbuilder/buildengagement", this::buildEngagement);
        router.add("POST", "/restws/mem/entities/vidyoEngagement", this::createVisit);
        router.add("PUT", VISIT, this::updateVisit);
        router.add("GET", VISIT + "/calculateCost", call -> Reply.ok(costInfo(visitOf(call))));
        router.add("GET", "/restws/mem/entities/engagement/{visit}/ediCheck", this::ediCheck);
        router.add("PUT", "/restws/mem/entities/engagement/{visit}/ediCheckCancel", call -> ok(visitOf(call)));
        router.add("PUT", "/restws/mem/entities/engagement/{visit}/applyAndroidCoupon", this::applyCoupon);
        router.add("PUT", "/restws/mem/entities/engagement/{visit}/updateMemberBilling", this::updateBilling);
        router.add("PUT", VISIT + "/startEngagement", this::startVisit);
        router.add("GET", VISIT + "/engagementStatus", this::status);
        router.add("PUT", VISIT + "/addChatItem", this::addChatItem);
        router.add("PUT", VISIT + "/endEngagement", call -> end(visitOf(call), "member_end"));
        router.add("PUT", VISIT + "/cancel", call -> end(visitOf(call), "member_cancel"));
        router.add("PUT", VISIT + "/cancelBeforeTransfer", this::cancelBeforeTransfer);
        router.add("PUT", VISIT + "/engVidyoFailed", call -> end(visitOf(call), "vidyo_failed"));
        router.add("PUT", VISIT + "/extendEngagement", call -> ok(visitOf(call)));
        router.add("PUT", VISIT + "/declineSuggestedTransfer", this::declineSuggestedTransfer);
        router.add("GET", VISIT + "/wrapUp", this::wrapUp);
        router.add("PUT", VISIT + "/consumerRatings", this::rate);
        router.add("PUT", VISIT + "/consumerFeedback", this::feedback);
        router.add("PUT", VISIT + "/sendWrapUpReport", this::sendReport);
        router.add("PUT", "/restws/api/engagement/{visit}/account/{account}/videoMetrics/consumerApp", call -> ok(visitOf(call)));
        router.add("GET", "/restws/mem/entities/speedPassEligible", this::speedPass);
        router.add("GET", "/restws/mem/entities/speedPassEligible/provider", this::speedPass);
        router.add("GET", "/restws/mem/entities/speedPassEligible/getStarted", this::speedPass);
        router.add("POST", "/restws/mem/entities/vidyoEngagement/speedPassCopyEngagement", this::copyVisit);
        router.add("POST", "/restws/mem/entities/vidyoEngagement/transferEngagement", this::copyVisit);
        router.add("PUT", "/restws/api/acceptedAskMeTransferVisitSuggestion/{visit}", call -> ok(visitOf(call)));
        router.add("POST", "/restws/mem/commands/matchmakerCommand/createRequest", this::createMatchmakerRequest);
        router.add("GET", "/restws/mem/commands/matchmakerCommand/matchmakerStatus", this::matchmakerStatus);
        router.add("PUT", "/restws/mem/commands/matchmakerCommand/cancelMatchmakerTask", this::cancelMatchmakerRequest);
        router.add("GET", "/restws/api/videoParticipant/{invite}", call -> Reply.ok(participant(call, false)));
        router.add("PUT", "/restws/api/videoParticipant/{invite}", call -> Reply.ok(participant(call, false)));
        router.add("POST", "/restws/api/videoParticipant", this::createParticipant);

        router.add("GET", SDK_VISIT, call -> Reply.ok(AccountRoutes.wrap("visit", sdkVisit(visitOf(call), call.base))));
        router.add("PUT", SDK_VISIT, call -> Reply.ok(AccountRoutes.wrap("visit", sdkVisit(visitOf(call), call.base))));
        router.add("GET", "/restws/api/engagement/{visit}/cost", call -> Reply.ok(AccountRoutes.wrap("cost", sdkCost(visitOf(call)))));
        router.add("PUT", SDK_VISIT + "/end", call -> end(visitOf(call), "member_end"));
        router.add("PUT", SDK_VISIT + "/cancel", call -> end(visitOf(call), "member_cancel"));
        router.add("PUT", SDK_VISIT + "/extend", call -> ok(visitOf(call)));
        router.add("PUT", SDK_VISIT + "/videoMetrics", call -> ok(visitOf(call)));
        router.add("PUT", SDK_VISIT + "/chat", this::addSdkChat);
    }

    // region the intake

    /** What the app's intake starts from: the patient's health history, pharmacy, the topics and legal texts. */
    private Reply buildEngagement(final Call call) {
        final Store.Account account = store.account(call);
        final Store.Person person = store.person(account, call.param("dependentId"));
        final JsonObject provider = call.text("providerId") != null ? care.providerOf(call.param("providerId")) : null;
        final JsonObject specialty = store.byId("specialties", call.param("onDemandSpecialtyId"));
        if (provider == null && specialty == null) {
            return Reply.badRequest("A provider or a specialty is required");
        }
        final JsonObject practice = store.byId("practices", provider != null ? Store.text(provider, "practice")
                : Store.text(specialty, "practice"));

        final JsonObject builder = new JsonObject();
        if (person != account.self) {
            builder.addProperty("dependentId", person.id());
        }
        builder.add("firstName", person.info.get("firstName"));
        builder.add("lastName", person.info.get("lastName"));
        builder.add("dob", person.info.get("dob"));
        builder.add("gender", person.info.get("gender"));
        builder.add("phoneNumber", account.self.info.get("phoneNumber"));
        builder.add("allergies", historyItems("allergies", person.allergies));
        builder.add("conditions", historyItems("conditions", person.conditions));
        final JsonArray medications = new JsonArray();
        for (String id : person.medications) {
            medications.add(store.byId("medications", id));
        }
        builder.add("medications", medications);
        builder.add("vitals", person.vitals);
        for (String enabled : new String[] {"allergiesEnabled", "conditionsEnabled", "medicationsEnabled", "vitalsEnabled"}) {
            builder.addProperty(enabled, true);
        }
        builder.addProperty("hasHealthHistory", !person.conditions.isEmpty() || !person.allergies.isEmpty());
        builder.add("pharmacy", account.pharmacy);
        builder.add("practice", practice);
        builder.add("acceptInsuranceEnabled", practice.get("acceptInsuranceEnabled"));
        builder.addProperty("providerCanPrescribe", provider == null || provider.get("canPrescribe").getAsBoolean());
        builder.addProperty("homeDeliveryEnabled", true);
        builder.addProperty("shareHealthSummary", true);
        builder.addProperty("providerSearchType", provider != null ? "DIRECT" : "FIRST_AVAILABLE");
        final JsonArray topics = new JsonArray();
        int number = 1;
        for (JsonElement title : store.list("topics")) {
            final JsonObject topic = new JsonObject();
            topic.add("id", Store.identity("topic-" + number++));
            topic.add("title", title);
            topic.addProperty("selected", false);
            topics.add(topic);
        }
        builder.add("topics", topics);
        if (practice.has("triageQuestions")) {
            // the practice's own questions, asked at the intake
            final JsonObject triage = new JsonObject();
            triage.add("id", Store.identity("triage-" + Store.idOf(practice)));
            triage.add("questions", practice.get("triageQuestions"));
            builder.add("triageIntake", triage);
        }
        builder.add("privacyDisclaimer", store.seed.get("privacyDisclaimer"));
        final JsonObject consent = store.find("legalTexts", "entityType", "SPECIALTY");
        final JsonObject legalEntity = new JsonObject();
        legalEntity.add("id", consent.get("id"));
        legalEntity.add("title", consent.get("title"));
        legalEntity.add("content", consent.get("legalText"));
        legalEntity.addProperty("publishDateMs", 0L);
        builder.add("legalEntity", legalEntity);
        builder.addProperty("feedbackShown", true);
        builder.addProperty("feedbackQuestion", FEEDBACK_QUESTION);
        builder.add("feedbackResponses", feedbackResponses());
        return Reply.ok(builder);
    }

    /** The question the member is asked once, at the intake of a phone visit or at the wrap-up. */
    private static final String FEEDBACK_QUESTION = "How did you hear about us?";

    private static JsonArray feedbackResponses() {
        final JsonArray responses = new JsonArray();
        responses.add("A friend");
        responses.add("My health plan");
        responses.add("Other");
        return responses;
    }

    private JsonArray historyItems(final String list, final java.util.Set<String> selected) {
        final JsonArray items = new JsonArray();
        for (JsonElement term : store.list(list)) {
            final JsonObject item = term.getAsJsonObject().deepCopy();
            item.addProperty("selected", selected.contains(Store.text(item, "termId")));
            item.addProperty("modified", false);
            items.add(item);
        }
        return items;
    }

    // endregion

    // region creation, cost and billing

    /** Creates a visit with a provider (or the first available one of a specialty) from the intake. */
    private Reply createVisit(final Call call) {
        final Store.Account account = store.account(call);
        final Store.Person patient = store.person(account, call.param("dependentId"));
        final JsonObject provider = chooseProvider(call);
        if (call.text("providerId") != null && !"WEB_AVAILABLE".equals(care.availability(provider))) {
            return Reply.error(400, "PROVIDER_OFFLINE", "The provider is not available");
        }
        for (Store.Visit open : store.visits.values()) {
            if (open.patient == patient && ("WAITING".equals(open.state) || "IN_PROGRESS".equals(open.state))) {
                return Reply.error(400, "PROVIDER_BUSY", "A visit is already in progress");
            }
        }
        final JsonObject intake = new JsonObject();
        for (String field : new String[] {"engagementTopic", "callback", "shareHealthSummary", "feedbackQuestion",
                "feedbackAnswer", "modality", "providerSearchType", "engagementLanguage"}) {
            intake.addProperty(field, call.param(field));
        }
        intake.add("topicIds", listOf(call.list("engagementTopicIds")));
        final Store.Visit visit = new Store.Visit(store.newId("eng"), account, patient, provider,
                store.byId("practices", Store.text(provider, "practice")), intake);
        workOutCost(visit);
        store.visits.put(visit.id, visit);
        return Reply.created(engagementInfo(visit));
    }

    private JsonObject chooseProvider(final Call call) {
        if (call.text("providerId") != null) {
            return care.providerOf(call.param("providerId"));
        }
        final JsonObject specialty = store.byId("specialties", call.param("onDemandSpecialtyId"));
        if (specialty == null) {
            throw Reply.badRequest("A provider or a specialty is required");
        }
        JsonObject chosen = null;
        for (JsonElement item : store.list("providers")) {
            final JsonObject provider = item.getAsJsonObject();
            if (Store.text(specialty, "practice").equals(Store.text(provider, "practice"))
                    && "WEB_AVAILABLE".equals(care.availability(provider))
                    && (chosen == null || care.waiting(provider) < care.waiting(chosen))) {
                chosen = provider;
            }
        }
        if (chosen == null) {
            // none is free: the visit waits for the matchmaker to find one, and is the practice's meanwhile
            for (JsonElement item : store.list("providers")) {
                if (Store.text(specialty, "practice").equals(Store.text(item.getAsJsonObject(), "practice"))
                        && (chosen == null || "OFFLINE".equals(care.availability(chosen)))) {
                    chosen = item.getAsJsonObject();
                }
            }
        }
        return chosen;
    }

    private Reply updateVisit(final Call call) {
        final Store.Visit visit = appointmentVisit(call);
        for (String field : new String[] {"engagementTopic", "callback", "shareHealthSummary", "modality"}) {
            if (call.param(field) != null) {
                visit.intake.addProperty(field, call.param(field));
            }
        }
        return Reply.ok(engagementInfo(visit));
    }

    /** The visit of the call; a scheduled appointment of the member is its visit, made at the first update of its intake. */
    private Store.Visit appointmentVisit(final Call call) {
        final Store.Account account = store.account(call);
        final String id = call.vars.get("visit");
        final JsonObject appointment = store.appointments.get(id);
        if (!store.visits.containsKey(id) && appointment != null && account.accountKey.equals(Store.text(appointment, "accountKey"))
                && "SCHEDULED".equals(Store.text(appointment, "mobileDisposition"))) {
            final JsonObject provider = care.providerOf(Store.idOf(appointment.getAsJsonObject("provider")));
            final JsonObject intake = new JsonObject();
            intake.add("modality", appointment.get("modality"));
            final Store.Visit visit = new Store.Visit(id, account, appointment.has("dependent")
                    ? store.person(account, Store.idOf(appointment.getAsJsonObject("dependent"))) : account.self, provider,
                    store.byId("practices", Store.text(provider, "practice")), intake);
            workOutCost(visit);
            store.visits.put(id, visit);
        }
        return visitOf(call);
    }

    /** The visit as the app's {@code EngagementInfo} reads it, with its cost. */
    private JsonObject engagementInfo(final Store.Visit visit) {
        final JsonObject info = costInfo(visit);
        info.add("engagementId", Store.identity(visit.id));
        info.add("provider", care.provider(visit.provider, null));
        info.add("practiceId", visit.practice.get("id"));
        if (visit.patient != visit.account.self) {
            info.add("dependent", visit.patient.info);
            info.add("dependentId", visit.patient.info.get("id"));
        }
        info.addProperty("modality", Store.text(visit.intake, "modality") != null ? Store.text(visit.intake, "modality") : "VIDEO");
        info.addProperty("providerSearchType", Store.text(visit.intake, "providerSearchType"));
        info.addProperty("callback", Store.text(visit.intake, "callback"));
        info.addProperty("initiatorPhoneNumber", Store.text(visit.intake, "callback"));
        info.addProperty("shareHealthSummary", Boolean.parseBoolean(Store.text(visit.intake, "shareHealthSummary")));
        info.addProperty("feedbackQuestion", Store.text(visit.intake, "feedbackQuestion"));
        info.addProperty("feedbackAnswer", Store.text(visit.intake, "feedbackAnswer"));
        info.add("acceptInsuranceEnabled", visit.practice.get("acceptInsuranceEnabled"));
        info.addProperty("waitTime", care.waiting(visit.provider) * 15);
        return info;
    }

    /** The visits whose cost waits for the payer's answer to the eligibility check of the member's health plan. */
    private final java.util.Set<String> costsInProgress = new java.util.HashSet<>();

    /**
     * The visit's cost: the provider's price, or for a member whose health plan covers visits, the plan's copay, which
     * is worked out with the plan's payer (PROCESSING until the app checks on it).
     */
    private void workOutCost(final Store.Visit visit) {
        visit.cost = care.memberCost(visit.account, visit.provider);
        final JsonObject subscription = visit.account.self.info.getAsJsonObject("subscription");
        if (subscription != null && subscription.has("healthPlan")) {
            costsInProgress.add(visit.id);
        }
    }

    /** The cost check: the payer has answered by now. */
    private Reply ediCheck(final Call call) {
        final Store.Visit visit = visitOf(call);
        costsInProgress.remove(visit.id);
        return Reply.ok(costInfo(visit));
    }

    /** The visit's cost as the app's {@code EngagementCostInfo} reads it. */
    private JsonObject costInfo(final Store.Visit visit) {
        final double price = visit.provider.get("cost").getAsDouble();
        final double planShare = price - care.memberCost(visit.account, visit.provider);
        final JsonObject info = new JsonObject();
        info.addProperty("costCalculationStatus", costsInProgress.contains(visit.id) ? "PROCESSING" : "FINISHED");
        info.addProperty("engagementCost", visit.cost);
        info.addProperty("zeroCostEngagement", visit.cost == 0);
        info.addProperty("engagementExtensionCost", 0);
        info.addProperty("healthPlanContribution", planShare);
        info.addProperty("couponDiscount", Math.max(0, price - planShare - visit.cost));
        info.addProperty("memberContribution", visit.cost);
        info.addProperty("allowCouponCode", true);
        info.addProperty("couponCode", visit.couponCode);
        info.add("creditCards", store.list("creditCards"));
        if (visit.account.payment != null) {
            final JsonObject payment = new JsonObject();
            payment.add("creditCardResource", store.find("creditCards", "name",
                    Store.text(visit.account.payment, "type")).get("resourceName"));
            payment.add("lastDigits", visit.account.payment.get("lastDigits"));
            payment.add("cardExpired", visit.account.payment.get("expired"));
            info.add("paymentMethod", payment);
        }
        // the payment screen keeps this text while a coupon changes the cost shown below it
        info.addProperty("paymentMessage", visit.cost == 0 ? "There is no charge for this visit."
                : "Your card will be charged the cost shown below when your visit begins.");
        return info;
    }

    /** A coupon lowers the visit's cost by its discount (its code is the discount in dollars after "SAVE"). */
    private Reply applyCoupon(final Call call) {
        final Store.Visit visit = visitOf(call);
        final String code = call.text("couponCode") == null ? "" : call.param("couponCode").trim().toUpperCase(Locale.US);
        if (!code.matches("SAVE\\d{1,3}") || visit.couponCode != null && !visit.couponCode.equals(code)) {
            return Reply.error(400, null, "The coupon code is not valid");
        }
        if (visit.couponCode == null) {
            visit.couponCode = code;
            visit.cost = Math.max(0, visit.cost - Integer.parseInt(code.substring(4)));
        }
        final JsonObject coupon = new JsonObject();
        coupon.addProperty("couponCode", code);
        coupon.addProperty("newCost", visit.cost);
        coupon.addProperty("newExtensionCopay", 0);
        coupon.addProperty("newZeroCostEngagement", visit.cost == 0);
        return Reply.ok(coupon);
    }

    /** The card the visit is paid with; it becomes the member's card on file. */
    private Reply updateBilling(final Call call) {
        final Store.Visit visit = visitOf(call);
        final String number = call.param("creditCardNumber");
        final JsonObject type = new AccountRoutes(store).cardType(number);
        if (type == null || !Store.text(type, "resourceName").equalsIgnoreCase(call.param("creditCardResource"))) {
            return Reply.error(400, "CREDIT_CARD_VALIDATION_ERROR", "The card number is not valid");
        }
        final String cvv = call.param("cvvCode");
        if (cvv == null || cvv.length() != type.get("cvvLength").getAsInt()) {
            return Reply.error(400, "CREDIT_CARD_VALIDATION_ERROR", "The security code is not valid");
        }
        try {
            AccountRoutes.checkExpiry(Integer.parseInt(call.param("creditCardYear")), Integer.parseInt(call.param("creditCardMonth")));
        } catch (NumberFormatException e) {
            return Reply.error(400, "CREDIT_CARD_VALIDATION_ERROR", "The expiration date is not valid");
        }
        final JsonObject payment = new JsonObject();
        payment.addProperty("type", Store.text(type, "name"));
        payment.addProperty("lastDigits", number.substring(number.length() - 4));
        payment.addProperty("expired", false);
        visit.account.payment = payment;
        final JsonObject method = new JsonObject();
        method.add("creditCardResource", type.get("resourceName"));
        method.add("lastDigits", payment.get("lastDigits"));
        method.addProperty("cardExpired", false);
        return Reply.ok(method);
    }

    // endregion

    // region the visit

    /** The member enters the provider's waiting room; a visit that costs something needs a card on file. */
    private Reply startVisit(final Call call) {
        final Store.Visit visit = visitOf(call);
        final JsonObject started = new JsonObject();
        started.add("conferenceIntegrations", new JsonArray());
        started.add("analyticsData", new JsonArray());
        if ("WAITING".equals(visit.state)) {
            // asked again (as for a visit handed over twice): the member is in the waiting room already
            return Reply.ok(started);
        }
        if (!"CREATED".equals(visit.state)) {
            return Reply.error(410, "ENG_EXPIRED", "The visit can no longer be started");
        }
        if (visit.cost > 0 && visit.account.payment == null) {
            return Reply.error(400, "CREDIT_CARD_VALIDATION_ERROR", "A card is needed for this visit");
        }
        final JsonObject found = call.text("providerId") == null ? null : care.providerOf(call.param("providerId"));
        if (found != null && visit.practice.equals(store.byId("practices", Store.text(found, "practice")))) {
            // a first available visit goes to the provider the matchmaker found
            visit.provider = found;
        }
        // a provider is expected at his own appointment: its visit goes to his waiting room
        if (!store.appointments.containsKey(visit.id) && !"WEB_AVAILABLE".equals(care.availability(visit.provider))) {
            return Reply.error(409, "PROVIDER_BUSY", "The provider is busy");
        }
        visit.state = "WAITING";
        if (store.appointments.containsKey(visit.id)) {
            store.appointments.get(visit.id).addProperty("mobileDisposition", "IN_PROGRESS");
            store.appointments.get(visit.id).addProperty("modified", System.currentTimeMillis());
        }
        visit.intake.add("inviteEmails", listOf(call.list("inviteEmails")));
        for (String email : call.list("inviteEmails")) {
            final JsonObject invite = new JsonObject();
            invite.addProperty("visit", visit.id);
            invite.addProperty("email", email);
            store.videoInvites.put(store.newId("inv"), invite);
        }
        return Reply.ok(started);
    }

    /** What the app polls while it waits and during the visit: the queue, the chat, the conference, the end. */
    private Reply status(final Call call) {
        final Store.Visit visit = visitOf(call);
        final long since = call.text("chatOrdinal") == null ? -1 : Long.parseLong(call.param("chatOrdinal"));
        final JsonObject status = new JsonObject();
        status.addProperty("successful", true);
        status.addProperty("modality", Store.text(visit.intake, "modality") != null ? Store.text(visit.intake, "modality") : "VIDEO");
        status.add("chatItems", chatItems(visit, since));
        boolean spoken = false;
        for (JsonObject item : visit.chat) {
            spoken |= !"MEMBER".equals(Store.text(item, "userType"));
        }
        status.addProperty("assistantHasSpoken", spoken);
        status.addProperty("addedToWaiting", "WAITING".equals(visit.state));
        status.addProperty("engagementStarted", "IN_PROGRESS".equals(visit.state));
        status.addProperty("engagementFinished", "ENDED".equals(visit.state) || "CANCELED".equals(visit.state));
        status.addProperty("endReason", visit.endReason);
        status.addProperty("declinedComments", visit.declinedComments);
        if (visit.transferTo != null) {
            status.add("transferToProvider", care.provider(visit.transferTo, null));
            status.addProperty("eligibleForQuickTransfer", quickTransfers.contains(visit.id));
            status.addProperty("transferSuggested", "WAITING".equals(visit.state));
            status.addProperty("suggestedTransferType", "AVAILABLE_PROVIDER_TRANSFER");
        }
        int ahead = 0;
        for (Store.Visit other : store.visits.values()) {
            if (other == visit) {
                break;
            }
            if (other.provider == visit.provider && "WAITING".equals(other.state)) {
                ahead++;
            }
        }
        if ("WAITING".equals(visit.state)) {
            // the queue is the waiting room's: a member the provider has taken is no longer in it
            status.addProperty("patientsAheadOfYou", ahead);
        }
        status.add("maxVideoInvites", store.config().get("maxVideoInvites"));
        if ("IN_PROGRESS".equals(visit.state)) {
            status.add("conference", AccountRoutes.property("roomId", "room-" + visit.id));
            final JsonObject vidyo = new JsonObject();
            vidyo.addProperty("vidyoHost", "127.0.0.1");
            vidyo.addProperty("vidyoRoomId", "room-" + visit.id);
            vidyo.addProperty("vidyoUsername", visit.account.self.id());
            vidyo.addProperty("vidyoPassword", visit.id);
            vidyo.addProperty("vidyoMemberEntityId", visit.patient.id());
            vidyo.addProperty("vidyoProviderEntityId", Store.idOf(visit.provider));
            status.add("vidyoInfo", vidyo);
        }
        return Reply.ok(status);
    }

    private JsonArray chatItems(final Store.Visit visit, final long since) {
        final JsonArray items = new JsonArray();
        for (JsonObject item : visit.chat) {
            if (item.get("ordinal").getAsLong() > since) {
                items.add(item);
            }
        }
        return items;
    }

    private Reply addChatItem(final Call call) {
        final Store.Visit visit = memberChat(call);
        final long since = call.text("ordinal") == null ? -1 : Long.parseLong(call.param("ordinal"));
        return Reply.ok(AccountRoutes.wrap("chatItems", chatItems(visit, since)));
    }

    /** The member's message of the call added to its visit's chat. */
    private Store.Visit memberChat(final Call call) {
        final Store.Visit visit = visitOf(call);
        if (call.text("message") == null) {
            throw Reply.badRequest("No message");
        }
        addChat(visit, CareRoutes.fullName(visit.account.self.info), "MEMBER", call.param("message"));
        return visit;
    }

    private void addChat(final Store.Visit visit, final String name, final String userType, final String message) {
        addChat(visit, name, userType, "TEXT", message);
    }

    /** Whether the provider's side is in the waiting room's chat: it entered and has not left. */
    private static boolean assistantInChat(final Store.Visit visit) {
        int present = 0;
        for (JsonObject item : visit.chat) {
            present += "AssistantEnter".equals(Store.text(item, "messageType")) ? 1
                    : "AssistantExit".equals(Store.text(item, "messageType")) ? -1 : 0;
        }
        return present > 0;
    }

    private void addChat(final Store.Visit visit, final String name, final String userType, final String type,
                         final String message) {
        final JsonObject item = new JsonObject();
        item.addProperty("ordinal", visit.chat.size() + 1);
        // chat messages travel as HTML, Base64 encoded (URL safe)
        final String html = message.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        item.addProperty("message", java.util.Base64.getUrlEncoder().encodeToString(
                html.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        item.addProperty("fullName", name);
        item.addProperty("messageType", type);
        item.addProperty("userType", userType);
        item.addProperty("isSelf", "MEMBER".equals(userType));
        item.addProperty("timeStamp", System.currentTimeMillis());
        visit.chat.add(item);
    }

    /** The member leaves: a visit in progress has ended, one not yet begun is cancelled. */
    private Reply end(final Store.Visit visit, final String reason) {
        if ("ENDED".equals(visit.state) || "CANCELED".equals(visit.state)) {
            return Reply.ok(new JsonObject());
        }
        visit.state = "IN_PROGRESS".equals(visit.state) ? "ENDED" : "CANCELED";
        visit.endReason = reason;
        return Reply.ok(new JsonObject());
    }

    /** A call on the member's visit that changes nothing the server keeps. */
    private static Reply ok(final Store.Visit visit) {
        return Reply.ok(new JsonObject());
    }

    /** A visit of the member with the provider, made on the member's own device, which the provider has joined. */
    String visitInProgress(final String email, final String providerId) {
        final Store.Account account = store.accountByEmail(email);
        final JsonObject provider = care.providerOf(providerId);
        final Store.Visit visit = new Store.Visit(store.newId("eng"), account, account.self, provider,
                store.byId("practices", Store.text(provider, "practice")), new JsonObject());
        workOutCost(visit);
        store.visits.put(visit.id, visit);
        visit.state = "WAITING";
        providerJoins(visit.id);
        return visit.id;
    }

    void providerJoins(final String visitId) {
        final Store.Visit visit = visit(visitId);
        if (!"WAITING".equals(visit.state)) {
            throw new IllegalStateException("visit " + visitId + " is " + visit.state + ", not waiting");
        }
        final String name = "Dr. " + CareRoutes.fullName(visit.provider);
        if (assistantInChat(visit)) {
            addChat(visit, name, "PROVIDER", "AssistantExit", name + " left the chat to start the visit.");
        }
        visit.state = "IN_PROGRESS";
        visit.started = System.currentTimeMillis();
        if ("CHAT".equals(modalityType(visit))) {
            addChat(visit, name, "ADMIN", "ProviderEnter", name + " joined the visit.");
        } else if ("PEXIP_RTC_VIDEO".equals(modalityType(visit))) {
            pexip.open("room-" + visit.id, Store.newSecret().substring(0, 8));
            pexip.join("room-" + visit.id, providerUuid(visit), name);
        }
    }

    /** The provider declines the waiting member, with a note, and may hand the member to another provider. */
    void providerDeclines(final String visitId, final String comments, final String transferToProviderId) {
        final Store.Visit visit = visit(visitId);
        if (!"WAITING".equals(visit.state)) {
            throw new IllegalStateException("visit " + visitId + " is " + visit.state + ", not waiting");
        }
        visit.state = "CANCELED";
        visit.declinedComments = comments;
        visit.transferTo = transferToProviderId == null ? null : care.providerOf(transferToProviderId);
        visit.endReason = visit.transferTo == null ? "provider_decline" : "provider_decline_and_transfer";
    }

    /** The visits handed over to another provider, with the visit each became. */
    private final java.util.Map<String, String> transfers = new java.util.HashMap<>();

    /** The visits whose transfer to another provider keeps their intake and cost (a quick transfer). */
    private final java.util.Set<String> quickTransfers = new java.util.HashSet<>();

    /** The provider's side suggests the waiting member a transfer to another provider, a quick one or not. */
    void providerSuggestsTransfer(final String visitId, final String transferToProviderId, final boolean quick) {
        final Store.Visit visit = visit(visitId);
        if (!"WAITING".equals(visit.state)) {
            throw new IllegalStateException("visit " + visitId + " is " + visit.state + ", not waiting");
        }
        visit.transferTo = care.providerOf(transferToProviderId);
        if (quick) {
            quickTransfers.add(visit.id);
        }
    }

    /** The member leaves the waiting room for the provider offered; the visit ends as handed over to that provider. */
    private Reply cancelBeforeTransfer(final Call call) {
        final Store.Visit visit = visitOf(call);
        return end(visit, visit.transferTo != null ? "provider_decline_and_transfer" : "member_cancel");
    }

    /** The member keeps waiting for the provider. */
    private Reply declineSuggestedTransfer(final Call call) {
        final Store.Visit visit = visitOf(call);
        visit.transferTo = null;
        quickTransfers.remove(visit.id);
        return Reply.ok(new JsonObject());
    }

    /** The provider writes; in the waiting room the provider's side first enters its chat. */
    void providerSendsChat(final String visitId, final String message) {
        final Store.Visit visit = visit(visitId);
        final String name = "Dr. " + CareRoutes.fullName(visit.provider);
        if ("WAITING".equals(visit.state) && !assistantInChat(visit)) {
            addChat(visit, name, "PROVIDER", "AssistantEnter", name + " joined the chat.");
        }
        addChat(visit, name, "PROVIDER", message);
    }

    void providerEnds(final String visitId, final String notes, final String diagnosis, final String prescription) {
        final Store.Visit visit = visit(visitId);
        if (!"IN_PROGRESS".equals(visit.state) && !"ENDED".equals(visit.state)) {
            throw new IllegalStateException("visit " + visitId + " is " + visit.state + ", not in progress");
        }
        if ("IN_PROGRESS".equals(visit.state)) {
            visit.state = "ENDED";
            visit.endReason = "provider_end";
            pexip.leave("room-" + visit.id, providerUuid(visit));
        }
        visit.notes = notes;
        visit.diagnosis = diagnosis;
        visit.prescription = prescription;
    }

    Store.Visit visit(final String id) {
        final Store.Visit visit = store.visits.get(id);
        if (visit == null) {
            throw new IllegalArgumentException("no visit " + id);
        }
        return visit;
    }

    /** The visit of the call, which must be one of the calling member's. */
    private Store.Visit visitOf(final Call call) {
        final Store.Account account = store.account(call);
        final Store.Visit visit = store.visits.get(call.vars.get("visit"));
        if (visit == null || visit.account != account) {
            throw Reply.notFound("visit " + call.vars.get("visit"));
        }
        return visit;
    }

    // endregion

    // region wrap-up

    private Reply wrapUp(final Call call) {
        final Store.Visit visit = visitOf(call);
        if (!"ENDED".equals(visit.state)) {
            return Reply.error(409, "ENG_INVALID_DISPOSITION", "The visit has not ended");
        }
        final JsonObject wrapUp = new JsonObject();
        wrapUp.addProperty("engType", Store.text(visit.intake, "modality") != null ? Store.text(visit.intake, "modality") : "VIDEO");
        wrapUp.addProperty("providerNotes", visit.notes);
        final JsonArray diagnoses = new JsonArray();
        if (visit.diagnosis != null) {
            diagnoses.add(AccountRoutes.property("desc", visit.diagnosis));
        }
        wrapUp.add("diagnoses", diagnoses);
        final JsonArray prescriptions = new JsonArray();
        if (visit.prescription != null) {
            final JsonObject prescription = AccountRoutes.property("desc", visit.prescription);
            prescription.addProperty("instructions", "As directed by your provider");
            prescriptions.add(prescription);
        }
        wrapUp.add("prescriptions", prescriptions);
        wrapUp.add("pharmacy", visit.prescription != null ? visit.account.pharmacy : null);
        wrapUp.add("followUps", new JsonArray());
        wrapUp.add("additionalItems", new JsonArray());
        wrapUp.addProperty("cost", visit.cost);
        wrapUp.addProperty("extensionCopay", 0);
        wrapUp.addProperty("providerWaived", false);
        wrapUp.addProperty("couponUsed", visit.couponCode != null);
        wrapUp.addProperty("feedbackShown", visit.feedbackAnswer == null);
        wrapUp.addProperty("feedbackQuestion", FEEDBACK_QUESTION);
        wrapUp.add("feedbackResponses", feedbackResponses());
        wrapUp.add("videoInviteEmails", visit.intake.has("inviteEmails") ? visit.intake.get("inviteEmails") : new JsonArray());
        wrapUp.add("membershipLevel", visit.account.self.info.get("membershipLevel"));
        wrapUp.addProperty("socialMediaEnabled", false);
        return Reply.ok(wrapUp);
    }

    private Reply rate(final Call call) {
        final Store.Visit visit = visitOf(call);
        try {
            if (call.param("providerRating") != null) {
                visit.providerRating = rating(call.param("providerRating"));
            }
            visit.visitRating = rating(call.param("engagementRating"));
        } catch (NumberFormatException e) {
            return Reply.badRequest("A rating is from 1 to 5");
        }
        return Reply.ok(new JsonObject());
    }

    private static int rating(final String value) {
        final int rating = Integer.parseInt(value);
        if (rating < 1 || rating > 5) {
            throw new NumberFormatException(value);
        }
        return rating;
    }

    private Reply feedback(final Call call) {
        final Store.Visit visit = visitOf(call);
        visit.feedbackAnswer = call.param("feedbackAnswer");
        return Reply.ok(new JsonObject());
    }

    private Reply sendReport(final Call call) {
        final Store.Visit visit = visitOf(call);
        for (String email : call.list("emails")) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Reply.badRequest("Not an e-mail address: " + email);
            }
            visit.reportEmails.add(email);
        }
        return Reply.ok(new JsonObject());
    }

    /** A member who had a visit of the specialty (or with the provider) can reuse its intake. */
    private Reply speedPass(final Call call) {
        final Store.Account account = store.account(call);
        final JsonObject specialty = store.byId("specialties", call.param("encryptedOnDemandSpecialtyId"));
        Store.Visit previous = null;
        for (Store.Visit visit : store.visits.values()) {
            if (visit.account == account && "ENDED".equals(visit.state)
                    && (Store.idOf(visit.provider).equals(call.param("providerId"))
                    || (specialty != null && Store.text(specialty, "practice").equals(Store.idOf(visit.practice))))) {
                previous = visit;
            }
        }
        final JsonObject speedPass = new JsonObject();
        final JsonObject practice = store.byId("practices", call.text("providerId") != null
                ? Store.text(care.providerOf(call.param("providerId")), "practice")
                : Store.text(specialty, "practice"));
        final JsonArray modalities = new JsonArray();
        if (practice != null) {
            for (JsonElement modality : practice.getAsJsonArray("availableModalities")) {
                modalities.add(modality.getAsJsonObject().get("name"));
            }
        }
        speedPass.add("availableModalities", modalities);
        speedPass.addProperty("isSpeedPassEligible", previous != null);
        speedPass.addProperty("hasDependents", !account.dependents.isEmpty());
        if (previous != null) {
            speedPass.add("engagementId", Store.identity(previous.id));
            speedPass.addProperty("modality", Store.text(previous.intake, "modality"));
            if (previous.patient != account.self) {
                speedPass.add("dependent", previous.patient.info);
            }
        }
        return Reply.ok(speedPass);
    }

    /** A new visit with the intake of an earlier one: a speed pass, or a transfer to another provider. */
    private Reply copyVisit(final Call call) {
        final Store.Account account = store.account(call);
        final String previousId = call.text("prevEngagementId") != null ? call.param("prevEngagementId")
                : call.param("transferFromEngagementId");
        final Store.Visit previous = previousId == null ? null : store.visits.get(previousId);
        if (previous == null || previous.account != account) {
            return Reply.error(410, "ENG_EXPIRED", "The previous visit was not found");
        }
        if (transfers.containsKey(previous.id) && call.text("transferFromEngagementId") != null) {
            // the visit was handed over already: it is the one made then
            return Reply.created(engagementInfo(store.visits.get(transfers.get(previous.id))));
        }
        final JsonObject provider = chooseProvider(call);
        final Store.Visit visit = new Store.Visit(store.newId("eng"), account, previous.patient, provider,
                store.byId("practices", Store.text(provider, "practice")), previous.intake.deepCopy());
        workOutCost(visit);
        if (call.text("transferFromEngagementId") != null) {
            transfers.put(previous.id, visit.id);
        }
        if (quickTransfers.contains(previous.id) && previous.transferTo == provider) {
            // a quick transfer keeps what the member was to pay, with its coupon
            visit.cost = previous.cost;
            visit.couponCode = previous.couponCode;
        }
        store.visits.put(visit.id, visit);
        return Reply.created(engagementInfo(visit));
    }

    // endregion

    // region first available provider (matchmaker)

    /** Looks for an available provider of the specialty for the member; the request stays open until found. */
    private Reply createMatchmakerRequest(final Call call) {
        final Store.Account account = store.account(call);
        if (store.byId("specialties", call.param("onDemandSpecialtyId")) == null) {
            return Reply.badRequest("A specialty is required");
        }
        final JsonObject request = new JsonObject();
        request.addProperty("onDemandSpecialtyId", call.param("onDemandSpecialtyId"));
        request.addProperty("languageSpoken", call.param("languageSpoken"));
        request.addProperty("start", java.time.OffsetDateTime.now().toString());
        request.addProperty("asked", 0);
        account.matchmaker = request;
        return Reply.ok(matchmaking(account, "CREATED"));
    }

    private Reply matchmakerStatus(final Call call) {
        final Store.Account account = store.account(call);
        if (account.matchmaker == null) {
            return Reply.error(410, "MATCHMAKER_NO_TICKET_AVAILABLE", "There is no open request");
        }
        return Reply.ok(matchmaking(account, "PROVIDER_LIST_EXHAUSTED"));
    }

    private Reply cancelMatchmakerRequest(final Call call) {
        store.account(call).matchmaker = null;
        return Reply.ok(new JsonObject());
    }

    /** The request's state: a provider when one is available (the request is then done), else the given state. */
    private JsonObject matchmaking(final Store.Account account, final String otherwise) {
        final JsonObject request = account.matchmaker;
        final JsonObject specialty = store.byId("specialties", Store.text(request, "onDemandSpecialtyId"));
        final String language = Store.text(request, "languageSpoken");
        JsonObject chosen = null;
        for (JsonElement item : store.list("providers")) {
            final JsonObject provider = item.getAsJsonObject();
            if (Store.text(specialty, "practice").equals(Store.text(provider, "practice"))
                    && "WEB_AVAILABLE".equals(care.availability(provider))
                    && (language == null || language.isEmpty() || CareRoutes.speaks(provider, language))
                    && (chosen == null || care.waiting(provider) < care.waiting(chosen))) {
                chosen = provider;
            }
        }
        request.addProperty("asked", request.get("asked").getAsLong() + 1);
        final JsonObject status = new JsonObject();
        status.addProperty("matchmakerStatus", chosen != null ? "PROVIDER_AVAILABLE" : otherwise);
        status.addProperty("providerSearchType", "FIRST_AVAILABLE");
        status.add("firstAvailProvAskCount", request.get("asked"));
        status.add("firstAvailSearchStartTm", request.get("start"));
        status.addProperty("firstAvailSearchEndTm", java.time.OffsetDateTime.now().toString());
        if (chosen != null) {
            status.add("provider", care.provider(chosen, null));
            status.add("providerInfo", care.providerInfo(account, chosen));
            account.matchmaker = null;
        }
        return status;
    }

    // endregion

    // region guests invited to a video visit

    /** A guest joins with the invitation's id and the e-mail address it was sent to. */
    private Reply createParticipant(final Call call) {
        final JsonObject invite = store.videoInvites.get(call.param("id"));
        if (invite == null) {
            return Reply.error(400, null, "The invitation was not found");
        }
        if (!Store.text(invite, "email").equalsIgnoreCase(String.valueOf(call.param("email")).trim())) {
            return Reply.error(403, "WAITING_ROOM_ACCESS_DENIED", "This invitation was sent to another address");
        }
        invite.addProperty("name", call.param("name"));
        call.vars.put("invite", call.param("id"));
        return Reply.created(participant(call, true));
    }

    /** The guest's view of the visit: its conference and whether it waits, has started or is over. */
    private JsonObject participant(final Call call, final boolean created) {
        final String id = call.vars.get("invite");
        final JsonObject invite = store.videoInvites.get(id);
        if (invite == null) {
            throw Reply.notFound("invitation " + id);
        }
        final Store.Visit visit = store.visits.get(Store.text(invite, "visit"));
        final JsonObject participant = new JsonObject();
        final JsonObject identity = Store.identity(id);
        identity.addProperty("value", id);
        participant.add("id", identity);
        participant.addProperty("href", call.base + "/restws/api/videoParticipant/" + id);
        participant.add("links", new JsonArray());
        participant.addProperty("memberEntityId", visit.patient.id());
        participant.addProperty("providerEntityId", Store.idOf(visit.provider));
        participant.addProperty("conferenceId", "room-" + visit.id);
        participant.add("conference", AccountRoutes.property("roomId", "room-" + visit.id));
        participant.add("modality", AccountRoutes.property("modalityType", "VIDEO"));
        participant.addProperty("participantName", Store.text(invite, "name"));
        final String status;
        switch (visit.state) {
            case "IN_PROGRESS":
                status = "Started";
                break;
            case "ENDED":
                status = "Ended";
                break;
            case "CANCELED":
                status = "Cancelled";
                break;
            default:
                status = "Waiting";
        }
        participant.addProperty("conferenceStatus", status);
        participant.addProperty("status", status);
        participant.addProperty("hidePatientTimer", false);
        participant.addProperty("dockState", minutesRemaining(visit));
        participant.addProperty("isDocked", false);
        final JsonObject account = new JsonObject();
        account.addProperty("host", "127.0.0.1");
        account.addProperty("roomId", "room-" + visit.id);
        account.addProperty("username", id);
        account.addProperty("password", visit.id);
        participant.add("vidyoAccountInfo", account);
        // the same, as the SDK's guest console reads it
        participant.addProperty("consoleId", visit.patient.id());
        participant.addProperty("videoSessionId", Store.idOf(visit.provider));
        participant.addProperty("displayName", Store.text(invite, "name"));
        final JsonObject videoAccount = new JsonObject();
        videoAccount.addProperty("username", id);
        videoAccount.addProperty("password", visit.id);
        videoAccount.addProperty("roomId", "room-" + visit.id);
        videoAccount.addProperty("entityId", id);
        participant.add("videoAccount", videoAccount);
        return AccountRoutes.wrap("videoParticipant", participant);
    }

    List<String> videoInvites(final String visitId) {
        final List<String> ids = new ArrayList<>();
        for (java.util.Map.Entry<String, JsonObject> invite : store.videoInvites.entrySet()) {
            if (visitId.equals(Store.text(invite.getValue(), "visit"))) {
                ids.add(invite.getKey());
            }
        }
        return ids;
    }

    // endregion

    // region the SDK's visit console

    /** The visit as the SDK's visit entity reads it, with the links its console calls. */
    private JsonObject sdkVisit(final Store.Visit visit, final String base) {
        final String href = base + "/restws/api/visit/" + visit.id;
        final JsonObject sdkVisit = new JsonObject();
        sdkVisit.addProperty("href", href);
        final JsonArray links = new JsonArray();
        links.add(AccountRoutes.link("endVisit", href + "/end"));
        links.add(AccountRoutes.link("cancelVisit", href + "/cancel"));
        links.add(AccountRoutes.link("extendVisit", href + "/extend"));
        links.add(AccountRoutes.link("addChatMessage", href + "/chat"));
        links.add(AccountRoutes.link("videoMetricsMember", href + "/videoMetrics"));
        links.add(AccountRoutes.link("callback", href + "/ivrCallback"));
        links.add(AccountRoutes.link("inviteGuests", href + "/guests"));
        sdkVisit.add("links", links);
        sdkVisit.add("id", sdkId(visit.id));
        final JsonObject member = new JsonObject();
        member.add("id", sdkId(visit.patient.id()));
        member.add("firstName", visit.patient.info.get("firstName"));
        member.add("lastName", visit.patient.info.get("lastName"));
        member.add("email", visit.account.self.info.get("email"));
        member.addProperty("isDependent", visit.patient != visit.account.self);
        final JsonObject videoAccount = new JsonObject();
        videoAccount.addProperty("username", visit.account.self.id());
        videoAccount.addProperty("password", visit.id);
        videoAccount.addProperty("roomId", "room-" + visit.id);
        videoAccount.addProperty("memberId", visit.patient.id());
        videoAccount.addProperty("entityId", visit.patient.id());
        member.add("videoAccount", videoAccount);
        sdkVisit.add("member", member);
        SdkRoutes.addVisitLinks(sdkVisit, visit, base);
        final JsonObject provider = new JsonObject();
        provider.add("id", sdkId(Store.idOf(visit.provider)));
        provider.add("firstName", visit.provider.get("firstName"));
        provider.add("lastName", visit.provider.get("lastName"));
        final JsonObject specialty = new JsonObject();
        specialty.add("typeCode", visit.provider.getAsJsonObject("specialty").get("key"));
        specialty.add("name", visit.provider.getAsJsonObject("specialty").get("title"));
        provider.add("specialty", specialty);
        provider.addProperty("visibility", care.availability(visit.provider));
        sdkVisit.add("assignedProvider", provider);
        sdkVisit.add("modality", AccountRoutes.property("modalityType", modalityType(visit)));
        final JsonObject conference = new JsonObject();
        conference.addProperty("roomId", "room-" + visit.id);
        conference.addProperty("isActive", "IN_PROGRESS".equals(visit.state));
        if ("PEXIP_RTC_VIDEO".equals(modalityType(visit))) {
            // the conference on the node, which the provider joins
            pexip.open("room-" + visit.id, Store.newSecret().substring(0, 8));
            conference.addProperty("selectedModalityType", "PEXIP_RTC_VIDEO");
            conference.addProperty("serviceURL", pexip.address());
            conference.addProperty("accessCode", pexip.pin("room-" + visit.id));
            final JsonObject participant = new JsonObject();
            participant.addProperty("role", "PROVIDER");
            participant.addProperty("modalityType", "PEXIP_RTC_VIDEO");
            participant.addProperty("vendorId", providerUuid(visit));
            participant.addProperty("joined", visit.started != 0);
            final JsonArray participants = new JsonArray();
            participants.add(participant);
            conference.add("participants", participants);
        }
        sdkVisit.add("conference", conference);
        // an on-demand visit, not one of an appointment: the member may invite guests into it
        sdkVisit.addProperty("isInstant", !store.appointments.containsKey(visit.id));
        sdkVisit.addProperty("invitedGuestCount", videoInvites(visit.id).size());
        final JsonObject chatReport = new JsonObject();
        chatReport.add("chatItems", chatItems(visit, -1));
        chatReport.addProperty("lastOrdinal", visit.chat.size());
        sdkVisit.add("chatReport", chatReport);
        sdkVisit.add("cost", sdkCost(visit));
        sdkVisit.addProperty("minutesRemaining", minutesRemaining(visit));
        sdkVisit.addProperty("disposition", disposition(visit));
        sdkVisit.addProperty("endReason", visit.endReason == null ? null : visit.endReason.toUpperCase(Locale.US));
        return sdkVisit;
    }

    /** The console the visit runs in: a chat, or a video visit on the practice's video service (Vidyo unless it names another). */
    private static String modalityType(final Store.Visit visit) {
        return "CHAT".equals(Store.text(visit.intake, "modality")) ? "CHAT"
                : visit.practice.has("videoModalityType") ? Store.text(visit.practice, "videoModalityType") : "VIDEO";
    }

    /** The provider's participant in the visit's conference on the node. */
    private static String providerUuid(final Store.Visit visit) {
        return java.util.UUID.nameUUIDFromBytes(("provider " + visit.id).getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString();
    }

    private static String disposition(final Store.Visit visit) {
        switch (visit.state) {
            case "IN_PROGRESS":
                return "InProgress";
            case "ENDED":
                return "Completed";
            case "CANCELED":
                return "Deleted";
            default:
                return "PreVisit";
        }
    }

    /** A visit lasts {@link #VISIT_MINUTES} minutes from the provider's joining: the minutes it has left. */
    private static long minutesRemaining(final Store.Visit visit) {
        if (visit.started == 0) {
            return VISIT_MINUTES;
        }
        final long elapsed = (System.currentTimeMillis() - visit.started) / 60_000L;
        return Math.max(0, VISIT_MINUTES - elapsed);
    }

    private static final long VISIT_MINUTES = 15;

    private static JsonObject sdkId(final String id) {
        final JsonObject sdkId = new JsonObject();
        sdkId.addProperty("encryptedId", id);
        sdkId.addProperty("value", id);
        return sdkId;
    }

    private JsonObject sdkCost(final Store.Visit visit) {
        final JsonObject cost = new JsonObject();
        cost.addProperty("isFree", visit.cost == 0);
        cost.addProperty("expectedConsumerCopayCost", visit.cost);
        cost.addProperty("couponCode", visit.couponCode);
        return cost;
    }

    private Reply addSdkChat(final Call call) {
        final Store.Visit visit = memberChat(call);
        final JsonObject chatReport = new JsonObject();
        chatReport.add("chatItems", chatItems(visit, -1));
        chatReport.addProperty("lastOrdinal", visit.chat.size());
        return Reply.ok(AccountRoutes.wrap("chatReport", chatReport));
    }

    // endregion

    private static JsonArray listOf(final java.util.List<String> values) {
        final JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }
}
