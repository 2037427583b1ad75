package com.galtevel.player.api;

import j.d0;

import m.s.u;

public interface RawGetService {
    @m.s.e
    i.a.e<d0> fetchRaw(@u String url);
}
