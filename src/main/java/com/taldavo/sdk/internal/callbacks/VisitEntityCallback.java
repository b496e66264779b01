/*
 * Marker interface with no methods: EntityCallback bound to VisitImpl.
 */
package com.taldavo.sdk.internal.callbacks;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;

public interface VisitEntityCallback extends EntityCallback<VisitImpl> {
}
