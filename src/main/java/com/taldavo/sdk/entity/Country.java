package com.taldavo.sdk.entity;

import java.util.List;

/**
 * A country supported by the server.
 */
public interface Country extends SDKEntity {

    /**
     * @return the states of the country
     */
    List<State> getStates();
}
