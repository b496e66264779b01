/*
 * Looks up one practice category by its encrypted id. sendRequest copies the id from the arguments
 * into a fresh parameter bundle and sends it with the account key and device token.
 * handleRestClientResult unwraps a PracticeCategory and reports success or failure to the host's
 * OnCategorySearchResult. A 200 whose wrapper holds no category counts as failure, while a missing
 * account key sends nothing and reports nothing.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.filter.PracticeCategory;
import com.taldavo.android.member.entities.wrapper.CategorySearchWrapper;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

public class CategorySearchResponderFragment extends RestClientResponderFragment {

	protected static final String LOG_TAG = PracticesResponderFragment.class
			.getName();

	private static final String MEMBER_PATH = "/restws/api/";
	private static final String ENCRYPTED_CATEGORY_ID = "encryptedCategoryId";
	private static final String CATEGORY_SEARCH = "practiceCategorySearch";

    /**
     * The id is stored as given; a null id is sent as a null parameter value.
     */
    public static CategorySearchResponderFragment newInstance(String encryptedCategoryId) {
        CategorySearchResponderFragment fragment = new CategorySearchResponderFragment();
        Bundle args = new Bundle();
		args.putString(ENCRYPTED_CATEGORY_ID, encryptedCategoryId);
        fragment.setArguments(args);
        return fragment;
    }
    
    public OnCategorySearchResult getListener() {
		return (OnCategorySearchResult) getActivity();
	}
    
    @Override
	public void handleRestClientResult(int httpResponseCode, String content) {
		// A non-200 code or a null body goes straight to failure without parsing.
		if (httpResponseCode == 200 && content != null) {
			Gson gson = new Gson();
			CategorySearchWrapper wrapper = gson.fromJson(content, CategorySearchWrapper.class);
			PracticeCategory category = wrapper.getWrapped();
			// A successful reply with no category inside the wrapper is reported as a failure, not
			// as an empty success.
			if(category != null){
				getListener().onCategorySearchSuccess(category);
			}
			else{
                getListener().onCategorySearchFailure();
            }
		} 
		else {
            getListener().onCategorySearchFailure();
		}
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called only for its cast, so a host missing OnCategorySearchResult throws
        // ClassCastException when attached.
        getListener();
    }

    @Override
    public void sendRequest() {
        String onlineCareBaseUrl = null;
        Bundle args = new Bundle();
        MemberAppData myApp = MemberAppData.getInstance();
        String accountKey = null;
        String deviceToken = null;
        Bundle extras = getArguments();
		
		onlineCareBaseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        accountKey = myApp.getAccountKey();
        deviceToken = myApp.getDeviceToken();
		// Null arguments are tolerated; the request then goes out without the id parameter.
		if(extras != null){
			String encryptedCategoryId = extras.getString(ENCRYPTED_CATEGORY_ID);
			args.putString(ENCRYPTED_CATEGORY_ID, encryptedCategoryId);
		}
		
        // Returns without any listener callback, so the host gets neither success nor failure.
        if (accountKey == null) {
            return;
        }

        // The combined path is /restws/api/practiceCategorySearch.
        requestData(onlineCareBaseUrl, MEMBER_PATH + CATEGORY_SEARCH,
                1, accountKey, deviceToken, args);
    }
    
    public interface OnCategorySearchResult {
    	public void onCategorySearchSuccess(PracticeCategory category);
		public void onCategorySearchFailure();
	}
}
