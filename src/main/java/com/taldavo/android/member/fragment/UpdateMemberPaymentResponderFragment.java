/*
 * Sends a member's new credit card payment request to the member payment endpoint and reports the
 * outcome to the hosting activity. newInstance stores the CreatePaymentRequest in the fragment
 * arguments, and sendRequest reads it back and posts it to a path built from the member's
 * encrypted id. handleRestClientResult parses a 200 response into a PaymentMethod and passes it
 * on. It reports 400 or 404 through a separate error callback and sends every other outcome to the
 * base class error handling. The hosting activity must implement OnUpdatedMemberPaymentListener,
 * which onActivityCreated checks by casting it early.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.creditcard.CreatePaymentRequest;
import com.taldavo.android.member.entities.creditcard.PaymentMethod;
import com.taldavo.android.member.entities.wrapper.PaymentMethodWrapper;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

/**
 * A fragment which handles results from the Update Member Payment Service
 *
 */
public class UpdateMemberPaymentResponderFragment extends RestClientResponderFragment
{

    public static final String TAG = UpdateMemberPaymentResponderFragment.class.getSimpleName();
    /**
     * Arguments key under which newInstance stores the payment request and sendRequest reads it
     * back.
     */
    private static final String PAYMENT_REQUEST = "paymentRequest";
    /**
     * Combined as MEMBER_PATH + encrypted id + PAYMENT, so an id of X1 gives
     * "/restws/api/member/X1/payment".
     */
    private static final String MEMBER_PATH = "/restws/api/member/";
    private static final String PAYMENT = "/payment";

    /**
     * Success receives the parsed PaymentMethod, while the error callback carries no details
     * because the error body is never parsed.
     */
    public interface OnUpdatedMemberPaymentListener
    {
        void onUpdatedMemberPayment(PaymentMethod newPaymentMethod);

        void onUpdatedMemberPaymentError();

    }

    /**
     * Android re-creates fragments through this no-argument constructor, so any input must travel
     * in the arguments Bundle.
     */
    public UpdateMemberPaymentResponderFragment()
    {
        // Required empty public constructor
    }

    /**
     * Factory method which creates a new {@link UpdateMemberPaymentResponderFragment}.
     *
     * @return A new instance of fragment {@link UpdateMemberPaymentResponderFragment}.
     */
    public static UpdateMemberPaymentResponderFragment newInstance(final CreatePaymentRequest paymentRequest)
    {
        UpdateMemberPaymentResponderFragment fragment = new UpdateMemberPaymentResponderFragment();
        Bundle args = new Bundle();
        // Keeping the request in the arguments Bundle lets it survive the fragment being
        // re-created.
        args.putParcelable(PAYMENT_REQUEST, paymentRequest);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Gets the callback listener, which is the parent activity. If the activity does not implement the required
     * listener interface an exception is thrown.
     * 
     * @return The listener.
     */
    public OnUpdatedMemberPaymentListener getListener() {
        // A ClassCastException is thrown if the activity does not implement the interface, and
        // null is returned while the fragment is detached.
        return (OnUpdatedMemberPaymentListener) getActivity();
    }

    /*
     * (non-Javadoc)
     * @see com.taldavo.android.member.fragment.RestClientResponderFragment#handleRestClientResult(int,
     * java.lang.String)
     */
    @Override
    public void handleRestClientResult(int statusCode, String response)
    {
        // Success needs both a 200 and a body, so a 200 with a null body falls through to
        // handleRestClientError.
        if ((statusCode == HttpURLConnection.HTTP_OK) && (response != null))
        {
            final MemberAppData memberAppData = MemberAppData.getInstance();
            PaymentMethod newUserPayment;
            // The payment-added event is recorded before the body is parsed.
            memberAppData.getEventTrackerCollection().trackPaymentAdded("Credit Card");
            // The JSON body is an envelope, and its wrapped value is the new PaymentMethod.
            PaymentMethodWrapper paymentMethodWrapper = new Gson().fromJson(response, PaymentMethodWrapper.class);

            newUserPayment = paymentMethodWrapper.getWrapped();

            getListener().onUpdatedMemberPayment(newUserPayment);
        }
        else if (((statusCode == HttpURLConnection.HTTP_BAD_REQUEST) || (statusCode == HttpURLConnection.HTTP_NOT_FOUND)) && (response != null))
        {
            getListener().onUpdatedMemberPaymentError();
        }
        else
        {
            // Any other status, or a 200, 400 or 404 without a body, goes to the base class error
            // handling.
            handleRestClientError(statusCode, response);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // ensure parent has implemented listener interface
        getListener();
    }

    /*
     * (non-Javadoc)
     * @see com.taldavo.android.member.fragment.RestClientResponderFragment#sendRequest()
     */
    @Override
    public void sendRequest()
    {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        String accountKey = memberAppData.getAccountKey();
        // Without an account key the method returns before any request is made, so this call
        // produces no result callback.
        if (accountKey == null)
        {
            return;
        }

        String deviceToken = memberAppData.getDeviceToken();
        final String path = MEMBER_PATH + memberAppData.getMemberInfo().getId().getEncryptedId() + PAYMENT;

        CreatePaymentRequest paymentRequest = getArguments().getParcelable(PAYMENT_REQUEST);
        // The request object from the arguments is passed whole as the request data.
        requestData(baseUrl, path, 8, accountKey, deviceToken, paymentRequest);
    }

}
