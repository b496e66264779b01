// Stands in for the Maps SDK's internal builder of a map style from its text form.
package com.google.android.m4b.maps.an;

public final class e_2 {

    private String style;

    public e_2() {
    }

    /** Sets the style's text. */
    public e_2 a(String style) {
        this.style = style;
        return this;
    }

    /** Returns the style. */
    public String a() {
        return style;
    }
}
