/*
 * Gson model of a layout event: the ordered list of participant uuids and the view string.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * POJO for Pexip Layout
 */

public class PexipLayout {
    @Expose
    @SerializedName("participants")
    private List<String> participantUuidList;
    @Expose
    @SerializedName("view")
    private String view;

    /**
     * The first list entry counts as the main speaker: ["a", "b"] gives "a", and a null or empty
     * list gives null.
     */
    public String getMainSpeakerParticipantUuid() {
        return participantUuidList == null || participantUuidList.isEmpty() ? null : participantUuidList.get(0);
    }

    public List<String> getParticipantUuidList() {
        return participantUuidList;
    }

    public String getView() {
        return view;
    }
}
