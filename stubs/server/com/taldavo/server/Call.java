// Stands in for the Taldavo telehealth backend, which can't be had: one request to it.
package com.taldavo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request: its verb and path, the parameters sent in the query, a form or a multipart body, a JSON body,
 * the files of a multipart body and the credentials sent (basic or bearer).
 */
final class Call {

    final String verb;
    final String path;
    final String base;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileNames = new HashMap<>();
    /** The bytes of each part of a multipart body, files or not. */
    final Map<String, byte[]> parts = new HashMap<>();
    final Map<String, String> vars = new HashMap<>();
    JsonElement json;
    String user;
    String password;
    String bearer;
    Store.Account account;

    Call(final HttpExchange exchange) throws IOException {
        verb = exchange.getRequestMethod();
        path = exchange.getRequestURI().getRawPath();
        base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        addQuery(exchange.getRequestURI().getRawQuery());

        final String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            bearer = auth.substring(7).trim();
        } else if (auth != null && auth.startsWith("Basic ")) {
            final String plain = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            final int colon = plain.indexOf(':');
            user = colon < 0 ? plain : plain.substring(0, colon);
            password = colon < 0 ? null : plain.substring(colon + 1);
        }

        final byte[] body = readAll(exchange.getRequestBody());
        final String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return;
        }
        if (type.startsWith("application/json")) {
            json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            addQuery(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            addParts(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
    }

    /** The first value of a parameter, or null. */
    String param(final String name) {
        final List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** A parameter that must not be empty, or null when it is. */
    String text(final String name) {
        final String value = param(name);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    boolean flag(final String name) {
        return Boolean.parseBoolean(param(name));
    }

    List<String> list(final String name) {
        final List<String> values = params.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    /** A string member of the JSON body, or null. */
    String jsonText(final String name) {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        final JsonElement value = ((JsonObject) json).get(name);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? null : value.getAsString();
    }

    private void addQuery(final String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            final int eq = pair.indexOf('=');
            final String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            final String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private void addParts(final byte[] body, final String boundary) {
        final String all = new String(body, StandardCharsets.ISO_8859_1);
        final String delimiter = "--" + boundary;
        int start = all.indexOf(delimiter);
        while (start >= 0) {
            final int headerStart = start + delimiter.length() + 2;
            final int next = all.indexOf("\r\n" + delimiter, headerStart);
            if (next < 0) {
                break;
            }
            final int headerEnd = all.indexOf("\r\n\r\n", headerStart);
            if (headerEnd > 0 && headerEnd < next) {
                final String headers = all.substring(headerStart, headerEnd);
                final String name = attribute(headers, "name");
                final String fileName = attribute(headers, "filename");
                final String content = all.substring(headerEnd + 4, next);
                if (name != null) {
                    parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                }
                if (name != null && fileName != null) {
                    files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                    fileNames.put(name, fileName);
                } else if (name != null) {
                    final String value = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
                }
            }
            start = next + 2;
        }
    }

    private static String attribute(final String headers, final String name) {
        final String key = " " + name + "=\"";
        final int at = headers.indexOf(key);
        return at < 0 ? null : headers.substring(at + key.length(), headers.indexOf('"', at + key.length()));
    }

    private static String decode(final String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
