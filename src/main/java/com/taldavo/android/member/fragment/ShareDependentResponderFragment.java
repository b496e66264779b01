/*
 * Drives the dependent-sharing exchange with the server: fetching a pending share request with its
 * unshared dependents, then granting or denying it. Each newInstance variant fills the argument
 * bundle with a different set of keys, and sendRequest picks the endpoint by which keys are
 * present. FETCH_DEPENDENTS leads to getUnsharedDependents, a requestor with dependent ids leads
 * to grantShareRequest, and a requestor without them leads to denyShareRequest.
 * handleRestClientResult either passes the parsed request to the host activity, which must
 * implement OnShareDependentListener, or reports a finished grant or deny; getRequestorName
 * formats the requestor's display name.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDependentResponderFragment extends RestClientResponderFragment{
    private static final String NOTIFICATION_ID = "notificationId";
    private static final String REQUESTOR_ID = "requestorId";
    private static final String SHARE_DEPENDENT_PATH = "/restws/mem/entities/dependents";
    private static final String FETCH_DEPENDENTS = "fetchDependents";
    private static final String DEPENDENT_IDS = "dependentIds";
    protected static final String LOG_TAG= "com.taldavo.android.member.fragment.ShareDependentResponderFragment";
    public static final String SHARE_DEPENDENT_RESPONDER_TAG = "ShareDependentResponderFragment";

    /**
     * onUnsharedDependentsReceived answers a fetch; onShareDependentsGrantOrDeny is called when a
     * 200 arrives with no body.
     */
    public interface OnShareDependentListener {
        void onUnsharedDependentsReceived(String requestorId, String requestorName, String gender, Dependents unsharedDependents, String notificationId);
        void onShareDependentsGrantOrDeny();
    }

    /**
     * Without dependent ids, this variant leads sendRequest to the deny endpoint.
     */
    public static ShareDependentResponderFragment newInstance(String requestorId, String notificationId) {
        final ShareDependentResponderFragment fragment = new ShareDependentResponderFragment();
        final Bundle args = new Bundle();
        args.putString(REQUESTOR_ID, requestorId);
        args.putString(NOTIFICATION_ID, notificationId);
        fragment.setArguments(args);
        return fragment;
    }

    public static ShareDependentResponderFragment newInstance(String requestorId, ArrayList<String> dependentIds, String notificationId) {
        final ShareDependentResponderFragment fragment = new ShareDependentResponderFragment();
        final Bundle args = new Bundle();
        args.putString(REQUESTOR_ID, requestorId);
        args.putStringArrayList(DEPENDENT_IDS, dependentIds);
        args.putString(NOTIFICATION_ID, notificationId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only a true value sends anything; with false, sendRequest posts no request at all.
     */
    public static ShareDependentResponderFragment newInstance(boolean fetchDependents) {
        final ShareDependentResponderFragment fragment = new ShareDependentResponderFragment();
        final Bundle args = new Bundle();
        args.putBoolean(FETCH_DEPENDENTS, fetchDependents);
        fragment.setArguments(args);
        return fragment;
    }

    public OnShareDependentListener getListener() {
        return (OnShareDependentListener) getActivity();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener(); // ensure parent has implemented host listener
    }


    public void sendRequest() {
        final MemberAppData appData = MemberAppData.getInstance();
        String prefix = Utils.getOnlineCareBaseUrl(getActivity());
        String accountKey = appData.getAccountKey();
        String path = SHARE_DEPENDENT_PATH;
        // No account key means nothing is sent.
        if (accountKey == null) return;
        final String dt = appData.getDeviceToken();
        Bundle args = getArguments();
        Bundle params = new Bundle();
        // The fetch key takes priority: when it is present, the requestor and dependent keys are
        // not consulted.
        if (args.containsKey(FETCH_DEPENDENTS)) {
            boolean fetchDependents = args.getBoolean(FETCH_DEPENDENTS);
            if(fetchDependents) {
                params.putBoolean(FETCH_DEPENDENTS, fetchDependents);
                path = path +"/getUnsharedDependents";
                requestData(prefix, path,
                        1, accountKey, dt, params);
            }
        } else {

            if(args.containsKey(REQUESTOR_ID)) {
                params.putString(REQUESTOR_ID, args.getString(REQUESTOR_ID));
                if(args.containsKey(NOTIFICATION_ID)) {
                    params.putString(NOTIFICATION_ID, args.getString(NOTIFICATION_ID));
                }
                // Presence of the dependent id list, even an empty one, selects grant and its
                // absence selects deny; the list is sent as a plain String array.
                if(args.containsKey(DEPENDENT_IDS)) {
                    path = path + "/grantShareRequest";
                    params.putStringArray(DEPENDENT_IDS, args.getStringArrayList(DEPENDENT_IDS).toArray(new String[0]));
                } else {
                    path = path +"/denyShareRequest";
                }
            }
            requestData(prefix, path,
                    2, accountKey, dt, params);
        }
    }

    @Override
    public void handleRestClientResult(int respCode, String result) {
        // Responses other than 200 produce no callback.
        if (respCode == HttpURLConnection.HTTP_OK) {
            // A body containing "requestor" anywhere is read as a pending request, other bodies
            // are ignored, and a null body means a grant or deny completed.
            if(result != null) {
                final Gson gson = new Gson();
                try {
                    final JSONObject jsonResult = new JSONObject(result);
                    if(result.contains("requestor")) {
                        final JSONObject requestor = jsonResult.getJSONObject("requestor");
                        String requestorName = getRequestorName(requestor);
                        String gender = requestor.getString("gender");
                        // Both ids come from the encryptedId of nested id objects: the requestor's
                        // own id, and the top-level id, which is passed on as the notification id.
                        // Gson also maps the same JSON onto Dependents.
                        String requestorId = requestor.getJSONObject("id").getString("encryptedId");
                        String notificationId = jsonResult.getJSONObject("id").getString("encryptedId");
                        final Dependents unsharedDependents = gson.fromJson(result, Dependents.class);
                        getListener().onUnsharedDependentsReceived(requestorId, requestorName,gender, unsharedDependents, notificationId);
                    }
                } catch (JSONException e) {
                    // A missing field or malformed JSON is only logged, and the host gets no
                    // callback.
                    LogUtil.d(LOG_TAG, "failed to get unshared dependent for json : "+result);
                }
            } else {
                getListener().onShareDependentsGrantOrDeny();
            }
        }
    }


    /**
     * Builds "first M. last". The middle part appears only when the setting enables it and either
     * middle field is non-empty. It is the first letter of middleName when middle names are shown
     * and one exists, otherwise middleInitial. Example: firstName "A", middleName "Bea", lastName
     * "C" with both settings on gives "A B. C"; with the setting off it gives "A C".
     */
    public String getRequestorName(JSONObject requestor) {
        MemberAppData.getInstance().getInstallationConfiguration();
        StringBuilder requestorNameBuffer = new StringBuilder();

        try {
            requestorNameBuffer.append(requestor.getString("firstName"));
            requestorNameBuffer.append(" ");
            // getString throws when a key is absent, so once this check runs both middle fields
            // must exist; any such exception stops the build and returns what was appended so far,
            // such as "A ".
            if (Utils.isShowMiddleInitialOrNameEnabled() && (!TextUtils.isEmpty(requestor.getString("middleInitial")) || !TextUtils.isEmpty(requestor.getString("middleName")))) {
                if (Utils.isShowMiddleName() && !TextUtils.isEmpty(requestor.getString("middleName")))
                    requestorNameBuffer.append(requestor.getString("middleName").charAt(0));
                else if(!TextUtils.isEmpty(requestor.getString("middleInitial")))
                    requestorNameBuffer.append(requestor.getString("middleInitial"));
                requestorNameBuffer.append(". ");
            }
            requestorNameBuffer.append(requestor.getString("lastName"));
        } catch (JSONException e) {
            LogUtil.d(LOG_TAG, "failed to get requestor name json : ");
        }

        return requestorNameBuffer.toString();
    }



}
