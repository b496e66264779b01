package com.taldavo.android.member.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.taldavo.android.member.R;
import com.taldavo.android.member.restws.AuthTokenInterceptor;

import okhttp3.OkHttpClient;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Utility class with helper methods for doing HTTP request work.  This includes the
 * set up of SSL-connection tools to ignore certificates when running an internal build.
 */
public class HttpUtils {
    protected static final String LOG_TAG = HttpUtils.class.getName();

    /**
     * Trust manager that accepts all certificates (use for dev environment only).
     */
    public static class NaiveTrustManager implements X509TrustManager {
        /**
         * Neither check throws, so every client and server certificate chain is accepted.
         */
        @Override
        public void checkClientTrusted(X509Certificate[] cert, String s) throws CertificateException {
            // do nothing
        }

        @Override
        public void checkServerTrusted(X509Certificate[] cert, String s) throws CertificateException {
            // do nothing
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Hostname verifier that allows all connections (use for dev environments only).
     */
    public static class AllowAllHostNameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Always true, so a hostname mismatch never fails the handshake.
            return true;
        }
    }

    /**
     * Create a modified SSLSocketFactory that disables client-side certificate validation.
     * Only use in the dev environment.
     * @param trustManager a Trust Manager for the socket
     * @return An SSLSocketFactory to be used in the OkHttpClient Builder.
     */
    @SuppressLint("TrulyRandom")
    public static SSLSocketFactory getDevSSLSocketFactory(X509TrustManager trustManager) {
        try {
            // Disable client-side certificate validation
            X509TrustManager naiveTrustManager = trustManager;
            // The given trust manager is the only one installed. The empty key manager array means
            // no client certificate is offered.
            TrustManager[] trustManagers = new TrustManager[] { naiveTrustManager };
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(new KeyManager[0], trustManagers, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (KeyManagementException e) {
            LogUtil.e(LOG_TAG, "No SSL algorithm support: " + e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(LOG_TAG, "Exception when setting up the Naive key management.", e);
        }
        // Null is returned when the context cannot be created or initialized. The failure is only
        // logged.
        return null;
    }

    /**
     * Helper method to construct OkHttpClient w/ all the correct Interceptors and settings.
     * @param appContext A Context object for determining the current build
     *                   configuration
     * @param isAsync true to disable the connect, read and write timeouts
     * @return The fully-constructed httpClient.
     */
    public static OkHttpClient getHttpClient(Context appContext, boolean isAsync) {
        // The internal_build boolean resource decides whether the certificate and hostname checks
        // below are replaced.
        boolean isInternalBuild = appContext.getResources().getBoolean(R.bool.internal_build);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The auth interceptor is added in every build type and for both sync and async clients.
        clientBuilder.addInterceptor(new AuthTokenInterceptor());

        if (isAsync) {
            // OkHttp treats 0 as no timeout, so async calls can wait indefinitely. Sync clients
            // keep OkHttp's defaults.
            clientBuilder.connectTimeout(0, TimeUnit.SECONDS);
            clientBuilder.readTimeout(0, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(0, TimeUnit.SECONDS);
        }

        if (isInternalBuild) {
            // OkHttp takes the trust manager alongside the socket factory, so the same instance is
            // passed to both.
            X509TrustManager naiveTrustManager = new NaiveTrustManager();

            // Disable client-side certificate validation
            clientBuilder.sslSocketFactory(
                    HttpUtils.getDevSSLSocketFactory(naiveTrustManager),
                    naiveTrustManager
            );

            // Disable hostname validation
            clientBuilder.hostnameVerifier(
                    new HttpUtils.AllowAllHostNameVerifier()
            );
        }

        return clientBuilder.build();
    }

}
