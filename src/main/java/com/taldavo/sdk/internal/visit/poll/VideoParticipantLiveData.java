/*
 * Holds the latest polled video participant; null after the poll fails.
 */
package com.taldavo.sdk.internal.visit.poll;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;

public class VideoParticipantLiveData extends MutableLiveData<VideoParticipantImpl> {
}
