package com.taldavo.sdk.entity.provider;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.practice.PracticeInfo;

/**
 * A provider as listed in a search.
 */
public interface ProviderInfo extends SDKEntity {

    String getFirstName();

    String getLastName();

    /**
     * @return the first and last name
     */
    String getFullName();

    /**
     * The provider's specialty, given as a ProviderType.
     */
    ProviderType getSpecialty();

    /**
     * @return the provider's availability, "WEB_AVAILABLE" when the provider may be seen now
     */
    String getVisibility();

    /**
     * The practice as listed in a search, not with its fetched details.
     */
    PracticeInfo getPracticeInfo();
}
