/*
 * Deletes one document record on the server and reports the outcome to the hosting activity. The
 * factory stores the record in the fragment arguments, and onCreate reads it back into a field.
 * sendRequest builds the delete path from the record's document id. handleRestClientResult then
 * calls the activity, which must implement DeleteDocumentListener, passing that same record to
 * either the success or the failure callback.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.DocumentRecord;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

public class DeleteDocumentResponderFragment extends RestClientResponderFragment {

  private static final String DOCUMENT_RECORD = "documentRecord";

  /**
   * Restored from the arguments in onCreate and null until then; sendRequest and
   * handleRestClientResult both read it.
   */
  private DocumentRecord documentRecord;

  public static final String TAG = "DeleteDocumentResponderFragment";

  private static final String DELETE_DOCUMENT_PATH = "/restws/mem/entities/healthSummary/documentRecord/";

  public interface DeleteDocumentListener {
    void onDocumentDeleteSuccess(DocumentRecord documentRecord);
    void onDocumentDeleteFailure(DocumentRecord documentRecord);
  }

  public static DeleteDocumentResponderFragment newInstance(DocumentRecord documentRecord) {
    DeleteDocumentResponderFragment df = new DeleteDocumentResponderFragment();
    Bundle args = new Bundle();
    args.putParcelable(DOCUMENT_RECORD, documentRecord);
    df.setArguments(args);
    return df;
  }

  /**
   * Casts the hosting activity on every call, so an activity that does not implement the interface
   * throws ClassCastException here.
   */
  public DeleteDocumentListener getListener() {
    return (DeleteDocumentListener) getActivity();
  }

  @Override
  public void handleRestClientResult(int responseCode, String json) {
    // Only 200 counts as success; any other code, including other 2xx codes, goes to the failure
    // callback, and the response body is never read.
    if (responseCode == HttpURLConnection.HTTP_OK) {
      getListener().onDocumentDeleteSuccess(documentRecord);
    } else {
      getListener().onDocumentDeleteFailure(documentRecord);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    documentRecord = getArguments().getParcelable(DOCUMENT_RECORD);
  }

  @Override
  public void sendRequest() {
    // make call to Online Care client to make async call to rest endpoint.
    final MemberAppData memberAppData = MemberAppData.getInstance();
    String accountKey = memberAppData.getAccountKey();
    String deviceToken = memberAppData.getDeviceToken();

    // Example: a document id of 42 gives /restws/mem/entities/healthSummary/documentRecord/42.
    String path = DELETE_DOCUMENT_PATH + documentRecord.getDocumentId();

    requestData(
            Utils.getOnlineCareBaseUrl(getActivity()),
            path,
            4,
            accountKey,
            deviceToken,
            null);
  }
}
