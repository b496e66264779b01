package com.taldavo.sdk.internal.entity.logging;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body of a remote log message. The message refers to its parameters as {0}, {1}, ...
 */
public class LogMessageEntity extends AbsParcelableEntity {

    public static final AbsParcelableEntity.EntityCreator<LogMessageEntity> CREATOR = new AbsParcelableEntity.EntityCreator<>(LogMessageEntity.class);

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("level")
    private String level;

    /**
     * Starts empty rather than null, so addParam works before any setParam.
     */
    @Expose
    @SerializedName("params")
    private List<LogMessageParamEntity> params = new ArrayList<>();

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Sets the only parameter of the message.
     *
     * @param param the parameter
     */
    public void setParam(LogMessageParamEntity param) {
        // Drops every earlier parameter, so this one becomes {0}.
        params.clear();
        params.add(param);
    }

    public void addParam(LogMessageParamEntity param) {
        // Appended in order: the n-th parameter fills {n-1}, e.g. a second one fills {1}.
        params.add(param);
    }
}
