package com.taldavo.sdk.internal.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.taldavo.sdk.R;
import com.taldavo.sdk.exception.AWSDKConfigurationException;
import com.taldavo.sdk.internal.network2.AuthTokenInterceptor2;
import com.taldavo.sdk.internal.network2.RequestHeaderInterceptor;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import d.G;
import d.r;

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

    private static final String AUTH_ENCODING = "UTF-8";

    private Picasso picasso = null;

    @VisibleForTesting
    private Executor callbackExecutor = null;

    public APIUtil() {
        if (TestEnvironment.isRobolectric()) {
            callbackExecutor = new TestEnvironment.ImmediateExecutor();
        }
    }

    /**
     * Forwards the logging interceptor output to the platform logger.
     *
     * @param message The message to log.
     */
    private static void logDebug(final String message) {
        d.a.d.f_2.a().a(2, message, null);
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

    private G getOkHttpClient(final Context context, final Locale locale) {
        AppLogger.debug("NETWORKING", LOG_TAG, "Creating new OkHttpClient");

        final G.a_2 builder = new G.a_2();

        builder.a(new RequestHeaderInterceptor(context, locale));
        builder.a(new AuthTokenInterceptor2());

        if (TestEnvironment.isRobolectric() || context.getResources().getBoolean(R.bool.awsdk_dev_ssl_allow_all)) {
            AppLogger.warn("NETWORKING", LOG_TAG, "dev - ssl allow all enabled - be careful");
            builder.a(getDevSSLSocketFactory(), new TrustAllCertificates());
            builder.a(new AllowAllHostnameVerifier());
        }
        if (context.getResources().getBoolean(R.bool.awsdk_enable_certificate_pinning)) {
            AppLogger.info("NETWORKING", LOG_TAG, "certificate pinning enabled");
            final d.h.a_2 certificatePinner = new d.h.a_2();
            final String[] hosts = context.getResources().getStringArray(R.array.awsdk_pinned_hosts);
            final String[] certs = context.getResources().getStringArray(R.array.awsdk_pinned_certificates);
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
                certificatePinner.a(host, getTrimmedCerts(cert));
            }
            builder.a(certificatePinner.a());
        }
        if (AppLogger.isLoggable(Log.VERBOSE, "NETWORKING")) {
            AppLogger.debug("NETWORKING", LOG_TAG, "allowing debug logs, adding log interceptor");
            final d.b.a_2 loggingInterceptor = new d.b.a_2(APIUtil::logDebug);
            if (!TestEnvironment.isRobolectric()) {
                loggingInterceptor.a(d.b.a_2.a_3.BODY);
            } else {
                loggingInterceptor.a(d.b.a_2.a_3.BASIC);
            }
            builder.a(loggingInterceptor);
        }
        final int connectTimeoutMillis = context.getResources().getInteger(R.integer.awsdk_okhttp_connect_timeout_ms);
        final int readTimeoutMillis = context.getResources().getInteger(R.integer.awsdk_okhttp_read_timeout_ms);
        AppLogger.debug("NETWORKING", LOG_TAG, "okhttp - connect timeout = " + connectTimeoutMillis
            + "ms. read timeout = " + readTimeoutMillis + "ms.");
        builder.a(connectTimeoutMillis, TimeUnit.MILLISECONDS);
        builder.b(readTimeoutMillis, TimeUnit.MILLISECONDS);
        builder.a(true);
        builder.a(new d.m(0, 1, TimeUnit.NANOSECONDS));
        return builder.a();
    }

    private Retrofit.Builder getRetrofitBuilder(String baseUrl, final G client,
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
        final d.B httpUrl = d.B.d(url);
        final StringBuilder builder = new StringBuilder();
        builder.append(httpUrl.p())
               .append("://")
               .append(httpUrl.g());
        if (httpUrl.k() != 80) {
            builder.append(":").append(httpUrl.k());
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
        return r.a(username, password);
    }

    /**
     * Parses the path and returns just the endpoint string.
     *
     * @param path The request path.
     * @return The endpoint part of the path.
     */
    public String getEndpoint(final String path) {
        AppLogger.debug(LOG_TAG, "Getting endpoint from path: " + path);
        final d.B httpUrl = d.B.d(path);
        final StringBuilder builder = new StringBuilder();

        // build the endpoint from the url path segments
        for (final String pathSegment : httpUrl.j()) {
            builder.append(pathSegment).append("/");
        }
        builder.deleteCharAt(builder.lastIndexOf("/"));

        // if the request has any query parameters, add those to the endpoint.
        if (httpUrl.n() > 0) {
            String queryName;
            builder.append("?");
            for (final Iterator<String> iterator = httpUrl.m().iterator(); iterator.hasNext(); builder
                .append(queryName)
                .append("=")
                .append(httpUrl.e(queryName)).append("&")) {
                queryName = iterator.next();
            }
            builder.deleteCharAt(builder.lastIndexOf("&"));
        }
        AppLogger.debug(LOG_TAG, "Returning endpoint: " + builder.toString());
        return builder.toString();
    }

    public b.e.a.a_2 getOkSse() {
        AppLogger.debug("NETWORKING", LOG_TAG, "Creating new OkSse");

        final G.a_2 builder = new G.a_2();

        // SSE shouldn't have timeouts since it will just sit and wait for events to be
        // delivered by the server.
        builder.b(0, TimeUnit.SECONDS);
        builder.a(true);

        if (TestEnvironment.isRobolectric()) {
            AppLogger.warn("NETWORKING", LOG_TAG, "dev - ssl allow all enabled - be careful");
            builder.a(getDevSSLSocketFactory(), new TrustAllCertificates());
            builder.a(new AllowAllHostnameVerifier());
        }
        return new b.e.a.a_2(builder.a());
    }

    public Picasso getPicasso(final Context context) {
        if (picasso == null) {
            final Picasso.Builder builder = new Picasso.Builder(context.getApplicationContext());
            builder.downloader(new b.f.a.a_2(getOkHttpClient(context.getApplicationContext(), null)));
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
    public Retrofit.Builder getRetrofitBuilderGson(final String baseUrl, final G gOkHttpClient) {
        final GsonBuilder builder = new GsonBuilder();
        builder.b();
        final Converter.Factory converterFactory = retrofit2.a.a.a_2.a(builder.create());
        final Retrofit.Builder retrofitBuilder = getRetrofitBuilder(baseUrl, gOkHttpClient, converterFactory);
        if (callbackExecutor != null) {
            retrofitBuilder.callbackExecutor(callbackExecutor);
        }
        return retrofitBuilder;
    }

    Retrofit getRetrofitJson(final Context context, final String baseUrl, final Locale preferredLocale) {
        final G gOkHttpClient = getOkHttpClient(context, preferredLocale);
        final Retrofit.Builder retrofitBuilder = getRetrofitBuilderGson(baseUrl, gOkHttpClient);
        return retrofitBuilder.build();
    }

    Retrofit getRetrofitRx(final Context context, final String baseUrl, final Locale preferredLocale) {
        final G gOkHttpClient = getOkHttpClient(context, preferredLocale);
        final Retrofit.Builder retrofitBuilder = getRetrofitBuilderGson(baseUrl, gOkHttpClient);
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.a());
        return retrofitBuilder.build();
    }

    public String getSdkAnonymousAuthorization(final String acode) {
        try {
            return "Basic " + e.j.a(acode.getBytes(AUTH_ENCODING)).b();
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
