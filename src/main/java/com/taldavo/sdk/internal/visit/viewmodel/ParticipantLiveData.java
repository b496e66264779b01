/*
 * Publishes the visit's participant info. The first setParticipants call creates the object; later
 * calls change the same object in place, mark it active and set it again so observers are
 * notified.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.video.ParticipantInfo;

public class ParticipantLiveData extends MutableLiveData<ParticipantInfo> {

    private ParticipantInfo getState() {
        final ParticipantInfo participantInfo = getValue();
        return participantInfo == null ? new ParticipantInfo() : participantInfo;
    }

    public void setParticipants(String userId, String displayName) {
        final ParticipantInfo state = getState();
        state.setActive(true);
        state.setUserId(userId);
        state.setDisplayName(displayName);
        setValue(state);
    }
}
