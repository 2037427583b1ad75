/*
 * Retrofit interface bound to AuthUrlnew: a raw GET on a relative URL for the auth calls, plus
 * channel and package lists queried by login, uid, pack id, serial and model.
 */
package com.galtevel.player.api;

import com.galtevel.player.model.Channels;
import com.galtevel.player.model.PackageList;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ChannelPackService {
    @GET
    Observable<ResponseBody> fetchUrl(@Url String url);

    @GET("channels.php")
    Observable<Channels> fetchChannels(@Query("login") String login, @Query("uid") String uid, @Query("pack_id") Long packId, @Query("serial") String serial, @Query("model") String model);

    @GET("pack.php")
    Observable<PackageList> fetchPackages(@Query("login") String login, @Query("uid") String uid, @Query("pack_id") Long packId, @Query("serial") String serial, @Query("model") String model);
}
