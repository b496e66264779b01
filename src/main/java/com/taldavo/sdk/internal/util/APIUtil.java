/*
 * Builds the networking objects the SDK uses: OkHttp clients with header, auth-token and optional
 * logging interceptors, Gson-based Retrofit instances, a shared Picasso image loader and an OkSse
 * client, plus helpers that split URLs and build Authorization header values. getRetrofitJson and
 * getRetrofitRx each create a fresh OkHttpClient through getOkHttpClient, then hand it to
 * getRetrofitBuilderGson, which normalizes the base url and applies the callback executor.
 * Interception, pinning, logging and timeouts are all driven by boolean, array and integer
 * resources read from the Context passed in. The only instance state is the lazily built Picasso
 * and the executor chosen in the constructor.
 */
package com.taldavo.sdk.internal.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.taldavo.sdk.R;
import com.taldavo.sdk.exception.AWSDKConfigurationException;
import com.taldavo.sdk.internal.network.AuthTokenInterceptor;
import com.taldavo.sdk.internal.network.RequestHeaderInterceptor;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;
import okhttp3.Credentials;

import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class APIUtil {
    private static final String LOG_TAG = "com.taldavo.sdk.internal.util.APIUtil";

    /**
     * Charset used to turn the anonymous code into bytes in getSdkAnonymousAuthorization; because
     * it is a fixed standard charset, the UnsupportedEncodingException branch there is treated as
     * unreachable.
     */
    private static final String AUTH_ENCODING = "UTF-8";

    /**
     * Built on the first getPicasso call and returned unchanged by every later call; null until
     * then.
     */
    private Picasso picasso = null;

    /**
     * Set only under Robolectric, where it posts Retrofit callbacks onto the main looper's
     * Handler; when null, getRetrofitBuilderGson leaves Retrofit's default callback executor in
     * place.
     */
    @VisibleForTesting
    private Executor callbackExecutor = null;

    public APIUtil() {
        if (TestEnvironment.isRobolectric()) {
            callbackExecutor = new android.os.Handler(android.os.Looper.getMainLooper())::post;
        }
    }

    /**
     * Forwards the logging interceptor output to the platform logger.
     *
     * @param message The message to log.
     */
    private static void logDebug(final String message) {
        // Receives each line from the HttpLoggingInterceptor added in getOkHttpClient and passes
        // it to OkHttp's Platform logger without a throwable.
        okhttp3.internal.platform.Platform.get().log(2, message, null);
    }

    @SuppressLint("TrulyRandom")
    @SuppressWarnings("squid:S4830")
    private SSLSocketFactory getDevSSLSocketFactory() {
        try {
            TrustManager[] trustAllCertificates = new TrustManager[] {new TrustAllCertificates()};
            SSLContext sc = SSLContext.getInstance("TLSv1.2");
            sc.init(new KeyManager[0], trustAllCertificates, new SecureRandom());
            return sc.getSocketFactory();
        }
        catch (KeyManagementException e) {
            AppLogger.error(LOG_TAG, "No SSL algorithm support: " + e.getMessage(), e);
        }
        catch (NoSuchAlgorithmException e) {
            AppLogger.error(LOG_TAG, "Exception when setting up the Naive key management.", e);
        }
        return null;
    }

    /**
     * Builds a new client on every call, so callers that want reuse must cache the result
     * themselves, as getPicasso and ApiCache do. The locale may be null, which getPicasso passes.
     * It throws AWSDKConfigurationException when pinning is enabled but the pinned host and
     * certificate arrays differ in length.
     */
    private OkHttpClient getOkHttpClient(final Context context, final Locale locale) {
        AppLogger.debug("NETWORKING", LOG_TAG, "Creating new OkHttpClient");

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Application interceptors run in the order they are added, so request headers are set
        // before the auth token, and the logging interceptor added later sees both.
        builder.addInterceptor(new RequestHeaderInterceptor(context, locale));
        builder.addInterceptor(new AuthTokenInterceptor());

        if (TestEnvironment.isRobolectric() || context.getResources().getBoolean(R.bool.awsdk_dev_ssl_allow_all)) {
            AppLogger.warn("NETWORKING", LOG_TAG, "dev - ssl allow all enabled - be careful");
            builder.sslSocketFactory(getDevSSLSocketFactory(), new TrustAllCertificates());
            builder.hostnameVerifier(new AllowAllHostnameVerifier());
        }
        // Hosts and certificates are paired by index: hosts[i] is pinned to the comma-separated
        // pins in certs[i]. For example, hosts {"h"} with certs {"p1, p2"} becomes add("h", {"p1",
        // "p2"}).
        if (context.getResources().getBoolean(R.bool.awsdk_enable_certificate_pinning)) {
            AppLogger.info("NETWORKING", LOG_TAG, "certificate pinning enabled");
            final okhttp3.CertificatePinner.Builder certificatePinner = new okhttp3.CertificatePinner.Builder();
            final String[] hosts = context.getResources().getStringArray(R.array.awsdk_pinned_hosts);
            final String[] certs = context.getResources().getStringArray(R.array.awsdk_pinned_certificates);
            // Checking the lengths before the loop stops certs[i] from going out of bounds when
            // there are fewer certificates, and stops extra certificate entries from being
            // silently ignored.
            if (hosts.length != certs.length) {
                AppLogger.error("NETWORKING", LOG_TAG, "hosts arrays length doesn't match certificates array length");
                throw new AWSDKConfigurationException(
                    "certificate pinning enabled but misconfigured. verify sizes of awsdk_pinned_hosts"
                        + " and awsdk_pinned_certificates match");
            }
            for (int i = 0; i < hosts.length; i++) {
                final String host = hosts[i];
                final String cert = certs[i];
                AppLogger.debug("NETWORKING", LOG_TAG, "pinned host: " + host);
                AppLogger.debug("NETWORKING", LOG_TAG, "pinned certs: " + cert);
                certificatePinner.add(host, getTrimmedCerts(cert));
            }
            builder.certificatePinner(certificatePinner.build());
        }
        // The interceptor is added only when verbose NETWORKING logging is on; it logs full bodies
        // normally and only request and response lines under Robolectric.
        if (AppLogger.isLoggable(Log.VERBOSE, "NETWORKING")) {
            AppLogger.debug("NETWORKING", LOG_TAG, "allowing debug logs, adding log interceptor");
            final okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor(APIUtil::logDebug);
            if (!TestEnvironment.isRobolectric()) {
                loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
            } else {
                loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC);
            }
            builder.addInterceptor(loggingInterceptor);
        }
        // Both values come from integer resources in milliseconds; the same connect timeout
        // resource is read by DnsLookupTimer.
        final int connectTimeoutMillis = context.getResources().getInteger(R.integer.awsdk_okhttp_connect_timeout_ms);
        final int readTimeoutMillis = context.getResources().getInteger(R.integer.awsdk_okhttp_read_timeout_ms);
        AppLogger.debug("NETWORKING", LOG_TAG, "okhttp - connect timeout = " + connectTimeoutMillis
            + "ms. read timeout = " + readTimeoutMillis + "ms.");
        builder.connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS);
        builder.readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS);
        builder.retryOnConnectionFailure(true);
        // A pool with zero idle connections and a one-nanosecond keep-alive keeps no connection
        // for reuse once a call finishes, so each request opens its own connection.
        builder.connectionPool(new okhttp3.ConnectionPool(0, 1, TimeUnit.NANOSECONDS));
        return builder.build();
    }

    private Retrofit.Builder getRetrofitBuilder(String baseUrl, final OkHttpClient client,
                                         final Converter.Factory converterFactory) {
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.addConverterFactory(converterFactory);
        builder.client(client);

        return builder;
    }

    /**
     * Splits one resource entry into separate pins and trims spaces around each; " a , b" gives
     * {"a", "b"}. String.split drops trailing empty pieces, so "a," gives {"a"}.
     */
    private String[] getTrimmedCerts(String cert) {
        final String[] certs = cert.split(",");
        for (int i = 0; i < certs.length; i++) {
            final String trimmed = certs[i].trim();
            certs[i] = trimmed;
        }
        return certs;
    }

    /**
     * Gets the endpoint base url from the given {@code url}.
     *
     * @param url The full url.
     * @return The base url.
     */
    public String getBaseUrl(final String url) {
        // Parse returns null for a url it cannot read, and the next call then throws
        // NullPointerException.
        final okhttp3.HttpUrl httpUrl = okhttp3.HttpUrl.parse(url);
        final StringBuilder builder = new StringBuilder();
        builder.append(httpUrl.scheme())
               .append("://")
               .append(httpUrl.host());
        if (httpUrl.port() != 80) {
            builder.append(":").append(httpUrl.port());
        }
        builder.append("/");

        return builder.toString();
    }

    /**
     * Generates the "Basic" auth header.
     *
     * @param username Username.
     * @param password Password.
     * @return Header string.
     */
    public String getBasicAuthorization(final String username, final String password) {
        // OkHttp encodes "username:password" in Base64 and prefixes "Basic ".
        return Credentials.basic(username, password);
    }

    /**
     * Parses the path and returns just the endpoint string.
     *
     * @param path The request path.
     * @return The endpoint part of the path.
     */
    public String getEndpoint(final String path) {
        AppLogger.debug(LOG_TAG, "Getting endpoint from path: " + path);
        final okhttp3.HttpUrl httpUrl = okhttp3.HttpUrl.parse(path);
        final StringBuilder builder = new StringBuilder();

        // build the endpoint from the url path segments
        for (final String pathSegment : httpUrl.pathSegments()) {
            builder.append(pathSegment).append("/");
        }
        builder.deleteCharAt(builder.lastIndexOf("/"));

        // if the request has any query parameters, add those to the endpoint.
        if (httpUrl.querySize() > 0) {
            String queryName;
            builder.append("?");
            // The update clause runs after each body pass, so next() supplies the name and then
            // "name=value&" is appended. Names come from a set and queryParameter returns the
            // first value, so "a=1&a=2" gives "a=1".
            for (final Iterator<String> iterator = httpUrl.queryParameterNames().iterator(); iterator.hasNext(); builder
                .append(queryName)
                .append("=")
                .append(httpUrl.queryParameter(queryName)).append("&")) {
                queryName = iterator.next();
            }
            // Drops the "&" left after the last parameter.
            builder.deleteCharAt(builder.lastIndexOf("&"));
        }
        AppLogger.debug(LOG_TAG, "Returning endpoint: " + builder.toString());
        return builder.toString();
    }

    /**
     * A separate client with none of the interceptors, pinning or resource timeouts from
     * getOkHttpClient; a read timeout of zero means no read timeout, so the stream can wait for
     * server events as long as needed.
     */
    public com.here.oksse.OkSse getOkSse() {
        AppLogger.debug("NETWORKING", LOG_TAG, "Creating new OkSse");

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // SSE shouldn't have timeouts since it will just sit and wait for events to be
        // delivered by the server.
        builder.readTimeout(0, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        if (TestEnvironment.isRobolectric()) {
            AppLogger.warn("NETWORKING", LOG_TAG, "dev - ssl allow all enabled - be careful");
            builder.sslSocketFactory(getDevSSLSocketFactory(), new TrustAllCertificates());
            builder.hostnameVerifier(new AllowAllHostnameVerifier());
        }
        return new com.here.oksse.OkSse(builder.build());
    }

    /**
     * The application context is used so the cached instance keeps no reference to an Activity;
     * once built, later calls ignore their context argument. Load failures are only logged, not
     * passed back to the caller.
     */
    public Picasso getPicasso(final Context context) {
        if (picasso == null) {
            final Picasso.Builder builder = new Picasso.Builder(context.getApplicationContext());
            builder.downloader(new com.jakewharton.picasso.OkHttp3Downloader(getOkHttpClient(context.getApplicationContext(), null)));
            builder.listener(new Picasso.Listener() {
                @Override
                public void onImageLoadFailed(final Picasso picasso, final Uri uri, final Exception e) {
                    AppLogger.error(LOG_TAG, "image load failed.  uri = " + uri + ". exception = " + e.getMessage());
                }
            });
            picasso = builder.build();
        }
        return picasso;
    }

    @VisibleForTesting
    public Retrofit.Builder getRetrofitBuilderGson(final String baseUrl, final OkHttpClient gOkHttpClient) {
        final GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithoutExposeAnnotation();
        final Converter.Factory converterFactory = retrofit2.converter.gson.GsonConverterFactory.create(builder.create());
        final Retrofit.Builder retrofitBuilder = getRetrofitBuilder(baseUrl, gOkHttpClient, converterFactory);
        if (callbackExecutor != null) {
            retrofitBuilder.callbackExecutor(callbackExecutor);
        }
        return retrofitBuilder;
    }

    /**
     * Each call creates a new OkHttpClient and Retrofit; ApiCache keeps one per lowercased base
     * url.
     */
    Retrofit getRetrofitJson(final Context context, final String baseUrl, final Locale preferredLocale) {
        final OkHttpClient gOkHttpClient = getOkHttpClient(context, preferredLocale);
        final Retrofit.Builder retrofitBuilder = getRetrofitBuilderGson(baseUrl, gOkHttpClient);
        return retrofitBuilder.build();
    }

    Retrofit getRetrofitRx(final Context context, final String baseUrl, final Locale preferredLocale) {
        final OkHttpClient gOkHttpClient = getOkHttpClient(context, preferredLocale);
        final Retrofit.Builder retrofitBuilder = getRetrofitBuilderGson(baseUrl, gOkHttpClient);
        // Lets API interface methods return RxJava 2 types such as Single or Completable instead
        // of only Call.
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return retrofitBuilder.build();
    }

    /**
     * Encodes the code on its own, with no "user:password" pairing as in getBasicAuthorization:
     * "abc" gives "Basic YWJj".
     */
    public String getSdkAnonymousAuthorization(final String acode) {
        try {
            return "Basic " + okio.ByteString.of(acode.getBytes(AUTH_ENCODING)).base64();
        }
        catch (UnsupportedEncodingException e) {
            throw new AssertionError(); // assumption is that encoding will never be a bad encoding because it is
            // hardcoded
        }
    }

    @SuppressLint("TrustAllX509TrustManager")
    public static class TrustAllCertificates implements X509TrustManager {
        @Override
        public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {}

        @Override
        @SuppressWarnings({"squid:S4830", "squid:S2486", "squid:S1186"})
        public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {}

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[] {};
        }
    }

    public static class AllowAllHostnameVerifier implements HostnameVerifier {
        @Override
        @SuppressLint("BadHostnameVerifier")
        @SuppressWarnings("squid:S4830")
        public boolean verify(final String s, final SSLSession sslSession) {
            return true;
        }
    }
}
