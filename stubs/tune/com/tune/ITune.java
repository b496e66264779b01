// Stands in for the TUNE (HasOffers) Android SDK's ITune interface, which no registry serves.
package com.tune;

public interface ITune {

    void setExistingUser(boolean existing);

    void setUserId(String userId);

    void registerDeeplinkListener(TuneDeeplinkListener listener);

    void unregisterDeeplinkListener();

    void measureEvent(String eventName);

    void measureEvent(TuneEvent event);
}
