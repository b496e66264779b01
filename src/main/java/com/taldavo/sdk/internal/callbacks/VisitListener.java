/*
 * Receives a non-null updated VisitImpl, or a no-argument notice that the visit closed.
 */
package com.taldavo.sdk.internal.callbacks;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;

public interface VisitListener {

    void onVisitUpdated(@NonNull VisitImpl visit);

    void  onVisitClosed();
}
