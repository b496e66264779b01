/*
 * Adds hidden and finish-visit hooks to VisitLifecycle, typed for VideoParticipantImpl through
 * EntityCallback.
 */
package com.taldavo.sdk.internal.callbacks;

import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;

public interface VideoParticipantCallback extends EntityCallback<VideoParticipantImpl> {
    void onHidden();

    void finishVisit();
}
