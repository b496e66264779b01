/*
 * A feedback question whose answer goes both ways under "answer": it is read from JSON, set by the
 * consumer through the public interface, and written back in the same field.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.ConsumerFeedbackQuestion;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link ConsumerFeedbackQuestion}.
 */
public class ConsumerFeedbackQuestionImpl extends AbsSDKEntity implements ConsumerFeedbackQuestion {

    public static final AbsParcelableEntity.EntityCreator<ConsumerFeedbackQuestionImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(ConsumerFeedbackQuestionImpl.class);

    /**
     * Holds whatever answer was received, until setAnswer replaces it.
     */
    @Expose
    @SerializedName("answer")
    private String answer;

    public String getAnswer() {
        return answer;
    }

    @Override
    public void setAnswer(String answer) {
        // Overwrites any received answer; null is stored as given.
        this.answer = answer;
    }
}
