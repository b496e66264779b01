// Stands in for the Maps SDK's internal order of label candidates: by priority.
package com.google.android.m4b.maps.labeling;

import java.util.Comparator;

public final class LabelCandidateComparator implements Comparator<LabelCandidate> {

    @Override
    public int compare(LabelCandidate a, LabelCandidate b) {
        return Integer.compare(a.getPriority(), b.getPriority());
    }
}
