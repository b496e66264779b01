/*
 * Asks the server to send the visit report of a finished engagement to the e-mail addresses and
 * fax numbers given, along with primary care provider first and last names, using a PUT to the
 * sendWrapUpReport path under the engagement's encrypted id. newInstance keeps the engagement and
 * the four string lists in the fragment arguments, and sendRequest copies the lists into string
 * array parameters. Once a result arrives the host activity is told the HTTP status, whether or
 * not the report went out.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Sends the visit report of a finished engagement to the chosen e-mail addresses and fax numbers.
 */
public class WrapUpSendReportResponderFragment extends RestClientResponderFragment {

    private static final String LOG_TAG = WrapUpSendReportResponderFragment.class.getName();
    private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/";
    private static final String SEND_REPORT_PATH = "/sendWrapUpReport/";
    /**
     * Argument keys; the four list keys are also the request parameter names.
     */
    private static final String ENGAGEMENT_INFO = "engagementInfo";
    private static final String EMAILS = "emails";
    private static final String FAX_NUMBERS = "faxNumbers";
    private static final String PCP_FIRST_NAMES = "pcpFirstNames";
    private static final String PCP_LAST_NAMES = "pcpLastNames";

    public interface OnWrapUpEmailReportListener {
        /**
         * Receives the raw HTTP status, so the listener decides what a failure means.
         */
        void OnWrapUpReportSent(int returnStatus);
    }

    /**
     * engagementInfo must be non-null with an engagement id; any of the lists may be null, in
     * which case its parameter is omitted.
     */
    public static WrapUpSendReportResponderFragment newInstance(final EngagementInfo engagementInfo,
                                                                final ArrayList<String> emails,
                                                                final ArrayList<String> faxNumbers,
                                                                final ArrayList<String> pcpFirstNames,
                                                                final ArrayList<String> pcpLastNames) {
        final WrapUpSendReportResponderFragment fragment = new WrapUpSendReportResponderFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
        args.putStringArrayList(EMAILS, emails);
        args.putStringArrayList(FAX_NUMBERS, faxNumbers);
        args.putStringArrayList(PCP_FIRST_NAMES, pcpFirstNames);
        args.putStringArrayList(PCP_LAST_NAMES, pcpLastNames);
        fragment.setArguments(args);
        return fragment;
    }

    public OnWrapUpEmailReportListener getListener() {
        return (OnWrapUpEmailReportListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener(); // ensure listener is implemented
    }

    @Override
    public void sendRequest() {
        final MemberAppData appData = MemberAppData.getInstance();
        final String accountKey = appData.getAccountKey();
        // No account key: no request, and OnWrapUpReportSent is not called.
        if (accountKey == null) {
            return;
        }
        final String deviceToken = appData.getDeviceToken();
        final Bundle args = getArguments();
        final EngagementInfo engagementInfo = args.getParcelable(ENGAGEMENT_INFO);
        final String path = VIDYO_ENGAGEMENT_PATH + engagementInfo.getEngagementId().getEncryptedId()
                + SEND_REPORT_PATH;

        final Bundle params = new Bundle();
        // Each list goes under the same key it was stored with; lists absent from the arguments
        // are skipped rather than sent as empty.
        for (String key : new String[]{EMAILS, FAX_NUMBERS, PCP_FIRST_NAMES, PCP_LAST_NAMES}) {
            final ArrayList<String> values = args.getStringArrayList(key);
            if (values != null) {
                params.putStringArray(key, Utils.stringArrayListToArray(values));
            }
        }

        // 3 = PUT
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, 3, accountKey, deviceToken, params);
    }

    /**
     * The wrap up goes on whatever the outcome, so every status is passed on.
     */
    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        // 200 and 204 are success; anything else is only logged, and the status is still passed on
        // below.
        if (statusCode != HttpURLConnection.HTTP_OK && statusCode != HttpURLConnection.HTTP_NO_CONTENT) {
            LogUtil.w(LOG_TAG, "visit report not sent, httpStatus=" + statusCode);
        }
        getListener().OnWrapUpReportSent(statusCode);
    }
}
