// Stands in for the Taldavo telehealth backend, which can't be had: which code answers which request.
package com.taldavo.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches a request's verb and path against the routes added, binding the {@code {name}} segments of a
 * route to the call's variables. Trailing slashes do not matter.
 */
final class Router {

    /** Answers one kind of request. */
    interface Handler {
        Reply handle(Call call);
    }

    private static final class Route {
        final String verb;
        final String[] segments;
        final Handler handler;

        Route(final String verb, final String path, final Handler handler) {
            this.verb = verb;
            this.segments = split(path);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    void add(final String verb, final String path, final Handler handler) {
        routes.add(new Route(verb, path, handler));
    }

    Reply route(final Call call) {
        final String[] segments = split(call.path);
        boolean pathFound = false;
        for (Route route : routes) {
            if (matches(route, segments, call)) {
                if (route.verb.equals(call.verb)) {
                    return route.handler.handle(call);
                }
                pathFound = true;
            }
        }
        return pathFound ? Reply.error(405, null, call.verb + " is not allowed on " + call.path)
                : Reply.notFound(call.path);
    }

    private static boolean matches(final Route route, final String[] segments, final Call call) {
        if (route.segments.length != segments.length) {
            return false;
        }
        final java.util.Map<String, String> vars = new java.util.HashMap<>();
        for (int i = 0; i < segments.length; i++) {
            final String pattern = route.segments[i];
            if (pattern.startsWith("{")) {
                vars.put(pattern.substring(1, pattern.length() - 1), segments[i]);
            } else if (!pattern.equals(segments[i])) {
                return false;
            }
        }
        call.vars.putAll(vars);
        return true;
    }

    private static String[] split(final String path) {
        final String trimmed = path.replaceAll("^/+|/+$", "");
        final String[] segments = trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
        for (int i = 0; i < segments.length; i++) {
            segments[i] = java.net.URLDecoder.decode(segments[i], java.nio.charset.StandardCharsets.UTF_8);
        }
        return segments;
    }
}
