package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A topic of a visit.
 */
public interface Topic extends SDKEntity {
}
