package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Base class of the exam data entities: the source, the time the exam was completed and the url of its data.
 */
public abstract class AbsExamDataImpl extends AbsSDKEntity {

    @SerializedName("key")
    @Expose
    protected String key;

    /**
     * Has no Expose annotation; the server sends this time as text, which lands in
     * completedOnDateTime under the name completedOn.
     */
    protected Date completedOn;

    @SerializedName("completedOn")
    @Expose
    protected String completedOnDateTime;

    @SerializedName("examUrl")
    @Expose
    protected String examUrl;
}
