/*
 * Looks up the payment method stored for the signed-in member and gives it to the host activity
 * through OnMemberPaymentRetrievedListener. The request path embeds the member's encrypted id from
 * MemberAppData. handleRestClientResult has three outcomes: a parsed method on 200, null on a 404
 * with a body, and the error callback otherwise. The listener must therefore accept null in
 * onAvailablePaymentMethod as meaning "no method on file".
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.creditcard.PaymentMethod;
import com.taldavo.android.member.entities.wrapper.PaymentMethodWrapper;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

public class GetMemberPaymentResponderFragment extends RestClientResponderFragment {

    public static final String TAG = GetMemberPaymentResponderFragment.class.getSimpleName();

    private static final String MEMBER_PATH = "/restws/api/member/";
    private static final String PAYMENT = "/payment";

    public static GetMemberPaymentResponderFragment newInstance() {
        return new GetMemberPaymentResponderFragment();
    }

    public GetMemberPaymentResponderFragment() {
        super();
    }

    public interface OnMemberPaymentRetrievedListener {
        public void onAvailablePaymentMethod(PaymentMethod paymentMethod);
        public void onAvailablePaymentMethodError();
    }

    /**
     * The host activity is cast to the listener. A host without the interface throws
     * ClassCastException, and a detached fragment returns null.
     */
    public OnMemberPaymentRetrievedListener getListener() {
        return (OnMemberPaymentRetrievedListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The result is discarded; the call only makes the cast fail early.
        getListener();
    }

    @Override
    public void sendRequest() {
        MemberAppData memberAppData = MemberAppData.getInstance();
        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        String userKey = memberAppData.getAccountKey();
        // No account key means nothing is sent and no callback fires.
        if (userKey == null) return;
        String password = memberAppData.getDeviceToken();

        // Requires member info with an id in MemberAppData. For example, id "m9" gives
        // "/restws/api/member/m9/payment".
        requestData(baseUrl, MEMBER_PATH + memberAppData.getMemberInfo().getId().getEncryptedId() + PAYMENT,
                1, userKey, password, null);
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        if (statusCode == 200) {
            Gson gson = new Gson();
            PaymentMethodWrapper wrapper = gson.fromJson(result, PaymentMethodWrapper.class);
            // Gson yields null for an empty body, so an empty 200 is treated as an error rather
            // than as "no method".
            if (wrapper == null) {
                getListener().onAvailablePaymentMethodError();
                return;
            }
            PaymentMethod paymentMethod = wrapper.getWrapped();
            getListener().onAvailablePaymentMethod(paymentMethod);
        } else if (statusCode == 404 && result != null) {
            // get null payment method if not found
            getListener().onAvailablePaymentMethod(null);
        } else {
            // A 404 with a null body, and every other non-200 status, lands here.
            getListener().onAvailablePaymentMethodError();
        }
    }

}
