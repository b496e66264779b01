/*
 * Keeps the document Uri in a field from onCreate, so the request and both result callbacks refer
 * to the same Uri. sendRequest resolves the file name and mime type through the activity and sends
 * them with the optional dependent id and the Uri string, naming MEDIA as the file part.
 * handleRestClientResult treats 201 or 202 as success and parses a DocumentRecord. Any other
 * status is mapped to an UploadDocumentFailureReason, and for 400 the reason comes from the error
 * body. showProgressDialog returns false, so the upload runs without a progress dialog.
 */
package com.taldavo.android.member.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.DocumentRecord;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

/**
 * Uploads a document to a member's health summary, or to a dependent's when a dependent id is given. The file is sent
 * as a multipart form together with its file name and mime type.
 */
public class UploadDocumentResponderFragment extends RestClientResponderFragment
{
    /**
     * Each failure is reported as one of these values, and UNKNOWN is the fallback for any status
     * or error body not mapped below.
     */
    public enum UploadDocumentFailureReason
    {
        FILE_TYPE_INVALID,
        FILE_VIRUS_SCAN_FAILED,
        DEPENDENT_NOT_FOUND,
        CONFLICT,
        NETWORK,
        UNKNOWN
    }

    /**
     * Both callbacks carry the Uri from the arguments, not anything parsed from the response.
     */
    public interface UploadAttachmentListener
    {
        void onDocumentUploadSuccess(Uri documentUri, DocumentRecord documentRecord);

        void onDocumentUploadFailure(Uri documentUri, UploadDocumentFailureReason reason);
    }

    /**
     * Used as the log tag when the 400 error body cannot be read.
     */
    public static final String TAG = UploadDocumentResponderFragment.class.getSimpleName();
    private static final String UPLOAD_PATH = "/restws/mem/entities/healthSummary/documentRecord";

    private static final String DEPENDENT_ID = "dependentId";
    private static final String MIME_TYPE = "mimeType";
    private static final String FILE_NAME = "filename";
    private static final String MEDIA = "media";

    /**
     * Arguments key for the Uri, separate from the request data keys above.
     */
    private static final String ARG_DOCUMENT_URI = "documentUri";

    UploadAttachmentListener listener;
    /**
     * Set in onCreate, so it is null if sendRequest or a result runs before onCreate.
     */
    private Uri documentUri;

    public static UploadDocumentResponderFragment newInstance(Uri documentUri, String dependentId)
    {
        UploadDocumentResponderFragment fragment = new UploadDocumentResponderFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DOCUMENT_URI, documentUri);
        // A null dependentId is stored as is, and sendRequest then puts a null value under
        // dependentId.
        args.putString(DEPENDENT_ID, dependentId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android re-creates fragments through this no-argument constructor, so the Uri and dependent
     * id live in the arguments.
     */
    public UploadDocumentResponderFragment()
    {

    }

    public UploadAttachmentListener getListener() {
        // Nothing checks the cast early here, so a ClassCastException surfaces only when a result
        // is delivered.
        return (UploadAttachmentListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String result)
    {

        // A 200 is not treated as success: it falls through to the failure branch and is reported
        // as UNKNOWN.
        if ((statusCode == HttpURLConnection.HTTP_ACCEPTED) || (statusCode == HttpURLConnection.HTTP_CREATED))
        {
            // The success body is parsed into the DocumentRecord handed to the listener.
            DocumentRecord documentRecord = new Gson().fromJson(result, DocumentRecord.class);
            getListener().onDocumentUploadSuccess(documentUri, documentRecord);
        }
        else
        {
            // 400 invalid file type or failed virus scan
            // 404 dependentId not found
            // 409 conflict with file
            // anything else - unknown

            UploadDocumentFailureReason failureReason = UploadDocumentFailureReason.UNKNOWN;
            // A status of 0 is checked before the switch and is mapped to NETWORK.
            if (statusCode == 0)
            {
                // a status of 0 means the request did not get a response
                failureReason = UploadDocumentFailureReason.NETWORK;
            }
            else
            {
                switch (statusCode)
                {
                    case HttpURLConnection.HTTP_BAD_REQUEST:
                        RestClientError error = null;
                        try
                        {
                            // A null body makes error null, and a missing reason makes the switch
                            // throw, so both end in the catch and give UNKNOWN.
                            error = new Gson().fromJson(result, RestClientError.class);
                            final RestClientErrorReason reason = error.getOlcError();
                            // Only the two file reasons are mapped; any other reason leaves the
                            // value as UNKNOWN.
                            switch (reason)
                            {
                                case FILE_TYPE_INVALID:
                                    failureReason = UploadDocumentFailureReason.FILE_TYPE_INVALID;
                                    break;
                                case FILE_VIRUS_SCAN_FAILED:
                                    failureReason = UploadDocumentFailureReason.FILE_VIRUS_SCAN_FAILED;
                                    break;
                                default:
                                    break;
                            }
                        }
                        catch(Exception ex)
                        {
                            // The exception is logged with the tag and the upload is still
                            // reported, as UNKNOWN.
                            LogUtil.w(TAG, "Unknown reason for upload failure", ex);
                            failureReason = UploadDocumentFailureReason.UNKNOWN;
                        }
                        break;
                    case HttpURLConnection.HTTP_NOT_FOUND:
                        // A 404 is always reported as DEPENDENT_NOT_FOUND, whether or not a
                        // dependent id was sent.
                        failureReason = UploadDocumentFailureReason.DEPENDENT_NOT_FOUND;
                        break;
                    case HttpURLConnection.HTTP_CONFLICT:
                        // A 409 becomes CONFLICT; any status not listed keeps UNKNOWN.
                        failureReason = UploadDocumentFailureReason.CONFLICT;
                        break;
                    default:
                        break;
                }

            }
            getListener().onDocumentUploadFailure(documentUri, failureReason);
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reading the Uri here, before sendRequest, makes it available to the request and to every
        // result callback.
        documentUri = getArguments().getParcelable(ARG_DOCUMENT_URI);
    }

    /**
     * No progress dialog is shown, so the upload does not block the user.
     */
    @Override
    public boolean showProgressDialog()
    {
        // do nothing don't block the user
        return false;
    }

    @Override
    public void sendRequest()
    {
        Bundle args = getArguments();
        Bundle map = new Bundle();
        Activity activity = getActivity();
        // The file name and mime type are both derived from the same Uri, through the activity's
        // content resolver.
        String filename = Utils.getNameFromUri(documentUri, activity.getContentResolver());
        String mimeType = Utils.getMimeTypeFromUri(documentUri, activity);
        String dependentId = args.getString(DEPENDENT_ID);

        map.putString(FILE_NAME, filename);
        map.putString(MIME_TYPE, mimeType);
        map.putString(DEPENDENT_ID, dependentId);
        // MEDIA holds the Uri as a string, and the same key is passed to requestData below as the
        // file part name.
        map.putString(MEDIA, documentUri.toString());

        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String accountKey = memberAppData.getAccountKey();
        final String deviceToken = memberAppData.getDeviceToken();

        // Unlike the other fields, the MEDIA entry is named explicitly here as the file part; the
        // last argument is null.
        requestData(Utils.getOnlineCareBaseUrl(activity),
                UPLOAD_PATH,
                5,
                accountKey,
                deviceToken,
                map,
                MEDIA,
                null);

    }
}
