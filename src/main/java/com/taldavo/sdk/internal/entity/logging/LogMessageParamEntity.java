/*
 * One parameter of a remote log message, which Gson writes as a value with its type. Callers fill
 * it through the two setters, and nothing here reads the fields back.
 */
package com.taldavo.sdk.internal.entity.logging;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A parameter of a remote log message: its value and its type, e.g. "engagement".
 */
public class LogMessageParamEntity extends AbsParcelableEntity {

    public static final AbsParcelableEntity.EntityCreator<LogMessageParamEntity> CREATOR = new AbsParcelableEntity.EntityCreator<>(LogMessageParamEntity.class);

    /**
     * Written under the JSON key "value".
     */
    @Expose
    @SerializedName("value")
    private String value;

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * There is no check here: any string, including null or empty, is stored as given.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The type is free text; nothing here limits it to a fixed set.
     */
    public void setType(String type) {
        this.type = type;
    }
}
