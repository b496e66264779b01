/*
 * Sends the member's accept or decline answer for extending an engagement and tells the host
 * activity whether the server answered 200. The engagement info and the flag are stored as
 * fragment arguments. sendRequest builds the URL from the engagement's encrypted id and sends the
 * flag as the accepted parameter.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.Utils;

public class ExtendEngagementResponderFragment extends RestClientResponderFragment {

    private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/"; // NON-NLS
    private static final String EXTEND_PATH = "/extendEngagement/"; // NON-NLS

    private static final String ENGAGEMENT_INFO = "engagementInfo"; // NON-NLS
    private static final String ACCEPTED = "accepted"; // NON-NLS

    protected static final String LOG_TAG = ExtendEngagementResponderFragment.class.getName();

    /**
     * @param engagementInfo
     * @param accepted
     */
    public static ExtendEngagementResponderFragment newInstance(final EngagementInfo engagementInfo,
                                                                final boolean accepted) {
        final ExtendEngagementResponderFragment fragment = new ExtendEngagementResponderFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
        args.putBoolean(ACCEPTED, accepted);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This forces the listener cast early, so a host activity without the interface fails at
        // creation time.
        getListener();
    }

    @Override
    public void sendRequest() {
        final MemberAppData mad = MemberAppData.getInstance();

        // the engagement info
        final Bundle args = getArguments();
        final EngagementInfo engagementInfo = args.getParcelable(ENGAGEMENT_INFO);
        final boolean accepted = args.getBoolean(ACCEPTED);

        final String sessionKey = mad.getAccountKey();
        final String deviceToken = mad.getDeviceToken();
        final Bundle params = new Bundle();
        params.putBoolean(ACCEPTED, accepted);
        // For example, an encrypted id "abc" gives
        // "/restws/mem/entities/vidyoEngagement/abc/extendEngagement/".
        final String url = VIDYO_ENGAGEMENT_PATH + engagementInfo.getEngagementId().getEncryptedId() + EXTEND_PATH;

        requestData(Utils.getOnlineCareBaseUrl(getActivity()), url, 3, sessionKey, deviceToken, params);
    }

    @Override
    public void handleRestClientResult(final int responseCode, final String rawJson) {
        // The result reflects only the response code; the body is ignored. A 200 answer to a
        // declined extension (accepted false) is also reported as true.
        getListener().onExtendEngagement(responseCode == 200);
    }

    public OnExtendEngagementListener getListener() {
        return (OnExtendEngagementListener) getActivity();
    }

    public interface OnExtendEngagementListener {
        /**
         * @param wasExtended
         */
        void onExtendEngagement(final boolean wasExtended);
    }
}
