package com.taldavo.sdk.entity;

/**
 * A state of a {@link Country}.
 */
public interface State extends SDKEntity {

    /**
     * Only states whose isLegalResidence is true may be a consumer's legal residence.
     */
    String getCode();

    /**
     * @return true if a consumer may have the state as legal residence
     */
    boolean isLegalResidence();
}
