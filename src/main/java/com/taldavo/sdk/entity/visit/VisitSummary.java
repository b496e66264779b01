package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * The summary of a visit shown at its end.
 */
public interface VisitSummary extends SDKEntity {
}
