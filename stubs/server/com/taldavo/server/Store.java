// Stands in for the Taldavo telehealth backend, which can't be had: its data, kept in memory.
package com.taldavo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The server's data: the seed (installation configuration, practices, providers, pharmacies, legal texts,
 * reference lists) read from {@code seed.json} beside this class, and what the members create: accounts with
 * their dependents and health records, secure messages, appointments and visits.
 */
final class Store {

    final JsonObject seed;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> tokens = new LinkedHashMap<>();
    final Map<String, Visit> visits = new LinkedHashMap<>();
    final Map<String, JsonObject> appointments = new LinkedHashMap<>();
    final Map<String, JsonObject> videoInvites = new LinkedHashMap<>();
    final List<JsonObject> logMessages = new ArrayList<>();
    private int nextId = 1000;

    /** A member's account: the member, its dependents, its credentials and what it keeps on the server. */
    static final class Account {
        Person self;
        String password;
        String accountKey;
        final Set<String> deviceTokens = new LinkedHashSet<>();
        final List<Person> dependents = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        final Set<String> pushTokens = new LinkedHashSet<>();
        final List<JsonObject> accessRequests = new ArrayList<>();
        JsonObject payment;
        JsonObject pharmacy;
        JsonObject matchmaker;
        JsonObject shippingAddress;
        boolean disclaimerAccepted;
        boolean completeEnrollment;
    }

    /** A member or a dependent: the record the app reads and its health history. */
    static final class Person {
        final JsonObject info;
        final Set<String> conditions = new LinkedHashSet<>();
        final Set<String> allergies = new LinkedHashSet<>();
        final Set<String> medications = new LinkedHashSet<>();
        final Map<String, JsonObject> documents = new LinkedHashMap<>();
        JsonObject vitals = new JsonObject();

        Person(final JsonObject info) {
            this.info = info;
        }

        String id() {
            return info.getAsJsonObject("id").get("encryptedId").getAsString();
        }
    }

    /** A visit (engagement) from its creation to its wrap-up. */
    static final class Visit {
        final String id;
        final Account account;
        final Person patient;
        JsonObject provider;
        final JsonObject practice;
        final List<JsonObject> chat = new ArrayList<>();
        final JsonObject intake;
        String state = "CREATED";
        String endReason;
        String declinedComments;
        JsonObject transferTo;
        double cost;
        String couponCode;
        String notes;
        String diagnosis;
        String prescription;
        Integer providerRating;
        Integer visitRating;
        String feedbackAnswer;
        final List<String> reportEmails = new ArrayList<>();
        final long created = System.currentTimeMillis();
        /** When the provider joined (the visit began), or 0. */
        long started;

        Visit(final String id, final Account account, final Person patient, final JsonObject provider,
              final JsonObject practice, final JsonObject intake) {
            this.id = id;
            this.account = account;
            this.patient = patient;
            this.provider = provider;
            this.practice = practice;
            this.intake = intake;
        }
    }

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the classpath");
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
        expandIds(seed);
    }

    /** The seed writes identities as plain strings; the app reads {@code {encryptedId, persistentId}}. */
    private static void expandIds(final JsonElement element) {
        if (element.isJsonArray()) {
            final JsonArray array = element.getAsJsonArray();
            for (JsonElement item : array) {
                expandIds(item);
            }
        } else if (element.isJsonObject()) {
            final JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                if (entry.getKey().equals("id") && entry.getValue().isJsonPrimitive()) {
                    entry.setValue(identity(entry.getValue().getAsString()));
                } else if (entry.getKey().equals("subCategoryIds")) {
                    final JsonArray ids = new JsonArray();
                    for (JsonElement id : entry.getValue().getAsJsonArray()) {
                        ids.add(identity(id.getAsString()));
                    }
                    entry.setValue(ids);
                } else {
                    expandIds(entry.getValue());
                }
            }
            if (object.has("id") && !object.has("links")) {
                object.add("links", new JsonArray());
            }
        }
    }

    static JsonObject identity(final String id) {
        final JsonObject identity = new JsonObject();
        identity.addProperty("encryptedId", id);
        identity.addProperty("persistentId", id);
        return identity;
    }

    /** A new entity of the app: its identity and (empty) links. */
    static JsonObject entity(final String id) {
        final JsonObject entity = new JsonObject();
        entity.add("id", identity(id));
        entity.add("links", new JsonArray());
        return entity;
    }

    static String idOfEngagement(final JsonObject appointment) {
        return appointment.getAsJsonObject("engagementId").get("encryptedId").getAsString();
    }

    static String idOf(final JsonObject entity) {
        return entity.getAsJsonObject("id").get("encryptedId").getAsString();
    }

    String newId(final String prefix) {
        return prefix + "-" + (nextId++);
    }

    static String newSecret() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    JsonObject config() {
        return seed.getAsJsonObject("installationConfiguration");
    }

    JsonArray list(final String name) {
        return seed.getAsJsonArray(name);
    }

    /** The seed entry of the list whose id (or the given key) is the given value, or null. */
    JsonObject find(final String list, final String key, final String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement item : list(list)) {
            final JsonElement field = item.getAsJsonObject().get(key);
            final String text = field == null ? null
                    : field.isJsonObject() ? field.getAsJsonObject().get("encryptedId").getAsString() : field.getAsString();
            if (value.equals(text)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject byId(final String list, final String id) {
        return find(list, "id", id);
    }

    /** The state of the installation's countries with the given code, or null. */
    JsonObject state(final String code) {
        for (JsonElement country : config().getAsJsonArray("countries")) {
            for (JsonElement state : country.getAsJsonObject().getAsJsonArray("states")) {
                if (state.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(String.valueOf(code))) {
                    return state.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The country with the given code, with its states, or null. */
    JsonObject country(final String code) {
        for (JsonElement country : config().getAsJsonArray("countries")) {
            if (country.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(String.valueOf(code))) {
                return country.getAsJsonObject();
            }
        }
        return null;
    }

    Account accountByEmail(final String email) {
        for (Account account : accounts.values()) {
            if (email != null && email.equalsIgnoreCase(text(account.self.info, "email"))) {
                return account;
            }
        }
        return null;
    }

    /** The number of unread messages in the account's inbox. */
    static int unread(final Account account) {
        int unread = 0;
        for (JsonObject message : account.messages) {
            if ("INBOX".equals(text(message, "messageType")) && message.get("isUnread").getAsBoolean()
                    && !message.get("isDeleted").getAsBoolean()) {
                unread++;
            }
        }
        return unread;
    }

    /** The member or dependent of the account with the given id; the member when the id is null or empty. */
    Person person(final Account account, final String id) {
        if (id == null || id.isEmpty() || id.equals(account.self.id())) {
            return account.self;
        }
        for (Person dependent : account.dependents) {
            if (dependent.id().equals(id)) {
                return dependent;
            }
        }
        throw Reply.notFound("dependent " + id);
    }

    /** Shares the dependents chosen with the member who asked the account for access, and closes the request. */
    void grantAccess(final Account account, final JsonObject request, final List<String> dependentIds) {
        final Account requestor = accounts.get(text(request, "requestor"));
        for (String id : dependentIds) {
            final Person dependent = person(account, id);
            if (dependent != account.self && !requestor.dependents.contains(dependent)) {
                requestor.dependents.add(dependent);
            }
        }
        account.accessRequests.remove(request);
    }

    /**
     * The account a member request is made for: basic auth with the account key and a device token it was
     * given, or a bearer token given at authentication. Anything else is answered with 401.
     */
    Account account(final Call call) {
        Account account = null;
        if (call.bearer != null) {
            account = tokens.get(call.bearer);
        } else if (call.user != null) {
            final Account candidate = accounts.get(call.user);
            if (candidate != null && candidate.deviceTokens.contains(call.password)) {
                account = candidate;
            }
        }
        if (account == null) {
            throw Reply.error(401, null, "The session is not valid");
        }
        call.account = account;
        return account;
    }

    /** Starts a session of the account: a device token for basic auth and a bearer token. */
    String[] signIn(final Account account) {
        final String deviceToken = newSecret();
        final String bearer = newSecret();
        account.deviceTokens.add(deviceToken);
        tokens.put(bearer, account);
        return new String[] {deviceToken, bearer};
    }

    static String text(final JsonObject object, final String name) {
        final JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
