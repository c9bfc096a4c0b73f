/*
 * Retrofit interface with two postRxBody overloads: each POSTs the map as a JSON body to a
 * per-call URL and emits the parsed ResponseResult through an RxJava Observable. The first
 * overload also adds per-call headers.
 */
package com.dalberio.doctor.api;

import com.dalberio.doctor.api.Response.ResponseResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The one Retrofit service of the app: every call POSTs a JSON object body to a server path.
 */
public interface CommonQueueService {

    @POST
    Observable<ResponseResult> postRxBody(@Url String url, @Body Map<String, Object> body, @HeaderMap Map<String, Object> headers);

    @POST
    Observable<ResponseResult> postRxBody(@Url String url, @Body Map<String, Object> body);
}
