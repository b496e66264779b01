package com.taldavo.sdk.generated.callback;

import android.view.View;

/**
 * Click listener of the data bindings: hands each click to its binding with the source id of the view.
 */
public final class ViewClickHandler implements View.OnClickListener {
    final ClickCallback mListener;
    final int mSourceId;

    /**
     * There is one handler per view. The source id tells the shared callback which view was
     * clicked.
     */
    public ViewClickHandler(ClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onCallbackClick(mSourceId, callbackArg_0);
    }

    public interface ClickCallback {
        void onCallbackClick(int sourceId, View callbackArg_0);
    }
}
