// Stands in for the Maps SDK's internal queue of label candidates, highest priority first.
package com.google.android.m4b.maps.stroke;

import com.google.android.m4b.maps.labeling.LabelCandidate;

public interface LabelCandidateQueue {

    boolean hasNext();

    LabelCandidate peek();

    LabelCandidate poll();
}
