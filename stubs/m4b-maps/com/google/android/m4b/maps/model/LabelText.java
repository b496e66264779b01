// Stands in for the Maps SDK's internal label text: a sequence of parts.
package com.google.android.m4b.maps.model;

public interface LabelText {

    int getPartCount();

    TextPart getPart(int index);
}
