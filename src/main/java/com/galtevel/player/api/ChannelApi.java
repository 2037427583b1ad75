package com.galtevel.player.api;

import com.galtevel.player.model.PackageFilmList;
import com.galtevel.player.model.PackageSeriesList;
import com.galtevel.player.model.VodChannels;

import m.s.q;

public interface ChannelApi {
    @m.s.e("channels.php")
    i.a.e<VodChannels> getChannels(@q("login") String username,
                                     @q("uid") String uid,
                                     @q("pack_id") Long pack_id,
                                     @q("serial") String serial,
                                     @q("model") String model);

    @m.s.e("pack.php")
    i.a.e<PackageFilmList> getPackageFilms(@q("login") String username,
                                       @q("uid") String uid,
                                       @q("pack_id") Long pack_id,
                                       @q("serial") String serial,
                                       @q("model") String model);

    @m.s.e("pack.php")
    i.a.e<PackageSeriesList> getPackageSeries(@q("login") String username,
                                          @q("uid") String uid,
                                          @q("pack_id") Long pack_id,
                                          @q("serial") String serial,
                                          @q("model") String model);
}
