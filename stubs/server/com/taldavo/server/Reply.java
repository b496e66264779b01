// Stands in for the Taldavo telehealth backend, which can't be had: one answer of it.
package com.taldavo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An answer: the HTTP status, a JSON or a raw body, and the headers to send.
 */
final class Reply extends RuntimeException {

    final int status;
    final JsonElement json;
    final byte[] bytes;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(final int status, final JsonElement json, final byte[] bytes) {
        super(null, null, false, false);
        this.status = status;
        this.json = json;
        this.bytes = bytes;
    }

    static Reply ok(final JsonElement json) {
        return new Reply(200, json, null);
    }

    static Reply created(final JsonElement json) {
        return new Reply(201, json, null);
    }

    static Reply status(final int status, final JsonElement json) {
        return new Reply(status, json, null);
    }

    /** 200 without a body (where the app takes a body for something else). */
    static Reply done() {
        return new Reply(200, null, null);
    }

    static Reply bytes(final byte[] bytes) {
        return new Reply(200, null, bytes);
    }

    /**
     * An error as the app reads it: the reason in {@code olcError}, a message for the member.
     */
    static Reply error(final int status, final String reason, final String message) {
        final JsonObject body = new JsonObject();
        if (reason != null) {
            body.addProperty("olcError", reason);
        }
        body.addProperty("message", message);
        return new Reply(status, body, null);
    }

    static Reply notFound(final String what) {
        return error(404, null, what + " not found");
    }

    static Reply badRequest(final String message) {
        return error(400, null, message);
    }

    Reply header(final String name, final String value) {
        headers.put(name, value);
        return this;
    }
}
