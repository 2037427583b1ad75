package com.galtevel.player.api;

import com.galtevel.player.model.VersionInfo;

public interface VersionApi {
    @m.s.e("qhd/qur_version.json")
    i.a.e<VersionInfo> getVersion();
}
