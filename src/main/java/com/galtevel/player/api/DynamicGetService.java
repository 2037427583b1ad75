/*
 * Retrofit interface with one raw GET whose relative URL is resolved against the LivechannelUrl or
 * AuthUrlnew base.
 */
package com.galtevel.player.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface DynamicGetService {
    @GET
    Observable<ResponseBody> fetchUrl(@Url String url);
}
