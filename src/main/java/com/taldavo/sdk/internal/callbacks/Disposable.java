/*
 * Single-method contract; implementers define what dispose does, with no arguments or result.
 */
package com.taldavo.sdk.internal.callbacks;

public interface Disposable {
    void dispose();
}
