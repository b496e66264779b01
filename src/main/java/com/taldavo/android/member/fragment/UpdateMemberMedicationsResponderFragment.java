/*
 * Sends the medication list of the member or a dependent to the medications endpoint, and notifies
 * the hosting activity when the server answers 200. The factory stores an optional dependent and
 * the medication list in the arguments. sendRequest converts the list into an array of encrypted
 * ids and posts it with the stored account key and device token. handleRestClientResult reports
 * success or defers to the inherited error handling.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.Medication;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;

public class UpdateMemberMedicationsResponderFragment extends RestClientResponderFragment{
	
    protected static final String LOG_TAG = UpdateMemberMedicationsResponderFragment.class.getName();
    private static final String UPDATE_MEDICATIONS_PATH = "/restws/mem/entities/healthSummary/updateMedications";
	private static final String DEPENDENT = "dependent";
	private static final String MEDICATIONS = "medications";
	private static final String DEPENDENT_ID = "dependentId";
    
    /**
     * The medication list must not be null, since sendRequest reads its size without a check; the
     * dependent may be null.
     */
    public static UpdateMemberMedicationsResponderFragment newInstance(Dependent dependent, ArrayList<Medication> medications) {
        UpdateMemberMedicationsResponderFragment fragment = new UpdateMemberMedicationsResponderFragment();
        Bundle args = new Bundle();
        args.putParcelable(DEPENDENT, dependent);
        args.putParcelableArrayList(MEDICATIONS, medications);
        fragment.setArguments(args);

        return fragment;
    }
    
    /**
     * Activities that create an instance of this Fragment must implement this interface to get the result of the request.
     */
    public interface OnMemberMedicationsUpdatedListener {
        void onMemberMedicationsUpdated();
    }

    /**
     * Gets the instance of the {@link com.taldavo.android.member.fragment.UpdateMemberMedicationsResponderFragment.OnMemberMedicationsUpdatedListener} for this object.
     * @return OnMemberMedicationsUpdatedListener The instance of the listener.
     */
    public OnMemberMedicationsUpdatedListener getListener() {
        // The cast throws ClassCastException if the hosting activity does not implement the
        // interface.
        return (OnMemberMedicationsUpdatedListener) getActivity();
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
        
        ArrayList<Medication> medicationsList = getArguments().getParcelableArrayList(MEDICATIONS);
        // Ids are kept in list order, so medications with encrypted ids "a" and "b" give ["a",
        // "b"]. Every medication and its id must be non-null.
        String[] medications = new String[medicationsList.size()];
        int index = 0;
        for (Medication med : medicationsList){
        	medications[index] = med.getId().getEncryptedId();
        	index++;
        }
        
        Bundle restParams = new Bundle();

        // With no dependent, the dependentId parameter is omitted entirely.
        if (null != dependent)
        	restParams.putString(DEPENDENT_ID, dependent.getId().getEncryptedId());
        
        // An empty list sends no medications parameter at all rather than an empty array.
        if (medications.length > 0)
        	restParams.putStringArray(MEDICATIONS, medications);
        
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), UPDATE_MEDICATIONS_PATH, 3, username, password, restParams);
    }

	@Override
	public void handleRestClientResult(int statusCode, String response) {
		// Only 200 counts as success; the response body is not read.
		if (statusCode == 200){
	        LogUtil.d(LOG_TAG, "Updated Member Medications Successful");
	        getListener().onMemberMedicationsUpdated();
		}else{
			// Every other status, including other 2xx codes, goes to the inherited error handling.
			handleRestClientError(statusCode, response);
		}
		
	}
}
