/*
 * Result reporter for a patient's chat visit. Its bundle carries the visit under "awsdkVisit"
 * along with the code and the two flags. It maps each visit outcome to a fixed code, and only the
 * first code set is kept.
 */
package com.taldavo.sdk.internal.result;

import android.os.Bundle;

import com.taldavo.sdk.internal.viewmodel.VisitChatViewModel;

public class PatientResultReporter extends VisitResultReporter<VisitChatViewModel>{

    private final static String TAG = "com.taldavo.sdk.internal.e.l.c";

    private PatientResultReporter (VisitChatViewModel viewModel) {
        super(viewModel);
    }

    public static PatientResultReporter create(VisitChatViewModel viewModel) {
        return new PatientResultReporter(viewModel);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Bundle createResultBundle() {
        Bundle resultBundle = new Bundle();
        // The visit is read from the view model at each send, so the bundle holds the visit as it
        // is at that moment.
        resultBundle.putParcelable("awsdkVisit", viewModel.getVisit());
        return resultBundle;
    }

    public void reportStartFailed() {
        setResultCode(1003);
    }

    public void reportCancelled() {
        setResultCode(1005);
    }

    public void reportEnded() {
        setResultCode(1001);
    }

    public void reportLeft() {
        boolean ended = viewModel.isEnded();
        // When the view model reports ended, leaving maps to 1007; otherwise it maps to 1004.
        setResultCode(ended ? 1007 : 1004);
    }

    public void reportUnknownError() {
        setResultCode(1000);
    }
}
