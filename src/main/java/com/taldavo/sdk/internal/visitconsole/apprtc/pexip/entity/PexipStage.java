/*
 * Gson model of one stage entry: the participant uuid, the stage index and the vad value. It has
 * no accessors, and the room client's onStage only logs that the list arrived.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO for pexip stage
 */

public class PexipStage {
    @Expose
    @SerializedName("participant_uuid")
    private String participantUuid;
    @Expose
    @SerializedName("stage_index")
    private int stageIndex;
    @Expose
    @SerializedName("vad")
    private int vad;
}
