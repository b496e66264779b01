/*
 * Holds an enabled flag and a numeric mode that toggleMode swaps between its two known values.
 */
package com.taldavo.sdk.internal.visit.options;

public class StateToggle {

    // The mode switches between 4 (the default) and 3 (the alternate mode).
    int mode;
    boolean enabled;

    public StateToggle() {
        mode = 4;
        enabled = true;
    }

    public StateToggle withEnabled(boolean flag){
        this.enabled = flag;
        return this;
    }

    public boolean isAlternateMode(){
        return 3 == mode;
    }

    public boolean isEnabled(){
        return enabled;
    }

    public StateToggle toggleMode(){
        // Values other than 4 or 3, set through setMode, are left unchanged; for example, 5 stays
        // 5 and isAlternateMode stays false.
        if ( 4 == mode ) {
            mode = 3;
        } else if ( 3 == mode ) {
            mode = 4;
        }

        return this;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
