/*
 * Fetches the enrollment disclaimer through an anonymous endpoint and passes the parsed
 * Disclaimer, or an error signal, to the hosting activity. It signs in with the anonymous user and
 * password from string resources, not with the member's account data.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.engagement.Disclaimer;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

public class MemberDisclaimerResponderFragment extends RestClientResponderFragment {

    private static final String GET_ANON_MEMBER_DISCLAIMER_PATH = "/restws/anon/entities/enrollment/mem/disclaimer";

    public MemberDisclaimerResponderFragment() {}

    public interface GetDisclaimerListener {
        public void handle(final Disclaimer disclaimer);
        public void handleError();
    }

    @Override
    public boolean cacheResult(final Integer status) {
        return (status==HttpURLConnection.HTTP_OK);
    }

    public GetDisclaimerListener getListener() {
        return (GetDisclaimerListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int status, String result) {
        if ( status == HttpURLConnection.HTTP_OK && result != null ) {
            // this is a deserializer, which constructs a Disclaimer from a json string
            final Gson gson = new Gson();
            final Disclaimer disclaimer = gson.fromJson(result, Disclaimer.class);
            GetDisclaimerListener listener = getListener();
            listener.handle(disclaimer);
        }
        else {
            // Every other status, and a 200 with a null body, go to the listener's handleError
            // instead of the inherited error handling, so the host decides how to report the
            // failure.
            GetDisclaimerListener listener = getListener();
            listener.handleError();
        }
    }

    @Override
    public void sendRequest() {
        // An empty bundle is sent because the endpoint takes no parameters.
        Bundle args = new Bundle();
        //don't need to pass any args in this case

        String accountKey = getString(R.string.online_care_anon_user);
        String authToken = getString(R.string.online_care_anon_password);

        final String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());

        final String basePath = GET_ANON_MEMBER_DISCLAIMER_PATH;
        final int methodId = 1;
        requestData(baseUrl, basePath, methodId, accountKey, authToken, args);
    }
}
