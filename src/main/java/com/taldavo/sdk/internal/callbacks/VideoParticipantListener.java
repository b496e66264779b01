/*
 * Receives either a non-null updated VideoParticipantImpl or a removal notice; the removal notice
 * carries no participant.
 */
package com.taldavo.sdk.internal.callbacks;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;

public interface VideoParticipantListener {
    void onParticipantUpdated(@NonNull VideoParticipantImpl participant);
    void  onParticipantRemoved();
}
