package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.billing.PaymentMethod;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * This Fragment sends a request to update billing info
 *
 */
public class UpdateBillingResponderFragment extends RestClientResponderFragment {

	/**
	 * Appended to the engagement path built in sendRequest, not to the base URL.
	 */
	private static final String UPDATE_MEMBER_BILLING_PATH = "/updateMemberBilling";
	private static final String ENGAGEMENT_PATH = "/restws/mem/entities/engagement/";
	private static final String ENGAGEMENT_INFO = "engagementInfo";
	private static final String CREDIT_CARD_RESOURCE = "creditCardResource";
	private static final String CREDIT_CARD_NUMBER = "creditCardNumber";
	private static final String CVV_CODE = "cvvCode";
	private static final String CREDIT_CARD_MONTH = "creditCardMonth";
	private static final String CREDIT_CARD_YEAR = "creditCardYear";
	private static final String CREDIT_CARD_ZIP = "creditCardZip";
	private static final String CREDIT_CARD_NAME = "creditCardName";
	private static final String ADDRESS_1 = "address1";
	private static final String ADDRESS_2 = "address2";
	private static final String CITY = "city";
	private static final String STATE = "state";
	private static final String COUNTRY = "country";
	
    /**
     * Method for creating a new instance of this fragment
     * @param engagementInfo The current engagement info. May be null.
     * @param creditCard The credit card to use.
     * @param number The card number.
     * @param monthIndex The month.
     * @param year The year.
     * @param creditCardZip The credit card zip.
     * @param securityCode The security code.
     * @param address1 The address.
     * @param address2 Another address.
     * @param city The city.
     * @param state The state.
     * @param country The country.
     * @param creditCardName The name on the credit card.
     * @return The new UpdateBillingResponderFragment instance.
     */
    public static UpdateBillingResponderFragment newInstance(EngagementInfo engagementInfo, CreditCard creditCard, String number, 
            int monthIndex, String year, String creditCardZip, String securityCode, String address1,
            String address2, String city, String state, String country, String creditCardName) {
        // Every value goes into the arguments bundle so the request can be rebuilt from
        // getArguments() in sendRequest.
        UpdateBillingResponderFragment fragment = new UpdateBillingResponderFragment();

        Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
        // creditCard must not be null; only its resource name is kept.
        args.putString(CREDIT_CARD_RESOURCE, creditCard.getResourceName());
        args.putString(CREDIT_CARD_NUMBER, number);
        args.putInt(CREDIT_CARD_MONTH, monthIndex);
        // The year string must hold a decimal integer; otherwise Integer.parseInt throws
        // NumberFormatException here, before any request exists.
        args.putInt(CREDIT_CARD_YEAR, Integer.parseInt(year));
        args.putString(CREDIT_CARD_ZIP, creditCardZip);
        args.putString(CVV_CODE, securityCode);
        args.putString(ADDRESS_1, address1);
        args.putString(ADDRESS_2, address2);
        args.putString(CITY, city);
        args.putString(STATE, state);
        args.putString(COUNTRY, country);
        args.putString(CREDIT_CARD_NAME, creditCardName);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Activities that create an instance of this Fragment must implement this interface to get the result of the request.
     */
    public interface OnUpdatedBillingListener {
        /**
         * engagementInfo is null when the fragment was created without one; the new payment method
         * is attached only when it is present.
         */
        void onUpdatedBilling(EngagementInfo engagementInfo);
        void onUpdatedBillingError(RestClientErrorReason error);
    }

    /**
     * Gets the instance of the {@link com.taldavo.android.member.fragment.UpdateBillingResponderFragment.OnUpdatedBillingListener} for this object.
     * @return OnUpdatedBillingListener The instance of the listener.
     */
    public OnUpdatedBillingListener getListener() {
        // The hosting activity is cast directly, so it must implement OnUpdatedBillingListener or
        // a ClassCastException is thrown.
        return (OnUpdatedBillingListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The result is discarded; the call only forces the cast so a host that lacks the listener
        // fails as soon as the activity exists, not when the response comes back.
        getListener();
    }

    /* (non-Javadoc)
     * @see com.taldavo.android.member.fragment.RestClientResponderFragment#sendRequest()
     */
    @Override
    public void sendRequest() {
    	MemberAppData memberData = MemberAppData.getInstance();
		Bundle args = getArguments();
		EngagementInfo engagementInfo = args.getParcelable(ENGAGEMENT_INFO);
		String cvv = args.getString(CVV_CODE);
		String creditCardResource = args.getString(CREDIT_CARD_RESOURCE);
		String creditCardNumber = args.getString(CREDIT_CARD_NUMBER);
		int creditCardMonth = args.getInt(CREDIT_CARD_MONTH);
		int creditCardYear = args.getInt(CREDIT_CARD_YEAR);
		String creditCardZip = args.getString(CREDIT_CARD_ZIP);
		String address1 = args.getString(ADDRESS_1);
		String address2 = args.getString(ADDRESS_2);
		String city = args.getString(CITY);
		String state = args.getString(STATE);
		String country = args.getString(COUNTRY);
		String creditCardName = args.getString(CREDIT_CARD_NAME);
		
		// With no engagement info the id segment is empty, giving
		// "/restws/mem/entities/engagement//updateMemberBilling".
		String requestPath = ENGAGEMENT_PATH + (engagementInfo != null ? engagementInfo.getEngagementId().getEncryptedId() : "") + UPDATE_MEMBER_BILLING_PATH;
        // The member's account key and device token serve as the request credentials.
        String username = memberData.getAccountKey();
        String password = memberData.getDeviceToken();
        
		Bundle restParams = new Bundle();		
		
		restParams.putString(CREDIT_CARD_NAME, creditCardName);
		restParams.putString(CREDIT_CARD_RESOURCE, creditCardResource);
		restParams.putString(CREDIT_CARD_NUMBER, creditCardNumber);
		restParams.putInt(CREDIT_CARD_MONTH, creditCardMonth);
		restParams.putInt(CREDIT_CARD_YEAR, creditCardYear);
		restParams.putString(CREDIT_CARD_ZIP, creditCardZip);
		restParams.putString(CVV_CODE, cvv);
		restParams.putString(ADDRESS_1, address1);
		restParams.putString(ADDRESS_2, address2);
		restParams.putString(CITY, city);
		restParams.putString(STATE, state);
		restParams.putString(COUNTRY, country);
		
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), requestPath, 3, username, password, restParams);
    }
    
    /* (non-Javadoc)
     * @see com.taldavo.android.member.fragment.RestClientResponderFragment#handleRestClientResult(int, java.lang.String)
     */
    @Override
    public void handleRestClientResult(int statusCode, String response) {
        // A 200 with a null body is not handled here; it falls through to handleRestClientError.
        if (statusCode == 200 && response != null) {
            PaymentMethod paymentResponse = new Gson().fromJson(response, PaymentMethod.class);
            // The engagement info is read again from the arguments, so the instance that gets the
            // payment method is the one handed to the listener.
            final EngagementInfo engagementInfo = getArguments().getParcelable(ENGAGEMENT_INFO);

            if (engagementInfo != null) {
                engagementInfo.setPaymentMethod(paymentResponse);
            }
            getListener().onUpdatedBilling(engagementInfo);
            
        } else if (statusCode == 400 && response != null) {
        	// We have an RestClientError
        	RestClientError updateBillingError = new Gson().fromJson(response, RestClientError.class);
        	// If the body parses to null, no listener callback is made for this 400.
        	if (updateBillingError != null) {
                getListener().onUpdatedBillingError(updateBillingError.getOlcError());
        	}
        	
        } else {
            handleRestClientError(statusCode, response);
        }
    }
}
