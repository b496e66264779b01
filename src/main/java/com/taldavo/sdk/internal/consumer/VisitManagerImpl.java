/*
 * Starts two visit actions on the server, an IVR callback and a guest invitation, each the same
 * way: cast the visit to its entity form, check it carries the needed link, take that link's url,
 * get the user's authorization for it, and enqueue an asynchronous JSON call whose outcome reaches
 * the caller's SDKCallback.
 */
package com.taldavo.sdk.internal.consumer;

import androidx.annotation.NonNull;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.api.VisitAPI;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.wrapper.VideoInvitationWrapper;
import com.taldavo.sdk.internal.network.RestCallback;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.util.Validator;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.VisitManager;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implementation of the {@link VisitManager}.
 */
public class VisitManagerImpl extends BaseManager implements VisitManager {

    /**
     * The tag uses the interface's name, not this class's.
     */
    private static final String LOG_TAG = VisitManager.class.getName();

    public VisitManagerImpl(AWSDK sdk) {
        super(sdk);
    }

    @Override
    public void initiateIvrCallback(@NonNull Visit visit, boolean isRetry, @NonNull SDKCallback<Void, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "initiateIvrCallback starting");
        // Throws ClassCastException for a Visit that is not an AbsSDKEntity.
        AbsSDKEntity visitEntity = (AbsSDKEntity) visit;
        // The check comes before getLink(...).getUrl() below, since getLink returns null for a
        // missing link and getUrl would then throw.
        Validator.validateAll(new Validator.LinkSupportCheck(visitEntity, "callback"));

        String url = visitEntity.getLink("callback").getUrl();
        String auth = userAuth(url);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth));

        VisitAPI api = serviceFactory.getJsonApi(url, VisitAPI.class);
        api.initiateIVRInternal(auth, endpoint(url), false, isRetry)
                .enqueue(new RestCallback<>(callback));
    }

    @Override
    public void inviteGuest(@NonNull Visit visit, @NonNull String email, @NonNull final SDKCallback<Void, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "inviteGuest starting");
        AbsSDKEntity visitEntity = (AbsSDKEntity) visit;
        Validator.validateAll(new Validator.LinkSupportCheck(visitEntity, "inviteGuests"));

        String url = visitEntity.getLink("inviteGuests").getUrl();
        String auth = userAuth(url);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth));

        VisitAPI api = serviceFactory.getJsonApi(url, VisitAPI.class);
        // The server answers with a VideoInvitationWrapper while the caller's callback takes Void,
        // so on success the body is dropped and the caller gets a null result and a null error.
        api.inviteVideoGuest(auth, endpoint(url), email)
                .enqueue(new RestCallback<VideoInvitationWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(Call<VideoInvitationWrapper> call, Response<VideoInvitationWrapper> response) {
                        if (response.isSuccessful()) {
                            callback.onResponse(null, null);
                        } else {
                            // Failures take RestCallback's own path unchanged.
                            super.onResponse(call, response);
                        }
                    }
                });
    }
}
