/*
 * Asks the server for a practice subcategory by its encrypted id and hands the result to the
 * hosting activity, which must implement OnSubCategorySearchResult. newInstance places the id in
 * the arguments, sendRequest posts it as a parameter to the subCategorySearch path, and
 * handleRestClientResult turns the reply into a success or failure callback or falls back to the
 * inherited error handling.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.filter.PracticeSubCategory;
import com.taldavo.android.member.entities.wrapper.SubCategorySearchWrapper;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

public class SubCategorySearchResponderFragment extends RestClientResponderFragment {
  public interface OnSubCategorySearchResult {
    void onSubCategorySearchSuccess(PracticeSubCategory practiceSubCategory);
    void onSubCategorySearchFailure();
  }

  protected static final String LOG_TAG = PracticesResponderFragment.class.getName();

  private static final String MEMBER_PATH = "/restws/api/";
  private static final String SUB_CATEGORY_SEARCH = "subCategorySearch";

  private static final String ENCRYPTED_SUB_CATEGORY_ID = "encryptedSubcategoryId";

  /**
   * <p>
   * Creates new instance of the fragment.
   * </p>
   *
   * @return {@link SubCategorySearchResponderFragment} instance.
   */
  public static SubCategorySearchResponderFragment newInstance(final String encryptedSubcategoryId) {
    SubCategorySearchResponderFragment subCategorySearchResponderFragment = new SubCategorySearchResponderFragment();
    final Bundle args = new Bundle();
    // The id is stored under the same key name that sendRequest later uses for the request
    // parameter.
    args.putString(ENCRYPTED_SUB_CATEGORY_ID, encryptedSubcategoryId);
    subCategorySearchResponderFragment.setArguments(args);
    return subCategorySearchResponderFragment;
  }

  /**
   * <p>
   * Returns the activity as an {@link OnSubCategorySearchResult} instance.
   * <p>
   *
   * @return {@link OnSubCategorySearchResult} instance.
   */
  public OnSubCategorySearchResult getListener() {
    // The cast throws ClassCastException if the host does not implement OnSubCategorySearchResult.
    return (OnSubCategorySearchResult) getActivity();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void handleRestClientResult(final int httpStatus, final String responseBody) {
    if (httpStatus == HttpURLConnection.HTTP_OK && responseBody != null) {
      // HTTP status was successful - response exists (JSON), process it
      final Gson gson = new Gson();

      // The instance of that JSON, we want to deserialize will be a SubCategorySearchWrapper
      final SubCategorySearchWrapper subCategorySearchWrapper = gson.fromJson(responseBody, SubCategorySearchWrapper.class);
      // A 200 reply whose wrapper holds no subcategory is reported as a failure, not a success.
      PracticeSubCategory practiceSubCategory = subCategorySearchWrapper.getWrapped();

      //Check for null
      if (practiceSubCategory != null) {
        getListener().onSubCategorySearchSuccess(practiceSubCategory);
      }
      else {
        getListener().onSubCategorySearchFailure();
      }
    }
    else if (httpStatus == HttpURLConnection.HTTP_NOT_FOUND && responseBody != null) {
      // Subcategory not found, report the failure.
      getListener().onSubCategorySearchFailure();
    }
    else {
      // Other statuses, and a 200 or 404 without a body, go to the inherited
      // handleRestClientError.
      handleRestClientError(httpStatus, responseBody);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The result is discarded; the call makes a host lacking the interface fail as soon as the
    // activity is created.
    getListener();
  }

  @Override
  public void sendRequest() {
    String requestPath;
    Bundle params = new Bundle();

    MemberAppData memberAppData = MemberAppData.getInstance();
    String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
    String userId = memberAppData.getAccountKey();
    String deviceToken = memberAppData.getDeviceToken();

    // Gives /restws/api/subCategorySearch; the subcategory id travels as a parameter, not in the
    // path.
    requestPath = MEMBER_PATH + SUB_CATEGORY_SEARCH;

    final Bundle args = getArguments();

    if (args != null) {
      String encryptedSubCategoryId = args.getString(ENCRYPTED_SUB_CATEGORY_ID);
      params.putString(ENCRYPTED_SUB_CATEGORY_ID, encryptedSubCategoryId);
    }

    // Without an account key the method returns after building the parameters, so no request is
    // sent and no callback fires.
    if (userId == null) {
      return;
    }

    requestData(baseUrl,
        requestPath,
        1,
        userId, deviceToken,
        params);
  }
}
