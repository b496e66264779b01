// Stands in for the Pexip conference node that the SDK's video console joins (Pexip's client REST API and its
// event stream), which can't be had: a plain node on this machine, over TLS as the console calls it. It keeps
// conferences with their PIN and participants, hands out tokens, answers a call's offer and sends the participants'
// events; it carries no media.
package com.taldavo.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.x509.X509V1CertificateGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.security.auth.x500.X500Principal;

/**
 * Conferences by alias, each with its PIN, its participants and the tokens given to those who joined over the API;
 * {@code /api/client/v2/conferences/{alias}/...}: request_token (with the PIN), refresh_token, release_token, events
 * (server-sent: the participants at subscription, then each one who joins or leaves), participants/{uuid}/calls (an
 * answer to the offer) and its ack. The node starts with its first conference.
 */
final class PexipNode {

    /**
     * The node tells each holder this lifetime but never checks it, so a token here stays good
     * until it is refreshed or released, whereas a live conference node drops a token that is not
     * refreshed in time.
     */
    private static final int TOKEN_SECONDS = 120;

    private static final class Conference {
        final String pin;
        final Map<String, JsonObject> participants = new LinkedHashMap<>();
        final Map<String, String> tokens = new LinkedHashMap<>();
        final List<OutputStream> streams = new ArrayList<>();

        Conference(final String pin) {
            this.pin = pin;
        }
    }

    private final Map<String, Conference> conferences = new LinkedHashMap<>();
    private HttpsServer https;
    private ExecutorService executor;

    /** @return the node's host and port, as a conference's service URL names it */
    synchronized String address() {
        if (https == null) {
            start();
        }
        return "localhost:" + https.getAddress().getPort();
    }

    /** Opens a conference with the PIN that joining it asks for (again: the conference as it is). */
    synchronized void open(final String alias, final String pin) {
        address();
        conferences.putIfAbsent(alias, new Conference(pin));
    }

    /** @return the PIN of the conference, or null when it is not open */
    synchronized String pin(final String alias) {
        final Conference conference = conferences.get(alias);
        return conference == null ? null : conference.pin;
    }

    /** Someone joins the conference from elsewhere (the provider's own client): its subscribers are told. */
    synchronized void join(final String alias, final String uuid, final String displayName) {
        final Conference conference = conferences.get(alias);
        final JsonObject participant = participant(uuid, displayName, "chair");
        conference.participants.put(uuid, participant);
        send(conference, "participant_create", participant);
    }

    /** The participant leaves the conference: its subscribers are told. */
    synchronized void leave(final String alias, final String uuid) {
        final Conference conference = conferences.get(alias);
        if (conference != null && conference.participants.remove(uuid) != null) {
            final JsonObject gone = new JsonObject();
            gone.addProperty("uuid", uuid);
            send(conference, "participant_delete", gone);
        }
    }

    synchronized void stop() {
        if (https != null) {
            for (Conference conference : conferences.values()) {
                for (OutputStream stream : conference.streams) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        // already gone
                    }
                }
            }
            https.stop(0);
            executor.shutdownNow();
            https = null;
        }
    }

    private void start() {
        try {
            final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            final KeyPair keys = generator.generateKeyPair();
            final X509V1CertificateGenerator certificate = new X509V1CertificateGenerator();
            certificate.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
            certificate.setIssuerDN(new X500Principal("CN=localhost"));
            certificate.setSubjectDN(new X500Principal("CN=localhost"));
            certificate.setNotBefore(new Date(System.currentTimeMillis() - 60_000L));
            certificate.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000L));
            certificate.setPublicKey(keys.getPublic());
            certificate.setSignatureAlgorithm("SHA256withRSA");
            final KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            final char[] password = Store.newSecret().toCharArray();
            store.setKeyEntry("node", keys.getPrivate(), password,
                    new Certificate[] {certificate.generate(keys.getPrivate())});
            final KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(store, password);
            final SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/api/client/v2/conferences/", this::handle);
            executor = Executors.newCachedThreadPool();
            https.setExecutor(executor);
            https.start();
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("the conference node cannot start", e);
        }
    }

    private void handle(final HttpExchange exchange) throws IOException {
        // /api/client/v2/conferences/{alias}/{call}[/{uuid}/calls[/{call uuid}/ack]]
        final String[] path = exchange.getRequestURI().getPath().split("/");
        final String token = exchange.getRequestHeaders().getFirst("token");
        synchronized (this) {
            final Conference conference = path.length > 6 ? conferences.get(path[5]) : null;
            if (conference == null) {
                reply(exchange, 404, failure("conference not found"));
            } else if (path[6].equals("request_token") && "POST".equals(exchange.getRequestMethod())) {
                requestToken(exchange, conference);
            } else if (conference.tokens.get(token) == null) {
                reply(exchange, 403, failure("invalid token"));
            } else if (path[6].equals("refresh_token")) {
                final String participant = conference.tokens.remove(token);
                final String refreshed = Store.newSecret();
                conference.tokens.put(refreshed, participant);
                final JsonObject result = new JsonObject();
                result.addProperty("token", refreshed);
                result.addProperty("expires", TOKEN_SECONDS);
                reply(exchange, 200, success(result));
            } else if (path[6].equals("release_token")) {
                leave(path[5], conference.tokens.remove(token));
                reply(exchange, 200, success(new com.google.gson.JsonPrimitive(true)));
            } else if (path[6].equals("events")) {
                subscribe(exchange, conference);
            } else if (path.length == 9 && path[6].equals("participants") && path[8].equals("calls")
                    && path[7].equals(conference.tokens.get(token))) {
                call(exchange);
            } else if (path.length == 11 && path[10].equals("ack") && path[7].equals(conference.tokens.get(token))) {
                reply(exchange, 200, success(null));
            } else {
                reply(exchange, 404, failure("not found"));
            }
        }
    }

    /** Joins the conference with its PIN: a token and the new participant's id. */
    private void requestToken(final HttpExchange exchange, final Conference conference) throws IOException {
        final JsonObject request = body(exchange);
        if (!conference.pin.equals(exchange.getRequestHeaders().getFirst("pin"))) {
            reply(exchange, 403, failure("Invalid PIN"));
            return;
        }
        final String uuid = UUID.randomUUID().toString();
        final String name = Store.text(request, "display_name");
        final String token = Store.newSecret();
        conference.tokens.put(token, uuid);
        final JsonObject participant = participant(uuid, name, "guest");
        conference.participants.put(uuid, participant);
        send(conference, "participant_create", participant);
        final JsonObject result = new JsonObject();
        result.addProperty("token", token);
        result.addProperty("expires", TOKEN_SECONDS);
        result.addProperty("participant_uuid", uuid);
        result.addProperty("display_name", name);
        result.addProperty("role", "GUEST");
        result.addProperty("service_type", "conference");
        result.addProperty("current_service_type", "conference");
        result.addProperty("chat_enabled", false);
        result.addProperty("analytics_enabled", false);
        reply(exchange, 200, success(result));
    }

    /** The conference's events: its participants now, then each change; the stream stays open. */
    private void subscribe(final HttpExchange exchange, final Conference conference) throws IOException {
        // Only participant events ever reach this stream, while a live conference node also sends
        // conference, presentation and other events on it.
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        exchange.sendResponseHeaders(200, 0);
        final OutputStream stream = exchange.getResponseBody();
        conference.streams.add(stream);
        send(conference, stream, "participant_sync_begin", new JsonObject());
        for (JsonObject participant : conference.participants.values()) {
            send(conference, stream, "participant_create", participant);
        }
        send(conference, stream, "participant_sync_end", new JsonObject());
    }

    /** A call with the offer sent: the node's answer has the offer's media sections. */
    private void call(final HttpExchange exchange) throws IOException {
        final String offer = Store.text(body(exchange), "sdp");
        final StringBuilder answer = new StringBuilder("v=0\r\no=- ").append(System.currentTimeMillis())
                .append(" 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        int mid = 0;
        for (String line : offer == null ? new String[0] : offer.split("\r?\n")) {
            if (line.startsWith("m=audio") || line.startsWith("m=video")) {
                // Each media line gets payload type 0 on port 9 and no ICE credentials, candidates
                // or DTLS fingerprint, unlike the answer of a live conference node.
                answer.append(line, 0, 7).append(" 9 UDP/TLS/RTP/SAVPF 0\r\nc=IN IP4 127.0.0.1\r\na=mid:")
                        .append(mid++).append("\r\na=sendrecv\r\n");
            }
        }
        if (mid == 0) {
            reply(exchange, 400, failure("the offer has no media"));
            return;
        }
        final JsonObject result = new JsonObject();
        result.addProperty("call_uuid", UUID.randomUUID().toString());
        result.addProperty("sdp", answer.toString());
        reply(exchange, 200, success(result));
    }

    private static JsonObject participant(final String uuid, final String displayName, final String role) {
        final JsonObject participant = new JsonObject();
        participant.addProperty("uuid", uuid);
        participant.addProperty("display_name", displayName);
        participant.addProperty("role", role);
        participant.addProperty("has_media", true);
        participant.addProperty("is_video_call", "YES");
        participant.addProperty("is_muted", "NO");
        participant.addProperty("protocol", "webrtc");
        participant.addProperty("service_type", "conference");
        participant.addProperty("start_time", System.currentTimeMillis() / 1000.0);
        return participant;
    }

    private void send(final Conference conference, final String event, final JsonObject data) {
        for (OutputStream stream : new ArrayList<>(conference.streams)) {
            send(conference, stream, event, data);
        }
    }

    private static void send(final Conference conference, final OutputStream stream, final String event,
                             final JsonObject data) {
        try {
            stream.write(("event: " + event + "\ndata: " + new Gson().toJson(data) + "\n\n").getBytes(StandardCharsets.UTF_8));
            stream.flush();
        } catch (IOException e) {
            conference.streams.remove(stream);
        }
    }

    private static JsonObject body(final HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            final JsonElement body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        } catch (com.google.gson.JsonParseException e) {
            return new JsonObject();
        }
    }

    private static JsonObject success(final JsonElement result) {
        final JsonObject response = new JsonObject();
        response.addProperty("status", "success");
        response.add("result", result);
        return response;
    }

    private static JsonObject failure(final String reason) {
        final JsonObject response = new JsonObject();
        response.addProperty("status", "failed");
        response.addProperty("result", reason);
        return response;
    }

    private static void reply(final HttpExchange exchange, final int status, final JsonObject body) throws IOException {
        final byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
