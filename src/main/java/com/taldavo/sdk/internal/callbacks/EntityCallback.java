/*
 * Marker interface with no methods of its own; it ties an SDKEntity subtype G to the
 * VisitLifecycle contract.
 */
package com.taldavo.sdk.internal.callbacks;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.internal.visit.VisitLifecycle;

public interface EntityCallback<G extends SDKEntity> extends VisitLifecycle {
}
