/*
 * Declares the Retrofit GET calls for channel and package listings. Each method sends the same
 * five query parameters (login, uid, pack_id, serial, model) to a path resolved against the
 * Retrofit base URL, and emits the parsed body once subscribed.
 */
package com.galtevel.player.api;

import com.galtevel.player.model.PackageFilmList;
import com.galtevel.player.model.PackageSeriesList;
import com.galtevel.player.model.VodChannels;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChannelApi {
    @GET("channels.php")
    Observable<VodChannels> getChannels(@Query("login") String username,
                                     @Query("uid") String uid,
                                     @Query("pack_id") Long pack_id,
                                     @Query("serial") String serial,
                                     @Query("model") String model);

    /**
     * getPackageFilms and getPackageSeries request the same pack.php URL with the same parameters;
     * only the declared result type differs, so the method the caller picks decides which model
     * the reply is parsed into.
     */
    @GET("pack.php")
    Observable<PackageFilmList> getPackageFilms(@Query("login") String username,
                                       @Query("uid") String uid,
                                       @Query("pack_id") Long pack_id,
                                       @Query("serial") String serial,
                                       @Query("model") String model);

    @GET("pack.php")
    Observable<PackageSeriesList> getPackageSeries(@Query("login") String username,
                                          @Query("uid") String uid,
                                          @Query("pack_id") Long pack_id,
                                          @Query("serial") String serial,
                                          @Query("model") String model);
}
