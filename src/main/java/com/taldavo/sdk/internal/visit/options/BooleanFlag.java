/*
 * Mutable boolean holder that starts true; setValue returns the same instance so calls can be
 * chained.
 */
package com.taldavo.sdk.internal.visit.options;

public class BooleanFlag {

    boolean value;

    public BooleanFlag() {
        value = true;
    }

    public boolean getValue(){
        return value;
    }

    public BooleanFlag setValue(boolean value){
        this.value = value;
        return this;
    }
}
