package com.taldavo.android.member.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import java.util.HashSet;
import java.util.Set;

/**
 * The one progress spinner shown over the screen while requests are running. Each part that waits for a result
 * registers itself as a responder when it shows the spinner and unregisters when its result came; the spinner is
 * destroyed when no responder is left, or when the screen goes away.
 */
public class CustomIndeterminate {

    private static final String LOG_TAG = CustomIndeterminate.class.getName();

    private static CustomIndeterminate instance;

    private final Context context;
    private final Dialog dialog;
    private final Set<Object> responders = new HashSet<>();

    private CustomIndeterminate(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Makes the spinner for the screen of the context, unless it exists already for that screen.
     */
    public static synchronized CustomIndeterminate initInstance(Context context) {
        // The spinner is bound to one screen's context. A call from another screen dismisses the
        // old spinner and drops its responders, since that dialog belongs to the old screen's
        // window.
        if (instance != null && instance.context != context) {
            destroyInstance("new screen");
        }
        if (instance == null) {
            instance = new CustomIndeterminate(context);
        }
        return instance;
    }

    /**
     * Makes the spinner for the screen of the context and registers the responder waiting for a result.
     */
    public static synchronized CustomIndeterminate initInstance(Context context, Object responder) {
        // Responders are kept in a set, so registering the same responder twice still needs only
        // one unregister.
        initInstance(context).responders.add(responder);
        return instance;
    }

    public static synchronized CustomIndeterminate getInstance() {
        return instance;
    }

    /**
     * Shows the spinner made by {@link #initInstance(Context)}.
     */
    public static synchronized void showDialog() {
        // Showing can throw, for example while the screen is finishing. That is only logged, and
        // no spinner is shown.
        if (instance != null && !instance.dialog.isShowing()) {
            try {
                instance.dialog.show();
            } catch (RuntimeException e) {
                LogUtil.w(LOG_TAG, "could not show the progress dialog", e);
            }
        }
    }

    /**
     * Dismisses the spinner and forgets it.
     *
     * @param reason why, for the log
     */
    public static synchronized void destroyInstance(String reason) {
        LogUtil.d(LOG_TAG, "destroying progress dialog: " + reason);
        if (instance != null) {
            try {
                if (instance.dialog.isShowing()) {
                    instance.dialog.dismiss();
                }
            } catch (RuntimeException e) {
                LogUtil.w(LOG_TAG, "could not dismiss the progress dialog", e);
            }
            // This is cleared even when dismiss fails, so the next initInstance makes a fresh
            // dialog.
            instance = null;
        }
    }

    /**
     * This does not dismiss; the spinner stays until destroyInstance is called.
     */
    public synchronized void unregisterResponder(Object responder) {
        responders.remove(responder);
    }

    public synchronized boolean hasNoResponders() {
        return responders.isEmpty();
    }
}
