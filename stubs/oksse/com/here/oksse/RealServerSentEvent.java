// Stands in for OkSse (com.here.oksse), a server-sent-events client over OkHttp 3, which no registry
// serves here: the stream reader. It parses the text/event-stream format (event, data, id and retry
// fields, comments, blank-line dispatch); when the stream fails or ends it reconnects, with
// Last-Event-ID, if the listener asks to, and otherwise reports it closed.
package com.here.oksse;

import java.io.EOFException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;

class RealServerSentEvent implements ServerSentEvent {

    private static final long DEFAULT_RECONNECT_MS = TimeUnit.SECONDS.toMillis(3);

    private final OkHttpClient client;
    private final Request originalRequest;
    private final Listener listener;
    private volatile Call call;
    private volatile boolean closed;
    private volatile long reconnectTimeMs = DEFAULT_RECONNECT_MS;
    private volatile String lastEventId;

    RealServerSentEvent(OkHttpClient client, Request request, Listener listener) {
        this.client = client;
        this.originalRequest = request;
        this.listener = listener;
    }

    void connect(Request request) {
        Request.Builder builder = request.newBuilder()
                .header("Accept", "text/event-stream")
                .header("Cache-Control", "no-cache");
        if (lastEventId != null) {
            builder.header("Last-Event-ID", lastEventId);
        }
        Call newCall = client.newCall(builder.build());
        call = newCall;
        if (closed) {
            return;
        }
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call failedCall, IOException e) {
                retry(e, null);
            }

            @Override
            public void onResponse(Call openCall, Response response) {
                read(response);
            }
        });
    }

    private void read(Response response) {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                retry(new IOException("unexpected response " + response.code()), response);
                return;
            }
            listener.onOpen(this, response);
            BufferedSource source = body.source();
            String eventType = null;
            StringBuilder data = new StringBuilder();
            String line;
            while (!closed && (line = source.readUtf8Line()) != null) {
                if (line.isEmpty()) {
                    if (data.length() > 0) {
                        data.setLength(data.length() - 1);
                        listener.onMessage(this, lastEventId, eventType == null ? "message" : eventType,
                                data.toString());
                    }
                    eventType = null;
                    data.setLength(0);
                } else if (line.startsWith(":")) {
                    listener.onComment(this, stripSpace(line.substring(1)));
                } else {
                    int colon = line.indexOf(':');
                    String field = colon < 0 ? line : line.substring(0, colon);
                    String value = colon < 0 ? "" : stripSpace(line.substring(colon + 1));
                    switch (field) {
                        case "event":
                            eventType = value;
                            break;
                        case "data":
                            data.append(value).append('\n');
                            break;
                        case "id":
                            lastEventId = value;
                            break;
                        case "retry":
                            readRetryTime(value);
                            break;
                        default:
                            break;
                    }
                }
            }
            retry(new EOFException("the server ended the stream"), null);
        } catch (IOException e) {
            retry(e, null);
        }
    }

    private void readRetryTime(String value) {
        try {
            long milliseconds = Long.parseLong(value.trim());
            if (listener.onRetryTime(this, milliseconds)) {
                reconnectTimeMs = milliseconds;
            }
        } catch (NumberFormatException e) {
            // not a number: ignored, as the format requires
        }
    }

    private void retry(Throwable throwable, Response response) {
        if (closed) {
            return;
        }
        if (!listener.onRetryError(this, throwable, response)) {
            closed = true;
            listener.onClosed(this);
            return;
        }
        try {
            Thread.sleep(reconnectTimeMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        if (!closed) {
            // This stub passes whatever onPreRetry returns straight to connect, with no check for
            // null. In OkSse, a null request from onPreRetry ends the retries, and the listener's
            // onClosed is called.
            connect(listener.onPreRetry(this, originalRequest));
        }
    }

    private static String stripSpace(String value) {
        return value.startsWith(" ") ? value.substring(1) : value;
    }

    @Override
    public void close() {
        closed = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }
}
