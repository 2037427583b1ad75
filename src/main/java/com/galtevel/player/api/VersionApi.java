/*
 * Fetches the version JSON by a GET against the Retrofit base URL.
 */
package com.galtevel.player.api;

import com.galtevel.player.model.VersionInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface VersionApi {
    @GET("qhd/qur_version.json")
    Observable<VersionInfo> getVersion();
}
