package com.taldavo.sdk.entity.practice;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A practice as listed in a search.
 */
public interface PracticeInfo extends SDKEntity {
}
