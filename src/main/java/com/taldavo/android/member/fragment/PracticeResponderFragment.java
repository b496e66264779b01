/*
 * Looks up a single practice by its encrypted ID and reports the outcome to the hosting activity
 * through OnPracticeFoundListener. The ID arrives through the fragment arguments and is sent
 * twice, once appended to the practice path and once as a request parameter. A 200 reply is parsed
 * by Gson into a PracticeWrapper and unwrapped. A missing practice or a 404 with a body counts as
 * not found, and other replies go to the inherited error handler.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.wrapper.PracticeWrapper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * This service call returns a practice based on an encrypted practice id.
 */
public class PracticeResponderFragment extends RestClientResponderFragment {
    protected static final String LOG_TAG = PracticesResponderFragment.class.getName();

    private static final String PRACTICE_PATH = "/restws/api/practice/";

    private static final String ENCRYPTED_PRACTICE_ID = "encryptedPracticeId";

    public static PracticeResponderFragment newInstance(String practiceId) {
        PracticeResponderFragment responder = new PracticeResponderFragment();

        Bundle args = new Bundle();
        args.putString(ENCRYPTED_PRACTICE_ID, practiceId);
        responder.setArguments(args);

        return responder;
    }

    public OnPracticeFoundListener getListener() {
        return (OnPracticeFoundListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        if (statusCode == 200 && result != null) {
            Gson gson = new Gson();

            PracticeWrapper practiceWrapper = gson.fromJson(result, PracticeWrapper.class);
            Practice practice = practiceWrapper.getWrapped();

            // A 200 reply whose wrapper holds no practice is treated the same as not found.
            if (practice != null) {
                getListener().onPracticeFoundSuccess(practice);
            } else {
                getListener().onPracticeFoundFailure();
            }
        } else if (statusCode == 404 && result != null) {
            getListener().onPracticeFoundFailure();
        } else {
            handleRestClientError(statusCode, result);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Called only for its cast, so a host activity lacking OnPracticeFoundListener fails here
        // at creation.
        getListener();
    }

    @Override
    public void sendRequest() {
        Bundle params = new Bundle();
        MemberAppData memberAppData = MemberAppData.getInstance();
        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        String accountKey = memberAppData.getAccountKey();
        String publicKey = memberAppData.getDeviceToken();

        // set the required post values for this resource:
        Bundle args = getArguments();
        if (args != null) {
            params.putString(ENCRYPTED_PRACTICE_ID, args.getString(ENCRYPTED_PRACTICE_ID));
        }

        // The ID parameter is already prepared by now, but without an account key the method logs
        // and returns with no request and no callback.
        if (accountKey == null) {
            LogUtil.e(LOG_TAG, "Missing account key");
            return;
        }

        requestData(baseUrl, PRACTICE_PATH + args.getString(ENCRYPTED_PRACTICE_ID), 1, accountKey, publicKey, params);
    }

    public interface OnPracticeFoundListener {
        public void onPracticeFoundSuccess(Practice practice);
        public void onPracticeFoundFailure();
    }
}
