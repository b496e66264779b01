// Stands in for the Taldavo telehealth backend, which can't be had: a small working server on this machine
// (loopback, an ephemeral port) that the app is pointed at through its own server setting.
package com.taldavo.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend the member app and its SDK talk to: the {@code /restws/...} web services of the app's responder
 * fragments and what the SDK calls at start, during a visit and for an app that integrates it ({@link SdkRoutes}),
 * answered from an in-memory {@link Store}.
 * <p>
 * The provider side of a visit is another person on another app; here it is a few explicit calls
 * ({@link #providerJoins}, {@link #providerSendsChat}, {@link #providerEnds}, {@link #providerSendsMessage}).
 */
public final class TaldavoServer {

    private final Store store = new Store();
    private final Router router = new Router();
    private final AccountRoutes accountRoutes;
    private final VisitRoutes visitRoutes;
    private final CareRoutes careRoutes;
    private final SdkRoutes sdkRoutes;
    private HttpServer http;
    private ExecutorService executor;

    public TaldavoServer() {
        accountRoutes = new AccountRoutes(store);
        accountRoutes.register(router);
        careRoutes = new CareRoutes(store);
        careRoutes.register(router);
        visitRoutes = new VisitRoutes(store, careRoutes);
        visitRoutes.register(router);
        sdkRoutes = new SdkRoutes(store, careRoutes);
        sdkRoutes.register(router);
    }

    /**
     * Starts serving on an ephemeral port of the loopback address.
     *
     * @return this server
     */
    public TaldavoServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        return this;
    }

    /**
     * @return the base URL of the server, without a trailing slash (the app adds paths that begin with one)
     */
    public String url() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            visitRoutes.pexip.stop();
        }
    }

    /**
     * @return the client key of the installation, which the SDK must present
     */
    public String clientKey() {
        synchronized (store) {
            return store.config().get("clientKey").getAsString();
        }
    }

    /**
     * @return the ids of the visits created so far, oldest first
     */
    public List<String> visitIds() {
        synchronized (store) {
            return new ArrayList<>(store.visits.keySet());
        }
    }

    /**
     * @param visitId the visit
     * @return the state of the visit: CREATED, WAITING, IN_PROGRESS, ENDED or CANCELED
     */
    public String visitState(final String visitId) {
        synchronized (store) {
            return visitRoutes.visit(visitId).state;
        }
    }

    /**
     * @param visitId the visit
     * @return the full name of the one the visit is for: the member or one of the member's children
     */
    public String visitPatient(final String visitId) {
        synchronized (store) {
            return CareRoutes.fullName(visitRoutes.visit(visitId).patient.info);
        }
    }

    /**
     * @param visitId the visit
     * @return what the member left at the visit's end: {@code "provider 4, visit 5, feedback A friend, report to
     * [ann@example.com], coupon SAVE10"} (null where nothing was given)
     */
    public String visitWrapUp(final String visitId) {
        synchronized (store) {
            final Store.Visit visit = visitRoutes.visit(visitId);
            return "provider " + visit.providerRating + ", visit " + visit.visitRating + ", feedback "
                    + visit.feedbackAnswer + ", report to " + visit.reportEmails + ", coupon " + visit.couponCode;
        }
    }

    /**
     * @param visitId the visit
     * @return the ids of the video invitations sent for the visit when it was started (one per guest e-mail address)
     */
    public List<String> videoInvites(final String visitId) {
        synchronized (store) {
            return visitRoutes.videoInvites(visitId);
        }
    }

    /**
     * A member who enrolled earlier on the web (an adult living in Massachusetts), who can sign in with the
     * e-mail address and password.
     *
     * @return the member's id
     */
    public String memberEnrolledOnWeb(final String email, final String password, final String firstName,
                                      final String lastName) {
        synchronized (store) {
            final JsonObject info = Store.entity(store.newId("mem"));
            info.addProperty("firstName", firstName);
            info.addProperty("lastName", lastName);
            info.addProperty("dob", "1985-04-12");
            info.addProperty("gender", "FEMALE");
            info.add("genderIdentity", store.config().getAsJsonArray("genderIdentities").get(0)); // female
            info.addProperty("email", email);
            info.addProperty("username", email);
            info.addProperty("phoneNumber", "6175550199");
            info.add("state", store.state("MA"));
            info.add("country", store.country("US"));
            info.addProperty("membershipLevel", "BASIC");
            info.addProperty("accessibilityModeEnabled", false);
            info.addProperty("appointmentReminderTextsEnabled", false);
            info.addProperty("showDependentsSection", true);
            info.addProperty("timeZoneID", "America/New_York");
            info.add("subscription", new JsonObject());
            final Store.Account account = new Store.Account();
            account.self = new Store.Person(info);
            account.password = password;
            account.accountKey = Store.newSecret();
            account.disclaimerAccepted = true;
            store.accounts.put(account.accountKey, account);
            return account.self.id();
        }
    }

    /**
     * @param visitId the visit
     * @return the phone numbers the server called for the visit at the member's request (IVR callback), oldest first
     */
    public List<String> ivrCalls(final String visitId) {
        synchronized (store) {
            return new ArrayList<>(sdkRoutes.ivrCalls(visitId));
        }
    }

    /**
     * The installation publishes new terms of use: each member must accept them again before going on.
     */
    public void newTermsOfUse(final String text) {
        synchronized (store) {
            store.find("legalTexts", "entityType", "MEMBER_TERMS").addProperty("legalText", text);
            store.seed.getAsJsonObject("memberDisclaimer").addProperty("content", text);
            for (Store.Account account : store.accounts.values()) {
                account.disclaimerAccepted = false;
            }
        }
    }

    /** A child (a boy) that the member with the given e-mail address added earlier on the web. */
    public void childAddedOnWeb(final String parentEmail, final String firstName, final String lastName,
                                final String dob) {
        synchronized (store) {
            final Store.Account parent = store.accountByEmail(parentEmail);
            final JsonObject info = Store.entity(store.newId("dep"));
            info.addProperty("firstName", firstName);
            info.addProperty("lastName", lastName);
            info.addProperty("dob", dob);
            info.addProperty("gender", "MALE");
            info.add("genderIdentity", store.config().getAsJsonArray("genderIdentities").get(1)); // male
            info.add("state", parent.self.info.get("state"));
            info.add("country", parent.self.info.get("country"));
            info.add("subscription", new JsonObject());
            info.addProperty("canEditDependent", true);
            parent.dependents.add(new Store.Person(info));
        }
    }

    /**
     * The member's enrollment is left partial (as when a health plan enrolls its members): at the next sign-in the
     * member completes it.
     */
    public void enrollmentLeftPartial(final String email) {
        synchronized (store) {
            store.accountByEmail(email).completeEnrollment = true;
        }
    }

    /**
     * The installation's own server signs the member with the given e-mail address in to an app that integrates the
     * SDK: it has a key issued for mutual authentication.
     *
     * @return the key
     */
    public String mutualAuthKey(final String email) {
        synchronized (store) {
            return sdkRoutes.issueMutualAuthKey(email);
        }
    }

    /** A member asks another member (on the web, by e-mail address) for access to the other's dependents. */
    public void dependentAccessRequested(final String requestorEmail, final String ownerEmail) {
        synchronized (store) {
            final JsonObject request = new JsonObject();
            request.add("id", Store.identity(store.newId("req")));
            request.addProperty("requestor", store.accountByEmail(requestorEmail).accountKey);
            store.accountByEmail(ownerEmail).accessRequests.add(request);
        }
    }

    /**
     * The sponsor of the health plan with the given name sends its eligibility data: a subscriber it covers. From
     * then on the plan's payer finds eligible only the subscribers on file.
     */
    public void subscriberOnFile(final String planName, final String subscriberId, final String lastName, final String dob) {
        synchronized (store) {
            final JsonObject subscriber = new JsonObject();
            subscriber.addProperty("subscriberId", subscriberId);
            subscriber.addProperty("lastName", lastName);
            subscriber.addProperty("dob", dob);
            accountRoutes.eligibilityOnFile.computeIfAbsent(Store.idOf(healthPlan(planName)), id -> new ArrayList<>())
                    .add(subscriber);
        }
    }

    /** The health plan with the given name enrolls its members itself: only those in its feed may add it. */
    public void healthPlanFeedControlled(final String planName) {
        synchronized (store) {
            healthPlan(planName).addProperty("feedControlled", true);
        }
    }

    /** The installation takes only members of a sponsor (a health plan): no direct-to-consumer enrollment. */
    public void directToConsumerClosed() {
        synchronized (store) {
            store.config().addProperty("allowsDTCAccess", false);
        }
    }

    /** The payers answer eligibility checks later: each check goes on after the request that starts it. */
    public void payerAnswersLater() {
        synchronized (store) {
            accountRoutes.payerAnswersLater = true;
        }
    }

    /** The payers answer the eligibility checks still running, and from now on answer at once. */
    public void payerAnswers() {
        synchronized (store) {
            accountRoutes.eligibilityRequests.replaceAll((id, answered) -> true);
            accountRoutes.payerAnswersLater = false;
        }
    }

    private JsonObject healthPlan(final String name) {
        for (com.google.gson.JsonElement plan : store.config().getAsJsonArray("healthPlans")) {
            if (name.equals(Store.text(plan.getAsJsonObject(), "name"))) {
                return plan.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no health plan " + name);
    }

    /** The provider accepts the waiting member and joins the visit's conference. */
    public void providerJoins(final String visitId) {
        synchronized (store) {
            visitRoutes.providerJoins(visitId);
        }
    }

    /**
     * The member with the given e-mail address (enrolled earlier) is in a visit with the provider, made on the member's
     * own device: the provider is busy in it until it ends.
     *
     * @return the visit's id
     */
    public String visitInProgress(final String memberEmail, final String providerId) {
        synchronized (store) {
            return visitRoutes.visitInProgress(memberEmail, providerId);
        }
    }

    /**
     * The provider declines the waiting member with a note; with another provider's id the member is offered a
     * transfer to that provider (null: no transfer).
     */
    public void providerDeclines(final String visitId, final String comments, final String transferToProviderId) {
        synchronized (store) {
            visitRoutes.providerDeclines(visitId, comments, transferToProviderId);
        }
    }

    /**
     * The provider's side suggests the waiting member a transfer to another provider who is free now; the app offers it
     * and the member accepts it or keeps waiting. A quick transfer keeps the visit's intake and cost.
     */
    public void providerSuggestsTransfer(final String visitId, final String transferToProviderId, final boolean quick) {
        synchronized (store) {
            visitRoutes.providerSuggestsTransfer(visitId, transferToProviderId, quick);
        }
    }

    /** The provider writes in the visit's chat. */
    public void providerSendsChat(final String visitId, final String message) {
        synchronized (store) {
            visitRoutes.providerSendsChat(visitId, message);
        }
    }

    /** The provider ends the visit and writes its wrap-up: notes, a diagnosis and a prescription (each may be null). */
    public void providerEnds(final String visitId, final String notes, final String diagnosis, final String prescription) {
        synchronized (store) {
            visitRoutes.providerEnds(visitId, notes, diagnosis, prescription);
        }
    }

    /**
     * The practice books an appointment for the member with the given e-mail address (by phone, say).
     *
     * @param modality       VIDEO or PHONE
     * @return the appointment's engagement id
     */
    public String appointmentBooked(final String memberEmail, final String providerId, final int minutesFromNow,
                                    final String modality) {
        synchronized (store) {
            return careRoutes.appointmentBooked(memberEmail, providerId, minutesFromNow, modality);
        }
    }

    /**
     * The member pairs a Tyto exam device with the account and takes the given exams on it; the app checks for the
     * member's devices at the intake from its next start.
     */
    public void tytoPaired(final String memberEmail, final String... exams) {
        synchronized (store) {
            careRoutes.tytoDevice(memberEmail, "PAIRED", exams);
        }
    }

    /**
     * A Tyto exam device matches the member's account only in part (its owner's details differ); the app checks
     * for the member's devices at the intake from its next start.
     */
    public void tytoPartlyMatched(final String memberEmail) {
        synchronized (store) {
            careRoutes.tytoDevice(memberEmail, "PARTIAL_MATCH");
        }
    }

    /**
     * A Tyto exam device is found for the member's account but is not yet paired with it: the member pairs it at the
     * intake with a code sent by e-mail. The app checks for the member's devices at the intake from its next start.
     */
    public void tytoFound(final String memberEmail) {
        synchronized (store) {
            careRoutes.tytoDevice(memberEmail, "FOUND");
        }
    }

    /** @return the code last e-mailed to the member to pair the member's exam device, or null */
    public String pairingCodeSent(final String memberEmail) {
        synchronized (store) {
            return careRoutes.pairingCodes.get(store.accountByEmail(memberEmail));
        }
    }

    /** The ids of the device exams that members shared with their visits. */
    public List<String> sharedExams() {
        synchronized (store) {
            return new ArrayList<>(careRoutes.sharedExams);
        }
    }

    /** The member's sponsor gives the member a home page of its own, which the app shows instead of the practices. */
    public void customHomePage(final String memberEmail, final String url) {
        synchronized (store) {
            store.accountByEmail(memberEmail).self.info.addProperty("customConsumerHomepageURL", url);
        }
    }

    /**
     * @return the ids of the member's appointments still scheduled, oldest first
     */
    public List<String> scheduledAppointments(final String memberEmail) {
        synchronized (store) {
            final List<String> ids = new ArrayList<>();
            final Store.Account account = store.accountByEmail(memberEmail);
            for (JsonObject appointment : store.appointments.values()) {
                if (account != null && account.accountKey.equals(Store.text(appointment, "accountKey"))
                        && "SCHEDULED".equals(Store.text(appointment, "mobileDisposition"))) {
                    ids.add(Store.idOfEngagement(appointment));
                }
            }
            return ids;
        }
    }

    /** A provider sends a secure message to the member with the given e-mail address. */
    public void providerSendsMessage(final String providerId, final String memberEmail, final String subject,
                                     final String body) {
        synchronized (store) {
            careRoutes.providerSendsMessage(providerId, memberEmail, subject, body);
        }
    }

    /**
     * @return the messages the SDK logged remotely, oldest first
     */
    public List<String> loggedMessages() {
        synchronized (store) {
            final List<String> messages = new ArrayList<>();
            for (JsonObject log : store.logMessages) {
                messages.add(Store.text(log, "message"));
            }
            return messages;
        }
    }

    private void handle(final HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            final Call call = new Call(exchange);
            synchronized (store) {
                reply = router.route(call);
            }
        } catch (Reply r) {
            reply = r;
        } catch (RuntimeException e) {
            reply = Reply.error(500, null, String.valueOf(e));
        }

        byte[] body = reply.bytes;
        if (reply.json != null) {
            body = new Gson().toJson(reply.json).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else if (body != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        final boolean empty = body == null || body.length == 0;
        exchange.sendResponseHeaders(reply.status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
