/*
 * Checks that auth tokens are kept one per host. A token may be stored under a bare host or a full
 * URL, and any URL on that host finds it, whatever its letter case, scheme, port, path or query.
 */
package com.taldavo.sdk.internal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taldavo.sdk.AWSDKAmWell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthTokenStoreTest {

    @Test
    public void keepsOneTokenForEachHostWhateverTheUrl() {
        AuthTokenStore store = AuthTokenStore.getInstance();
        // The store is a shared instance, so it is emptied first.
        store.clearAll();
        store.setToken("API.Taldavo.example", "member-token");
        AWSDKAmWell.setAuthToken("https://video.taldavo.example:8443/restws/api/visit/1", "video-token");

        assertEquals("member-token", store.getToken("https://api.taldavo.example/restws/api/sdk/members/1?x=1"));
        assertEquals("member-token", AWSDKAmWell.getAuthToken("http://API.TALDAVO.EXAMPLE"));
        assertEquals("video-token", store.getToken("http://video.taldavo.example/other"));
        // The parent domain gets no token from its subdomains.
        assertNull(store.getToken("https://taldavo.example/"));

        store.setToken("api.taldavo.example", "new-token");
        assertEquals("new-token", store.getToken("https://api.taldavo.example/"));
        // Clearing by URL drops only that host's token; the video host keeps its own.
        store.clearToken("https://api.taldavo.example/restws");
        assertNull(store.getToken("https://api.taldavo.example/"));
        assertEquals("video-token", store.getToken("https://video.taldavo.example/"));
        AWSDKAmWell.clearAuthTokens();
        assertNull(store.getToken("https://video.taldavo.example/"));
    }
}
