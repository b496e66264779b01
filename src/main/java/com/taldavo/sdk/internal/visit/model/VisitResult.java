/*
 * Visit result for VisitController, with an optional untyped payload besides the fields of
 * OperationResult.
 */
package com.taldavo.sdk.internal.visit.model;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;

public class VisitResult extends OperationResult<VisitImpl> {
    
    /**
     * Set only through setPayload, which publishPayload calls; null in results from createResult
     * alone.
     */
    private Object payload;
    
    public VisitResult(final VisitImpl value, final int code, final int status, final Throwable error) {
        super(value, code, status, error);
    }
    
    public void setPayload(final Object payload) {
        this.payload = payload;
    }
    
    public Object getPayload() {
        return payload;
    }
}
