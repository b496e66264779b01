package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.legal.LegalText;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.wrapper.LegalTextWrapper;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * This represents a Fragment which is responsible for retrieving legal text from the server. There are
 * three ways this fragment may initiate a request. The first is when the specialtyId argument is not null. This means
 * that legal text will be loaded for the specialty specified. If specialty is null the legalEntityId will be
 * pulled. This is a unique id assigned to a legal document on the server. Finally the disclaimer API is used with
 * the disclaimerType argument.
 */
public class LegalTextResponderFragment extends RestClientResponderFragment {

    protected static final String LOG_TAG = LegalTextResponderFragment.class.getName();
    public static final String LEGAL_TEXT_RESPONDER_TAG = "LegalTextResponderFragment";
    private static final String LEGAL_TEXT_RESOURCE_PATH = "/restws/api/legalText/";
    private static final String DISCLAIMER = "disclaimer";
    private static final String SPECIALTY = "specialty";
    private static final String DISCLAIMER_TYPE = "disclaimerType";
    private static final String MEMBER_ID = "memberId";
    private static final String DEPENDENT_ID = "dependentId";
    private static final String LEGAL_ENTITY_ID = "legalEntityId";
    private static final String ONDEMAND_SPECIALTY_ID = "onDemandSpecialtyId";
    private static final String PRACTICE_ID = "practiceId";

    /**
     * For a specific legal document by ID. If legalEntityId is null, the disclaimer of
     * disclaimerType is fetched instead.
     */
    public static LegalTextResponderFragment newInstance(String legalEntityId, String disclaimerType) {
        LegalTextResponderFragment f = new LegalTextResponderFragment();

        Bundle args = new Bundle();
        args.putString(LEGAL_ENTITY_ID, legalEntityId);
        args.putString(DISCLAIMER_TYPE, disclaimerType);
        f.setArguments(args);

        return f;
    }

    /**
     * For specialty legal text. A null dependent means sendRequest falls back to the logged-in
     * member's own ID.
     */
    public static LegalTextResponderFragment newInstance(Dependent dependent, String onDemandSpecialtyId, String practiceId) {
        LegalTextResponderFragment f = new LegalTextResponderFragment();

        Bundle args = new Bundle();
        // Only the dependent's encrypted ID is kept in the arguments, not the Dependent itself.
        args.putString(DEPENDENT_ID, dependent != null ? dependent.getId().getEncryptedId() : null);
        args.putString(ONDEMAND_SPECIALTY_ID, onDemandSpecialtyId);
        args.putString(PRACTICE_ID, practiceId);

        f.setArguments(args);

        return f;
    }

    /**
     * Only 200 responses are cached, so error responses are not.
     */
    @Override
    public boolean cacheResult(Integer status) {
        return status == 200;
    }

    /**
     * Callbacks for the LegalTextResponderFragment
     */
    public interface OnLegalTextListener {
        void onLegalTextError();

        void onLegalText(String title, String text);
    }

    public OnLegalTextListener getListener() {
        return (OnLegalTextListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Casts the activity, so a missing listener implementation fails early
        getListener();
    }

    @Override
    public void sendRequest() {
        MemberAppData memberAppData = MemberAppData.getInstance();
        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());

        String accountKey = memberAppData.getAccountKey();
        // Without an account key, no request is sent and no listener callback fires.
        if (accountKey == null) {
            return; // No account key, so we're not logged in.
        }
        String deviceToken = memberAppData.getDeviceToken();
        String path;
        Bundle urlParameters = getArguments();
        String specialtyId = urlParameters.getString(ONDEMAND_SPECIALTY_ID);
        Bundle params = new Bundle();

        // The specialty ID takes priority. When it is set, legalEntityId and disclaimerType are
        // ignored even if present.
        if (specialtyId != null) {
            // Extract the memberId and dependent ID. Use self member by default if no dependent ID.
            // Specialty ID is never null at this point either.
            // Practice ID may be null, if none specified
            path = LEGAL_TEXT_RESOURCE_PATH + SPECIALTY;
            String practiceId = urlParameters.getString(PRACTICE_ID);
            String dependentId = urlParameters.getString(DEPENDENT_ID);
            // A dependent ID, when given, is sent as memberId in place of the member's own ID.
            String memberId = dependentId != null ? dependentId : memberAppData.getMemberInfo().getId().getEncryptedId();
            params.putString(ONDEMAND_SPECIALTY_ID, specialtyId);
            params.putString(MEMBER_ID, memberId);
            // practiceId is put in the params as is, even when null.
            params.putString(PRACTICE_ID, practiceId);
        } else {
            String legalEntityId = urlParameters.getString(LEGAL_ENTITY_ID);
            String disclaimerType = urlParameters.getString(DISCLAIMER_TYPE);
            // With neither ID, the disclaimer endpoint is used, and disclaimerType is sent as the
            // type parameter, possibly null.
            if (legalEntityId != null) {
                // Specific document requested with ID
                path = LEGAL_TEXT_RESOURCE_PATH + legalEntityId;
            } else {
                path = LEGAL_TEXT_RESOURCE_PATH + DISCLAIMER;
                params.putString("type", disclaimerType);
            }
        }

        requestData(baseUrl, path, 1, accountKey, deviceToken, params);
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {

        if (statusCode == 200 && result != null) {
            // received legal text
            Gson gson = new Gson();
            LegalTextWrapper legalWrapper = gson.fromJson(result, LegalTextWrapper.class);
            // Gson returns null for an empty body, and that case is reported as an error.
            if (legalWrapper != null) {
                LegalText legalText = legalWrapper.getWrapped();
                getListener().onLegalText(legalText.getTitle(), legalText.getLegalText());
            } else {
                getListener().onLegalTextError();
            }
        } else {
            getListener().onLegalTextError();
        }
    }

}
