package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * This Fragment sends update group key request
 *
 */
public class UpdateGroupKeyResponderFragment extends RestClientResponderFragment {

	/**
	 * Serves both as the argument key and as the request parameter name.
	 */
	private static final String GROUP_KEY = "groupKey";
	
	private static final String UPDATE_GROUP_KEY_PATH = "/restws/mem/entities/member/updateGroupKey";
	
	/**
	 * Set in sendRequest and read in handleRestClientResult, so a result is only meaningful after
	 * sendRequest has run on this instance.
	 */
	private String groupKey;
	
    /**
     * Method for creating a new instance of this fragment
     * @param groupKey The group key to update.
     * @return The new UpdateGroupKeyResponderFragment instance.
     */
    public static UpdateGroupKeyResponderFragment newInstance(String groupKey) {
        UpdateGroupKeyResponderFragment fragment = new UpdateGroupKeyResponderFragment();
        
        Bundle args = new Bundle();
        args.putString(GROUP_KEY, groupKey);
        fragment.setArguments(args);
        
        return fragment;
    }

    /**
     * Activities that create an instance of this Fragment must implement this interface to get the result
     */
    public interface OnGroupKeyUpdatedListener {
        void onGroupKeyUpdated(String groupKey);
        void onUpdateGroupKeyError(RestClientError error);
    }

    /**
     * Gets the instance of the {@link com.taldavo.android.member.fragment.UpdateGroupKeyResponderFragment.OnGroupKeyUpdatedListener} for this object.
     * @return OnGroupKeyUpdatedListener The instance of the listener.
     */
    public OnGroupKeyUpdatedListener getListener() {
        return (OnGroupKeyUpdatedListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forces the cast so a host that does not implement OnGroupKeyUpdatedListener fails early.
        getListener();
    }
    
    @Override
    public void sendRequest() {
    	groupKey = getArguments().getString(GROUP_KEY);
    	
    	MemberAppData memberData = MemberAppData.getInstance();
    	String username = memberData.getAccountKey();
    	if ((username != null) || (groupKey != null)) {
            String password = memberData.getDeviceToken();
            
    		Bundle restParams = new Bundle();
    		restParams.putString(GROUP_KEY, groupKey);

            requestData(Utils.getOnlineCareBaseUrl(getActivity()), UPDATE_GROUP_KEY_PATH, 3, username, password, restParams);
    	}
    }

    /* (non-Javadoc)
     * @see com.taldavo.android.member.fragment.RestClientResponderFragment#handleRestClientResult(int, java.lang.String)
     */
	@Override
	public void handleRestClientResult(int statusCode, String response) {
		if (statusCode == 200) {
            // Track the service key added event
		    if (!TextUtils.isEmpty(groupKey)) {
		        // The tracking event is recorded only for a non-empty key; the listener is still
		        // notified either way.
		        MemberAppData.getInstance().getEventTrackerCollection().trackServiceKeyAdded(groupKey);
		    }
		    
			getListener().onGroupKeyUpdated(groupKey);
        } 
		else if (statusCode == 400 && response != null) {
        	// We have an RestClientError
        	RestClientError updateGroupKeyError = new Gson().fromJson(response, RestClientError.class);
            // The whole parsed error is passed on, not just an inner reason as in the billing
            // update.
            getListener().onUpdateGroupKeyError(updateGroupKeyError);
        } 
		else {
            handleRestClientError(statusCode, response);
        }
	}

}
