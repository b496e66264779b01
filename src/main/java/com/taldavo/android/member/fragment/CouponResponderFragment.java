package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.billing.Coupon;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * Responds to application of a {@link Coupon}.
 */
public class CouponResponderFragment extends RestClientResponderFragment {

    private static final String ENGAGEMENT_INFO = "engagementInfo";
    private static final String COUPON_CODE = "couponCode";
    private static final String SHOW_PROGRESS_DIALOG = "showProgressDialog";

    private static final String ENGAGEMENT_PATH = "/restws/mem/entities/engagement/";
    private static final String APPLY_ANDROID_COUPON_PATH = "/applyAndroidCoupon";

    private boolean showProgressDialog;

    /**
     * Return a new instance of this {@link Fragment}, passing in the {@link EngagementInfo} for the
     * engagement in context, and the coupon code.
     *
     * @param engagementInfo    the {@link EngagementInfo} representing the engagement in context
     * @param couponCode        the couponCode
     * @param showProgressDialog if 'true', show the progress dialog, blocking the interface.
     * @return a new instance of this {@link Fragment}
     */

    public static CouponResponderFragment newInstance(final EngagementInfo engagementInfo,
                                                      final String couponCode,
                                                      final boolean showProgressDialog) {
        final CouponResponderFragment fragment = new CouponResponderFragment();
        Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
        args.putString(COUPON_CODE, couponCode);
        args.putBoolean(SHOW_PROGRESS_DIALOG, showProgressDialog);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Interface describing a component that responds to coupon UI events.
     */
    public interface OnCouponAppliedListener {
        /**
         * Raised when a coupon was successfully applied to an engagement.
         *
         * @param engagementInfo {@link EngagementInfo} representing the engagement now associated with the
         *                       coupon
         */
        void onCouponApplied(EngagementInfo engagementInfo, Coupon coupon);

        /**
         * Raised when an error occurred applying a coupon to an engagement.
         *
         * @param engagementInfo {@link EngagementInfo} representing the engagement to which the coupon
         *                       could not be applied
         */
        void onCouponAppliedError(EngagementInfo engagementInfo);
    }

    // methods


    private void trackCouponApplied(Coupon coupon) {
        // Track the code of the applied coupon
        if (coupon != null) {
            // A coupon without a code, or with an empty one, is not tracked.
            String couponCode = coupon.getCouponCode();
            if (!TextUtils.isEmpty(couponCode)) {
                MemberAppData.getInstance().getEventTrackerCollection().trackCouponApplied(couponCode);
            }
        }
    }

    @Override
    public void handleRestClientResult(int operationId, String responseData) {
        // The engagement read from the arguments is the one updated and passed on in both the
        // success and the 400 case.
        final EngagementInfo engagementInfo = getArguments().getParcelable(ENGAGEMENT_INFO);
        if (operationId == 200 && responseData != null) {
            final Coupon coupon = new Gson().fromJson(responseData, Coupon.class);
            // The coupon's new cost, extension copay, zero-cost flag and transfer-cost flag are
            // copied onto the engagement before the listener sees it.
            engagementInfo.setEngagementCost(coupon.getNewCost());
            engagementInfo.setEngagementExtensionCost(coupon.getNewExtensionCopay());
            engagementInfo.setZeroCostEngagement(coupon.isNewZeroCostEngagement());
            engagementInfo.setTransferCostChanged(coupon.isTransferCostChanged());
            trackCouponApplied(coupon);
            getListener().onCouponApplied(engagementInfo, coupon);
        } else if (operationId == 400 && responseData != null) {
            getListener().onCouponAppliedError(engagementInfo);
        } else {
            handleRestClientError(operationId, responseData);
        }
    }

    @Override
    public boolean showProgressDialog() {
        // Set from the arguments in onCreate. It stays false when there are no arguments.
        return showProgressDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            // The flag defaults to false when the key is absent.
            showProgressDialog = args.getBoolean(SHOW_PROGRESS_DIALOG);
        }
    }

    /**
     * The hosting activity is the listener and must implement OnCouponAppliedListener.
     */
    public OnCouponAppliedListener getListener() {
        return (OnCouponAppliedListener) getActivity();
    }

    @Override
    public void sendRequest() {
        final MemberAppData appData = MemberAppData.getInstance();
        final Bundle args = getArguments();
        final EngagementInfo ei = args.getParcelable(ENGAGEMENT_INFO);
        final String couponCode = args.getString(COUPON_CODE);

        // For example, an encrypted id "abc" gives
        // "/restws/mem/entities/engagement/abc/applyAndroidCoupon".
        final String url = ENGAGEMENT_PATH + ei.getEngagementId().getEncryptedId() + APPLY_ANDROID_COUPON_PATH;
        final String accountKey = appData.getAccountKey();
        final String deviceToken = appData.getDeviceToken();

        final Bundle optionalParams = new Bundle();
        // The coupon code is sent as-is, even if null or empty.
        optionalParams.putString(COUPON_CODE, couponCode);

        requestData(Utils.getOnlineCareBaseUrl(getActivity()), url, 3, accountKey, deviceToken, optionalParams);
    }
}
