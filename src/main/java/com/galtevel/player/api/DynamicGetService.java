package com.galtevel.player.api;

import j.d0;

import m.s.u;

public interface DynamicGetService {
    @m.s.e
    i.a.e<d0> fetchUrl(@u String url);
}
