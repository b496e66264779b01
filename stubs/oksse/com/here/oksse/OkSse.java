// Stands in for OkSse (com.here.oksse), a server-sent-events client over OkHttp 3, which no registry
// serves here. A small working client: see RealServerSentEvent.
package com.here.oksse;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Opens server-sent-event streams with an OkHttp client.
 */
public class OkSse {

    private final OkHttpClient client;

    /**
     * @param client the client the streams are read with (it should have no read timeout)
     */
    public OkSse(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Starts reading the event stream of {@code request} on OkHttp's threads; events go to {@code listener}.
     *
     * @return the open stream, to be closed with {@link ServerSentEvent#close()}
     */
    public ServerSentEvent newServerSentEvent(Request request, ServerSentEvent.Listener listener) {
        RealServerSentEvent sse = new RealServerSentEvent(client, request, listener);
        sse.connect(request);
        return sse;
    }
}
