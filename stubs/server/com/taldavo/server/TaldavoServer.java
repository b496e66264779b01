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
 * fragments and what the SDK calls at start and during a visit, answered from an in-memory {@link Store}.
 * <p>
 * The provider side of a visit is another person on another app; here it is a few explicit calls
 * ({@link #providerJoins}, {@link #providerSendsChat}, {@link #providerEnds}, {@link #providerSendsMessage}).
 */
public final class TaldavoServer {

    private final Store store = new Store();
    private final Router router = new Router();
    private final VisitRoutes visitRoutes;
    private final CareRoutes careRoutes;
    private HttpServer http;
    private ExecutorService executor;

    public TaldavoServer() {
        new AccountRoutes(store).register(router);
        careRoutes = new CareRoutes(store);
        careRoutes.register(router);
        visitRoutes = new VisitRoutes(store, careRoutes);
        visitRoutes.register(router);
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
     * @return the ids of the video invitations sent for the visit when it was started (one per guest e-mail address)
     */
    public List<String> videoInvites(final String visitId) {
        synchronized (store) {
            return visitRoutes.videoInvites(visitId);
        }
    }

    /** The provider accepts the waiting member and joins the visit's conference. */
    public void providerJoins(final String visitId) {
        synchronized (store) {
            visitRoutes.providerJoins(visitId);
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
