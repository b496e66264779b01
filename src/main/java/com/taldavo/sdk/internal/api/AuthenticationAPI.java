/*
 * Retrofit declarations for the two consumer sign-in requests. Both POST form-encoded fields to a
 * URL the caller supplies and return an AuthenticationWrapper. They differ in what identifies the
 * consumer: a username and password, or a mutual-auth key.
 */
package com.taldavo.sdk.internal.api;

import com.taldavo.sdk.internal.entity.wrapper.AuthenticationWrapper;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Interface containing API method declarations for Consumer authentication.
 *
 */
public interface AuthenticationAPI {

    /**
     * Credentials travel in the form body, not in the URL. Retrofit leaves out any field passed as
     * null, such as a security answer that was not given.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST
    Call<AuthenticationWrapper> authenticate(
            @Url String authUrl,
            @Field("clientKey") String clientKey,
            @Field("username") String username,
            @Field("password") String password,
            @Field("securityAnswer") String securityAnswer,
            @Field("deviceToken") String deviceToken,
            @Field("deviceModel") String deviceModel);

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST
    Call<AuthenticationWrapper> authenticateMutual(
            @Url String authUrl,
            @Field("clientKey") String clientKey,
            @Field("mutualAuthKey") String mutualAuthKey,
            @Field("deviceToken") String deviceToken,
            @Field("deviceModel") String deviceModel);
}
