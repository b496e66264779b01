package com.taldavo.sdk.entity.legal;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A legal text, such as a disclaimer; its text is fetched with {@link com.taldavo.sdk.AWSDK#getLegalText}.
 */
public interface LegalText extends SDKEntity {
}
