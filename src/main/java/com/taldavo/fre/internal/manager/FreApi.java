/*
 * Retrofit interface for three PATCH requests. Each sends its body entity to a URL given per call
 * through @Url, with an explicit Content-Type header, and returns an untyped Call<Object>.
 */
package com.taldavo.fre.internal.manager;

import com.taldavo.fre.internal.entity.FreInitBodyModel;
import com.taldavo.fre.internal.entity.FreRecommendation;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.Url;
import retrofit2.Call;

public interface FreApi {
    @PATCH
    Call<Object> getFreInitialization(@Url String url, @Header("Content-Type") String contentType, @Body FreInitBodyModel object);

    @PATCH
    Call<Object> getFreRecommendation(@Url String url, @Header("Content-Type") String contentType, @Body FreRecommendation object);

    /**
     * Has the same signature and body type as getFreRecommendation, so only the URL passed in
     * tells the two requests apart.
     */
    @PATCH
    Call<Object> getCosts(@Url String url, @Header("Content-Type") String contentType, @Body FreRecommendation object);

}
