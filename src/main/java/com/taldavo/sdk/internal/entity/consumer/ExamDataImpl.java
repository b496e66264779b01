/*
 * Holds exam data that Gson fills from JSON, adding one url field to whatever the abstract
 * exam-data parent already supplies.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.ExamData;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link ExamData}.
 */
public class ExamDataImpl extends AbsExamDataImpl implements ExamData {

    public static final AbsParcelableEntity.EntityCreator<ExamDataImpl> CREATOR = new EntityCreator<>(ExamDataImpl.class);

    /**
     * Filled only by Gson from the url key, since nothing here sets it; it stays null when that
     * key is absent.
     */
    @SerializedName("url")
    @Expose
    private String url;

    @Override
    public String getUrl() {
        return url;
    }
}
