package com.taldavo.android.member.host;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.security.ProviderInstaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The device's Google Play services, as far as the app asks them: they keep the security provider up to
 * date, so installing it succeeds (the host's JVM has its own security providers); they are available; a client
 * of their location API connects, and their fused location gives where the phone is (set by the host's
 * {@code location} action; none before it).
 */
@Implements(value = ProviderInstaller.class, isInAndroidSdk = false)
public class PlayServicesHost {

    /**
     * Null until setLocation is called and again after reset, so the fused location has no fix
     * before the host's location action.
     */
    private static Location location;

    /**
     * The empty body installs nothing and throws nothing, so the app carries on as if the provider
     * were current.
     */
    @Implementation
    protected static void installIfNeeded(Context context) {
    }

    @Resetter
    public static void reset() {
        location = null;
    }

    /** The phone is at that place from now on. */
    static void setLocation(double latitude, double longitude) {
        Location here = new Location("fused");
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Stamped with the moment it was set, on both the wall clock and elapsed realtime, so age
        // checks see when the host moved the phone.
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location = here;
    }

    /** Play services are on the phone and up to date. */
    @Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
    public static class Availability {

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** A client of Play services' APIs, built as the app builds it: it connects to them. */
    @Implements(value = GoogleApiClient.Builder.class, isInAndroidSdk = false)
    public static class ClientBuilder {

        /**
         * Each stubbed method returns the real builder so the app's chained calls continue on it.
         */
        @RealObject
        private GoogleApiClient.Builder builder;
        /**
         * One Client per builder: callbacks added to the builder are the ones the built client
         * calls, and every build returns this same client.
         */
        private final Client client = new Client();

        @Implementation
        protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks callbacks) {
            client.registerConnectionCallbacks(callbacks);
            return builder;
        }

        @Implementation
        protected GoogleApiClient.Builder addOnConnectionFailedListener(
                GoogleApiClient.OnConnectionFailedListener listener) {
            client.registerConnectionFailedListener(listener);
            return builder;
        }

        @Implementation
        protected GoogleApiClient build() {
            return client;
        }
    }

    /**
     * The fused location API ({@code LocationServices.FusedLocationApi}, of this class in play-services-location
     * 17.0.0): the phone's last known location, once connected.
     */
    @Implements(className = "com.google.android.gms.internal.location.zzq", isInAndroidSdk = false)
    public static class FusedLocation {

        @Implementation
        protected Location getLastLocation(GoogleApiClient client) {
            // A copy is returned, so a caller changing it leaves the stored location as it is.
            return client.isConnected() && location != null ? new Location(location) : null;
        }
    }

    /** A connection to Play services: it connects a moment after asking, on the main thread, as theirs does. */
    static final class Client extends GoogleApiClient {

        /**
         * Posting to the main looper means onConnected runs only when that looper runs its queue,
         * never inside connect.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        /**
         * Failure listeners are only kept for the register and query calls; connecting never
         * fails, so none is called.
         */
        private final List<OnConnectionFailedListener> listeners = new ArrayList<>();
        private boolean connected;

        @Override
        public void connect() {
            // Several connect calls before the post runs give one onConnected, since connected is
            // checked when it runs. Iterating a copy lets a callback unregister itself, and the
            // bundle passed is null.
            handler.post(() -> {
                if (!connected) {
                    connected = true;
                    for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
                        callback.onConnected(null);
                    }
                }
            });
        }

        @Override
        public void disconnect() {
            // Takes effect at once. A connect posted earlier still runs afterwards and connects
            // again.
            connected = false;
        }

        @Override
        public void reconnect() {
            disconnect();
            connect();
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            // Reports false even while a posted connect is pending.
            return false;
        }

        @Override
        public boolean hasConnectedApi(Api<?> api) {
            // Once connected, every API counts as connected, whichever were added to the builder.
            return connected;
        }

        @Override
        public ConnectionResult getConnectionResult(Api<?> api) {
            return ConnectionResult.RESULT_SUCCESS;
        }

        @Override
        public ConnectionResult blockingConnect() {
            // Connects at once without calling the connection callbacks; the timeout overload
            // ignores its timeout.
            connected = true;
            return ConnectionResult.RESULT_SUCCESS;
        }

        @Override
        public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
            return blockingConnect();
        }

        @Override
        public PendingResult<Status> clearDefaultAccountAndReconnect() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void stopAutoManage(FragmentActivity activity) {
        }

        @Override
        public void registerConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
        }

        @Override
        public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callback) {
            return callbacks.contains(callback);
        }

        @Override
        public void unregisterConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.remove(callback);
        }

        @Override
        public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
            listeners.add(listener);
        }

        @Override
        public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
            return listeners.contains(listener);
        }

        @Override
        public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }
    }
}
