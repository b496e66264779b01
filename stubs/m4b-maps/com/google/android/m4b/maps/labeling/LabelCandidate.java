// Stands in for the Maps SDK's internal label candidate: a feature to label, its source and priority.
package com.google.android.m4b.maps.labeling;

import com.google.android.m4b.maps.model.Feature;

public interface LabelCandidate {

    Feature getFeature();

    LabelSource getSource();

    int getPriority();
}
