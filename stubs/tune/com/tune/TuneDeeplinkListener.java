// Stands in for the TUNE (HasOffers) SDK's deferred deep link listener, which no registry serves.
package com.tune;

public interface TuneDeeplinkListener {

    void didReceiveDeeplink(String deeplink);

    void didFailDeeplink(String error);
}
