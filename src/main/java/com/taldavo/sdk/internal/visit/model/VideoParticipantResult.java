/*
 * Visit result type for video participant polling; it carries the controller's
 * VideoParticipantImpl as its value.
 */
package com.taldavo.sdk.internal.visit.model;

import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;

public class VideoParticipantResult extends OperationResult<VideoParticipantImpl> {

    public VideoParticipantResult(final VideoParticipantImpl value, final int code, final int status, final Throwable error) {
        super(value, code, status, error);
    }
}
