/*
 * Result handed to subscribers of a controller's subject: the controller's entity when the result
 * was created, a code, a status and an optional error. All fields are set only in the constructor.
 */
package com.taldavo.sdk.internal.visit.model;

public abstract class OperationResult<V> {
    
    private int status;
    private V value;
    private int code;
    private Throwable error;
    
    protected OperationResult(final V value, final int code, final int status, final Throwable error) {
        this.value = value;
        this.code = code;
        this.status = status;
        this.error = error;
    }
    
    public int getStatus() {
        return status;
    }
    
    public Throwable getError() {
        return error;
    }
    
    public int getCode() {
        return code;
    }
    
    public V getValue() {
        return value;
    }
}
