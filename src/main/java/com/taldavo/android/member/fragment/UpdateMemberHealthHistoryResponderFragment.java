/*
 * Sends the selected medical conditions and allergies for the member or a dependent to the health
 * history endpoint, and tells the hosting activity when the server answers 200. The factory stores
 * the three optional parcelables in the arguments. sendRequest turns each present one into a
 * request parameter and authenticates with the stored account key and device token.
 * handleRestClientResult reports success or defers to the inherited error handling.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.Allergies;
import com.taldavo.android.member.entities.engagement.Conditions;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

public class UpdateMemberHealthHistoryResponderFragment extends RestClientResponderFragment{
	
    protected static final String LOG_TAG = UpdateMemberHealthHistoryResponderFragment.class.getName();
    private static final String UPDATE_HEALTH_HISTORY_PATH = "/restws/mem/entities/healthSummary/updateHealthHistory";
	private static final String DEPENDENT = "dependent";
	private static final String CONDITIONS = "conditions";
	private static final String ALLERGIES = "allergies";
	private static final String DEPENDENT_ID = "dependentId";
    
    /**
     * Any of the three arguments may be null; sendRequest leaves each null one out of the request.
     */
    public static UpdateMemberHealthHistoryResponderFragment newInstance(Dependent dependent, Conditions medicalConditions, Allergies allergies) {
        UpdateMemberHealthHistoryResponderFragment fragment = new UpdateMemberHealthHistoryResponderFragment();
        Bundle args = new Bundle();
        args.putParcelable(DEPENDENT, dependent);
        args.putParcelable(CONDITIONS, medicalConditions);
        args.putParcelable(ALLERGIES, allergies);
        fragment.setArguments(args);

        return fragment;
    }
    
    /**
     * Activities that create an instance of this Fragment must implement this interface to get the result of the request.
     */
    public interface OnMemberHealthHistoryUpdatedListener {
        void onMemberHealthHistoryUpdated();
    }

    /**
     * Gets the instance of the {@link com.taldavo.android.member.fragment.UpdateMemberHealthHistoryResponderFragment.OnMemberHealthHistoryUpdatedListener} for this object.
     * @return OnMemberHealthHistoryUpdatedListener The instance of the listener.
     */
    public OnMemberHealthHistoryUpdatedListener getListener() {
        // The cast throws ClassCastException if the hosting activity does not implement the
        // interface.
        return (OnMemberHealthHistoryUpdatedListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The discarded cast makes a host without the listener interface fail at attach time
        // rather than on the result.
        getListener();
    }
    
    @Override
    public void sendRequest() {
    	MemberAppData memberData = MemberAppData.getInstance();
        String username = memberData.getAccountKey();
        String password = memberData.getDeviceToken();
        Dependent dependent = getArguments().getParcelable(DEPENDENT);
        Conditions medicalConditions = getArguments().getParcelable(CONDITIONS);
        Allergies allergies = getArguments().getParcelable(ALLERGIES);
        
        Bundle restParams = new Bundle();
        // A null argument drops its parameter instead of sending an empty value. A present
        // dependent must have a non-null id.
        if (null != dependent)
        	restParams.putString(DEPENDENT_ID, dependent.getId().getEncryptedId());
        // Sent as a string array of the ids that Conditions reports as selected.
        if (null != medicalConditions)
        	restParams.putStringArray(CONDITIONS, medicalConditions.getSelectedConditionIds());
        if (null != allergies)
        	restParams.putStringArray(ALLERGIES, allergies.getSelectedAllergyIds());
        
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), UPDATE_HEALTH_HISTORY_PATH, 3, username, password, restParams);
    }

	@Override
	public void handleRestClientResult(int statusCode, String response) {
		// Only 200 counts as success; the response body is ignored and the listener receives no
		// data.
		if (statusCode == 200){
	        LogUtil.d(LOG_TAG, "Updated Member Health History Successful");
	        getListener().onMemberHealthHistoryUpdated();
		}else{
			// Every other status, including other 2xx codes, goes to the inherited error handling.
			handleRestClientError(statusCode, response);
		}
		
	}
}
