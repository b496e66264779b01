package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A gender identity a consumer may have.
 */
public interface GenderIdentity extends SDKEntity {

    /**
     * The key identifies the gender identity; the text is what is shown.
     */
    String getGenderKey();

    String getGenderText();

    String getName();

    void setGenderKey(String genderKey);

    void setGenderText(String genderText);
}
