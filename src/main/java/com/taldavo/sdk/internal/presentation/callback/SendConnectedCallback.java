/*
 * Handles the reply to the send-connected request for either a visit or a video participant,
 * depending on which listener it was built with. A successful reply with a body passes the body's
 * data to that listener as an update. An error response and a transport failure both go to
 * onError, which tells the same listener that the visit closed or the participant was removed.
 */
package com.taldavo.sdk.internal.presentation.callback;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.callbacks.VideoParticipantListener;
import com.taldavo.sdk.internal.callbacks.VisitListener;
import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.entity.wrapper.BaseWrapper;
import com.taldavo.sdk.internal.util.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of the request telling the server the console is connected to the conference; hands the
 * visit (or the video participant) of the answer to its listener.
 *
 * @param <W> the wrapper of the answer
 */
public class SendConnectedCallback<W extends BaseWrapper<?>> implements Callback<W> {
    private static final String TAG = "com.taldavo.sdk.internal.presentation.callback.f";

    /**
     * Each constructor sets exactly one of these two fields, so whichever is non-null picks the
     * branch in onResponse and onError.
     */
    private VisitListener visitListener;
    private VideoParticipantListener participantListener;

    public SendConnectedCallback(@NonNull VisitListener visitListener) {
        this.visitListener = visitListener;
    }

    public SendConnectedCallback(@NonNull VideoParticipantListener participantListener) {
        this.participantListener = participantListener;
    }

    @Override
    public void onResponse(@NonNull Call<W> call, @NonNull Response<W> response) {
        if (response.isSuccessful() && response.body() != null) {
            AppLogger.debug("VISIT", TAG, "send connected - success");
            // The data is cast to VisitImpl or VideoParticipantImpl depending on the listener, so
            // the wrapper type W has to carry the entity that matches the listener passed in.
            final Object entity = response.body().getData();
            if (visitListener != null) {
                visitListener.onVisitUpdated((VisitImpl) entity);
            } else {
                participantListener.onParticipantUpdated((VideoParticipantImpl) entity);
            }
        } else {
            AppLogger.error("VISIT", TAG, "send connected - error response " + response.code());
            onError();
        }
    }

    @Override
    public void onFailure(@NonNull Call<W> call, @NonNull Throwable t) {
        AppLogger.error("VISIT", TAG, "send connected - failed", t);
        onError();
    }

    /**
     * A set visit listener takes precedence; the participant listener is called only when no visit
     * listener was given.
     */
    private void onError() {
        if (visitListener != null) {
            visitListener.onVisitClosed();
        } else {
            participantListener.onParticipantRemoved();
        }
    }
}
