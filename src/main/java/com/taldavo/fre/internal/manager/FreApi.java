package com.taldavo.fre.internal.manager;

import com.taldavo.fre.internal.entity.FreInitBodyModel;
import com.taldavo.fre.internal.entity.FreRecommendation;

import retrofit2.b.a_2;
import retrofit2.b.i;
import retrofit2.b.n;
import retrofit2.b.w;
import retrofit2.b_2;

public interface FreApi {
    @n
    b_2<Object> getFreInitialization(@w String url, @i("Content-Type") String contentType, @a_2 FreInitBodyModel object);

    @n
    b_2<Object> getFreRecommendation(@w String url, @i("Content-Type") String contentType, @a_2 FreRecommendation object);

    @n
    b_2<Object> getCosts(@w String url, @i("Content-Type") String contentType, @a_2 FreRecommendation object);

}
