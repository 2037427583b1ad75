package com.galtevel.player.api;

import com.galtevel.player.model.Channels;
import com.galtevel.player.model.PackageList;

import j.d0;

import m.s.q;
import m.s.u;

public interface ChannelPackService {
    @m.s.e
    i.a.e<d0> fetchUrl(@u String url);

    @m.s.e("channels.php")
    i.a.e<Channels> fetchChannels(@q("login") String login, @q("uid") String uid, @q("pack_id") Long packId, @q("serial") String serial, @q("model") String model);

    @m.s.e("pack.php")
    i.a.e<PackageList> fetchPackages(@q("login") String login, @q("uid") String uid, @q("pack_id") Long packId, @q("serial") String serial, @q("model") String model);
}
