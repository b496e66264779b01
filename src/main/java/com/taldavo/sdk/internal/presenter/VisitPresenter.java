/*
 * Base for visit presenters. It holds one controller session, created by the subclass's
 * createSession on the first observe call, and a VisitTracker that starts at that moment and is
 * passed to the session's polling. Later observe calls reuse the same session and tracker and
 * ignore the new config. The other methods use session directly.
 */
package com.taldavo.sdk.internal.presenter;

import androidx.databinding.BaseObservable;

import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.visit.controller.AbstractVisitController;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.visit.VisitTracker;

public abstract class VisitPresenter<D extends AbstractVisitController<?,?,V>, V extends AbsIdEntity> extends BaseObservable {

    protected D session = null;
    protected VisitTracker tracker = new VisitTracker();

    public abstract D createSession(VideoConfig config);

    public void sendMessage(String msg){
        session.logRemote(msg);
    }

    /**
     * Generic connect method - will create the session if one was not already created
     * @param config VideoConfig
     */
    public io.reactivex.subjects.PublishSubject observe(VideoConfig config) {
        if (session == null) {
            session = createSession(config);
            // The tracker begins only when the session is created, so repeated observe calls do
            // not restart it.
            tracker.begin();
        }
        return session.startPolling(tracker);
    }

    public VisitTracker getTracker() {
        return tracker;
    }

    public void endSession(){
        // Disposes but keeps the reference, so a later observe reuses this same session instead of
        // creating a new one.
        session.dispose();
    }

    public V getVisit() {
        return session.getEntity();
    }
}
