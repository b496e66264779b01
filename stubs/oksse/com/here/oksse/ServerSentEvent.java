// Stands in for OkSse (com.here.oksse), a server-sent-events client over OkHttp 3, which no registry
// serves here: an open event stream and the listener of its events.
package com.here.oksse;

import okhttp3.Request;
import okhttp3.Response;

/**
 * An event stream (text/event-stream) being read.
 */
public interface ServerSentEvent {

    /**
     * Stops reading and closes the connection; no further events are delivered.
     */
    void close();

    /**
     * Receives the events of a stream, on a worker thread.
     */
    interface Listener {

        /**
         * The server answered and the stream is open.
         */
        void onOpen(ServerSentEvent sse, Response response);

        /**
         * An event was received.
         *
         * @param id the last event id the server sent, or null
         * @param event the event type ("message" when the server names none)
         * @param message the event data (its lines joined with "\n")
         */
        void onMessage(ServerSentEvent sse, String id, String event, String message);

        /**
         * A comment line (": ...") was received.
         */
        void onComment(ServerSentEvent sse, String comment);

        /**
         * The server asked for another reconnection delay.
         *
         * @return true to use it
         */
        boolean onRetryTime(ServerSentEvent sse, long milliseconds);

        /**
         * The stream failed or ended (on an unsuccessful response, {@code response} is not null).
         *
         * @return true to connect again after the reconnection delay, false to close the stream
         */
        boolean onRetryError(ServerSentEvent sse, Throwable throwable, Response response);

        /**
         * The stream ended and is not connected again.
         */
        void onClosed(ServerSentEvent sse);

        /**
         * Called before connecting again.
         *
         * @return the request to connect with (the original one, or a new one)
         */
        Request onPreRetry(ServerSentEvent sse, Request originalRequest);
    }
}
