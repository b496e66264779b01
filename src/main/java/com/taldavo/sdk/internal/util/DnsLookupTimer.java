package com.taldavo.sdk.internal.util;

import android.content.Context;
import android.net.Uri;

import com.taldavo.sdk.R;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Times a TCP connect to the url's host, which includes name resolution. The figure is a DNS
 * lookup plus connect time, not DNS alone.
 */
public class DnsLookupTimer {

    private static final String TAG = "com.taldavo.sdk.internal.util.c";

    private static DnsLookupTimer instance;

    private long lookupTimeMs; // time it took to complete the request, in ms
    private boolean exceededTimeout;

    private int socketTimeoutMs; // default timeout (from resources)
    private int dnsTimeoutMs; // default timeout (from resources)

    private boolean enabled;

    /**
     * Only the context from the first getInstance call is read. Later contexts are ignored. The
     * feature is enabled only when the DNS timeout resource is above zero.
     */
    private DnsLookupTimer(final Context context) {
        socketTimeoutMs = context.getResources().getInteger(R.integer.awsdk_okhttp_connect_timeout_ms);
        dnsTimeoutMs = context.getResources().getInteger(R.integer.awsdk_dns_lookup_timeout_ms);
        enabled = dnsTimeoutMs > 0;
    }

    /**
     * Gets singleton instance.
     *
     * @param context The context.
     * @return The instance.
     */
    public static DnsLookupTimer getInstance(final Context context) {
        if (instance == null) {
            instance = new DnsLookupTimer(context);
        }
        return instance;
    }

    private void timeLookup(final String url) throws Exception {
        final Uri uri = Uri.parse(url);
        final String host = uri.getHost();
        // With no explicit port in the url, 80 is used whatever the scheme.
        final int port = uri.getPort() > -1 ? uri.getPort() : 80;

        // time it
        long startTime = System.currentTimeMillis();
        try (final Socket socket = new Socket()) {
            // we don't care about connecting to the endpoint, so after the connect times
            // out, just close it.
            socket.connect(new InetSocketAddress(host, port), socketTimeoutMs);
        }
        lookupTimeMs = System.currentTimeMillis() - startTime;
        AppLogger.info(TAG, "DNS lookup on: \"" + url + "\" took " + lookupTimeMs + "ms");
        if (lookupTimeMs > dnsTimeoutMs) {
            AppLogger.warn(TAG, "DNS lookup on: \"" + url + "\" took more than " + dnsTimeoutMs + "ms");
            exceededTimeout = true;
        }
    }

    private void reset() {
        lookupTimeMs = -1;
        exceededTimeout = false;
    }

    /**
     * Perform a DNS lookup on a given call which can be accessed via {@link #getSummary()}.
     *
     * @param url Url to lookup.
     */
    public final void lookup(final String url) {
        // Results from the previous call are cleared first, so a disabled or rejected call leaves
        // the summary at -1ms.
        reset();
        if (!enabled) {
            AppLogger.warn(TAG, "calling DNS lookup when feature is disabled");
            return;
        }
        // curious case of a developer trying to configure a DNS lookup time that exceeds
        // the socket configured time
        if (dnsTimeoutMs >= socketTimeoutMs) {
            AppLogger.warn(TAG, "DNS lookup exiting: DNS lookup timeout of \"" + dnsTimeoutMs + "ms\" cannot be greater than "
                + "socket timeout \"" + socketTimeoutMs + "ms\"");
            return;
        }

        // Runs asynchronously and returns at once. getSummary called straight after may still show
        // -1ms. Every error is logged and turned into completion, so nothing reaches the caller.
        io.reactivex.Completable.fromAction(() -> timeLookup(url))
                   .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                   .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                   .onErrorResumeNext((io.reactivex.functions.Function<Throwable, io.reactivex.Completable>) e -> {
                       if (e instanceof SocketTimeoutException) {
                           AppLogger.warn(TAG, "DNS lookup on: \"" + url + "\" timed out");
                       }
                       else if (e instanceof UnknownHostException) {
                           AppLogger.error(TAG, "DNS lookup on: \"" + url + "\" unknown host");
                       }
                       else {
                           AppLogger.error(TAG, "DNS lookup on: \"" + url + "\" exception: " + e.getMessage());
                       }
                       return io.reactivex.Completable.complete();
                   })
                   .subscribe();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Gets summary.
     *
     * @return The summary of the lookup sequence.
     */
    public String getSummary() {
        final StringBuilder builder = new StringBuilder();
        // -1ms means no measurement has completed since the last lookup call.
        builder.append("DNS lookup (" + lookupTimeMs + "ms)");
        if (exceededTimeout) {
            builder.append(" - warning this exceeded configured DNS timeout of " + dnsTimeoutMs + "ms");
        }
        return builder.toString();
    }
}
